/*
 * Adds a fallback path when none of the first five main buttons is enabled. It then appends a bold
 * note and two buttons to btnContainer. These lead to sections 313 and 342 through
 * handleTheClicks, using the section loaded from mainDB.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsNoteTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_095_254 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mainBtns to hold at least five buttons. The extra options are added only when all
        // of buttons 0 to 4 are disabled, and otherwise the screen is left as the base class built
        // it.
        if(!mainBtns.get(0).isEnabled() && !mainBtns.get(1).isEnabled() && !mainBtns.get(2).isEnabled()
                && !mainBtns.get(3).isEnabled() && !mainBtns.get(4).isEnabled()){
            final GsNoteTextView txt = new GsNoteTextView(this);
            txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
            txt.setText("If you don't have any of these Objects, or if you don't want to show them to the Elessi guard, you can " +
                    "either try to force your way into the Palace, or you can surrender peacefully to the Elessin soldiers.");

            final GsButton toForce = new GsButton(this);
            toForce.setText("If you decide to try and force your way in, turn to 313");

            final GsButton toSurrender = new GsButton(this);
            toSurrender.setText("If you decide to surrender peacefully, turn to 342");

            ((LinearLayout)findViewById(R.id.btnContainer)).addView(txt);
            ((LinearLayout)findViewById(R.id.btnContainer)).addView(toForce);
            ((LinearLayout)findViewById(R.id.btnContainer)).addView(toSurrender);
            toForce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loads section 313 from mainDB and passes it to handleTheClicks; the
                    // surrender button below does the same with section 342.
                    handleTheClicks(mainDB.extractNumberedSection(313));
                }
            });
            toSurrender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleTheClicks(mainDB.extractNumberedSection(342));
                }
            });
        }
    }
}
