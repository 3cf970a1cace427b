package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_331_336 extends NormalNumberedSection {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exit 0 is enabled only when at least one of objects 80, 96 or 97 is held.
		if(this.exites.size()>0)
			this.exites.get(0).setEnabled(
					(GreyStar.hasGenericObject(80))||
					(GreyStar.hasGenericObject(96))||
					(GreyStar.hasGenericObject(97)));
	}
	
}
