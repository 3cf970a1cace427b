/*
 * Debug version of the looting screen: it offers every object from mainDB as loot and lets the
 * player drop carried items after confirming. extractLootableObjects wraps each database object in
 * a DB_Loot, appends it to the inherited theLoots list, and builds one clickable entry per loot
 * that routes to handleGenericObjectPickup. The three typed pickup overrides delegate to the
 * parent and append the object to theLoots only when it reports success. loadObjects rebuilds the
 * four inventory containers from mainDB. Each entry's confirmation dialog calls the matching
 * put-down handler and then loadObjects again.
 */
package com.TeltaTo.GreyStarQuest.activities.debugging;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Loot;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.ClickableTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.LootingWindow;

public class AddObjectWindow extends LootingWindow {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void extractLootableObjects(){
		// When mainDB is null nothing is added, but the loop below still builds buttons for
		// whatever theLoots already holds.
		if(mainDB!=null){
			for(final DB_Object object : mainDB.extractAllObjects()){
				theLoots.add(new DB_Loot(object));			
			}
		}

		// The loop walks all of theLoots, not just the objects appended above, so any entries
		// already in the list also get a button.
		for(final DB_Loot theLoot : theLoots){
			final ClickableTextView btnObj = new ClickableTextView(this, true);
			GsTxtTextView.assignStyleToClickableLoot(this, btnObj, true);

			// The label puts the id before the name; an object with id 5 named X reads "5 - X".
			btnObj.setText(theLoot.getId()+" - "+theLoot.getName());
			btnObj.setGravity(Gravity.CENTER);
			// whichLoot carries the loot itself, and isALoot is set only on these entries; the
			// inventory entries built in loadObjects carry whichLoot alone.
			btnObj.setTag(R.id.whichLoot, theLoot);
			btnObj.setTag(R.id.isALoot, true);
			registerForContextMenu(btnObj);
			((LinearLayout)findViewById(R.id.containerLoots)).addView(btnObj, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// theLoot is final and captured per iteration, so each button passes its own loot to
			// handleGenericObjectPickup.
			btnObj.setOnClickListener(new Runnable() {
				@Override
				public void run() {
					handleGenericObjectPickup(theLoot);
				}
			});
		}
	}


	/**
	 * Pickup overrides: every successfully picked object is also added
	 * back to the list of lootable objects.
	 */
	@Override
	public boolean handleBackpackObjectPickup(DB_Loot obj) {
		boolean result = super.handleBackpackObjectPickup(obj);
		if(result)
			theLoots.add(obj);
		return result;
	}

	@Override
	public boolean handleWeaponObjectPickup(DB_Loot obj) {
		boolean result = super.handleWeaponObjectPickup(obj);
		if(result)
			theLoots.add(obj);
		return result;
	}

	@Override
	public boolean handleSpecialObjectPickup(DB_Loot obj) {
		boolean result = super.handleSpecialObjectPickup(obj);
		if(result)
			theLoots.add(obj);
		return result;
	}


