/*
 * Records the current backpack contents string through setB03s344AbandonedBpItems before calling
 * loseBackPack, so the record is taken while the items are still held, and queues a notice about
 * the abandoned backpack.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_344 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		addPendingNotification(R.string.B03S344_ABANDONED_BACKPACK);
		GreyStar.setB03s344AbandonedBpItems(GreyStar.getBPString());
		GreyStar.loseBackPack();
	}

}
