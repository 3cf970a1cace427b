/*
 * Adds a three-wheel cloesian lock below the section's normal content. Up and down buttons post
 * messages to a Handler, which maps each button id to its digit label and steps it with
 * wraparound: 0 to 3 for the first wheel, 0 to 9 for the other two. The first exit reads the
 * digits as a string: 000 does nothing, 110 shows a dialog that locks the wheels and goes to
 * section 110, anything else shows a dialog that locks the wheels and the first exit.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.HashMap;

public class B01Section264 extends NormalNumberedSection {

	/**
	 * Maps each up or down button id to the label it changes; both buttons of a wheel share one
	 * label, looked up by the message's what.
	 */
	static HashMap<Integer, Integer> relazionePuls = new HashMap<Integer, Integer>() {
										private static final long serialVersionUID = 1L;
										{
										put(R.id.btnUp01Cents, R.id.lbl01Cents);
										put(R.id.btnDown01Cents, R.id.lbl01Cents);
										put(R.id.btnUp02Decs, R.id.lbl02Decs);
										put(R.id.btnDown02Decs, R.id.lbl02Decs);
										put(R.id.btnUp03Units, R.id.lbl03Units);
										put(R.id.btnDown03Units, R.id.lbl03Units);
										}};
	
	/**
	 * Sent in arg1 to tell up from down; the handler only compares against them, so the two values
	 * just need to differ.
	 */
	static int MESSAGE_UP = 21;
	static int MESSAGE_DOWN = 37;
	
	/**
	 * Created with no Looper argument, so messages run on the creating thread; each message moves
	 * one label by one step.
	 */
	Handler gestioneClicks = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == MESSAGE_UP) {
				TextView crntBtnValue = ((TextView)findViewById(relazionePuls.get(msg.what)));

				if(crntBtnValue != null) {
					// parseInt expects the label to hold a digit; stepping up past the top wraps
					// to 0, e.g. 3 on the first wheel or 9 on the others becomes 0.
					int newValue = Integer.parseInt(crntBtnValue.getText().toString()) + 1;
					
					crntBtnValue.setText(String.valueOf((newValue > (crntBtnValue.getId() == R.id.lbl01Cents ? 3 : 9) ? 0 : newValue)));
				}
			}
			
			if(msg.arg1 == MESSAGE_DOWN) {
				TextView crntBtnValue = ((TextView) findViewById(relazionePuls.get(msg.what)));

				if(crntBtnValue != null) {
					int newValue = Integer.parseInt(crntBtnValue.getText().toString()) - 1;
					
					// Stepping down from 0 wraps to the top: 3 on the first wheel, 9 on the
					// others.
					crntBtnValue.setText(String.valueOf((newValue < 0 ? (crntBtnValue.getId() == R.id.lbl01Cents ? 3 : 9) : newValue)));
				}
			}
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is in place when the base setup runs.
		selectResLayout = R.layout.b_normal_section;
		
		super.onCreate(savedInstanceState);
		
		//setting the section image
		((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.b01s264);
	}
	
	@Override
	protected void loadButtons() {
		// Base buttons load first, so exites is filled before the first exit's listener is
		// replaced below.
		super.loadButtons();
		
		//writing layout to simulate cloesian lock
		LinearLayout cloesianLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.b01s264_subsection_cloesian_lock, null, false);
		
		((LinearLayout) findViewById(R.id.customContainer)).addView(cloesianLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		//add listners for up change on buttons
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// obtainMessage(what, arg1, arg2): the button id as what, the direction as arg1,
				// arg2 unused.
				gestioneClicks.sendMessage(gestioneClicks.obtainMessage(v.getId(), MESSAGE_UP, 0));
			}
		};
		
		// Only the up buttons get this listener; the down buttons get the second one below.
		cloesianLayout.findViewById(R.id.btnUp01Cents).setOnClickListener(clickListener);
		cloesianLayout.findViewById(R.id.btnUp02Decs).setOnClickListener(clickListener);
		cloesianLayout.findViewById(R.id.btnUp03Units).setOnClickListener(clickListener);
		
		//add listeners for down change on buttons
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gestioneClicks.sendMessage(gestioneClicks.obtainMessage(v.getId(), MESSAGE_DOWN, 0));
			}
		};
		
		cloesianLayout.findViewById(R.id.btnDown01Cents).setOnClickListener(clickListener);
		cloesianLayout.findViewById(R.id.btnDown02Decs).setOnClickListener(clickListener);
		cloesianLayout.findViewById(R.id.btnDown03Units).setOnClickListener(clickListener);
		
		//add listener for exit
		exites.get(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Digits are joined first wheel first, e.g. labels 1, 1 and 0 give "110".
				String cloesianValue = ((TextView) findViewById(R.id.lbl01Cents)).getText().toString().concat(
												((TextView) findViewById(R.id.lbl02Decs)).getText().toString()).concat(
												((TextView) findViewById(R.id.lbl03Units)).getText().toString());
				
				// "000" does nothing, so the wheels stay usable and the exit can be pressed again.
				if(!cloesianValue.equalsIgnoreCase("000")) {
					// Only exactly 1, 1, 0 opens the lock; equalsIgnoreCase acts like equals on
					// digits.
					if(cloesianValue.equalsIgnoreCase("110")) {
						// setCancelable(false) leaves OK as the only way out, so the lock-down
						// below always runs.
						new AlertDialog.Builder(B01Section264.this)
													.setIcon(R.drawable.icon)
													.setTitle(R.string.B01S264_CLOESIAN_CORRECT_TTL)
													.setMessage(R.string.B01S264_CLOESIAN_CORRECT_MSG)
													.setCancelable(false)
													.setPositiveButton("OK", new DialogInterface.OnClickListener() {					
														@Override
														public void onClick(DialogInterface dialog, int which) {
															//disabilito il vecchio bottone d'uscita per utilizzare l'ultimo
															exites.get(1).setEnabled(false);
															
															//disabilito gli altri pulsanti sulla pagina
															findViewById(R.id.btnUp01Cents).setEnabled(false);
															findViewById(R.id.btnUp02Decs).setEnabled(false);
															findViewById(R.id.btnUp03Units).setEnabled(false);
															
															findViewById(R.id.btnDown01Cents).setEnabled(false);
															findViewById(R.id.btnDown02Decs).setEnabled(false);
															findViewById(R.id.btnDown03Units).setEnabled(false);
															
															// Goes to section 110 through the shared click
															// handling rather than through an exit button.
															handleTheClicks(mainDB.extractNumberedSection(110));	//dynamically passing to section 110
														}
													})
													.show();
					}
					else {
						new AlertDialog.Builder(B01Section264.this)
													.setIcon(R.drawable.icon)
													.setTitle(R.string.B01S264_CLOESIAN_WRONG_TTL)
													.setMessage(R.string.B01S264_CLOESIAN_WRONG_MSG)
													.setCancelable(false)
													.setPositiveButton("OK", new DialogInterface.OnClickListener() {					
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Wrong code: the first exit and all wheels are
															// switched off so no second try is possible;
															// exites.get(1) keeps its state.
															exites.get(0).setEnabled(false);
															
															//disabilito gli altri pulsanti sulla pagina
															findViewById(R.id.btnUp01Cents).setEnabled(false);
															findViewById(R.id.btnUp02Decs).setEnabled(false);
															findViewById(R.id.btnUp03Units).setEnabled(false);
															
															findViewById(R.id.btnDown01Cents).setEnabled(false);
															findViewById(R.id.btnDown02Decs).setEnabled(false);
															findViewById(R.id.btnDown03Units).setEnabled(false);
															
															exites.get(0).setEnabled(false);
														}
													})
													.show();
					}
				}
			}
		});
	}
}