	/**
	 * Starts by emptying all four containers, so repeated calls replace the entries instead of
	 * piling them up. When mainDB is null the containers stay empty and only the nobles label is
	 * updated.
	 */
	@Override
	public void loadObjects() {
		// Clear containers
		((LinearLayout) findViewById(R.id.containerBackpack)).removeAllViews();
		((LinearLayout) findViewById(R.id.containerWeapons)).removeAllViews();
		((LinearLayout) findViewById(R.id.containerSpecials)).removeAllViews();
		((LinearLayout) findViewById(R.id.containerHerbPouch)).removeAllViews();


		/* Backpack. Add loaded objects */
		if (mainDB != null) {
			for (final DB_Object bpObject : mainDB.extractObjects(GreyStar.getBPString())) {
				// Backpack objects with id 1 get no entry.
				if (bpObject.getId() != 1) {
					ClickableTextView tw = new ClickableTextView(this, true);
					tw.setText(bpObject.getName());
					tw.setGravity(Gravity.CENTER);
					tw.setTag(R.id.whichLoot, bpObject);
					registerForContextMenu(tw);

					((LinearLayout) findViewById(R.id.containerBackpack)).addView(tw, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

					// A click only opens a confirmation. OK puts the object down and rebuilds the
					// lists, while NO has a null listener and just closes the dialog.
					tw.setOnClickListener(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(
									tw.getContext())
									.setIcon(R.drawable.icon)
									.setTitle(
											getResources()
													.getString(
															R.string.CONFIRM_OBJECT_ELIMINATION_TITLE))
									.setMessage(
											getResources()
													.getString(
															R.string.CONFIRM_OBJECT_ELIMINATION))
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													handleBackpackObjectPutdown(bpObject);
													// Re-running loadObjects refills every container
													// from mainDB, so the lists show the state after the
													// put-down.
													loadObjects();
												}
											}).setNegativeButton("NO", null).show();
						}
					});
				}
			}


			/* Weapons */
			for (final DB_Object wpObject : mainDB.extractObjects(GreyStar.getWeaponsString())) {
				ClickableTextView tw = new ClickableTextView(this, true);
				tw.setText(wpObject.getName());
				tw.setGravity(Gravity.CENTER);
				tw.setTag(R.id.whichLoot, wpObject);
				registerForContextMenu(tw);
				((LinearLayout) findViewById(R.id.containerWeapons)).addView(tw, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				tw.setOnClickListener(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(
								tw.getContext())
								.setIcon(R.drawable.icon)
								.setTitle(
										getResources()
												.getString(
														R.string.CONFIRM_WEAPON_ELIMINATION_TITLE))
								.setMessage(
										getResources().getString(
												R.string.CONFIRM_WEAPON_ELIMINATION))
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												handleWeaponObjectPutdown(wpObject);
												loadObjects();
											}
										}).setNegativeButton("NO", null).show();
					}
				});
			}


			/* Special Objs */
			for (final DB_Object spObject : mainDB.extractObjects(GreyStar.getSpObjsString())) {
				ClickableTextView tw = new ClickableTextView(this, true);
				tw.setText(spObject.getName());
				tw.setGravity(Gravity.CENTER);
				tw.setTag(R.id.whichLoot, spObject);
				registerForContextMenu(tw);

				((LinearLayout) findViewById(R.id.containerSpecials)).addView(tw, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				tw.setOnClickListener(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(
								tw.getContext())
								.setIcon(R.drawable.icon)
								.setTitle(
										getResources()
												.getString(
														R.string.CONFIRM_OBJECT_ELIMINATION_TITLE))
								.setMessage(
										getResources()
												.getString(
														R.string.CONFIRM_OBJECT_ELIMINATION))
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												handleSpecialObjectPutdown(spObject);
												loadObjects();
											}
										}).setNegativeButton("NO", null).show();
					}
				});
			}


			/* Herbpouch */
			for (final DB_Object object : mainDB.extractObjects(GreyStar.getHPString())) {
				// Herb pouch objects with id 11 get no entry.
				if (object.getId() != 11) {
					ClickableTextView tw = new ClickableTextView(this, true);
					tw.setText(object.getName());
					tw.setGravity(Gravity.CENTER);
					tw.setTag(R.id.whichLoot, object);
					registerForContextMenu(tw);

					((LinearLayout) findViewById(R.id.containerHerbPouch)).addView(tw, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					tw.setOnClickListener(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(
									tw.getContext())
									.setIcon(R.drawable.icon)
									.setTitle(
											getResources()
													.getString(
															R.string.CONFIRM_OBJECT_ELIMINATION_TITLE))
									.setMessage(
											getResources()
													.getString(
															R.string.CONFIRM_OBJECT_ELIMINATION))
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													handleHerbpouchObjectPutdown(object);
													loadObjects();
												}
											}).setNegativeButton("NO", null).show();
						}
					});
				}
			}
		}

		/* Hide Nobles card if no nobles */
		if(GreyStar.getNobles() ==0){
			findViewById(R.id.lblNobles).setVisibility(View.GONE);
		}else{
			findViewById(R.id.lblNobles).setVisibility(View.VISIBLE);
		}

		/* Show Nobles count */
		((TextView) findViewById(R.id.lblNobles)).setText(getResources().getString(R.string.NOBLES) + ": "+ GreyStar.getNobles());
	}

}
