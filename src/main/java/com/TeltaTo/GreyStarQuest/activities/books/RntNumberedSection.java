/*
 * Splits the level's exits in two. Exits whose condition type is an RNT result become
 * RntConditionedButtons, start disabled and are collected in choices. All others are enabled by
 * their own condition and go through addNonTDExit. Tapping the draw button draws 0-9 and hands the
 * number to handleTDResult, which disables the draw and lets each RNT exit decide whether the
 * number falls in its range.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Choice;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.RntConditionedButton;
import com.TeltaTo.GreyStarQuest.R;

import java.util.ArrayList;

/**
 * Section whose exits are picked by a draw from the Random Number Table (0-9): the exits stay
 * disabled until the draw enables those whose range holds it.
 */
public class RntNumberedSection extends NumberedSection {

	protected ArrayList<RntConditionedButton> choices = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		selectResLayout		= R.layout.b_normal_section;
		super.onCreate(savedInstanceState);

		((GsButton) findViewById(R.id.btnStartExtractingNumbers)).setText(R.string.EXTRACT_RANDOM_NUMBER_TABLE);

		if (mainDB != null) {
			for (final DB_NextSection nextSection : mainDB.extractNextSections(level)) {
				// Only exits tied to the random-number result wait for the draw. Subclasses can
				// redirect the others by overriding addNonTDExit.
				if (nextSection.getConditionType().is(DB_Choice.StringCondition.RNT_RESULTS)) {
					RntConditionedButton button = new RntConditionedButton(this, nextSection);
					button.setText(nextSection);
					// RNT exits are disabled until handleTDResult runs, so the player cannot leave
					// before drawing.
					button.setEnabled(false);
					addExit(button, nextSection, (LinearLayout) findViewById(R.id.btnContainer));
					choices.add(button);
				} else {
					GsButton button = new GsButton(this);
					button.nextSection = nextSection;
					button.setText(nextSection);
					button.setEnabled(nextSection);
					addNonTDExit(button, nextSection);
				}
			}
		}

		findViewById(R.id.btnStartExtractingNumbers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// nextInt(10) returns 0 to 9, matching the table's range.
				handleTDResult(rnds.nextInt(10));
			}
		});
	}

	/** Adds an exit that does not depend on the draw. */
	protected void addNonTDExit(GsButton button, DB_NextSection nextSection) {
		addExit(button, nextSection, (LinearLayout) findViewById(R.id.btnContainer));
	}

	/**
	 * Every exit, RNT or not, ends up in mainBtns. A click goes to the nextSection captured here,
	 * not one read from the button later.
	 */
	protected void addExit(Button button, final DB_NextSection nextSection, LinearLayout container) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleTheClicks(nextSection);
			}
		});
		container.addView(button);
		mainBtns.add(button);
	}

	public void handleTDResult(int TD) {
		// The draw button is disabled before the exits are updated, which allows only one draw per
		// visit to the page.
		findViewById(R.id.btnStartExtractingNumbers).setEnabled(false);

		for (RntConditionedButton choice : choices) {
			// Each RNT exit checks the number against its own range. For example, with a draw of
			// 4, an exit covering 0-4 enables and one covering 5-9 stays disabled.
			choice.setConditionedButtonEnabled(TD);
		}

		((Button) findViewById(R.id.btnStartExtractingNumbers)).setText(
				getString(R.string.EXTRACT_RANDOM_NUMBER_TABLE) + ": " + TD);
	}

	@Override
	protected void afterUsingWillpowerEveryStep(int itemId) {
		// To implement in extended classes.
	}

	@Override
	protected void afterUsingWillpowerLastStep() {
		// To implement in extended classes.
	}
}
