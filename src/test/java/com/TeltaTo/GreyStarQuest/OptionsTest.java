/*
 * Robolectric tests of the options screen, reached from the main menu or built directly. They
 * check that the size step raises the shared text size by two and that spinner rows keep their
 * size when their views are reused. They also check that moving an action-bar row down swaps it
 * with the next row. Finally, moving the images database to external storage must fail while a
 * directory holds the target path and succeed once that path is free. GameData.install() runs in
 * setUp before any activity is built.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsSpinner;
import com.TeltaTo.GreyStarQuest.activities.menus.GameOptions;
import com.TeltaTo.GreyStarQuest.activities.menus.MainMenu;
import com.TeltaTo.GreyStarQuest.activities.menus.ReorderActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void setUp() throws Exception {
        // Each test reads game state through GreyStar and the installed databases, so this must
        // run before any activity is built.
        GameData.install();
    }

    @Test
    public void optionsChangeTheTextSizeAndReorderTheActionBar() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tap.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Ui.tap(menu, R.id.mainMenuOptions);
        // The tap starts GameOptions, and Ui.next returns that started screen so the test can work
        // on its views.
        GameOptions options = Ui.next(menu);
        // The size is read before the tap so the check is relative: a start of 14 must read 16
        // afterwards.
        int size = GreyStar.getAppearanceTextSizeRef();
        Ui.tap(options, R.id.optMenuTextSizeIncrement);
        assertEquals(size + 2, GreyStar.getAppearanceTextSizeRef());

        // A recycled spinner row is restyled to the same size, not a larger one.
        GsSpinner spinner = options.findViewById(R.id.appearanceTSChooser);
        // A null convertView makes the adapter build a fresh row. Passing that row back two lines
        // down makes it restyle the same view, and equal sizes show that a reused row does not
        // grow.
        TextView row = (TextView) spinner.getAdapter().getView(0, null, spinner);
        float rowSize = row.getTextSize();
        assertEquals(rowSize, ((TextView) spinner.getAdapter().getView(0, row, spinner)).getTextSize(), 0.01);
        // The drop-down rows get the same two-step check, first with a fresh view and then with
        // that view passed back.
        TextView drop = (TextView) spinner.getAdapter().getDropDownView(0, null, spinner);
        float dropSize = drop.getTextSize();
        assertEquals(dropSize, ((TextView) spinner.getAdapter().getDropDownView(0, drop, spinner)).getTextSize(), 0.01);

        Ui.tap(options, R.id.optMenuStartActionBarReorder);
        ReorderActionBar reorder = Ui.next(options);
        LinearLayout rows = reorder.findViewById(R.id.innerActionBarItemsCnt);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.actionBarItemTtl)).getText().toString();
        // Moving the top row down must swap it with the second row: its old title is now at index
        // 1 and a different one is at index 0.
        rows.getChildAt(0).findViewById(R.id.iwMoveDown).performClick();
        assertNotEquals(first, ((TextView) rows.getChildAt(0).findViewById(R.id.actionBarItemTtl)).getText().toString());
        assertEquals(first, ((TextView) rows.getChildAt(1).findViewById(R.id.actionBarItemTtl)).getText().toString());
    }

    /** Checks a location radio and waits for the toast that ends the move; returns its text. */
    private static String move(GameOptions options, int radio) throws Exception {
        // The count is taken before the radio is checked. The wait ends only once it exceeds the
        // start by two, so the latest toast read afterwards is the second one raised after the
        // check.
        int toasts = ShadowToast.shownToastCount();
        ((RadioButton) options.findViewById(radio)).setChecked(true);
        GameData.waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theImagesDatabaseMovesToTheSdCardOrStaysWhereItWas() throws Exception {
        // Built directly, so the images database starts at its default location with no menu taps.
        GameOptions options = Robolectric.buildActivity(GameOptions.class).setup().get();
        // This is the path on external storage that the images database file is moved to.
        File onSd = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.TeltaTo.GreyStarQuest/files/DB/GreyStarImagesDB.sqlite");
        // A directory with a child inside now sits at the target path, so the move cannot place a
        // file there. mkdirs returns true only if it made the directories.
        assertTrue(new File(onSd, "blocks the move").mkdirs());
        // A failed move shows the KO string, leaves the location value at 275 and puts the check
        // back on the first radio.
        assertEquals(options.getString(R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_KO), move(options, R.id.optMenuImagesDBDlDestBtn02));
        assertEquals(275, GreyStar.getImagesDbLocation());
        assertTrue(((RadioButton) options.findViewById(R.id.optMenuImagesDBDlDestBtn01)).isChecked());
        assertFalse(((RadioButton) options.findViewById(R.id.optMenuImagesDBDlDestBtn02)).isChecked());
        // A version other than -1 shows the database still answers from the place it never left.
        assertNotEquals(-1, ImagesDataBase.getInstance(GameData.ctx()).getDbVersion(GsDataBase.DB_VERSION.MAJ));

        // The child has to go first, because File.delete fails on a directory that is not empty.
        // Reversing these two deletes would leave the path blocked.
        new File(onSd, "blocks the move").delete();
        onSd.delete();
        // With the path free, the same radio ends with the OK string, location 273 and a regular
        // file at the target.
        assertEquals(options.getString(R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_OK), move(options, R.id.optMenuImagesDBDlDestBtn02));
        assertEquals(273, GreyStar.getImagesDbLocation());
        assertTrue(onSd.isFile());
        assertNotEquals(-1, ImagesDataBase.getInstance(GameData.ctx()).getDbVersion(GsDataBase.DB_VERSION.MAJ));
    }
}
