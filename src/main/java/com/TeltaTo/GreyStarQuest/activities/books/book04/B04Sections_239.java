/*
 * Makes both exits ask where the Moonstone is kept before moving on. Each exit's pre-click action
 * halts its own move, stores its target in nextSection and opens a dialog. Choosing hands or
 * backpack sets the matching flag, adds the matching Moonstone object and then moves to the stored
 * section.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_239 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(exites.size()>0){
			exites.get(0).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					// stopExecution is raised so that the move happens only from a dialog button,
					// through handleTheClicks.
					exites.get(0).stopExecution = true;
					nextSection = exites.get(0).nextSection;
					askForMoonstoneHandling();
				}
			});
		}
		
		if(exites.size()>1){
			exites.get(1).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					exites.get(1).stopExecution = true;
					nextSection = exites.get(1).nextSection;
					askForMoonstoneHandling();
				}
			});
		}
	}
	
	/**
	 * Written by whichever exit was pressed last and read by the dialog buttons. It must be set
	 * before askForMoonstoneHandling opens the dialog.
	 */
	DB_NextSection nextSection = null;
	
	private void askForMoonstoneHandling(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Choose how to handle the Moonstone");
		builder.setMessage("You must now choose if you want to keep the Moonstone in your hands, or if you want to keep it in your Backpack.");
		builder.setPositiveButton("In your hands", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GreyStar.setFlag("B04_MOONSTONE_IN_HAND", true);
				GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_MOONSTONE_HANDS));
				handleTheClicks(nextSection);
			}
		});
		
		// The two flags are set independently, and neither choice clears the other flag.
		builder.setNeutralButton("In the Backpack", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GreyStar.setFlag("B04_MOONSTONE_IN_BACKPACK", true);
				GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_MOONSTONE_BP));
				handleTheClicks(nextSection);
			}
		});
		// There is no cancel button. If the dialog is dismissed another way, no flag is set and no
		// move is made from here.
		builder.show();
	}
	
}
