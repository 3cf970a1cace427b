/*
 * Heals endurance and willpower by half their maximum each when the section opens, then queues one
 * notice per stat with the amount healed and refreshes the status labels.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section015 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Endurance and willpower heal by half of their maximum. Integer division truncates, e.g.
		// 25 heals 12.
		int epHealed = GreyStar.getMaxEndurance() / 2;
		int wpHealed = GreyStar.getMaxWillpower() / 2;
		
		GreyStar.modifyCurrentEnduranceBy(epHealed);
		GreyStar.modifyCurrentWillpowerBy(wpHealed);
		
		// The placeholder in the string resource is swapped for the computed amount, e.g. a
		// maximum of 30 shows 15.
		addPendingNotification(getResources().getString(R.string.HEAL_EP_RECEIVED).replace("$ENDURANCE_HEALED$", String.valueOf(epHealed)));
		addPendingNotification(getResources().getString(R.string.HEAL_WP_RECEIVED).replace("$WILLPOWER_HEALED$", String.valueOf(wpHealed)));
		
		updateStatusLabels();
	}
}
