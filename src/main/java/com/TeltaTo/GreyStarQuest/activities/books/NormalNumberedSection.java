/*
 * Builds the standard section page: after the parent sets up the layout, it asks the database for
 * the current level's exits. It adds one GsButton per exit to btnContainer and to both exites and
 * mainBtns. A click runs the button's optional pre-click hook, and unless the hook sets
 * stopExecution, handleTheClicks moves to the exit.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;

import java.util.ArrayList;

/**
 * The default section page: one button per exit, in the database's order, each enabled as its
 * choice's condition says.
 */
public class NormalNumberedSection extends NumberedSection {

	/** The exit buttons in DB order; exites.get(i) is mainBtns.get(i). */
	protected ArrayList<GsButton> exites = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		selectResLayout		= R.layout.b_normal_section;
		super.onCreate(savedInstanceState);

		loadButtons();
	}

	/**
	 * Builds the exit buttons into btnContainer. A button's pre-click runnable runs first; if it
	 * sets stopExecution the click stops there, otherwise the page moves to the exit.
	 */
	protected void loadButtons() {
		// Without a database, the page shows no exits at all.
		if (mainDB == null)
			return;

		for (DB_NextSection nextSection : mainDB.extractNextSections(level)) {
			final GsButton button = new GsButton(this);
			button.nextSection = nextSection;
			button.setText(nextSection);
			button.setEnabled(nextSection);

			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The hook runs before the move and may set stopExecution to cancel it, for
					// example to ask the player something first.
					if (button.onPreClick != null)
						button.onPreClick.run();
					if (button.stopExecution) {
						// The flag is cleared when it is read, so a cancelled click does not block
						// the next tap on the same button.
						button.stopExecution = false;
						return;
					}
					// The target is read from the button at click time rather than captured, so
					// code that changes button.nextSection changes where the click goes.
					handleTheClicks(button.nextSection);
				}
			});

			((LinearLayout) findViewById(R.id.btnContainer)).addView(button);
			exites.add(button);
			// Each button is appended to both lists in the same step, which keeps their indexes
			// aligned.
			mainBtns.add(button);
		}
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
