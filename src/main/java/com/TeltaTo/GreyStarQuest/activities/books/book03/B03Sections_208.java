/*
 * Section 208 adds a fallback route when none of the first five main buttons ends up enabled. In
 * that case it appends a bold note and a "Turn to 121" button to btnContainer. The new button
 * navigates through handleTheClicks, like the main buttons do.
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

public class B03Sections_208 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the enabled state that super.onCreate left on the buttons. At least five main
        // buttons must exist, or get(4) throws IndexOutOfBoundsException.
        if (!(mainBtns.get(0).isEnabled() || mainBtns.get(1).isEnabled()
                || mainBtns.get(2).isEnabled() || mainBtns.get(3).isEnabled()
                || mainBtns.get(4).isEnabled())) {
            GsNoteTextView note = new GsNoteTextView(this);
            note.setTypeface(note.getTypeface(), Typeface.BOLD);
            note.setText("If you don't have any of these Objects, you will have to wait for nightfall to attempt to investigate the palace under cover of darkness.");

            GsButton btn121 = new GsButton(this);
            btn121.setText("Turn to 121");

            ((LinearLayout) findViewById(R.id.btnContainer)).addView(note);
            ((LinearLayout) findViewById(R.id.btnContainer)).addView(btn121);

            btn121.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Section 121 is looked up in the database at click time, not when the button
                    // is created.
                    handleTheClicks(mainDB.extractNumberedSection(121));
                }
            });
        }
    }
}
