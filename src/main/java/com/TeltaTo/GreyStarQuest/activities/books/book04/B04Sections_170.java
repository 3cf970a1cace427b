/*
 * Enables the first exit only when the hero has the Thaumaturgy power and also holds a Mind Gem.
 * With no exits, nothing is changed.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_170 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(exites.size()>0)
			exites.get(0).setEnabled(GreyStar.hasPower(GreyStar.PWR_H_THAUMATURGY) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_MIND_GEM));
	}

}
