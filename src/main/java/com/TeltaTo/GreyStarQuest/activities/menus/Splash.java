/*
 * Shows a full-screen cover image, then opens MainMenu once a 4000 ms delayed message reaches the
 * main-thread Handler, while a background thread checks online version data. onCreate prepares
 * shared state through GreyStar and Donations, draws the cover and starts the thread. onStart
 * queues the timed message and onStop removes it, so the delay starts over each time the screen
 * becomes visible again. The thread reads a JSON document, compares major, medium and minor
 * numbers for the main and images databases against the local ones, and reports each result to
 * GreyStar. The timer does not wait for the thread, so the menu can open before the check ends.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Networking.JSONParser;
import com.TeltaTo.GreyStarQuest.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    public static final int AUTOSCROLL_DELAY = 1500;
    public static final boolean DEBUGGING = false;

    /**
     * Message code that marks the end of the splash delay; onStart posts it and handleMessage
     * looks for it.
     */
    private static final int TIME_FINISH = 293;
    /**
     * Static, so it outlives a single activity instance and is shared by every splash created in
     * the process.
     */
    private static boolean TIME_EXPIRED = false;

    // Gestore di azioni a partire dai messaggi ricevuti tramite Handler (termine splash screen)
    Handler handle = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. A TIME_FINISH message sets the flag, and any message that
        // arrives while the flag is set starts MainMenu and finishes the splash, so the user
        // cannot go back to it.
        public void handleMessage(Message msg) {
            if (msg.what == TIME_FINISH)
                TIME_EXPIRED = true;
            if (TIME_EXPIRED) {
                Intent mainMenuIntent = new Intent(Splash.this.getApplicationContext(), MainMenu.class);
                Splash.this.startActivity(mainMenuIntent);
                Splash.this.finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a window without a title; requestWindowFeature has to run before setContentView
        // below or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Nasconde la barra delle azioni nell'applicazione
        ActionBar action = getSupportActionBar();
        if (action != null) {
            action.hide();
        }

        // GreyStar is initialised before the background thread starts, because the thread reads
        // its online JSON path and reports results to it.
        GreyStar.init(getApplicationContext());
        Donations.checkOrders(getApplicationContext());

        // Cleared on each creation; without this, a flag left true by an earlier splash would make
        // any handler message jump straight to the menu.
        TIME_EXPIRED = false;

        ImageView view = new ImageView(this);

        // FIT_XY stretches the cover to fill the view without keeping its aspect ratio, and this
        // view is the whole content of the screen.
        view.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cover_gs));
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        setContentView(view);

        // Network and database work runs off the main thread; every outcome is handed to GreyStar
        // setters rather than back to this activity.
        Thread onlineServiceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Controlla il tipo di connessione di rete
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                boolean isConnected = false;

                // Counts as online only on Wi-Fi or on mobile data that is not roaming; with no
                // ConnectivityManager, or neither case, the thread ends without any request.
                if (cm != null) {
                    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                        isConnected = true;
                    } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()
                                    && !cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isRoaming()) {
                        isConnected = true;
                    }
                }

                if (isConnected) {
                    try {

                        // Controllo versioni db online

                        Logger.i("URL GET LW JSON: ");
                        // Fetches the document from GreyStar's online path. A missing "dbs" or
                        // "gs_db" object throws JSONException, which the outer catch only logs, so
                        // nothing is reported to GreyStar.
                        final JSONObject json = JSONParser.getContentsFromUrl(
                                GreyStar.getJsonPathOnline());

                        if (json.optJSONObject("dbs") != null) {

                            JSONObject jDbs = json.getJSONObject("dbs");

                            if (jDbs.optJSONObject("gs_db") != null) {

                                int onlineGsMajorVersion = -1;
                                int onlineGsMediumVersion = -1;
                                int onlineGsMinorVersion = -1;

                                // Defaults to -1 when the key is absent, and that -1 is still
                                // passed to setAvailableAppVersion.
                                int onlineAppVersionCode = json.optInt("store_app_version_code", -1);

                                // The installed package info only feeds the two log lines; a
                                // NameNotFoundException skips the setter in this block.
                                try {

                                    // VERSIONE APP PER STORE

                                    Logger.d("Version code - online: " + onlineAppVersionCode +
                                            ", device: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                                    Logger.d("Version name - online: " + json.optString("store_app_version_name", "") +
                                            ", device: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

                                    GreyStar.setAvailableAppVersion(onlineAppVersionCode);

                                } catch (PackageManager.NameNotFoundException e) {
                                    Logger.exc(e);
                                }

                                // VERSIONE DB GS

                                JSONObject jGsDb = jDbs.getJSONObject("gs_db");

                                // -1 marks a missing part; if any of the three is missing the
                                // comparison is skipped and nothing is reported for this database.
                                onlineGsMajorVersion = jGsDb.optInt("maj", -1);
                                onlineGsMediumVersion = jGsDb.optInt("med", -1);
                                onlineGsMinorVersion = jGsDb.optInt("min", -1);


                                if (onlineGsMajorVersion != -1 && onlineGsMediumVersion != -1 && onlineGsMinorVersion != -1) {

                                    Logger.net("SERVIZIO GS_DB: NEW MAJ " + onlineGsMajorVersion +
                                            " - NEW MED " + onlineGsMediumVersion +
                                            " - NEW MIN " + onlineGsMinorVersion);

                                    // A null instance skips the check for this database without
                                    // reporting anything.
                                    GsDataBase gsDb = GsDataBase.getInstance(getApplicationContext());

                                    if(gsDb != null) {
                                        try {
                                            int currentDbMajVersion = gsDb.getDbVersion(GsDataBase.DB_VERSION.MAJ);
                                            int currentDbMedVersion = gsDb.getDbVersion(GsDataBase.DB_VERSION.MED);
                                            int currentDbMinVersion =  gsDb.getDbVersion(GsDataBase.DB_VERSION.MIN);

                                            // TEST VERSIONE ->

                                            Logger.net("SERVIZIO GS_DB: CUR MAJ " + currentDbMajVersion +
                                                    " - CUR MED " + currentDbMedVersion +
                                                    " - CUR MIN " + currentDbMinVersion);

                                            // Compares versions field by field, major first.
                                            // Example: online 2.1.0 against local 2.0.5 is newer
                                            // because majors tie and 1 > 0; online 2.0.5 against
                                            // local 2.1.0 is not, even though its minor is larger.
                                            // Equal versions report false with zeros.
                                            if (onlineGsMajorVersion > currentDbMajVersion ||
                                                    (onlineGsMajorVersion == currentDbMajVersion &&
                                                            onlineGsMediumVersion > currentDbMedVersion) ||
                                                    (onlineGsMajorVersion == currentDbMajVersion &&
                                                            onlineGsMediumVersion == currentDbMedVersion &&
                                                            onlineGsMinorVersion > currentDbMinVersion))

                                                GreyStar.newDbIsAvailable(true,
                                                        onlineGsMajorVersion,
                                                        onlineGsMediumVersion,
                                                        onlineGsMinorVersion);
                                            else
                                                GreyStar.newDbIsAvailable(false, 0, 0, 0);

                                        } catch (SQLiteException e) {
                                            // A failed read of the local version is taken to mean
                                            // the database is missing, so the online version is
                                            // reported as one to download.
                                            Logger.w("SERVIZIO GS_DB: DB_EXCEPTION, DB doesn't exist on local storage and MUST be re-downloaded");
                                            GreyStar.newDbIsAvailable(true,
                                                    onlineGsMajorVersion,
                                                    onlineGsMediumVersion,
                                                    onlineGsMinorVersion);
                                        }
                                        // Reached after either the comparison or the
                                        // SQLiteException branch, since that catch does not
                                        // rethrow.
                                        gsDb.close();
                                    }
                                }
                                else Logger.e("SERVIZIO GS_DB: Connection Problem");

                                // VERSIONE DB IMMAGINI

                                JSONObject jImgsDb = jDbs.getJSONObject("imgs_db");

                                // getJSONObject above throws when "imgs_db" is absent, ending the
                                // thread in the outer catch after the main database result has
                                // already been reported.
                                int onlineImgsMajorVersion = jImgsDb.optInt("maj", -1);
                                int onlineImgsMediumVersion = jImgsDb.optInt("med", -1);
                                int onlineImgsMinorVersion = jImgsDb.optInt("min", -1);

                                // Same rule as for the main database: all three parts must be
                                // present, otherwise nothing is reported.
                                if (onlineImgsMajorVersion != -1 && onlineImgsMediumVersion != -1 && onlineImgsMinorVersion != -1) {

                                    Logger.net("SERVIZIO IMAGES_DB: NEW MAJ " + onlineImgsMajorVersion +
                                            " - NEW MED " + onlineImgsMediumVersion +
                                            " - NEW MIN " + onlineImgsMinorVersion);

                                    ImagesDataBase imgsDb = ImagesDataBase.getInstance(getApplicationContext());

                                    if(imgsDb != null) {
                                        int currentImgsDbMajVersion;
                                        int currentImgsDbMedVersion;
                                        int currentImgsDbMinVersion;

                                        try {
                                            // The image database version is read with the main
                                            // database's DB_VERSION keys.
                                            currentImgsDbMajVersion = imgsDb.getDbVersion(GsDataBase.DB_VERSION.MAJ);
                                            currentImgsDbMedVersion = imgsDb.getDbVersion(GsDataBase.DB_VERSION.MED);
                                            currentImgsDbMinVersion = imgsDb.getDbVersion(GsDataBase.DB_VERSION.MIN);


                                            // TEST VERSIONE ->

                                            Logger.net("SERVIZIO IMAGES_DB: CUR MAJ " + currentImgsDbMajVersion +
                                                    " - CUR MED " + currentImgsDbMedVersion +
                                                    " - CUR MIN " + currentImgsDbMinVersion);

                                            // Same ordered major, medium, minor comparison as for
                                            // the main database, reported through
                                            // newImageDbIsAvailable.
                                            if (onlineImgsMajorVersion > currentImgsDbMajVersion ||
                                                    (onlineImgsMajorVersion == currentImgsDbMajVersion &&
                                                            onlineImgsMediumVersion > currentImgsDbMedVersion) ||
                                                    (onlineImgsMajorVersion == currentImgsDbMajVersion &&
                                                            onlineImgsMediumVersion == currentImgsDbMedVersion &&
                                                            onlineImgsMinorVersion > currentImgsDbMinVersion))

                                                GreyStar.newImageDbIsAvailable(true,
                                                        onlineImgsMajorVersion,
                                                        onlineImgsMediumVersion,
                                                        onlineImgsMinorVersion);
                                            else
                                                GreyStar.newImageDbIsAvailable(false, 0, 0, 0);
                                        } catch (SQLiteException e) {
                                            Logger.w("SERVIZIO IMAGES_DB: DB_EXCEPTION, DB doesn't exist on local storage and MUST be re-downloaded");
                                            // As with the main database, a failed read is reported
                                            // as a needed download of the online version.
                                            GreyStar.newImageDbIsAvailable(true,
                                                    onlineImgsMajorVersion,
                                                    onlineImgsMediumVersion,
                                                    onlineImgsMinorVersion);
                                        }
                                    }
                                }
                                else Logger.net("SERVIZIO IMAGES_DB: Connection Problem");


                                // VERSIONE APP PER STORE (di nuovo)

                                GreyStar.setAvailableAppVersion(onlineAppVersionCode);
                            }
                            else throw new JSONException("null");
                        }
                        else throw new JSONException("null");
                    } catch (Exception e) {
                        // Catches every failure of the check, such as network errors, missing keys
                        // or parse errors, logs it and lets the thread end; the splash timer is
                        // not affected.
                        Logger.e("JSON_EXCEPTION: " + e.toString());
                    }
                }
            }
        });

        onlineServiceThread.start();
    }




    @Override
    public void onStart() {
        super.onStart();

        Handler h = this.handle;

        // obtainMessage targets this same handler, so TIME_FINISH reaches handleMessage on the
        // main looper 4000 ms later.
        h.sendMessageDelayed(
                h.obtainMessage(TIME_FINISH),
                4000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping every pending message stops a hidden splash from opening the menu; onStart
        // posts a fresh delay when the screen comes back.
        this.handle.removeCallbacksAndMessages(null);
    }

}
