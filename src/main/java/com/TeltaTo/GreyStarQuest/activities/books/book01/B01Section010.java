package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section010 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Guard for sections with a single exit, so index 1 is never read on a one-item list.
		if(exites.size() > 1) {
			exites.get(1).setEnabled(!exites.get(0).isEnabled());	//second exit enabled only when the first one is disabled
		}
	}
}
