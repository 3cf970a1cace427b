/*
 * Lets the user browse external storage for ".gsq" files and import one as a new named profile.
 * Browsing starts at the storage root and redraws one list each time a directory or the ".." row
 * is tapped. Tapping a file reads its text and passes it to Security.decryptJsonObject to get a
 * JSONObject. A name dialog then reopens until the name is non-empty and not already used, and
 * GreyStar.profileFromJsonObject stores the profile. The activity closes only after the success
 * message is acknowledged.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Security;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportProfile extends SimpleActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate, so they are already set when the base
		// class's onCreate runs.
		this.selectResLayout = R.layout.m_import_profiles;
		this.selectResBackground = R.drawable.menu_bg;
		this.showBookInSubTtl = false;	
		super.onCreate(savedInstanceState);
		
		// Browsing always begins at the external storage root.
		fillSubDirectories(Environment.getExternalStorageDirectory());
	}
	

	/**
	 * Each call clears the list and rebuilds it for one directory. It adds an optional ".." row,
	 * then subdirectories and ".gsq" files in name order. Entries whose names start with "." are
	 * never listed.
	 */
	private void fillSubDirectories(final File currentDir) {
		((LinearLayout)findViewById(R.id.profilesFileExplorer)).removeAllViews();			
		((TextView)findViewById(R.id.currentPath)).setText(currentDir.getAbsolutePath());
		
		// Paths are compared case-insensitively. At the root no ".." row is added, so the user
		// cannot navigate above external storage.
		if (!currentDir.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())){			
			LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.sublay_file_explorer_row, null, false);
			((ImageView) row.findViewById(R.id.fileicon)).setImageResource(R.drawable.gsab_icon_actionchart);
			((TextView) row.findViewById(R.id.filename)).setText("..");
			row.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					fillSubDirectories(currentDir.getParentFile());
				}
			});
			
			((LinearLayout)findViewById(R.id.profilesFileExplorer)).addView(row);
			
		}		

		// sortFileList turns a null listFiles result into an empty array. An unreadable directory
		// then shows only the ".." row instead of throwing.
		for (final File f : sortFileList(currentDir.listFiles())){
			if (f.isDirectory() && !f.getName().startsWith(".")){
				LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.sublay_file_explorer_row, null, false);
				((ImageView) row.findViewById(R.id.fileicon)).setImageResource(R.drawable.gsab_icon_actionchart);
				((TextView) row.findViewById(R.id.filename)).setText(f.getName());
				((TextView) row.findViewById(R.id.filedate)).setText(DateFormat.format("dd MMM yyyy HH:mm", new Date(f.lastModified())));
				row.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						fillSubDirectories(f);
					}
				});				
				((LinearLayout)findViewById(R.id.profilesFileExplorer)).addView(row);
			}
			else{
				// The suffix check is case-sensitive, so "hero.GSQ" is not shown. Other
				// non-directory files are skipped.
				if (f.getName().endsWith(".gsq") && !f.getName().startsWith(".")) {
					LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.sublay_file_explorer_row, null, false);
					((ImageView) row.findViewById(R.id.fileicon)).setImageResource(R.drawable.icon);
					((TextView) row.findViewById(R.id.filename)).setText(f.getName());
					((TextView) row.findViewById(R.id.fileweight)).setText(f.length()/1024+" Kb");
					((TextView) row.findViewById(R.id.filedate)).setText(DateFormat.format("dd MMM yyyy HH:mm", new Date(f.lastModified())));
					row.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							importSelectedFileToTemporaryProfile(f);
						}
					});
					((LinearLayout)findViewById(R.id.profilesFileExplorer)).addView(row);
				}
			}
		}

	}
	
	/**
	 * Sorts the given array in place by comparing every pair and swapping when the earlier name is
	 * greater, ignoring case. The work grows quadratically with the number of entries. For
	 * example, ["b", "A", "c"] becomes ["A", "b", "c"], and the same array is returned.
	 */
	public File[] sortFileList(File[] files){
		// listFiles() returns null for unreadable directories
		if (files == null) {
			return new File[0];
		}
		for (int i = 0; i < files.length-1; i++) {
			for (int j = i+1; j < files.length; j++) {
				if (files[i].getName().compareToIgnoreCase(files[j].getName())>0) {
					File temp = files[i];
					files[i] = files[j];
					files[j] = temp;
				}
			}
		}			
		return files;
	}


	


	/**
	 * Any exception while reading or converting the file sets error and shows the failure dialog.
	 * Only a successful read reaches the naming dialog.
	 */
	private void importSelectedFileToTemporaryProfile(File file) {
			
		Logger.d("Importing File at: "+file.getAbsolutePath());
		BufferedReader br;		
		boolean error = false;
		JSONObject profileData = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String fileContent="";
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips line terminators and each line gets "\n" back. CRLF files therefore
			// arrive with LF endings plus a trailing newline.
			while((line=br.readLine()) != null){
				sb.append(line).append("\n");
			}
			br.close();
			fileContent = sb.toString();
			profileData = Security.decryptJsonObject(fileContent);
		} catch (FileNotFoundException e) {
			Logger.exc(e);
			error = true;
		} catch (IOException e) {
			Logger.exc(e);
			error = true;
		} catch(Exception e){
			Logger.exc(e);
			error = true;
		}
		
		if (error){
			//Profile Import unsuccessful
			AlertDialog.Builder profileImportBuilder = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setCancelable(true)
			.setTitle(getResources().getString(R.string.PROFILE_MENU_IMPORT_PROFILE_KO_TTL))
			.setMessage(getResources().getString(R.string.PROFILE_MENU_IMPORT_PROFILE_KO_MSG))
			.setPositiveButton("OK", null);
			profileImportBuilder.show();
		}
		else{
			// replace removes every ".gsq" in the name, not just the suffix: "hero.gsq" gives
			// "hero" and "a.gsq.b.gsq" gives "a.b".
			showDialogForSavingProfileWithName(profileData, file.getName().replace(".gsq", ""));
		}
		
	}


	
	/**
	 * Each rejected name reopens this same dialog with an empty default, so it repeats until a
	 * usable name is given. Cancel discards profileData and leaves the browser open.
	 */
	private void showDialogForSavingProfileWithName(final JSONObject profileData, String defaultName) {
		final EditText input = new EditText(this);
		input.setId(4919);
		input.setText(defaultName);
		// Selecting the default text lets the first keystroke replace it.
		input.selectAll();
		final ImportProfile ctx = this; 
		new AlertDialog.Builder(this)
    		.setTitle(R.string.PROFILES_MENU_IMPORT_PROFILE_OK_TTL)
    		.setMessage(R.string.PROFILES_MENU_IMPORT_PROFILE_OK_MSG)
    		.setView(input)
    		.setCancelable(false)
    		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialogo1, int id) {
    				// Only a completely empty string is rejected here. A name made only of spaces
    				// passes on to the existence check.
    				if(input.getText().toString().equalsIgnoreCase("")){
    					showDialogForSavingProfileWithName(profileData, "");
    				}
    				else if(GreyStar.existsProfile(input.getText().toString())){
    					// After the name-taken notice is dismissed, the naming dialog is shown
    					// again.
    					new AlertDialog.Builder(ctx)
		    				.setTitle(R.string.PROFILES_PROMPT_NAME_EXISTS_TTL)
		    				.setMessage(R.string.PROFILES_PROMPT_NAME_EXISTS_MSG)
		    				.setCancelable(false)
		    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    					@Override
		    					public void onClick(DialogInterface dialogo1, int id) {
		    						showDialogForSavingProfileWithName(profileData, "");
		    					}
		    				})
		    				.show();
    				}
    				else{
		    			//Create New Profile with that name
	    				try {
							// If this throws JSONException, the failure dialog is shown and the
							// activity stays open, so the user can pick another file.
							GreyStar.profileFromJsonObject(input.getText().toString(), profileData);
							//Imported successful
							new AlertDialog.Builder(ctx)
			    				.setTitle(R.string.PROFILES_MENU_IMPORTED_PROFILE_OK_TTL)
			    				.setMessage(R.string.PROFILES_MENU_IMPORTED_PROFILE_OK_MSG)
			    				.setCancelable(false)
			    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    					@Override
			    					public void onClick(DialogInterface dialogo1, int id) {
			    						// The activity finishes only here, after the user confirms
			    						// the successful import.
			    						finish();
			    					}
			    				})
			    				.show();
						} catch (JSONException e) {
							Logger.exc(e);
							//Profile Import unsuccessful
							AlertDialog.Builder profileImportBuilder = new AlertDialog.Builder(ImportProfile.this)
							.setIcon(R.drawable.icon)
							.setCancelable(true)
							.setTitle(getResources().getString(R.string.PROFILE_MENU_IMPORT_PROFILE_KO_TTL))
							.setMessage(getResources().getString(R.string.PROFILE_MENU_IMPORT_PROFILE_KO_MSG))
							.setPositiveButton("OK", null);
							profileImportBuilder.show();
						}
    				}		    			
    			}
    		})
    		.setNegativeButton("Cancel", null)
			.show();
		
	}
}
