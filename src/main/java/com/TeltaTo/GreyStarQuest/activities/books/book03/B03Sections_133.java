/*
 * Lets the player give one carried weapon to Tanith. On entry it clears the stored gift and the
 * combat-skill flag. It then adds one button to customContainer for each weapon loaded from mainDB
 * through GreyStar.getWeaponsString. The first click removes that weapon, records its id, sets the
 * flag and disables every button, so only one gift is made.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;
import java.util.List;

public class B03Sections_133 extends NormalNumberedSection {
    /**
     * Collects the buttons so any click can disable all of them. The local weapons list in
     * onCreate hides this field, hence the explicit B03Sections_133.this.weapons in the listener.
     */
    List<Button> weapons = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every entry: -1 means no weapon was given. The flag becomes true again only
        // through a click.
        GreyStar.setWeaponGivenToTanithB03S133(-1);
        GreyStar.setFlag("B03S133_ADD_2_CS_FOR_FUTURE_FIGHT", false);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        GsTextView txt = new GsTextView(this);
        txt.setText(R.string.B03_S133_CHOOSE_WEAPON_TO_GIVE);
        container.addView(txt);

        List<DB_Object> weapons = mainDB.extractObjects(GreyStar.getWeaponsString());
        for(final DB_Object object : weapons) {
            GsButton b = new GsButton(this);
            b.setText(object.getName());
            container.addView(b, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            this.weapons.add(b);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Button)view).setText(Html.fromHtml("<i>" + object.getName() + "   </i>"));
                    for(Button bb : B03Sections_133.this.weapons) bb.setEnabled(false);
                    GreyStar.removeOneWeapon(object.getId());
                    GreyStar.setWeaponGivenToTanithB03S133(object.getId());
                    GreyStar.setFlag("B03S133_ADD_2_CS_FOR_FUTURE_FIGHT", true);
                    addPendingNotification(getResources().getString(R.string.B03_S133_LOST_LOSE_ONE_WEAPON)
                            .replace("$WEAPON_NAME$", object.getName())
                    );
                }
            });
        }

        ((LinearLayout)findViewById(R.id.customContainer)).addView(container);
    }
}
