package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_049_107 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wizard staff is added only when missing, so re-entering either section does not add a
        // second copy.
        if(!GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF)) {
            addPendingNotification("You have recovered you Wizard Staff");
            GreyStar.addItem(mainDB.extractObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF));
        }
    }
}
