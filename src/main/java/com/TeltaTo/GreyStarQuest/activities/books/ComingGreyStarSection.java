/*
 * Reuses the story-so-far page for Book 1's opening by setting a different section level and title
 * before the parent builds the page.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;

/**
 * Book 1's opening, in place of the story so far: section -5 with its images and the same
 * book-start bookkeeping; Proceed leads to the equipment screen.
 */
public class ComingGreyStarSection extends StorySoFarSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		sectionLevel = GreyStar.LEVEL_COMING_GREY_STAR;
		titleRes = R.string.COMING_GREY_STAR;
		// The two fields must be assigned before super.onCreate, because the parent reads them
		// while building the page.
		super.onCreate(savedInstanceState);
	}
}
