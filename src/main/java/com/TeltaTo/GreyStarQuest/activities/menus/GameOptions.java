/*
 * Builds and runs the options screen, where the user picks colour scheme, text style and text
 * size, and downloads or relocates the main and images databases. onCreate wires the views and
 * fills in the version labels from the open database singletons and the server versions held by
 * GreyStar. Each download or move runs on its own Thread subclass with an
 * onPreExecute/doInBackground/onPostExecute sequence: the UI steps go through runOnUiThread, and
 * the background step waits on a volatile flag until the UI step has run. The activity fields
 * downloadingMainDB and downloadingImagesDB are shared by these threads; they decide when the
 * shared controls are enabled again and whether the back key asks for confirmation. Storage
 * permissions are requested before a download, and the download resumes in
 * onRequestPermissionsResult.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Networking.NetworkUtils;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsSpinner;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Activity that handles clicks for the download and reorder buttons itself; the other controls get
 * their own anonymous listeners in onCreate.
 */
public class GameOptions extends SimpleActionBarActivity implements View.OnClickListener {

    private static final int LW_DEBUG_REMOVE_GS_DB 		= 257,
							 LW_DEBUG_REMOVE_IMAGES_DB  = 263;

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult uses them to tell
     * which database download to start once access is granted.
     */
    private static final int START_PERMISSION_REQUEST_FOR_GS_DB 	= 1297,
    						 START_PERMISSION_REQUEST_FOR_IMG_DB	= 1303;

    /**
     * The "what" codes given to SpinnerSelectedRunnable; run() uses them to decide which
     * appearance setting the selected index updates.
     */
    public static final int UPDATED_CS_SPINNER							= 2305,
                            UPDATED_TS_SPINNER							= 2307;

	private final static int DEBUG_MENU_ID = 4097;

	/**
	 * Used as the maximum of the main database progress bar and put into the download dialog text
	 * in place of $FILE_WEIGHT$.
	 */
	private final static int MAIN_DB_WEIGHT = 2195;
	private final static int IMG_DB_WEIGHT =  5706;
	
	/**
	 * Open database singletons; each is replaced when a download or move closes and reopens its
	 * database, so the version labels read the new file.
	 */
	GsDataBase gsDb;
	ImagesDataBase imgDb;
	
	/**
	 * Evaluated once when the activity is created; every later re-enable of the destination
	 * RadioButtons uses this value, so a change in mount state is not seen until the screen is
	 * rebuilt.
	 */
	private final boolean radioBtnsEnabled = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	/**
	 * Set in the worker threads' onPreExecute and cleared in onPostExecute, both on the UI thread;
	 * each finisher re-enables the shared controls only when the other flag is false.
	 */
	boolean downloadingMainDB = false, downloadingImagesDB = false;	//Semaphors to know when it is dangerous to exit the activity.

	/* Color Scheme Appearance Choose General Variables */
	GsSpinner csAppearanceChooseSpinner;
	/**
	 * Order matters: SpinnerSelectedRunnable indexes this array with the selected spinner position
	 * and stores the string it finds.
	 */
	String[] csAppearances = {"Grey Star Quest Default", "Black on White", "Blue on White", "White on Black", "Green on Black" };

	/* Text Style Appearance Choose General Variables */
	GsSpinner tsAppearanceChooseSpinner;
	/**
	 * Indexed by the selected position of the text style spinner, and the string found there is
	 * passed to GreyStar.setAppearanceTextStyle.
	 */
	String[] tsAppearances = {"Grey Star Quest 1", "Grey Star Quest 2", "System Fonts", "Open Dyslexic"};

	/**
	 * Wires every control, fills the local and server version labels, checks the RadioButton for
	 * the stored images location and updates the security provider. The RadioButton listeners are
	 * attached only after the initial setChecked calls, so restoring the saved location never
	 * starts a move.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so these fields already hold the layout, background and
		// subtitle choice while the base class's onCreate runs.
		selectResLayout = R.layout.m_game_options;
		selectResBackground = R.drawable.menu_bg;
		showBookInSubTtl = false;
		super.onCreate(savedInstanceState);

		// Either instance may be null; the version blocks below check for null and leave the label
		// untouched in that case.
		gsDb = GsDataBase.getInstance(getApplicationContext());
		imgDb = ImagesDataBase.getInstance(getApplicationContext());

        /* Make buttons clicked : */
        findViewById(R.id.optMenuDownLoadImagesDB).setOnClickListener(this);
        findViewById(R.id.optMenuDownLoadMainDB).setOnClickListener(this);
        findViewById(R.id.optMenuStartActionBarReorder).setOnClickListener(this);
        
        /* Prepare the main DB download Progress Bar */
        ProgressBar dbAdvance = findViewById(R.id.optMenuMainDBAdvance);
        		    // Only the main bar gets a maximum here; publishProgress adds a fixed chunk
        		    // size per read to it.
        		    dbAdvance.setMax(MAIN_DB_WEIGHT);
        
        /* Prepare the data for the Color Scheme Appearance Spinner */
		csAppearanceChooseSpinner = findViewById(R.id.appearanceCSChooser);
		// The spinner gets the choices, the currently stored value and a runnable that knows which
		// setting it changes.
		csAppearanceChooseSpinner.setSpinnerFrom(this, csAppearances, GreyStar.getAppearanceColorScheme(), new SpinnerSelectedRunnable(UPDATED_CS_SPINNER));

		/* Prepare the data for the Text Style Spinner */
		tsAppearanceChooseSpinner = findViewById(R.id.appearanceTSChooser);
		tsAppearanceChooseSpinner.setSpinnerFrom(this, tsAppearances, GreyStar.getAppearanceTextStyle(), new SpinnerSelectedRunnable(UPDATED_TS_SPINNER));

