/*
 * Shows the character's status screen: combat skill, endurance, willpower, nobles, the four
 * inventory sections, the powers the character holds, and diary notes whose flags are set, spread
 * over three pager pages. onCreate loads the database singleton, fills the inventory and notes
 * from GreyStar state, attaches the pager, wires tap handlers on the section labels and the stat
 * lines, then adds one tappable entry per owned power. Each inventory entry carries its DB_Object
 * and its source section as view tags. Tapping it opens a context menu whose Use and Discard
 * actions change GreyStar's inventory and then rebuild every section through populateInventory.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Power;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.ClickableTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsNoteTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ActionChart extends SimpleActionBarActivity {

    /**
     * Intent extra key; when the extra is true the context menu offers only the description item,
     * so nothing can be used or discarded.
     */
    public static final String IS_VIEW_ONLY = "IS_VIEW_ONLY";

    /**
     * Stays null if getInstance returns null; every database read below is guarded, so the lists
     * stay empty while the stat labels are still filled in.
     */
    GsDataBase mainDB;

    /**
     * Item ids for the context menu entries; only their use as menu ids is shown here, and each
     * entry also gets its own click listener.
     */
    private static final int ID_OBJ_DESCRIPTION = 17;
    private static final int ID_OBJ_USE = 19;
    private static final int ID_OBJ_DELETE = 21;

    /**
     * Pairs a GreyStar flag name with the text to show once that flag is set; the text is a string
     * resource id or, for the String constructor, literal text.
     */
    private class ActionChartNote {
        /**
         * Flag name passed to GreyStar.getFlag with a default of false.
         */
        String flag;
        /**
         * String resource id, or -1 when the note carries literal text in annota.
         */
        Integer nota;
        String annota;

        /**
         * Resource-id form; annota stays null, so nota must be positive for the text to be shown.
         */
        public ActionChartNote(String f, Integer n) {
            flag = f;
            nota = n;
        }

        /**
         * Literal-text form; setting nota to -1 makes populateNotes take the free-text branch,
         * e.g. new ActionChartNote(f, "text") gives nota -1, fails the > 0 test, and shows "text".
         */
        public ActionChartNote(String f, String n) {
            flag = f;
            nota = -1;
            annota = n;
        }

        public String getFlag() {
            return flag;
        }

        public Integer getNota() {
            return nota;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate runs, because the layout views are looked
        // up right after that call.
        selectResLayout = R.layout.ac_gs_character_status;
        selectResBackground = R.drawable.status;

        super.onCreate(savedInstanceState);

        // Fetched before populateInventory, which reads mainDB; with the order reversed the field
        // would still be null there.
        mainDB = GsDataBase.getInstance(getApplicationContext());

        // Both fill views that already exist in the activity layout, so they can run before the
        // pager adapter is attached.
        populateInventory();
        populateNotes();

        ActChartPagerAdapter adapter = new ActChartPagerAdapter();
        ViewPager myPager = findViewById(R.id.thePager);
        myPager.setAdapter(adapter);
        // A limit of 5 is above the adapter's three pages, so no page is ever taken out of the
        // pager.
        myPager.setOffscreenPageLimit(5);

        PagerTabStrip myTabStrip = findViewById(R.id.thePagerTabStrip);

        // The tab strip draws its titles as TextView children; each one gets the game's text
        // style, and any other child is skipped.
        for (int i = 0; i < myTabStrip.getChildCount(); ++i) {
            View mView = myTabStrip.getChildAt(i);
            if (mView instanceof TextView) {
                GsTxtTextView.assignStyleToTabStrip(this, (TextView) mView);
            }
        }

        // Tapping the combat skill line shows a short toast built from
        // GreyStar.getAcCombatSkillDescr.
        this.findViewById(R.id.gsCS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), GreyStar.getAcCombatSkillDescr(), Toast.LENGTH_SHORT).show();
            }
        });

        this.findViewById(R.id.gsEP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), GreyStar.getMaxEnduranceDescr(), Toast.LENGTH_SHORT).show();
            }
        });

        // The four section-label listeners below share one toggle pattern. A GONE container is
        // shown, with a transparent label and the open string. Otherwise it is hidden, the label
        // gets a translucent light grey background, and the _CLOSED string is used. The counts are
        // read again from GreyStar on every tap.
        this.findViewById(R.id.lblBackpack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as closed; a container in any other state is treated as open
                // and gets hidden.
                if (findViewById(R.id.containerBackpack).getVisibility() == View.GONE) {
                    findViewById(R.id.containerBackpack).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblBackpack).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) findViewById(R.id.lblBackpack)).setText(
                            getResources().getString(R.string.BACKPACK, GreyStar.getBPCount(), 8));
                } else {
                    findViewById(R.id.containerBackpack).setVisibility(View.GONE);
                    findViewById(R.id.lblBackpack).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblBackpack)).setText(
                            getResources().getString(R.string.BACKPACK_CLOSED, GreyStar.getBPCount(), 8));
                }
            }
        });

        this.findViewById(R.id.lblWeapons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerWeapons).getVisibility() == View.GONE) {
                    findViewById(R.id.containerWeapons).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblWeapons).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) findViewById(R.id.lblWeapons)).setText(
                            getResources().getString(R.string.WEAPONS, GreyStar.getWeaponsCount(), 2));
                } else {
                    findViewById(R.id.containerWeapons).setVisibility(View.GONE);
                    findViewById(R.id.lblWeapons).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblWeapons)).setText(
                            getResources().getString(R.string.WEAPONS_CLOSED, GreyStar.getWeaponsCount(), 2));
                }
            }
        });

        // Unlike the other sections, the specials label takes no format arguments, so it shows no
        // count.
        this.findViewById(R.id.lblSpecials).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerSpecials).getVisibility() == View.GONE) {
                    findViewById(R.id.containerSpecials).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblSpecials).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) findViewById(R.id.lblSpecials)).setText(
                            R.string.SPECIALS);
                } else {
                    findViewById(R.id.containerSpecials).setVisibility(View.GONE);
                    findViewById(R.id.lblSpecials).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblSpecials)).setText(
                            R.string.SPECIALS_CLOSED);
                }
            }
        });

        this.findViewById(R.id.lblHerbPouch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.containerHerbPouch).getVisibility() == View.GONE) {
                    findViewById(R.id.containerHerbPouch).setVisibility(View.VISIBLE);
                    findViewById(R.id.lblHerbPouch).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) findViewById(R.id.lblHerbPouch)).setText(
                            getResources().getString(R.string.HERB_POUCH, GreyStar.getHPCount(), 8));
                } else {
                    findViewById(R.id.containerHerbPouch).setVisibility(View.GONE);
                    findViewById(R.id.lblHerbPouch).setBackgroundColor(Color.parseColor("#55CCCCCC"));
                    ((TextView) findViewById(R.id.lblHerbPouch)).setText(
                            getResources().getString(R.string.HERB_POUCH_CLOSED, GreyStar.getHPCount(), 8));
                }
            }
        });

        // Powers are only listed when the database is present; otherwise both power containers
        // keep their layout contents.
        if(mainDB != null) {
            ArrayList<DB_Power> lesserPowers = mainDB.extractLesserPowers();
            ArrayList<DB_Power> greaterPowers = mainDB.extractGreaterPowers();

            // With no greater powers in the database the whole outer block is hidden; the lesser
            // list has no such check.
            if(greaterPowers.size() == 0)
                findViewById(R.id.greaterPowersOutercontainer).setVisibility(View.GONE);

            // Every lesser power from the database is checked against GreyStar.hasPower, and only
            // the ones the character owns get an entry, in database order.
            for(DB_Power itr : lesserPowers) {
                if(GreyStar.hasPower(itr.getId())) {
                    ClickableTextView tw = new ClickableTextView(this, true);
                    tw.setText(itr.getName());
                    tw.setGravity(Gravity.CENTER);

                    ((LinearLayout) findViewById(R.id.containerPowers)).addView(tw,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    // Name and description are copied into per-iteration finals so each listener's
                    // dialog shows its own power rather than a later one.
                    final String msgTtl = itr.getName();
                    final String msgMsg = itr.getDescription();

                    // ClickableTextView accepts a Runnable as its click handler; here it opens a
                    // dialog with the power's name as title and its description as message.
                    tw.setOnClickListener(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder build = new AlertDialog.Builder(ActionChart.this);
                            build.setMessage(msgMsg);
                            build.setIcon(R.drawable.icon);
                            build.setPositiveButton("OK", null);
                            AlertDialog actDialog = build.create();

                            actDialog.setTitle(msgTtl);
                            actDialog.show();
                        }
                    });
                }
            }

            // Same build as the lesser loop, but entries go into the greater powers container.
            for(DB_Power itr : greaterPowers) {
                if(GreyStar.hasPower(itr.getId())) {
                    ClickableTextView tw = new ClickableTextView(this, true);
                    tw.setText(itr.getName());
                    tw.setGravity(Gravity.CENTER);

                    ((LinearLayout) findViewById(R.id.greaterPowersContainer)).addView(tw,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    final String msgTtl = itr.getName();
                    final String msgMsg = itr.getDescription();

                    tw.setOnClickListener(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder build = new AlertDialog.Builder(ActionChart.this);
                            build.setMessage(msgMsg);
                            build.setIcon(R.drawable.icon);
                            build.setPositiveButton("OK", null);
                            AlertDialog actDialog = build.create();

                            actDialog.setTitle(msgTtl);
                            actDialog.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the list of candidate notes in display order, then adds a note view for each one
     * whose flag GreyStar reports as set.
     */
    private void populateNotes() {
        ArrayList<ActionChartNote> allNotes = new ArrayList<>();

        //B01
        allNotes.add(new ActionChartNote("B01S131_ARRESTED_AT_LAUGHING_MOON", R.string.DIARY_NOTE_002));
        // Display order follows list order, not the numbering of the resource names.
        allNotes.add(new ActionChartNote("B01S087_AGREED_TO_DEAD_PRIEST_REQUEST", R.string.DIARY_NOTE_005));
        allNotes.add(new ActionChartNote("B01S077_STOLEN_KAZIM_STONE", R.string.DIARY_NOTE_004));
        allNotes.add(new ActionChartNote("B01S161_MET_JNANA", R.string.DIARY_NOTE_003));
        allNotes.add(new ActionChartNote("B01_APPLIED_YABARI_OINTMENT", R.string.DIARY_NOTE_001));
        allNotes.add(new ActionChartNote("B01S294_SURVIVED_AZAGAD_GORGE", R.string.DIARY_NOTE_006));

        //B03
        allNotes.add(new ActionChartNote("B03_EAGLEKEY_TANITH", R.string.DIARY_NOTE_301));
        allNotes.add(new ActionChartNote("B03_WOLFKEY_TANITH", R.string.DIARY_NOTE_302));
        allNotes.add(new ActionChartNote("B03_DRAGONKEY_TANITH", R.string.DIARY_NOTE_303));
        allNotes.add(new ActionChartNote("B03_SPIDERKEY_TANITH", R.string.DIARY_NOTE_304));
        // Conditional notes like this one are added only when the related GreyStar value is
        // non-empty or positive, and they still pass through the flag check in the loop below.
        if(!GreyStar.getB03s344AbandonedBpItems().equals(""))
            allNotes.add(new ActionChartNote("FLAG_ALWAYS_TRUE", R.string.DIARY_NOTE_311));
        if(!GreyStar.getB03s191ConfiscatedWeapons().equals(""))
            allNotes.add(new ActionChartNote("FLAG_ALWAYS_TRUE", R.string.DIARY_NOTE_312));

        //B04
        if(GreyStar.getB04UsedPhinomelPodsToIncreaseCs() > 0)
            allNotes.add(new ActionChartNote("FLAG_ALWAYS_TRUE", "You have infused your Wizard Staff with Phinomel Pods, giving it a +" +
                    GreyStar.getB04UsedPhinomelPodsToIncreaseCs()+" CS Bonus"));

        // Each call adds views without clearing actChart_notesCnt, so calling this more than once
        // would repeat the notes.
        for(ActionChartNote noteItr : allNotes) {
            if(GreyStar.getFlag(noteItr.getFlag(), false)) {
                // A fresh note view is made and restyled for every note whose flag
                // GreyStar.getFlag reports as true; the default false covers flags that were never
                // stored.
                GsNoteTextView novaTw = new GsNoteTextView(getApplicationContext());
                novaTw.restyle(getApplicationContext());

                // a positive value is a string resource, otherwise the free text is shown
                if(noteItr.getNota() > 0)
                    novaTw.setText(noteItr.getNota().intValue());
                else
                    novaTw.setText(noteItr.annota);

                ((LinearLayout) findViewById(R.id.actChart_notesCnt)).addView(novaTw);
            }
        }
    }

    /**
     * Rebuilds all four inventory sections from GreyStar's current inventory strings, then
     * refreshes the section labels and the stat lines. The Use and Discard handlers call it again
     * after changing the inventory.
     */
    private void populateInventory() {
        ((LinearLayout) findViewById(R.id.containerBackpack)).removeAllViews();
        ((LinearLayout) findViewById(R.id.containerWeapons)).removeAllViews();
        ((LinearLayout) findViewById(R.id.containerSpecials)).removeAllViews();
        ((LinearLayout) findViewById(R.id.containerHerbPouch)).removeAllViews();

        // Without a database no entries are listed, but the labels below are still refreshed from
        // GreyStar.
        if(mainDB != null) {
            // The backpack string is turned into DB_Object instances; each object's inventory
            // position is later used by removeBPItemAt.
            ArrayList<DB_Object> currItr = mainDB.extractObjects(GreyStar.getBPString());
            for (DB_Object itr : currItr) {
                // The backpack itself is never listed in the backpack view, though the count on the
                // label comes from GreyStar.getBPCount().
                if(itr.getId() != GreyStar.OBJECTS.OBJ_BACKPACK) {
                    final ClickableTextView tw = new ClickableTextView(this,true);
                    tw.setText(itr.getName());
                    tw.setGravity(Gravity.CENTER);

                    final DB_Object lwo = itr;

                    // The object and its source section are stored as tags so onCreateContextMenu
                    // and its handlers can work out which list to change.
                    tw.setTag(R.id.whichLoot, lwo);
                    tw.setTag(R.id.inventoryOrigin, DB_Object.ObjectType.BP_OBJECT);

                    // Each entry gets its own context-menu registration, so onCreateContextMenu
                    // receives this view as v.
                    registerForContextMenu(tw);

                    ((LinearLayout) findViewById(R.id.containerBackpack)).addView(tw,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    // A plain tap runs performLongClick, which opens the same context menu as a
                    // long press.
                    tw.setOnClickListener(new Runnable() {
                        @Override
                        public void run() {
                            tw.performLongClick();
                        }
                    });
                }
            }

            // Weapons, specials and herb pouch contents below follow the backpack pattern, each
            // tagged with its own ObjectType; only the herb pouch loop filters out an object.
            ArrayList<DB_Object> currWeapons = mainDB.extractObjects(GreyStar.getWeaponsString());
            for (DB_Object itr : currWeapons) {
                final ClickableTextView tw = new ClickableTextView(this,true);
                tw.setText(itr.getName());
                tw.setGravity(Gravity.CENTER);

                final DB_Object lwo = itr;

                tw.setTag(R.id.whichLoot, lwo);
                tw.setTag(R.id.inventoryOrigin, DB_Object.ObjectType.WEAPON);

                registerForContextMenu(tw);

                ((LinearLayout) findViewById(R.id.containerWeapons)).addView(tw,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                tw.setOnClickListener(new Runnable() {
                    @Override
                    public void run() {
                        tw.performLongClick();
                    }
                });
            }

            // Objects here get the SPECIAL tag, which sends their removal to
            // removeSpecialObjectAt.
            ArrayList<DB_Object> currSpecials = mainDB.extractObjects(GreyStar.getSpObjsString());
            for (DB_Object itr : currSpecials) {
                final ClickableTextView tw = new ClickableTextView(this,true);
                tw.setText(itr.getName());
                tw.setGravity(Gravity.CENTER);

                final DB_Object lwo = itr;

                tw.setTag(R.id.whichLoot, lwo);
                tw.setTag(R.id.inventoryOrigin, DB_Object.ObjectType.SPECIAL);

                registerForContextMenu(tw);

                ((LinearLayout) findViewById(R.id.containerSpecials)).addView(tw,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                tw.setOnClickListener(new Runnable() {
                    @Override
                    public void run() {
                        tw.performLongClick();
                    }
                });
            }

            // The herb pouch objects are tagged HERB_POUCH so removal goes to removeHPItemAt.
            ArrayList<DB_Object> hobItr = mainDB.extractObjects(GreyStar.getHPString());
            for (DB_Object itr : hobItr) {
                // The herb pouch itself is never listed in the herb pouch view.
                if (itr.getId() != GreyStar.OBJECTS.OBJ_HERB_POUCH) {
                    final ClickableTextView tw = new ClickableTextView(this,true);
                    tw.setText(itr.getName());
                    tw.setGravity(Gravity.CENTER);

                    final DB_Object lwo = itr;

                    tw.setTag(R.id.whichLoot, lwo);
                    tw.setTag(R.id.inventoryOrigin, DB_Object.ObjectType.HERB_POUCH);

                    registerForContextMenu(tw);

                    (((LinearLayout) findViewById(R.id.containerHerbPouch))).addView(tw,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    tw.setOnClickListener(new Runnable() {
                        @Override
                        public void run() {
                            tw.performLongClick();
                        }
                    });
                }
            }
        }

        ((TextView) findViewById(R.id.lblBackpack)).setText(
                getResources().getString(R.string.BACKPACK, GreyStar.getBPCount(), 8));
        ((TextView) findViewById(R.id.lblWeapons)).setText(
                getResources().getString(R.string.WEAPONS, GreyStar.getWeaponsCount(), 2));
        ((TextView) findViewById(R.id.lblSpecials)).setText(
                getResources().getString(R.string.SPECIALS));
        ((TextView) findViewById(R.id.lblHerbPouch)).setText(
                getResources().getString(R.string.HERB_POUCH, GreyStar.getHPCount(), 8));
        ((TextView) findViewById(R.id.gsCS)).setText(getResources().getString(R.string.COMBAT_SKILL) + ": " +
                GreyStar.getAcCombatSkill());
        ((TextView) findViewById(R.id.gsEP)).setText(getResources().getString(R.string.ENDURANCE) + ": " +
                GreyStar.getCurrentEndurance() + " / " + GreyStar.getMaxEndurance());
        ((TextView) findViewById(R.id.gsWP)).setText(getResources().getString(R.string.WILLPOWER) + ": " +
                GreyStar.getCurrentWillpower());

        ((TextView) findViewById(R.id.lblNobles)).setText(getResources().getString(R.string.NOBLES) +
                " " + GreyStar.getNobles());
    }

    /**
     * Builds the menu for the entry that was long-pressed or tapped, using the DB_Object and
     * origin stored in its tags. Description is always offered. Use is offered only when the
     * screen is not view-only and the object is usable. Discard is offered whenever the screen is
     * not view-only.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        final TextView theTw = (TextView) v;
        // Every view registered for this menu was tagged with its object in populateInventory, so
        // the tag is expected to be present here.
        final DB_Object lwo = (DB_Object) v.getTag(R.id.whichLoot);

        menu.setHeaderTitle((CharSequence) theTw.getText());

        // The order argument (1, 2, 3 across the three items) fixes their position in the menu.
        MenuItem itemA = menu.add(0, ID_OBJ_DESCRIPTION, 1, R.string.OBJ_DESCRIPTION);
        itemA.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem mItA) {
                new AlertDialog.Builder(ActionChart.this)
                        .setIcon(R.drawable.icon)
                        .setTitle(lwo.getName())
                        .setMessage(lwo.getDescription())
                        .setPositiveButton("OK", null)
                        .show();
                // Returning false lets the menu system keep processing the click after this
                // listener.
                return false;
            }
        });

        // View-only mode hides Use even for usable objects.
        if(!getIntent().getBooleanExtra(IS_VIEW_ONLY, false) && lwo.isUsable()) {
            MenuItem itemB = menu.add(0, ID_OBJ_USE, 2, R.string.OBJ_USE);
            itemB.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem mItA) {
                    new AlertDialog.Builder(ActionChart.this)
                            .setIcon(R.drawable.icon)
                            .setTitle(lwo.getName())
                            .setMessage(R.string.CONFIRM_OBJECT_USE)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The origin tag picks the GreyStar list to remove from; any
                                    // origin other than special, weapon or herb pouch, such as
                                    // BP_OBJECT, falls through to the backpack.
                                    if(((DB_Object.ObjectType) theTw.getTag(R.id.inventoryOrigin)).is(DB_Object.ObjectType.SPECIAL)) {
                                        GreyStar.removeSpecialObjectAt(lwo.getInventoryPosition());
                                    } else if(((DB_Object.ObjectType) theTw.getTag(R.id.inventoryOrigin)).is(DB_Object.ObjectType.WEAPON)) {
                                        GreyStar.removeWeaponAt(lwo.getInventoryPosition());
                                    } else if(((DB_Object.ObjectType) theTw.getTag(R.id.inventoryOrigin)).is(DB_Object.ObjectType.HERB_POUCH)) {
                                        GreyStar.removeHPItemAt(lwo.getInventoryPosition());
                                    } else {
                                        GreyStar.removeBPItemAt(lwo.getInventoryPosition());
                                    }

                                    // The object is taken out of the inventory first, then its use
                                    // effect is applied with this activity as context, and last
                                    // the sections are rebuilt so each view's tagged object
                                    // matches the updated inventory.
                                    lwo.use(ActionChart.this);
                                    populateInventory();
                                }
                            })
                            .setNegativeButton("NO", null)
                            .show();
                    return false;
                }
            });
        }

        // Discard is shown for every object in edit mode; whether it can actually go is checked
        // only when the item is picked.
        if(!getIntent().getBooleanExtra(IS_VIEW_ONLY, false)) {
            MenuItem itemC = menu.add(0, ID_OBJ_DELETE, 3, R.string.OBJ_DELETE);
            itemC.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem mItA) {
                    // Objects that cannot be deleted only get a toast, with no confirmation dialog
                    // and no change to the inventory.
                    if (!lwo.isDeletable()) {
                        Toast.makeText(getApplicationContext(), R.string.CANNOT_DISCARD_OBJECT, Toast.LENGTH_SHORT).show();
                    } else {
                        new AlertDialog.Builder(ActionChart.this)
                                .setIcon(R.drawable.icon)
                                .setTitle(lwo.getName())
                                .setMessage(R.string.CONFIRM_OBJECT_ELIMINATION)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same origin-based dispatch as Use, but no use effect
                                        // follows the removal.
                                        if (((DB_Object.ObjectType) theTw.getTag(R.id.inventoryOrigin)).is(DB_Object.ObjectType.SPECIAL)) {
                                            GreyStar.removeSpecialObjectAt(lwo.getInventoryPosition());
                                        } else if (((DB_Object.ObjectType) theTw.getTag(R.id.inventoryOrigin)).is(DB_Object.ObjectType.WEAPON)) {
                                            GreyStar.removeWeaponAt(lwo.getInventoryPosition());
                                        } else if (((DB_Object.ObjectType) theTw.getTag(R.id.inventoryOrigin)).is(DB_Object.ObjectType.HERB_POUCH)) {
                                            GreyStar.removeHPItemAt(lwo.getInventoryPosition());
                                        } else {
                                            GreyStar.removeBPItemAt(lwo.getInventoryPosition());
                                        }
                                        // Rebuilding is needed after removal by position, since
                                        // views built earlier still hold the objects they were
                                        // given when they were created.
                                        populateInventory();
                                    }
                                })
                                .setNegativeButton("NO", null)
                                .show();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Serves three pages that already exist in the activity layout instead of inflating new ones;
     * the pages are matched to views by identity.
     */
    class ActChartPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so the check is
            // plain reference equality.
            return view == ((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            // Titles follow the same position order as the views chosen in instantiateItem.
            switch(position) {
                case 0: return "Equipment";
                case 1: return "Powers";
                case 2: return "Notes";
                default: return "";
            }
        }

        /**
         * Nothing is removed, because the page views belong to the activity layout; the large
         * offscreen limit also keeps this from being called in normal paging.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Maps a position to a layout id and returns the existing view, without adding it to the
         * container.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            int resource = 0;
            switch(position) {
                case 0: resource = R.id.gsActChart_equipment; break;
                case 1: resource = R.id.gsActChart_Powers;    break;
                case 2: resource = R.id.gsActChart_notes;     break;
                default: break;
            }

            return findViewById(resource);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
