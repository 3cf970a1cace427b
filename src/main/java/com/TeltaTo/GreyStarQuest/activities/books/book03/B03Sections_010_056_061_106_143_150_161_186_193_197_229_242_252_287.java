/*
 * Gives the listed book-three sections plain NormalNumberedSection behaviour.
 * B03Sections_150_197_242_287 builds on it.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B03Sections_010_056_061_106_143_150_161_186_193_197_229_242_252_287 extends NormalNumberedSection {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
