/*
 * Lets the player spend Phinomel pods to give the wizard staff a combat skill bonus. Plus and
 * minus buttons choose an amount between 1 and the total pods held. Confirming removes that many
 * single pods and records the amount as the bonus.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_355 extends NormalNumberedSection {
	
	/**
	 * The amount to give. It starts at 1 and is kept within 1 and numPhinomelPods by the plus and
	 * minus listeners.
	 */
	int totToGive = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflated without a parent, then added to the section's custom container. Gravity RIGHT
		// applies to its own children.
		final LinearLayout ll =(LinearLayout) getLayoutInflater().inflate(R.layout.b04_s355, null);
		ll.setGravity(Gravity.RIGHT);
		final LinearLayout llContainer = this.findViewById(R.id.customContainer);
		llContainer.addView(ll);
		// The three-pod object counts 3, the two-pod one 2 and the one-pod one 1. For example, one
		// three-pod and one one-pod object make 4.
		final int numPhinomelPods = GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3)*3+GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_2)*2+GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_1);
		((GsTxtTextView)ll.findViewById(R.id.crntValue)).setText(totToGive+"/"+numPhinomelPods);
		// Giving requires the wizard staff and at least one pod.
		if(!GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF) || numPhinomelPods == 0)
			ll.findViewById(R.id.btn).setEnabled(false);
		// Plus caps at the pod total. With 4 pods, pressing plus at 4 leaves 4.
		ll.findViewById(R.id.plusValue).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				totToGive++;
				if(totToGive>numPhinomelPods)
    				totToGive = numPhinomelPods;
				((GsTxtTextView)ll.findViewById(R.id.crntValue)).setText(totToGive+"/"+numPhinomelPods);
				
			}
		});
		
		// Minus never goes below 1, so the display shows at least "1/total".
		ll.findViewById(R.id.minusValue).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				totToGive--;
				if(totToGive<=1)
    				totToGive = 1;
				((GsTxtTextView)ll.findViewById(R.id.crntValue)).setText(totToGive+"/"+numPhinomelPods);
			}
		});
		
		ll.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each pass removes one pod, using the smallest object first and splitting a
				// larger one. For example, with one three-pod object and an amount of 2: the first
				// pass swaps it for a two-pod object, and the second swaps that for a one-pod
				// object, leaving 1 pod.
				for(int i=0;i<totToGive;i++) {
					if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_1))
						GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_1);
					else if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_2)) {
						GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_2);
						GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_1));
					}
					else if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3)) {
						GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_3);
						GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B04_PHINOMEL_PODS_2));
					}
				}
				// Disabled after one use, so the pods cannot be given twice from this screen.
				ll.findViewById(R.id.btn).setEnabled(false);
				// The bonus equals the number of pods given, and the notification reads it back
				// from GreyStar.
				GreyStar.setB04UsedPhinomelPodsToIncreaseCs(totToGive);
				B04Sections_355.this.addPendingNotification("Your WIzard Staff now has a +"+GreyStar.getB04UsedPhinomelPodsToIncreaseCs()+" CS Bonus");
				
			}
		});
		
	}
	
}
