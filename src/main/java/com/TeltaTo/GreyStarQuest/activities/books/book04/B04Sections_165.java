/*
 * Keeps the first exit disabled until willpower is spent through an added Use Willpower button. A
 * click picks the power. With both Sorcery and Thaumaturgy a dialog asks which to use; with one,
 * that power is used directly; with neither, nothing happens. Sorcery sets a cost of 2 and
 * Thaumaturgy 1, then the willpower context menu opens from a hidden button.
 * afterUsingWillpowerEveryStep disables the button, reports the cost and enables the exit.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

public class B04Sections_165 extends NormalNumberedSection {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no exits the method returns before the button is created, so btn stays null.
		if(exites.size()>0)
			exites.get(0).setEnabled(false);
		else
			return;
		
		btn = new GsButton(this);
		btn.setText(R.string.BTN_USE_WILLPOWER);
		((LinearLayout)findViewById(R.id.customContainer)).addView(btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GreyStar.hasPower(GreyStar.PWR_SORCERY) && GreyStar.hasPower(GreyStar.PWR_H_THAUMATURGY)){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(B04Sections_165.this);
					builder.setIcon(R.drawable.icon);
					builder.setTitle("Choose your Power");
					builder.setMessage("You have both Powers of Sorcery and Thaumaturgy; which one would you like to use?");
					
					// The dialog offers no negative button. Dismissing it another way leaves the
					// exit disabled and the button usable.
					builder.setPositiveButton("Sorcery", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							usePowerSorcery();
						}
					});
					builder.setNeutralButton("Thaumaturgy", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							usePowerThaumaturgy();
						}
					});
					builder.show();
					
				}else if(GreyStar.hasPower(GreyStar.PWR_SORCERY) && !GreyStar.hasPower(GreyStar.PWR_H_THAUMATURGY)){
					usePowerSorcery();
				}else if(!GreyStar.hasPower(GreyStar.PWR_SORCERY) && GreyStar.hasPower(GreyStar.PWR_H_THAUMATURGY)){
					usePowerThaumaturgy();
				}
			}
		});
		
	}
	
	private void usePowerSorcery(){
		wpLimit = 2;
		proceed();
	}
	
	private void usePowerThaumaturgy(){
		wpLimit = 1;
		proceed();
	}
	
	/**
	 * No exit click is in progress here, so no stopExecution is raised. The exit becomes usable
	 * later, in afterUsingWillpowerEveryStep.
	 */
	private void proceed(){
		overrideUsingTaramaSeeds = true;
		GsButton b = new GsButton(B04Sections_165.this);
		b.setId(R.id.btnUseWp);
		b.setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.btnContainer)).addView(b);
		registerForContextMenu(b);
		b.showContextMenu();
	}
	
	@Override
	public int getLostWillpowerSpecialCases(int whichButton, int with) {
		return wpLimit;
	}

	GsButton btn;
	int wpLimit = 0;
	/**
	 * The notice reports wpLimit, for example 2 after Sorcery. The menu choice itself is not
	 * inspected, and disabling the button prevents a second payment.
	 */
	@Override
	protected void afterUsingWillpowerEveryStep(int which) {
		btn.setEnabled(false);
		addPendingNotification(getString(R.string.DAMAGE_WP_RECEIVED).replace("$WILLPOWER_DAMAGE$", ""+wpLimit));
		exites.get(0).setEnabled(true);
	}
	
	
}
