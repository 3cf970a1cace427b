/*
 * Gives only the second exit a willpower cost of 1, paid through the hidden-button context menu.
 * The returned choice queues 1 willpower, 2 endurance or an object loss, and then moves to exit
 * 1's section.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_092 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Exit 0 keeps its ordinary behaviour, and with fewer than two exits nothing is attached.
		if(exites.size()>1){
			exites.get(1).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					wpLimit = 1;
					proceed(1);
				}
			});
		}
		
	}
	
	private void proceed(int ix){
		exites.get(ix).stopExecution = true;
		overrideUsingTaramaSeeds = true;
		GsButton b = new GsButton(B04Sections_092.this);
		b.setId(R.id.btnUseWp);
		b.setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.btnContainer)).addView(b);
		registerForContextMenu(b);
		b.showContextMenu();
	}
	
	/**
	 * Returns 0 until exit 1 sets the limit to 1.
	 */
	@Override
	public int getLostWillpowerSpecialCases(int whichButton, int with) {
		return wpLimit;
	}

	int wpLimit = 0;
	/**
	 * No spell flag is set here. Every choice, including one that matches no pair, ends in the
	 * move to exit 1's section.
	 */
	@Override
	protected void afterUsingWillpowerEveryStep(int which) {
		if(which==113 || which==129){
			enqueueWillpowerLost= wpLimit;
		}
		if(which==114 || which==130){
			enqueueEnduranceLost = wpLimit * 2;
		}
		if(which==115 || which==131){
			enqueueObjectLost = 29;
		}		
		handleTheClicks(exites.get(1).nextSection);
	}
	
}
