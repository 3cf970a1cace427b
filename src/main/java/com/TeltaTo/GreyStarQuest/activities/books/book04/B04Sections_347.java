/*
 * Keeps each exit's current enabled state and also requires enough willpower: 2 for the first exit
 * and 1 for the second. For example, 1 willpower leaves only the second exit usable.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_347 extends NormalNumberedSection {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.exites.size()>0)
			this.exites.get(0).setEnabled((this.exites.get(0).isEnabled()) && (GreyStar.getCurrentWillpower()>=2));
		if(this.exites.size()>1)
			this.exites.get(1).setEnabled((this.exites.get(1).isEnabled()) && (GreyStar.getCurrentWillpower()>=1));
	}
	
}
