/*
 * Centred text view that styles itself from GreyStar's appearance settings at construction and on
 * restyle, and renders any text it receives as HTML. style resets the size to the sp value
 * recorded in the constructor. It then adds the configured size reference and a fixed offset per
 * text style, so calling it again does not stack sizes. Text color follows the color scheme and
 * the background is left alone. Layout-editor previews use the red monospace customStyle and plain
 * text.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class GsTextView extends AppCompatTextView{
		
		float densityScaleF;
		/**
		 * Base size in sp, read once before any styling.
		 */
		private final float originalTextSize;

		public GsTextView(Context context) {
			super(context);	
			densityScaleF =context.getResources().getDisplayMetrics().scaledDensity;
			originalTextSize = (getTextSize() / densityScaleF);	
			if(!this.isInEditMode()){
				style(context);
			}else{
				customStyle();
			}		
		}

		public GsTextView(Context context, AttributeSet attrs) {
			super(context, attrs);	
			densityScaleF =context.getResources().getDisplayMetrics().scaledDensity;
			originalTextSize = (getTextSize() / densityScaleF);	
			if(!this.isInEditMode()){
				style(context);
			}else{
				customStyle();
			}		
		}		
		
		
		public void restyle(Context context){	
			
			style(context);
			
		}
		
		public void style(Context context){
						
			densityScaleF =context.getResources().getDisplayMetrics().scaledDensity;
			// Only logged.
			float tmp_textsize_PRIMA = (this.getTextSize() / densityScaleF);
						
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// Offset in sp for each text style; unknown styles keep the typeface and add 0.
			int corrrettivo = 0;
			if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1")){
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/testi.ttf");
				this.setTypeface(customFont);
				corrrettivo= 10 ;
			}else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2")){
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/testi_alt.ttf");
				this.setTypeface(customFont);
				corrrettivo= 8;
			}else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")){
				this.setTypeface(Typeface.DEFAULT);
				corrrettivo= 2;
			}else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic")){
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenDyslexic-Regular.otf");
				this.setTypeface(customFont);
				corrrettivo= -2;
			}
			
			Logger.ui("GsTextView densityScalef: "+densityScaleF+" textsize: "+this.getTextSize()+" textSizeRef: "+GreyStar.getAppearanceTextSizeRef()+" corrrettivo: "+corrrettivo);
			// After this reset, getTextSize returns the base in pixels. For example, base 14 sp,
			// size ref 2 and Grey Star Quest 1's offset of 10 give 14 + 2 + 10 = 26 sp.
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize);
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, (this.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef() + corrrettivo);
			
			float tmp_textsize_DOPO = (this.getTextSize() / densityScaleF);
			Logger.ui("GsTextView SPs calculation - PRIMA: "+tmp_textsize_PRIMA+" DOPO: "+tmp_textsize_DOPO);
			
			// An unknown scheme keeps the current text color.
			if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")){
				this.setTextColor(Color.BLACK);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White")){
				this.setTextColor(Color.BLACK);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
				this.setTextColor(Color.BLUE);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")){
				this.setTextColor(Color.WHITE);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")){
				this.setTextColor(Color.GREEN);
			}		
			
		}
		
		@Override
		public void setText(CharSequence text, TextView.BufferType type) {
			// Text is parsed as HTML, so its tags are rendered and a literal '<' or '&' must be
			// escaped. The view stores the parsed Spanned, not the plain string.
			if(!this.isInEditMode()){
				// the trailing <br/> adds empty space at the end of the text; null clears it, as in a
				// plain TextView
				super.setText(Html.fromHtml((text == null ? "" : text.toString()).concat("<br/>")), type);
			}else{
				super.setText(text, type);
			}
		}
		
		private void customStyle(){
			
			this.setTextColor(Color.RED);
			this.setTypeface(Typeface.MONOSPACE);
						
		}

}
