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
	 * This is the amount to give. The plus and minus buttons keep it between 1 and
	 * numPhinomelPods.
	 */
	int totToGive = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final LinearLayout ll =(LinearLayout) getLayoutInflater().inflate(R.layout.b04_s355, null);
		ll.setGravity(Gravity.RIGHT);
		final LinearLayout llContainer = (LinearLayout) this.findViewById(R.id.customContainer);
		llContainer.addView(ll);
		// Object 80 counts 3, object 96 counts 2 and object 97 counts 1. For example, one 80 and
		// one 97 make 4.
		final int numPhinomelPods = GreyStar.howManyGenericObjects(80)*3+GreyStar.howManyGenericObjects(96)*2+GreyStar.howManyGenericObjects(97);
		((GsTxtTextView)ll.findViewById(R.id.crntValue)).setText(totToGive+"/"+numPhinomelPods);
		// Giving requires object 2 and at least one pod.
		if(!GreyStar.hasGenericObject(2) || numPhinomelPods == 0)
			ll.findViewById(R.id.btn).setEnabled(false);
		ll.findViewById(R.id.plusValue).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				totToGive++;
				// With no pods the cap is 0, so plus sets the count to 0.
				if(totToGive>numPhinomelPods)
    				totToGive = numPhinomelPods;
				((GsTxtTextView)ll.findViewById(R.id.crntValue)).setText(totToGive+"/"+numPhinomelPods);
				
			}
		});
		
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
				// Each unit steps one object down: 97 is removed, 96 becomes 97 and 80 becomes 96.
				// Giving 2 from a single 80 goes 80 to 96, then 96 to 97.
				for(int i=0;i<totToGive;i++) {
					if(GreyStar.hasGenericObject(97))
						GreyStar.removeOneGenericObject(97);
					else if(GreyStar.hasGenericObject(96)) {
						GreyStar.removeOneGenericObject(96);
						GreyStar.addItem(mainDB.extractObject(97));
					}
					else if(GreyStar.hasGenericObject(80)) {
						GreyStar.removeOneGenericObject(80);
						GreyStar.addItem(mainDB.extractObject(96));
					}
				}
				// The button can be used once; the amount given becomes the staff bonus.
				ll.findViewById(R.id.btn).setEnabled(false);
				GreyStar.setB04UsedPhinomelPodsToIncreaseCs(totToGive);
				B04Sections_355.this.addPendingNotification("Your WIzard Staff now has a +"+GreyStar.getB04UsedPhinomelPodsToIncreaseCs()+" CS Bonus");
				
			}
		});
		
	}
	
}
