/*
 * Prepares state for every test. install copies the databases under STUB_DATA into the app's
 * database directory and resets GreyStar's static handles. hero starts a profile at a chosen book
 * and level, startServer runs the data server once per JVM, and waitFor polls for work finished on
 * other threads. install must come before hero, and hero before any screen is built, since screens
 * read GreyStar's state as they set up.
 */
package com.TeltaTo.GreyStarQuest;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.shadows.ShadowLooper;

/** Test set-up: the stand-in server's sample data in place, as after a download, and a hero. */
public final class GameData {

    /**
     * The system property stub.data can point elsewhere; otherwise the path is relative to the
     * working directory.
     */
    static final Path STUB_DATA = Paths.get(System.getProperty("stub.data", "target/stub-data"));
    static final Path MAIN_DB = STUB_DATA.resolve("gamedata.example/_gs/1.03/GreyStarDB.jet");
    static final Path IMAGES_DB = STUB_DATA.resolve("gamedata.example/_gs/GreyStarImagesDB.jet");

    /**
     * Set only when this JVM launched the server; the shutdown hook stops that process when the
     * JVM exits.
     */
    private static Process server;

    private GameData() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Both databases downloaded, the license accepted and no update pending. */
    static void install() throws Exception {
        Context ctx = ctx();
        // The database helpers are static and outlive a test's application.
        GsDataBase.setVoidInstance();
        ImagesDataBase.setVoidInstance();
        // These six static fields are cleared so init binds them to the current test's
        // application. A renamed field makes getDeclaredField throw and the set-up fail.
        for (String handle : new String[]{"spMain", "spMainEdit", "spForked", "spForkedEdit", "sp", "spEdit"}) {
            java.lang.reflect.Field f = GreyStar.class.getDeclaredField(handle);
            f.setAccessible(true);
            f.set(null, null);
        }
        File db = ctx.getDatabasePath("GreyStarDB.sqlite");
        // A fresh application may have no database directory yet.
        db.getParentFile().mkdirs();
        // REPLACE_EXISTING lets each test overwrite the copy left by the one before; without it
        // Files.copy throws FileAlreadyExistsException.
        Files.copy(MAIN_DB, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(IMAGES_DB, ctx.getDatabasePath("GreyStarImagesDB.sqlite").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // init runs after the copies so that it opens the new files.
        GreyStar.init(ctx);
        GreyStar.acceptLicense();
        GreyStar.newDbDownloaded();
    }

    /** A new hero as CreateNewProfile leaves one, at the given book and level. */
    static void hero(String name, int book, int level) {
        // Calling init here too lets hero run several times in one test, as the rows of a table
        // test do.
        GreyStar.init(ctx());
        GreyStar.newProfile(name);
        GreyStar.setCombatSkill(5);
        GreyStar.setMaxEndurance(5);
        // Current endurance and willpower are 25 against stored maxima of 5, the same 20 apart
        // that FightTest's hero keeps.
        GreyStar.setCurrentEndurance(25);
        GreyStar.setMaxWillpower(5);
        GreyStar.setCurrentWillpower(25);
        GreyStar.setPowers("1,2,3,4,5");
        GreyStar.setCurrentBook(book);
        GreyStar.setCurrentLevel(level);
        GreyStar.reconciliate();
    }

    /** Starts the stand-in data server (stubs/server) unless one already answers on port 443. */
    static synchronized void startServer() throws Exception {
        // The method is synchronized so two callers don't both launch a server. A server already
        // answering, from an earlier class or from outside, is reused.
        if (answers())
            return;
        // inheritIO sends the server's output to the test log. python3 must be on the PATH, and
        // the script path resolves against the working directory.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "serve", STUB_DATA.toString())
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits up to 100 times 100 ms, about ten seconds. If nothing answers by then the method
        // simply returns, and tests that need the server fail later.
        for (int i = 0; i < 100 && !answers(); i++)
            Thread.sleep(100);
    }

    private static boolean answers() {
        // try-with-resources closes the probe at once; any failure to connect, such as a refused
        // connection, counts as no answer.
        try (Socket s = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Tries at most 200 rounds of 50 ms, about ten seconds, then returns without failing and
        // leaves the caller's asserts to report it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One last idle runs work the main thread was posted as the condition turned true.
        ShadowLooper.idleMainLooper();
    }
}
