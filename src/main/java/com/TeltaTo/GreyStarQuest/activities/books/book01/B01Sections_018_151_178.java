package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementacion de la seccion 018, 151 y 178 del libro 01
 */
public class B01Sections_018_151_178 extends NormalNumberedSection {

    /**
     * Only button 0 is touched, and only in book 1, sections 18, 151 and 178. Other sections keep
     * the layout's button states.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sección 018:
        // Se deben llevar los objetos 14 y 15 para poder ir a intentarlo
        if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 18) {
            // The else branch re-enables the button, so its state always follows the current
            // objects.
            if (!(GreyStar.hasGenericObject(14) && GreyStar.hasGenericObject(15)))
                mainBtns.get(0).setEnabled(false);
            else
                mainBtns.get(0).setEnabled(true);
        }

        // Sección 151:
        // Se deben llevar los objetos 5, 7 y 6, y además el 30 ó el 32
        if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 151) {
            // Objects 5, 7 and 6 are all required. Either 30 or 32 then meets the last condition.
            if (!(GreyStar.hasGenericObject(5) && GreyStar.hasGenericObject(7) && GreyStar.hasGenericObject(6) && (GreyStar.hasGenericObject(30) || GreyStar.hasGenericObject(32))))
                mainBtns.get(0).setEnabled(false);
            else
                mainBtns.get(0).setEnabled(true);
        }

        // Sección 178:
        // Se debe tener al menos 1 de los objetos 22, 26, 10, 34 ó 23
        if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 178) {
            // Any single one of the five objects is enough to enable the button.
            if (!(GreyStar.hasGenericObject(22) || GreyStar.hasGenericObject(26) || GreyStar.hasGenericObject(10) || GreyStar.hasGenericObject(34) || GreyStar.hasGenericObject(23)))
                mainBtns.get(0).setEnabled(false);
            else
                mainBtns.get(0).setEnabled(true);
        }


    }

}
