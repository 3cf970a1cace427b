/*
 * Builds the base numbered section, then queues a notice and sets current willpower to zero.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section004 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPendingNotification(R.string.B01S004_LOST_ALL_WILLPOWER);
		GreyStar.setCurrentWillpower(0);
		// Refreshed after the change so the labels show zero willpower.
		updateStatusLabels();
	}
}
