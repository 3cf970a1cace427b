/*
 * Robolectric tests of profile management: listing profiles with their book and section, and
 * creating one through the name prompt, the rolls and the power choice. They also cover refusing a
 * name that differs only in case, deleting and exporting ticked profiles, and importing an
 * exported or damaged file through the file browser. Heroes are made with GameData.hero(name,
 * book, section) after GameData.install() has run in setUp. Screens are reached by tapping from
 * the main menu or by building the activity directly. Dialogs are confirmed with Ui.ok() and read
 * with Ui.message(), so the number of ok calls in each test matches the prompts the screen raises
 * in order.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Security;
import com.TeltaTo.GreyStarQuest.activities.menus.CreateNewProfile;
import com.TeltaTo.GreyStarQuest.activities.menus.ImportProfile;
import com.TeltaTo.GreyStarQuest.activities.menus.MainMenu;
import com.TeltaTo.GreyStarQuest.activities.menus.ManageProfiles;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the installed data before any hero is made or screen opened.
        GameData.install();
    }

    /**
     * Reaches ManageProfiles the way a player does, by tapping the main menu's profiles button,
     * and returns the started screen.
     */
    private ManageProfiles openProfiles() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Ui.tap(menu, R.id.editProfiles);
        return Ui.next(menu);
    }

    /**
     * Reads the text of the view with the given id inside one row of the profiles container. Rows
     * are indexed from 0 in container order.
     */
    private String label(ManageProfiles p, int row, int id) {
        LinearLayout rows = p.findViewById(R.id.profilesContainer);
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsProfilesWithBookAndSectionAndActivatesOnTap() {
        // The hero made last is expected to be the active one, even though the first row belongs
        // to the first hero.
        GameData.hero("Ann", 2, 7);
        GameData.hero("Bob", 1, -1);
        ManageProfiles p = openProfiles();

        assertEquals(2, ((LinearLayout) p.findViewById(R.id.profilesContainer)).getChildCount());
        // Row 0 shows the first hero's book as its number and title, and its section 7.
        assertTrue(label(p, 0, R.id.profBook).startsWith("Book: (2) The Shadow Road"));
        assertTrue(label(p, 0, R.id.profLvl).contains("7"));
        assertEquals("Bob", GreyStar.getCurrentActiveProfile());

        ((LinearLayout) p.findViewById(R.id.profilesContainer)).getChildAt(0).performClick();
        assertEquals("Ann", GreyStar.getCurrentActiveProfile());
    }

    @Test
    public void createsAProfileWithRolledStatsAndFivePowers() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // With no profile yet, the main menu's series start button is disabled.
        assertFalse(menu.findViewById(R.id.startKaiSeries).isEnabled());
        ManageProfiles p = openProfiles();
        Ui.menu(p, "New");
        CreateNewProfile c = Ui.next(p);

        // Confirming an empty name brings the prompt back. The name then goes into the re-shown
        // dialog's field with id 4919.
        Ui.ok(); // empty name: asked again
        ((EditText) Ui.dialog().findViewById(4919)).setText("Cara");
        Ui.ok();
        // Each roll button raises a dialog that must be confirmed before the next roll is tapped.
        for (int roll : new int[]{R.id.rollComb, R.id.rollWp, R.id.rollEP}) {
            Ui.tap(c, roll);
            Ui.ok();
        }
        LinearLayout powers = c.findViewById(R.id.containerPowers);
        // Six boxes are ticked but at most five powers may be held, so the sixth tick is undone,
        // as the next check shows.
        for (int i = 0; i < 6; i++)
            ((CheckBox) powers.getChildAt(i).findViewById(R.id.disciplineName)).setChecked(true);
        assertFalse("a sixth power is refused",
                ((CheckBox) powers.getChildAt(5).findViewById(R.id.disciplineName)).isChecked());
        Ui.tap(c, R.id.proceed);

        assertTrue(c.isFinishing());
        assertEquals("Cara", GreyStar.getCurrentActiveProfile());
        // Straight after creation the current level reads -11, and five powers are held.
        assertEquals(-11, GreyStar.getCurrentLevel());
        assertEquals(5, GreyStar.getNumPowers());
        // A freshly built main menu sees the new profile and enables the series start.
        assertTrue(Robolectric.buildActivity(MainMenu.class).setup().get().findViewById(R.id.startKaiSeries).isEnabled());
    }

    @Test
    public void refusesAnExistingName() {
        GameData.hero("Ann", 1, -1);
        CreateNewProfile c = Robolectric.buildActivity(CreateNewProfile.class).setup().get();
        ((EditText) Ui.dialog().findViewById(4919)).setText("ann");
        Ui.ok();
        assertEquals(c.getString(R.string.PROFILES_PROMPT_NAME_EXISTS_MSG), Ui.message());
    }

    @Test
    public void deletesTickedProfilesAfterConfirming() {
        GameData.hero("Ann", 1, -1);
        GameData.hero("Bob", 1, -1);
        ManageProfiles p = openProfiles();
        Ui.menu(p, "Delete");
        ((CheckBox) ((LinearLayout) p.findViewById(R.id.profileChecksContainer)).getChildAt(1)).setChecked(true);
        Ui.tap(p, R.id.profilesDeleteProfiles);
        Ui.ok();

        assertEquals(1, GreyStar.getProfiles().length);
        assertEquals("Ann", GreyStar.getProfiles()[0]);
        assertEquals("", GreyStar.getCurrentActiveProfile());
    }

    @Test
    public void exportsAndImportsAProfile() throws Exception {
        Application app = (Application) GameData.ctx();
        // Export writes to external storage, so both storage permissions are granted on the
        // application's shadow first.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        GameData.hero("Ann", 3, 42);
        ManageProfiles p = openProfiles();
        Ui.menu(p, "Export");
        ((CheckBox) ((LinearLayout) p.findViewById(R.id.profileChecksContainer)).getChildAt(0)).setChecked(true);
        Ui.tap(p, R.id.profilesExportProfiles);
        // The export lands in the GreyStar_quest folder as the profile name with a .gsq extension.
        File exported = new File(Environment.getExternalStorageDirectory(), "GreyStar_quest/Ann.gsq");
        // The whole file is decrypted with Security.decryptJsonObject, and its CURRENT_BOOK must
        // equal the hero's book, 3.
        assertEquals(3, Security.decryptJsonObject(new String(Files.readAllBytes(exported.toPath()))).getInt("CURRENT_BOOK"));

        ImportProfile imp = Robolectric.buildActivity(ImportProfile.class).setup().get();
        LinearLayout files = imp.findViewById(R.id.profilesFileExplorer);
        // The browser lists folders and files as rows, so the folder is opened before the file is
        // chosen.
        clickRow(files, "GreyStar_quest");
        clickRow(files, "Ann.gsq");
        Ui.ok(); // "Ann" exists: asked again
        // Two confirmations come before the re-shown name prompt, where the clashing name is
        // replaced.
        Ui.ok();
        ((EditText) Ui.dialog().findViewById(4919)).setText("Ann2");
        Ui.ok();

        // Imported under the new name, the profile keeps book 3 while its current level reads -1
        // rather than the exported 42.
        assertEquals("Ann2", GreyStar.getCurrentActiveProfile());
        assertEquals(3, GreyStar.getCurrentBook());
        assertEquals(-1, GreyStar.getCurrentLevel());
    }

    @Test
    public void aDamagedFileShowsTheFailure() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "GreyStar_quest");
        dir.mkdirs();
        // The file has the extension the browser lists but content that cannot be read as a
        // profile, so choosing it must show the import KO message.
        Files.write(new File(dir, "bad.gsq").toPath(), "GSQ1:not a profile".getBytes());
        ImportProfile imp = Robolectric.buildActivity(ImportProfile.class).setup().get();
        LinearLayout files = imp.findViewById(R.id.profilesFileExplorer);
        clickRow(files, "GreyStar_quest");
        clickRow(files, "bad.gsq");
        assertEquals(imp.getString(R.string.PROFILE_MENU_IMPORT_PROFILE_KO_MSG), Ui.message());
    }

    /**
     * Clicks the first row whose filename label equals the name exactly. It then idles the main
     * looper so the work the click posts, such as opening a folder or raising a dialog, runs
     * before the caller reads the screen. If no row matches, the test fails.
     */
    private static void clickRow(LinearLayout files, String name) {
        for (int i = 0; i < files.getChildCount(); i++)
            if (name.equals(((TextView) files.getChildAt(i).findViewById(R.id.filename)).getText().toString())) {
                files.getChildAt(i).performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError("no row " + name);
    }
}
