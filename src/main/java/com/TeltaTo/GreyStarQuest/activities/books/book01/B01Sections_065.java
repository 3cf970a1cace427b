/*
 * Adds a centred note about yabari application after the existing buttons in btnContainer, with a
 * top-border background.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementación de la sección B01_065
 */
public class B01Sections_065 extends NormalNumberedSection {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nota sobre la aplicación del yabari
        GsTxtTextView tv = new GsTxtTextView(this);
        tv.setText(R.string.B01S065_YABARI_APPLICATION_NOTE);
        tv.setGravity(Gravity.CENTER);
        // The top-border drawable visually separates the note from the buttons above it.
        tv.setBackground(getResources().getDrawable(R.drawable.ui_brdr_top));
        ((LinearLayout) findViewById(R.id.btnContainer)).addView(tv);

    }
}
