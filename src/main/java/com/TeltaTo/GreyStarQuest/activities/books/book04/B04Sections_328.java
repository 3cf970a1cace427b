/*
 * Turns a click on exit 0 into a choice of three ways to teleport, offered in a context menu on a
 * hidden button. The Temeris potion costs the potion and goes straight to exit 0's target.
 * Thaumaturgy and moonstone set wpLimit to 2 or 4 and open a second context menu on a hidden
 * use-willpower button. After that step, afterUsingWillpowerEveryStep queues the chosen cost and
 * moves on. The shared wpLimit field carries the cost between these calls.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_328 extends NormalNumberedSection {
	
	/**
	 * Menu item ids for the three teleport options; each option also gets its own click listener.
	 */
	public static final int TLPRT_BY_TEMERIS = 145;
	public static final int TLPRT_BY_THAUMATURGY = 146;
	public static final int TLPRT_BY_MOONSTONE = 147;
	
	/**
	 * Stays 0 until the thaumaturgy or moonstone option sets it. getLostWillpowerSpecialCases and
	 * the payment step both read it.
	 */
	int wpLimit = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(this.exites.size()>0) {
			this.exites.get(0).setOnPreClickRunnable(new Runnable() {
				
				@Override
				public void run() {
					// Sets stopExecution on exit 0. In this class, navigation happens through the
					// handleTheClicks calls in the menu listeners.
					B04Sections_328.this.exites.get(0).stopExecution = true;
					
					// The button is GONE and only anchors a context menu. A new one is added to
					// the container each time exit 0 is pressed.
					GsButton btnTeleport = new GsButton(B04Sections_328.this);
					btnTeleport.setId(R.id.b04s328BtnTeleport);
					btnTeleport.setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.btnContainer)).addView(btnTeleport);
					
					B04Sections_328.this.registerForContextMenu(btnTeleport);
					btnTeleport.showContextMenu();
				}
			});
		}
		
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if(v.getId()==R.id.b04s328BtnTeleport) {
			menu.setHeaderTitle("Teleportation");
			MenuItem menuTemeris = menu.add(0, B04Sections_328.TLPRT_BY_TEMERIS, 0, "Use Temeris Potion");
			MenuItem menuThaumaturgy = menu.add(1, B04Sections_328.TLPRT_BY_THAUMATURGY, 1, "Use Thaumaturgy Power");
			MenuItem menuMoonstone = menu.add(2, B04Sections_328.TLPRT_BY_MOONSTONE, 2, "Use Moonstone");
			
			// Missing options are disabled rather than removed. Moonstone is offered if either of
			// the two moonstone objects is held.
			if(!GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_TEMERIS_POTION))
				menuTemeris.setEnabled(false);
			if(!GreyStar.hasPower(GreyStar.PWR_H_THAUMATURGY))
				menuThaumaturgy.setEnabled(false);
			if((!GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_MOONSTONE_HANDS)) && (!GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_B04_MOONSTONE_BP)))
				menuMoonstone.setEnabled(false);
			
			menuTemeris.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					//dequeue ad aggiungio un oggetto alla coda
					B04Sections_328.this.enqueueObjectLost = 72;
					// The potion path queues object loss 72, removes one potion and goes directly
					// to exit 0's next section, with no willpower step.
					GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B04_TEMERIS_POTION);
					handleTheClicks(((GsButton)exites.get(0)).nextSection);
					return true;
				}
			});
			
			menuThaumaturgy.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					menu.close();
					// Thaumaturgy sets a cost of 2. The moonstone listener below is the same
					// except that it sets 4.
					overrideUsingTaramaSeeds = true;
					wpLimit = 2;
					GsButton btnUseWP = new GsButton(B04Sections_328.this);
					btnUseWP.setId(R.id.btnUseWp);
					btnUseWP.setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.btnContainer)).addView(btnUseWP);
					registerForContextMenu(btnUseWP);
					btnUseWP.showContextMenu();
					return true;
				}
			});
			
			menuMoonstone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					menu.close();
					overrideUsingTaramaSeeds = true;
					wpLimit = 4;
					GsButton btnUseWP = new GsButton(B04Sections_328.this);
					btnUseWP.setId(R.id.btnUseWp);
					btnUseWP.setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.btnContainer)).addView(btnUseWP);
					registerForContextMenu(btnUseWP);
					btnUseWP.showContextMenu();
					return true;
				}
			});
		}
	}
	
	@Override
	public int getLostWillpowerSpecialCases(int goToSection, int choosenButton) {
		// Returns the cost from the last menu choice whatever the section or button, or 0 if none
		// was picked.
		return wpLimit;
	}
	
	
	@Override
	protected void afterUsingWillpowerEveryStep(int stepId) {
		
		// Each pair of step ids picks one payment: willpower equal to wpLimit, endurance at twice
		// it (4 gives 8), or a Tarama seed.
		if((stepId==113)||(stepId==129))
			this.enqueueWillpowerLost = wpLimit;
		if((stepId==114)||(stepId==130))
			this.enqueueEnduranceLost = wpLimit*2;
		if((stepId==115)||(stepId==131)) {
			this.enqueueObjectLost = 29;
		}
		// Each recognised step queues its cost before this navigation to exit 0's target. Any
		// other step id navigates without a cost.
		this.handleTheClicks(this.exites.get(0).nextSection);
	}
	
}
