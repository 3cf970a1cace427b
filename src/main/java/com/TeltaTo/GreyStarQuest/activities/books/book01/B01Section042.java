/*
 * Enables the second main button only when the hero carries a weapon other than the wizard staff,
 * by starting it disabled and scanning the weapon list.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section042 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Disabled first so an empty weapon list leaves it off.
		mainBtns.get(1).setEnabled(false);
		
		//find if a weapon other than the wizard staff is present
		for (DB_Object obj : mainDB.extractObjects(GreyStar.getWeaponsString())) {
			if(obj.getId() != GreyStar.OBJECTS.OBJ_WIZARD_STAFF) mainBtns.get(1).setEnabled(true);
		}
	}
}
