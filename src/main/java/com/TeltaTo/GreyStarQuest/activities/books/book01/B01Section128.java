/*
 * Narrows the second main button: when the current book is 1 and the level 128, it stays enabled
 * only if already enabled and generic object 40 is held.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section128 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 128) {
			mainBtns.get(1).setEnabled(mainBtns.get(1).isEnabled() && GreyStar.hasGenericObject(40));
		}
	}
	
}
