/*
 * Runs the start-of-book equipment screen. The character's inventory is prepared for the current
 * book and split into backpack, weapon, special-object and herb-pouch lists, shown beside a list
 * of extra objects the player may take. A pickup moves an entry from theLoots into the list for
 * its type after a capacity check. A putdown moves it back, wrapped in a new DB_Loot, and after
 * either one loadObjects rebuilds every row from the lists. choicesMade counts taken objects that
 * were not in the starting inventory and is capped by MAX_LOOTS, which depends on the book.
 * Nothing chosen here reaches the character until Proceed and the sage-advice OK, when each
 * inventory category is replaced by its list and the first section opens.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Loot;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Retrievers.GsClassesRetriever;
import com.TeltaTo.GreyStarQuest.Classes.UI.ClickableTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.util.ArrayList;

/**
 * The lists below are the screen's working copy of the inventory. Only the handle methods move
 * entries between them, and loadObjects only reads them.
 */
public class StartBookEquipment extends SimpleActionBarActivity {

    /**
     * Opened in onCreate and closed in onDestroy. Every list below is filled from it, and the null
     * checks in onCreate and in the Proceed handler skip all database work when it is null.
     */
    GsDataBase mainDB;

    /**
     * Objects on offer. They are loaded with an asterisk added to both names and flagged as not
     * belonging at start, so taking one counts toward MAX_LOOTS. Objects put down are added back
     * here as new DB_Loot wrappers.
     */
    ArrayList<DB_Loot> theLoots = new ArrayList<DB_Loot>();
    /**
     * Backpack contents, including the backpack entry itself. That is why getGsBPCount subtracts
     * one and why greystarCanAddBPItem looks for it before letting anything else in.
     */
    ArrayList<DB_Object> theBPs = new ArrayList<DB_Object>();
    /**
     * Weapons held; greystarCanAddWeapon caps this list at two entries, whatever their slots.
     */
    ArrayList<DB_Object>theWeapons= new ArrayList<DB_Object>();
    /**
     * Special objects; no capacity check applies to this list, only the MAX_LOOTS limit on loot.
     */
    ArrayList<DB_Object>theSpecials= new ArrayList<DB_Object>();
    /**
     * Herb-pouch contents, including the pouch entry, which greystarCanAddHPItem requires before
     * accepting anything else.
     */
    ArrayList<DB_Object>theHPs= new ArrayList<DB_Object>();

    /**
     * Item ids for the row context menu. ID_OBJ_DELETE is also given to the pick-up item on loot
     * rows; a row shows only one of the two.
     */
    private static final int ID_OBJ_DESCRIPTION =17;
    private static final int ID_OBJ_DELETE =21;

    /**
     * Number of taken loots that were not in the starting inventory. The pickup handlers raise it
     * and the putdown handlers lower it. It is compared with MAX_LOOTS before every pickup and
     * when loot rows are styled.
     */
    private int choicesMade=0;
    /**
     * Set in onCreate from the current book: 2 for books 2 and 3, 0 for book 4, and this default
     * of 1 otherwise. With 0 the test choicesMade < MAX_LOOTS never passes, so every pickup
     * attempt only shows the limit toast.
     */
    private int MAX_LOOTS=1;

    /**
     * Options menu ids for the two layout switches; only the switch for the orientation not in use
     * is visible.
     */
    private static final int SET_LAY_VERT=117;
    private static final int SET_LAY_HORIZ=119;
    /**
     * Set by correctLayout so that loadObjects picks the one-line or the two-line form of the
     * found-objects label.
     */
    private boolean isCurrentlyHorizontal=false;

    /**
     * Kept from onCreateOptionsMenu because correctLayout shows and hides its items through it.
     */
    Menu optMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // GreyStar is initialised before super.onCreate and before any other GreyStar call below.
        GreyStar.init(getApplicationContext());
        // Layout and background are chosen ahead of super.onCreate. The findViewById calls later
        // in this method need that layout to be in place once super.onCreate returns.
        selectResLayout=R.layout.b_looting_window;
        selectResBackground=R.drawable.looting_window;
        super.onCreate(savedInstanceState);
        mainDB= GsDataBase.getInstance(getApplicationContext());

        GreyStar.fork();
        // From book 2 onward the inventory kept for this book is restored; for book 1 a new
        // character is made instead.
        if(GreyStar.getCurrentBook()>1){
            GreyStar.restoreInventoryForThisBook();
        }else {
            GreyStar.newCharacter();
        }
        GreyStar.reconciliate();

        int book=GreyStar.getCurrentBook();
        if(book==2 || book==3){
            MAX_LOOTS=2;
        }else if(book==4){
            MAX_LOOTS=0;
        }
        Logger.v("MAX_LOOTS is set at: "+MAX_LOOTS);


