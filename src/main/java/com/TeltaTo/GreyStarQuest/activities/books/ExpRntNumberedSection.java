/*
 * Extends the random-number section so that exits independent of the draw go into a separate
 * container and are also tracked in nonTDChoices. The draw button starts disabled while willpower
 * uses are still pending and is turned on by the last willpower step.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;

import java.util.ArrayList;

/**
 * Random Number Table section that also has exits which do not depend on the draw; those are
 * shown in nonTDestinyExitsContainer and kept in nonTDChoices.
 */
public class ExpRntNumberedSection extends RntNumberedSection {

	protected ArrayList<GsButton> nonTDChoices = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The draw waits until every willpower use of the section is paid.
		findViewById(R.id.btnStartExtractingNumbers).setEnabled(requestedNumWpUses == 0);
	}

	@Override
	protected void addNonTDExit(GsButton button, DB_NextSection nextSection) {
		addExit(button, nextSection, (LinearLayout) findViewById(R.id.nonTDestinyExitsContainer));
		// Besides joining mainBtns through addExit, these buttons are also kept in their own list
		// so the subclass can reach the draw-independent exits on their own.
		nonTDChoices.add(button);
	}

	@Override
	protected void afterUsingWillpowerLastStep() {
		// Called once the last willpower use has been made, so the draw that onCreate held back
		// becomes available.
		findViewById(R.id.btnStartExtractingNumbers).setEnabled(true);
	}
}
