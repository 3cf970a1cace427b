/*
 * Enables number extraction on entry. After handleTDResult processes a result, it disables every
 * button in nonTDChoices, not just the first one.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;
import android.widget.Button;

import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.ExpRntNumberedSection;

public class B03Sections_121 extends ExpRntNumberedSection {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnStartExtractingNumbers).setEnabled(true);
    }

    @Override
    public void handleTDResult(int result) {
        super.handleTDResult(result);
        for(Button b : nonTDChoices) b.setEnabled(false);
    }
}
