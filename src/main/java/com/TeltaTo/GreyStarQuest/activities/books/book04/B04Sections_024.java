/*
 * Makes the first exit open the willpower context menu from a hidden button instead of moving at
 * once. The returned choice queues 3 willpower, 6 endurance or an object loss. It then sets the
 * necromancy spell flag and moves to the first exit's section.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_024 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		if(exites.size()>0){
			exites.get(0).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					exites.get(0).stopExecution = true;
					overrideUsingTaramaSeeds = true;
					GsButton b = new GsButton(B04Sections_024.this);
					b.setId(R.id.btnUseWp);
					b.setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.btnContainer)).addView(b);
					registerForContextMenu(b);
					b.showContextMenu();
				}
			});
		}
		
	}

	@Override
	protected void afterUsingWillpowerEveryStep(int which) {
		if(which==113 || which==129){
			enqueueWillpowerLost=3;
		}
		if(which==114 || which==130){
			enqueueEnduranceLost = 6;
		}
		if(which==115 || which==131){
			enqueueObjectLost = 29;
		}
		// B04Sections_237 clears this same flag again when its first exit is pressed.
		GreyStar.setFlag("B04_LAUNCHED_SPELL_NECROMANCY", true);
		handleTheClicks(exites.get(0).nextSection);
	}
}
