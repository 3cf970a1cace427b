/*
 * Serves three sections and adds Phinomel pod objects to the hero's possessions on entry. The
 * count depends on the current level read from GreyStar. Each addItem call gets a fresh object
 * from mainDB.extractObject.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_011_016_040 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Level 11 adds the three-pod object three times, level 16 twice and level 40 once; any
		// other level adds nothing.
		if(GreyStar.getCurrentLevel()==11){
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3));
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3));
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3));
		}
		
		// All three checks read the same level value, so at most one block runs on each entry, and
		// any other level adds nothing.
		if(GreyStar.getCurrentLevel()==16){
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3));
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3));
		}
		
		if(GreyStar.getCurrentLevel()==40){
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3));
		}
		
	}
}
