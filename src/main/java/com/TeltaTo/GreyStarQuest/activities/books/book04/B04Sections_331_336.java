package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_331_336 extends NormalNumberedSection {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exit 0 is enabled only when at least one of the Phinomel pod objects is held.
		if(this.exites.size()>0)
			this.exites.get(0).setEnabled(
					(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3))||
					(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_2))||
					(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_1)));
	}
	
}
