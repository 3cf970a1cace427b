/*
 * Serves three sections. It enables the first exit only when either invulnerability flag is set,
 * by potion or by spell. The second exit is enabled exactly when the first is disabled, so only
 * one of the two is usable.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_098_204_218 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(exites.size()>0)
			exites.get(0).setEnabled(GreyStar.getFlag("B04_DRANK_POTION_INVULNERABILITY", false) || GreyStar.getFlag("B04_LAUNCHED_SPELL_INVULNERABILITY", false));
		
		if(exites.size()>1)
			exites.get(1).setEnabled(!exites.get(0).isEnabled());
	}

}
