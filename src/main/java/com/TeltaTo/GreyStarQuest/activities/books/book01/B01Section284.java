/*
 * Fight section that moves the first main button from the button container into the custom
 * container, and disables the first fight button when the B01_TORCH_IN_MANTIZ_NEST flag reads
 * true.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;

public class B01Section284 extends FightNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((LinearLayout)findViewById(R.id.btnContainer)).removeView(mainBtns.get(0));
		((LinearLayout)findViewById(R.id.customContainer)).addView(mainBtns.get(0));
		
		if(GreyStar.getFlag("B01_TORCH_IN_MANTIZ_NEST", false)) {
			btnFights.get(0).setEnabled(false);
		}
	}
}
