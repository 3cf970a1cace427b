/*
 * Sends the first two exits through the willpower context menu, with costs and destinations chosen
 * by current level at click time. Each click sets wpExpend and nextDestination and then opens the
 * menu. The hooks load nextDestination through GsDataBase and pass it to handleTheClicks. Level
 * 174 requests one extra willpower use and navigates only on the last step, while level 136
 * navigates after the first step.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;
import android.view.View;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B02Sections_198 extends NormalNumberedSection {

    int wpExpend = 1;
    int nextDestination = -1;

    @Override
    public int getLostWillpowerSpecialCases(int requested, int actual) {
        // Every willpower use loses exactly the cost stored by the last click, regardless of the
        // requested and actual amounts.
        return wpExpend;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainBtns.get(0).setId(R.id.btnUseWp);
        mainBtns.get(1).setId(R.id.btnUseWp);
        registerForContextMenu(mainBtns.get(0));
        registerForContextMenu(mainBtns.get(1));

        if(GreyStar.getCurrentLevel() == 174){
            requestedNumWpUses++;
        }

        mainBtns.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On any level other than 136 or 174, the click keeps the previous cost (1 at
                // start) and a destination of -1, but still opens the menu.
                if(GreyStar.getCurrentLevel() == 136){
                    wpExpend = 1;
                    nextDestination = 286;

                } else if(GreyStar.getCurrentLevel() == 174){
                    wpExpend = 2;
                    nextDestination = 14;
                }
                openContextMenu(mainBtns.get(0));
            }
        });

        mainBtns.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GreyStar.getCurrentLevel() == 136){
                    wpExpend = 2;
                    nextDestination = 253;

                } else if(GreyStar.getCurrentLevel() == 174){
                    wpExpend = 3;
                    nextDestination = 142;
                }
                openContextMenu(mainBtns.get(1));
            }
        });
    }

    @Override
    protected void afterUsingWillpowerEveryStep(int actualStep) {
        findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
        // Only level 136 navigates here. Level 174, with its extra requested use, waits for
        // afterUsingWillpowerLastStep; for example, its second exit costs 3 and reaches section
        // 142 only after the last step.
        if(GreyStar.getCurrentLevel() == 136){
            handleTheClicks(GsDataBase.getInstance(getApplicationContext()).extractNumberedSection(nextDestination));
        }
    }

    @Override
    protected void afterUsingWillpowerLastStep() {
        handleTheClicks(GsDataBase.getInstance(getApplicationContext()).extractNumberedSection(nextDestination));
    }
}
