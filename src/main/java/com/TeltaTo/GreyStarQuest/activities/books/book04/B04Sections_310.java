/*
 * Enables the first exit when current willpower plus endurance is above 10, and the second exit
 * otherwise.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_310 extends NormalNumberedSection {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For example, 6 willpower and 4 endurance give 0 after subtracting 10, which enables only
		// the second exit.
		int dice = GreyStar.getCurrentWillpower() + GreyStar.getCurrentEndurance();
		dice -= 10;
		if(this.exites.size()>0)
			this.exites.get(0).setEnabled(dice>0);
		if(this.exites.size()>1)
			this.exites.get(1).setEnabled(dice<=0);
	}

}
