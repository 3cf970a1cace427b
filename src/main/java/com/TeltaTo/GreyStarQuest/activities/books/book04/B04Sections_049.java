/*
 * Adds a button that creates an invulnerability potion. A click checks for an empty vial, removes
 * one if present and tries to add the potion. On success the button is disabled, so the potion is
 * made once. If neither ADD_BP_OBJECTS.OK nor ADD_HP_OBJECTS.OK is returned, any vial taken is put
 * back and a no-room notice is queued.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_049 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GsButton potBtn = new GsButton(this);
		potBtn.setText("Take Invulnerability Potion");
		((LinearLayout)findViewById(R.id.customContainer)).addView(potBtn);
		
		// The button stays enabled after a failed attempt, so the player can press it again after
		// freeing space.
		potBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without an empty vial the potion is still created; only the message differs.
				boolean usedVial = GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
				if(!usedVial){
					addPendingNotification("You use one of the Empty Vials that the Masbate' has procured");
				}else{
					GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
				}
				GreyStar.ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT result = GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_POTION_INVULNERABILITY));
				// Either of the two OK results counts as success; every other result takes the
				// no-room branch.
				if(result==GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.OK || result==GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK){
	    			addPendingNotification("You have created a Potion of Invulnerability");
	    			((Button)v).setEnabled(false);
	    		}else{
	    			// The vial goes back when the potion finds no room.
	    			if(usedVial) GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY));
	    			addPendingNotification(R.string.RACCOGLI_DA_TERRA_NO_SPAZIO_01);
	    		}
			}
		});
		
	}

}
