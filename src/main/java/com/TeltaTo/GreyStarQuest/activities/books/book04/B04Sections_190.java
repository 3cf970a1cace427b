/*
 * Makes the first exit cost 1 willpower, paid through the hidden-button context menu. The returned
 * choice queues 1 willpower, 2 endurance or an object loss. It then sets the invulnerability spell
 * flag, which B04Sections_098_204_218 reads, and moves to the first exit's section.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_190 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(exites.size()>0){
			exites.get(0).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					wpLimit = 1;
					proceed(0);
				}
			});
		}
	}
	
	private void proceed(int ix){
		exites.get(ix).stopExecution = true;
		overrideUsingTaramaSeeds = true;
		GsButton b = new GsButton(B04Sections_190.this);
		b.setId(R.id.btnUseWp);
		b.setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.btnContainer)).addView(b);
		registerForContextMenu(b);
		b.showContextMenu();
	}
	
	/**
	 * Returns 0 until the first exit sets the limit to 1.
	 */
	@Override
	public int getLostWillpowerSpecialCases(int whichButton, int with) {
		return wpLimit;
	}

	int wpLimit = 0;
	@Override
	protected void afterUsingWillpowerEveryStep(int which) {
		if(which==113 || which==129){
			enqueueWillpowerLost= wpLimit;
		}
		if(which==114 || which==130){
			enqueueEnduranceLost = wpLimit * 2;
		}
		// Choice 114 or 130 gives 1 × 2 = 2 endurance here.
		if(which==115 || which==131){
			enqueueObjectLost = 29;
		}
		GreyStar.setFlag("B04_LAUNCHED_SPELL_INVULNERABILITY", true);
		handleTheClicks(exites.get(0).nextSection);
	}
}
