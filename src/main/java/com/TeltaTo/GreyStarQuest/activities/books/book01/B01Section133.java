/*
 * Fight section that, on opening, records the hero's nobles as stolen, zeroes them and queues a
 * notice.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;

public class B01Section133 extends FightNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setNobles(0), or the recorded amount would be 0.
		GreyStar.setB01S133StolenNobles(GreyStar.getNobles());
		GreyStar.setNobles(0);
		
		addPendingNotification(R.string.LOST_LOSE_ALL_GOLD);
	}
}
