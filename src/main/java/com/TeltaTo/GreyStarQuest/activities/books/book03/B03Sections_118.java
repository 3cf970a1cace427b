package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_118 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Button 1 needs the Ezeran acid.
        mainBtns.get(1).setEnabled(GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_ACID));
        // Button 2 needs Alchemy, the jar or packet of crystals, and the sulphur and saltpeter
        // vials and the pestle and mortar.
        mainBtns.get(2).setEnabled(
                GreyStar.hasPower(GreyStar.PWR_ALCHEMY) && (
                        GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_JAR) || GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_PACKET)
                ) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SULPHUR) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SALTPETER) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_PESTLE_AND_MORTAR)
        );
    }
}
