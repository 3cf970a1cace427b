/*
 * Locks the number-extraction button when the section opens. Each completed willpower step unlocks
 * it and shows the non-destiny exits and the button container.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.os.Bundle;
import android.view.View;

import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.RntNumberedSection;

public class B02Sections_160_188 extends RntNumberedSection {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button stays disabled until afterUsingWillpowerEveryStep runs, so extraction cannot
        // start before willpower is spent.
        findViewById(R.id.btnStartExtractingNumbers).setEnabled(false);
    }

    @Override
    protected void afterUsingWillpowerEveryStep(int actualStep) {
        findViewById(R.id.btnStartExtractingNumbers).setEnabled(true);
        findViewById(R.id.nonTDestinyExitsContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
    }
}
