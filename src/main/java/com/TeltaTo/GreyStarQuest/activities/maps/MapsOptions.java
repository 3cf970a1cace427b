/*
 * Shows a screen for managing five downloadable map-tile zip files: each level can be downloaded
 * over HTTPS or deleted, and all of them can be moved between internal storage and the SD card.
 * Button clicks start one of three Thread subclasses. Each does its file or network work off the
 * UI thread and posts its start and finish steps back with runOnUiThread. The downloader and the
 * mover wait on a volatile semaphor flag that their UI-thread start step sets, so the background
 * step only reads values that step has prepared. Which files exist at the current maps path, plus
 * the activity's dlLvl flags, are the shared state that handleButtons turns into enabled buttons,
 * and every finishing step calls it again.
 */
package com.TeltaTo.GreyStarQuest.activities.maps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Maps.ZipfileTileSource;
import com.TeltaTo.GreyStarQuest.Classes.Networking.NetworkUtils;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Level-to-file mapping repeated in the downloader, deleter, mover and handleButtons: 00 uses
 * gsmaps_lite_09.zip, M1 uses 08, 01 uses 10, 02 uses 11 and 03 uses 12. A change to one name must
 * be made in every one of those places.
 */
public class MapsOptions extends SimpleActionBarActivity
{
	/**
	 * Each level has its own request code, so onRequestPermissionsResult can tell which download
	 * to start once the permissions are granted. The values only need to differ from each other.
	 */
	private static final int START_PERMISSION_REQUEST_FOR_MAP_LVL_00 = 1297;
	private static final int START_PERMISSION_REQUEST_FOR_MAP_LVL_01 = 1299;
	private static final int START_PERMISSION_REQUEST_FOR_MAP_LVL_02 = 1301;
	private static final int START_PERMISSION_REQUEST_FOR_MAP_LVL_03 = 1303;
	private static final int START_PERMISSION_REQUEST_FOR_MAP_LVL_M1 = 1305;

	/**
	 * Read once when the activity is constructed. The location radios are enabled only if external
	 * storage was mounted then, and every finishing step restores them to this value rather than
	 * checking again.
	 */
	private final boolean   radioBtnsEnabled = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	/**
	 * Set true by a downloader's start step and false by its finishing step. While a flag is true,
	 * handleButtons keeps that level's download and delete buttons disabled, whatever files exist.
	 */
	private boolean dlLvl00 = false;
	private boolean dlLvl01 = false;
	private boolean dlLvl02 = false;
	private boolean dlLvl03 = false;
	private boolean dlLvlM1 = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		selectResLayout     = R.layout.p_maps_options;
		selectResBackground = R.drawable.menu_bg;
		showBookInSubTtl    = false;
		super.onCreate(savedInstanceState);

		// Progress bars start hidden. A download shows only its own level's bar, and a move shows
		// the bars of the levels present at the source.
		findViewById(R.id.mapsMenuLvl00Advance ).setVisibility(View.GONE);
		findViewById(R.id.mapsMenuLvlM1Advance ).setVisibility(View.GONE);
		findViewById(R.id.mapsMenuLvl01Advance ).setVisibility(View.GONE);
		findViewById(R.id.mapsMenuLvl02Advance ).setVisibility(View.GONE);
		findViewById(R.id.mapsMenuLvl03Advance ).setVisibility(View.GONE);

