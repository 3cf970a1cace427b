/*
 * Lets the player move loot between the current level and their inventory. At startup,
 * extractLootableObjects fills theLoots from the database for the current level, adding book- and
 * level-specific items, and loadObjects then draws the five containers from GreyStar's inventory
 * strings and from theLoots. Every pickup, putdown or use changes GreyStar's inventory and
 * theLoots, then calls loadObjects again, which wipes and rebuilds all containers. theLoots and
 * the counter choicesMade are the state shared by these handlers. The options menu switches the
 * panel layout between vertical and horizontal and saves the choice in GreyStar.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Loot;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object.ObjectType;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_WP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.UI.ClickableTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.util.ArrayList;

/**
 * One activity instance holds one level's loot list in memory; items dropped here go into theLoots
 * and are only shown while this activity lives.
 */
public class LootingWindow extends SimpleActionBarActivity 
{
	//Utils
	protected GsDataBase mainDB;
	
	//GFX Elements
	Menu optMenu;
	
	//Resources
	protected ArrayList<DB_Loot> theLoots=new ArrayList<DB_Loot>();
	/**
	 * choicesMade counts successful pickups of non-currency loot and is never decremented by
	 * putdowns; maxLoots caps it only through the style flag passed in loadObjects.
	 */
	private int maxLoots=0, choicesMade=0;
	
	//Static Constant Variables
	private static final int ID_OBJ_DESCRIPTION=17, ID_OBJ_USE=19, ID_OBJ_DELETE=21, ID_OBJ_PICK_UP=23;
    /**
     * Options-menu item ids for the two layout toggles; they differ from the context-menu ids
     * above, so onOptionsItemSelected can tell them apart by id alone.
     */
    private static final int SET_LAY_VERT=117, SET_LAY_HORIZ=119;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// These layout, background and subtitle settings are assigned before super.onCreate is
		// called.
		selectResLayout=R.layout.b_looting_window;
		selectResBackground=R.drawable.looting_window;
		showBookInSubTtl=false;
		super.onCreate(savedInstanceState);
		
		// mainDB must be set before extractLootableObjects runs, because that method only loads
		// the level's standard loot when mainDB is non-null.
		mainDB=GsDataBase.getInstance(getApplicationContext());
		// With maxLoots at 9999, choicesMade < maxLoots stays true until 9999 pickups have been
		// made, so every loot is drawn with the same style flag.
		choicesMade=0; maxLoots=9999;
		