        // A backpack is guaranteed before the lists are read. The toast is skipped in book
        // 1, where it is part of the normal starting kit.
        if(!GreyStar.hasBackPack()){
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_BACKPACK));
            if(GreyStar.getCurrentBook()!=1)
                Toast.makeText(getApplicationContext(),R.string.ADDED_BACKPACK,Toast.LENGTH_SHORT).show();
        }

        // Book 1 starting kit: nobles reset to 0, the wizard staff once, and a meal four times
        // through the same instance.
        if(GreyStar.getCurrentBook()==1){
            GreyStar.setNumberForB01S092Return(-1);
            GreyStar.setNobles(0);
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF));
            DB_Object meal=mainDB.extractObject(GreyStar.OBJECTS.OBJ_MEAL);
            GreyStar.addItem(meal);
            GreyStar.addItem(meal);
            GreyStar.addItem(meal);
            GreyStar.addItem(meal);
            // With Alchemy the herb pouch is granted, followed by the empty vial twice and the
            // saltpeter and sulphur vials.
            if(GreyStar.hasPower(GreyStar.PWR_ALCHEMY)){
                GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_HERB_POUCH)); // herb pouch
                DB_Object emptyVial=mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
                GreyStar.addItem(emptyVial);
                GreyStar.addItem(emptyVial);
                GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_SALTPETER));
                GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_SULPHUR));
            }
        }

        // Proceed is added in code to the root RelativeLayout and pinned to its bottom-right
        // corner, on top of the inflated layout.
        GsButton proceed=new GsButton(this);
        proceed.setText(R.string.PROCEED);
        RelativeLayout.LayoutParams theParamsZ=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        theParamsZ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        theParamsZ.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout)findViewById(R.id.theMainParentLay)).addView(proceed,theParamsZ);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed always passes through the sage-advice dialog. If the database or that
                // section is missing, the tap does nothing and the player stays on this screen.
                if(mainDB!=null) {
                    DB_NumberedSection secAdvice = mainDB.extractNumberedSection(GreyStar.LEVEL_SAGE_ADVICE);
                    if (secAdvice != null) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(StartBookEquipment.this).setTitle(R.string.SAGE_ADVICE).setIcon(R.drawable.icon).setMessage(secAdvice.getDescription()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //questo viene eseguito nella conferma del messaggio.
                                GreyStar.setCurrentLevel(1);
                                // Each inventory category is emptied and then refilled from this
                                // screen's lists, so the lists are the only record of the player's
                                // choices. Anything put down here is dropped. theBPs also holds
                                // the backpack, which is added back with the rest.
                                GreyStar.emptyBackPack();
                                for (DB_Object it : theBPs)
                                    GreyStar.addItem(it);
                                GreyStar.loseAllWeapons();
                                for (DB_Object it : theWeapons)
                                    GreyStar.addItem(it);
                                GreyStar.loseAllSpecialObjects();
                                for (DB_Object it : theSpecials)
                                    GreyStar.addItem(it);
                                GreyStar.emptyHerbPouch();
                                for (DB_Object it : theHPs)
                                    GreyStar.addItem(it);
                                // Endurance and willpower are refilled to their maximums. The
                                // talisman test runs on the inventory just rebuilt from the lists,
                                // so it sees a talisman taken or put down on this screen, and it
                                // adds 2 to current willpower.
                                GreyStar.setCurrentEndurance(GreyStar.getMaxEndurance());
                                GreyStar.setCurrentWillpower(GreyStar.getMaxWillpower());
                                if(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_SHIANTI_MAGIC_TALISMAN))
                                    GreyStar.modifyCurrentWillpowerBy(2);
                                GreyStar.reconciliate();
                                // Section 1 decides which activity class opens next, and the
                                // LIVELLO_RAGGIUNTO extra carries level 1. finish removes this
                                // screen, so Back does not return to it.
                                DB_NumberedSection theSec1=mainDB.extractNumberedSection(1);
                                Intent toFirstQ= new Intent(StartBookEquipment.this, GsClassesRetriever.getNextSection(theSec1));
                                toFirstQ.putExtra("LIVELLO_RAGGIUNTO",1);
                                startActivity(toFirstQ);
                                finish();
                            }
                        });
                        alert.show();
                    }
                }
            }
        });

        // The counter is reset before the lists are built, so only pickups made on this screen
        // count.
        choicesMade=0;

                // Without a database, all lists stay empty and the equipment dialog is skipped;
                // only the backpack and the kit added to GreyStar above exist.
                if(mainDB!=null) {
                    DB_NumberedSection secEqpmt = mainDB.extractNumberedSection(GreyStar.LEVEL_NEW_EQUIPMENT);
                    if (secEqpmt != null) {
                        // Back and outside taps cannot dismiss the equipment text. show does not
                        // wait for the player, so the loadObjects call at the end of onCreate
                        // fills the rows while the dialog is up, and OK redraws them once more.
                        new AlertDialog.Builder(this).setTitle(R.string.EQUIPMENT).setIcon(R.drawable.icon).setMessage(secEqpmt.getDescription()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) { // al click su OK
                                loadObjects();
                            }
                        }).show();
                    }
                    // These reads come after every addItem call above. They replace the empty
                    // lists created with the fields, so the references built earlier are dropped.
                    theBPs = mainDB.extractObjects(GreyStar.getBPString());
                    theWeapons = mainDB.extractObjects(GreyStar.getWeaponsString());
                    theSpecials = mainDB.extractObjects(GreyStar.getSpObjsString());
                    theHPs = mainDB.extractObjects(GreyStar.getHPString());
                    // The offer is read with the fixed argument -4. Both names of each entry get a
                    // trailing asterisk, so loot stays marked after it moves into an inventory
                    // list, whose rows show getName.
                    for (DB_Loot it : mainDB.extractLoots(-4)) {
                        it.setName(it.getName() + " *"); //aggiunge un asterisco al nome degli oggetti.
                        it.setLootName(it.getLootName() + " *"); //aggiunge un asterisco al nome degli oggetti.
                        theLoots.add(it);
                    }
                    // Starting items are flagged so that moving them between lists never changes
                    // choicesMade. Loot is flagged the other way, so each pickup counts.
                    for(DB_Object it:theBPs){
                        it.setBelongsAtStart(true);
                    }
                    for(DB_Object it:theWeapons){
                        it.setBelongsAtStart(true);
                    }
                    for(DB_Object it:theSpecials){
                        it.setBelongsAtStart(true);
                    }
                    for(DB_Object it:theHPs){
                        it.setBelongsAtStart(true);
                    }
                    for(DB_Loot it:theLoots){
                        it.setBelongsAtStart(false);
                    }
                }

        // First draw of all rows and labels; it runs whether or not the database was available.
        loadObjects();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Every row registered for a context menu is a ClickableTextView built in loadObjects,
        // with its object stored under the whichLoot tag.
        final ClickableTextView theTW=(ClickableTextView)v;
        final DB_Loot theLoot;
        // The whichLoot tag is read as a DB_Object for every row. When the isALoot tag marks a
        // loot row, it is read again as a DB_Loot. On inventory rows theLoot stays null and only
        // the non-loot branches below run.
        final DB_Object theObject=(DB_Object) theTW.getTag(R.id.whichLoot);
        if(theTW.getTag(R.id.isALoot)!= null) {
            theLoot = (DB_Loot) theTW.getTag(R.id.whichLoot);
        }else{
            theLoot=null;
        }
        menu.setHeaderTitle(theTW.getText());
        // The description item opens a dialog whose neutral button repeats the row's main action:
        // pick up on loot rows, delete on inventory rows.
        MenuItem obj_description=menu.add(Menu.NONE,ID_OBJ_DESCRIPTION,1,R.string.OBJ_DESCRIPTION);
        obj_description.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AlertDialog.Builder theAlertBuilder=new AlertDialog.Builder(StartBookEquipment.this).setIcon(R.drawable.icon).setTitle(theTW.getText()).setMessage(theObject.getDescription()).setPositiveButton("OK",null);
                if(theTW.getTag(R.id.isALoot)!=null){
                    theAlertBuilder.setNeutralButton(R.string.OBJ_PICK_UP, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Pickup is dispatched by type, in this order: special, weapon, herb
                            // pouch, and anything else goes to the backpack. A handler that
                            // refuses shows its own toast and leaves the lists unchanged. Past the
                            // limit, the toast text has $NUM_OBJECTS$ replaced by MAX_LOOTS.
                            if(choicesMade<MAX_LOOTS) {
                                if (theLoot.getObjectType().is(DB_Object.ObjectType.SPECIAL)) {
                                    if (handleSpecialObjectPickup(theLoot))
                                        loadObjects();
                                } else if (theLoot.getObjectType().is(DB_Object.ObjectType.WEAPON)) {
                                    if (handleWeaponObjectPickup(theLoot))
                                        loadObjects();
                                } else if (theLoot.getObjectType().is(DB_Object.ObjectType.HERB_POUCH)) {
                                    if (handleHerbpouchObjectPickup(theLoot))
                                        loadObjects();
                                } else if (handleBackpackObjectPickup(theLoot)) {
                                    loadObjects();
                                }
                            }else
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.LOOTING_ENOUGH_OBJECTS_SELECTED).replace("$NUM_OBJECTS$",String.valueOf(MAX_LOOTS)),Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    theAlertBuilder.setNeutralButton(R.string.OBJ_DELETE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new AlertDialog.Builder(StartBookEquipment.this).setIcon(R.drawable.icon).setTitle(theTW.getText()).setMessage(R.string.CONFIRM_OBJECT_ELIMINATION_MSG).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // All four putdown handlers are called. Each acts only if its
                                    // own list contains the object, so only the list holding it
                                    // gives it up.
                                    handleBackpackObjectPutdown(theObject);
                                    handleWeaponObjectPutdown(theObject);
                                    handleSpecialObjectPutdown(theObject);
                                    handleHerbpouchObjectPutdown(theObject);
                                    loadObjects();
                                }
                            }).setNegativeButton("NO",null).show();
                        }
                    });
                }
                theAlertBuilder.show();
                // Returning false leaves the click unconsumed, so the usual context-menu item
                // handling still follows.
                return false;
            }
        });
        // Loot rows get a direct pick-up item and inventory rows a delete item. Both use
        // ID_OBJ_DELETE and order 3, after the description item at 1.
        if(theTW.getTag(R.id.isALoot)!=null) {
            MenuItem obj_pickup=menu.add(Menu.NONE,ID_OBJ_DELETE,3,R.string.OBJ_PICK_UP);
            obj_pickup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Same limit check and dispatch as the neutral button above. The weapon test
                    // reads theObject, which comes from the same tag and is the same instance as
                    // theLoot.
                    if(choicesMade<MAX_LOOTS) {
                        if (theLoot.getObjectType().is(DB_Object.ObjectType.SPECIAL)) {
                            if (handleSpecialObjectPickup(theLoot))
                                loadObjects();
                        } else if (theObject.getObjectType().is(DB_Object.ObjectType.WEAPON)) {
                            if (handleWeaponObjectPickup(theLoot))
                                loadObjects();
                        } else if (theLoot.getObjectType().is(DB_Object.ObjectType.HERB_POUCH)) {
                            if (handleHerbpouchObjectPickup(theLoot))
                                loadObjects();
                        } else if (handleBackpackObjectPickup(theLoot)) {
                            loadObjects();
                        }
                    }else
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.LOOTING_ENOUGH_OBJECTS_SELECTED).replace("$NUM_OBJECTS$",String.valueOf(MAX_LOOTS)),Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }else {
            MenuItem obj_del = menu.add(Menu.NONE, ID_OBJ_DELETE, 3, R.string.OBJ_DELETE);
            obj_del.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Deleting asks for confirmation first; NO closes the dialog and changes
                    // nothing.
                    new AlertDialog.Builder(StartBookEquipment.this).setIcon(R.drawable.icon).setTitle(theTW.getText()).setMessage(R.string.CONFIRM_OBJECT_ELIMINATION_MSG).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handleBackpackObjectPutdown(theObject);
                            handleWeaponObjectPutdown(theObject);
                            handleSpecialObjectPutdown(theObject);
                            handleHerbpouchObjectPutdown(theObject);
                            loadObjects();
                        }
                    }).setNegativeButton("NO",null).show();
                    return false;
                }
            });
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * Moves a loot into theBPs when greystarCanAddBPItem allows it and counts it unless it
     * belonged at start. Each refusal becomes a toast naming the reason, and both lists stay as
     * they were. Example: with no backpack in theBPs, a backpack loot returns BACKPACK_ADDED_OK
     * and also shows the added-backpack toast, while any other loot returns NO_BACKPACK.
     */
    public boolean handleBackpackObjectPickup(final DB_Loot theLoot){
        GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS result=greystarCanAddBPItem(theLoot);
        if(result==GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.OK || result==GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.BACKPACK_ADDED_OK){
            theLoots.remove(theLoot);
            theBPs.add(theLoot);
            if(!theLoot.isBelongsAtStart())
                choicesMade++;
            if(result==GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.BACKPACK_ADDED_OK)
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.ADDED_BACKPACK),Toast.LENGTH_SHORT).show();
            // Redraws here as well; callers that receive true call loadObjects again.
            loadObjects();
            return true;
        }else {
            if(result== GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.NO_SPACE)
                Toast.makeText(getApplicationContext(),R.string.TOO_MUCH_BP_OBJECTS,Toast.LENGTH_SHORT).show();
            else if(result== GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.NO_BACKPACK)
                Toast.makeText(getApplicationContext(),R.string.NO_BACKPACK_TO_STORE_ITEMS,Toast.LENGTH_SHORT).show();
            else if(result== GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.ALREADY_HAS_BACKPACK)
                Toast.makeText(getApplicationContext(),R.string.ALREADY_POSSESSES_BACKPACK,Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only the number of weapons matters, not which weapon: with two already in theWeapons, a
     * third is refused.
     */
    public boolean handleWeaponObjectPickup(final DB_Loot theLoot){
        if(greystarCanAddWeapon()== GreyStar.ADD_OBJECTS_RESULTS.ADD_WP_OBJECTS.OK) {
            theLoots.remove(theLoot);
            theWeapons.add(theLoot);
            if(!theLoot.isBelongsAtStart())
                choicesMade++;
            return true;
        }else {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.TOO_MUCH_WEAPONS),Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * greystarCanAddSpecialObject always answers OK, so special objects are limited only by
     * MAX_LOOTS and the refusal branch is not reached.
     */
    public boolean handleSpecialObjectPickup(final DB_Loot theLoot){
        if(greystarCanAddSpecialObject(theLoot)== GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS.OK) {
            theLoots.remove(theLoot);
            theSpecials.add(theLoot);
            if(!theLoot.isBelongsAtStart())
                choicesMade++;
            return true;
        }else{
            Toast.makeText(getApplicationContext(),R.string.TOO_MUCH_SPECIAL_OBJECTS,Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Works like the backpack pickup, for theHPs: the pouch itself must be taken before herbs, and
     * space is counted in slots by greystarCanAddHPItem. Unlike the backpack case, adding the
     * pouch shows no toast and this method does not redraw.
     */
    public boolean handleHerbpouchObjectPickup(final DB_Loot theLoot){
        GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS result=greystarCanAddHPItem(theLoot);
        if(result==GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK || result==GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.HERBPOUCH_ADDED_OK){
            theLoots.remove(theLoot);
            theHPs.add(theLoot);
            if(!theLoot.isBelongsAtStart())
                choicesMade++;
            return true;
        }else {
            if(result== GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.NO_SPACE)
                Toast.makeText(getApplicationContext(),R.string.TOO_MUCH_HP_OBJECTS,Toast.LENGTH_SHORT).show();
            else if(result== GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.NO_HERBPOUCH)
                Toast.makeText(getApplicationContext(),R.string.NO_HERBPOUCH_TO_STORE_ITEMS,Toast.LENGTH_SHORT).show();
            else if(result== GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.ALREADY_HAS_HERBPOUCH)
                Toast.makeText(getApplicationContext(),R.string.ALREADY_POSSESSES_HERBPOUCH,Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Moves an inventory object back to theLoots as a new DB_Loot wrapper and lowers choicesMade
     * if it was not a starting item. Objects not in theBPs are ignored, which lets the context
     * menu call all four putdown handlers in a row.
     */
    public void handleBackpackObjectPutdown(final DB_Object theObject){
        if(theBPs.contains(theObject)){
            theBPs.remove(theObject);
            theLoots.add(new DB_Loot(theObject));
            if(!theObject.isBelongsAtStart())
                choicesMade--;
        }
    }

    /**
     * Same as the backpack putdown, for theWeapons.
     */
    public void handleWeaponObjectPutdown(final DB_Object theObject){
        if(theWeapons.contains(theObject)){
            theWeapons.remove(theObject);
            theLoots.add(new DB_Loot(theObject));
            if(!theObject.isBelongsAtStart())
                choicesMade--;
        }
    }

    /**
     * Same as the backpack putdown, for theSpecials.
     */
    public void handleSpecialObjectPutdown(final DB_Object theObject){
        if(theSpecials.contains(theObject)){
            theSpecials.remove(theObject);
            theLoots.add(new DB_Loot(theObject));
            if(!theObject.isBelongsAtStart())
                choicesMade--;
        }
    }

    /**
     * Same as the backpack putdown, for theHPs.
     */
    public void handleHerbpouchObjectPutdown(final DB_Object theObject){
        if(theHPs.contains(theObject)){
            theHPs.remove(theObject);
            theLoots.add(new DB_Loot(theObject));
            if(!theObject.isBelongsAtStart())
                choicesMade--;
        }
    }

    /**
     * Count shown in the backpack header: entries other than the backpack, not slots. With the
     * backpack and three objects in theBPs it returns 4 - 1 = 3. The zero case reads GreyStar's
     * state, not theBPs.
     */
    public int getGsBPCount(){
        if(!GreyStar.hasBackPack())
            return 0;
        return theBPs.size()-1; //-1 perchè considera anche lo zaino stesso.
    }

    public int getGsWeaponsCount(){
        return theWeapons.size();
    }

    /**
     * The zero case reads GreyStar's state rather than theHPs.
     */
    public int getGsHPCount(){
        if(!GreyStar.hasHerbPouch())
            return 0;
        // Tarama seeds are skipped, and one more is subtracted for the pouch itself.
        // Pouch plus two other entries gives 3 - 1 = 2.
        int count=0;
        for(DB_Object obj:theHPs){
            if(obj.getId()!=GreyStar.OBJECTS.OBJ_TARAMA_SEED)
                count++;
        }
        count--; 
        return count;
    }

    /**
     * Rebuilds the whole screen from the lists on every call: the header labels with count and
     * capacity (8 for the backpack, 2 for weapons, 8 for the pouch), their collapse toggles, every
     * row, the nobles label and the found-objects counter. Rows and listeners are made fresh each
     * time; only the containers' visibility carries over between calls.
     */
    public void loadObjects() {
        ((TextView) findViewById(R.id.lblBackpack)).setText(getResources().getString(R.string.BACKPACK,getGsBPCount(),8));
        ((TextView) findViewById(R.id.lblWeapons)).setText(getResources().getString(R.string.WEAPONS,getGsWeaponsCount(),2));
        ((TextView) findViewById(R.id.lblSpecials)).setText(getResources().getString(R.string.SPECIALS));
        ((TextView) findViewById(R.id.lblHerbPouch)).setText(getResources().getString(R.string.HERB_POUCH,getGsHPCount(),8));

        // Each header toggles its container between VISIBLE and GONE. A collapsed header gets a
        // translucent grey background and its _CLOSED text. An open one gets a transparent
        // background and the plain text with the current count.
        findViewById(R.id.lblBackpack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerBackpack).getVisibility() == View.GONE) {
                    findViewById(R.id.containerBackpack).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblBackpack).setBackgroundColor(0);
                    ((TextView) findViewById(R.id.lblBackpack)).setText(getResources().getString(R.string.BACKPACK,getGsBPCount(),8));
                } else {
                    findViewById(R.id.containerBackpack).setVisibility(View.GONE);
                    findViewById(R.id.lblBackpack).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblBackpack)).setText(getResources().getString(R.string.BACKPACK_CLOSED,getGsBPCount(),8));
                }
            }
        });
        findViewById(R.id.lblWeapons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerWeapons).getVisibility() == View.GONE) {
                    findViewById(R.id.containerWeapons).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblWeapons).setBackgroundColor(0);
                    ((TextView) findViewById(R.id.lblWeapons)).setText(getResources().getString(R.string.WEAPONS,getGsWeaponsCount(),2));
                } else {
                    findViewById(R.id.containerWeapons).setVisibility(View.GONE);
                    findViewById(R.id.lblWeapons).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblWeapons)).setText(getResources().getString(R.string.WEAPONS_CLOSED,getGsWeaponsCount(),2));
                }
            }
        });

        // The special-objects header carries no count; its strings take no arguments.
        findViewById(R.id.lblSpecials).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerSpecials).getVisibility() == View.GONE) {
                    findViewById(R.id.containerSpecials).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblSpecials).setBackgroundColor(0);
                    ((TextView) findViewById(R.id.lblSpecials)).setText(R.string.SPECIALS);
                } else {
                    findViewById(R.id.containerSpecials).setVisibility(View.GONE);
                    findViewById(R.id.lblSpecials).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblSpecials)).setText(R.string.SPECIALS_CLOSED);
                }
            }
        });

        findViewById(R.id.lblHerbPouch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerHerbPouch).getVisibility() == View.GONE) {
                    findViewById(R.id.containerHerbPouch).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblHerbPouch).setBackgroundColor(0);
                    ((TextView) findViewById(R.id.lblHerbPouch)).setText(getResources().getString(R.string.HERB_POUCH,getGsHPCount(),8));
                } else {
                    findViewById(R.id.containerHerbPouch).setVisibility(View.GONE);
                    findViewById(R.id.lblHerbPouch).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblHerbPouch)).setText(getResources().getString(R.string.HERB_POUCH_CLOSED,getGsHPCount(),8));
                }
            }
        });

        ((LinearLayout)findViewById(R.id.containerBackpack)).removeAllViews();
        ((LinearLayout)findViewById(R.id.containerWeapons)).removeAllViews();
        ((LinearLayout)findViewById(R.id.containerSpecials)).removeAllViews();
        ((LinearLayout)findViewById(R.id.containerHerbPouch)).removeAllViews();
        ((LinearLayout)findViewById(R.id.containerLoots)).removeAllViews();

        // Positions are renumbered from list order before rows are drawn, so they stay 0-based
        // with no gaps after removals. Example: removing the second of three objects moves the
        // third from position 2 to 1.
        for(int i=0;i<theBPs.size();i++)
            theBPs.get(i).setInventoryPosition(i);

        for(int i=0;i<theWeapons.size();i++)
            theWeapons.get(i).setInventoryPosition(i);

        for(int i=0;i<theSpecials.size();i++)
            theSpecials.get(i).setInventoryPosition(i);

        for(int i=0;i<theHPs.size();i++)
            theHPs.get(i).setInventoryPosition(i);

        for(final DB_Object bpObj:theBPs){
            // The backpack itself gets no row, so it cannot be put down from this screen.
            if(bpObj.getId()!=GreyStar.OBJECTS.OBJ_BACKPACK) {
                // A tap asks before putting the object down. A long press opens the menu from
                // onCreateContextMenu, which finds the object through the whichLoot tag.
                final ClickableTextView tw = new ClickableTextView(this,true);
                GsTxtTextView.assignStyleToClickableLoot(this,tw, true);
                tw.setText(bpObj.getName());
                tw.setGravity(Gravity.CENTER);
                tw.setTag(R.id.whichLoot, bpObj);
                ((LinearLayout)findViewById(R.id.containerBackpack)).addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                registerForContextMenu(tw);
                tw.setOnClickListener(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(tw.getContext()).setTitle(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION_TITLE)).setIcon(R.drawable.icon).setMessage(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleBackpackObjectPutdown(bpObj);
                                loadObjects();
                            }
                        }).setNegativeButton("NO",null).show();
                    }
                });
            }
        }

        // Weapon rows have no excluded entry and use the weapon-specific confirmation text.
        for(final DB_Object wpObj:theWeapons){
            final ClickableTextView tw = new ClickableTextView(this,true);
            GsTxtTextView.assignStyleToClickableLoot(this,tw, true);
            tw.setText(wpObj.getName());
            tw.setGravity(Gravity.CENTER);
            tw.setTag(R.id.whichLoot, wpObj);
            ((LinearLayout)findViewById(R.id.containerWeapons)).addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            registerForContextMenu(tw);
            tw.setOnClickListener(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(tw.getContext()).setTitle(getResources().getString(R.string.CONFIRM_WEAPON_ELIMINATION_TITLE)).setIcon(R.drawable.icon).setMessage(getResources().getString(R.string.CONFIRM_WEAPON_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleWeaponObjectPutdown(wpObj);
                            loadObjects();
                        }
                    }).setNegativeButton("NO",null).show();
                }
            });
        }

        // Special rows behave like backpack rows, with no excluded entry.
        for(final DB_Object spObj:theSpecials){
            final ClickableTextView tw = new ClickableTextView(this,true);
            GsTxtTextView.assignStyleToClickableLoot(this,tw, true);
            tw.setText(spObj.getName());
            tw.setGravity(Gravity.CENTER);
            tw.setTag(R.id.whichLoot, spObj);
            ((LinearLayout)findViewById(R.id.containerSpecials)).addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            registerForContextMenu(tw);
            tw.setOnClickListener(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(tw.getContext()).setTitle(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION_TITLE)).setIcon(R.drawable.icon).setMessage(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleSpecialObjectPutdown(spObj);
                            loadObjects();
                        }
                    }).setNegativeButton("NO",null).show();
                }
            });
        }

        for(final DB_Object hpObj:theHPs){
            // The herb pouch itself gets no row, so it cannot be put down from this screen.
            if(hpObj.getId()!=GreyStar.OBJECTS.OBJ_HERB_POUCH) {
                final ClickableTextView tw = new ClickableTextView(this,true);
                GsTxtTextView.assignStyleToClickableLoot(this,tw, true);
                tw.setText(hpObj.getName());
                tw.setGravity(Gravity.CENTER);
                tw.setTag(R.id.whichLoot, hpObj);
                ((LinearLayout)findViewById(R.id.containerHerbPouch)).addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                registerForContextMenu(tw);
                tw.setOnClickListener(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(tw.getContext()).setTitle(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION_TITLE)).setIcon(R.drawable.icon).setMessage(getResources().getString(R.string.CONFIRM_OBJECT_ELIMINATION)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleHerbpouchObjectPutdown(hpObj);
                                loadObjects();
                            }
                        }).setNegativeButton("NO",null).show();
                    }
                });
            }
        }

        // Loot rows are styled by whether a pickup is still allowed, show getLootName, and carry
        // the isALoot tag that onCreateContextMenu tests. A tap picks up at once, with no
        // confirmation, using the same type dispatch as the context menu.
        for(final DB_Loot lt:theLoots){
            final ClickableTextView tw=new ClickableTextView(this,true);
            GsTxtTextView.assignStyleToClickableLoot(this,tw,choicesMade<MAX_LOOTS);
            tw.setText(lt.getLootName());
            tw.setGravity(Gravity.CENTER);
            tw.setTag(R.id.whichLoot,lt);
            tw.setTag(R.id.isALoot,true);
            ((LinearLayout)findViewById(R.id.containerLoots)).addView(tw,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            registerForContextMenu(tw);
            tw.setOnClickListener(new Runnable() {
                @Override
                public void run() {
                    // Past the limit, the toast uses the new-book text with $NUM_OBJECTS$ replaced
                    // by MAX_LOOTS.
                    if(choicesMade<MAX_LOOTS) {
                        if (lt.getObjectType().is(DB_Object.ObjectType.SPECIAL)) {
                            if (handleSpecialObjectPickup(lt))
                                loadObjects();
                        } else if (lt.getObjectType().is(DB_Object.ObjectType.WEAPON)) {
                            if (handleWeaponObjectPickup(lt))
                                loadObjects();
                        } else if (lt.getObjectType().is(DB_Object.ObjectType.HERB_POUCH)) {
                            if (handleHerbpouchObjectPickup(lt))
                                loadObjects();
                        } else if (handleBackpackObjectPickup(lt)) {
                            loadObjects();
                        }
                    }else
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.START_NEW_BOOK_ENOUGH_OBJECTS_SELECTED).replace("$NUM_OBJECTS$",String.valueOf(MAX_LOOTS)),Toast.LENGTH_SHORT).show();
                }
            });
        }

        ((TextView)findViewById(R.id.lblNobles)).setText(getResources().getString(R.string.NOBLES)+" "+ GreyStar.getNobles());
        // $XX$ becomes choicesMade and $YY$ becomes MAX_LOOTS; one pick in book 2 gives 1 and 2.
        // The one-line text goes with the horizontal layout and the two-line text with the
        // vertical one.
        if(isCurrentlyHorizontal)
            ((TextView)findViewById(R.id.lblLoot)).setText(getString(R.string.FOUND_OBJECTS_LIMITED).replace("$XX$",""+choicesMade).replace("$YY$",""+MAX_LOOTS));
        else
            ((TextView)findViewById(R.id.lblLoot)).setText(getString(R.string.FOUND_OBJECTS_LIMITED_TWO_LINES).replace("$XX$",""+choicesMade).replace("$YY$",""+MAX_LOOTS));
    }

    /**
     * Decides whether obj fits in theBPs. Space is counted in inventory slots, summed over every
     * entry including the backpack's own, and the total with obj must stay at most 8. Example:
     * entries worth 6 slots plus a 2-slot object give 8, which is OK; plus a 3-slot object give 9,
     * which is NO_SPACE.
     */
    private GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS greystarCanAddBPItem(DB_Object obj){
        int currBPCount=0;
        boolean hasBP=false;
        for(DB_Object it:theBPs){
            if(it.getId()==GreyStar.OBJECTS.OBJ_BACKPACK)
                hasBP=true;
        }
        // Without a backpack in the list, only the backpack itself can be taken, and it is
        // reported as BACKPACK_ADDED_OK. Once it is present, a second one is refused.
        if(!hasBP){
            if(obj.getId()==GreyStar.OBJECTS.OBJ_BACKPACK) //tutti avevano già lo zaino all'inizio del loot, ma non si sa mai
                return GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.BACKPACK_ADDED_OK;
            else
                return GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.NO_BACKPACK;
        }else{
            if(obj.getId()==GreyStar.OBJECTS.OBJ_BACKPACK)
                return GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.ALREADY_HAS_BACKPACK;
            else{
                for(DB_Object it:theBPs){
                    currBPCount+=it.getInventorySlots();
                }
                if((currBPCount+obj.getInventorySlots()) <= 8)
                    return GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.OK;
                else
                    return GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.NO_SPACE;
            }
        }
    }

    /**
     * Counts entries, not slots: OK while fewer than two weapons are held.
     */
    private GreyStar.ADD_OBJECTS_RESULTS.ADD_WP_OBJECTS greystarCanAddWeapon(){
        if(theWeapons.size() < 2)
            return GreyStar.ADD_OBJECTS_RESULTS.ADD_WP_OBJECTS.OK;
        else
            return GreyStar.ADD_OBJECTS_RESULTS.ADD_WP_OBJECTS.NO_SPACE;
    }

    /**
     * Accepts every object; obj is not read.
     */
    public GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS greystarCanAddSpecialObject(DB_Object obj){
        return GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS.OK;
    }

    /**
     * Same rules as greystarCanAddBPItem, applied to theHPs and the herb pouch. The slots of every
     * entry, the pouch's included, plus obj must total at most 8.
     */
    private GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS greystarCanAddHPItem(DB_Object obj){
        int currBPCount=0;
        boolean hasBP=false;
        for(DB_Object it:theHPs){
            if(it.getId()==GreyStar.OBJECTS.OBJ_HERB_POUCH) //id della sacca delle erbe
                hasBP=true;
        }
        // The herb pouch must be in the list before anything else can go in it. A second
        // pouch is refused.
        if(!hasBP){
            if(obj.getId()==GreyStar.OBJECTS.OBJ_HERB_POUCH)
                return GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.HERBPOUCH_ADDED_OK;
            else
                return GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.NO_HERBPOUCH;
        }else{
            if(obj.getId()==GreyStar.OBJECTS.OBJ_HERB_POUCH)
                return GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.ALREADY_HAS_HERBPOUCH;
            else{

                for(DB_Object it:theHPs){
                    currBPCount+=it.getInventorySlots();
                }
                if(currBPCount+obj.getInventorySlots() <= 8)
                    return GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK;
                else
                    return GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.NO_SPACE;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is stored before correctLayout runs, since correctLayout looks its items up
        // through optMenu.
        optMenu=menu;

        MenuItem lay_horiz=menu.add(0,SET_LAY_HORIZ,0,getResources().getString(R.string.LAY_HORIZ));
        MenuItem lay_vert=menu.add(0,SET_LAY_VERT,0,getResources().getString(R.string.LAY_VERT));

        lay_horiz.setIcon(R.drawable.gsab_icon_lay_horiz);
        lay_vert.setIcon(R.drawable.gsab_icon_lay_vert);

        MenuItemCompat.setShowAsAction(lay_horiz, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setShowAsAction(lay_vert, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        // The saved preference is applied as soon as the menu exists: 0 means vertical, any other
        // value horizontal.
        if(GreyStar.getPreferredLootingOrientation()==0){
            correctLayout(false);
        }else{
            correctLayout(true);
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the options menu exists there are no layout items to switch, and correctLayout
        // needs optMenu.
        if(optMenu==null)
            return super.onOptionsItemSelected(item);
        if(item.getItemId()==SET_LAY_VERT)
           correctLayout(false);
        if(item.getItemId()==SET_LAY_HORIZ)
            correctLayout(true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in onCreate is closed once the activity is destroyed.
        if(mainDB!=null) mainDB.close();
    }

    /**
     * Switches the sections between side by side and stacked, and stores the choice as 1 or 0. The
     * separator becomes a 1-pixel vertical line with 50-pixel side margins when horizontal, or a
     * 1-pixel horizontal line with 50-pixel top and bottom margins when vertical. It also rewrites
     * the found-objects label in the matching form.
     */
    private void correctLayout(boolean horiz){
        LinearLayout.LayoutParams theParams= (LinearLayout.LayoutParams) findViewById(R.id.separator).getLayoutParams();
        if(horiz){
            GreyStar.setPreferredLootingOrientation(1);
            // Only the switch to the other orientation stays visible.
            optMenu.findItem(SET_LAY_HORIZ).setVisible(false);
            optMenu.findItem(SET_LAY_VERT).setVisible(true);
            ((LinearLayout)findViewById(R.id.theSubParentLay)).setOrientation(LinearLayout.HORIZONTAL);
            theParams.width=1;
            theParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
            theParams.leftMargin=50;
            theParams.rightMargin=50;
            theParams.topMargin=0;
            theParams.bottomMargin=0;
            isCurrentlyHorizontal=true;
            ((TextView)findViewById(R.id.lblLoot)).setText(getString(R.string.FOUND_OBJECTS_LIMITED).replace("$XX$",""+choicesMade).replace("$YY$",""+MAX_LOOTS));
        }else{
            GreyStar.setPreferredLootingOrientation(0);
            optMenu.findItem(SET_LAY_HORIZ).setVisible(true);
            optMenu.findItem(SET_LAY_VERT).setVisible(false);
            ((LinearLayout)findViewById(R.id.theSubParentLay)).setOrientation(LinearLayout.VERTICAL);
            theParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
            theParams.height=1;
            theParams.leftMargin=0;
            theParams.rightMargin=0;
            theParams.topMargin=50;
            theParams.bottomMargin=50;
            isCurrentlyHorizontal=false;
            ((TextView)findViewById(R.id.lblLoot)).setText(getString(R.string.FOUND_OBJECTS_LIMITED_TWO_LINES).replace("$XX$",""+choicesMade).replace("$YY$",""+MAX_LOOTS));
        }
        // The edited params are set back on the separator so the new size and margins take effect.
        findViewById(R.id.separator).setLayoutParams(theParams);
    }
}
