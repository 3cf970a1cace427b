/*
 * Shows a numbered section whose exits depend on a total of the hero's statistics. onCreate builds
 * one StatsSumConditionedButton per next section read from the database and starts each one
 * disabled. It also wires the calculate button to a random roll. handleTDResult runs from that
 * roll or from a number typed into the forced-result dialog. It turns the roll into a total for
 * certain book and level pairs, passes that total to every choice button, then disables the
 * calculate button and shows the total on it.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.StatsSumConditionedButton;
import com.TeltaTo.GreyStarQuest.R;

import java.util.ArrayList;

public class StatsSumNumberedSection extends NumberedSection {

	/**
	 * Menu item id that onOptionsItemSelected checks to open the dialog for setting the result by
	 * hand.
	 */
	public static final int TD_FORCE_RESULT 			= 337;
	protected ArrayList<StatsSumConditionedButton> 	 choices = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		selectResLayout		= R.layout.b_normal_section;
		super.onCreate(savedInstanceState);

		((GsButton)findViewById(R.id.btnStartExtractingNumbers)).setText(R.string.CALCULATE_TOTAL_STATISTICS);

		if (mainDB != null){

			// level comes from the parent class and selects which next sections are read.
			ArrayList<DB_NextSection> nextSections = mainDB.extractNextSections(level);
			
			for (final DB_NextSection nextSection : nextSections) {

				StatsSumConditionedButton button = new StatsSumConditionedButton(this, nextSection);
				button.setText(nextSection);

				button.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						handleTheClicks(nextSection);
					}
				});

				((LinearLayout)findViewById(R.id.btnContainer)).addView(button);
				// Each choice stays disabled until handleTDResult hands it a total through
				// setConditionedButtonEnabled.
				button.setEnabled(false);
				choices.add(button);

				mainBtns.add(button);
			}
		}

		findViewById(R.id.btnStartExtractingNumbers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// nextInt(10) returns a value from 0 to 9 inclusive.
				int TD = rnds.nextInt(10);
				handleTDResult(TD);
			}
		});

	} // onCreate()

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == TD_FORCE_RESULT){

			final EditText input = new EditText(this);
			// The signed flag lets a negative value such as -3 be typed, and it goes to
			// handleTDResult unchanged.
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

			new AlertDialog.
				Builder(this).
				setTitle("Set TD Result").
				setMessage("Set the result for this table Destiny!").
				setView(input).
				setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								int value;
								try {
									value = Integer.parseInt(input.getText().toString());
								} catch (NumberFormatException e) {
									// Empty or invalid input: nothing to apply.
									return;
								}
								handleTDResult(value);
							}
						}
			).
			setNegativeButton("Cancel", null).
			show();

		}

		// Every menu item, including the forced-result one, is still passed on to the parent
		// handler.
		return super.onOptionsItemSelected(item);
	}

	// To handle tests on two statistics.
	public void handleTDResult(int TD){

		// The total defaults to the roll, and only the book and level pairs below replace it,
		// without using the roll. For example, in book 1 at level 226 with willpower 20 and combat
		// skill 15, the total is 50 - (20 + 15) = 15.
		int sumStats = TD;

		if (GreyStar.getCurrentBook() == 1){
			/* Start book 1 */
			if (GreyStar.getCurrentLevel() == 226){
				/* Arbitrary Willpower + CS = 50 */
				sumStats = 50 - (GreyStar.getCurrentWillpower() + GreyStar.getCombatSkillPure());
			}
			// These are separate ifs, not else-ifs, but each tests a different level, so at most
			// one of them assigns the total.
			if (GreyStar.getCurrentLevel() == 242){
				/* Endurance + Willpower = TD */
				sumStats = GreyStar.getCurrentEndurance() + GreyStar.getCurrentWillpower();
			}
			/* End book 1 */
		}else if (GreyStar.getCurrentBook() == 2){
			/* Start book 2 */
			if ((GreyStar.getCurrentLevel()  == 49) || (GreyStar.getCurrentLevel()  == 141)){
				/* Endurance + Willpower = 40 - TD */
				sumStats = 40 - (GreyStar.getCurrentEndurance() + GreyStar.getCurrentWillpower());
			}
			/* End book 2 */
		}else if (GreyStar.getCurrentBook() == 3){
			/* Start book 3 */
			if ( (GreyStar.getCurrentLevel() == 21) || (GreyStar.getCurrentLevel() == 220) ||
					 (GreyStar.getCurrentLevel() == 248) || (GreyStar.getCurrentLevel() == 326) ){
				/* Endurance + Willpower = TD */
				sumStats = GreyStar.getCurrentEndurance() + GreyStar.getCurrentWillpower();
			}
			// This check uses willpower plus combat skill, while the book 3 check above uses
			// endurance plus willpower.
			if ((GreyStar.getCurrentLevel()  == 171) || (GreyStar.getCurrentLevel()  == 247)){
				/* Willpower + Combat Skill = TD */
				sumStats = GreyStar.getCurrentWillpower() + GreyStar.getCombatSkillPure();
			}
			/* End book 3 */
		}else if (GreyStar.getCurrentBook() == 4){
			/* Start book 4 */
			if ((GreyStar.getCurrentLevel()  == 4) || (GreyStar.getCurrentLevel()  == 318)){
				/* Endurance + Willpower = TD */
				sumStats = GreyStar.getCurrentEndurance() + GreyStar.getCurrentWillpower();
			}
			/* End book 4 */
		}

		/* WORKING WITH TWO STATS ONLY */
		findViewById(R.id.btnStartExtractingNumbers).setEnabled(false);

		for (StatsSumConditionedButton choice : choices) {
			// Each button gets the same total and decides for itself whether the total meets its
			// condition.
			choice.setConditionedButtonEnabled(sumStats + 0);
		}

		// Feedback from the tap.
		String resultText = getBaseContext().getResources().getString(R.string.CALCULATE_TOTAL_STATISTICS) + ": " + sumStats;
		((Button)findViewById(R.id.btnStartExtractingNumbers)).setText(resultText);
	}

	@Override
	protected void afterUsingWillpowerEveryStep(int step) {
		// To implement in extended classes.
	}

	@Override
	protected void afterUsingWillpowerLastStep() {
		// To implement in extended classes.
	}
}
