/*
 * Screen where the player picks exactly five greater magical powers before play starts. On create,
 * it shows current stats and an explanation dialog, then builds one checkbox row per power on a
 * background thread. Each row is added to the layout on the UI thread. choosenPowers is shared by
 * the rows' listeners and the proceed button. Proceed shows the sage advice, stores the checked
 * power ids, resets the level to 1 and opens the first numbered section.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book04;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Power;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;

public class StartBook04GreaterMagicalPowers extends SimpleActionBarActivity {
	
	/**
	 * Exact number of powers required; proceed rejects any other count.
	 */
	private final int LIMIT_GREATER_POWERS = 5;

	//checks.get(i).getId(); per risalire al DB_GreatherMagicalPowers id
	ArrayList<CheckBox> checks = new ArrayList<CheckBox>();
	
	/**
	 * Starts with one count per power already held, added during populatePowers, then changes with
	 * each check or uncheck.
	 */
	int choosenPowers = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout and background must be chosen before super.onCreate, which uses them.
		selectResLayout = R.layout.b02_start_book_02_powers;
		selectResBackground = R.drawable.menu_bg;
		super.onCreate(savedInstanceState);
		
		((TextView)this.findViewById(R.id.gsCS)).setText(((TextView)findViewById(R.id.gsCS)).getText()+": "+GreyStar.getAcCombatSkill());
		((TextView)this.findViewById(R.id.gsWP)).setText(((TextView)findViewById(R.id.gsWP)).getText()+": "+GreyStar.getMaxWillpower());
		((TextView)this.findViewById(R.id.gsEP)).setText(((TextView)findViewById(R.id.gsEP)).getText()+": "+GreyStar.getMaxEndurance());
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle(R.string.GREATER_MAGICAL_POWERS)
			.setMessage(R.string.GREATER_POWERS_EXPLANATION)
			.setPositiveButton("OK", null)
			.show();
		
		// Powers are read from the database off the UI thread. Rows may appear after onCreate
		// returns, and proceed works on whichever rows are already in checks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				populatePowers();
			}
		}).start();
		
		this.findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With fewer or more than five powers selected, a toast is shown and nothing is
				// saved.
				if(choosenPowers!=LIMIT_GREATER_POWERS)
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_NOT_ENOUGH_CHOOSEN_ARTS), Toast.LENGTH_SHORT).show();
				else {
					GsDataBase mainDB = GsDataBase.getInstance(getApplicationContext());
					final DB_NumberedSection sageAdvice = mainDB.extractNumberedSection(GreyStar.LEVEL_SAGE_ADVICE);
					new AlertDialog.Builder(StartBook04GreaterMagicalPowers.this)
						.setTitle(R.string.SAGE_ADVICE)
						.setIcon(R.drawable.icon)
						.setMessage(sageAdvice.getDescription())
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Joins the tags of the checked boxes into a comma-separated
								// string and drops the trailing comma. For example, ids 3, 7 and
								// 12 give "3,7,12," and then "3,7,12".
								String magicalPowersSTRID = "";
								for(CheckBox chk:checks)
									if(chk.isChecked())
										magicalPowersSTRID+=chk.getTag(R.id.mPowerId)+",";
								magicalPowersSTRID = magicalPowersSTRID.substring(0, magicalPowersSTRID.length()-1);//tolgo la virgola
								// Existing higher powers are cleared first, so the stored set is
								// exactly the five chosen.
								GreyStar.removeAllHigherPowers();
								GreyStar.setHigherPowers(magicalPowersSTRID);
								GreyStar.setCurrentLevel(1);
								GreyStar.reconciliate();
								// Starts the section screen with the new level passed as the
								// LIVELLO_RAGGIUNTO extra. This screen then finishes, so back does
								// not return to it.
								Intent IntentHOME = new Intent(StartBook04GreaterMagicalPowers.this, NormalNumberedSection.class);
								IntentHOME.putExtra("LIVELLO_RAGGIUNTO", GreyStar.getCurrentLevel());
								StartBook04GreaterMagicalPowers.this.startActivity(IntentHOME);
								StartBook04GreaterMagicalPowers.this.finish();
							}
						})
						.show();
				}
			}
		});
		
		Toast.makeText(getApplicationContext(), R.string.BOOK04_SELECT_HIGHER_POWERS, Toast.LENGTH_LONG).show();
	}
    
	
	/**
	 * Runs on the worker thread started in onCreate. It does nothing if the database instance is
	 * null or returns no powers.
	 */
	public void populatePowers() {
		final GsDataBase mainDB = GsDataBase.getInstance(getApplicationContext());
		if(mainDB!=null) {
			ArrayList<DB_Power> powersMagical;
			powersMagical = mainDB.extractGreaterPowers();
			if(powersMagical.size()>0) {
				for(final DB_Power discipline: powersMagical) {
					LinearLayout llRow = (LinearLayout) getLayoutInflater().inflate(R.layout.sublay_magicalpower_row, null, false);
					// The row gets the power id plus 100, and its checkbox gets the plain id, so
					// the two views never share an id.
					llRow.setId(discipline.getId()+100);
					ImageView imgInfo = (ImageView) llRow.findViewById(R.id.disciplineInfo);
					imgInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new android.app.AlertDialog.Builder(StartBook04GreaterMagicalPowers.this)
							.setIcon(R.drawable.icon)
							.setTitle(discipline.getName())
							.setMessage(discipline.getDescription())
							.setPositiveButton("OK", null)
							.show();
						}
					});
					GsCheckBox checkBox = (GsCheckBox) llRow.findViewById(R.id.disciplineName);
					checkBox.setId(discipline.getId());
					// The id is also stored as a tag under mPowerId, which the proceed handler
					// reads to build the saved list.
					checkBox.setTag(R.id.mPowerId, discipline.getId());
					checkBox.setText(discipline.getName());
					// Powers already held start checked and counted. This happens before the
					// listener is attached, so they are not counted a second time.
					if(GreyStar.hasPower(discipline.getId())) {
						checkBox.setChecked(true);
						choosenPowers++;
					}
					checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
					checkBox.setGravity(Gravity.CENTER);
					
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton chk,boolean checked) {
							if(checked)
								choosenPowers++;
							else
								choosenPowers--;
							// Selecting beyond the limit unchecks the box again and shows a toast.
							if(choosenPowers>LIMIT_GREATER_POWERS) {
								((CheckBox)chk).setChecked(false);
								choosenPowers--;
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_ENOUGH_CHOOSEN_HIGHER_POWERS), Toast.LENGTH_SHORT).show();
							}
						}
					});
					checks.add(checkBox);
					
					final LinearLayout llRowCopy = llRow;
					// Views are built on the worker thread but added to containerArti only through
					// runOnUiThread.
					StartBook04GreaterMagicalPowers.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((LinearLayout)findViewById(R.id.containerArti)).addView(llRowCopy, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						}
					});
				}
			}
		}
	}
}
