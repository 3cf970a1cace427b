/*
 * Adjusts the player's nobles once on entering section 16, 217 or 339, and queues a notification
 * saying how many were gained or lost.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementación de la seccion B01: 016_217_339
 */
public class B01Sections_016_217_339 extends NormalNumberedSection {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Valores negativos: nobles recibidos; positivos: nobles perdidos
        int nl = 0;

        if (GreyStar.getCurrentLevel() == 16) {
            nl = -20;
        }
        if (GreyStar.getCurrentLevel() == 217) {
            nl = 5;
        }
        if (GreyStar.getCurrentLevel() == 339) {
            nl = 1;
        }

        // Level 217 sets nl to 5, so addNobles(-5) removes five nobles and the lost message shows
        // 5; any other level leaves nl at 0 and skips both branches.
        if (nl > 0) {
            GreyStar.addNobles(-nl);
            addPendingNotification(getResources().getString(R.string.NOBLES_LOST).replace("$QUANTITY$", nl + ""));
        }
        if (nl < 0) {
            // Negating again turns level 16's -20 into a gain of 20, and Math.abs makes the
            // message show 20 rather than -20.
            GreyStar.addNobles(-nl);
            addPendingNotification(getResources().getString(R.string.NOBLES_RECEIVED).replace("$QUANTITY$", Math.abs(nl) + ""));
        }

    }

}
