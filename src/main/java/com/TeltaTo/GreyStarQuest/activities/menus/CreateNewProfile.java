/*
 * Creates a new player profile in stages. A modal dialog asks for a unique name, three buttons
 * each roll once for combat skill, willpower and endurance, and a list of lesser powers from the
 * database lets the player tick exactly five. Each roll button disables itself after its roll. The
 * Proceed handler uses those disabled states plus the power counter to decide whether saving may
 * go ahead. Saving writes the name, the rolls and the comma-joined power ids through GreyStar,
 * then closes the screen.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Power;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.util.ArrayList;

public class CreateNewProfile extends SimpleActionBarActivity
{
	/**
	 * Number of ticked power boxes, updated by each checkbox listener; Proceed requires it to
	 * equal 5.
	 */
	int choosenPowers = 0;
	/**
	 * Every power checkbox in list order, scanned on Proceed to collect the ticked ids.
	 */
	ArrayList<CheckBox> checks = new ArrayList<CheckBox>();
	String choosenName;
	int startingComb;
	int startingWp;
	int startingRes;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		selectResLayout = R.layout.m_create_new_profile;
    	selectResBackground = R.drawable.menu_bg;
    	showBookInSubTtl = false;
		super.onCreate(savedInstanceState);
		
		showDialogForName();
		// The name dialog is already on screen but is answered later, so this empty value holds
		// until a valid name is confirmed.
		choosenName = "";
		startingComb = 0;
		startingRes = 0;
		
		findViewById(R.id.rollComb).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CreateNewProfile.this)
				.setTitle(R.string.NEW_PROFILE_ROLL_CS)
				.setMessage(R.string.NEW_PROFILE_ROLL_CS_MSG)
				.setCancelable(false)
				.setPositiveButton(R.string.NEW_PROFILE_ROLL_CS, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Disabling the button blocks a second roll and marks this stat as rolled
						// for the Proceed check.
						findViewById(R.id.rollComb).setEnabled(false);
						// The label gets the displayed total, 10 plus the roll, so a roll of 7
						// shows ": 17". startingComb keeps only the roll itself.
						startingComb = rnds.nextInt(10);
						((TextView)findViewById(R.id.GSComb)).setText(((TextView)findViewById(R.id.GSComb)).getText() + ": " + (10+startingComb));
						
					}
				})
				.show();
			}
		});
		
		findViewById(R.id.rollWp).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CreateNewProfile.this)
				.setTitle(R.string.NEW_PROFILE_ROLL_WP)
				.setMessage(R.string.NEW_PROFILE_ROLL_WP_MSG)
				.setCancelable(false)
				.setPositiveButton(R.string.NEW_PROFILE_ROLL_WP, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						findViewById(R.id.rollWp).setEnabled(false);
						// Same pattern with a base of 20 for the displayed willpower; startingWp
						// keeps only the roll.
						startingWp = rnds.nextInt(10);
						((TextView)findViewById(R.id.GSWillpower)).setText(((TextView)findViewById(R.id.GSWillpower)).getText() + ": " + (20+startingWp));
						
					}
				})
				.show();
			}
		});
		
		findViewById(R.id.rollEP).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CreateNewProfile.this)
				.setTitle(R.string.NEW_PROFILE_ROLL_EP)
				.setMessage(R.string.NEW_PROFILE_ROLL_EP_MSG)
				.setCancelable(false)
				.setPositiveButton(R.string.NEW_PROFILE_ROLL_EP, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						findViewById(R.id.rollEP).setEnabled(false);
						// Endurance roll, shown as 20 plus the roll and stored as the bare roll in
						// startingRes.
						startingRes = rnds.nextInt(10);
						((TextView)findViewById(R.id.GSEndurance)).setText(((TextView)findViewById(R.id.GSEndurance)).getText() + ": " + (20+startingRes));
						
					}
				})
				.show();
			}
		});
		
		
		// One row per lesser power. Its info icon opens the power's description, and its checkbox
		// carries the power id as a tag under R.id.mPowerId.
		for(final DB_Power pwr: GsDataBase.getInstance(getApplicationContext()).extractLesserPowers())
		{
			LinearLayout powerRow = (LinearLayout)getLayoutInflater().inflate(R.layout.sublay_magicalpower_row, null , false);
			((ImageView)powerRow.findViewById(R.id.disciplineInfo)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(CreateNewProfile.this)
				    .setIcon(R.drawable.icon)
				    .setTitle(pwr.getName())
				    .setMessage(pwr.getDescription())
				    .setPositiveButton("OK", null)
				    .show();
				}
			});
			final GsCheckBox powerCheck = (GsCheckBox)powerRow.findViewById(R.id.disciplineName);
			powerCheck.setTag(R.id.mPowerId, pwr.getId());
			powerCheck.setText(pwr.getName());
			powerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton elem, boolean checked) {
					if(checked)
						choosenPowers++;
					else
						choosenPowers--;
					
					// A tick that lifts the count above 5 is undone with setChecked(false), and a
					// toast tells the player the limit is reached.
					if(choosenPowers > 5)
					{
						elem.setChecked(false);
						choosenPowers--;
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_ENOUGH_CHOOSEN_ARTS), Toast.LENGTH_SHORT).show();
					}
				}
			});
			((LinearLayout)findViewById(R.id.containerPowers)).addView(powerRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			checks.add(powerCheck);
		}

		findViewById(R.id.proceed).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three roll buttons must be disabled, meaning every stat was rolled, before
				// the power count is checked.
				if(!findViewById(R.id.rollComb).isEnabled() && !findViewById(R.id.rollEP).isEnabled() && !findViewById(R.id.rollWp).isEnabled())
				{
					if(choosenPowers != 5)
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_NOT_ENOUGH_CHOOSEN_ARTS), Toast.LENGTH_SHORT).show();
					else
					{
						// Ids of ticked boxes are joined with a trailing comma and then the last
						// character is cut, so ids 2, 5 and 9 give "2,5,9," and then "2,5,9". The
						// cut needs at least one ticked box, because substring on an empty string
						// would throw.
						String chosenPowerIds = "";
						for(CheckBox check:checks)
							if(check.isChecked())
								chosenPowerIds = chosenPowerIds.concat(check.getTag(R.id.mPowerId) + ",");
						chosenPowerIds = chosenPowerIds.substring(0, chosenPowerIds.length()-1);

						// newProfile runs first and the setters follow with the rolled stats, the
						// powers and the level. Maximum and current endurance and willpower start
						// at the same value.
						GreyStar.newProfile(choosenName);
						GreyStar.setCombatSkill(startingComb);
						GreyStar.setMaxEndurance(startingRes);
						GreyStar.setCurrentEndurance(startingRes);
						GreyStar.setMaxWillpower(startingWp);
						GreyStar.setCurrentWillpower(startingWp);
						GreyStar.setPowers(chosenPowerIds);
						GreyStar.setCurrentLevel(GreyStar.LEVEL_CHAR_CREATED);

						GreyStar.reconciliate();
						
			    		finish();
					}
				}
				else
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_NOT_ROLLED_STATS), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Asks for a profile name in a dialog that Back cannot dismiss. An empty entry reopens the
	 * prompt. A name that GreyStar.existsProfile reports as taken shows a notice whose OK reopens
	 * it. Any other text becomes choosenName, and Cancel finishes the activity.
	 */
	private void showDialogForName()
	{
		final EditText input = new EditText(this);
		input.setId(4919);
		final Context activityContext = this;
		new AlertDialog.Builder(this)
		.setTitle(R.string.PROFILES_NEW_PROF)
		.setMessage(R.string.PROFILES_PROMPT_FOR_NAME)
		.setView(input)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Only the exact empty string is rejected, so text made only of spaces is accepted
				// as a name.
				if(input.getText().toString().equalsIgnoreCase(""))
					showDialogForName();
				else if(GreyStar.existsProfile(input.getText().toString()))
					new AlertDialog.Builder(activityContext)
					.setTitle(R.string.PROFILES_PROMPT_NAME_EXISTS_TTL)
					.setMessage(R.string.PROFILES_PROMPT_NAME_EXISTS_MSG)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showDialogForName();
						}
					})
					.show();
				else
					choosenName = input.getText().toString();
					
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.show();
		
		requestEditTextFocus(input);
	
	}
}
