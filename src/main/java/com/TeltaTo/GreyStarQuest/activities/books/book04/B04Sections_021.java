/*
 * After each willpower step in this section, takes 1 willpower and 1 endurance directly, refreshes
 * the status labels so the change shows, and queues a matching notice.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_021 extends NormalNumberedSection {
	
	@Override
	protected void afterUsingWillpowerEveryStep(int which) {
		
		GreyStar.modifyCurrentWillpowerBy(-1);
		GreyStar.modifyCurrentEnduranceBy(-1);
		updateStatusLabels();
		addPendingNotification("You lose 1 WP and 1 EP");
	}
}
