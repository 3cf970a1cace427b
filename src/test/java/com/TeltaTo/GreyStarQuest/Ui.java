/*
 * Drives Robolectric-hosted screens the way a player would: it reads and presses the newest
 * dialog, clicks views, picks context and options menu items, and launches whichever activity was
 * started next. Each action idles the main looper afterwards, so posted callbacks finish before
 * the test checks state. message(), press(), ok() and contextItem() all go through dialog(), so
 * they act on the last dialog that was shown.
 */
package com.TeltaTo.GreyStarQuest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers that act as the player does: taps, dialog buttons, menu items, next screens. */
final class Ui {

    private Ui() {
    }

    static Dialog dialog() {
        // Idles first, so a dialog whose show() was posted to the looper is recorded before the
        // latest one is read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int whichButton) {
        Dialog d = dialog();
        // Dialogs may come from AppCompat or from the platform AlertDialog, which share no
        // getButton type, so each is cast separately; any other Dialog fails the second cast.
        if (d instanceof AlertDialog)
            ((AlertDialog) d).getButton(whichButton).performClick();
        else
            ((android.app.AlertDialog) d).getButton(whichButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void ok() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a ClickableTextView, whose action runs after its highlight. */
    static void tapRow(android.view.View row) {
        row.performClick();
        // Runs tasks that fall due within one more second of looper time, so the action that waits
        // behind the highlight also fires.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Picks the item with that title in the context menu on screen. */
    static void contextItem(String title) {
        // The first item whose title matches wins; contentEquals lets a styled CharSequence title
        // match a plain String.
        android.widget.ListView list = ((android.app.AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                shadowOf(list).performItemClick(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError("no context item " + title);
    }

    /** Taps the options-menu item with that title. */
    static void menu(Activity a, String title) {
        Menu menu = shadowOf(a).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                // AppCompat items fire through invoke() so their own dispatch runs; other items go
                // straight to the activity callback.
                if (item instanceof androidx.appcompat.view.menu.MenuItemImpl)
                    ((androidx.appcompat.view.menu.MenuItemImpl) item).invoke();
                else
                    a.onOptionsItemSelected(item);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Opens the screen the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // Each call consumes one started intent, so repeated calls step through the launches in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() carries the activity through creation to resumed and visible, as a real
            // launch would.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

}
