/*
 * Checks the app against the local data server that GameData.startServer runs. The splash screen
 * reads the server's database versions, and the options screen downloads the main database again
 * after its file is deleted. setUp starts the server, or reuses one already answering, then
 * installs fresh databases.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.menus.GameOptions;
import com.TeltaTo.GreyStarQuest.activities.menus.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The app's downloads and version check against the stand-in data server. */
@RunWith(RobolectricTestRunner.class)
public class DataServerTest {

    @Before
    public void setUp() throws Exception {
        GameData.startServer();
        GameData.install();
    }

    @Test
    public void splashReadsTheServerVersions() throws Exception {
        // Marks a new database as pending, with versions 9, 9 and 9, so the check has a flag to
        // clear.
        GreyStar.newDbIsAvailable(true, 9, 9, 9);
        Robolectric.buildActivity(Splash.class).setup();
        // The check finishes off the main thread, so the test polls for the flag to drop for up to
        // about ten seconds.
        GameData.waitFor(() -> !GreyStar.isNewDBAvailable());
        assertFalse(GreyStar.isNewDBAvailable());
    }

    @Test
    public void gameOptionsDownloadsTheMainDatabase() throws Exception {
        Application app = (Application) GameData.ctx();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Closes the open database so its file can be deleted and the download has to write it
        // anew.
        GsDataBase.getInstance(app).close();
        File db = app.getDatabasePath("GreyStarDB.sqlite");
        db.delete();

        GameOptions options = Robolectric.buildActivity(GameOptions.class).setup().get();
        options.findViewById(R.id.optMenuDownLoadMainDB).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The local version label turning to "1.0.0" marks the download as done.
        GameData.waitFor(() -> "1.0.0".equals(((TextView) options.findViewById(R.id.optMenuMainDBLocalVersionValue)).getText().toString()));

        // The written file is at least as long as the file the server serves.
        assertTrue(db.length() >= Files.size(GameData.MAIN_DB));
        assertEquals("1.0.0", ((TextView) options.findViewById(R.id.optMenuMainDBLocalVersionValue)).getText().toString());
        assertTrue(options.findViewById(R.id.optMenuDownLoadMainDB).isShown());
    }
}
