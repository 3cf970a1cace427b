/*
 * Tests the map screens against the local data server. It covers downloading map levels as zips
 * into the app's files directory, showing the map from a numbered section, and the chain in which
 * each level unlocks the next. It also covers refused downloads, having no network, and moving the
 * zips to the SD card and back. The buttons Lvl00, Lvl01 and Lvl02 fetch gsmaps_lite_09, 10 and
 * 11. setUp starts the server, installs fresh databases, places a hero at book 1 level 1 and
 * grants the storage permissions.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Maps.MyMapView;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.NumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.SimplePage;
import com.TeltaTo.GreyStarQuest.activities.maps.MapShowNew;
import com.TeltaTo.GreyStarQuest.activities.maps.MapsOptions;
import com.TeltaTo.GreyStarQuest.activities.menus.MainMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoNpeZoomButtonsController.class)
public class MapsTest {

    private File zip09;

    @Before
    public void setUp() throws Exception {
        GameData.startServer();
        GameData.install();
        GameData.hero("Ann", 1, 1);
        Application app = (Application) GameData.ctx();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Where the level 00 download is expected to land: gsmaps_lite_09.zip in the app's files
        // directory.
        zip09 = new File(app.getFilesDir(), "gsmaps_lite_09.zip");
    }

    private MapShowNew openMapFromASection() {
        // Section 5 is opened and its map action used, the way a player reaches the map mid-book.
        NormalNumberedSection page = Robolectric.buildActivity(NormalNumberedSection.class,
                new Intent().putExtra(NumberedSection.LIVELLO_RAGGIUNTO, 5)).setup().get();
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_SWITCH_MAP_ID));
        return Ui.next(page);
    }

    @Test
    public void withoutZipsTheMapSaysSoAndItsOptionsOpen() {
        MapShowNew map = openMapFromASection();
        RelativeLayout lay = map.findViewById(R.id.mainMapLay);
        // With no zip, the first child of mainMapLay is a TextView carrying the no-zipfile message
        // instead of a map.
        assertEquals(map.getString(R.string.MAP_OPTIONS_NO_ZIPFILE_YET), ((TextView) lay.getChildAt(0)).getText().toString());
        Ui.menu(map, map.getString(R.string.MAP_OPTIONS_TITLE));
        assertEquals(MapsOptions.class, Ui.next(map).getClass());
    }

    @Test
    public void aDownloadedLevelShowsTheMapAndCanBeDeleted() throws Exception {
        MapsOptions options = Robolectric.buildActivity(MapsOptions.class).setup().get();
        // Level 01 stays disabled until level 00 is on the device.
        assertFalse(options.findViewById(R.id.mapsMenuDowloadLvl01).isEnabled());
        Ui.tap(options, R.id.mapsMenuDowloadLvl00);
        // The download finishes off the main thread; its delete button enabling marks it done.
        GameData.waitFor(() -> options.findViewById(R.id.mapsMenuDeleteLvl00).isEnabled());
        assertTrue(zip09.length() > 512);
        assertTrue(options.findViewById(R.id.mapsMenuDowloadLvl01).isEnabled());

        MapShowNew map = openMapFromASection();
        // With the zip present, the first child is a MyMapView opened at zoom 9, and the hero's
        // waypoints include "47.8".
        MyMapView view = (MyMapView) ((RelativeLayout) map.findViewById(R.id.mainMapLay)).getChildAt(0);
        assertEquals(9, view.getZoomLevel());
        assertTrue(GreyStar.getWaypoints().contains("47.8"));

        // The options screen built earlier still drives the delete after the map screen has
        // opened.
        Ui.tap(options, R.id.mapsMenuDeleteLvl00);
        GameData.waitFor(() -> !zip09.exists());
        assertFalse(zip09.exists());
    }

    /** Taps a download button and waits for the toast that ends the download; returns its text. */
    private static String download(MapsOptions options, int button) throws Exception {
        // The count is taken before the tap, so the wait is for a new toast rather than one an
        // earlier download showed.
        int toasts = ShadowToast.shownToastCount();
        Ui.tap(options, button);
        GameData.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theLevelsChainFromTheBaseAndAFailedOrShortDownloadIsRefused() throws Exception {
        MapsOptions options = Robolectric.buildActivity(MapsOptions.class).setup().get();
        download(options, R.id.mapsMenuDowloadLvl00);
        // Only the base zip is on the device, so level 02 stays disabled while LvlM1 is already
        // enabled.
        assertFalse("11 needs 10", options.findViewById(R.id.mapsMenuDowloadLvl02).isEnabled());
        assertTrue(options.findViewById(R.id.mapsMenuDowloadLvlM1).isEnabled());

        java.nio.file.Path served = GameData.STUB_DATA.resolve("maps.example/maps/gsmaps_lite_10.zip");
        byte[] real = java.nio.file.Files.readAllBytes(served);
        File zip10 = new File(zip09.getParentFile(), "gsmaps_lite_10.zip");
        try {
            // The served file is overwritten in place with 100 zero bytes. The download reports KO
            // and keeps no level 10 zip.
            java.nio.file.Files.write(served, new byte[100]);
            assertEquals(options.getString(R.string.MAP_OPTIONS_ZIPFILE_DOWNLOADED_KO), download(options, R.id.mapsMenuDowloadLvl01));
            assertFalse(zip10.exists());

            // With the served file deleted, the download fails, a dialog offers an error report,
            // and level 02 stays locked.
            java.nio.file.Files.delete(served);
            download(options, R.id.mapsMenuDowloadLvl01);
            assertEquals("Download of Detailed Map level failed, send error report?", Ui.message());
            assertFalse(options.findViewById(R.id.mapsMenuDowloadLvl02).isEnabled());
        } finally {
            // finally puts the real bytes back for the download below and for later runs.
            java.nio.file.Files.write(served, real);
        }
        // After the restore, level 01 downloads and level 02 unlocks. Only level 01, now the top
        // of the chain, can be deleted.
        assertEquals(options.getString(R.string.MAP_OPTIONS_ZIPFILE_DOWNLOADED_OK), download(options, R.id.mapsMenuDowloadLvl01));
        assertTrue(options.findViewById(R.id.mapsMenuDowloadLvl02).isEnabled());
        assertFalse("only the top of the chain is deleted", options.findViewById(R.id.mapsMenuDeleteLvl00).isEnabled());
        assertTrue(options.findViewById(R.id.mapsMenuDeleteLvl01).isEnabled());
    }

    @Test
    public void withoutWifiOrAMobileRadioTheOnlineChecksSayThereIsNoNetwork() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) GameData.ctx().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Only the mobile entry of the connectivity shadow is cleared. After that, both the map
        // download and the book-advance check show the no-network message.
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        MapsOptions options = Robolectric.buildActivity(MapsOptions.class).setup().get();
        Ui.tap(options, R.id.mapsMenuDowloadLvl00);
        GameData.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(options.getString(R.string.NO_NETWORK_CONNECTION_FOUND_MSG), Ui.message());

        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The dialog already showing is kept so the wait below is for the one the check opens.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.onOptionsItemSelected(new RoboMenuItem(MainMenu.CHECK_BOOK_ADVANCE));
        GameData.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != shown);
        assertEquals(menu.getString(R.string.NO_NETWORK_CONNECTION_FOUND_MSG), Ui.message());
    }

    @Test
    public void zipsMoveToTheSdCardAndBack() throws Exception {
        MapsOptions options = Robolectric.buildActivity(MapsOptions.class).setup().get();
        Ui.tap(options, R.id.mapsMenuDowloadLvl00);
        long size = java.nio.file.Files.size(GameData.STUB_DATA.resolve("maps.example/maps/gsmaps_lite_09.zip"));
        // Waits for the zip to reach the served size and the delete button to enable, then for the
        // Advance view to leave the visible state, before moving.
        GameData.waitFor(() -> zip09.length() == size && options.findViewById(R.id.mapsMenuDeleteLvl00).isEnabled());
        GameData.waitFor(() -> options.findViewById(R.id.mapsMenuLvl00Advance).getVisibility() != android.view.View.VISIBLE);
        // The path on external storage that the move writes level 00's zip to.
        File onSd = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/com.TeltaTo.GreyStarQuest/files/maps/gsmaps_lite_09.zip");

        // A copy that fails leaves the maps, their location and the radios where they were.
        assertTrue(new File(onSd, "blocks the copy").mkdirs());
        int toasts = ShadowToast.shownToastCount();
        ((RadioButton) options.findViewById(R.id.mapsMenuDestBtn02)).setChecked(true);
        // Waits for at least two new toasts; the latest carries the failed-move message.
        GameData.waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals(options.getString(R.string.OPTIONS_MENU_IMAGES_DB_MOVE_END_KO), ShadowToast.getTextOfLatestToast());
        // The location setting is still 291, the zip is still in the files directory, and the
        // first radio is checked again.
        assertEquals(291, GreyStar.getMapsFilesLocation());
        assertTrue(zip09.exists());
        assertTrue(((RadioButton) options.findViewById(R.id.mapsMenuDestBtn01)).isChecked());
        assertFalse(((RadioButton) options.findViewById(R.id.mapsMenuDestBtn02)).isChecked());

        // The child goes first, since File.delete removes only an empty directory.
        new File(onSd, "blocks the copy").delete();
        onSd.delete();
        ((RadioButton) options.findViewById(R.id.mapsMenuDestBtn02)).setChecked(true);
        // With the path clear, the move copies the zip to the card and removes the one in the
        // files directory.
        GameData.waitFor(() -> onSd.exists() && !zip09.exists());
        assertTrue(onSd.exists());
        assertFalse(zip09.exists());
    }
}
