/*
 * Turns the exits of several book 2 sections into willpower spends. Every exit opens the willpower
 * context menu, and each listener records how much willpower its exit costs and which section it
 * leads to. The two willpower hooks later read that destination, load the section through
 * GsDataBase and pass it to handleTheClicks. Levels 112 and 174 request one extra willpower use,
 * and for them only the last-step hook navigates. A click must set the shared fields before the
 * hooks run.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_067_112_136_174_227_279 extends NormalNumberedSection {

    /**
     * Willpower cost of the exit clicked last. getLostWillpowerSpecialCases returns it for every
     * use, ignoring the requested and actual amounts. It stays 1 until a listener sets it.
     */
    int wpExpend = 1;
    /**
     * Section number of the exit clicked last. It stays -1 until a listener sets it, so the hooks
     * depend on a click coming first.
     */
    int nextDestination = -1;

    @Override
    public int getLostWillpowerSpecialCases(int requested, int actual) {
        return wpExpend;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every exit gets the btnUseWp id and opens the willpower menu.
        for(Button btn : mainBtns){
            btn.setId(R.id.btnUseWp);
            // Registering the button lets openContextMenu in the listeners below show the
            // willpower menu for it.
            registerForContextMenu(btn);
        }

        // The extra requested use for these two levels goes with the level check in
        // afterUsingWillpowerEveryStep, which skips navigation for them and leaves the move to
        // afterUsingWillpowerLastStep.
        if(GreyStar.getCurrentLevel() == 112 || GreyStar.getCurrentLevel() == 174){
            requestedNumWpUses++;
        }

        // Each branch replaces the click listener only on the exits it names. Level 67's second
        // and third exits and level 227's second exit get no listener here, though they are still
        // registered for the menu.
        if(GreyStar.getCurrentLevel() == 67){
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cost and destination are stored before the menu opens, so the willpower loss
                    // reports 4 and the hooks later load section 79.
                    wpExpend = 4;
                    nextDestination = 79;
                    openContextMenu(v);
                }
            });

        } else if(GreyStar.getCurrentLevel() == 112){
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On level 112 the cost rises with the exit index: 1, 2 and 3 willpower for
                    // sections 286, 190 and 253.
                    wpExpend = 1;
                    nextDestination = 286;
                    openContextMenu(v);
                }
            });

            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 190;
                    openContextMenu(v);
                }
            });

            mainBtns.get(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 3;
                    nextDestination = 253;
                    openContextMenu(v);
                }
            });

        } else if(GreyStar.getCurrentLevel() == 136){
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 1;
                    nextDestination = 286;
                    openContextMenu(v);
                }
            });

            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 253;
                    openContextMenu(v);
                }
            });

        } else if(GreyStar.getCurrentLevel() == 174){
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 14;
                    openContextMenu(v);
                }
            });

            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 3;
                    nextDestination = 142;
                    openContextMenu(v);
                }
            });

        } else if(GreyStar.getCurrentLevel() == 227){
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 107;
                    openContextMenu(v);
                }
            });

            mainBtns.get(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 3;
                    nextDestination = 124;
                    openContextMenu(v);
                }
            });

        } else if(GreyStar.getCurrentLevel() == 279){
            mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 2;
                    nextDestination = 288;
                    openContextMenu(v);
                }
            });

            mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wpExpend = 3;
                    nextDestination = 237;
                    openContextMenu(v);
                }
            });

            mainBtns.get(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third exit of level 279 is the most expensive here, at 4 willpower,
                    // leading to section 215.
                    wpExpend = 4;
                    nextDestination = 215;
                    openContextMenu(v);
                }
            });

        }
    }

    @Override
    protected void afterUsingWillpowerEveryStep(int actualStep) {
        findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
        // Levels other than 112 and 174 navigate after the first completed step. For example, on
        // level 227 the third exit sets nextDestination to 124, and the first step loads section
        // 124.
        if(GreyStar.getCurrentLevel() != 112 && GreyStar.getCurrentLevel() != 174){
            handleTheClicks(GsDataBase.getInstance(getApplicationContext()).extractNumberedSection(nextDestination));
        }
    }

    @Override
    protected void afterUsingWillpowerLastStep() {
        // Navigates on the final step for every level. For levels 112 and 174 this is the only
        // navigation, because they asked for an extra use.
        handleTheClicks(GsDataBase.getInstance(getApplicationContext()).extractNumberedSection(nextDestination));
    }
}
