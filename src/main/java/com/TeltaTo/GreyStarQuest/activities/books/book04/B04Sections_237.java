/*
 * Clears the necromancy spell flag set by B04Sections_024 when the first exit is pressed, before
 * that exit's own handling runs. No other state is touched.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_237 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(exites.size()>0){
			
			exites.get(0).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					GreyStar.setFlag("B04_LAUNCHED_SPELL_NECROMANCY", false);
				}
			});
			
		}
		
	}

}
