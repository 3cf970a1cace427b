/*
 * Handles four sections where every choice costs willpower. Each main button's listener records
 * the cost (wpExpend) and the target section (nextDestination), then opens the context menu
 * registered on that button. getLostWillpowerSpecialCases reports that cost.
 * afterUsingWillpowerLastStep fetches nextDestination from the database and passes it to
 * handleTheClicks. Sections 314 and 323 also halve current endurance on entry.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B01Sections_116_191_314_323 extends NormalNumberedSection {

    /**
     * Cost of the last pressed choice; it stays 1 until a button listener overwrites it.
     */
    int wpExpend = 1;
    /**
     * Stays -1 until a button is pressed; each listener sets it before opening the menu, so the
     * last willpower step sees the matching section.
     */
    int nextDestination = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All main buttons share the btnUseWp id, so the choice between them is carried in
        // wpExpend and nextDestination rather than by id.
        for (Button b : mainBtns) {
            b.setId(R.id.btnUseWp);
        }

        // Las secciones 314 y 323 hacen daño
        if (GreyStar.getCurrentLevel() == 314 || GreyStar.getCurrentLevel() == 323) {
            // Integer division rounds down: 15 endurance loses 7 and leaves 8, while 1 endurance
            // loses 0.
            int ne = GreyStar.getCurrentEndurance() / 2;
            GreyStar.modifyCurrentEnduranceBy(-ne);
            addPendingNotification(getResources().getString(R.string.DAMAGE_EP_RECEIVED).replace("$ENDURANCE_DAMAGE$", String.valueOf(ne)));
            updateStatusLabels();
        }

        // The buttons registered per section here are exactly the ones given willpower listeners
        // below.
        if (GreyStar.getCurrentLevel() == 116)
            registerForContextMenu(mainBtns.get(0));
        if (GreyStar.getCurrentLevel() == 191) {
            registerForContextMenu(mainBtns.get(0));
            registerForContextMenu(mainBtns.get(1));
            registerForContextMenu(mainBtns.get(2));
        }
        if (GreyStar.getCurrentLevel() == 314) {
            registerForContextMenu(mainBtns.get(0));
            registerForContextMenu(mainBtns.get(1));
        }
        if (GreyStar.getCurrentLevel() == 323) {
            registerForContextMenu(mainBtns.get(0));
            registerForContextMenu(mainBtns.get(1));
        }

        // Todos los botones en las secciones se obtienen usando Willpower 
        if (GreyStar.getCurrentLevel() == 116 || GreyStar.getCurrentLevel() == 191 || GreyStar.getCurrentLevel() == 314 || GreyStar.getCurrentLevel() == 323)
            requestedNumWpUses++;

        // Se selecciona el destino según el botón pulsado
        if (GreyStar.getCurrentLevel() == 116) {
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 150;
                    openContextMenu(v);
                }
            });
        }
        if (GreyStar.getCurrentLevel() == 191) {
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 323;
                    openContextMenu(v);
                }
            });
            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 3;
                    nextDestination = 314;
                    openContextMenu(v);
                }
            });
            mainBtns.get(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 4;
                    nextDestination = 288;
                    openContextMenu(v);
                }
            });

        }
        if (GreyStar.getCurrentLevel() == 314) {
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 320;
                    openContextMenu(v);
                }
            });
            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 226;
                    openContextMenu(v);
                }
            });
        }
        if (GreyStar.getCurrentLevel() == 323) {
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 299;
                    openContextMenu(v);
                }
            });
            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This route is the only one in the four sections that costs a single
                    // willpower point.
                    wpExpend = 1;
                    nextDestination = 226;
                    openContextMenu(v);
                }
            });
        }

    }

    @Override
    public int getLostWillpowerSpecialCases(int numWp, int def) {
        // getLostWillpowerSpecialCases a considerar:
        // * Si el botón que lleva a 150 que cuesta 2 WPs
        // * La sección 191 puede enviar a tres secciones diferentes según el botón que se elija
        // * La sección 314 puede enviar a dos secciones diferentes según el botón que se elija
        // * La sección 323 puede enviar a dos secciones diferentes según el botón que se elija
        if (GreyStar.getCurrentLevel() == 116) {
            // For section 116 the recorded cost replaces the default only when numWp is 2; any
            // other amount falls back to def.
            if (numWp == 2)
                return wpExpend;
            else
                return def;
        }

        // Sections 191, 314 and 323 return the pressed button's cost unchanged, for example 4
        // after the third button in 191, or 1 after the second in 323.
        return wpExpend;
    }

    @Override
    protected void afterUsingWillpowerEveryStep(int wpUsedSoFar) {
        // Keeps the main buttons shown between willpower steps.
        findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
    }

    @Override
    protected void afterUsingWillpowerLastStep() {
        // nextDestination holds whatever the last pressed button set, so the section loaded here
        // matches the choice that was paid for.
        GsDataBase db = GsDataBase.getInstance(getApplicationContext());
        handleTheClicks(db.extractNumberedSection(nextDestination));
    }

}
