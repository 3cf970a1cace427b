/*
 * Section 319 inflates the b03_s319 layout into customContainer and, on entry, removes the Ezeran
 * crystals and the sulphur and saltpeter vials, posting a notification that lists their names. The
 * player can then make acid either with a tinderbox or by spending willpower through a context
 * menu. Both paths disable both buttons, turn one empty vial into Ezeran acid if any is held,
 * refresh the tinderbox and vial labels, and enable main button 0. Main button 0 stays disabled
 * until one of the two paths has run. The willpower path completes in the
 * afterUsingWillpowerEveryStep override.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;
import java.util.List;

public class B03Sections_319 extends NormalNumberedSection {
    // IVAR
    List<Button> weapons = new ArrayList<>();

    // METODI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and attached by hand. Its ids can still be found
        // later through the activity's findViewById, which the willpower override relies on.
        LinearLayout cl = (LinearLayout) getLayoutInflater().inflate(R.layout.b03_s319, null, false);
        ((LinearLayout) findViewById(R.id.customContainer)).addView(cl);

        ((Button) cl.findViewById(R.id.btnUseTinderbox)).setText(getResources().getString(R.string.B03_S319_USE_TINDERBOX).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_TINDERBOX)));

        ((TextView) cl.findViewById(R.id.emptyVialInfo)).setText(getResources().getString(R.string.B03_S319_AVAILABLE_VIALS).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY)));

        // The tinderbox button label shows how many are held.
        cl.findViewById(R.id.btnUseTinderbox).setEnabled(GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_TINDERBOX) > 0);

        //Bottone e menu' contestuale per la forza di volontà---------------------------------------
        GsButton useWillpowerBtn = cl.findViewById(R.id.btnUseWillpower);
        // A plain click opens the context menu through openContextMenu, instead of needing a long
        // press.
        registerForContextMenu(useWillpowerBtn);
        useWillpowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);
            }
        });
        //-----------------------------------------------------------------------------------------

        mainBtns.get(0).setEnabled(false);

        //Rimuove l'oggetto 32 (o in sua mancanza il 30), poi il 7 e il 6, e ne elenca i nomi
        String s = "";
        // The jar is removed only when no packet was held; the sulphur and saltpeter vials are
        // always attempted. The names go into one comma-separated list for the notification.
        if (GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_PACKET)) {
            // Names are taken from the database object, not from the removed item, so each name is
            // listed whenever the database returns the object.
            DB_Object obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_PACKET);
            // A missing database object only drops its name from the list; the removal still
            // happened.
            if (obj != null) s = s.concat(obj.getName()).concat(", ");
        } else {
            // The result of this removal is ignored, so the jar name is listed even when no jar
            // was held.
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_JAR);
            DB_Object obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_CRYSTALS_JAR);
            if (obj != null) s = s.concat(obj.getName()).concat(", ");
        } GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SULPHUR);
        // Both vials are removed whatever happened with the crystals; as with the jar, their names
        // are listed whether or not they were held.
        GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_SALTPETER);

        DB_Object obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_SULPHUR);
        if (obj != null) s = s.concat(obj.getName()).concat(", ");

        obj = mainDB.extractObject(GreyStar.OBJECTS.OBJ_VIAL_SALTPETER);
        // The last name gets no trailing comma, giving "A, B, C". If the saltpeter object is
        // missing, the list ends with ", ".
        if (obj != null) s = s.concat(obj.getName());
        // The joined names replace $BP_ITEM_NAME$ in the lost-objects message.
        addPendingNotification(getResources().getString(R.string.LOST_LOSE_SOME_OBJECTS).replace("$BP_ITEM_NAME$", s));

        cl.findViewById(R.id.btnUseTinderbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled first, so only one of the two paths can ever run.
                cl.findViewById(R.id.btnUseTinderbox).setEnabled(false);
                cl.findViewById(R.id.btnUseWillpower).setEnabled(false);

                // The tinderbox notice is posted only if removal succeeded. The button was enabled
                // only when at least one tinderbox was held at creation.
                if (GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_TINDERBOX)) {
                    addPendingNotification(getResources().getString(R.string.LOST_USED_ONE_OBJECT).replace("$BP_ITEM_NAME$", "Tinderbox"));
                }
                // One empty vial, if held, is turned into Ezeran acid.
                if (GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY) > 0) {
                    // With two empty vials, one becomes acid and the label then shows 1. With
                    // none, no acid is made, but main button 0 is still enabled.
                    GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
                    DB_Object acid = mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_ACID);
                    GreyStar.addItem(acid);
                    addPendingNotification(getResources().getString(R.string.FIND_SPECIFIC_OBJECT).replace("$OBJ_NAME$", acid.getName()));
                }

                ((Button) cl.findViewById(R.id.btnUseTinderbox)).setText(getResources().getString(R.string.B03_S319_USE_TINDERBOX).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_TINDERBOX)));
                ((TextView) cl.findViewById(R.id.emptyVialInfo)).setText(getResources().getString(R.string.B03_S319_AVAILABLE_VIALS).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY)));
                ((Button) mainBtns.get(0)).setEnabled(true);
            }
        });
    }

    /**
     * Calls super first, then gives the same outcome as the tinderbox path without removing a
     * tinderbox. It uses the activity's findViewById because cl is local to onCreate.
     */
    @Override
    protected void afterUsingWillpowerEveryStep(int remainingSteps) {
        super.afterUsingWillpowerEveryStep(remainingSteps);
        // Disabling the tinderbox button here stops a second acid from being made after willpower
        // was used.
        findViewById(R.id.btnUseTinderbox).setEnabled(false);
        findViewById(R.id.btnUseWillpower).setEnabled(false);

        if (GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY) > 0) {
            GreyStar.removeOneGenericObject(GreyStar.OBJECTS.OBJ_VIAL_EMPTY);
            DB_Object acid = mainDB.extractObject(GreyStar.OBJECTS.OBJ_EZERAN_ACID);
            GreyStar.addItem(acid);
            addPendingNotification(getResources().getString(R.string.FIND_SPECIFIC_OBJECT).replace("$OBJ_NAME$", acid.getName()));
        }

        ((Button) findViewById(R.id.btnUseTinderbox)).setText(getResources().getString(R.string.B03_S319_USE_TINDERBOX).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_TINDERBOX)));
        ((TextView) findViewById(R.id.emptyVialInfo)).setText(getResources().getString(R.string.B03_S319_AVAILABLE_VIALS).replace("$NUMBER$", "" + GreyStar.howManyGenericObjects(GreyStar.OBJECTS.OBJ_VIAL_EMPTY)));

        // Enabling main button 0 here matches the tinderbox path, so either method unlocks the way
        // forward.
        mainBtns.get(0).setEnabled(true);
    }
}
