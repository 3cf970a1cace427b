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
            if (!(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_MEDALLION_REDEEMER) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_PINK_LIQUID)))
                mainBtns.get(0).setEnabled(false);
            else
                mainBtns.get(0).setEnabled(true);
        }

        // Sección 151:
        // Se deben llevar los objetos 5, 7 y 6, y además el 30 ó el 32
        if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 151) {
            // The empty, sulphur and saltpeter vials are all required. Either the jar or the packet
            // of crystals then meets the last condition.
            if (!(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SULPHUR) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SALTPETER) && (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_JAR) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_PACKET))))
                mainBtns.get(0).setEnabled(false);
            else
                mainBtns.get(0).setEnabled(true);
        }

        // Sección 178:
        // Se debe tener al menos 1 de los objetos 22, 26, 10, 34 ó 23
        if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 178) {
            // Any single one of the five objects is enough to enable the button.
            if (!(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_LAUMSPUR_HERB) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_LAUMSPUR_POTION) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_LAUMSPUR_VIAL_01) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_LAUMSPUR_VIAL_02) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_LAUMSPUR_SMALL_VIAL)))
                mainBtns.get(0).setEnabled(false);
            else
                mainBtns.get(0).setEnabled(true);
        }


    }

}
