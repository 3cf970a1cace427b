/*
 * On entry, takes half the current endurance, rounded up, and reports the amount. With 7 EP,
 * (7+1)/2 = 4 is lost and 3 remain; with 1 EP all of it is lost; with 0 EP the loss is 0.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_125 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        int damage = (GreyStar.getCurrentEndurance() + 1) / 2;
        GreyStar.modifyCurrentEnduranceBy(-damage);
        addPendingNotification(getResources().getString(R.string.DAMAGE_EP_RECEIVED).replace("$ENDURANCE_DAMAGE$", String.valueOf(damage)));
        updateStatusLabels();
	}

}
