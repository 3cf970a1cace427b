/*
 * Section 177 gives the player five Senara buds to use one at a time: eating one restores 1 WP,
 * and mixing one into an empty vial stores a Senara Bud Potion in the inventory. onCreate builds a
 * vertical layout with a count label above each of the two buttons and appends it to
 * customContainer. Both click handlers decrement numFlowers and then call afterPickup. afterPickup
 * rereads the bud and vial counts, rewrites both labels and recomputes which buttons stay enabled.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_177 extends NormalNumberedSection {

    /**
     * Held only in this field and reset to 5 whenever a new instance is created. It drops by one
     * per eat or successful mix. afterPickup disables both buttons once it reaches 0, so clicks
     * cannot push it below zero.
     */
    int numFlowers = 5; //Non usare GreyStar.howManyXXX

    GsTextView flowersText;
    GsButton eatButton;
    GsTextView vialsText;
    GsButton mixButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once and captured by the mix listener, which is why it is final; every
        // successful mix adds this same object.
        final DB_Object senaraBudsPotion = mainDB.extractObject(GreyStar.OBJECTS.OBJ_SENARA_BUDS_POTION);

        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);

        // p goes under each button, and its 16 bottom margin separates a button from the next
        // label. t has no margins, so each label sits right above its button.
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = 0;
        p.bottomMargin = 16;

        LayoutParams t = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        t.topMargin = 0;
        t.bottomMargin = 0;

        flowersText = new GsTextView(this);
        eatButton = new GsButton(this);

        vialsText = new GsTextView(this);
        mixButton = new GsButton(this);

        // The $NUMBER$ placeholder is replaced with the current count, e.g. "5" on entry.
        flowersText.setText(getResources().getString(R.string.B03_S177_AVAILABLE_FLOWERS).replace("$NUMBER$", "" + numFlowers));
        l.addView(flowersText, t);

        eatButton.setText("Eat one bud to recover 1 WP");
        l.addView(eatButton, p);

        vialsText.setText(getResources().getString(R.string.B03_S177_AVAILABLE_VIALS).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY)));
        l.addView(vialsText, t);

        mixButton.setText("Mix a Potion in a Vial and store it to recover later 5 WP");
        l.addView(mixButton, p);

        // Needs at least one empty vial (the count shown as vials) and the pestle and mortar; buds
        // are not tested here because the count starts at 5.
        mixButton.setEnabled(GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY) > 0 && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_PESTLE_AND_MORTAR));

        eatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eating has no failure path and touches no inventory item; only the bud count and
                // willpower change.
                numFlowers--;
                addPendingNotification("You eat one Senara Bud and recover 1 WP");
                GreyStar.modifyCurrentWillpowerBy(1);

                updateStatusLabels();
                afterPickup();
            }
        });

        mixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an OK result, for either the BP or HP category, consumes a bud and an empty
                // vial. NO_SPACE and NO_BACKPACK only post a message. Any other result does
                // nothing, and afterPickup is not called.
                GreyStar.ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT aor = GreyStar.addItem(senaraBudsPotion);

                if (aor == GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.OK || aor == GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS.OK) {
                    numFlowers--;
                    addPendingNotification("You created and stored one Senara Bud Potion");
                    GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
                    afterPickup();
                }
                else if (aor == GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.NO_SPACE)
                {
                    addPendingNotification(R.string.TOO_MUCH_BP_AND_HP_OBJECTS);
                }
                else if (aor == GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS.NO_BACKPACK)
                {
                    addPendingNotification(R.string.NO_BACKPACK_OR_HERBPOUCH_TO_STORE_ITEMS);
                }
            }
        });

        LinearLayout lMain = findViewById(R.id.customContainer);
        lMain.addView(l);
    }

    /**
     * Refreshes the screen after either action. Example: with 1 bud, 2 vials and the pestle, a mix
     * leaves 0 buds and 1 vial, and both buttons are disabled because numFlowers is 0.
     */
    private void afterPickup() {
        flowersText.setText(getResources().getString(R.string.B03_S177_AVAILABLE_FLOWERS).replace("$NUMBER$", "" + numFlowers));
        vialsText.setText(getResources().getString(R.string.B03_S177_AVAILABLE_VIALS).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY)));

        eatButton.setEnabled(numFlowers > 0);
        mixButton.setEnabled(numFlowers > 0 && GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY) > 0 && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_PESTLE_AND_MORTAR));
    }
}
