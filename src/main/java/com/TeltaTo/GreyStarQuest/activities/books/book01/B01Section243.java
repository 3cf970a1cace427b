/*
 * Fight section whose looting button starts disabled and is enabled only when an activity result
 * with request code 33 arrives while the hero's endurance is above zero.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.content.Intent;
import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;

public class B01Section243 extends FightNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.btnStartLooting).setEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Other request codes, or endurance at 0, leave looting disabled.
		if (requestCode == 33 && GreyStar.getCurrentEndurance() > 0) {
			findViewById(R.id.btnStartLooting).setEnabled(true);
		}
	}
}
