/*
 * Runs the app's main menu screen. onCreate wires the buttons to the profile, rules, options,
 * store-update and game-start flows, where the start flow first checks local database state and
 * GreyStar flags. onStart refreshes the active profile, app version and database version labels,
 * enables or disables buttons to match, and keeps showing the license dialog until it is accepted.
 * A main-looper Handler drives the online progress check: START shows a spinner and runs a worker
 * thread that fetches JSON, builds an HTML summary and posts dialogs back with runOnUiThread, and
 * ERROR hides the spinner and shows a toast. State shared with other screens is read and written
 * through GreyStar statics.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Networking.JSONParser;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.TeltaTo.GreyStarQuest.activities.menus.game_rules.GameRules;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenu extends SimpleActionBarActivity {
	
	/**
	 * Ids given to menu.add in onCreateOptionsMenu and compared against item.getItemId() in
	 * onOptionsItemSelected.
	 */
	private static final int VIEW_LICENSE_ID = 49;
	public static final int SEND_DONATION_ID = 51;
	public static final int SEND_SUGGESTION = 53;
	public static final int VIEW_CREDITS = 55;
	public static final int CHECK_BOOK_ADVANCE = 57;
	public static final int DBG_FONT_TESTING = 57;
	/**
	 * Message codes for messaggistica: START launches the network check, and ERROR is sent back
	 * from the worker thread when the JSON cannot be read.
	 */
	private static final int CHECK_NEXT_BOOK_START = 529;
	private static final int CHECK_NEXT_BOOK_ERROR = 535;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread and can touch views
	 * directly, while the worker thread can still post ERROR here with sendEmptyMessage.
	 */
	Handler messaggistica = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg){
			
			/*Get the json for the online data (current advancement) */
			if(msg.what == CHECK_NEXT_BOOK_START){
				
				/*Set the progress spinner visible*/
				findViewById(R.id.progBarContainer).setVisibility(View.VISIBLE);
				
				// The download runs off the main thread because Android refuses network I/O there;
				// every view change from this thread goes through runOnUiThread or the handler.
				new Thread(new Runnable(){
					public void run(){
				/*Check that we have any kind of connection*/
				/*A device without a Wi-Fi or a mobile radio returns no NetworkInfo for it*/
				ConnectivityManager connMgr = (ConnectivityManager)MainMenu.this.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Counts as connected if Wi-Fi is connected or connecting, or mobile data is
				// connected or connecting and not roaming; a device on roaming mobile data only
				// gets the no-network dialog.
				boolean hasConnection = (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) || (mobileInfo != null && mobileInfo.isConnectedOrConnecting() && !mobileInfo.isRoaming());
				/*If we have a connection*/
				if(hasConnection){
					/*Download the json from the server*/
					try {
						Logger.i("URL GET LW JSON: " + GreyStar.getJsonPathOnline());
						// The expected shape is an object with an "advancement" object holding a
						// "phases" array and an optional "next_book" title, plus a top-level
						// "store_app_version_code".
						JSONObject jObj = JSONParser.getContentsFromUrl(GreyStar.getJsonPathOnline());
						
						/*If we have the advancement key*/
						if (jObj.getJSONObject("advancement") != null){
							
							JSONObject advancement = jObj.getJSONObject("advancement");
							/*If we have the phases key*/
							if(advancement.getJSONArray("phases") == null)
								throw new JSONException("null");
							
							JSONArray phases = advancement.optJSONArray("phases"); //controllare che la funzione opt ritorni correttamente null nel caso il parametro non esistesse
							// Becomes the dialog title, or an empty string when the key is absent.
							final String nbTtl = advancement.optString("next_book", "");
							
							/*We will extract the phases into arrays for parsing*/
							ArrayList<String> phaseNames = new ArrayList<String>();
							ArrayList<Integer> phaseStatus = new ArrayList<Integer>();
							ArrayList<Integer> phaseMaxStatus = new ArrayList<Integer>();
							// Array entries that are not objects are skipped, so the three lists
							// stay index-aligned; a missing name gives an empty string and a
							// missing status or max gives 0 through the opt defaults.
							for(int phN=0; phN < phases.length(); phN++){
								JSONObject thePhase = phases.optJSONObject(phN);
									if(thePhase != null){
										phaseNames.add(thePhase.optString("name"));
										phaseStatus.add(thePhase.optInt("status"));
										phaseMaxStatus.add(thePhase.optInt("max"));
									}
							}
							
							String showMsg = "";
							for(int extrN=0; extrN < phaseNames.size(); extrN++){
								// Picks a colour per phase: status at most 5 is red, status within
								// 5 of max is green, anything else orange. For example 3/40 is
								// red, 37/40 is green because 37 >= 35, and 20/40 is orange. The
								// red test comes first, so 4/6 is red. Each line reads "name ->
								// status / max" and ends with a break tag inside its font tag.
								showMsg = 
								showMsg.concat(phaseStatus.get(extrN) <= 5 ? 
										"<font color = '#E52B50' size = small>" 
										: phaseStatus.get(extrN) >= phaseMaxStatus.get(extrN)-5 ? 
										"<font color = '#00A86B' size = small>" 
										: "<font color = '#FFA500' size = small>")
									.concat(phaseNames.get(extrN) + " -> " + phaseStatus.get(extrN) + " / " + phaseMaxStatus.get(extrN) + "<br/>")
								.concat("</font>");
							}
							// A final copy is needed because the anonymous Runnable can only
							// capture effectively final locals, and showMsg is reassigned in the
							// loop.
							final String showMsg2 = showMsg;
							
							// Caches the store version code in GreyStar for later onCreate checks;
							// the -1 fallback for a missing key is below any positive installed
							// versionCode.
							GreyStar.setAvailableAppVersion(jObj.optInt("store_app_version_code", -1));
							
							MainMenu.this.runOnUiThread(new Runnable(){
								public void run(){
									try {
										// Shows the update icon only when the remote code is
										// higher than the installed versionCode; if the app's own
										// package lookup fails, the icon is hidden.
										if(GreyStar.getAvailableAppVersion() > MainMenu.this.getPackageManager().getPackageInfo(MainMenu.this.getPackageName(), 0).versionCode)
											MainMenu.this.findViewById(R.id.iwAppUpdate).setVisibility(View.VISIBLE);
										else
											MainMenu.this.findViewById(R.id.iwAppUpdate).setVisibility(View.GONE);
									} catch (PackageManager.NameNotFoundException e) {
										MainMenu.this.findViewById(R.id.iwAppUpdate).setVisibility(View.GONE);
									}
								}
							});
							
							// The summary dialog is built only while the activity is not
							// finishing, since a dialog cannot be shown on a window that is going
							// away.
							if(!MainMenu.this.isFinishing()){
								MainMenu.this.runOnUiThread(new Runnable(){
									public void run(){								
										new AlertDialog.Builder(MainMenu.this).setIcon(R.drawable.icon).setTitle(nbTtl).setMessage(Html.fromHtml(showMsg2)).setPositiveButton("OK", null).show();
										MainMenu.this.findViewById(R.id.progBarContainer).setVisibility(View.GONE);
									}
								});
							}
						}
						else throw new JSONException("null");
					} catch (JSONException e) {
						// Reports the failure through the handler, which hides the spinner and
						// shows a toast on the main thread.
						Logger.e("JSON_EXCEPTION: " + e.toString());
						messaggistica.sendEmptyMessage(CHECK_NEXT_BOOK_ERROR);
					}
				}
				else {
					// With no usable connection, explains this in a dialog and hides the spinner
					// on the UI thread.
					MainMenu.this.runOnUiThread(new Runnable(){
						public void run(){
							new AlertDialog.Builder(MainMenu.this)
							.setIcon(R.drawable.icon)
							.setTitle(R.string.NO_NETWORK_CONNECTION_FOUND_TTL)
							.setMessage(R.string.NO_NETWORK_CONNECTION_FOUND_MSG)
							.setPositiveButton("OK", null)
							.show();
							MainMenu.this.findViewById(R.id.progBarContainer).setVisibility(View.GONE);
						}
					});
				}}}).start();
			}
			
				else if(msg.what == CHECK_NEXT_BOOK_ERROR){
					// Runs on the main thread via the handler, so views can be changed here
					// directly.
					findViewById(R.id.progBarContainer).setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), R.string.MAIN_MENU_ERROR_MSG_GET_ONLINE_DATA_FOR_NEXT_BOOK, Toast.LENGTH_SHORT).show();
				}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Configuration fields inherited from SimpleActionBarActivity, assigned before
		// super.onCreate runs.
		this.selectResLayout = R.layout.m_main_menu;
		this.selectResBackground = R.drawable.menu_bg;
		this.showBookInSubTtl = false;
		this.setDisplayHomeAsUpEnabled = false;
		
		super.onCreate(savedInstanceState);
		
		
		try{
			// Same update-icon test as in the worker thread, here using the version code that
			// GreyStar cached from an earlier fetch.
			if(GreyStar.getAvailableAppVersion() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
				findViewById(R.id.iwAppUpdate).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.iwAppUpdate).setVisibility(View.GONE);
		}catch(PackageManager.NameNotFoundException e){
			findViewById(R.id.iwAppUpdate).setVisibility(View.GONE);
		}
		
		
			findViewById(R.id.editProfiles).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent profilesIntent = new Intent(MainMenu.this, ManageProfiles.class);
					startActivity(profilesIntent);
				}			
			});
			
			// Asks for confirmation, then opens this app's store listing through a market URI and
			// hides the icon.
			findViewById(R.id.iwAppUpdate).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(MainMenu.this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.APP_UPDATE_EXISTS_TTL)
					.setMessage(R.string.APP_UPDATE_EXISTS_MSG)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							Logger.v("Adding uri: " + "market://details?id=" + getPackageName() + " to Intent");
							Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
							startActivity(goMarket);
							findViewById(R.id.iwAppUpdate).setVisibility(View.GONE);
						}
					})
					.setNegativeButton("Cancel", null)
					.show();
				}
				
			});
			
			findViewById(R.id.gameRules).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					Intent rulesIntent = new Intent(MainMenu.this, GameRules.class);
					startActivity(rulesIntent);
				}
				
			});
			
			// Chooses what starting a game does. If the DB file is missing, a dialog leads to
			// GameOptions. If a new DB is available and its middle version differs from the local
			// one, the update is mandatory. If a new DB is available with the same middle version,
			// the update is optional and Skip starts the series. Otherwise the series starts
			// directly. The neutral button in each dialog opens the license web page.
			findViewById(R.id.startKaiSeries).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
				    GsDataBase mDb = GsDataBase.getInstance(MainMenu.this.getApplicationContext());
					if(mDb != null){
						if(!mDb.fileExists()){
							new AlertDialog.Builder(MainMenu.this)
							.setIcon(R.drawable.icon)
							.setTitle(R.string.DOWNLOAD_DB_NOT_EXISTS_TTL)
							.setMessage(R.string.DOWNLOAD_DB_NOT_EXISTS_MSG)
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startActivity(new Intent(MainMenu.this, GameOptions.class));
								}})
								.setNeutralButton(R.string.PROJECT_AON_LICENSE, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent goProjectAonWebsite = new Intent(Intent.ACTION_VIEW);
										goProjectAonWebsite.setData(Uri.parse("http://www.projectaon.org/en/Main/License"));
										startActivity(goProjectAonWebsite);
									}
									
								})
							.show();
						}
						else if(GreyStar.isNewDBAvailable() && GreyStar.getDbServerVersion()[1] != mDb.getDbVersion(GsDataBase.DB_VERSION.MED)){
							// Index 1 of the server version is compared with the local MED part;
							// for example server 0.3.x against local 0.2.y makes the update
							// mandatory.
							new AlertDialog.Builder(MainMenu.this)
							.setIcon(R.drawable.icon)
							.setTitle(R.string.DOWNLOAD_DB_UPDATE_ONLINE_MANDATORY_TTL)
							.setMessage(R.string.DOWNLOAD_DB_UPDATE_ONLINE_MANDATORY_MSG)
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startActivity(new Intent(MainMenu.this, GameOptions.class));
								}})
								.setNeutralButton(R.string.PROJECT_AON_LICENSE, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent goProjectAonWebsite = new Intent(Intent.ACTION_VIEW);
										goProjectAonWebsite.setData(Uri.parse("http://www.projectaon.org/en/Main/License"));
										startActivity(goProjectAonWebsite);
									}
									
								})
							.show();
						}
						else if(GreyStar.isNewDBAvailable()){
							// Same middle version with a newer DB: the user may update through
							// GameOptions or skip straight to StartGsSeries.
							new AlertDialog.Builder(MainMenu.this)
							.setIcon(R.drawable.icon)
							.setTitle(R.string.DOWNLOAD_DB_UPDATE_ONLINE_TTL)
							.setMessage(R.string.DOWNLOAD_DB_UPDATE_ONLINE_MSG)
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startActivity(new Intent(MainMenu.this, GameOptions.class));
								}})
								.setNeutralButton(R.string.PROJECT_AON_LICENSE, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent goProjectAonWebsite = new Intent(Intent.ACTION_VIEW);
										goProjectAonWebsite.setData(Uri.parse("http://www.projectaon.org/en/Main/License"));
										startActivity(goProjectAonWebsite);
									}
									
								})
								.setNegativeButton("Skip", new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(new Intent(MainMenu.this, StartGsSeries.class));										
									}
									
								})
							.show();
						}
						else startActivity(new Intent(MainMenu.this, StartGsSeries.class));
						// The database is closed as soon as the choice is made; none of the dialog
						// buttons use mDb.
						mDb.close();
					}
				}			
			});
				
			findViewById(R.id.mainMenuOptions).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainMenu.this, GameOptions.class));
				}			
			});
			
		// The companion-app proposal is only offered once the license has been accepted.
		if(GreyStar.isLicenseAccepted()) checkForLonewolfsagaProposal();	
	}
	
	public void onStart(){
		super.onStart();
		
		// Restyles the layout views on every start.
		this.restyleViewsInLayout((RelativeLayout)this.findViewById(R.id.theMainParentLay));
		// An empty active-profile name means no profile is selected, and starting the series is
		// disabled until one is.
		if(!GreyStar.getCurrentActiveProfile().equalsIgnoreCase("")){
			((TextView) findViewById(R.id.mainMenuActiveProfile)).setText(this.getResources().getString(R.string.MAIN_MENU_ACTIVE_PROFILE_PLH,GreyStar.getCurrentActiveProfile()));
			findViewById(R.id.startKaiSeries).setEnabled(true);
		}
		else{
			((TextView) findViewById(R.id.mainMenuActiveProfile)).setText(this.getResources().getString(R.string.MAIN_MENU_ACTIVE_PROFILE_PLH,"-"));
			findViewById(R.id.startKaiSeries).setEnabled(false);
		}	
		try{
			((TextView) findViewById(R.id.mainMenuCurrentApp)).setText(this.getResources().getString(R.string.MAIN_MENU_CURRENT_APP_VERSION_PLH,
				this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName));
		}catch(Exception e){((TextView) findViewById(R.id.mainMenuCurrentApp)).setText(this.getResources().getString(R.string.MAIN_MENU_CURRENT_APP_VERSION_PLH," - "));}
		GsDataBase mDb = GsDataBase.getInstance(getApplicationContext());
		try{
			// A -1 in any version part is treated like a missing database, the same as an
			// SQLiteException: the label shows "-" and profile editing is disabled.
			int dbmaj = mDb.getDbVersion(GsDataBase.DB_VERSION.MAJ);
			int dbmed = mDb.getDbVersion(GsDataBase.DB_VERSION.MED);
			int dbmin = mDb.getDbVersion(GsDataBase.DB_VERSION.MIN);
			if(dbmaj != -1 && dbmed != -1 && dbmin != -1){
				((TextView) findViewById(R.id.mainMenuCurrentDB)).setText(this.getResources().getString(R.string.MAIN_MENU_CURRENT_DB_VERSION_PLH,
					(dbmaj + "." + dbmed + "." + dbmin)));
					findViewById(R.id.editProfiles).setEnabled(true);
			}
			else {
				((TextView) findViewById(R.id.mainMenuCurrentDB)).setText(this.getResources().getString(R.string.MAIN_MENU_CURRENT_DB_VERSION_PLH," - "));
				findViewById(R.id.editProfiles).setEnabled(false);
			}
			// For local versions 0.0.91 or 0.0.93, marks a newer DB (0.0.98) as available without
			// a network check, which then drives the start-flow dialogs.
			if(dbmaj == 0 && dbmed == 0 && (dbmin == 91 || dbmin == 93)) GreyStar.newDbIsAvailable(true, 0, 0, 98);
		}
		catch(SQLiteException ex){
			((TextView) findViewById(R.id.mainMenuCurrentDB)).setText(this.getResources().getString(R.string.MAIN_MENU_CURRENT_DB_VERSION_PLH," - "));
			findViewById(R.id.editProfiles).setEnabled(false);
		}
		// Until the license is accepted, the dialog with Deny appears on every start; after
		// acceptance, a hint toast appears when there are no profiles.
		if(!GreyStar.isLicenseAccepted()){
			showLicenseDialog(true);
		}
		else if(GreyStar.getProfiles().length == 0) Toast.makeText(getApplicationContext(), R.string.MAIN_MENU_HINT_CREATE_A_PROFILE, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// The order values 10, 20, 25 and 40 fix the display order of the four items.
		MenuItem sendSuggestion = menu.add(0, SEND_SUGGESTION, 10, this.getResources().getString(R.string.ACTIONBAR_SEND_SUGGESTION));
		MenuItem sendDonation = menu.add(0, SEND_DONATION_ID, 20, this.getResources().getString(R.string.ACTIONBAR_SEND_DONATION));
		MenuItem viewCredits = menu.add(0, VIEW_CREDITS, 25, this.getResources().getString(R.string.ACTIONBAR_VIEW_CREDITS));
		MenuItem viewLicense = menu.add(0, VIEW_LICENSE_ID, 40, this.getResources().getString(R.string.ACTIONBAR_REVIEW_LICENSE));

		viewLicense.setIcon(R.drawable.gsab_icon_about);
		sendSuggestion.setIcon(R.drawable.gsab_icon_bugreport);
		sendDonation.setIcon(R.drawable.gsab_icon_donate);
		viewCredits.setIcon(R.drawable.gsab_icon_credits);

		sendSuggestion.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		sendDonation.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		viewLicense.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		viewCredits.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item){
		// Builds a plain-text ACTION_SEND mail whose subject includes versionName when the package
		// lookup succeeds, and lets the user pick a mail app through a chooser.
		if(item.getItemId() == SEND_SUGGESTION){

        	String[] mailto = {"feedback@mail.example"};
			Intent theMail = new Intent(android.content.Intent.ACTION_SEND);
 
			theMail.setType("text/plain");
			theMail.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
			
				try{
					theMail.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Grey Star Quest " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + "][Suggestions]");
				}catch(PackageManager.NameNotFoundException e){
					theMail.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Grey Star Quest][Suggestions]");
				}
			theMail.putExtra(android.content.Intent.EXTRA_TEXT, "");
			
			this.startActivity(Intent.createChooser(theMail, "Send mail..."));
			
		}
		
		// Each id is checked separately, and every path still falls through to the superclass
		// handler.
		if(item.getItemId() == SEND_DONATION_ID){
			startActivity(new Intent(this, Donations.class));
			}
		
		if(item.getItemId() == VIEW_CREDITS){
			startActivity(new Intent(this, Credits.class));
			}
		
		if(item.getItemId() == VIEW_LICENSE_ID){
			showLicenseDialog(false);
		}
		// Starts the online progress check by posting START to the handler.
		if(item.getItemId() == CHECK_BOOK_ADVANCE){
			messaggistica.sendEmptyMessage(CHECK_NEXT_BOOK_START);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * denyButton is true on the first-run path from onStart, adding Deny, which closes the
	 * activity; from the menu only Accept and the license link are offered.
	 */
	public void showLicenseDialog(boolean denyButton){
		
		AlertDialog.Builder licenseDlgBuilder = new AlertDialog.Builder(this) 
		.setIcon(R.drawable.icon)
		.setTitle(R.string.LICENSE_TTL)
		.setMessage(R.string.LICENSE_MSG)
		.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Records acceptance in GreyStar, which onStart and onCreate check before showing
				// the dialog or the companion proposal.
				GreyStar.acceptLicense();
				Toast.makeText(getApplicationContext(), R.string.MAIN_MENU_HINT_DOWNLOAD_MAIN_DB, Toast.LENGTH_SHORT).show();
			}
		 })
		 .setNeutralButton(R.string.PROJECT_AON_LICENSE, new DialogInterface.OnClickListener(){
			 @Override
			 public void onClick(DialogInterface dialog,int which){
				 Intent goProjectAonWebsite = new Intent(Intent.ACTION_VIEW);
				 goProjectAonWebsite.setData(Uri.parse("http://www.projectaon.org/en/Main/License"));
				 startActivity(goProjectAonWebsite);
			 }
		 });
		
		if(denyButton){
		 licenseDlgBuilder.setNegativeButton("Deny", new DialogInterface.OnClickListener(){
			 public void onClick(DialogInterface dialog,int which){
				 MainMenu.this.finish();
			 }
		 });
		}
		
		licenseDlgBuilder.show();
	}
	
	/**
	 * Offers the companion app only when its package is absent and GreyStar still says to ask. The
	 * checkbox starts checked, meaning ask again, and both buttons save its state, so unchecking
	 * it stops later prompts. This dialog uses the framework AlertDialog, not the appcompat one.
	 */
	public void checkForLonewolfsagaProposal(){

		 if( ! isPackageInstalled( this.getPackageManager() ) && GreyStar.shouldAskForLonewolfInstallation()){
			 
			    final CheckBox askAgain = new CheckBox(this);
				askAgain.setText(R.string.LONEWOLF_SAGA_INSTALLATION_ASK_AGAIN);
				askAgain.setChecked(true);

                new android.app.AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.LONEWOLF_SAGA_INSTALLATION_TTL)
                .setMessage(R.string.LONEWOLF_SAGA_INSTALLATION_MSG)
                .setView(askAgain)
                .setPositiveButton(R.string.GNRL_BTN_YES_PLEASE, new DialogInterface.OnClickListener(){
                	public void onClick(DialogInterface di, int btnID){
                		Intent install = new Intent(Intent.ACTION_VIEW , Uri.parse("market://details?id=com.TeltaTo.LoneWolfBiblio"));
                		MainMenu.this.startActivity(install);
                		
                		GreyStar.shouldAskForLonewolfInstallation(askAgain.isChecked());
                		
                		di.dismiss();
                	}
                })
                .setNegativeButton(R.string.GNRL_BTN_NO_THANKS, new DialogInterface.OnClickListener(){
                	public void onClick(DialogInterface di, int btnID){
                		GreyStar.shouldAskForLonewolfInstallation(askAgain.isChecked());
        }}).show();
		 }
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is missing, so the catch maps
	 * that case to false.
	 */
	private boolean isPackageInstalled(PackageManager manager) {
        try {
           manager.getPackageInfo("com.TeltaTo.LoneWolfBiblio", 0);
           return true;
        } catch (PackageManager.NameNotFoundException e) {
           return false;
        }
}
}
