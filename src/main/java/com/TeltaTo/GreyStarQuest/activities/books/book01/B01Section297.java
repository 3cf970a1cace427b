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
		
		//removing the used objects, each sulphur or saltpeter vial gives back one empty vial
		if(GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SULPHUR)) {
			// Only a successful removal yields an empty vial. If the object isn't held, nothing is
			// added.
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY));
		}
		
		if(GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SALTPETER)) {
			GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY));
		}
		
		if(!GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_PACKET)) {
			GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_JAR);	//remove the jar only if the packet could not be removed
		}
		
		addPendingNotification(R.string.B01S297_CREATE_EZERAN_ACID);
		
		//managing placing "EZERAN ACID" object
		if(GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_ACID)) != GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK) {
			// Any result other than ADD_HP_OBJECTS.OK leaves the acid on the ground and shows a
			// pick-up button.
			addPendingNotification(R.string.RACCOGLI_DA_TERRA_NO_SPAZIO_01);
			
			GsButton tempBtn = new GsButton(this);
			
			tempBtn.setText(R.string.RACCOGLI_DA_TERRA);
			
			((LinearLayout)findViewById(R.id.SubSectContainer)).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.SubSectContainer)).addView(tempBtn);
			
			mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_ACID);
			
			tempBtn.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Each click retries the add. The button turns off only after a success and
					// otherwise stays enabled for another try.
					if(GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_ACID)) == GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK) {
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
