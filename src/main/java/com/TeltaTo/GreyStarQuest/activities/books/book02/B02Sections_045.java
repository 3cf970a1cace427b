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
                // One object 5 is traded for object 90 from mainDB. The button is then disabled so
                // each screen allows a single trade.
                addPendingNotification(R.string.B02_S045_PICKED_UP_KARMO_POTION);
                GreyStar.removeOneGenericObject(5);
                GreyStar.addItem(mainDB.extractObject(90));
                btnPickup.setEnabled(false);
            }
        });

        // The button starts disabled when no object 5 is held.
        btnPickup.setEnabled(GreyStar.hasGenericObject(5));
        ((LinearLayout) findViewById(R.id.customContainer)).addView(btnPickup);
    }

}
