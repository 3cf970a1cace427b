/*
 * Sections 182 and 278 share this screen and branch on GreyStar.getCurrentLevel(). At 182 it swaps
 * the gyronome for the enchanted one and shows a note about returned weapons. At 278 it shows a
 * note about the recovered backpack. Both levels get a loot button that opens LootingWindow for
 * the current level. At 278, onStart also makes the second main button the opposite of the first.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsNoteTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.LootingWindow;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;
import java.util.List;

public class B03Sections_182_278 extends NormalNumberedSection {
    // IVAR
    List<Button> weapons = new ArrayList<>();

    // METODI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only at 182 is the gyronome swapped for the enchanted one.
        if (GreyStar.getCurrentLevel() == 182) {
            // The old gyronome is removed before the enchanted one is added, so the player ends
            // with the new one instead of both.
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_B03_GYRONOME);
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_B03_GYRONOME_ENCHANTED));
        }

        // If the level is neither 182 nor 278, the note is still added but has no text.
        GsNoteTextView usurpedText = new GsNoteTextView(this);
        usurpedText.setTypeface(usurpedText.getTypeface(), Typeface.BOLD);
        if (GreyStar.getCurrentLevel() == 182) {
            usurpedText.setText("If the Elessin confiscated your Weapons, including your Wizard’s Staff, these are now returned to you.");
        }
        if (GreyStar.getCurrentLevel() == 278) {
            usurpedText.setText("If you left your Backpack in the Ethetron, you now regain access to it and all of the items therein.");
        }

        final GsButton lootBtn = new GsButton(this);
        lootBtn.setText(R.string.RACCOGLI);
        lootBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // LootingWindow receives the current level under the "LIVELLO_RAGGIUNTO" extra; 53
                // is the request code of this call.
                Intent i = new Intent(B03Sections_182_278.this, LootingWindow.class);
                i.putExtra("LIVELLO_RAGGIUNTO", GreyStar.getCurrentLevel());
                startActivityForResult(i, 53);
                lootBtn.setEnabled(false); // Impedisce di lootare una seconda volta senza lasciare il paragrafo
            }
        });

        ((LinearLayout) findViewById(R.id.customContainer)).addView(usurpedText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout) findViewById(R.id.customContainer)).addView(lootBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Il secondo bottone è attivo solo se il primo non lo è
        if (GreyStar.getCurrentLevel() == 278) {
            // onStart runs after onCreate and again each time the screen returns to the
            // foreground, so the toggle is recomputed from button 0's state at that moment.
            // Example: button 0 disabled gives button 1 enabled.
            this.mainBtns.get(1).setEnabled(!mainBtns.get(0).isEnabled());
        }
    }
}
