/*
 * Spinner that tints its background from the app's color scheme and fills itself from a string
 * array through setSpinnerFrom. The adapter's getView centres the shown item, records its size in
 * sp into originalTextSize and styles it through GsTxtTextView. getDropDownView styles each list
 * row and flags the selected one. restyle reuses the recorded size, so it needs the adapter to
 * have drawn the selected view first. Selections after the first are forwarded to the caller's
 * SpinnerSelectedRunnable.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.menus.GameOptions;

public class GsSpinner extends AppCompatSpinner{
	
	String[] strings;	
	float densityScaleF = 1;
	private float originalTextSize;
	/**
	 * Never reset, so a second setSpinnerFrom on the same spinner does not skip its first event
	 * again.
	 */
	boolean firstSpinnerPass = true;
	public GsSpinner(Context context) {
		super(context);
		
		densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
		// In a layout-editor preview only customStyle runs, and it does nothing, so GreyStar
		// settings are not read there.
		if(!this.isInEditMode()){
			style();
		}else{
			customStyle();
		}
	}

	public GsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
		if(!this.isInEditMode()){
			style();
		}else{
			customStyle();
		}
	}
	
	/**
	 * getSelectedView must already return a TextView, so an adapter must be set and its item
	 * drawn.
	 */
	public void restyle(Context context){
		((TextView)GsSpinner.this.getSelectedView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize);
		GsTxtTextView.assignStyleToDropdownItem(context, ((TextView)GsSpinner.this.getSelectedView()));
	}
		
	public void setSpinnerFrom(final Context mainActivity, String[] strings_param, String string, final GameOptions.SpinnerSelectedRunnable selectionRunnable){
		strings = strings_param;
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, strings) {            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);                
                ((TextView) itemView).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                // Pixel size over scaled density gives sp; for example, 42 px at density 3 is 14
                // sp. It is read before styling, so restyle starts from the unstyled size.
                originalTextSize = (((TextView) itemView).getTextSize() / densityScaleF);
                GsTxtTextView.assignStyleToDropdownItem(mainActivity, ((TextView) itemView));
                return itemView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
              View itemView = super.getDropDownView(position, convertView, parent);
              // These padding values are raw pixels.
              itemView.setPadding(5, 15, 5, 15);
              ((TextView) itemView).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
              
              GsTxtTextView.assignStyleToDropdownView(mainActivity, ((TextView) itemView), position == getSelectedItemPosition());
              
              return itemView;
            }
        };
        
		
		setAdapter(adapter);
		
		// The match ignores case and the loop does not stop, so with duplicates the last match
		// wins. With no match, the adapter's default selection stays. With a null string and a
		// non-empty array, this throws NullPointerException.
		for(int i=0; i<strings.length; i++){
			if(string.equalsIgnoreCase(strings[i])){
				setSelection(i);
			}
		}
		
		this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {		
				
				// the first selection event comes from the initial setup, not from the user
				if(firstSpinnerPass){
					firstSpinnerPass = false;
				}else{
					// The position is stored on the runnable before run, so run can read it.
					selectionRunnable.setSelectedPosition(position);
					selectionRunnable.run();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}
	
	private void style(){
			
		// ColorStateList takes the first row whose spec matches, so an enabled spinner gets the
		// first color and a disabled one gets gray.
		int[][] states = new int[][] {
		        new int[] { android.R.attr.state_enabled}, // enabled
		        new int[] {-android.R.attr.state_enabled}, // disabled
		        new int[] {-android.R.attr.state_checked}, // unchecked
		        new int[] { android.R.attr.state_pressed}  // pressed
		    };

		int[] whiteColors = new int[] { Color.WHITE, Color.GRAY, Color.WHITE, Color.WHITE };
		int[] greenColors = new int[] { Color.GREEN, Color.GRAY, Color.GREEN, Color.GREEN };
		int[] blueColors = new int[] { Color.BLUE, Color.GRAY, Color.BLUE, Color.BLUE };
		
		// Only these three scheme names set a tint; any other scheme keeps the default tint.
		if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")){
			ColorStateList whiteColorList = new ColorStateList(states, whiteColors);
			this.setSupportBackgroundTintList(whiteColorList);
		}
		if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")){
			ColorStateList greenColorList = new ColorStateList(states, greenColors);
			this.setSupportBackgroundTintList(greenColorList);
		}
		if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
			ColorStateList blueColorList = new ColorStateList(states, blueColors);
			this.setSupportBackgroundTintList(blueColorList);
		}	
		
		
	}
	
	public void customStyle(){

		
	}

}
