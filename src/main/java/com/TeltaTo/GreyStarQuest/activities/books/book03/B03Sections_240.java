/*
 * Section 240 lets the player pick up the eagle, wolf, dragon and spider keys, each from its own
 * button. All four buttons share one listener, which opens a dialog offering to keep the key or
 * give it to Tanith. Keeping it adds the key object to the inventory. Giving it sets a
 * B03_*KEY_TANITH flag, which sections 205 and 231 read. The clicked view's resource id decides
 * which key is meant. A button is disabled after a successful keep or after giving the key.
 * Closing the dialog without choosing leaves the button enabled.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;
import java.util.List;

public class B03Sections_240 extends NormalNumberedSection {
    // IVAR
    List<Button> weapons = new ArrayList<>();

    // METODI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A single listener serves all four buttons. v is final so the dialog callbacks, which run
        // later, can read its id and disable it.
        final View.OnClickListener keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A fresh dialog is built on every click. The neutral button carries the "give"
                // choice beside the positive "keep" choice.
                new AlertDialog.Builder(B03Sections_240.this)
                        .setIcon(R.drawable.icon)
                        .setTitle("Picking up Key")
                        .setMessage("Would you like to give this Key to Tanith or are you going to keep this yourself?")
                        .setPositiveButton("Keep it", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id chain always assigns obj, because this listener is
                                // attached only to the four buttons whose ids are set below.
                                DB_Object obj = null;
                                // Ids map to the eagle, wolf, dragon and spider keys,
                                // the same keys tested in section 231.
                                if (v.getId() == R.id.b03s240BtnEagleKey) {
                                    obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_EAGLE);
                                } else if (v.getId() == R.id.b03s240BtnWolfKey) {
                                    obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_WOLF);
                                } else if (v.getId() == R.id.b03s240BtnDragonKey) {
                                    obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_DRAGON);
                                } else if (v.getId() == R.id.b03s240BtnSpiderKey) {
                                    obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_SPIDER);
                                }

                                // Only ADD_SP_OBJECTS.OK counts as success. Any other result posts
                                // the no-space message and leaves the button enabled so the player
                                // can try again.
                                if (GreyStar.addItem(obj) == GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS.OK) {
                                    addPendingNotification(getResources().getString(R.string.FIND_SPECIFIC_OBJECT).replace("$OBJ_NAME$", obj.getName()));
                                    // Disabling the button stops the same key from being added
                                    // again from this screen.
                                    v.setEnabled(false);
                                } else {
                                    addPendingNotification(getResources().getString(R.string.RACCOGLI_DA_TERRA_NO_SPAZIO_01));
                                }
                            }
                        })
                        .setNeutralButton("Give it to Tanith", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Giving cannot fail; it only sets the flag. Sections 205 and 231
                                // test the eagle, wolf and dragon flags, where the flag stands in
                                // for holding the key.
                                if (v.getId() == R.id.b03s240BtnEagleKey) {
                                    GreyStar.setFlag("B03_EAGLEKEY_TANITH", true);
                                } else if (v.getId() == R.id.b03s240BtnWolfKey) {
                                    GreyStar.setFlag("B03_WOLFKEY_TANITH", true);
                                } else if (v.getId() == R.id.b03s240BtnDragonKey) {
                                    GreyStar.setFlag("B03_DRAGONKEY_TANITH", true);
                                } else if (v.getId() == R.id.b03s240BtnSpiderKey) {
                                    GreyStar.setFlag("B03_SPIDERKEY_TANITH", true);
                                }
                                // The button is disabled whichever key was given, matching the
                                // keep path.
                                v.setEnabled(false);
                            }
                        })
                        .show();
            }
        };

        // The ids must be set before the listener runs, because the shared listener tells the four
        // buttons apart only by getId().
        final GsButton eagleKeyButton = new GsButton(this);
        eagleKeyButton.setId(R.id.b03s240BtnEagleKey);
        eagleKeyButton.setText("Pick up Eagle Key");
        ((LinearLayout) findViewById(R.id.customContainer)).addView(eagleKeyButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final GsButton wolfKeyButton = new GsButton(this);
        wolfKeyButton.setId(R.id.b03s240BtnWolfKey);
        wolfKeyButton.setText("Pick up Wolf Key");
        ((LinearLayout) findViewById(R.id.customContainer)).addView(wolfKeyButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final GsButton dragonKeyButton = new GsButton(this);
        dragonKeyButton.setId(R.id.b03s240BtnDragonKey);
        dragonKeyButton.setText("Pick up Dragon Key");
        ((LinearLayout) findViewById(R.id.customContainer)).addView(dragonKeyButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final GsButton spiderKeyButton = new GsButton(this);
        spiderKeyButton.setId(R.id.b03s240BtnSpiderKey);
        spiderKeyButton.setText("Pick up Spider Key");
        ((LinearLayout) findViewById(R.id.customContainer)).addView(spiderKeyButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Only the B03_*KEY_USED flags decide the starting state. Neither the inventory nor the
        // TANITH flags are checked here; a missing flag counts as false, so the button starts
        // enabled.
        eagleKeyButton.setEnabled(!GreyStar.getFlag("B03_EAGLEKEY_USED", false));
        wolfKeyButton.setEnabled(!GreyStar.getFlag("B03_WOLFKEY_USED", false));
        dragonKeyButton.setEnabled(!GreyStar.getFlag("B03_DRAGONKEY_USED", false));
        spiderKeyButton.setEnabled(!GreyStar.getFlag("B03_SPIDERKEY_USED", false));

        eagleKeyButton.setOnClickListener(keyClickListener);
        wolfKeyButton.setOnClickListener(keyClickListener);
        dragonKeyButton.setOnClickListener(keyClickListener);
        spiderKeyButton.setOnClickListener(keyClickListener);
    }

}
