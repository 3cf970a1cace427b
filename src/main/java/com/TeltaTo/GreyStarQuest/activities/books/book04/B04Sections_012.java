/*
 * Attaches pre-click actions to up to three exits. Exits 0 and 2 set a willpower cost of 2 or 4,
 * record the pressed exit and open the willpower context menu from a hidden button. The menu
 * choice comes back through afterUsingWillpowerEveryStep, which queues the cost and moves to the
 * recorded exit's section. Exit 1 spends a potion instead.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_012 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(exites.size()>0){
			exites.get(0).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					wpLimit = 2;
					proceed(0);
				}
			});
		}
		
		if(exites.size()>1){
			// This exit only removes the Temeris potion and queues its loss; it does not open the
			// willpower menu.
			exites.get(1).setOnPreClickRunnable(new Runnable() {
									
				@Override
				public void run() {
					GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B04_TEMERIS_POTION);
					enqueueObjectLost=72;
				}
			});
		}
		
		if(exites.size()>2){
			exites.get(2).setOnPreClickRunnable(new Runnable() {
									
				@Override
				public void run() {
					wpLimit = 4;
					proceed(2);
				}
			});
		}

	}
	
	/**
	 * Raises stopExecution on the pressed exit so the section change waits for the menu. It then
	 * adds a hidden GsButton with the btnUseWp id to btnContainer and opens that button's context
	 * menu at once.
	 */
	private void proceed(int ix){
		chosenExit = ix;
		exites.get(ix).stopExecution = true;
		overrideUsingTaramaSeeds = true;
		GsButton b = new GsButton(B04Sections_012.this);
		b.setId(R.id.btnUseWp);
		b.setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.btnContainer)).addView(b);
		registerForContextMenu(b);
		b.showContextMenu();
	}
	
	/**
	 * Ignores both arguments and returns the cost set by the last exit pressed, which is 0 before
	 * any exit is pressed.
	 */
	@Override
	public int getLostWillpowerSpecialCases(int whichButton, int with) {
		return wpLimit;
	}

	int wpLimit = 0;
	/** The exit that opened the willpower menu; its section is the one reached. */
	int chosenExit = 0;
	@Override
	protected void afterUsingWillpowerEveryStep(int which) {
		if(which==113 || which==129){
			enqueueWillpowerLost= wpLimit;
		}
		// Endurance costs twice the limit: 4 after exit 0 and 8 after exit 2.
		if(which==114 || which==130){
			enqueueEnduranceLost = wpLimit * 2;
		}
		if(which==115 || which==131){
			enqueueObjectLost = 29;
		}
		// The flag is set for every choice, including one that matches none of the three pairs.
		GreyStar.setFlag("B04_LAUNCHED_SPELL_INVULNERABILITY", true);
		handleTheClicks(exites.get(chosenExit).nextSection);
	}
}
