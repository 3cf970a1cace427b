/*
 * Fight section with both main buttons disabled until an activity result returns; then willpower
 * above 10 enables the first, and 10 or less the second.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.content.Intent;
import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;

public class B01Section281 extends FightNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainBtns.get(0).setEnabled(false);
		mainBtns.get(1).setEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Checked on every result regardless of request code; e.g. willpower 10 enables the second
		// button.
		if(GreyStar.getCurrentWillpower() > 10) {
			mainBtns.get(0).setEnabled(true);
		}
		else {
			mainBtns.get(1).setEnabled(true);
		}
	}
}
