package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementación de la sección B01 038_058
 */
public class B01Sections_038_058 extends NormalNumberedSection {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // El laúmspur sólo se puede tomar aquí si el personaje no tiene el poder 4
        if (!GreyStar.hasPower(GreyStar.PWR_ALCHEMY)) {
            ((LinearLayout) findViewById(R.id.btnLootContainer)).removeAllViews();

            // Without Alchemy the loot buttons are replaced by this eat-now option. With Alchemy
            // the loot container is left untouched.
            final GsButton btn = new GsButton(this);
            btn.setText(R.string.B01S038_EAT_LAUMSPUR_NOW);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The notification repeats the same 4, so both values must change together.
                    GreyStar.modifyCurrentEnduranceBy(4);
                    addPendingNotification(getResources().getString(R.string.HEAL_EP_RECEIVED).replace("$ENDURANCE_HEALED$", String.valueOf(4)));
                    updateStatusLabels();
                    // The button is disabled after the first click, so the heal cannot be
                    // repeated.
                    btn.setEnabled(false);
                }
            });
            ((LinearLayout) findViewById(R.id.btnLootContainer)).addView(btn);

        }

    }

}
