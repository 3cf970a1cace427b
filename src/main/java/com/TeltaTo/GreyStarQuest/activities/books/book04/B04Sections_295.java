/*
 * Handles a section whose choices depend on a number drawn from the random number table. The first
 * choice starts disabled. handleTDResult takes the drawn value, lowers it by one and, if anything
 * is left, charges that much willpower and enables choices based on it.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.os.Bundle;
import android.widget.Button;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.RntConditionedButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.RntNumberedSection;

public class B04Sections_295 extends RntNumberedSection {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.choices.get(0).setEnabled(false);
	}
	
	@Override
	public void handleTDResult(int res) {
		// For example, a drawn 4 becomes 3: three willpower are lost and the choices are enabled
		// against 3. A drawn 1 becomes 0 and only asks for another pick.
		res--;
		if(res>0) {
			// Once a positive value is accepted, the extract button is disabled and its label
			// shows the value, so the draw cannot be repeated.
			this.findViewById(R.id.btnStartExtractingNumbers).setEnabled(false);
			String newText = this.getBaseContext().getResources().getString(R.string.EXTRACT_RANDOM_NUMBER_TABLE) + ": " + res;
			((Button)this.findViewById(R.id.btnStartExtractingNumbers)).setText(newText);
			// sottraggo la willpower persa
			GreyStar.modifyCurrentWillpowerBy(-res);
			this.addPendingNotification(getString(R.string.DAMAGE_WP_RECEIVED).replace("$WILLPOWER_DAMAGE$", res+""));
			this.updateStatusLabels();
			for(RntConditionedButton btn:this.choices)
				btn.setConditionedButtonEnabled(res);
		}
		else
			this.addPendingNotification("Your total value is 0; pick another number...");

	}
}
