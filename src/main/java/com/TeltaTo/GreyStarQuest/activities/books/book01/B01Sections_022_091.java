/*
 * Offers two ways through this section. One is spending willpower through a context menu opened
 * from btn01. The other is using torch and tinderbox via btn02. Either path ends by disabling the
 * first main button and enabling the second, so the reader can only continue through mainBtns
 * index 1. The torch path also sets the B01_TORCH_IN_MANTIZ_NEST flag, which onCreate clears
 * first. The willpower hooks reveal the custom container after each step and lock both choices
 * after the last.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

/**
 * Implementación de la sección B01_022_091
 */
public class B01Sections_022_091 extends NormalNumberedSection {

    GsButton btn01;
    GsButton btn02;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared on every entry, so the flag is true only after the torch button is pressed
        // during this visit.
        GreyStar.setFlag("B01_TORCH_IN_MANTIZ_NEST", false);

        requestedNumWpUses++;

        // The second main button stays off until one of the two paths completes.
        mainBtns.get(1).setEnabled(false);

        btn01 = new GsButton(this);
        btn02 = new GsButton(this);

        btn01.setText(R.string.B01_S022_091_USE_WILLPOWER);
        btn01.setId(R.id.btnUseWp02);
        registerForContextMenu(btn01);
        btn01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openContextMenu(v);
            }

        });

        btn02.setText(R.string.B01_S022_091_USE_TORCH);
        // Para usar la antorcha se necesitan los objetos 16 y 17
        if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_TORCH) && GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_TINDERBOX)) {
            btn02.setEnabled(true);
        } else {
            btn02.setEnabled(false);
        }

        btn02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling every other option makes the torch choice final and prevents also
                // spending willpower.
                v.setEnabled(false);
                btn01.setEnabled(false);
                mainBtns.get(0).setEnabled(false);
                mainBtns.get(1).setEnabled(true);
                GreyStar.setFlag("B01_TORCH_IN_MANTIZ_NEST", true);
            }
        });

        ((LinearLayout) findViewById(R.id.customContainer)).addView(btn01);
        ((LinearLayout) findViewById(R.id.customContainer)).addView(btn02);

        // When more than one willpower use is requested, the custom buttons start hidden;
        // afterUsingWillpowerEveryStep makes them visible again.
        if (requestedNumWpUses > 1) {
            findViewById(R.id.customContainer).setVisibility(View.GONE);
        }

    }

    @Override
    protected void afterUsingWillpowerEveryStep(int wpUsedSoFar) {
        findViewById(R.id.customContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
    }

    @Override
    protected void afterUsingWillpowerLastStep() {
        findViewById(R.id.customContainer).setVisibility(View.GONE);
        btn01.setEnabled(false);
        btn02.setEnabled(false);
        mainBtns.get(0).setEnabled(false);
        mainBtns.get(1).setEnabled(true);
    }

}
