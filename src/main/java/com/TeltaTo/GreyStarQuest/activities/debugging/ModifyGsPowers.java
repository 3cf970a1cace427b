/*
 * Debugging screen that lists the lesser powers from the database as check boxes, each with an
 * info icon that opens its description. On proceed, the ids of the checked boxes are joined with
 * commas and stored with GreyStar.setPowers. GreyStar.reconciliate is then called and the activity
 * closes. The checks list is filled in onCreate and read by the proceed listener, and the id of
 * each check box is the power's id.
 */
package com.TeltaTo.GreyStarQuest.activities.debugging;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Power;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.util.ArrayList;

public class ModifyGsPowers extends SimpleActionBarActivity {

	/**
	 * One check box per power, in the order the database returned them. The proceed handler builds
	 * the saved value from this list.
	 */
	ArrayList<CheckBox> checks;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so the list exists before any power rows are added.
		checks = new ArrayList<CheckBox>();
		selectResLayout = R.layout.d_modify_disciplines;
		selectResBackground = R.drawable.menu_bg;
		super.onCreate(savedInstanceState);
		
		ArrayList<DB_Power> mgclPwrs = GsDataBase.getInstance(getApplicationContext()).extractLesserPowers();
		for (final DB_Power mgclPwr : mgclPwrs) {
			LinearLayout cont = new LinearLayout(this);
			// The row id is offset by 100 from the check box id: power 5 gives row 105 and check
			// box 5.
			cont.setId(100 + mgclPwr.getId());
			ImageView btnInfo = new ImageView(this);
			btnInfo.setImageResource(android.R.drawable.ic_dialog_info);
			// The dialog builder needs the activity as context, and inside the anonymous listener
			// `this` would be the listener.
			final ModifyGsPowers self = this;
			btnInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(self);
					builder.setMessage(mgclPwr.getDescription());
					builder.setIcon(R.drawable.icon);
					builder.setPositiveButton(
							"OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.setTitle(mgclPwr.getName());
					dialog.show();
				}
			});

			CheckBox btnChoice = new CheckBox(this);
			// The power id is stored as the view id; the proceed handler reads it back with getId.
			btnChoice.setId(mgclPwr.getId());
			// Powers the character already has start checked, so pressing proceed with no changes
			// writes back the same set.
			if(GreyStar.hasPower(mgclPwr.getId()))
				btnChoice.setChecked(true);
			btnChoice.setText(mgclPwr.getName());
			btnChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			btnChoice.setGravity(Gravity.CENTER);
			// In this row the check box and the info icon share the width by weights 10 and 90.
			LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 10f);
			cont.addView(btnChoice, btnLP);
			btnLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 90f);
			cont.addView(btnInfo, btnLP);
			((LinearLayout) findViewById(R.id.containerPowers))
					.addView(
							cont,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
			checks.add(btnChoice);
		}
		
		((Button) findViewById(R.id.proceed)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// For example, checking powers 3 and 7 builds "3,7," which becomes "3,7". With
				// nothing checked, an empty string is passed to setPowers.
				String chosen = "";
				for(CheckBox c: checks)
					if(c.isChecked())
						chosen+=c.getId()+",";
				// drop the trailing comma, if any power was chosen
				if(chosen.length() > 0)
					chosen = chosen.substring(0,chosen.length()-1);
				// The new value is stored before reconciliate runs, and the activity finishes only
				// after both calls.
				GreyStar.setPowers(chosen);
				Toast.makeText(getApplicationContext(), "Setting new Powers value to: "+chosen, Toast.LENGTH_LONG).show();
				GreyStar.reconciliate();
				finish();						
			}
		});
	}
}
