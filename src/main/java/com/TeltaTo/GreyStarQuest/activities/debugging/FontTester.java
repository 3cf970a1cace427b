/*
 * Debugging screen that shows the app's custom text widgets at fixed sp sizes and lets a tester
 * change the global text style or text size reference, then re-applies styling to every sample.
 * Each style or size button writes the new setting into GreyStar and then calls restyleViews.
 * restyleViews resets each sample to its own fixed size and then asks it to restyle against the
 * current global settings. The options menu filters the direct children of fontsContainer:
 * hideEverything sets all of them to GONE, and the handler then shows only the children of one
 * widget class.
 */
package com.TeltaTo.GreyStarQuest.activities.debugging;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.ClickableTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsChapNumTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsNoteTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsRadioButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsStatsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

/**
 * The sample views live in the d_font_tester layout and are found by id on every pass, so no
 * references to them are kept in fields.
 */
public class FontTester extends SimpleActionBarActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout and background are set before super.onCreate so the superclass sees them when it
		// runs. The findViewById lookups below only come after that call.
		this.selectResLayout = R.layout.d_font_tester;
		this.selectResBackground = R.drawable.menu_bg;
		super.onCreate(savedInstanceState);
		
		// The four style buttons each pass a fixed style name to GreyStar and then restyle the
		// samples, so a tap shows the new style at once.
		findViewById(R.id.btnStyle01).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				// The style is picked by this exact string, so the text must match what
				// GreyStar.setAppearanceTextStyle accepts.
				GreyStar.setAppearanceTextStyle("Grey Star Quest 1");
				restyleViews();
			}
		});
		findViewById(R.id.btnStyle02).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				GreyStar.setAppearanceTextStyle("Grey Star Quest 2");
				restyleViews();
			}
		});
		findViewById(R.id.btnStyle03).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				GreyStar.setAppearanceTextStyle("System Fonts");
				restyleViews();
			}
		});
		findViewById(R.id.btnStyle04).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				GreyStar.setAppearanceTextStyle("Open Dyslexic");
				restyleViews();
			}
		});
		
		// Raises the global size reference by 2 and restyles, for example 16 becomes 18. Only
		// restyle can turn the new reference into a visible change, because restyleViews first
		// resets each fixed sp size.
		findViewById(R.id.btnStylePlus).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				GreyStar.setAppearanceTextSizeRef(GreyStar.getAppearanceTextSizeRef()+2);
				restyleViews();
			}
		});
		// Mirror of the plus button: lowers the size reference by 2, for example 18 becomes 16. No
		// bound is checked here.
		findViewById(R.id.btnStyleMinus).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				GreyStar.setAppearanceTextSizeRef(GreyStar.getAppearanceTextSizeRef()-2);
				restyleViews();
			}
		});

		((GsButton) findViewById(R.id.btnStyle01)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyle02)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyleMinus)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		// Only the dropdown samples are styled at creation; every other sample keeps its layout
		// styling until a button triggers restyleViews. Of the six buttons, only btnStyle01,
		// btnStyle02 and btnStyleMinus get the 14sp size just above this.
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi14));
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi18));
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi24));
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi36));

		// Dropdown views get the dropdown-view styling with the flag false, the same call
		// restyleViews repeats.
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv14), false);
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv18), false);
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv24), false);
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv36), false);		
	}

	/**
	 * For each sample, the label size is always set before restyle. Each restyle then starts from
	 * the same fixed value, such as 18sp for ch18, whatever an earlier pass left behind. Chapter
	 * numbers also have a 28sp sample, and the clickable views add a 14sp ctvNo. Ids are looked up
	 * again on every call, and each cast has to match the widget class declared in the layout.
	 */
	public void restyleViews()
	{
		((GsChapNumTextView) findViewById(R.id.ch28)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		((GsChapNumTextView) findViewById(R.id.ch14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsChapNumTextView) findViewById(R.id.ch18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsChapNumTextView) findViewById(R.id.ch24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsChapNumTextView) findViewById(R.id.ch36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsChapNumTextView) findViewById(R.id.ch28)).restyle(getApplicationContext());
		((GsChapNumTextView) findViewById(R.id.ch14)).restyle(getApplicationContext());
		((GsChapNumTextView) findViewById(R.id.ch18)).restyle(getApplicationContext());
		((GsChapNumTextView) findViewById(R.id.ch24)).restyle(getApplicationContext());
		((GsChapNumTextView) findViewById(R.id.ch36)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.d14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsTxtTextView) findViewById(R.id.d18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsTxtTextView) findViewById(R.id.d24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsTxtTextView) findViewById(R.id.d36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsTxtTextView) findViewById(R.id.d14)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.d18)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.d24)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.d36)).restyle(getApplicationContext());
		((GsStatsTextView) findViewById(R.id.sts14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsStatsTextView) findViewById(R.id.sts18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsStatsTextView) findViewById(R.id.sts24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsStatsTextView) findViewById(R.id.sts36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsStatsTextView) findViewById(R.id.sts14)).restyle(getApplicationContext());
		((GsStatsTextView) findViewById(R.id.sts18)).restyle(getApplicationContext());
		((GsStatsTextView) findViewById(R.id.sts24)).restyle(getApplicationContext());
		((GsStatsTextView) findViewById(R.id.sts36)).restyle(getApplicationContext());
		((GsCheckBox) findViewById(R.id.cb14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsCheckBox) findViewById(R.id.cb18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsCheckBox) findViewById(R.id.cb24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsCheckBox) findViewById(R.id.cb36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsCheckBox) findViewById(R.id.cb14)).restyle(getApplicationContext());
		((GsCheckBox) findViewById(R.id.cb18)).restyle(getApplicationContext());
		((GsCheckBox) findViewById(R.id.cb24)).restyle(getApplicationContext());
		((GsCheckBox) findViewById(R.id.cb36)).restyle(getApplicationContext());
		((GsRadioButton) findViewById(R.id.rb14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsRadioButton) findViewById(R.id.rb18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsRadioButton) findViewById(R.id.rb24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsRadioButton) findViewById(R.id.rb36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsRadioButton) findViewById(R.id.rb14)).restyle(getApplicationContext());
		((GsRadioButton) findViewById(R.id.rb18)).restyle(getApplicationContext());
		((GsRadioButton) findViewById(R.id.rb24)).restyle(getApplicationContext());
		((GsRadioButton) findViewById(R.id.rb36)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddi14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsTxtTextView) findViewById(R.id.ddi18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsTxtTextView) findViewById(R.id.ddi24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsTxtTextView) findViewById(R.id.ddi36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsTxtTextView) findViewById(R.id.ddi14)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddi18)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddi24)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddi36)).restyle(getApplicationContext());
		// Dropdown items get assignStyleToDropdownItem after their restyle, so the dropdown
		// styling is applied last and whatever restyle set in the same places is replaced.
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi14));
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi18));
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi24));
		GsTxtTextView.assignStyleToDropdownItem(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddi36));
		((GsTxtTextView) findViewById(R.id.ddv14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsTxtTextView) findViewById(R.id.ddv18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsTxtTextView) findViewById(R.id.ddv24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsTxtTextView) findViewById(R.id.ddv36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsTxtTextView) findViewById(R.id.ddv14)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddv18)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddv24)).restyle(getApplicationContext());
		((GsTxtTextView) findViewById(R.id.ddv36)).restyle(getApplicationContext());
		// Same order for the dropdown views: size, restyle, then the dropdown-view styling with
		// the flag false, as in onCreate.
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv14), false);
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv18), false);
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv24), false);
		GsTxtTextView.assignStyleToDropdownView(getApplicationContext(),
				(GsTxtTextView) findViewById(R.id.ddv36), false);
		((GsNoteTextView) findViewById(R.id.nt14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsNoteTextView) findViewById(R.id.nt18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((GsNoteTextView) findViewById(R.id.nt24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((GsNoteTextView) findViewById(R.id.nt36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		((GsNoteTextView) findViewById(R.id.nt14)).restyle(getApplicationContext());
		((GsNoteTextView) findViewById(R.id.nt18)).restyle(getApplicationContext());
		((GsNoteTextView) findViewById(R.id.nt24)).restyle(getApplicationContext());
		((GsNoteTextView) findViewById(R.id.nt36)).restyle(getApplicationContext());

		((GsButton) findViewById(R.id.btnStyle01)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyle02)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyle03)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyle04)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStylePlus)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyleMinus)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((GsButton) findViewById(R.id.btnStyle01)).restyle(getApplicationContext());
		((GsButton) findViewById(R.id.btnStyle02)).restyle(getApplicationContext());
		((GsButton) findViewById(R.id.btnStyle03)).restyle(getApplicationContext());
		((GsButton) findViewById(R.id.btnStyle04)).restyle(getApplicationContext());
		((GsButton) findViewById(R.id.btnStylePlus)).restyle(getApplicationContext());
		((GsButton) findViewById(R.id.btnStyleMinus)).restyle(getApplicationContext());
		
		((ClickableTextView) findViewById(R.id.ctvNo)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((ClickableTextView) findViewById(R.id.ctv14)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((ClickableTextView) findViewById(R.id.ctv18)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((ClickableTextView) findViewById(R.id.ctv24)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		((ClickableTextView) findViewById(R.id.ctv36)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		// Unlike the dropdown groups, clickable views get assignStyleToClickableLoot before
		// restyle, so restyle runs on top of the loot styling. Moving these calls changes which
		// settings win.
		GsTxtTextView.assignStyleToClickableLoot(getApplicationContext(),
				(ClickableTextView) findViewById(R.id.ctvNo),true);
		GsTxtTextView.assignStyleToClickableLoot(getApplicationContext(),
				(ClickableTextView) findViewById(R.id.ctv14),true);
		GsTxtTextView.assignStyleToClickableLoot(getApplicationContext(),
				(ClickableTextView) findViewById(R.id.ctv18),true);
		GsTxtTextView.assignStyleToClickableLoot(getApplicationContext(),
				(ClickableTextView) findViewById(R.id.ctv24),true);
		GsTxtTextView.assignStyleToClickableLoot(getApplicationContext(),
				(ClickableTextView) findViewById(R.id.ctv36),true);
		((ClickableTextView) findViewById(R.id.ctvNo)).restyle(getApplicationContext());
		((ClickableTextView) findViewById(R.id.ctv14)).restyle(getApplicationContext());
		((ClickableTextView) findViewById(R.id.ctv18)).restyle(getApplicationContext());
		((ClickableTextView) findViewById(R.id.ctv24)).restyle(getApplicationContext());
		((ClickableTextView) findViewById(R.id.ctv36)).restyle(getApplicationContext());
	}

	
	/**
	 * Adds one menu entry per widget class, titled with the class name. Each entry's handler hides
	 * every sample and then shows only the direct children of fontsContainer that are instances of
	 * that class.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {

		// The entry has no id and is found only through its own listener, so its title is the only
		// thing that tells it apart.
		MenuItem mShowChapNumberText = menu
				.add("GsChapNumTextView");
		mShowChapNumberText.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Hiding first is what makes this a filter; without it the samples from earlier
				// choices would stay visible.
				hideEverything();				
				LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
				for(int i=0; i<child.getChildCount(); i++)
				{
					View v = (View)child.getChildAt(i);
					// instanceof also matches subclasses, and only direct children of
					// fontsContainer are checked. A sample nested inside another layout shows or
					// hides with its parent.
					if(v instanceof GsChapNumTextView)
						v.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the click unconsumed, so the normal menu handling of the
				// activity still runs.
				return false;
			}			
		});


		MenuItem mShowCheckBox = menu
				.add("GsCheckBox");
		mShowCheckBox.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				hideEverything();				
				LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
				for(int i=0; i<child.getChildCount(); i++)
				{
					View v = (View)child.getChildAt(i);
					// Same filter pattern as above, for check boxes.
					if(v instanceof GsCheckBox)
						v.setVisibility(View.VISIBLE);
				}
				return false;
			}			
		});

		MenuItem mShowNoteText = menu
				.add("GsNoteTextView");
		mShowNoteText.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				hideEverything();				
				LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
				for(int i=0; i<child.getChildCount(); i++)
				{
					View v = (View)child.getChildAt(i);
					// Same filter pattern, for note text views.
					if(v instanceof GsNoteTextView)
						v.setVisibility(View.VISIBLE);
				}
				return false;
			}			
		});
		
		MenuItem mShowRadioButton = menu
				.add("GsRadioButton");
		mShowRadioButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				hideEverything();				
				LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
				for(int i=0; i<child.getChildCount(); i++)
				{
					View v = (View)child.getChildAt(i);
					// Same filter pattern, for radio buttons.
					if(v instanceof GsRadioButton)
						v.setVisibility(View.VISIBLE);
				}
				return false;
			}			
		});
		
		MenuItem mShowStatsTxt = menu
				.add("GsStatsTextView");
		mShowStatsTxt.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				hideEverything();				
				LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
				for(int i=0; i<child.getChildCount(); i++)
				{
					View v = (View)child.getChildAt(i);
					// Same filter pattern, for stats text views.
					if(v instanceof GsStatsTextView)
						v.setVisibility(View.VISIBLE);
				}
				return false;
			}			
		});


		MenuItem mShowClkTxt= menu
				.add("ClickableTextView");
		mShowClkTxt.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				hideEverything();				
				LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
				for(int i=0; i<child.getChildCount(); i++)
				{
					View v = (View)child.getChildAt(i);
					// Same filter pattern, for clickable text views, with extra samples shown
					// after the loop.
					if(v instanceof ClickableTextView)
						v.setVisibility(View.VISIBLE);
				}
				// The clickable filter also reveals the four GsTxtTextView samples by id, so plain
				// text can be compared with clickable text. GsTxtTextView.VISIBLE is the
				// View.VISIBLE constant reached through the subclass.
				findViewById(R.id.d14).setVisibility(GsTxtTextView.VISIBLE);
				findViewById(R.id.d18).setVisibility(GsTxtTextView.VISIBLE);
				findViewById(R.id.d24).setVisibility(GsTxtTextView.VISIBLE);
				findViewById(R.id.d36).setVisibility(GsTxtTextView.VISIBLE);
				return false;
			}			
		});
		

		// The superclass result decides whether the menu is shown, after these entries are added.
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE so hidden samples take no space and the chosen class moves
	 * to the top. It only touches direct children of fontsContainer.
	 */
	private void hideEverything()
	{
		LinearLayout child = ((LinearLayout)findViewById(R.id.fontsContainer));
		for(int i=0; i<child.getChildCount(); i++)
		{
			child.getChildAt(i).setVisibility(View.GONE);
		}
	}

}
