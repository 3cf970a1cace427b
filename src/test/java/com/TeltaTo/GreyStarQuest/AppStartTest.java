/*
 * Robolectric test of app start-up: it starts the splash screen and checks that it opens MainMenu
 * and finishes itself. It then builds MainMenu from that intent and checks that the game-rules
 * control opens GameRules and that options item 55 opens Credits.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.TeltaTo.GreyStarQuest.activities.menus.Credits;
import com.TeltaTo.GreyStarQuest.activities.menus.MainMenu;
import com.TeltaTo.GreyStarQuest.activities.menus.game_rules.GameRules;
import org.robolectric.fakes.RoboMenuItem;
import com.TeltaTo.GreyStarQuest.activities.menus.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheMainMenu() throws Exception {
        // GameData.startServer is called before the splash is built, so whatever the splash asks
        // for during start-up is ready.
        GameData.startServer();
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Idling the main looper for five seconds of simulated time runs delayed splash work, such
        // as a timed switch to the menu.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        // The splash has to finish itself, so Back from the menu does not return to it.
        assertTrue(splash.get().isFinishing());

        MainMenu menu = Robolectric.buildActivity(MainMenu.class, next).setup().get();
        Ui.tap(menu, R.id.gameRules);
        assertEquals(GameRules.class, Ui.next(menu).getClass());
        // The options item built with id 55 is expected to open Credits, as the following
        // assertion checks.
        menu.onOptionsItemSelected(new RoboMenuItem(55));
        assertEquals(Credits.class, Ui.next(menu).getClass());
    }
}
