package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section150 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Needs willpower above 0 or the Shianti magic talisman.
		mainBtns.get(0).setEnabled(GreyStar.getCurrentWillpower()> 0 || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_SHIANTI_MAGIC_TALISMAN));
	}
	
	@Override
	protected void afterUsingWillpowerLastStep() {
		// Rechecked after willpower is spent, so the button goes off once willpower hits 0 without
		// the talisman.
		super.afterUsingWillpowerLastStep();
		
		mainBtns.get(0).setEnabled(GreyStar.getCurrentWillpower()> 0 || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_SHIANTI_MAGIC_TALISMAN));
	}
}