		// Replaces theLoots with the current level's database loot, then appends special cases:
		// stolen nobles (book 1, level 71), stolen possessions (book 1, levels 221 and 245), and
		// the special Kazim stone swapped for its backpack version (book 1, level 221). It also
		// adds abandoned backpack items (book 3, level 278) and confiscated weapons (book 3, level
		// 182), where the wizard staff is added only when it is not already owned.
		extractLootableObjects();
		// loadObjects writes each container label with its count and capacity (8 backpack, 2
		// weapons, 8 herb pouch) and rebinds the label toggles. It then empties the five
		// containers, rebuilds them from the inventory strings and theLoots, and shows the nobles
		// line only when nobles are above zero.
		loadObjects();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenuInfo menuInfo)
	{
		// The cast holds because the only views registered for a context menu are the
		// ClickableTextViews built in loadObjects.
		final ClickableTextView theTW=(ClickableTextView) v;
		
		//Get the object involved!
		final String theDescription; 
		final DB_Loot theLoot;
		final DB_Object theObject;
		// Only loot views carry the isALoot tag (set in loadObjects), so it decides whether
		// whichLoot holds a DB_Loot or a DB_Object. Exactly one of theLoot and theObject is
		// non-null, and the later branches test the same tag before using either one.
		if(theTW.getTag(R.id.isALoot)!=null){ theLoot=(DB_Loot)theTW.getTag(R.id.whichLoot); theDescription=theLoot.getDescription(); theObject=null; }
		else{ theObject=(DB_Object)theTW.getTag(R.id.whichLoot); theDescription=theObject.getDescription(); theLoot=null; }
		
		// The item's displayed name becomes the menu header and the title of every dialog opened
		// from this menu.
		menu.setHeaderTitle(theTW.getText());
	    // The order values 1, 2 and 3 put Description first, the optional Use second, and Pick Up
	    // or Delete last.
	    menu.add(0, ID_OBJ_DESCRIPTION, 1, R.string.OBJ_DESCRIPTION).setOnMenuItemClickListener( new OnMenuItemClickListener()
	    {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// A null listener on the OK button makes it simply dismiss the dialog.
				AlertDialog.Builder builder=new AlertDialog.Builder(LootingWindow.this).setIcon(R.drawable.icon).setMessage(theDescription).setTitle(theTW.getText()).setPositiveButton("OK", null);
				
				//If it's a loot add the Pick Up option, otherwise add the Delete option
				if(theTW.getTag(R.id.isALoot)!=null) builder.setNeutralButton(R.string.OBJ_PICK_UP, new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){ handleGenericObjectPickup(theLoot); }});
				else builder.setNeutralButton(R.string.OBJ_DELETE, new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di, int which) { new AlertDialog.Builder(LootingWindow.this).setIcon(R.drawable.icon).setTitle(theTW.getText()).setMessage(R.string.CONFIRM_OBJECT_ELIMINATION).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ if(theObject.getObjectType().is(ObjectType.SPECIAL)) handleSpecialObjectPutdown(theObject); else if(theObject.getObjectType().is(ObjectType.WEAPON)) handleWeaponObjectPutdown(theObject); else if(theObject.getObjectType().is(ObjectType.HERB_POUCH)) handleHerbpouchObjectPutdown(theObject); else handleBackpackObjectPutdown(theObject); loadObjects(); }}).setNegativeButton("NO", null).show(); }  });
				// The neutral button added just above gives the same Pick Up or Delete action from
				// inside the description dialog. Its delete path uses the same type dispatch as
				// the Delete item below.
				builder.show(); 
				// Returning false leaves the click unconsumed, so Android continues its normal
				// menu-item dispatch after the dialog is shown.
				return false; 
			}
		} );
	    // Use is offered only for inventory objects, never loot, and only when the object reports
	    // itself usable.
	    if(theTW.getTag(R.id.isALoot)==null&&theObject.isUsable()) menu.add(0, ID_OBJ_USE, 2, R.string.OBJ_USE).setOnMenuItemClickListener( new OnMenuItemClickListener()
	    {
			// On confirmation, handleBackpackObjectUse removes the object from the herb pouch when
			// its type is HERB_POUCH, and from the backpack otherwise. It then calls use(this),
			// and loadObjects redraws the changed inventory.
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Using an object removes it from its backpack or herb pouch. It does not return to
				// the loots.
				new AlertDialog.Builder(LootingWindow.this).setIcon(R.drawable.icon).setTitle(theTW.getText()).setMessage(R.string.CONFIRM_OBJECT_USE).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ handleBackpackObjectUse(theObject); loadObjects(); }}).setNegativeButton("NO", null).show();
				return false; 
			}
		} );
	    // Loot views get Pick Up in slot 3; inventory views get Delete in the same slot instead.
	    if(theTW.getTag(R.id.isALoot)!=null) menu.add(0, ID_OBJ_PICK_UP, 3, R.string.OBJ_PICK_UP).setOnMenuItemClickListener( new OnMenuItemClickListener()
	    {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// handleGenericObjectPickup adds nobles straight to GreyStar and drops the loot
				// without touching choicesMade. Other loot is dispatched by type to the special,
				// weapon, herb-pouch or backpack handler, and the view is redrawn only when that
				// handler returns true.
				handleGenericObjectPickup(theLoot);
				return false; 
			}
		} );
	    else menu.add(0, ID_OBJ_DELETE, 3, R.string.OBJ_DELETE).setOnMenuItemClickListener( new OnMenuItemClickListener()
	    {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Deletion only runs after the player confirms with OK; NO closes the dialog and
				// leaves the inventory unchanged.
				new AlertDialog.Builder(LootingWindow.this).setIcon(R.drawable.icon).setTitle(theTW.getText()).setMessage(R.string.CONFIRM_OBJECT_ELIMINATION).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ 
					// The type checks run in order SPECIAL, WEAPON, HERB_POUCH, so any other type
					// falls through to the backpack putdown. Each putdown only changes data, so
					// loadObjects follows to redraw.
					if(theObject.getObjectType().is(ObjectType.SPECIAL)) 		handleSpecialObjectPutdown(theObject); 
				else if(theObject.getObjectType().is(ObjectType.WEAPON)) 		handleWeaponObjectPutdown(theObject); 
				else if(theObject.getObjectType().is(ObjectType.HERB_POUCH)) 	handleHerbpouchObjectPutdown(theObject); 
				else 															handleBackpackObjectPutdown(theObject); loadObjects(); }}).setNegativeButton("NO", null).show();
				return false; 
			}
		} );
		// The menu items are added before the superclass hook runs.
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	//Object Pickup (Generic Abstraction - Also Nobles)
	public void handleGenericObjectPickup(DB_Loot theLoot){ if(theLoot.getId()==GreyStar.OBJECTS.OBJ_NOBLES){ GreyStar.addNobles(theLoot.getQuantity()); theLoots.remove(theLoot); loadObjects(); } else{ if(theLoot.getObjectType().is(ObjectType.SPECIAL)) { if(handleSpecialObjectPickup(theLoot)) loadObjects(); } else if(theLoot.getObjectType().is(ObjectType.WEAPON)) { if(handleWeaponObjectPickup(theLoot)) loadObjects(); } else if(theLoot.getObjectType().is(ObjectType.HERB_POUCH)) { if(handleHerbpouchObjectPickup(theLoot)) loadObjects(); } else { if(handleBackpackObjectPickup(theLoot)) loadObjects(); }} }
	//Object Pickup (Backpack)
	public boolean handleBackpackObjectPickup(DB_Loot theLoot) 
	{
		// Both OK and BACKPACK_ADDED_OK count as success: the loot leaves theLoots and choicesMade
		// rises. A toast appears only when the backpack itself was added, and the view is redrawn
		// here before returning true.
		ADD_OBJECTS_RESULT result=GreyStar.addItem(theLoot); if(result==ADD_BP_OBJECTS.OK||result==ADD_BP_OBJECTS.BACKPACK_ADDED_OK) { choicesMade++; theLoots.remove(theLoot); if(result==ADD_BP_OBJECTS.BACKPACK_ADDED_OK) Toast.makeText(getApplicationContext(), getResources().getString(R.string.ADDED_BACKPACK), Toast.LENGTH_SHORT).show(); loadObjects(); return true; }
		else if(result==ADD_BP_OBJECTS.NO_SPACE)			Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOO_MUCH_BP_OBJECTS), Toast.LENGTH_SHORT).show();
		else if(result==ADD_BP_OBJECTS.NO_BACKPACK)			Toast.makeText(getApplicationContext(), getResources().getString(R.string.NO_BACKPACK_TO_STORE_ITEMS), Toast.LENGTH_SHORT).show();
		else if(result==ADD_BP_OBJECTS.ALREADY_HAS_BACKPACK)Toast.makeText(getApplicationContext(), getResources().getString(R.string.ALREADY_POSSESSES_BACKPACK), Toast.LENGTH_SHORT).show();
		// Any failure leaves theLoots and choicesMade unchanged; NO_SPACE, NO_BACKPACK and
		// ALREADY_HAS_BACKPACK each show their own toast first.
		return false;
	}
	//Object Pickup (Weapon)
	public boolean handleWeaponObjectPickup(DB_Loot theLoot) 
	{ 
		// Only ADD_WP_OBJECTS.OK counts as success; any other result, not only a full weapon slot,
		// shows the too-many-weapons toast and keeps the loot.
		if(GreyStar.addWeapon(theLoot)==ADD_WP_OBJECTS.OK){ theLoots.remove(theLoot); choicesMade++; return true; } else	Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOO_MUCH_WEAPONS), Toast.LENGTH_SHORT).show();
		return false; 
	}
	//Object Pickup (Special Object)
	public boolean handleSpecialObjectPickup(DB_Loot theLoot) 
	{ 
		// As with weapons, any result other than OK is reported with the single
		// too-many-special-objects toast.
		if(GreyStar.addSpecialObject(theLoot)==ADD_SP_OBJECTS.OK){ theLoots.remove(theLoot); choicesMade++; return true; } else	Toast.makeText(getApplicationContext(), R.string.TOO_MUCH_SPECIAL_OBJECTS         , Toast.LENGTH_SHORT).show();
		return false; 
	}
	//Object Pickup (Herb Pouch)
	public boolean handleHerbpouchObjectPickup(DB_Loot theLoot) 
	{ 
		// addItem returns either herb-pouch or backpack codes for herb-pouch loot. Both HP OK
		// codes count as success, and a backpack OK is also a success but with a toast saying the
		// item went into the backpack. Backpack NO_SPACE and NO_BACKPACK get combined
		// backpack-and-pouch messages.
		ADD_OBJECTS_RESULT result=GreyStar.addItem(theLoot); if(result==ADD_HP_OBJECTS.OK||result==ADD_HP_OBJECTS.HERBPOUCH_ADDED_OK) { theLoots.remove(theLoot); choicesMade++; return true; }
		else if(result==ADD_HP_OBJECTS.ALREADY_HAS_HERBPOUCH)Toast.makeText(getApplicationContext(), getResources().getString(R.string.ALREADY_POSSESSES_HERBPOUCH), Toast.LENGTH_SHORT).show();
		else if(result==ADD_BP_OBJECTS.OK)					{ Toast.makeText(getApplicationContext(), getResources().getString(R.string.HP_ITEM_STORED_IN_BP), Toast.LENGTH_SHORT).show(); theLoots.remove(theLoot); choicesMade++; return true; }
		else if(result==ADD_BP_OBJECTS.NO_SPACE)			Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOO_MUCH_BP_AND_HP_OBJECTS), Toast.LENGTH_SHORT).show();
		else if(result==ADD_BP_OBJECTS.NO_BACKPACK)			Toast.makeText(getApplicationContext(), getResources().getString(R.string.NO_BACKPACK_OR_HERBPOUCH_TO_STORE_ITEMS), Toast.LENGTH_SHORT).show();
		return false; 
	}

	//Object Putdown (Backpack)
	public void handleBackpackObjectPutdown(DB_Object theObject) 
	{
		// Each putdown removes the object from its inventory slot by getInventoryPosition and
		// wraps it as a new DB_Loot at the end of theLoots. choicesMade is not decremented, and
		// the caller must call loadObjects to show the change.
		GreyStar.removeBPItemAt(theObject.getInventoryPosition()); theLoots.add(new DB_Loot(theObject));  
	}
	//Object Putdown (Weapon)
	public void handleWeaponObjectPutdown(DB_Object theObject) 
	{
		GreyStar.removeWeaponAt(theObject.getInventoryPosition()); theLoots.add(new DB_Loot(theObject));
	}
	//Object Putdown (Special Object)
	public void handleSpecialObjectPutdown(DB_Object theObject) 
	{
		// An object that is not deletable is only reported with a toast; it stays in inventory and
		// nothing is added to theLoots.
		if(!theObject.isDeletable()) Toast.makeText(getApplicationContext(), R.string.CANNOT_DISCARD_OBJECT, Toast.LENGTH_SHORT).show();
		else { GreyStar.removeSpecialObjectAt(theObject.getInventoryPosition()); theLoots.add(new DB_Loot(theObject)); }
	}
	//Object Putdown (Herb Pouch)
	public void handleHerbpouchObjectPutdown(DB_Object theObject) 
	{
		// Herb-pouch items go back to the loot list the same way as backpack items, removed by
		// their pouch position.
		GreyStar.removeHPItemAt(theObject.getInventoryPosition()); theLoots.add(new DB_Loot(theObject));
	}
	
	//Object Use (Backpack or Herb Pouch)
	public void handleBackpackObjectUse(DB_Object theObject) { if(theObject.getObjectType().is(ObjectType.HERB_POUCH)) GreyStar.removeHPItemAt(theObject.getInventoryPosition()); else GreyStar.removeBPItemAt(theObject.getInventoryPosition()); theObject.use(this); }
	
	
	
	//Level Data Creation
	public void extractLootableObjects()
	{
		//Standard Object Extraction
		if(mainDB!=null) theLoots=mainDB.extractLoots(GreyStar.getCurrentLevel());
		
		//Nobles stolen on a previous level
		if(GreyStar.getCurrentBook()==1&&GreyStar.getCurrentLevel()==71) theLoots.add(DB_Loot.createCurrency(21, "Nobles", GreyStar.getB01S133StolenNobles()));
		
		//Possession Stolen on previous level(s)
		if(GreyStar.getCurrentBook()==1&&(GreyStar.getCurrentLevel()==221||GreyStar.getCurrentLevel()==245)) for(DB_Object tempLoot:mainDB.extractObjects(GreyStar.getB01S300S311StolenPossessions())) theLoots.add(new DB_Loot(tempLoot));
		
		//The special Kazim stone is exchanged for the backpack one
		if(GreyStar.getCurrentBook()==1&&GreyStar.getCurrentLevel()==221&&GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KAZIM_STONE_SP)) { GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_KAZIM_STONE_SP); theLoots.add(new DB_Loot(mainDB.extractObject(GreyStar.OBJECTS.OBJ_KAZIM_STONE_BP))); }
		
		//Previously abandoned backpack items
		if(GreyStar.getCurrentBook()==3&&GreyStar.getCurrentLevel()==278) for(DB_Object tempLoot:mainDB.extractObjects(GreyStar.getB03s344AbandonedBpItems())) theLoots.add(new DB_Loot(tempLoot));
		
		//Previously confiscated weapons (the wizard staff only if not already owned)
		if(GreyStar.getCurrentBook()==3&&GreyStar.getCurrentLevel()==182) for(DB_Object tempLoot:mainDB.extractObjects(GreyStar.getB03s191ConfiscatedWeapons())) { if(tempLoot.getId()!=GreyStar.OBJECTS.OBJ_WIZARD_STAFF) theLoots.add(new DB_Loot(tempLoot)); else if(!GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF)) theLoots.add(new DB_Loot(tempLoot)); }
	}
	
	//GUI functions
	public void loadObjects()
	{
		//Set the names for the object container labels
		((TextView)findViewById(R.id.lblBackpack)). setText(getResources().getString(R.string.BACKPACK  , GreyStar.getBPCount(), 8));
		((TextView)findViewById(R.id.lblWeapons)). setText(getResources().getString(R.string.WEAPONS   , GreyStar.getWeaponsCount(), 2));
		((TextView)findViewById(R.id.lblSpecials)).setText(getResources().getString(R.string.SPECIALS));
		((TextView)findViewById(R.id.lblHerbPouch)).setText(getResources().getString(R.string.HERB_POUCH,GreyStar.getHPCount(), 8));
		
		//Set the Visibility behavior for the Backpack Object Container Label!
		findViewById(R.id.lblBackpack).setOnClickListener(new View.OnClickListener(){ public void onClick(View v)
		{ 
			// Each label toggles its own container between GONE and VISIBLE. The closed state gets
			// a translucent grey background and the _CLOSED text, and reopening restores a
			// transparent background and the counted text. These listeners are replaced every time
			// loadObjects runs.
			if(findViewById(R.id.containerBackpack).getVisibility()==View.GONE)
			{
				findViewById(R.id.containerBackpack).setVisibility(View.VISIBLE);
				// 0x00000000 is fully transparent, which clears the grey set while the container
				// was closed.
				findViewById(R.id.lblBackpack).setBackgroundColor(0x00000000);
				((TextView)findViewById(R.id.lblBackpack)).setText(getResources().getString(R.string.BACKPACK,GreyStar.getBPCount(), 8));
			}
			else 
			{
				findViewById(R.id.containerBackpack).setVisibility(View.GONE);
				findViewById(R.id.lblBackpack).setBackgroundColor(Color.parseColor("#55CCCCCC"));
				((TextView)findViewById(R.id.lblBackpack)).setText(getResources().getString(R.string.BACKPACK_CLOSED,GreyStar.getBPCount(), 8));
			}
		} });
		//Set the Visibility behavior for the Weapons Object Container Label!
		findViewById(R.id.lblWeapons).setOnClickListener(new View.OnClickListener(){ public void onClick(View v)
		{ 
			if(findViewById(R.id.containerWeapons).getVisibility()==View.GONE)
			{
				findViewById(R.id.containerWeapons).setVisibility(View.VISIBLE);
				findViewById(R.id.lblWeapons).setBackgroundColor(0x00000000);
				((TextView)findViewById(R.id.lblWeapons)).setText(getResources().getString(R.string.WEAPONS,GreyStar.getWeaponsCount(), 2));
			}
			else
			{
				findViewById(R.id.containerWeapons).setVisibility(View.GONE);
				findViewById(R.id.lblWeapons).setBackgroundColor(Color.parseColor("#55CCCCCC"));
				((TextView)findViewById(R.id.lblWeapons)).setText(getResources().getString(R.string.WEAPONS_CLOSED,GreyStar.getWeaponsCount(), 2));
			}
		} });
		//Set the Visibility behavior for the Special Objects Container Label!
		findViewById(R.id.lblSpecials).setOnClickListener(new View.OnClickListener(){ public void onClick(View v)
		{ 
			if(findViewById(R.id.containerSpecials).getVisibility()==View.GONE)
			{
				findViewById(R.id.containerSpecials).setVisibility(View.VISIBLE);
				findViewById(R.id.lblSpecials).setBackgroundColor(0x00000000);
				((TextView)findViewById(R.id.lblSpecials)).setText(R.string.SPECIALS);
			}
			else
			{
				findViewById(R.id.containerSpecials).setVisibility(View.GONE);
				findViewById(R.id.lblSpecials).setBackgroundColor(Color.parseColor("#55CCCCCC"));
				((TextView)findViewById(R.id.lblSpecials)).setText(R.string.SPECIALS_CLOSED);
			}
		} });
		//Set the Visibility behavior for the HerbPouch Container Label!
		findViewById(R.id.lblHerbPouch).setOnClickListener(new View.OnClickListener(){ public void onClick(View v)
		{ 
			if(findViewById(R.id.containerHerbPouch).getVisibility()==View.GONE)
			{
				findViewById(R.id.containerHerbPouch).setVisibility(View.VISIBLE);
				findViewById(R.id.lblHerbPouch).setBackgroundColor(0x00000000);
				((TextView)findViewById(R.id.lblHerbPouch)).setText(getResources().getString(R.string.HERB_POUCH,GreyStar.getHPCount(), 8));
			}
			else 
			{
				findViewById(R.id.containerHerbPouch).setVisibility(View.GONE);
				findViewById(R.id.lblHerbPouch).setBackgroundColor(Color.parseColor("#55CCCCCC"));
				((TextView)findViewById(R.id.lblHerbPouch)).setText(getResources().getString(R.string.HERB_POUCH_CLOSED,GreyStar.getHPCount(), 8));
			}
		} });
		
		//Empty all the containers
		((LinearLayout) findViewById(R.id.containerBackpack)  ).removeAllViews();
		((LinearLayout) findViewById(R.id.containerWeapons)   ).removeAllViews();
		((LinearLayout) findViewById(R.id.containerSpecials)  ).removeAllViews();
		((LinearLayout) findViewById(R.id.containerHerbPouch) ).removeAllViews();
		((LinearLayout) findViewById(R.id.containerLoots)     ).removeAllViews();
		
		//Load up the item!
		if(mainDB!=null)
		{
			//The Backpack Objects (the backpack itself is skipped)
			for(final DB_Object bpObject:mainDB.extractObjects(GreyStar.getBPString()))
			if(bpObject.getId()!=GreyStar.OBJECTS.OBJ_BACKPACK){
				// Each inventory view is a ClickableTextView built the same way: centered text,
				// the object stored under whichLoot, and registration for the shared context menu.
				ClickableTextView tw=new ClickableTextView(this, true);
				tw.setText(bpObject.getName());
				tw.setGravity(Gravity.CENTER);
				// No isALoot tag is set here, and that is how onCreateContextMenu recognises this
				// view as an inventory object.
				tw.setTag(R.id.whichLoot,bpObject);
				registerForContextMenu(tw);
				((LinearLayout) findViewById(R.id.containerBackpack)).addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// A tap asks for confirmation, then drops the object into theLoots through the
				// matching putdown handler and redraws.
				tw.setOnClickListener(new Runnable(){ public void run() {
					new AlertDialog.Builder(tw.getContext()).setIcon(R.drawable.icon).setTitle(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION_TITLE)).setMessage(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ handleBackpackObjectPutdown(bpObject); loadObjects(); }}).setNegativeButton("NO", null).show();
				} });
			}
			
			//The Weapons Objects
			for(final DB_Object wpObject:mainDB.extractObjects(GreyStar.getWeaponsString()))
			{
				ClickableTextView tw=new ClickableTextView(this, true);
				tw.setText(wpObject.getName());
				tw.setGravity(Gravity.CENTER);
				tw.setTag(R.id.whichLoot,wpObject);
				registerForContextMenu(tw);
				((LinearLayout) findViewById(R.id.containerWeapons)).addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tw.setOnClickListener(new Runnable(){ public void run() {
					new AlertDialog.Builder(tw.getContext()).setIcon(R.drawable.icon).setTitle(getResources().getString(R.string.CONFIRM_WEAPON_ELIMINATION_TITLE)).setMessage(getResources().getString(R.string.CONFIRM_WEAPON_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ handleWeaponObjectPutdown(wpObject); loadObjects(); }}).setNegativeButton("NO", null).show();
				} });
			}
			
			//The Specials Objects
			for(final DB_Object spObject:mainDB.extractObjects(GreyStar.getSpObjsString()))
			{
				ClickableTextView tw=new ClickableTextView(this, true);
				tw.setText(spObject.getName());
				tw.setGravity(Gravity.CENTER);
				tw.setTag(R.id.whichLoot,spObject);
				registerForContextMenu(tw);
				((LinearLayout) findViewById(R.id.containerSpecials)).addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tw.setOnClickListener(new Runnable(){ public void run() {
					new AlertDialog.Builder(tw.getContext()).setIcon(R.drawable.icon).setTitle(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION_TITLE)).setMessage(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ handleSpecialObjectPutdown(spObject); loadObjects(); }}).setNegativeButton("NO", null).show();
				} });
			}
			
			//The Herb Pouch Objects (the herb pouch itself is skipped)
			for(final DB_Object hpObject:mainDB.extractObjects(GreyStar.getHPString()))
			if(hpObject.getId()!=GreyStar.OBJECTS.OBJ_HERB_POUCH){
				ClickableTextView tw=new ClickableTextView(this, true);
				tw.setText(hpObject.getName());
				tw.setGravity(Gravity.CENTER);
				tw.setTag(R.id.whichLoot,hpObject);
				registerForContextMenu(tw);
				((LinearLayout) findViewById(R.id.containerHerbPouch)).addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tw.setOnClickListener(new Runnable(){ public void run() {
					new AlertDialog.Builder(tw.getContext()).setIcon(R.drawable.icon).setTitle(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION_TITLE)).setMessage(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface di,int i){ handleHerbpouchObjectPutdown(hpObject); loadObjects(); }}).setNegativeButton("NO", null).show();
				} });
			}
			
			//The Loots Objects
			for(final DB_Loot theLoot:theLoots)
			{
				ClickableTextView lootView=new ClickableTextView(this, true);
				// The style flag is choicesMade < maxLoots, computed fresh on each redraw, so the
				// loot styling can change as pickups are counted.
				GsTxtTextView.assignStyleToClickableLoot(this, lootView, choicesMade<maxLoots);
				lootView.setText(theLoot.getLootName());
				lootView.setGravity(Gravity.CENTER);
				lootView.setTag(R.id.whichLoot,theLoot);
				// This tag marks the view as loot for onCreateContextMenu; its value is never
				// read, only tested for null.
				lootView.setTag(R.id.isALoot,true);
				registerForContextMenu(lootView);
				((LinearLayout) findViewById(R.id.containerLoots)).addView(lootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// A plain tap picks the loot up directly, with no confirmation dialog, unlike taps
				// on inventory items.
				lootView.setOnClickListener(new Runnable(){ public void run(){ handleGenericObjectPickup(theLoot); } });
			}
		}
		
		//Hide/Display Nobles Text based on how much you have
		if(GreyStar.getNobles()==0) findViewById(R.id.lblNobles).setVisibility(View.GONE); else findViewById(R.id.lblNobles).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.lblNobles)).setText(getResources().getString(R.string.NOBLES)+" "+GreyStar.getNobles());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// optMenu must be stored before correctLayout runs below, because correctLayout shows and
		// hides items through it.
		optMenu=menu;
		MenuItem theHorItem=menu.add(0,SET_LAY_HORIZ,0,getResources().getString(R.string.LAY_HORIZ));
		MenuItem theVerItem=menu.add(0,SET_LAY_VERT, 0,getResources().getString(R.string.LAY_VERT ));
		theHorItem.setIcon(R.drawable.gsab_icon_lay_horiz);
		theVerItem.setIcon(R.drawable.gsab_icon_lay_vert );
		MenuItemCompat.setShowAsAction(theHorItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		MenuItemCompat.setShowAsAction(theVerItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		// A saved orientation of 0 means vertical; any other value means horizontal. Restoring it
		// here also hides whichever toggle item matches the current layout.
		if(GreyStar.getPreferredLootingOrientation()==0) correctLayout(false); else correctLayout(true);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// correctLayout dereferences optMenu, so the layout items are acted on only after
		// onCreateOptionsMenu has stored it.
		if(optMenu!=null)
		{
			if(item.getItemId()==SET_LAY_VERT) correctLayout(false);
			if(item.getItemId()==SET_LAY_HORIZ) correctLayout(true);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() { super.onDestroy(); }
	
	//Layout correction function
	private void correctLayout(boolean horizFlag)
	{
		// The separator's own LayoutParams are edited in place and reassigned at the end, so the
		// view picks up the new size and margins.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) findViewById(R.id.separator).getLayoutParams();
		if(horizFlag) 
		{
			// The choice is saved as 1 for horizontal, matching the test in onCreateOptionsMenu,
			// and only the toggle for the other orientation stays visible.
			GreyStar.setPreferredLootingOrientation(1);
			optMenu.findItem(SET_LAY_HORIZ).setVisible(false);
			optMenu.findItem(SET_LAY_VERT ).setVisible(true);
			
			
			((LinearLayout)findViewById(R.id.theSubParentLay)).setOrientation(LinearLayout.HORIZONTAL);
			// Side by side, the separator becomes a 1-pixel vertical line filling the height, with
			// 50-pixel margins left and right and none above or below.
			lp.width =1;	lp.height=LinearLayout.LayoutParams.MATCH_PARENT;
			lp.leftMargin=50;	lp.rightMargin=50; lp.topMargin=0; lp.bottomMargin=0;
		}
		else 
		{	
			GreyStar.setPreferredLootingOrientation(0);
			optMenu.findItem(SET_LAY_HORIZ).setVisible(true);
			optMenu.findItem(SET_LAY_VERT ).setVisible(false);
			
			((LinearLayout)findViewById(R.id.theSubParentLay)).setOrientation(LinearLayout.VERTICAL);
			// Stacked, the separator becomes a 1-pixel horizontal line across the full width, with
			// 50-pixel margins above and below instead.
			lp.width=LinearLayout.LayoutParams.MATCH_PARENT;	lp.height=1;
			lp.leftMargin=0; lp.rightMargin=0; lp.topMargin=50;	lp.bottomMargin=50;
		}
		// Reassigning the edited params applies the new separator size and margins.
		findViewById(R.id.separator).setLayoutParams(lp);
	}
}