		/* Set the Text Appearance Buttons */
		((GsTxtTextView) findViewById(R.id.optMenuTextSizeLabel)).setText(""+(GreyStar.getAppearanceTextSizeRef()+16));
		// The stored reference is an offset from 16 and moves in steps of 2, clamped to -8..16, so
		// the label runs from 8 to 32. Example: a ref of -6 decrements to -8 and shows 8; the next
		// press gives -10, which is reset to -8 with a toast and no relabel.
		findViewById(R.id.optMenuTextSizeDecrement).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				GreyStar.setAppearanceTextSizeRef(GreyStar.getAppearanceTextSizeRef()-2);
				// On reaching the limit the value is put back and the label and layout are left as
				// they were; otherwise the new size is shown and the whole layout is restyled.
				if(GreyStar.getAppearanceTextSizeRef() < -8) {
					GreyStar.setAppearanceTextSizeRef(-8);
					Toast.makeText(getApplicationContext(), "Can not set this Value to less then 8.", Toast.LENGTH_SHORT).show();
				} else {
					((GsTxtTextView) findViewById(R.id.optMenuTextSizeLabel)).setText(""+(GreyStar.getAppearanceTextSizeRef()+16));
					restyleViewsInLayout((RelativeLayout) findViewById(R.id.theMainParentLay));
				}
			}
		});
		// Mirror of the decrement: an offset of 14 goes to 16 and shows 32, and a further press is
		// clamped back to 16.
		findViewById(R.id.optMenuTextSizeIncrement).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				GreyStar.setAppearanceTextSizeRef(GreyStar.getAppearanceTextSizeRef()+2);
				if(GreyStar.getAppearanceTextSizeRef() > 16) {
					GreyStar.setAppearanceTextSizeRef(16);
					Toast.makeText(getApplicationContext(), "Can not set this Value any higher then 32.", Toast.LENGTH_SHORT).show();
				} else {
					((GsTxtTextView) findViewById(R.id.optMenuTextSizeLabel)).setText(""+(GreyStar.getAppearanceTextSizeRef()+16));
					restyleViewsInLayout((RelativeLayout) findViewById(R.id.theMainParentLay));
				}
			}
		});

		/* If Database exists fill in the Version number */
		int MAJOR,MEDIUM,MINOR;
		/* Main Database */
		if(gsDb != null) {
			// A version part of -1 is treated as having no local database, and the label shows "-"
			// instead of a number.
			MAJOR = gsDb.getDbVersion(GsDataBase.DB_VERSION.MAJ);
			MEDIUM = gsDb.getDbVersion(GsDataBase.DB_VERSION.MED);
			MINOR = gsDb.getDbVersion(GsDataBase.DB_VERSION.MIN);
			if((MAJOR == -1) || (MEDIUM == -1) || (MINOR == -1)) {
				((TextView) findViewById(R.id.optMenuMainDBLocalVersionValue)).setText("-");
			} else {
				((TextView) findViewById(R.id.optMenuMainDBLocalVersionValue))
					.setText(MAJOR + "." + MEDIUM + "." + MINOR);
			}
		}
		/* Images Database */
		if(imgDb != null) {
			// The images database is queried with the same GsDataBase.DB_VERSION keys as the main
			// one.
			MAJOR = imgDb.getDbVersion(GsDataBase.DB_VERSION.MAJ);
			MEDIUM = imgDb.getDbVersion(GsDataBase.DB_VERSION.MED);
			MINOR = imgDb.getDbVersion(GsDataBase.DB_VERSION.MIN);
			if((MAJOR == -1) || (MEDIUM == -1) || (MINOR == -1)) {
				((TextView) findViewById(R.id.optMenuImagesDBLocalVersionValue)).setText("-");
			} else {
				((TextView) findViewById(R.id.optMenuImagesDBLocalVersionValue))
					.setText(MAJOR + "." + MEDIUM + "." + MINOR);
			}
		}
		/* Main Database Available at the Server */
		((TextView) findViewById(R.id.optMenuMainDBServerVersionValue))
			.setText(GreyStar.getDbServerVersion()[0] + "." + 
					 GreyStar.getDbServerVersion()[1] + "." + 
					 GreyStar.getDbServerVersion()[2]);
		/* Images Database Available at the Server */
		((TextView) findViewById(R.id.optMenuImagesDBServerVersionValue))
			.setText(GreyStar.getImageDbVersion()[0] + "." + 
					 GreyStar.getImageDbVersion()[1] + "." + 
					 GreyStar.getImageDbVersion()[2]);
		
		
		/* Disable the RadioButtons if the external storage is not mounted */
		findViewById(R.id.optMenuImagesDBDlDestBtn01).setEnabled(radioBtnsEnabled);
		// Both destination buttons are greyed out when external storage is not mounted, so no move
		// can start.
		findViewById(R.id.optMenuImagesDBDlDestBtn02).setEnabled(radioBtnsEnabled);

		/* Decide which of the two RadioButtons is to be checked: */
		if(GreyStar.getImagesDbLocation() == GreyStar.IMAGES_DB_LOCATION_INTERNAL) {
			((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn01)).setChecked(true);
		}
		// Two separate checks rather than if/else, so a location equal to neither constant leaves
		// both buttons unchecked.
		if(GreyStar.getImagesDbLocation() == GreyStar.IMAGES_DB_LOCATION_SD) {
			((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn02)).setChecked(true);
		}

		/* Add on CheckedChangeListeners to the RadioButtons */
		((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn01)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Selecting "internal" while "SD" is still checked unchecks SD and moves an existing
			// images database from SD to internal storage. When this code unchecks the other
			// button, that button's listener sees isChecked false and does nothing, so the two
			// listeners never start each other.
			@Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(isChecked && ((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn02)).isChecked()) {
					((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn02)).setChecked(!isChecked);
					// A major version of -1 means no images database exists, so only the checked
					// state changes and nothing is copied.
					if(imgDb.getDbVersion(GsDataBase.DB_VERSION.MAJ) != -1) {
						new ImagesDBMover(ImagesDBMover.SD_TO_INTERNAL).start();
					}
				}
			}
		});
		((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn02)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Selecting "SD" while "internal" is checked unchecks internal and moves an existing
			// images database from internal storage to SD.
			@Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(isChecked && ((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn01)).isChecked()) {
					((RadioButton) findViewById(R.id.optMenuImagesDBDlDestBtn01)).setChecked(!isChecked);
					if(imgDb.getDbVersion(GsDataBase.DB_VERSION.MAJ) != -1) {
						new ImagesDBMover(ImagesDBMover.INTERNAL_TO_SD).start();
					}
				}
			}
		});

        /* Update the security provider if needed */
        try {
            // Updates the device security provider through Google Play services. When it cannot be
            // updated the exception is caught and the screen still opens.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException gpsre) {
            GooglePlayServicesUtil.getErrorDialog(gpsre.getConnectionStatusCode(), this, 0);
        } catch (GooglePlayServicesNotAvailableException gpsnae) {
            Logger.e("SecurityException -> Google Play Services not available.");
        }
	}

    /**
     * Continues a download that was waiting for storage permission. Only the first grant result,
     * for WRITE_EXTERNAL_STORAGE, is checked; an empty result array, as when the request is
     * cancelled, shows the denial dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // Permission Granted!
            if(requestCode == START_PERMISSION_REQUEST_FOR_GS_DB) {
                new DbFilesDownloader(DBFILE.GS_DB).start();
            } else
            if(requestCode == START_PERMISSION_REQUEST_FOR_IMG_DB) {
                new DbFilesDownloader(DBFILE.IMAGES_DB).start();
            }
        } else {
            // Permission Denied!
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.OPTIONS_MENU_PERMISSION_DENIED_TTL)
                    .setCancelable(false)
                    .setMessage(R.string.OPTIONS_MENU_PERMISSION_DENIED_MSG)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

	/**
	 * Reorder opens its own activity; each download button first asks for confirmation, then
	 * starts the download if both storage permissions are held, or requests them with the matching
	 * request code.
	 */
	@Override
	public void onClick(View view) {
		
		if(view.getId() == R.id.optMenuStartActionBarReorder) {
			startActivity(new Intent(this, ReorderActionBar.class));
		}

		/* Download DB Button -> Ensure Permissions */
		if(view.getId() == R.id.optMenuDownLoadMainDB) {
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.OPTIONS_MENU_DOWNLOAD_MAIN_DB_TTL)
				.setMessage(getResources().getString(R.string.OPTIONS_MENU_DOWNLOAD_MAIN_DB_MSG).replace("$FILE_WEIGHT$", String.valueOf(MAIN_DB_WEIGHT)) )
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        // Both READ and WRITE must already be granted for the download to start at
                        // once; otherwise the request result arrives later in
                        // onRequestPermissionsResult.
                        if((ContextCompat.checkSelfPermission(GameOptions.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED) &&
                            (ContextCompat.checkSelfPermission(GameOptions.this, android.Manifest.permission.READ_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED)) {
					        new DbFilesDownloader(DBFILE.GS_DB).start();
                        } else {
                            ActivityCompat.requestPermissions(GameOptions.this ,
                                                              new String[]{
                                                                  android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                  android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                              }, START_PERMISSION_REQUEST_FOR_GS_DB);
                        }
					}
				}).setNegativeButton(R.string.CANCEL, null)
				.show();
		}

		/* Download Images DB Button -> Ensure Permissions */
		if(view.getId() == R.id.optMenuDownLoadImagesDB) {
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.OPTIONS_MENU_DOWNLOAD_IMAGES_DB_TTL)
				.setMessage(R.string.OPTIONS_MENU_DOWNLOAD_IMAGES_DB_MSG)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        if((ContextCompat.checkSelfPermission(GameOptions.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED) &&
                           (ContextCompat.checkSelfPermission(GameOptions.this, android.Manifest.permission.READ_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED)) {
                            new DbFilesDownloader(DBFILE.IMAGES_DB).start();
                        } else {
                            ActivityCompat.requestPermissions(GameOptions.this,
                                                              new String[]{
                                                                  android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                  android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                              }, START_PERMISSION_REQUEST_FOR_IMG_DB);
                        }
					}
				})
				.setNegativeButton("No", null)
				.show();
		}
	}

	/**
	 * Runs the system ping binary for one packet and waits for it; an exit code of 0 gives true,
	 * and any other code, an interrupt or a failure to start the process gives false.
	 */
	private boolean pingGoogle() {
		Logger.v("Pinging Google...");
		Runtime runtime = Runtime.getRuntime();
		try {
			Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
			int     exitValue = ipProcess.waitFor();
			System.out.println(" mExitValue "+exitValue);
			if (exitValue==0) {
				return true;
			} else {
				return false;
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			Logger.w(" Exception: "+ex);
		} catch (IOException ex) {
			Logger.exc(ex);
		}
		return false;
	}
	
	/** Ask to send a mail with the 2 exceptions that occurred. **/
	private void askToSendErrorEmail(final Exception firstException, final Exception secondException, final String dbType) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameOptions.this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.OPTIONS_MENU_DB_DOWNLOADED_KO_TTL)
					.setMessage(getResources().getString(R.string.OPTIONS_MENU_DB_DOWNLOADED_KO_MSG).replace("$DB$", dbType))
					.setPositiveButton(R.string.GNRL_BTN_YES_PLEASE, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The stack traces are rendered to strings through
							// StringWriter/PrintWriter so they can go into the mail body.
							StringWriter firstSW = new StringWriter();
							firstException.printStackTrace(new PrintWriter(firstSW));
							String firstExceptionStr = firstSW.toString();

							StringWriter secondSW = new StringWriter();
							secondException.printStackTrace(new PrintWriter(secondSW));
							String secondExceptionStr = secondSW.toString();

							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("text/plain");
							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ "support@mail.example" });
							// The subject carries the installed versionName; if the package lookup
							// fails, a subject without the version is used instead.
							try {
								int flag = 0;
								emailIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT, 
									"[Grey Star Quest "+ getPackageManager().getPackageInfo(getPackageName(), flag).versionName +"][Download DB Error]");
							} catch (PackageManager.NameNotFoundException exc) {
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Grey Star Quest][Download DB Error]");
							}
							emailIntent.putExtra(
								android.content.Intent.EXTRA_TEXT, 
								"Exceptions occured during the download of: "+ dbType +"\n\n" +
								"FIRST EXCEPTION:\n"+ firstExceptionStr +"\n\n" +
								"SECOND EXCEPTION:\n"+ secondExceptionStr);
								GameOptions.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
						}
					})
					.setNegativeButton(R.string.GNRL_BTN_NO_THANKS, null)
					.show();
			}
		});
	}

	/**
	 * Chooses which database a DbFilesDownloader works on; the paths, progress bar, flags and
	 * messages are all selected by switching on it.
	 */
	private enum DBFILE { GS_DB, IMAGES_DB}
	/**
	 * Downloads one database file on its own thread. run checks the network and then posts
	 * onPreExecute to the UI thread, runs doInBackground on this thread and posts onPostExecute; a
	 * busy-wait on semaphor keeps the download from starting before onPreExecute has set the
	 * paths.
	 */
	private class DbFilesDownloader extends Thread {
		
		/**
		 * Display names for the error mail, put in the dialog text in place of $DB$; anonymous
		 * HashMap subclass filled by an instance initializer.
		 */
		private HashMap<DBFILE, String> DB_NAMES = new HashMap<DBFILE, String>() {
			private static final long serialVersionUID = 1L;

		{
			put(DBFILE.GS_DB, "Main DB");
			put(DBFILE.IMAGES_DB, "Images DB");
		}};

		/**
		 * Set when both download attempts fail; onPostExecute reads it to choose the toast and
		 * whether GreyStar is told about a new database.
		 */
		boolean gotError = false;
		private DBFILE currentDb;
		private String dbNetworkPath = "", dbOfflinePath = "";
		/**
		 * Volatile because it is written on the UI thread in onPreExecute and polled by this
		 * thread in doInBackground.
		 */
		volatile boolean semaphor = false;
		public DbFilesDownloader(DBFILE currentDb) {
			this.currentDb = currentDb;
		}
		
		@Override
		public void run() {
			// This Thread is built without a Runnable, so super.run() does nothing.
			super.run();

            semaphor = false;
			
			/* Check to see if the downloads can proceed, if pass also the network type check. */
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi counts when connected or connecting; mobile data counts only when it is not
			// roaming.
			NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			/* Devices without a Wi-Fi or a mobile radio return no NetworkInfo for it */
			boolean allowDownload =  (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting()) || (
					mobileNetworkInfo != null &&
					mobileNetworkInfo.isConnectedOrConnecting()  && 
					!mobileNetworkInfo.isRoaming()
				);
			
			// With no allowed network the dialog is posted and onPreExecute never runs, so neither
			// downloading flag is set and no control is disabled.
			if(allowDownload) {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						onPreExecute();
					}
				});
				// Runs on this worker thread; onPostExecute is posted only after it returns,
				// whether it succeeded or failed.
				doInBackground();
				runOnUiThread(new Runnable() {
					@Override public void run() {
						onPostExecute();
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						new AlertDialog.Builder(GameOptions.this)
							.setIcon(R.drawable.icon)
							.setTitle(R.string.NO_NETWORK_CONNECTION_FOUND_TTL)
							.setMessage(R.string.NO_NETWORK_CONNECTION_FOUND_MSG)
							.setPositiveButton("OK", null)
							.show();
					}
				});
			}
	  }
		
	    /**
	     * Before starting the background work
	     * show the Progress Bar
	     * */
    	private void onPreExecute() {
    		// Disables every control whose change could restyle or restart the screen or move the
    		// images file while the download runs.
    		gotError = false;
        	
            /* Don't use Appearance Buttons until download finishes */
    		findViewById(R.id.appearanceCSChooser).setEnabled(false);
			findViewById(R.id.appearanceTSChooser).setEnabled(false);
			/* Disable the RadioButtons until download finishes */
			findViewById(R.id.optMenuImagesDBDlDestBtn01).setEnabled(false);
			findViewById(R.id.optMenuImagesDBDlDestBtn02).setEnabled(false);
			/* Disable the Text size change buttons */
			findViewById(R.id.optMenuTextSizeDecrement).setEnabled(false);
			findViewById(R.id.optMenuTextSizeIncrement).setEnabled(false);

    		gotError = false;
    		// Picks the URL and local path for the chosen database and voids its singleton so
    		// nothing keeps reading the file that is about to be replaced.
    		switch(currentDb) {
    		case GS_DB:
                downloadingMainDB = true;
                dbNetworkPath = GsDataBase.getDbPathOnline();
    			dbOfflinePath = GsDataBase.getDbPathOffline();
    			GsDataBase.setVoidInstance();
    			((ProgressBar) findViewById(R.id.optMenuMainDBAdvance)).setProgress(0);
    			findViewById(R.id.optMenuMainDBAdvance).setVisibility(View.VISIBLE);
    			findViewById(R.id.optMenuDownLoadMainDB).setVisibility(View.GONE);
    			break;
    		case IMAGES_DB:
    			downloadingImagesDB = true;
    			dbNetworkPath = ImagesDataBase.getDbPathOnline();
    			dbOfflinePath = ImagesDataBase.getDbPathOffline();
    			ImagesDataBase.setVoidInstance();
    			((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).setProgress(0);
    			findViewById(R.id.optMenuImagesDBAdvance).setVisibility(View.VISIBLE);
    			findViewById(R.id.optMenuDownLoadImagesDB).setVisibility(View.GONE);
    			break;
    		default:
    			break;
    		}

    		// Last step, so doInBackground sees the paths and flags assigned above once it stops
    		// waiting.
    		semaphor = true;

    		Logger.v("Semaforo: "+ semaphor);
    	}
 
    	/**
         * Downloading file in background thread
         **/
        private void doInBackground() {

    		// Polls every 250 ms until onPreExecute, posted to the UI thread, has run; without
    		// this the paths would still be empty strings.
    		do {
    			try {
					Thread.sleep(250);
				} catch (Exception e) {}
    		} while(!semaphor);

    		// First attempt uses the HttpsURLConnection from NetworkUtils; any exception anywhere
    		// in it falls through to a second attempt with a plain URL stream.
    		try {
        		byte data[] = null;
        		
        		//Download using HttpsUrl connection:
        		Logger.v("dbOnlinePath: "+ dbNetworkPath);
        		Logger.v("dbOfflinePath: "+ dbOfflinePath);

        		/* Make sure the directory exists */
        		new File(dbOfflinePath).getParentFile().mkdirs();

        		/* Make sure an empty download destination exists */
        		if(!new File(dbOfflinePath).exists()) {
        			// createNewFile only runs when the file is missing, so an existing database
        			// stays in place until a finished download replaces it.
        			new File(dbOfflinePath).createNewFile();
        		}

        		/* Close db before overwriting it */
        		switch(currentDb) {
	    		case GS_DB:
	    			// getInstance then setVoidInstance, so a singleton that was reopened meanwhile
	    			// is closed again before the file is written.
	    			GsDataBase.getInstance(getApplicationContext());
	    			GsDataBase.setVoidInstance();
	    			break;
	    		case IMAGES_DB:
	    			ImagesDataBase.getInstance(getApplicationContext());
	    			ImagesDataBase.setVoidInstance();
	    			break;
	    		default:
	    			break;
        		}
        		
        		// The current time is appended as a query parameter, so every request has a
        		// different URL.
        		HttpsURLConnection urlConnection = NetworkUtils.prepareHttpsUrlConnection(new URL(dbNetworkPath +"?timestamp="+ System.currentTimeMillis()));
        							urlConnection.connect();

            	InputStream input = urlConnection.getInputStream();
            	// Bytes go to a ".part" file beside the database and the rename below replaces the
            	// database only after the whole stream is read.
            	OutputStream output = new FileOutputStream(dbOfflinePath + ".part");
            	    		 data = new byte[2048];
                int number;

        		// A read of 0 or -1 ends the loop; each read adds 2048 to the bar whatever the
        		// number of bytes it actually returned.
        		while ((number = input.read(data)) > 0 ) {
        		   output.write(data, 0, number);
        		   publishProgress(2048);
        		}

        		output.flush();
        		output.close();
                input.close();
        		/* Only a whole download takes the place of the database */
        		new File(dbOfflinePath + ".part").renameTo(new File(dbOfflinePath));
        		Logger.net("Try01: Downloaded DB_FILE WEIGHTS: "+ 
        				(new File(dbOfflinePath).length()/1024) +" Kb");
			} catch (Exception e) {
				// The first exception is kept as e, so that if the fallback also fails both can go
				// into the error mail.
				Logger.exc(e);
				// If failed with HttpsURLConnection try a plain URL stream download
				setProgress(0);
				// Second attempt: progress is reset to 0 and the same timestamped URL is read with
				// URL.openStream in 1024-byte chunks.
				InputStream inputStream = null;
	    		OutputStream output = null;
	    		try {
	        		URL url = new URL(dbNetworkPath +"?timestamp=" +System.currentTimeMillis());

        			inputStream = url.openStream();
		            	 output = new FileOutputStream(dbOfflinePath + ".part");
		            	 
		            /* Read the bytes and store into output (destination) */
		               byte data[] = new byte[1024];
		               int number;
		               while ((number = inputStream.read(data)) > 0 ) {
		            	   output.write(data, 0, number);
		                   publishProgress(1024);
		               }
		               
		        	   /* Close input and output Stream at the end */
		               output.flush();
		        	   output.close();
		        	   inputStream.close();
		        	   new File(dbOfflinePath + ".part").renameTo(new File(dbOfflinePath));
		            
		            Logger.net("Try02: Downloaded DB_FILE WEIGHTS: "+ (new File(dbOfflinePath).length()/1024) +" Kb");
	            } catch (Exception e2) {
	            	// Both attempts failed: the ".part" file is removed, and the user is offered a
	            	// mail containing both stack traces.
	            	gotError = true;
	            	/* The database in place is kept; the partial download goes */
	            	new File(dbOfflinePath + ".part").delete();
	            	/* Log exception occurred. */
	            	Logger.exc(e2);
	            	askToSendErrorEmail(e, e2, DB_NAMES.get(currentDb));
	            }
			}
		}

       	 /**
         * Updating progress bar
         **/
        private void publishProgress(final Integer progress) {
            // Called from the worker thread; adds the given amount to the bar of the current
            // database on the UI thread.
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch(currentDb) {
		    		case GS_DB:
		    			((ProgressBar) findViewById(R.id.optMenuMainDBAdvance)).setProgress(((ProgressBar) findViewById(R.id.optMenuMainDBAdvance)).getProgress() + progress);
		    			break;
		    		case IMAGES_DB:
		    			((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).setProgress(((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).getProgress() + progress);
		    			break;
		    		default:
		    			break;
					}
				}
			});
        }
        
        /**
         * Replaces the bar value instead of adding to it; used to reset it to 0 before the
         * fallback download.
         */
        private void setProgress(final Integer newProgress) {
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch(currentDb) {
		    		case GS_DB:
		    			((ProgressBar) findViewById(R.id.optMenuMainDBAdvance)).setProgress(newProgress);
		    			break;
		    		case IMAGES_DB:
		    			((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).setProgress(newProgress);
		    			break;
		    		default:
		    			break;
					}
				}
			});
        }

        /**
         * After completing background task
         * hide the progress bar
         **/
        private void onPostExecute() {
        	// Reopens the database singleton from the file now on disk, restores the button in
        	// place of the progress bar and refreshes the local version label.
        	switch(currentDb) {
        	
    		case GS_DB:
    			// Reopened even after a failure, so gsDb is not left pointing at the instance
    			// voided in onPreExecute.
    			gsDb = GsDataBase.getInstance(getApplicationContext());
    			if(!gotError) GreyStar.newDbDownloaded();
    			((ProgressBar) findViewById(R.id.optMenuMainDBAdvance)).setVisibility(View.GONE);
    			findViewById(R.id.optMenuDownLoadMainDB).setVisibility(View.VISIBLE);
    			downloadingMainDB = false;

    			// Shared controls come back only when the images download is idle; that download's
    			// own finisher re-enables them later otherwise.
    			if(!downloadingImagesDB) {
        			/* Finally enable Appearance buttons when no other download is running */
    				findViewById(R.id.appearanceCSChooser).setEnabled(true);
					findViewById(R.id.appearanceTSChooser).setEnabled(true);
    				/* Finally enable the RadioButtons when the download is done */
    				findViewById(R.id.optMenuImagesDBDlDestBtn01).setEnabled(radioBtnsEnabled);
    				findViewById(R.id.optMenuImagesDBDlDestBtn02).setEnabled(radioBtnsEnabled);
					/* Finally enable the Text size change buttons when the download is done */
					findViewById(R.id.optMenuTextSizeDecrement).setEnabled(true);
					findViewById(R.id.optMenuTextSizeIncrement).setEnabled(true);
    			}
    			
    			// gotError is set only when both the HTTPS and the plain URL attempts failed.
    			if(!gotError) {
    				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_MAIN_DB_DOWNLOADED_OK, Toast.LENGTH_SHORT).show();
    			} else {
    				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_MAIN_DB_DOWNLOADED_KO, Toast.LENGTH_SHORT).show();
    			}
    			
        		/* If database exists fill in the Version number */
        		int MAJOR = gsDb.getDbVersion(GsDataBase.DB_VERSION.MAJ),
        			MEDIUM = gsDb.getDbVersion(GsDataBase.DB_VERSION.MED),
        			MINOR = gsDb.getDbVersion(GsDataBase.DB_VERSION.MIN);
        		if((MAJOR == -1) || (MEDIUM == -1) || (MINOR == -1)) {
					((TextView) findViewById(R.id.optMenuMainDBLocalVersionValue)).setText("-");
				} else {
					((TextView) findViewById(R.id.optMenuMainDBLocalVersionValue))
						.setText(MAJOR +"."+ MEDIUM +"."+ MINOR);
				}
    			break;
    			
    		case IMAGES_DB:
    			// Same sequence as the main database: reopen, notify GreyStar only on success, and
    			// re-enable shared controls only when the main download is idle.
    			imgDb = ImagesDataBase.getInstance(getApplicationContext());
    			if(!gotError) GreyStar.newImageDbIsAvailable(false, 0, 0, 0);
    			findViewById(R.id.optMenuImagesDBAdvance).setVisibility(View.GONE);
    			findViewById(R.id.optMenuDownLoadImagesDB).setVisibility(View.VISIBLE);
    			downloadingImagesDB = false;
    			
    			if(!downloadingMainDB) {
        			/* Finally enable the RadioButtons when the download is done */
    				findViewById(R.id.optMenuImagesDBDlDestBtn01).setEnabled(radioBtnsEnabled);
    				findViewById(R.id.optMenuImagesDBDlDestBtn02).setEnabled(radioBtnsEnabled);
    				/* Finally enable Appearance buttons when the download is done */
					findViewById(R.id.appearanceCSChooser).setEnabled(true);
					findViewById(R.id.appearanceTSChooser).setEnabled(true);
					/* Finally enable the Text size change buttons when the download is done */
					findViewById(R.id.optMenuTextSizeDecrement).setEnabled(true);
					findViewById(R.id.optMenuTextSizeIncrement).setEnabled(true);
    			}

    			if(!gotError) {
    				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_DOWNLOADED_OK, Toast.LENGTH_SHORT).show();
    			} else {
    				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_DOWNLOADED_KO, Toast.LENGTH_SHORT).show();
    			}
    			/* Fill in the Version number */
                ((TextView) findViewById(R.id.optMenuImagesDBLocalVersionValue))
                        .setText(   imgDb.getDbVersion(GsDataBase.DB_VERSION.MAJ) +"."+
									imgDb.getDbVersion(GsDataBase.DB_VERSION.MED) +"."+
									imgDb.getDbVersion(GsDataBase.DB_VERSION.MIN));
    			break;
    			
    		default:
    			break;
        	}
        }
	}
	
	/**
	 * Copies the images database between internal and SD storage on its own thread and deletes the
	 * source. It shares downloadingImagesDB with the downloader, so a move counts as an images
	 * download for the back key and for re-enabling controls.
	 */
	private class ImagesDBMover extends Thread {
		
		boolean gotError = false;
		volatile boolean semaphor = false;
		
		/**
		 * Direction codes: the RadioButton listeners pass one of them to the constructor, and
		 * doInBackground and onPostExecute compare theType against them.
		 */
		public static final int SD_TO_INTERNAL = 3,
								INTERNAL_TO_SD = 5;
		
		/**
		 * The default 5 is INTERNAL_TO_SD; the constructor always overwrites it.
		 */
		int theType = 5;

		public ImagesDBMover(int whichWay) {
			theType = whichWay;
		}
		
		/**
		 * Same three-step structure as DbFilesDownloader but with no network check: a move always
		 * runs.
		 */
		@Override
		public void run() {
			super.run();
			runOnUiThread(new Runnable() {
				@Override public void run() {
					onPreExecute();
				}
			});
			doInBackground();
			runOnUiThread(new Runnable() {
				@Override public void run() {
					onPostExecute();
				}
			});
		}
		
		/**
		 * Marks the images database as busy and disables the same shared controls as a download,
		 * so no second move, restyle or restart can run during the copy.
		 */
		private void onPreExecute() {
			Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_MOVE_START, Toast.LENGTH_SHORT).show();
			downloadingImagesDB = true;
			gotError = false;
			((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).setProgress(0);
			findViewById(R.id.optMenuImagesDBAdvance).setVisibility(View.VISIBLE);
			findViewById(R.id.optMenuDownLoadImagesDB).setVisibility(View.GONE);
			/* Don't use Appearance buttons until moving finishes */
			findViewById(R.id.appearanceCSChooser).setEnabled(false);
			findViewById(R.id.appearanceTSChooser).setEnabled(false);
			/* Disable the RadioButtons until moving finishes */
			findViewById(R.id.optMenuImagesDBDlDestBtn01).setEnabled(false);
			findViewById(R.id.optMenuImagesDBDlDestBtn02).setEnabled(false);
			/* Disable the Text size change buttons */
			findViewById(R.id.optMenuTextSizeDecrement).setEnabled(false);
			findViewById(R.id.optMenuTextSizeIncrement).setEnabled(false);
			// Set last, so the copy waits until gotError has been reset and the controls disabled.
			semaphor = true;
		}
	 
		/**
		 * File Moving running in background.
		 * in order to keep a working User Interface
		 * */
		private void doInBackground() {

			/* Wait for onPreExecute, so that its reset of gotError comes before the move */
			do {
				try {
					Thread.sleep(250);
				} catch (Exception e) {}
			} while(!semaphor);

			// Paths come from ImagesDataBase.getDbPathOffline, which is read twice with the stored
			// location switched in between. Once the paths are resolved, the stored location
			// already names the destination.
			try {
				InputStream inputStream   = null;
		 		OutputStream outputStream = null;
		 		
		 		String fromPath = "";
		 		String toPath = "";
		 		// Example: INTERNAL_TO_SD reads the internal path, switches the location to SD and
		 		// reads the SD path, leaving SD stored.
		 		if(theType == INTERNAL_TO_SD) {
			 		GreyStar.setImagesDbLocation(GreyStar.IMAGES_DB_LOCATION_INTERNAL);
		 			fromPath = ImagesDataBase.getDbPathOffline();

		 			GreyStar.setImagesDbLocation(GreyStar.IMAGES_DB_LOCATION_SD);
		 			toPath = ImagesDataBase.getDbPathOffline();
		 		}
		 		if(theType == SD_TO_INTERNAL) {
			 		GreyStar.setImagesDbLocation(GreyStar.IMAGES_DB_LOCATION_SD);
		 			fromPath = ImagesDataBase.getDbPathOffline();

		 			GreyStar.setImagesDbLocation(GreyStar.IMAGES_DB_LOCATION_INTERNAL);
		 			toPath = ImagesDataBase.getDbPathOffline();
		 		}
				
				/* Make sure the directory exists */
				new File(toPath).getParentFile().mkdirs();
				
	    		/* Make sure an empty destination exists */
	    		if(new File(toPath).exists()) {
	    			// Any file already at the destination is deleted and replaced by a new empty
	    			// file before the copy starts.
	    			new File(toPath).delete();
	    		}
	    		
	    		new File(toPath).createNewFile();
	    		
	    		inputStream = new FileInputStream(fromPath);
	    		outputStream = new FileOutputStream(toPath);
	    		 
	    		/* Read the bytes and store into output (destination) */
	    		byte data[] = new byte[4096];
	    		int number;
	    		// Copies in 4096-byte chunks; each read adds the full buffer length to the bar,
	    		// including a shorter last read.
	    		while ((number = inputStream.read(data)) > 0 ) {
	    			outputStream.write(data, 0, number);
	    			publishProgress(data.length);
	    		}
	    		
	    		/* Close input and output Stream at the end */
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				
				// The source is deleted only after the copy finished without an IOException.
				new File(fromPath).delete();
			} catch (IOException e) {
				// On failure the stored location is put back to the source, matching where the
				// file still is.
				gotError = true;
				Logger.exc(e);
				/* The database stays where it was, and so does its location */
				GreyStar.setImagesDbLocation(theType == INTERNAL_TO_SD ? GreyStar.IMAGES_DB_LOCATION_INTERNAL : GreyStar.IMAGES_DB_LOCATION_SD);
			}
		}
		
		/**
		 * Updating progress bar
		 */
		private void publishProgress(final Integer progress) {
			runOnUiThread(new Runnable() {
				@Override public void run() {
					((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).setProgress(
							((ProgressBar) findViewById(R.id.optMenuImagesDBAdvance)).getProgress() + progress);
				}
			});
		}

		/**
		 * After completing background task
		 * hide the progress bar
		 **/
		private void onPostExecute() {
			/* Update the ImagesDataBase instance to reflect new location */
			ImagesDataBase.setVoidInstance();
			// The singleton is rebuilt so it opens the file at whatever location is stored now,
			// the destination after success or the source after a failure.
			imgDb = ImagesDataBase.getInstance(getApplicationContext());
			findViewById(R.id.optMenuImagesDBAdvance).setVisibility(View.GONE);
			findViewById(R.id.optMenuDownLoadImagesDB).setVisibility(View.VISIBLE);
			
			// Re-enabling waits for an idle main download; downloadingImagesDB is cleared after
			// this, since the move is the only images job that can run now.
			if(!downloadingMainDB) {
				/* Finally enable the RadioButtons when the move is done */
				findViewById(R.id.optMenuImagesDBDlDestBtn01).setEnabled(radioBtnsEnabled);
				findViewById(R.id.optMenuImagesDBDlDestBtn02).setEnabled(radioBtnsEnabled);
				/* Finally enable Appearance buttons when no download is running */
				findViewById(R.id.appearanceCSChooser).setEnabled(true);
				findViewById(R.id.appearanceTSChooser).setEnabled(true);
				/* Finally enable the Text size change buttons when the move is done */
				findViewById(R.id.optMenuTextSizeDecrement).setEnabled(true);
				findViewById(R.id.optMenuTextSizeIncrement).setEnabled(true);
			}
			downloadingImagesDB = false;

			// After a failure the RadioButtons are turned back to the source location: unchecking
			// first means the listener of the button being checked no longer sees the other one
			// checked.
			if(!gotError) {
				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_OK, Toast.LENGTH_SHORT).show();
			} else {
				/* The RadioButtons show the place kept; the checked one is cleared first, so no move starts */
				((RadioButton) findViewById(theType == INTERNAL_TO_SD ? R.id.optMenuImagesDBDlDestBtn02 : R.id.optMenuImagesDBDlDestBtn01)).setChecked(false);
				((RadioButton) findViewById(theType == INTERNAL_TO_SD ? R.id.optMenuImagesDBDlDestBtn01 : R.id.optMenuImagesDBDlDestBtn02)).setChecked(true);
				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_KO, Toast.LENGTH_SHORT).show();
			}

			/* If database exists fill in the Version number */
			int MAJOR = imgDb.getDbVersion(GsDataBase.DB_VERSION.MAJ),
				MEDIUM = imgDb.getDbVersion(GsDataBase.DB_VERSION.MED),
				MINOR = imgDb.getDbVersion(GsDataBase.DB_VERSION.MIN);
			// Shows "-" when the reopened instance reports no version, for example after a failed
			// move.
			if((MAJOR == -1) ||	(MEDIUM == -1) || (MINOR == -1)) {
				((TextView) findViewById(R.id.optMenuImagesDBLocalVersionValue)).setText("-");
			} else {
				((TextView) findViewById(R.id.optMenuImagesDBLocalVersionValue))
						.setText(MAJOR +"."+ MEDIUM +"."+ MINOR);
			}
		}
	}

	/**
	 * Adds no menu items of its own; the base class builds the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Given to a GsSpinner as the action for a selection; setSelectedPosition stores the chosen
     * index in msgArg1 before run uses it to index the matching array.
     */
    public class SpinnerSelectedRunnable implements Runnable {
    	int msgWhat, msgArg1;

    	SpinnerSelectedRunnable(int what) { msgWhat = what; }
    	public void setSelectedPosition(int arg) { msgArg1 = arg; }
		/**
		 * A colour scheme change stores the choice and restarts this activity so the screen is
		 * rebuilt; a text style change only restyles the current layout.
		 */
		@Override public void run() {
            if(msgWhat == UPDATED_CS_SPINNER) {
                GreyStar.setAppearanceColorScheme(csAppearances[msgArg1]);
                // The new instance is started before this one finishes, so the user stays on the
                // options screen.
                startActivity(new Intent(GameOptions.this, GameOptions.class));
                finish();
            }
			if(msgWhat == UPDATED_TS_SPINNER) {
				GreyStar.setAppearanceTextStyle(tsAppearances[msgArg1]);
				restyleViewsInLayout((RelativeLayout) findViewById(R.id.theMainParentLay));
			}
		}
	}

    /* Avoids the Thread to be interrupted if exiting the activity, thanks to Dialog. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a download or move flag is set, back shows a confirmation instead of leaving; the
        // event is consumed and the activity finishes only if the user confirms.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(downloadingImagesDB || downloadingMainDB) {
            	new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.OPTIONS_MENU_EXIT_ACTIVE_DOWNLOAD_TTL)
                    .setMessage(R.string.OPTIONS_MENU_EXIT_ACTIVE_DOWNLOAD_MSG)
                    .setPositiveButton(R.string.OPTIONS_MENU_EXIT_ACTIVE_DOWNLOAD_OPT_YES, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							GameOptions.this.finish();
						}
	                })
                    .setNegativeButton(R.string.OPTIONS_MENU_EXIT_ACTIVE_DOWNLOAD_OPT_NO, null)
                    .show();
                return true;
            }
        }
        // With no job running, or for any other key, the default handling applies.
        return super.onKeyDown(keyCode, event);
    }
}
