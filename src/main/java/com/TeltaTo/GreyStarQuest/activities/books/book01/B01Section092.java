/*
 * Rewires the first main button so a click loads the numbered section whose number GreyStar
 * returns and passes it to the shared click handling.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.view.View;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section092 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looked up at click time, so the number current when clicked is used.
				DB_NumberedSection nextSection = mainDB.extractNumberedSection(GreyStar.getNumberForB01S092Return());
				
				handleTheClicks(nextSection);
			}
		});
	}
}
