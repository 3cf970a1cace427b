package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_045 extends NormalNumberedSection {

    GsButton btnPickup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This button is built in code and appended to customContainer, which super.onCreate must
        // already have inflated.
        btnPickup = new GsButton(this);
        btnPickup.setText(R.string.B02_S045_PICK_KARMO_POTION);
        btnPickup.setId(R.id.btnStartLooting);

        btnPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One empty vial is traded for a Karmo potion from mainDB. The button is then
                // disabled so each screen allows a single trade.
                addPendingNotification(R.string.B02_S045_PICKED_UP_KARMO_POTION);
                GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
                GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_KARMO_POTION));
                btnPickup.setEnabled(false);
            }
        });

        // The button starts disabled when no empty vial is held.
        btnPickup.setEnabled(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY));
        ((LinearLayout) findViewById(R.id.customContainer)).addView(btnPickup);
    }

}
