/*
 * Routes the app's log output to the Android log under one tag, with an optional sub-tag per area,
 * and can mirror a message as a toast. Every level method funnels into log(), which drops verbose,
 * debug and info lines unless Splash.DEBUGGING is on. Warnings, errors and exceptions always pass.
 * t() first logs at debug level and then posts a toast to the main thread, so callers off the UI
 * thread can use it too.
 */
package com.TeltaTo.GreyStarQuest.Classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.TeltaTo.GreyStarQuest.activities.menus.Splash;

/**
 * Application log. Errors are always logged; everything else, and the toasts of t(), only while
 * Splash.DEBUGGING is on. It never throws and may be called from any thread.
 */
public final class Logger {

    private static final String TAG = "GreyStar";

    private Logger() {
    }

    /**
     * Log.WARN and Log.ERROR are numerically above VERBOSE, DEBUG and INFO, so the single
     * comparison keeps warnings and errors whatever the debug flag says.
     */
    private static void log(int level, String subTag, String msg) {
        if (level < Log.WARN && !Splash.DEBUGGING)
            return;
        // A sub-tag "qry" gives the tag "GreyStar-qry", while no sub-tag gives plain "GreyStar".
        // String.valueOf turns a null message into the text "null" instead of passing null to
        // Log.println.
        Log.println(level, subTag == null ? TAG : TAG + "-" + subTag, String.valueOf(msg));
    }

    public static void v(String msg) { log(Log.VERBOSE, null, msg); }

    public static void d(String msg) { log(Log.DEBUG, null, msg); }

    public static void i(String msg) { log(Log.INFO, null, msg); }

    public static void w(String msg) { log(Log.WARN, null, msg); }

    public static void e(String msg) { log(Log.ERROR, null, msg); }

    /**
     * Exceptions bypass log() and its debug gate, so they are always written, with the stack
     * trace, at error level.
     */
    public static void exc(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /** SQL statements. */
    public static void qry(String msg) { log(Log.DEBUG, "qry", msg); }

    /** Version service and downloads. */
    public static void net(String msg) { log(Log.DEBUG, "net", msg); }

    /** Widget sizes and container building. */
    public static void ui(String msg) { log(Log.DEBUG, "ui", msg); }

    /** Player and profile state. */
    public static void lw(String msg) { log(Log.DEBUG, "lw", msg); }

    /** Fights. */
    public static void fgt(String msg) { log(Log.DEBUG, "fgt", msg); }

    /** Logs the message and, while debugging, shows it as a toast. */
    public static void t(final Context ctx, final String msg) {
        d(msg);
        // The message has already been logged above, so a null context or debugging off only skips
        // the toast.
        if (!Splash.DEBUGGING || ctx == null)
            return;
        // The toast is posted to the main looper because Toast has to be shown from the UI thread,
        // and t() may run on any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