		// Starts the level's download thread at once if both storage permissions are already
		// granted. Otherwise it asks for them with the level's own request code, and
		// onRequestPermissionsResult starts the same download after a grant.
		findViewById(R.id.mapsMenuDowloadLvl00).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (    (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						 && (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
						new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_00).start();
					else
						ActivityCompat.requestPermissions
						(
							MapsOptions.this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							START_PERMISSION_REQUEST_FOR_MAP_LVL_00
						);
				}
			}
		);
		findViewById(R.id.mapsMenuDowloadLvl01).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (    (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						 && (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
						new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_01).start();
					else
						ActivityCompat.requestPermissions
						(
							MapsOptions.this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							START_PERMISSION_REQUEST_FOR_MAP_LVL_01
						);
				}
			}
		);
		findViewById(R.id.mapsMenuDowloadLvl02).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (    (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						 && (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
						new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_02).start();
					else
						ActivityCompat.requestPermissions
						(
							MapsOptions.this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							START_PERMISSION_REQUEST_FOR_MAP_LVL_02
						);
				}
			}
		);
		findViewById(R.id.mapsMenuDowloadLvl03).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (    (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						 && (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
						new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_03).start();
					else
						ActivityCompat.requestPermissions
						(
							MapsOptions.this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							START_PERMISSION_REQUEST_FOR_MAP_LVL_03
						);
				}
			}
		);
		// M1 follows the same pattern. Its file is gsmaps_lite_08.zip, which handleButtons only
		// offers once level 00's file exists.
		findViewById(R.id.mapsMenuDowloadLvlM1).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (    (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						 && (ContextCompat.checkSelfPermission(MapsOptions.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
						new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_M1).start();
					else
						ActivityCompat.requestPermissions
						(
							MapsOptions.this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							START_PERMISSION_REQUEST_FOR_MAP_LVL_M1
						);
				}
			}
		);

		// Starts a thread that removes the level's file at the current maps path and then
		// refreshes the buttons. Nothing asks for confirmation or disables the buttons first.
		findViewById(R.id.mapsMenuDeleteLvl00).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new MapsZipFileDeleter(ZIPFILE_LVL.ZIPFILE_LVL_00).start();
				}
			}
		);
		findViewById(R.id.mapsMenuDeleteLvl01).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new MapsZipFileDeleter(ZIPFILE_LVL.ZIPFILE_LVL_01).start();
				}
			}
		);
		findViewById(R.id.mapsMenuDeleteLvl02).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new MapsZipFileDeleter(ZIPFILE_LVL.ZIPFILE_LVL_02).start();
				}
			}
		);
		findViewById(R.id.mapsMenuDeleteLvl03).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new MapsZipFileDeleter(ZIPFILE_LVL.ZIPFILE_LVL_03).start();
				}
			}
		);
		findViewById(R.id.mapsMenuDeleteLvlM1).setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new MapsZipFileDeleter(ZIPFILE_LVL.ZIPFILE_LVL_M1).start();
				}
			}
		);

		// Maps files location (internal or sd-card)
		if (GreyStar.getMapsFilesLocation() == GreyStar.MAPS_FILES_LOCATION_INTERNAL)
		{
			((RadioButton)findViewById(R.id.mapsMenuDestBtn01)).setChecked(true);
			((RadioButton)findViewById(R.id.mapsMenuDestBtn02)).setChecked(false);
		}
		// The radios are set before their listeners are attached, so restoring the saved location
		// here never starts a move. If the stored value is neither location, both stay
		// unchecked. Checking one then moves nothing, because each listener needs the other radio
		// to have been checked.
		if (GreyStar.getMapsFilesLocation() == GreyStar.MAPS_FILES_LOCATION_SD)
		{
			((RadioButton)findViewById(R.id.mapsMenuDestBtn01)).setChecked(false);
			((RadioButton)findViewById(R.id.mapsMenuDestBtn02)).setChecked(true);
		}
		((RadioButton)findViewById(R.id.mapsMenuDestBtn01)).setOnCheckedChangeListener
		(
			new RadioButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Acts only when this radio becomes checked while the SD radio is still
					// checked, which is a switch away from SD. Unchecking the SD radio makes its
					// listener run with isChecked false, which does nothing, so no second move
					// starts.
					if (isChecked && ((RadioButton)findViewById(R.id.mapsMenuDestBtn02)).isChecked())
					{
						((RadioButton)findViewById(R.id.mapsMenuDestBtn02)).setChecked(!isChecked);
						new MapsZipFilesMover(MOVE_DIRECTION.MOVE_DIR_SD_TO_INTERNAL).start();
					}
				}				
			}
		);
		((RadioButton)findViewById(R.id.mapsMenuDestBtn02)).setOnCheckedChangeListener
		(
			new RadioButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Mirror of the internal radio's listener: a switch away from internal storage
					// unchecks that radio and starts the move towards the SD card.
					if (isChecked && ((RadioButton)findViewById(R.id.mapsMenuDestBtn01)).isChecked())
					{
						((RadioButton)findViewById(R.id.mapsMenuDestBtn01)).setChecked(!isChecked);
						new MapsZipFilesMover(MOVE_DIRECTION.MOVE_DIR_INTERNAL_TO_SD).start();
					}
				}				
			}
		);
		// Both radios stay disabled if external storage was not mounted when the activity was
		// constructed.
		findViewById(R.id.mapsMenuDestBtn01).setEnabled(radioBtnsEnabled);
		findViewById(R.id.mapsMenuDestBtn02).setEnabled(radioBtnsEnabled);

		// Sets the ten download and delete buttons from the files present at the maps path.
		handleButtons();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The up button returns to the map screen by starting MapShowNew and finishing this
			// activity.
			case android.R.id.home:
				startActivity(new Intent(this, MapShowNew.class));
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back also starts MapShowNew and finishes this activity, then the event is still
			// passed to super.onKeyDown below.
			case KeyEvent.KEYCODE_BACK:
				startActivity(new Intent(this, MapShowNew.class));
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Pings Google's public DNS (8.8.8.8) to determine if the network is reachable
	 * @return TRUE if it is reachable, FALSE if not.
	 */
	private boolean pingGoogle()
	{
		Logger.v("Pinging Google...");
		Runtime runtime = Runtime.getRuntime();
		Process mIpAddrProcess = null;
		int mExitValue = -1;

		try
		{
			mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
			mExitValue = mIpAddrProcess.waitFor();
			System.out.println(" mExitValue "+mExitValue);
		}
		catch (InterruptedException ignore)
		{
			ignore.printStackTrace();
			Logger.w(" Exception: " + ignore);    
			return false;
		}
		catch (IOException e)
		{
			Logger.exc(e);   
			return false;
		}
		if (0 == mExitValue)
			return true;
		else
			return false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// Only the first result is checked. It belongs to WRITE_EXTERNAL_STORAGE, the first
		// permission in every request this activity makes. An empty result array goes to the
		// denied dialog.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			// The request code says which level asked. A code not listed here starts nothing.
			switch (requestCode)
			{
				case START_PERMISSION_REQUEST_FOR_MAP_LVL_00 :
					new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_00).start();
					break;
				case START_PERMISSION_REQUEST_FOR_MAP_LVL_01 :
					new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_01).start();
					break;
				case START_PERMISSION_REQUEST_FOR_MAP_LVL_02 :
					new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_02).start();
					break;
				case START_PERMISSION_REQUEST_FOR_MAP_LVL_03 :
					new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_03).start();
					break;
				case START_PERMISSION_REQUEST_FOR_MAP_LVL_M1 :
					new MapsZipFileDownloader(ZIPFILE_LVL.ZIPFILE_LVL_M1).start();
					break;
			}
		}
		else
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.OPTIONS_MENU_PERMISSION_DENIED_TTL)
				.setCancelable(false)
				.setMessage(R.string.OPTIONS_MENU_PERMISSION_DENIED_MSG)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Called from the downloader's thread after both download attempts have failed, so the dialog
	 * is posted with runOnUiThread. The message replaces the $DB$ placeholder with the level's
	 * display name taken from ZIPFILE_NAMES.
	 */
	private void askToSendErrorEmail(final Exception e1, final Exception e2, final String dbType)
	{
		runOnUiThread
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					new AlertDialog.Builder(MapsOptions.this)
						.setIcon(R.drawable.icon)
						.setTitle(R.string.OPTIONS_MENU_DB_DOWNLOADED_KO_TTL)
						.setMessage(MapsOptions.this.getResources().getString(R.string.OPTIONS_MENU_DB_DOWNLOADED_KO_MSG).replace("$DB$", dbType))
						.setPositiveButton
						(
							R.string.GNRL_BTN_YES_PLEASE, 
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// prepare error report and start mailer
									StringWriter sw = new StringWriter();
									// Both stack traces go into the mail body: first the failure
									// of the prepared HTTPS connection, then the failure of the
									// fallback stream.
									e1.printStackTrace(new PrintWriter(sw));
									String first_exception_report  = sw.toString();
									sw = new StringWriter();
									e2.printStackTrace(new PrintWriter(sw));
									String second_exception_report = sw.toString();
									Intent intent = new Intent(Intent.ACTION_SEND);
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
									// The subject carries the installed version name. If the
									// package lookup fails, the subject is sent without it.
									try {intent.putExtra(Intent.EXTRA_SUBJECT,"[Grey Star Quest " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "][Download Map Level Error]");}
									catch (PackageManager.NameNotFoundException e) {intent.putExtra(Intent.EXTRA_SUBJECT, "[Grey Star Quest][Download Map Level Error]");}
									intent.putExtra(Intent.EXTRA_TEXT, "Exceptions occured during the download of: " + dbType + "\n\nFIRST EXCEPTION:\n"+first_exception_report+"\n\nSECOND EXCEPTION:\n"+second_exception_report);
									// The chooser lets the user pick which app handles the send.
									MapsOptions.this.startActivity(Intent.createChooser(intent, "Send mail..."));
								}
							}
						)
						.setNegativeButton(R.string.GNRL_BTN_NO_THANKS, null)
						.show();
				}	
			}
		);
	}

	/**
	 * Derives the enabled state of the ten buttons from the zip files at the current maps path.
	 * The levels form a chain: 09 (level 00) unlocks 08 (M1) and 10 (level 01), 10 unlocks 11, and
	 * 11 unlocks 12. Only the highest file of the chain can be deleted. Example: with 09 and 10
	 * present, only download M1, delete 01 and download 02 end up enabled.
	 */
	private void handleButtons ()
	{
		// Buttons
		if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_09.zip").exists())
		{
			findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(true);
			findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(true);
			findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(false);
			findViewById(R.id.mapsMenuDowloadLvlM1).setEnabled(true);
			findViewById(R.id.mapsMenuDeleteLvlM1).setEnabled(false);
			// While M1's file exists, level 00 cannot be deleted, and M1 itself becomes deletable.
			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_08.zip").exists())
			{
				findViewById(R.id.mapsMenuDowloadLvlM1).setEnabled(false);
				findViewById(R.id.mapsMenuDeleteLvlM1).setEnabled(true);
				findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(false);
				findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(false);
			}
			// Level 01's file present: it becomes deletable, level 02 becomes downloadable, and
			// level 00 is no longer deletable.
			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_10.zip").exists())
			{
				findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(false);
				findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(true);
				findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(true);
				findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
				findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(false);
				findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(false);
				if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_11.zip").exists())
				{
					findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(false);
					findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(true);
					findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(true);
					findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
					// Level 03's file present: it is then the only deletable one among levels 01
					// to 03.
					if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_12.zip").exists())
					{
						findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
						findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
						findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
						findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(true);
					}
				}
				else
				{
					findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
				}
			}
			else
			{
				// Without level 01's file, levels 02 and 03 can be neither downloaded nor deleted.
				findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
				findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
				findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
				findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
			}
		}
		else
		{
			// No base file: downloading level 00 is the only allowed action.
			findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(true);
			findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(false);
			findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(false);
			findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
			findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
			findViewById(R.id.mapsMenuDowloadLvlM1).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvlM1).setEnabled(false);
		}
		
		// These checks run after the file checks so a running download overrides them. A file
		// still being written already exists and would otherwise enable its delete button.
		if (dlLvl00)
		{
			findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(false);
		}
		if (dlLvl01)
		{
			findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(false);
		}
		if (dlLvl02)
		{
			findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
		}
		if (dlLvl03)
		{
			findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
		}
		if (dlLvlM1)
		{
			findViewById(R.id.mapsMenuDowloadLvlM1).setEnabled(false);
			findViewById(R.id.mapsMenuDeleteLvlM1).setEnabled(false);
		}
	}

	/**
	 * Used by the mover before copying, so no download or delete can change the files it is
	 * working on. The mover's finishing step turns the buttons back on through handleButtons.
	 */
	private void deactivateAllButtons ()
	{
		findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(false);
		findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(false);
		findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(false);
		findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(false);
		findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
		findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
		findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
		findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
		findViewById(R.id.mapsMenuDowloadLvlM1).setEnabled(false);
		findViewById(R.id.mapsMenuDeleteLvlM1).setEnabled(false);
	}
	
	/**
	 * One constant per downloadable level. The switches below map each constant to its file name
	 * and progress bar.
	 */
	private enum ZIPFILE_LVL
	{
		  ZIPFILE_LVL_00
		, ZIPFILE_LVL_M1
		, ZIPFILE_LVL_01
		, ZIPFILE_LVL_02
		, ZIPFILE_LVL_03
	}
	
	/**
	 * Downloads one level's zip into the current maps path. run checks connectivity, posts
	 * onPreExecute to the UI thread, and runs doInBackground on this thread once onPreExecute has
	 * set semaphor. It then posts onPostExecute. Without a usable network, only a dialog is shown.
	 */
	private class MapsZipFileDownloader extends Thread
	{
		/**
		 * Display names used only in the error dialog and mail when both download attempts fail.
		 */
		private HashMap<ZIPFILE_LVL, String> ZIPFILE_NAMES  = new HashMap<ZIPFILE_LVL, String>()
		{
			private static final long serialVersionUID = 1L;
			{
				put(ZIPFILE_LVL.ZIPFILE_LVL_M1 , "Overview Map Level"); 
				put(ZIPFILE_LVL.ZIPFILE_LVL_00 , "Base Map Level"); 
				put(ZIPFILE_LVL.ZIPFILE_LVL_01 , "Detailed Map level"); 
				put(ZIPFILE_LVL.ZIPFILE_LVL_02 , "Advanced Map Level"); 
				put(ZIPFILE_LVL.ZIPFILE_LVL_03 , "High Definition Map Level");
			}
		};
	
		/**
		 * Reset in onPreExecute and set by a failed fallback or a short file. onPostExecute reads
		 * it to choose the toast.
		 */
		boolean     gotError = false;
		/**
		 * Empty until onPreExecute fills it in on the UI thread. doInBackground waits on semaphor
		 * before using it.
		 */
		private String     zipFileName = "";
		private ZIPFILE_LVL currentZip;
		/**
		 * Volatile, so the polling loop on this thread sees the write made on the UI thread.
		 */
		volatile boolean semaphor = false;
		
		public MapsZipFileDownloader(ZIPFILE_LVL zip)
		{
			super();
			// The level is fixed per thread. Every click creates a new downloader.
			currentZip = zip;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void run()
		{
			super.run();
			// Cleared before onPreExecute is posted, so doInBackground cannot go on until that
			// step has run.
			semaphor = false;
			final ConnectivityManager connMgr = (ConnectivityManager)MapsOptions.this.getSystemService(Context.CONNECTIVITY_SERVICE);           
			// Download only over wifi, or over cellular when not roaming. A device without one of
			// the radios returns no NetworkInfo for it.
			NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean networkOK =    (wifiInfo != null && wifiInfo.isConnectedOrConnecting())
								|| (    mobileInfo != null && mobileInfo.isConnectedOrConnecting()
									&& !mobileInfo.isRoaming());
			if (networkOK)
			{
				MapsOptions.this.runOnUiThread
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							onPreExecute();
						}	
					}
				);
				// Runs on this thread and blocks until onPreExecute, posted just above, has set
				// semaphor.
				doInBackground();
				// Posted after doInBackground returns, so it sees the finished file and the final
				// gotError.
				MapsOptions.this.runOnUiThread
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							onPostExecute();
						}	
					}
				);
			}
			else
				MapsOptions.this.runOnUiThread
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							new AlertDialog.Builder(MapsOptions.this)
								.setIcon(R.drawable.icon)
								.setTitle(R.string.NO_NETWORK_CONNECTION_FOUND_TTL)
								.setMessage(R.string.NO_NETWORK_CONNECTION_FOUND_MSG)
								.setPositiveButton("OK", null)
								.show();
						}
					}
				);
		}
		
		private void onPreExecute()
		{
			// Disabling the location radios keeps a move from starting while this file is being
			// written.
			gotError = false;
			findViewById(R.id.mapsMenuDestBtn01).setEnabled(false);
			findViewById(R.id.mapsMenuDestBtn02).setEnabled(false);
			switch (currentZip)
			{
				case ZIPFILE_LVL_00 :
					ProgressBar pB = findViewById(R.id.mapsMenuLvl00Advance); 
					pB.setProgress(0);
					findViewById(R.id.mapsMenuLvl00Advance).setVisibility(View.VISIBLE);
					findViewById(R.id.mapsMenuDowloadLvl00).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl00).setEnabled(false);
					// The file name and dlLvl00 are set here, before semaphor is released. The
					// background step then uses this name, and handleButtons keeps the level's
					// buttons off.
					zipFileName = "gsmaps_lite_09.zip";
					dlLvl00 = true;
					break;
				case ZIPFILE_LVL_01 :
					pB = findViewById(R.id.mapsMenuLvl01Advance); 
					pB.setProgress(0);
					findViewById(R.id.mapsMenuLvl01Advance).setVisibility(View.VISIBLE);
					findViewById(R.id.mapsMenuDowloadLvl01).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl01).setEnabled(false);
					zipFileName = "gsmaps_lite_10.zip";
					dlLvl01 = true;
					break;
				case ZIPFILE_LVL_02 :
					pB = findViewById(R.id.mapsMenuLvl02Advance); 
					pB.setProgress(0);
					findViewById(R.id.mapsMenuLvl02Advance).setVisibility(View.VISIBLE);
					findViewById(R.id.mapsMenuDowloadLvl02).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl02).setEnabled(false);
					zipFileName = "gsmaps_lite_11.zip";
					dlLvl02 = true;
					break;
				case ZIPFILE_LVL_03 :
					pB = findViewById(R.id.mapsMenuLvl03Advance); 
					pB.setProgress(0);
					findViewById(R.id.mapsMenuLvl03Advance).setVisibility(View.VISIBLE);
					findViewById(R.id.mapsMenuDowloadLvl03).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvl03).setEnabled(false);
					zipFileName = "gsmaps_lite_12.zip";
					dlLvl03 = true;
					break;
				case ZIPFILE_LVL_M1 :
					pB = findViewById(R.id.mapsMenuLvlM1Advance); 
					pB.setProgress(0);
					findViewById(R.id.mapsMenuLvlM1Advance).setVisibility(View.VISIBLE);
					findViewById(R.id.mapsMenuDowloadLvlM1).setEnabled(false);
					findViewById(R.id.mapsMenuDeleteLvlM1).setEnabled(false);
					zipFileName = "gsmaps_lite_08.zip";
					dlLvlM1 = true;
					break;
			}
			// Released last, after zipFileName is set, so doInBackground reads the right name.
			semaphor = true;
		}
		
		private void doInBackground()
		{
			// Polls every 250 ms until onPreExecute has run on the UI thread. An interrupted sleep
			// is ignored, and the loop just checks again.
			do
			{
				try {Thread.sleep(250);} catch (Exception e) {}
			}
			while (!semaphor);
			new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + "/" + zipFileName ).getParentFile().mkdirs();
			// The same file name is appended to a fixed base URL and to the local maps path.
			String zipFileOnlinePath  = "https://maps.example/maps/" + zipFileName;
			String zipFileLocalPath = ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + "/" + zipFileName;
			Logger.v("zipFileOnlinePath: " + zipFileOnlinePath);
			Logger.v("zipFileLocalPath: " + zipFileLocalPath);
			new File(zipFileLocalPath).getParentFile().mkdirs();
			try
			{
				// The changing timestamp query parameter makes each request URL different. The
				// first attempt uses the connection prepared by NetworkUtils, and any exception
				// falls back to a plain URL stream below.
				final HttpsURLConnection connection = NetworkUtils.prepareHttpsUrlConnection(new URL(zipFileOnlinePath+"?timestamp="+System.currentTimeMillis()));
				connection.connect();
				InputStream input = connection.getInputStream();
				OutputStream output = new FileOutputStream(zipFileLocalPath);
				byte data[] = new byte[1024];
				int count;
				// Copies in 1024-byte chunks until read returns no bytes. The bar advances by the
				// buffer size for each chunk.
				while ((count = input.read(data)) > 0)
				{
					output.write(data, 0, count);
					publishProgress(1024);
				}
				output.flush();
				output.close();
				input.close();
				// The size is logged in whole kilobytes: for example, 5000 bytes is logged as 4
				// Kb.
				Logger.net("Downloaded DB_FILE WEIGHTS: " + new File(zipFileLocalPath).length() / 1024 + " Kb");
			}
			catch (Exception e)
			{
				Logger.exc(e);
				// The bar is reset so the retry starts counting from zero.
				setProgress(0);
				try
				{
					// The fallback opens the same URL with a new timestamp through URL.openStream.
					// The new FileOutputStream writes over any partial file left by the first
					// attempt.
					InputStream input = new java.net.URL(zipFileOnlinePath+"?timestamp="+System.currentTimeMillis()).openStream();
					OutputStream output = new FileOutputStream(zipFileLocalPath);
					byte data[] = new byte[1024];
					int count;
					while ((count = input.read(data)) > 0)
					{
						output.write(data, 0, count);
						publishProgress(1024);
					}
					output.flush();
					output.close();
					input.close();
				}
				catch (Exception e2)
				{
					// Any file left behind is deleted in onPostExecute.
					gotError = true;
					Logger.exc(e2);
					MapsOptions.this.askToSendErrorEmail(e, e2, ZIPFILE_NAMES.get(this.currentZip));
				}
			}
		}
		
		/**
		 * Adds the given amount to the bar of the level chosen by currentZip.
		 */
		private void publishProgress(Integer progress)
		{
			ProgressBar pB;
			switch (currentZip)
			{
				case ZIPFILE_LVL_00 :
					pB = findViewById(R.id.mapsMenuLvl00Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_01 :
					pB = findViewById(R.id.mapsMenuLvl01Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_02 :
					pB = findViewById(R.id.mapsMenuLvl02Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_03 :
					pB = findViewById(R.id.mapsMenuLvl03Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_M1 :
					pB = findViewById(R.id.mapsMenuLvlM1Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
			}
		}

		/**
		 * Sets the level's bar to an absolute value. It is used to reset the bar to 0 before the
		 * fallback download.
		 */
		private void setProgress(Integer progress)
		{
			ProgressBar pB;
			switch (currentZip)
			{
				case ZIPFILE_LVL_00 :
					pB = findViewById(R.id.mapsMenuLvl00Advance); 
					pB.setProgress(progress);
					break;
				case ZIPFILE_LVL_01 :
					pB = findViewById(R.id.mapsMenuLvl01Advance); 
					pB.setProgress(progress);
					break;
				case ZIPFILE_LVL_02 :
					pB = findViewById(R.id.mapsMenuLvl02Advance); 
					pB.setProgress(progress);
					break;
				case ZIPFILE_LVL_03 :
					pB = findViewById(R.id.mapsMenuLvl03Advance); 
					pB.setProgress(progress);
					break;
				case ZIPFILE_LVL_M1 :
					pB = findViewById(R.id.mapsMenuLvlM1Advance); 
					pB.setProgress(progress);
					break;
			}
		}

		private void onPostExecute()
		{
			// A failed download, or a file under 512 bytes even when no exception was thrown, is
			// deleted so handleButtons will not treat the level as installed.
			if (gotError || new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + "/" + zipFileName ).length() < 512)
			{
				// Set again so a short file that threw no exception still gets the failure toast.
				gotError = true;
				new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + "/" + zipFileName ).delete();
			}
			// Hides and resets the level's bar and clears its dlLvl flag. This has to happen
			// before handleButtons below, or the level's buttons would stay disabled.
			switch (currentZip)
			{
				case ZIPFILE_LVL_00 :
					findViewById(R.id.mapsMenuLvl00Advance).setVisibility(View.GONE);
					ProgressBar pB = findViewById(R.id.mapsMenuLvl00Advance); 
					pB.setProgress(0);
					dlLvl00 = false;
					break;
				case ZIPFILE_LVL_01 :
					findViewById(R.id.mapsMenuLvl01Advance).setVisibility(View.GONE);
					pB = findViewById(R.id.mapsMenuLvl01Advance); 
					pB.setProgress(0);
					dlLvl01 = false;
					break;
				case ZIPFILE_LVL_02 :
					findViewById(R.id.mapsMenuLvl02Advance).setVisibility(View.GONE);
					pB = findViewById(R.id.mapsMenuLvl02Advance); 
					pB.setProgress(0);
					dlLvl02 = false;
					break;
				case ZIPFILE_LVL_03 :
					findViewById(R.id.mapsMenuLvl03Advance).setVisibility(View.GONE);
					pB = findViewById(R.id.mapsMenuLvl03Advance); 
					pB.setProgress(0);
					dlLvl03 = false;
					break;
				case ZIPFILE_LVL_M1 :
					findViewById(R.id.mapsMenuLvlM1Advance).setVisibility(View.GONE);
					pB = findViewById(R.id.mapsMenuLvlM1Advance); 
					pB.setProgress(0);
					dlLvlM1 = false;
					break;
			}
			if (!gotError)
				Toast.makeText(getApplicationContext(), R.string.MAP_OPTIONS_ZIPFILE_DOWNLOADED_OK, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), R.string.MAP_OPTIONS_ZIPFILE_DOWNLOADED_KO, Toast.LENGTH_SHORT).show();
			// The radios go back to the value read at construction.
			findViewById(R.id.mapsMenuDestBtn01).setEnabled(radioBtnsEnabled);
			findViewById(R.id.mapsMenuDestBtn02).setEnabled(radioBtnsEnabled);
			// Recomputes the buttons now that the file is either present or deleted.
			handleButtons();
		}
	}
	
	/**
	 * Deletes one level's file at the current maps path on a background thread, then posts
	 * handleButtons to the UI thread. A missing file is not reported, because the result of
	 * File.delete is not checked.
	 */
	private class MapsZipFileDeleter extends Thread
	{
		ZIPFILE_LVL currentZip;
		
		public MapsZipFileDeleter(ZIPFILE_LVL zip)
		{
			super();
			currentZip = zip;
		}
		
		@Override
		public void run()
		{
			super.run();
			doInBackground();
			MapsOptions.this.runOnUiThread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						onPostExecute();
					}	
				}
			);
		}
		
		private void doInBackground()
		{
			String zipFileName;
			switch (currentZip)
			{
				case ZIPFILE_LVL_00 :
					zipFileName = "gsmaps_lite_09.zip";
					break;
				case ZIPFILE_LVL_01 :
					zipFileName = "gsmaps_lite_10.zip";
					break;
				case ZIPFILE_LVL_02 :
					zipFileName = "gsmaps_lite_11.zip";
					break;
				case ZIPFILE_LVL_03 :
					zipFileName = "gsmaps_lite_12.zip";
					break;
				case ZIPFILE_LVL_M1 :
					zipFileName = "gsmaps_lite_08.zip";
					break;
				default :
					zipFileName = "";
					break;
			}
			// The path uses the storage location stored when this thread runs.
			new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + "/" + zipFileName ).delete();
		}

		private void onPostExecute()
		{
			// Only the buttons are refreshed; no toast reports the result.
			handleButtons();
		}
	}
	
	/**
	 * Direction of a move. The mover stores the target location before copying.
	 */
	private enum MOVE_DIRECTION
	{
		  MOVE_DIR_INTERNAL_TO_SD
		, MOVE_DIR_SD_TO_INTERNAL
	}
		
	/**
	 * Moves every existing level file between internal storage and the SD card. run posts
	 * onPreExecute, copies on this thread once semaphor is set, and then posts onPostExecute. The
	 * point where doInBackground changes the stored location decides which path is the source and
	 * which is the destination.
	 */
	private class MapsZipFilesMover extends Thread
	{
		ZIPFILE_LVL currentZip;
		boolean     gotError  = false;
		/**
		 * Starts true, but run clears it before posting onPreExecute, so only that step's write
		 * releases doInBackground.
		 */
		volatile boolean semaphor = true;
		String      sourcePath      = "";
		String      destinationPath = "";
		MOVE_DIRECTION currentDir;
	
		public MapsZipFilesMover (MOVE_DIRECTION dir)
		{
			super();
			currentDir = dir;
		}
		
		@Override
		public void run()
		{
			super.run();
			semaphor = false;
			MapsOptions.this.runOnUiThread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						MapsZipFilesMover.this.onPreExecute();
					}	
				}
			); 
			doInBackground();
			MapsOptions.this.runOnUiThread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						onPostExecute();
					}	
				}
			);
		}

		private void onPreExecute()
		{
			// Shows and zeroes the bars of the levels present at the source. These checks run
			// before doInBackground changes the stored location, so they look at the source.
			Toast.makeText(getApplicationContext(), R.string.MAP_OPTIONS_MOVE_START, Toast.LENGTH_SHORT).show();

			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_09.zip").exists())
			{
				ProgressBar pB = findViewById(R.id.mapsMenuLvl00Advance); 
				pB.setProgress(0);
				findViewById(R.id.mapsMenuLvl00Advance).setVisibility(View.VISIBLE);
			}
			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_10.zip").exists())
			{
				ProgressBar pB = findViewById(R.id.mapsMenuLvl01Advance); 
				pB.setProgress(0);
				findViewById(R.id.mapsMenuLvl01Advance).setVisibility(View.VISIBLE);
			}
			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_11.zip").exists())
			{
				ProgressBar pB = findViewById(R.id.mapsMenuLvl02Advance); 
				pB.setProgress(0);
				findViewById(R.id.mapsMenuLvl02Advance).setVisibility(View.VISIBLE);
			}
			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_12.zip").exists())
			{
				ProgressBar pB = findViewById(R.id.mapsMenuLvl03Advance); 
				pB.setProgress(0);
				findViewById(R.id.mapsMenuLvl03Advance).setVisibility(View.VISIBLE);
			}
			if (new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_08.zip").exists())
			{
				ProgressBar pB = findViewById(R.id.mapsMenuLvlM1Advance); 
				pB.setProgress(0);
				findViewById(R.id.mapsMenuLvlM1Advance).setVisibility(View.VISIBLE);
			}

			// All level buttons and both radios stay off until onPostExecute, so no download,
			// delete or second move touches the files during the copy.
			deactivateAllButtons();
			findViewById(R.id.mapsMenuDestBtn01).setEnabled(false);
			findViewById(R.id.mapsMenuDestBtn02).setEnabled(false);
			
			semaphor = true;
		}
		
		private void doInBackground()
		{
			// Spins without sleeping until onPreExecute has run. Because semaphor is volatile,
			// that write is seen here.
			while (!semaphor) {}
			// Source and destination come from the same call, so sourcePath must be read before
			// the stored location changes and destinationPath after. The new location is saved
			// before any file is copied, and put back if one fails.
			sourcePath = ZipfileTileSource.getMapsPathOnSystem(getApplicationContext());
			int sourceLocation = GreyStar.getMapsFilesLocation();
			if (currentDir == MOVE_DIRECTION.MOVE_DIR_INTERNAL_TO_SD)
				GreyStar.setMapsFilesLocation(GreyStar.MAPS_FILES_LOCATION_SD);
			if (currentDir == MOVE_DIRECTION.MOVE_DIR_SD_TO_INTERNAL)
				GreyStar.setMapsFilesLocation(GreyStar.MAPS_FILES_LOCATION_INTERNAL);
			destinationPath = ZipfileTileSource.getMapsPathOnSystem(getApplicationContext());

			String zipFileName = "";
			// The levels found at the source, whose copies this move makes.
			List<String> copiedZips = new ArrayList<>();
			// Fixed loop over the five levels in the order 00, M1, 01, 02, 03. currentZip is set
			// for each level so publishProgress moves that level's bar.
			for (int i = 0 ; i < 5 ; i++)
			{
				switch (i)
				{
					case 0 :
						currentZip = ZIPFILE_LVL.ZIPFILE_LVL_00;
						zipFileName = "gsmaps_lite_09.zip";
						break;
					case 1 :
						currentZip = ZIPFILE_LVL.ZIPFILE_LVL_M1;
						zipFileName = "gsmaps_lite_08.zip";
						break;
					case 2 :
						currentZip = ZIPFILE_LVL.ZIPFILE_LVL_01;
						zipFileName = "gsmaps_lite_10.zip";
						break;
					case 3 :
						currentZip = ZIPFILE_LVL.ZIPFILE_LVL_02;
						zipFileName = "gsmaps_lite_11.zip";
						break;
					case 4 :
						currentZip = ZIPFILE_LVL.ZIPFILE_LVL_03;
						zipFileName = "gsmaps_lite_12.zip";
						break;
				}
				// Levels not present at the source are skipped and not recorded.
				if (new File(sourcePath + "/" + zipFileName).exists())
				{
					// Recorded before the copy, so a file that fails partway is still removed from
					// the destination during the rollback.
					copiedZips.add(zipFileName);
					try
					{
						int read =  0;
						InputStream  inStream  = new FileInputStream (sourcePath      + "/" + zipFileName);
						// The destination folder is created before each file is opened.
						new File(destinationPath).mkdirs();
						OutputStream outStream = new FileOutputStream(destinationPath + "/" + zipFileName);
						// Each 4096-byte chunk adds 4096 to the bar. For example, a 10000-byte
						// file takes three reads and adds 12288.
						byte[] buffer = new byte[4096];
						while ((read = inStream.read(buffer)) > 0)
						{
							outStream.write(buffer, 0, read);
							publishProgress(4096);
						}
						outStream.flush();
						outStream.close();
						inStream.close();
						// Reached only when the copy finished without an IOException. On failure
						// the loop goes on to the next level.
						// Size is read at the now-current location, which is the destination.
						Logger.net("Moved ZIPFILE WEIGHTS: " + new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext())+ "/" + zipFileName).length() / 1024 + " Kb");
					}
					catch (IOException e)
					{
						// One failed file marks the whole move as failed, but the other files are
						// still copied.
						gotError = true;
						Logger.exc(e);
					}
				}
			}
			// The sources go only once every level is copied. After a failure the copies go
			// instead and the location is put back, so every level stays where it was.
			for (String zipName : copiedZips)
				new File((gotError ? destinationPath : sourcePath) + "/" + zipName).delete();
			if (gotError)
				GreyStar.setMapsFilesLocation(sourceLocation);
		}
			
		/**
		 * Same as the downloader's publishProgress, keyed by the currentZip that doInBackground
		 * sets for the file being copied.
		 */
		private void publishProgress (Integer progress)
		{
			ProgressBar pB;
			switch (currentZip)
			{
				case ZIPFILE_LVL_00 :
					pB = findViewById(R.id.mapsMenuLvl00Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_01 :
					pB = findViewById(R.id.mapsMenuLvl01Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_02 :
					pB = findViewById(R.id.mapsMenuLvl02Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_03 :
					pB = findViewById(R.id.mapsMenuLvl03Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
				case ZIPFILE_LVL_M1 :
					pB = findViewById(R.id.mapsMenuLvlM1Advance); 
					pB.setProgress(pB.getProgress()+progress);
					break;
			}
		}
		
		/**
		 * Hides all five bars, whether or not they were shown, and restores the radios to the
		 * value read at construction.
		 */
		private void onPostExecute()
		{
			findViewById(R.id.mapsMenuLvl00Advance).setVisibility(View.GONE);
			findViewById(R.id.mapsMenuLvlM1Advance).setVisibility(View.GONE);
			findViewById(R.id.mapsMenuLvl01Advance).setVisibility(View.GONE);
			findViewById(R.id.mapsMenuLvl02Advance).setVisibility(View.GONE);
			findViewById(R.id.mapsMenuLvl03Advance).setVisibility(View.GONE);
			findViewById(R.id.mapsMenuDestBtn01).setEnabled(radioBtnsEnabled);
			findViewById(R.id.mapsMenuDestBtn02).setEnabled(radioBtnsEnabled);
			if (!gotError)
				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_OK, Toast.LENGTH_SHORT).show();
			else
			{
				// The maps stayed where they were, so the radios show that place again. The
				// checked one is cleared first, so neither listener starts a move.
				RadioButton moved = findViewById(GreyStar.getMapsFilesLocation() == GreyStar.MAPS_FILES_LOCATION_INTERNAL ? R.id.mapsMenuDestBtn02 : R.id.mapsMenuDestBtn01);
				moved.setChecked(false);
				((RadioButton)findViewById(GreyStar.getMapsFilesLocation() == GreyStar.MAPS_FILES_LOCATION_INTERNAL ? R.id.mapsMenuDestBtn01 : R.id.mapsMenuDestBtn02)).setChecked(true);
				Toast.makeText(getApplicationContext(), R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_KO, Toast.LENGTH_SHORT).show();
			}
			// The buttons are recomputed for the location now stored: the destination after
			// success, or the original location after a rollback.
			handleButtons();
		}
	}
}
