/*
 * Keeps number extraction disabled on entry. It enables extraction only once the base class
 * reaches afterUsingWillpowerLastStep.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.StatsSumNumberedSection;

public class B03Sections_021_220_248_326 extends StatsSumNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnStartExtractingNumbers).setEnabled(false);
    }

    @Override
    protected void afterUsingWillpowerLastStep() {
        super.afterUsingWillpowerLastStep();
        // Enabled after the super call, so the base step finishes its own work first.
        findViewById(R.id.btnStartExtractingNumbers).setEnabled(true);
    }

}
