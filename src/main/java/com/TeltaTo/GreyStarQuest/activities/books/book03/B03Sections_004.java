/*
 * Enables number extraction as soon as the section opens. After handleTDResult processes a result,
 * it disables only the first button in nonTDChoices.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.ExpRntNumberedSection;

public class B03Sections_004 extends ExpRntNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnStartExtractingNumbers).setEnabled(true);
    }

    @Override
    public void handleTDResult(int result) {
        super.handleTDResult(result);
        nonTDChoices.get(0).setEnabled(false);
    }
}
