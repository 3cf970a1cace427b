package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Section297 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//removing the used objects, each of objects 7 and 6 gives back one object 5
		if(GreyStar.removeOneGenericObject(7)) {
			// Only a successful removal yields object 5. If the object isn't held, nothing is
			// added.
			GreyStar.addItem(mainDB.extractObject(5));
		}
		
		if(GreyStar.removeOneGenericObject(6)) {
			GreyStar.addItem(mainDB.extractObject(5));
		}
		
		if(!GreyStar.removeOneGenericObject(32)) {
			GreyStar.removeOneGenericObject(30);	//remove object 30 only if object 32 could not be removed
		}
		
		addPendingNotification(R.string.B01S297_CREATE_EZERAN_ACID);
		
		//managing placing "EZERAN ACID" object
		if(GreyStar.addItem(mainDB.extractObject(41)) != GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK) {
			// Any result other than ADD_HP_OBJECTS.OK leaves the acid on the ground and shows a
			// pick-up button.
			addPendingNotification(R.string.RACCOGLI_DA_TERRA_NO_SPAZIO_01);
			
			GsButton tempBtn = new GsButton(this);
			
			tempBtn.setText(R.string.RACCOGLI_DA_TERRA);
			
			((LinearLayout)findViewById(R.id.SubSectContainer)).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.SubSectContainer)).addView(tempBtn);
			
			mainDB.extractObject(41);
			
			tempBtn.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Each click retries the add. The button turns off only after a success and
					// otherwise stays enabled for another try.
					if(GreyStar.addItem(mainDB.extractObject(41)) == GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK) {
						addPendingNotification(R.string.RACCOGLI_DA_TERRA_OK);
						
						v.setEnabled(false);
					}
					else {
						addPendingNotification(R.string.RACCOGLI_DA_TERRA_NO_SPAZIO_02);
					}
				}
			});
		}
	}
}
