/*
 * Shows every saved profile as a row with its book and section, lets a tap activate a profile, and
 * offers action-bar entries to create, import, view, delete and export profiles. A private state
 * value picks which of three view groups is visible: the normal profile rows, a checkbox list used
 * for both delete and export, or a button list used for viewing. profilesInitialization rebuilds
 * all three lists from GreyStar.getProfiles(), and profile i always appears at index i in each
 * list. It runs in onStart, after a profile is activated, and after any delete, export, create or
 * import. updateWindowStatus applies the current state to the views and the menu. The back key and
 * the up arrow step out of any non-normal state before the screen can close.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Security;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ManageProfiles extends SimpleActionBarActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * decide whether to rebuild the list or re-activate a profile.
     */
    private static final int              CREATE_NEW_PROFILE        = 0x111;
    private static final int              IMPORT_PROFILE            = 0x112;
    private static final int              SHOW_PROFILE              = 0x115;

    /**
     * Menu ids that onOptionsItemSelected treats as "create a ready-made character"; they must
     * stay in ascending order because that method compares them with >= to stack up powers and
     * completed books.
     */
    private static final int              CREATE_CUSTOM_CHAR_BOOK_01 = 0x131;
    private static final int              CREATE_CUSTOM_CHAR_BOOK_02 = 0x132;
    private static final int              CREATE_CUSTOM_CHAR_BOOK_03 = 0x133;


    GsDataBase                            mainDb;
    /**
     * Index of the profile that matched GreyStar.getCurrentActiveProfile() during the last
     * rebuild, or -1 if none has matched since the activity was created; onActivityResult uses it
     * to switch back to that profile.
     */
    int                                   activeProfileNum          = -1;


    /**
     * Current screen mode; onCreateOptionsMenu, onKeyDown, onOptionsItemSelected and
     * updateWindowStatus all branch on it.
     */
    private STATES state = STATES.STATE_NORMAL;

    /**
     * Checkboxes in the same order as GreyStar.getProfiles(), so the list index doubles as the
     * profile index for deleteProfileAt, getProfileNameAt and getJsonObjectForProfileAt.
     */
    private final ArrayList<CheckBox> allCBs = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // These fields are assigned before super.onCreate so they already hold this screen's
        // layout, background and subtitle choice when the superclass's onCreate runs.
        selectResLayout = R.layout.m_manage_profiles;
        selectResBackground = R.drawable.menu_bg;
        showBookInSubTtl = false;

        super.onCreate(savedInstanceState);

        // GreyStar is initialised here, ahead of onStart, because profilesInitialization reads
        // profile data from it.
        GreyStar.init(getApplicationContext());

        mainDb = GsDataBase.getInstance(getApplicationContext());

        // Starts in normal mode with only the profile rows visible; this matches what
        // updateWindowStatus does for STATE_NORMAL.
        this.state = STATES.STATE_NORMAL;
        ((View)this.findViewById(R.id.normalSWContainer)).setVisibility(View.VISIBLE);
        ((View)this.findViewById(R.id.checksSWContainer)).setVisibility(View.GONE);
        ((View)this.findViewById(R.id.buttonsSWContainer)).setVisibility(View.GONE);


        // This button is only visible in delete mode; it asks for confirmation and then deletes
        // every checked profile.
        findViewById(R.id.profilesDeleteProfiles).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                deleteSelectedProfiles();
            }
        });

        // This button is only visible in export mode; it writes every checked profile to a file.
        findViewById(R.id.profilesExportProfiles).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                exportSelectedProfiles();
            }
        });

    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The lists are rebuilt on every start, so profiles added or changed by other activities
        // show up when the user returns.
        profilesInitialization();

    } // END onStart()


    /**
     * Clears and refills the profile rows, the checkboxes and the viewing buttons in one pass over
     * the same name array, which keeps the three lists aligned by index.
     */
    private void profilesInitialization()
    {
        ((LinearLayout) this.findViewById(R.id.profilesContainer)).removeAllViews();
        ((LinearLayout) this.findViewById(R.id.profilesButtonsContainer)).removeAllViews();
        ((LinearLayout) this.findViewById(R.id.profileChecksContainer)).removeAllViews();

        // The list must be emptied along with the views; otherwise old checkboxes would stay ahead
        // of the new ones and indices would no longer match profiles.
        allCBs.clear();

        String[] pNames = GreyStar.getProfiles();
        for (int i = 0; i < pNames.length; i++)
        {
            LinearLayout pDet = (LinearLayout) getLayoutInflater().inflate(R.layout.sublay_profile_details, null);

            GsTxtTextView pTtl = (GsTxtTextView) pDet.findViewById(R.id.profTitle);
            pTtl.setText(pNames[i]);

            // Records which row holds the active profile so it can be restored later; the same
            // comparison also decides the highlighted title style.
            if (pNames[i].equals(GreyStar.getCurrentActiveProfile())) {
                activeProfileNum = i;
            }

            GsTxtTextView.assignStyleToProfileName(this, pTtl, pNames[i].equals(GreyStar.getCurrentActiveProfile()));

            final int pos = i;
            pDet.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Tapping a row activates the profile at that index; the row listener captures
                    // pos, so it depends on the profile order not changing until the list is
                    // rebuilt.
                    GreyStar.activateProfileAt(pos);

                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.PROFILE_ACTIVATED).replace("$profile$", GreyStar.getCurrentActiveProfile()),
                            Toast.LENGTH_SHORT)
                            .show();

                    // Rebuilds the list so the highlighted title moves to the newly active
                    // profile.
                    profilesInitialization();
                }
            });

            final GsTxtTextView b = (GsTxtTextView) pDet.findViewById(R.id.profBook);
            final String[] booksNames = getResources().getStringArray(R.array.books_names);
            // For example, a profile playing book 2 shows "Book: (2) " followed by entry 2 of
            // books_names and a trailing comma; the book number is used directly as the array
            // index.
            b.setText("Book: (" + GreyStar.getPlayingBookForProfile(pNames[i]) + ") " + booksNames[GreyStar.getPlayingBookForProfile(pNames[i])] + ", ");
            GsTxtTextView.assignStyleToProfileUttl(this, b);

            final GsTxtTextView l = (GsTxtTextView) pDet.findViewById(R.id.profLvl);
            l.setText("section: " + GreyStar.getLevelForProfile(pNames[i]));
            // Any negative level shows "-", but death shows "Dead". Because death is also negative,
            // the death check must stay after the "< 0" check so it overwrites the text.
            if (GreyStar.getLevelForProfile(pNames[i]) < 0)
            {
                l.setText("-");
            }
            if (GreyStar.getLevelForProfile(pNames[i]) == GreyStar.LEVEL_DEATH)
            {
                l.setText("Dead");
            }
            GsTxtTextView.assignStyleToProfileUttl(this, l);

            ((LinearLayout) this.findViewById(R.id.profilesContainer)).addView(pDet);

            // One checkbox per profile, added in the same order as allCBs, serves both delete and
            // export mode.
            GsCheckBox cb = new GsCheckBox(this);
            cb.setText(pNames[i]);
            cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((LinearLayout) this.findViewById(R.id.profileChecksContainer)).addView(
                    cb,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            );
            allCBs.add(cb);

            GsButton bt = new GsButton(this);
            bt.setText(pNames[i]);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            bt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                }
            });
            ((LinearLayout) this.findViewById(R.id.profilesButtonsContainer)).addView(
                    bt,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            );
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Creating or importing a profile changes the stored profiles, so the list is rebuilt on
        // return from either activity whatever the result code.
        if (requestCode == CREATE_NEW_PROFILE || requestCode == IMPORT_PROFILE)
        {
            profilesInitialization();
        }

        if (requestCode == SHOW_PROFILE)
        {
            // re-activate the previously active profile
            if (activeProfileNum != -1)
            {
                GreyStar.activateProfileAt(activeProfileNum);
            }
        }
    }

    private void updateWindowStatus()
    {
        // Invalidating the menu makes onCreateOptionsMenu run again, so the five profile actions
        // appear only in normal mode.
        supportInvalidateOptionsMenu();
        // The up arrow is shown only in normal mode; in the other modes the user leaves with the
        // back key, which onKeyDown turns into a return to normal mode.
        getSupportActionBar().setDisplayHomeAsUpEnabled(this.state == STATES.STATE_NORMAL);

        if (this.state == STATES.STATE_NORMAL)
        {
            ((View)this.findViewById(R.id.normalSWContainer)).setVisibility(View.VISIBLE);
            ((View)this.findViewById(R.id.checksSWContainer)).setVisibility(View.GONE);
            ((View)this.findViewById(R.id.buttonsSWContainer)).setVisibility(View.GONE);
            return;
        }

        if (this.state == STATES.STATE_VIEWING)
        {
            ((View)this.findViewById(R.id.buttonsSWContainer)).setVisibility(View.VISIBLE);
            ((View)this.findViewById(R.id.normalSWContainer)).setVisibility(View.GONE);
            ((View)this.findViewById(R.id.checksSWContainer)).setVisibility(View.GONE);
            return;
        }

        if (this.state == STATES.STATE_DELETING || this.state == STATES.STATE_EXPORTING)
        {
            ((View)this.findViewById(R.id.checksSWContainer)).setVisibility(View.VISIBLE);
            ((View)this.findViewById(R.id.normalSWContainer)).setVisibility(View.GONE);
            ((View)this.findViewById(R.id.buttonsSWContainer)).setVisibility(View.GONE);

            // Delete and export share the checkbox list; only the label and the action button
            // differ between them.
            if (this.state == STATES.STATE_DELETING)
            {
                ((View)this.findViewById(R.id.profilesDeleteProfilesLbl)).setVisibility(View.VISIBLE);
                ((View)this.findViewById(R.id.profilesExportProfilesLbl)).setVisibility(View.GONE);

                ((View)this.findViewById(R.id.profilesDeleteProfiles)).setVisibility(View.VISIBLE);
                ((View)this.findViewById(R.id.profilesExportProfiles)).setVisibility(View.GONE);
            }

            if (this.state == STATES.STATE_EXPORTING)
            {
                ((View)this.findViewById(R.id.profilesExportProfilesLbl)).setVisibility(View.VISIBLE);
                ((View)this.findViewById(R.id.profilesDeleteProfilesLbl)).setVisibility(View.GONE);

                ((View)this.findViewById(R.id.profilesExportProfiles)).setVisibility(View.VISIBLE);
                ((View)this.findViewById(R.id.profilesDeleteProfiles)).setVisibility(View.GONE);
            }
        }
    }


    private void deleteSelectedProfiles()
    {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setTitle(getResources().getString(R.string.PROFILE_MENU_CONFIRM_DELETE_TTL))
                .setMessage(getResources().getString(R.string.PROFILE_MENU_CONFIRM_DELETE_MSG))
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        // Walks from the last checkbox down, so that if deleting at i shifts later
                        // profiles, every index still to be checked is lower and stays unaffected.
                        for (int i = allCBs.size() - 1; i >= 0; i--)
                        {
                            if (allCBs.get(i).isChecked()) GreyStar.deleteProfileAt(i);
                        }

                        // The list is rebuilt after deleting, because the checkboxes and row
                        // listeners hold indices that are out of date now.
                        ManageProfiles.this.state = STATES.STATE_NORMAL;
                        updateWindowStatus();
                        profilesInitialization();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        // Cancelling also leaves delete mode, and the rebuild clears all ticks.
                        ManageProfiles.this.state = STATES.STATE_NORMAL;
                        updateWindowStatus();
                        profilesInitialization();
                    }
                })
                .show();
    }

    private void exportSelectedProfiles()
    {
        // Set by any failed file. The loop carries on with the remaining profiles, so one bad
        // export does not stop the others, and a single dialog reports the outcome at the end.
        boolean err = false;

        for (int i = allCBs.size() - 1; i >= 0; i--)
        {
            if (allCBs.get(i).isChecked())
            {
                try
                {
                    // Each profile goes to <external storage>/GreyStar_quest/<profile name>.gsq;
                    // mkdirs creates the folder on first use, and an existing file with the same
                    // name is overwritten.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "GreyStar_quest", GreyStar.getProfileNameAt(i) + ".gsq");
                    f.getParentFile().mkdirs();

                    FileOutputStream fos = new FileOutputStream(f);
                    // The file holds the profile's JSON after it passes through
                    // Security.encryptJsonObject, written with the platform default charset.
                    String jsonStr = Security.encryptJsonObject(GreyStar.getJsonObjectForProfileAt(i));

                    fos.write(jsonStr.getBytes());
                    fos.flush();
                    fos.close();
                }
                catch (final FileNotFoundException e)
                {
                    e.printStackTrace();
                    err = true;
                }
                catch (final IOException e)
                {
                    e.printStackTrace();
                    err = true;
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    err = true;
                }
            }
        }

        // When no box is checked, err stays false and the success dialog is shown even though
        // nothing was written.
        if (err)
        {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon)
                    .setCancelable(true)
                    .setTitle(getResources().getString(R.string.PROFILE_MENU_EXPORT_PROFILES_KO_TTL))
                    .setMessage(getResources().getString(R.string.PROFILE_MENU_EXPORT_PROFILES_KO_MSG))
                    .setPositiveButton("OK", null)
                    .show();
        }
        else
        {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon)
                    .setCancelable(true)
                    .setTitle(getResources().getString(R.string.PROFILE_MENU_EXPORT_PROFILES_OK_TTL))
                    .setMessage(getResources().getString(R.string.PROFILE_MENU_EXPORT_PROFILES_OK_MSG))
                    .setPositiveButton("OK", null)
                    .show();
        }

        // Export mode is left and the list rebuilt right away; the dialogs above do not block, so
        // this runs while they are still showing.
        this.state = STATES.STATE_NORMAL;
        updateWindowStatus();
        profilesInitialization();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Items are added only in normal mode; in the other modes the bar shows just what the
        // superclass adds.
        if (this.state == STATES.STATE_NORMAL)
        {
            final MenuItem newItem = menu.add(R.string.PROFILE_MENU_NEW_PROFILE);
            final MenuItem viewItem = menu.add(R.string.PROFILE_MENU_VIEW_PROFILE);
            final MenuItem deleteItem = menu.add(R.string.PROFILE_MENU_DELETE_PROFILE);
            final MenuItem importItem = menu.add(R.string.PROFILE_MENU_IMPORT_PROFILE);
            final MenuItem exportItem = menu.add(R.string.PROFILE_MENU_EXPORT_PROFILE);

            newItem.setIcon(R.drawable.gsab_profile_new);
            viewItem.setIcon(R.drawable.gsab_profile_view);
            deleteItem.setIcon(R.drawable.gsab_profile_delete);
            importItem.setIcon(R.drawable.gsab_profile_import);
            exportItem.setIcon(R.drawable.gsab_profile_export);

            newItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            viewItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            importItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            exportItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            newItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(final MenuItem item)
                {
                    Intent k = new Intent(ManageProfiles.this, CreateNewProfile.class);
                    startActivityForResult(k, CREATE_NEW_PROFILE);
                    // Returning false means the click is not consumed here, so the activity's
                    // onOptionsItemSelected also gets this item.
                    return false;
                }
            });

            viewItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(final MenuItem item)
                {
                    // Viewing, deleting and exporting only switch the mode here; the actual work
                    // happens later from the views that updateWindowStatus makes visible.
                    ManageProfiles.this.state = STATES.STATE_VIEWING;
                    updateWindowStatus();
                    return false;
                }
            });

            deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(final MenuItem item)
                {
                    ManageProfiles.this.state = STATES.STATE_DELETING;
                    updateWindowStatus();
                    return false;
                }
            });

            importItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(final MenuItem item)
                {
                    Intent ir = new Intent(ManageProfiles.this, ImportProfile.class);
                    startActivityForResult(ir, IMPORT_PROFILE);
                    return false;
                }
            });

            exportItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(final MenuItem item)
                {
                    ManageProfiles.this.state = STATES.STATE_EXPORTING;
                    updateWindowStatus();
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // In any mode except normal, back returns to normal and consumes the key instead of
        // closing the screen; checkbox ticks remain because the list is not rebuilt.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.state != STATES.STATE_NORMAL)
        {
            this.state = STATES.STATE_NORMAL;
            updateWindowStatus();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // handle item selection
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow only closes the screen in normal mode; updateWindowStatus hides it
                // in the other modes.
                if (this.state == STATES.STATE_NORMAL) this.finish();
                break;
        }

        // The id is copied into a final local so that the dialog's click listener, which runs
        // later, can still tell which book level was chosen.
        final int ACTION_ID = item.getItemId();

        // handle item selection
        switch (item.getItemId())
        {
            case CREATE_CUSTOM_CHAR_BOOK_01:
            case CREATE_CUSTOM_CHAR_BOOK_02:
            case CREATE_CUSTOM_CHAR_BOOK_03:
                final EditText input = new EditText(ManageProfiles.this);
                input.setId(0x1337);
                new AlertDialog.Builder(ManageProfiles.this)
                        .setTitle(R.string.PROFILES_NEW_PROF)
                        .setMessage(R.string.PROFILES_PROMPT_FOR_NAME)
                        .setView(input)
                        .setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int whichButton)
                            {
                                // Rejects an empty name and a name GreyStar.existsProfile already
                                // knows; only the exact empty string counts as empty, so a name of
                                // spaces gets through.
                                if (input.getText().toString().equalsIgnoreCase(""))
                                {
                                    Toast.makeText(getApplicationContext(), "Inserisci un nome!!!", Toast.LENGTH_SHORT).show();
                                }
                                else if (GreyStar.existsProfile(input.getText().toString()))
                                {
                                    Toast.makeText(getApplicationContext(), "Il nome esiste gia'...", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    GreyStar.newProfile(input.getText().toString());

                                    // Every ready-made character starts from the same base: combat
                                    // skill 17, endurance 28 of 28, willpower 27 of 27, powers 1
                                    // to 5, a backpack, four meals, the wizard staff and the
                                    // talisman.
                                    GreyStar.setCombatSkill(17);

                                    GreyStar.setMaxEndurance(28);
                                    GreyStar.setCurrentEndurance(28);

                                    GreyStar.setMaxWillpower(27);
                                    GreyStar.setCurrentWillpower(27);

                                    GreyStar.setPowers("1,2,3,4,5");
                                    GreyStar.addItem(mainDb.extractObject(GreyStar.OBJECTS.OBJ_BACKPACK));
                                    for (int i = 0; i < 4; i++) GreyStar.addItem(mainDb.extractObject(GreyStar.OBJECTS.OBJ_MEAL));
                                    GreyStar.addItem(mainDb.extractObject(GreyStar.OBJECTS.OBJ_WIZARD_STAFF));
                                    GreyStar.addItem(mainDb.extractObject(GreyStar.OBJECTS.OBJ_SHIANTI_MAGIC_TALISMAN));

                                    // Power lists replace one another rather than adding up, so
                                    // the last matching check wins: BOOK_02 ends with powers 1 to
                                    // 6 and BOOK_03 with 1 to 7.
                                    if (ACTION_ID >= CREATE_CUSTOM_CHAR_BOOK_02)
                                    {
                                        GreyStar.setPowers("1,2,3,4,5,6");
                                    }
                                    if (ACTION_ID >= CREATE_CUSTOM_CHAR_BOOK_03)
                                    {
                                        GreyStar.setPowers("1,2,3,4,5,6,7");
                                    }

                                    // The story so far, like any negative level, makes the
                                    // profile list show "-" for this profile.
                                    GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);

                                    // These checks stack because the ids ascend. For BOOK_02, the
                                    // inventory is saved for books 1 and 2, and the current and
                                    // highest played book end at 3. BOOK_01 always matches in this
                                    // branch.
                                    if (ACTION_ID >= CREATE_CUSTOM_CHAR_BOOK_01)
                                    {
                                        GreyStar.saveInventoryForBook(1);
                                        GreyStar.setCurrentBook(2);
                                        GreyStar.setMaxPlayedBook(2);
                                    }
                                    if (ACTION_ID >= CREATE_CUSTOM_CHAR_BOOK_02)
                                    {
                                        GreyStar.saveInventoryForBook(2);
                                        GreyStar.setCurrentBook(3);
                                        GreyStar.setMaxPlayedBook(3);
                                    }
                                    if (ACTION_ID >= CREATE_CUSTOM_CHAR_BOOK_03)
                                    {
                                        GreyStar.saveInventoryForBook(3);
                                        GreyStar.setCurrentBook(4);
                                        GreyStar.setMaxPlayedBook(4);
                                    }

                                    GreyStar.reconciliate();

                                    // Activates the last index of getProfiles(), so this expects
                                    // the new profile to be listed last.
                                    GreyStar.activateProfileAt(GreyStar.getProfiles().length - 1);

                                    profilesInitialization();
                                }
                            }
                        })
                        .show();
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    private enum STATES { STATE_NORMAL, STATE_DELETING, STATE_EXPORTING, STATE_VIEWING}
}
