/*
 * Tests the combat rules: the static combatResult table, rounds fought with the buttons in
 * fightsContainer, and the exits in btnContainer they unlock. It also covers the book-one pages
 * that act on a fight's outcome and the bought easy fight. open puts a Random into the page whose
 * nextInt returns one fixed draw, so each round's result is known ahead. hero starts a new profile
 * each time, and tearDown clears the bought easy fight for the next test.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.NumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.SimplePage;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section243;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section281;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section284;
import com.TeltaTo.GreyStarQuest.activities.menus.Donations;
import com.TeltaTo.GreyStarQuest.billing.BillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FightTest {

    @Before
    public void setUp() throws Exception {
        GameData.install();
    }

    @After
    public void tearDown() {
        // Ownership is kept outside the activities, so it is reset after every test, whether or
        // not the test bought it.
        BillingStandIn.setOwned(Donations.SKU_EASY_FIGHT + 1, false);
    }

    /** A hero whose fight combat skill (unarmed) is fightCs, with the given endurance. */
    private static void hero(int book, int fightCs, int endurance) {
        GameData.hero("Ann", book, 1);
        // Stores fightCs less 2, so 10 gives 8 and -30 gives -32.
        GreyStar.setCombatSkill(fightCs + 8 - 10);
        // Maximum endurance is the given value less 20, so 25 gives 5, while current endurance
        // takes the full value. This is the same 20 apart that GameData.hero sets.
        GreyStar.setMaxEndurance(endurance - 20);
        GreyStar.setCurrentEndurance(endurance);
        GreyStar.reconciliate();
    }

    /** Opens a section as an exit of section 1 does; every draw of its table gives the number. */
    private static <T extends SimplePage> T open(Class<T> cls, int section, final int draw) throws Exception {
        // LIVELLO_RAGGIUNTO carries the section number, as an exit from another section would.
        T page = Robolectric.buildActivity(cls, new Intent().putExtra(NumberedSection.LIVELLO_RAGGIUNTO, section)).setup().get();
        // rnds is a private field of SimplePage, so reflection replaces it. This happens after
        // setup, so every round fought by a click uses the fixed draw.
        java.lang.reflect.Field rnds = SimplePage.class.getDeclaredField("rnds");
        rnds.setAccessible(true);
        rnds.set(page, new Random() {
            @Override
            public int nextInt(int bound) {
                // The bound is ignored, so a draw of 9 is returned even when it is not below the
                // bound.
                return draw;
            }
        });
        return page;
    }

    private static Button fightButton(SimplePage page, int index) {
        // Index 0 is the fight button and 1 is escape; with the easy fight bought, a third sits at
        // index 2.
        return (Button) ((LinearLayout) page.findViewById(R.id.fightsContainer)).getChildAt(index);
    }

    private static Button exit(SimplePage page, int index) {
        return (Button) ((LinearLayout) page.findViewById(R.id.btnContainer)).getChildAt(index);
    }

    @Test
    public void theRatioCountsUpToItsBoundsAndLossesAreNeverNegative() {
        // Ratios past CRT_MAX_RATIO in either direction give the bound's result, and no loss in
        // the table is below zero for draws 0 to 9.
        int max = FightNumberedSection.CRT_MAX_RATIO;
        for (int rn = 0; rn < 10; rn++) {
            assertArrayEquals(FightNumberedSection.combatResult(max, rn), FightNumberedSection.combatResult(max + 20, rn));
            assertArrayEquals(FightNumberedSection.combatResult(-max, rn), FightNumberedSection.combatResult(-max - 20, rn));
            for (int ratio = -max; ratio <= max; ratio++)
                for (int loss : FightNumberedSection.combatResult(ratio, rn))
                    assertTrue(loss >= 0);
        }
        // Entry 0 grows as the ratio rises and entry 1 as it falls. At draw 1 a ratio of 6 costs
        // entry 0 more than 0 does, and -6 costs entry 1 more.
        assertTrue(FightNumberedSection.combatResult(6, 1)[0] > FightNumberedSection.combatResult(0, 1)[0]);
        assertTrue(FightNumberedSection.combatResult(-6, 1)[1] > FightNumberedSection.combatResult(0, 1)[1]);
    }

    @Test
    public void winningUnlocksTheWinExitAndSpendsTheFight() throws Exception {
        hero(1, 10, 25);
        // Section 2 with every draw at 1: three rounds win the fight.
        FightNumberedSection page = open(FightNumberedSection.class, 2, 1);
        assertFalse(exit(page, 0).isEnabled());
        for (int round = 0; round < 3; round++)
            fightButton(page, 0).performClick();

        assertFalse(fightButton(page, 0).isEnabled());
        assertTrue(exit(page, 0).isEnabled());
        assertFalse(exit(page, 1).isEnabled());
        // At draw 1 each round costs the hero 5, so 25 falls to 10, which the endurance label
        // shows as "10/".
        assertEquals(25 - 3 * 5, GreyStar.getCurrentEndurance());
        assertTrue(((TextView) page.findViewById(R.id.twLblEp)).getText().toString().contains("10/"));
    }

    @Test
    public void losingRunsTheDeathPath() throws Exception {
        // Combat skill -30 against 3 endurance dies in the first round; the exits are hidden and
        // death buttons fill deathBtnContainer.
        hero(1, -30, 3);
        FightNumberedSection page = open(FightNumberedSection.class, 2, 1);
        fightButton(page, 0).performClick();

        assertTrue(GreyStar.isDead());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.btnContainer).getVisibility());
        assertTrue(((LinearLayout) page.findViewById(R.id.deathBtnContainer)).getChildCount() > 0);
    }

    @Test
    public void escapeIsAllowedAfterItsRound() throws Exception {
        hero(1, 10, 25);
        FightNumberedSection page = open(FightNumberedSection.class, 2, 1);
        Button escape = fightButton(page, 1);
        // Escape stays disabled after the first round and is usable after the second. Taking it
        // enables exit 1 rather than exit 0.
        fightButton(page, 0).performClick();
        assertFalse(escape.isEnabled());
        fightButton(page, 0).performClick();
        escape.performClick();

        assertTrue(exit(page, 1).isEnabled());
        assertFalse(exit(page, 0).isEnabled());
    }

    @Test
    public void aFightExpiresAfterItsLastRound() throws Exception {
        hero(1, 30, 25);
        // In section 23 the fight ends after three rounds even with combat skill 30, enabling exit
        // 0 and disabling the fight button.
        FightNumberedSection page = open(FightNumberedSection.class, 23, 1);
        for (int round = 0; round < 3; round++)
            fightButton(page, 0).performClick();
        assertTrue(exit(page, 0).isEnabled());
        assertFalse(fightButton(page, 0).isEnabled());
    }

    @Test
    public void aWinWithinTheRoundLimitIsFastAndOneAfterItIsSlow() throws Exception {
        hero(4, 5, 25);
        // In book 4, section 51 sends a win within its round limit to exit 0. A hero at -30 with
        // 50 endurance and draw 4 is still fighting after six rounds and gets exit 1 instead.
        FightNumberedSection fast = open(FightNumberedSection.class, 51, 1);
        fightButton(fast, 0).performClick();
        fightButton(fast, 0).performClick();
        assertTrue(exit(fast, 0).isEnabled());
        assertFalse(exit(fast, 1).isEnabled());

        hero(4, -30, 50);
        FightNumberedSection slow = open(FightNumberedSection.class, 51, 4);
        for (int round = 0; round < 6; round++)
            fightButton(slow, 0).performClick();
        assertFalse(exit(slow, 0).isEnabled());
        assertTrue(exit(slow, 1).isEnabled());
    }

    @Test
    public void aBoughtEasyFightWinsOnceAndOnlyWhenBought() throws Exception {
        hero(1, -30, 25);
        FightNumberedSection unpaid = open(FightNumberedSection.class, 2, 1);
        // Without the purchase only fight and escape are offered.
        assertEquals(2, ((LinearLayout) unpaid.findViewById(R.id.fightsContainer)).getChildCount());

        BillingStandIn.setOwned(Donations.SKU_EASY_FIGHT + 1, true);
        // checkOrders reads the owned item, so the page built next offers the easy fight at index
        // 2.
        Donations.checkOrders(GameData.ctx());
        FightNumberedSection page = open(FightNumberedSection.class, 2, 1);
        // The easy fight wins at combat skill -30 and marks book 1's easy fight used. A fresh page
        // of the same section therefore offers two buttons again.
        fightButton(page, 2).performClick();
        assertTrue(exit(page, 0).isEnabled());
        assertTrue(GreyStar.isEasyfightUsed(1));
        assertEquals(2, ((LinearLayout) open(FightNumberedSection.class, 2, 1).findViewById(R.id.fightsContainer)).getChildCount());

        GreyStar.resetEasyfightsUsage();
        // With usage reset, clicking section 284's button 1 leaves its easy-fight button at index
        // 3 disabled.
        B01Section284 nest = open(B01Section284.class, 284, 1);
        fightButton(nest, 1).performClick();
        assertFalse("the only easy fight is spent", fightButton(nest, 3).isEnabled());
    }

    @Test
    public void theBookOneFightPagesActOnTheOutcome() throws Exception {
        hero(1, 30, 25);
        // Draw 9 with combat skill 30 wins in one round, and only then is the looting button at
        // section 243 enabled.
        B01Section243 hoard = open(B01Section243.class, 243, 9);
        assertFalse(hoard.findViewById(R.id.btnStartLooting).isEnabled());
        fightButton(hoard, 0).performClick();
        assertTrue(hoard.findViewById(R.id.btnStartLooting).isEnabled());

        // Willpower 5 is set before section 281, where one round at draw 9 leaves exit 0 disabled
        // and exit 1 enabled.
        GreyStar.setCurrentWillpower(5);
        GreyStar.reconciliate();
        B01Section281 duel = open(B01Section281.class, 281, 9);
        fightButton(duel, 0).performClick();
        assertFalse(exit(duel, 0).isEnabled());
        assertTrue(exit(duel, 1).isEnabled());

        // With the torch flag set, section 284 disables fight button 0, and clicking button 1
        // enables the first button in customContainer.
        GreyStar.setFlag("B01_TORCH_IN_MANTIZ_NEST", true);
        GreyStar.reconciliate();
        B01Section284 nest = open(B01Section284.class, 284, 9);
        assertFalse(fightButton(nest, 0).isEnabled());
        fightButton(nest, 1).performClick();
        assertTrue(((Button) ((LinearLayout) nest.findViewById(R.id.customContainer)).getChildAt(0)).isEnabled());
    }
}
