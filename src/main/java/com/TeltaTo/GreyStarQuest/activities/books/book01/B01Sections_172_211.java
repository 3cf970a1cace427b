package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementación de la sección B01 172 y B01 211
 */
public class B01Sections_172_211 extends NormalNumberedSection {

    /**
     * An unset flag counts as false, so Evocation stays available until it is set. The button
     * index is 6 in section 172 and 0 in section 211.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sección 172:
        // Si ya se ha usado la Evocación, se desactiva esa opción
        if (GreyStar.getCurrentLevel() == 172 && GreyStar.getFlag("B01S250_USED_EVOCATION", false))
            mainBtns.get(6).setEnabled(false);

        // Sección 211:
        // Si ya se ha usado la Evocación, se desactiva esa opción
        if (GreyStar.getCurrentLevel() == 211 && GreyStar.getFlag("B01S250_USED_EVOCATION", false))
            mainBtns.get(0).setEnabled(false);

    }

}
