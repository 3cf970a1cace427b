/*
 * Shows the sage's advice page. On opening it sets the hero's level to the advice section and
 * reconciles, then loads that section's text from the database into the page. Proceed sets the
 * level to 1, reconciles again and starts whichever activity class GsClassesRetriever picks for
 * section 1. It passes 1 as the reached level and finishes, so Back does not return here.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Retrievers.GsClassesRetriever;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

/** The sage's advice (section -6) before section 1 of the book; Proceed opens section 1. */
public class SageAdviceSection extends SimpleActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		selectResLayout      	= R.layout.b_normal_section;
		selectResBackground	 	= R.drawable.normal;
		super.onCreate(savedInstanceState);

		// The database may come back null. The page then shows only its title and the Proceed
		// button.
		final GsDataBase mainDB = GsDataBase.getInstance(getApplicationContext());

		GreyStar.setCurrentLevel(GreyStar.LEVEL_SAGE_ADVICE);
		// reconciliate is called right after each setCurrentLevel here, so GreyStar's state
		// follows every level change.
		GreyStar.reconciliate();

		((TextView) findViewById(R.id.numberContainer)).setText(getString(R.string.SAGE_ADVICE));
		DB_NumberedSection section = mainDB == null ? null : mainDB.extractNumberedSection(GreyStar.LEVEL_SAGE_ADVICE);
		// The description's line breaks are turned into <BR/> tags before the text reaches
		// GsTextView.
		if (section != null && section.getDescription() != null)
			((GsTextView) findViewById(R.id.sectionContainer)).setText(section.getDescription().replace("\n", "<BR/>"));

		((LinearLayout) findViewById(R.id.btnContainer)).setGravity(Gravity.RIGHT);
		GsButton btnProceed = new GsButton(this);
		btnProceed.setText(getString(R.string.PROCEED));
		btnProceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GreyStar.setCurrentLevel(1);
				GreyStar.reconciliate();
				// The activity class depends on section 1's database record, so the first
				// section's page type is decided by its data.
				Intent toSection1 = new Intent(SageAdviceSection.this, GsClassesRetriever.getNextSection(mainDB.extractNumberedSection(1)));
				// The extra carries the level being entered, which is 1 in this case.
				toSection1.putExtra(NumberedSection.LIVELLO_RAGGIUNTO, 1);
				startActivity(toSection1);
				// finish() removes the advice page from the back stack once section 1 has been
				// started.
				finish();
			}
		});
		((LinearLayout) findViewById(R.id.btnContainer)).addView(btnProceed,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
