/*
 * Robolectric tests of the numbered section pages and the screens reached from them. They cover
 * text, image, exits, random tables, meals, willpower costs, looting, notices, death and restart,
 * bookmarks, donations, the action chart, book-specific sections and the debugging screens. Each
 * test installs the data and makes a book 1 hero at section 1. It then opens a page with its
 * section number in the LIVELLO_RAGGIUNTO extra and acts through views, context items and option
 * items. Results are checked through GreyStar's state and through the screen each step starts.
 * Exits are the buttons of btnContainer, read by index.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.Images.BigImagesViewer;
import com.TeltaTo.GreyStarQuest.activities.books.ActionChart;
import com.TeltaTo.GreyStarQuest.activities.books.ComingGreyStarSection;
import com.TeltaTo.GreyStarQuest.activities.books.ExpRntNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.LootingWindow;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.NumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.RntNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.SimplePage;
import com.TeltaTo.GreyStarQuest.activities.books.StatsSumNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.StorySoFarSection;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section015;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section183;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section264;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section297;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_300_311;
import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_067_112_136_174_227_279;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_103;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_319;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_012;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_328;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_355;
import com.TeltaTo.GreyStarQuest.activities.debugging.AddObjectWindow;
import com.TeltaTo.GreyStarQuest.activities.debugging.CheckFlags;
import com.TeltaTo.GreyStarQuest.activities.debugging.FontTester;
import com.TeltaTo.GreyStarQuest.activities.debugging.ModifyGsPowers;
import com.TeltaTo.GreyStarQuest.activities.menus.Donations;
import com.TeltaTo.GreyStarQuest.billing.BillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The section page: reading, choices, tables, meals, willpower, loot, death and the action bar. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest {

    @Before
    public void setUp() throws Exception {
        GameData.install();
        // Every test starts from a book 1 hero at section 1, and the book-specific tests remake
        // the hero in their own book.
        GameData.hero("Ann", 1, 1);
    }

    @After
    public void tearDown() {
        // Clears the bookmark slot bought in one test so later tests start with bookmarks locked.
        BillingStandIn.setOwned(Donations.SKU_BOOKMARK_SLOT + 1, false);
    }

    /** The hero takes these objects from the installed database. */
    private static void give(int... ids) {
        // Each id is read from the installed database and added in turn, and reconciliate runs
        // once after the whole batch.
        for (int id : ids)
            GreyStar.addItem(GsDataBase.getInstance(GameData.ctx()).extractObject(id));
        GreyStar.reconciliate();
    }

    private static <T extends SimplePage> T open(Class<T> cls, int section) {
        // setup() runs the page's create, start and resume, so its opening effects on the hero
        // have taken place by the time it returns.
        return Robolectric.buildActivity(cls, new Intent().putExtra(NumberedSection.LIVELLO_RAGGIUNTO, section)).setup().get();
    }

    private static Button exit(SimplePage page, int index) {
        // Exits are the children of btnContainer in order, so index 0 is the first exit button.
        return (Button) ((LinearLayout) page.findViewById(R.id.btnContainer)).getChildAt(index);
    }

    /** Files this process holds open on the images database. */
    private static int imagesDbHandles() throws Exception {
        // Lists this process's descriptors under /proc/self/fd, a Linux view, and counts those
        // whose canonical path is the images database file.
        String db = GameData.ctx().getDatabasePath("GreyStarImagesDB.sqlite").getCanonicalPath();
        int open = 0;
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles())
            if (fd.getCanonicalPath().equals(db))
                open++;
        return open;
    }

    @Test
    public void theFirstSectionShowsItsTextImageAndStatsAndLeadsOn() throws Exception {
        NormalNumberedSection page = open(NormalNumberedSection.class, 1);
        assertEquals("1.", ((TextView) page.findViewById(R.id.numberContainer)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.sectionContainer)).getText().toString().contains("Section one of book 1"));
        ((TextView) page.findViewById(R.id.sectionContainer)).setText(null);
        assertEquals("", ((TextView) page.findViewById(R.id.sectionContainer)).getText().toString().trim());
        assertNotNull(((ImageView) page.findViewById(R.id.image)).getDrawable());
        // This hero's endurance label shows 25, the figure the endurance sums in later tests start
        // from.
        assertTrue(((TextView) page.findViewById(R.id.twLblEp)).getText().toString().contains("25"));
        Ui.tap(page, R.id.twLblWp);
        assertEquals(GreyStar.getCurrentWillpowerDescr(), Ui.message());
        Ui.tap(page, R.id.image);
        BigImagesViewer big = Ui.next(page);
        assertEquals("1.", ((TextView) big.findViewById(R.id.numberContainer)).getText().toString());
        assertNotNull(((ImageView) big.findViewById(R.id.bigImage)).getDrawable());
        // After the big viewer has drawn its image, no descriptor to the images database may
        // remain open.
        assertEquals(0, imagesDbHandles());
        assertEquals(20, ((LinearLayout) page.findViewById(R.id.btnContainer)).getChildCount());
        // Exit 6 waits on a flag that section 5 sets, as the effects test below shows.
        assertFalse("the flag is not set yet", exit(page, 6).isEnabled());

        // Exit 0 leads to a fight section and moves the hero to section 2.
        exit(page, 0).performClick();
        assertEquals(FightNumberedSection.class, Ui.next(page).getClass());
        assertEquals(2, GreyStar.getCurrentLevel());
    }

    @Test
    public void conditionedExitsFollowPowersObjectsNoblesStatsAndFlags() {
        NormalNumberedSection page = open(NormalNumberedSection.class, 20);
        // Exits 0, 3 and 5 are open and 1, 2 and 4 are closed for a fresh hero with no powers,
        // objects or flags added.
        boolean[] expected = {true, false, false, true, false, true};
        for (int i = 0; i < expected.length; i++)
            assertEquals("exit " + i, expected[i], exit(page, i).isEnabled());
    }

    @Test
    public void openingASectionAppliesItsEffects() {
        give(3);
        // Opening section 8 costs endurance, 25 to 23, takes away the object given with id 3 and
        // hands over object 9.
        open(NormalNumberedSection.class, 8);
        assertEquals(23, GreyStar.getCurrentEndurance());
        assertFalse(GreyStar.hasGenericObject(3));
        assertTrue(GreyStar.hasGenericObject(9));

        // Visiting section 5 sets the flag that opens section 1's exit 6.
        open(NormalNumberedSection.class, 5);
        assertTrue(GreyStar.getFlag("SAMPLE_B01_FLAG", false));
        assertTrue(exit(open(NormalNumberedSection.class, 1), 6).isEnabled());
    }

    @Test
    public void theRandomNumberTablesEnableTheMatchingExits() {
        RntNumberedSection rnt = open(RntNumberedSection.class, 3);
        assertFalse(exit(rnt, 0).isEnabled());
        // A table result of 7 opens exit 1 and leaves exit 0 closed; before any result every table
        // exit is closed.
        rnt.handleTDResult(7);
        assertFalse(exit(rnt, 0).isEnabled());
        assertTrue(exit(rnt, 1).isEnabled());

        ExpRntNumberedSection exp = open(ExpRntNumberedSection.class, 14);
        // The exit outside the table is usable before any draw is made.
        assertTrue(((LinearLayout) exp.findViewById(R.id.nonTDestinyExitsContainer)).getChildAt(0).isEnabled());
        exp.findViewById(R.id.btnStartExtractingNumbers).performClick();
        // After the draw exactly one of the two table exits is open.
        assertTrue(exit(exp, 0).isEnabled() != exit(exp, 1).isEnabled());

        StatsSumNumberedSection sum = open(StatsSumNumberedSection.class, 7);
        sum.findViewById(R.id.btnStartExtractingNumbers).performClick();
        // Summing the two booleans as 0 or 1 checks that exactly one exit ends up open.
        assertEquals(1, (exit(sum, 0).isEnabled() ? 1 : 0) + (exit(sum, 1).isEnabled() ? 1 : 0));
    }

    @Test
    public void eachMealIsEatenOrSkippedBeforeTheExitsShow() {
        // Section 6 asks for two meals, and items 3 and 42 cover one each.
        give(3, 42);
        NormalNumberedSection page = open(NormalNumberedSection.class, 6);
        // Exits stay hidden until every meal is either eaten or skipped.
        assertEquals(View.GONE, page.findViewById(R.id.btnContainer).getVisibility());
        page.onContextItemSelected(new RoboMenuItem(NumberedSection.EAT_OBJ_MEAL));
        assertEquals("one meal to go", View.GONE, page.findViewById(R.id.btnContainer).getVisibility());
        page.onContextItemSelected(new RoboMenuItem(NumberedSection.EAT_OBJ_LIANOR_TUBER));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnContainer).getVisibility());
        assertFalse(GreyStar.hasGenericObject(3) || GreyStar.hasGenericObject(42));

        NormalNumberedSection hungry = open(NormalNumberedSection.class, 6);
        hungry.onContextItemSelected(new RoboMenuItem(NumberedSection.EAT_SKIP_MEAL));
        hungry.onContextItemSelected(new RoboMenuItem(NumberedSection.EAT_SKIP_MEAL));
        // Skipping both meals costs 3 endurance each: 25 - 6 = 19.
        assertEquals(19, GreyStar.getCurrentEndurance());
        assertEquals(View.VISIBLE, hungry.findViewById(R.id.btnContainer).getVisibility());
    }

    @Test
    public void willpowerIsPaidWithWillpowerOrDoubleEndurance() {
        NormalNumberedSection page = open(NormalNumberedSection.class, 11);
        // The exits stay hidden until the willpower cost is paid one way or another.
        assertEquals(View.GONE, page.findViewById(R.id.btnContainer).getVisibility());
        page.onContextItemSelected(new RoboMenuItem(NumberedSection.LOSE_WILLPOWER_WP));
        assertEquals(23, GreyStar.getCurrentWillpower());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnContainer).getVisibility());

        open(NormalNumberedSection.class, 11).onContextItemSelected(new RoboMenuItem(NumberedSection.LOSE_WILLPOWER_EP));
        // Paying in endurance costs double: 25 - 4 = 21.
        assertEquals(21, GreyStar.getCurrentEndurance());

        give(11, 29);
        // With items 11 and 29 held, the object choice consumes item 29 instead.
        open(NormalNumberedSection.class, 11).onContextItemSelected(new RoboMenuItem(NumberedSection.LOSE_WILLPOWER_TARAMA));
        assertFalse(GreyStar.hasGenericObject(29));
        assertEquals(23, GreyStar.getCurrentWillpower());
    }

    @Test
    public void lootIsTakenInTheLootingWindow() {
        NormalNumberedSection page = open(NormalNumberedSection.class, 5);
        page.findViewById(R.id.btnStartLooting).performClick();
        LootingWindow loot = Ui.next(page);
        LinearLayout loots = loot.findViewById(R.id.containerLoots);
        // Section 5 offers five loot rows, and the first one gives 10 nobles.
        assertEquals(5, loots.getChildCount());
        Ui.tapRow(loots.getChildAt(0));
        assertEquals(10, GreyStar.getNobles());
        Ui.tapRow(row(loots, "Meal"));
        // A meal is refused until a backpack is held; once the backpack row is taken, the same
        // meal row succeeds.
        assertFalse("no backpack yet", GreyStar.hasGenericObject(3));
        Ui.tapRow(row(loots, "Backpack"));
        Ui.tapRow(row(loots, "Meal"));
        assertTrue(GreyStar.hasGenericObject(3));

        // The layout menu item switches the window's inner layout to horizontal.
        Ui.menu(loot, loot.getString(R.string.LAY_HORIZ));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) loot.findViewById(R.id.theSubParentLay)).getOrientation());
    }

    /** Opens section 5's looting window and confirms an action on an owned item. */
    private static void actOnOwnedItem(int container, String name, int action) {
        // Each call opens a new page and looting window, so the action acts on whatever the hero
        // holds when it is called.
        NormalNumberedSection page = open(NormalNumberedSection.class, 5);
        page.findViewById(R.id.btnStartLooting).performClick();
        LootingWindow loot = Ui.next(page);
        // A long click opens the item's context menu. The chosen action is then confirmed in a
        // dialog.
        row(loot.findViewById(container), name).performLongClick();
        Ui.contextItem(loot.getString(action));
        Ui.ok();
    }

    @Test
    public void aHerbUsedInTheLootingWindowLeavesThePouchAndTheBackpackKeepsItsItems() {
        give(1, 3, 11, 22);
        // Endurance is set to 20 so the herb's gain shows: 20 + 4 = 24.
        GreyStar.setCurrentEndurance(20);
        actOnOwnedItem(R.id.containerHerbPouch, "Healing Herb", R.string.OBJ_USE);
        assertEquals(24, GreyStar.getCurrentEndurance());
        assertFalse(GreyStar.hasGenericObject(22));
        assertTrue(GreyStar.hasGenericObject(3));
    }

    @Test
    public void theFirstOfTwoMealsDroppedInTheLootingWindowLeavesTheSecond() {
        give(1, 3, 17, 3);
        actOnOwnedItem(R.id.containerBackpack, "Meal", R.string.OBJ_DELETE);
        // From the backpack string 1,3,17,3, only the first 3 is removed, and the remaining items
        // keep their order.
        assertEquals("1,17,3", GreyStar.getBPString());
    }

    private static View row(LinearLayout rows, String name) {
        // Returns the first row whose text starts with the name, so a prefix such as "12 - " is
        // enough. No match fails the test.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(name))
                return rows.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /** Lets the notification on screen give way, then returns the text shown on the screen. */
    private static String shownNotification(android.app.Activity screen) {
        // Advances the main looper's clock by one second so the queued notice transitions run. It
        // then reads the snackbar text from the window, or null if none is shown.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TextView shown = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return shown == null ? null : shown.getText().toString();
    }

    @Test
    public void noticesRaisedOnOpeningShowOneAfterAnother() {
        give(1, 3);
        NormalNumberedSection page = open(NormalNumberedSection.class, 8);
        // Section 8 raises two notices on opening, and they show one at a time in the order
        // raised.
        assertEquals("You lose backpack item Meal", shownNotification(page));
        // Three more seconds let the first notice give way to the second.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("You take Talisman", shownNotification(page));
    }

    @Test
    public void aNoticeHiddenByAnotherScreenShowsAgainBackOnThePage() {
        ActivityController<NormalNumberedSection> controller = Robolectric.buildActivity(NormalNumberedSection.class,
                new Intent().putExtra(NumberedSection.LIVELLO_RAGGIUNTO, 5)).setup();
        NormalNumberedSection page = controller.get();
        page.addPendingNotification("first");
        assertEquals("first", shownNotification(page));
        page.findViewById(R.id.btnStartLooting).performClick();
        // The page is paused as the looting window comes up, so the notice queued on it meanwhile
        // waits.
        controller.pause();
        LootingWindow loot = Ui.next(page);
        loot.addPendingNotification("second");
        assertEquals("second", shownNotification(loot));
        // Queued while the page is paused, so it waits behind the notice that was hidden.
        page.addPendingNotification("third");
        loot.finish();
        controller.resume();
        // Back on the page, the notice that was covered shows again before the one queued while
        // paused.
        assertEquals("first", shownNotification(page));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("third", shownNotification(page));
    }

    @Test
    public void deathDisablesTheExitsAndOffersARestart() {
        // Opening section 13 kills the hero, shows the damage-death message and hides the exits.
        NormalNumberedSection page = open(NormalNumberedSection.class, 13);
        assertTrue(GreyStar.isDead());
        assertEquals(page.getString(R.string.DEATH_BY_DAMAGE_MSG), Ui.message());
        assertEquals(View.GONE, page.findViewById(R.id.btnContainer).getVisibility());
        ((LinearLayout) page.findViewById(R.id.deathBtnContainer)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Ui.ok();
        assertEquals(StorySoFarSection.class, Ui.next(page).getClass());
        assertFalse(GreyStar.isDead());
        // The restart revives the hero with endurance and willpower back at their maximums,
        // opening on the story-so-far section.
        assertEquals(GreyStar.getMaxEndurance(), GreyStar.getCurrentEndurance());
        assertEquals(GreyStar.getMaxWillpower(), GreyStar.getCurrentWillpower());
    }

    @Test
    public void theActionBarOpensTheActionChartAndLockedBookmarksLeadToDonations() {
        NormalNumberedSection page = open(NormalNumberedSection.class, 1);
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_VIEW_ACIONCHART_ID));
        ActionChart chart = Ui.next(page);
        assertTrue(((TextView) chart.findViewById(R.id.gsCS)).getText().toString().startsWith(chart.getString(R.string.COMBAT_SKILL)));

        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_SEND_DONATION_ID));
        assertEquals(Donations.class, Ui.next(page).getClass());

        // A locked bookmark item starts Donations with the extra that opens its bookmarks page.
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.BOOKMARK_01_LOCKED));
        Intent donate = shadowOf(page).getNextStartedActivity();
        assertEquals(Donations.class.getName(), donate.getComponent().getClassName());
        assertTrue(donate.hasExtra(Donations.START_IN_BOOKMARKS_PAGE));
        Donations donations = Robolectric.buildActivity(Donations.class, donate).setup().get();
        ((LinearLayout) donations.findViewById(R.id.donationsContainer)).getChildAt(2).performClick();
        assertEquals(donations.getString(R.string.DONATIONS_UNAVAILABLE_MSG), Ui.message());
        assertFalse(GreyStar.isBookmarkBought(1));
    }

    @Test
    public void theActionChartUsesAndDiscardsEquipmentAndShowsPowersAndNotes() {
        give(1, 3, 11, 22);
        GreyStar.setCurrentEndurance(20);
        // This flag makes the first diary note DIARY_NOTE_003, and reconciliate runs after it.
        GreyStar.setFlag("B01S161_MET_JNANA", true);
        GreyStar.reconciliate();
        ActionChart chart = Robolectric.buildActivity(ActionChart.class).setup().get();
        // The action chart lists the hero's five powers.
        assertEquals(5, ((LinearLayout) chart.findViewById(R.id.containerPowers)).getChildCount());
        assertEquals(chart.getString(R.string.DIARY_NOTE_003),
                ((TextView) ((LinearLayout) chart.findViewById(R.id.actChart_notesCnt)).getChildAt(0)).getText().toString());

        Ui.tapRow(row(chart.findViewById(R.id.containerHerbPouch), "Healing Herb"));
        Ui.contextItem(chart.getString(R.string.OBJ_USE));
        Ui.ok();
        assertEquals(24, GreyStar.getCurrentEndurance());
        assertFalse(GreyStar.hasGenericObject(22));

        Ui.tapRow(row(chart.findViewById(R.id.containerBackpack), "Meal"));
        Ui.contextItem(chart.getString(R.string.OBJ_DELETE));
        Ui.ok();
        assertFalse(GreyStar.hasGenericObject(3));
    }

    @Test
    public void aBoughtBookmarkSlotSavesAndLoadsTheSection() {
        // The slot is marked owned, and checkOrders brings that into the game state before any
        // screen is built.
        BillingStandIn.setOwned(Donations.SKU_BOOKMARK_SLOT + 1, true);
        Donations.checkOrders(GameData.ctx());
        Donations shop = Robolectric.buildActivity(Donations.class).setup().get();
        assertTrue("the donation is not bought", ((LinearLayout) shop.findViewById(R.id.donationsContainer)).getChildAt(0).isEnabled());
        NormalNumberedSection page = open(NormalNumberedSection.class, 1);
        // The save goes through the item found in the page's built options menu, and it takes two
        // confirmations.
        page.onOptionsItemSelected(shadowOf(page).getOptionsMenu().findItem(SimplePage.BOOKMARK_01_SAVE));
        Ui.ok();
        Ui.ok();
        assertTrue(GreyStar.isBookmarkValid(1));

        NormalNumberedSection later = open(NormalNumberedSection.class, 9);
        later.onOptionsItemSelected(shadowOf(later).getOptionsMenu().findItem(SimplePage.BOOKMARK_01_LOAD));
        Ui.ok();
        Ui.ok();
        // Loading slot 1 from section 9 starts a page showing section 1.
        assertEquals("1.", ((TextView) Ui.next(later).findViewById(R.id.numberContainer)).getText().toString());

        NormalNumberedSection dead = open(NormalNumberedSection.class, 13);
        ((LinearLayout) dead.findViewById(R.id.deathBtnContainer)).getChildAt(1).performClick();
        Ui.ok();
        Ui.ok();
        assertFalse(GreyStar.isDead());
        assertEquals(1, GreyStar.getCurrentLevel());
        assertEquals(NormalNumberedSection.class, Ui.next(dead).getClass());
    }

    @Test
    public void restartingTheBookCountsAStartAndTheTenthAsksForADonation() {
        // Nine starts are counted here, so the restart below is the tenth.
        for (int i = 0; i < 9; i++)
            GreyStar.incrementBookStartsCounter();
        NormalNumberedSection page = open(NormalNumberedSection.class, 1);
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_NEW_GAME_ID));
        Ui.ok();
        // The new game is confirmed, and the hero is moved to LEVEL_COMING_GREY_STAR on that
        // section's page.
        assertEquals(GreyStar.LEVEL_COMING_GREY_STAR, GreyStar.getCurrentLevel());
        assertEquals(ComingGreyStarSection.class, Ui.next(page).getClass());

        NormalNumberedSection next = open(NormalNumberedSection.class, 1);
        // The next page opened asks for a donation. Confirming it starts Donations and clears the
        // request.
        assertEquals(next.getString(R.string.DONATION_ASK_MSG), Ui.message());
        Ui.ok();
        assertEquals(Donations.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GreyStar.shouldShowDonationRequest());
    }

    @Test
    public void theFontItemsStopAtTheirBoundsAndTheBugReportNamesTheSection() {
        NormalNumberedSection page = open(NormalNumberedSection.class, 1);
        GreyStar.setAppearanceTextSizeRef(14);
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_CHANGE_FONT_INCREASE));
        // From 14, one increase step gives 16.
        assertEquals(16, GreyStar.getAppearanceTextSizeRef());
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_CHANGE_FONT_INCREASE));
        assertEquals(16, GreyStar.getAppearanceTextSizeRef());
        assertEquals("Can not set this Value any higher then 32.", ShadowToast.getTextOfLatestToast());
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_CHANGE_FONT_STYLE04));
        assertEquals("Open Dyslexic", GreyStar.getAppearanceTextStyle());

        // The bug report is sent through a chooser that wraps a mail intent, whose subject ends
        // with the book and chapter.
        page.onOptionsItemSelected(new RoboMenuItem(SimplePage.AB_SEND_BUG_REPORT));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[Bug Report][Book 1]Chapter 1."));
    }

    @Test
    public void bookOneShopSellsWhileNoblesAndSpaceAllow() {
        give(1);
        // Four nobles buy a meal costing 2 but not the herb costing 5.
        GreyStar.setNobles(4);
        GreyStar.reconciliate();
        B01Section183 shop = open(B01Section183.class, 183);
        LinearLayout items = shop.findViewById(R.id.customContainer);
        Button meal = (Button) items.getChildAt(1);
        assertFalse("the herb costs 5", items.getChildAt(2).isEnabled());

        meal.performClick();
        // Two meals use up the nobles, 4 to 2 to 0, and the meal button then turns off.
        assertEquals(2, GreyStar.getNobles());
        assertTrue(GreyStar.hasGenericObject(3));
        meal.performClick();
        assertEquals(0, GreyStar.getNobles());
        assertFalse(meal.isEnabled());
    }

    @Test
    public void theCombinationLockOpensOnTheRightCode() {
        B01Section264 lock = open(B01Section264.class, 264);
        // One tap on the hundreds digit and one on the tens digit, with the units digit untouched;
        // the right code leads the hero to section 110.
        Ui.tap(lock, R.id.btnUp01Cents);
        Ui.tap(lock, R.id.btnUp02Decs);
        assertEquals("1", ((TextView) lock.findViewById(R.id.lbl02Decs)).getText().toString());
        exit(lock, 0).performClick();
        assertEquals(lock.getString(R.string.B01S264_CLOESIAN_CORRECT_MSG), Ui.message());
        Ui.ok();
        // The screen started after the confirmation is taken so the level check sees the move.
        Ui.next(lock);
        assertEquals(110, GreyStar.getCurrentLevel());
    }

    /** Follows section 1's exit with that label, as the player does, holding those objects. */
    private static SimplePage fromSectionOne(String label, int... objects) {
        // The objects are given before section 1 opens, so any exit that depends on them is
        // already enabled.
        give(objects);
        NormalNumberedSection one = open(NormalNumberedSection.class, 1);
        LinearLayout exits = one.findViewById(R.id.btnContainer);
        // Every exit whose text equals the label is clicked, and the screen it started is
        // returned.
        for (int i = 0; i < exits.getChildCount(); i++)
            if (label.contentEquals(((Button) exits.getChildAt(i)).getText()))
                exits.getChildAt(i).performClick();
        return Ui.next(one);
    }

    @Test
    public void bookOneVialsAt297MakeTheAcidInThePouch() {
        SimplePage acid = fromSectionOne("Mix the vials", 1, 11, 7, 6);
        assertEquals(B01Section297.class, acid.getClass());
        // The vials given here become object 41 in the pouch, so the page shows no pick-up button.
        assertTrue(GreyStar.hasGenericObject(41));
        assertEquals("no pick-up button", 0, ((LinearLayout) acid.findViewById(R.id.SubSectContainer)).getChildCount());
    }

    @Test
    public void bookTwoDoorsAt103AskForWillpower() {
        GameData.hero("Ann", 2, 1);
        // With willpower 2, the second door is usable and the third, costing 3, is not.
        GreyStar.setCurrentWillpower(2);
        SimplePage doors = fromSectionOne("Take the side path");
        assertEquals(B02Sections_103.class, doors.getClass());
        assertTrue(exit(doors, 1).isEnabled());
        assertFalse("the third door needs 3", exit(doors, 2).isEnabled());
    }

    @Test
    public void bookThreeCellarAt319TakesObjectsAndIsLitByTheTinderbox() {
        GameData.hero("Ann", 3, 1);
        SimplePage cellar = fromSectionOne("Go down to the cellar", 1, 11, 32, 7, 6, 17, 5);
        assertEquals(B03Sections_319.class, cellar.getClass());
        // Arriving at the cellar takes objects 32, 7 and 6, and exit 0 stays closed until there is
        // light.
        assertFalse(GreyStar.hasGenericObject(32) || GreyStar.hasGenericObject(7) || GreyStar.hasGenericObject(6));
        assertFalse(exit(cellar, 0).isEnabled());

        Ui.tap(cellar, R.id.btnUseTinderbox);
        // The tinderbox use consumes object 17, turns vial 5 into object 41, turns off the
        // willpower button and opens exit 0.
        assertFalse(GreyStar.hasGenericObject(17));
        assertTrue("the vial holds the acid", GreyStar.hasGenericObject(41) && !GreyStar.hasGenericObject(5));
        assertFalse(cellar.findViewById(R.id.btnUseWillpower).isEnabled());
        assertTrue(exit(cellar, 0).isEnabled());
    }

    @Test
    public void bookOneSpringAt15HealsByHalfTheMaximum() {
        GreyStar.setCurrentEndurance(5);
        GreyStar.reconciliate();
        open(B01Section015.class, 15);
        // The gain is half the maximum with integer division: a maximum of 25 would give 5 + 12 =
        // 17.
        assertEquals(5 + GreyStar.getMaxEndurance() / 2, GreyStar.getCurrentEndurance());
    }

    @Test
    public void bookOneThievesAt300TakeTheStaffEvenWithoutABackpack() {
        give(2);
        // Only object 2 is held, with no backpack, yet it is taken and logged as the stolen list
        // "2".
        open(B01Sections_300_311.class, 300);
        assertFalse(GreyStar.hasGenericObject(2));
        assertEquals("2", GreyStar.getB01S300S311StolenPossessions());
    }

    @Test
    public void bookTwoPathsAt112EachAskForWillpower() {
        GameData.hero("Ann", 2, 1);
        SimplePage paths = open(B02Sections_067_112_136_174_227_279.class, 112);
        exit(paths, 2).performClick();
        // Paying willpower on exit 2 leaves willpower at 22 and starts section 253.
        Ui.contextItem(paths.getString(R.string.BTN_USE_WILLPOWER_01));
        assertEquals(22, GreyStar.getCurrentWillpower());
        assertEquals(253, shadowOf(paths).getNextStartedActivity().getIntExtra(NumberedSection.LIVELLO_RAGGIUNTO, -1));
    }

    @Test
    public void bookFourSpellAt12LeadsToTheExitChosen() {
        GameData.hero("Ann", 4, 1);
        SimplePage spell = open(B04Sections_012.class, 12);
        exit(spell, 2).performClick();
        // Exit 2 together with the willpower choice starts section 3.
        spell.onContextItemSelected(new RoboMenuItem(NumberedSection.LOSE_WILLPOWER_WP));
        assertEquals(3, shadowOf(spell).getNextStartedActivity().getIntExtra(NumberedSection.LIVELLO_RAGGIUNTO, -1));
    }

    @Test
    public void bookFourPodsAt355AreGroundIntoTheStaffBonus() {
        GameData.hero("Ann", 4, 1);
        SimplePage none = fromSectionOne("Grind pods", 1, 2);
        assertEquals(B04Sections_355.class, none.getClass());
        // Without pods to hand over, the grind button is off; object 80 is then given and the page
        // reopened.
        assertFalse("no pods to give", none.findViewById(R.id.btn).isEnabled());
        give(80);
        SimplePage pods = open(B04Sections_355.class, 355);
        TextView value = pods.findViewById(R.id.crntValue);
        Ui.tap(pods, R.id.plusValue);
        Ui.tap(pods, R.id.plusValue);
        Ui.tap(pods, R.id.plusValue);
        // Three plus taps reach the cap and show "3/3"; one minus tap leaves 2 to grind.
        assertEquals("3/3", value.getText().toString());
        Ui.tap(pods, R.id.minusValue);
        Ui.tap(pods, R.id.btn);
        assertEquals(2, GreyStar.getB04UsedPhinomelPodsToIncreaseCs());
        // Grinding 2 pods records 2 used, turns object 80 into object 97, and turns the button
        // off.
        assertTrue("one use left", GreyStar.hasGenericObject(97) && !GreyStar.hasGenericObject(80));
        assertFalse(pods.findViewById(R.id.btn).isEnabled());
    }

    @Test
    public void bookFourPortalAt328CarriesTheCostOfTheTeleportToTheNextSection() {
        GameData.hero("Ann", 4, 1);
        // The power list includes 11, the one the second crossing uses.
        GreyStar.setPowers("1,2,3,4,11");
        SimplePage portal = fromSectionOne("Step to the portal", 1, 72);
        assertEquals(B04Sections_328.class, portal.getClass());
        exit(portal, 0).performClick();
        Ui.contextItem("Use Temeris Potion");
        assertFalse(GreyStar.hasGenericObject(72));
        // The potion is consumed here, and its id travels to the next section in
        // LOSE_OBJECT_FROM_PREVIOUS_SECTION.
        assertEquals(72, shadowOf(portal).getNextStartedActivity().getIntExtra(NumberedSection.LOSE_OBJECT_FROM_PREVIOUS_SECTION, -1));

        SimplePage again = open(B04Sections_328.class, 328);
        exit(again, 0).performClick();
        Ui.contextItem("Use Thaumaturgy Power");
        again.onContextItemSelected(new RoboMenuItem(NumberedSection.LOSE_WILLPOWER_WP));
        assertEquals(23, GreyStar.getCurrentWillpower());
        // Paying by power and willpower leaves willpower at 23 and passes a cost of 2 in
        // LOSE_WILLPOWER_FROM_PREVIOUS_SECTION.
        assertEquals(2, shadowOf(again).getNextStartedActivity().getIntExtra(NumberedSection.LOSE_WILLPOWER_FROM_PREVIOUS_SECTION, -1));
    }

    @Test
    public void theDebugScreensDoTheirWork() {
        LinearLayout all = Robolectric.buildActivity(AddObjectWindow.class).setup().get().findViewById(R.id.containerLoots);
        // Rows read "id - name", so the prefix "12 - " picks object 12.
        Ui.tapRow(row(all, "12 - "));
        assertTrue(GreyStar.hasGenericObject(12));

        LinearLayout flags = Robolectric.buildActivity(CheckFlags.class).setup().get().findViewById(R.id.llListFlags);
        // The last check box's text is the flag's name, and ticking it sets that flag.
        android.widget.CheckBox flag = (android.widget.CheckBox) flags.getChildAt(flags.getChildCount() - 1);
        flag.setChecked(true);
        assertTrue(GreyStar.getFlag(flag.getText().toString(), false));

        ModifyGsPowers powers = Robolectric.buildActivity(ModifyGsPowers.class).setup().get();
        int power = 1;
        // The check box view ids equal the power numbers, so counting up from 1 finds the first
        // power not held.
        while (GreyStar.hasPower(power))
            power++;
        ((android.widget.CheckBox) powers.findViewById(power)).setChecked(true);
        Ui.tap(powers, R.id.proceed);
        assertTrue(GreyStar.hasPower(power));

        // The font tester's fourth style button sets the same text style as the fourth style menu
        // item.
        Ui.tap(Robolectric.buildActivity(FontTester.class).setup().get(), R.id.btnStyle04);
        assertEquals("Open Dyslexic", GreyStar.getAppearanceTextStyle());
    }
}
