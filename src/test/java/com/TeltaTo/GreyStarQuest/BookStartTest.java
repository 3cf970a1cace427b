/*
 * Drives the start of a book through real screens under Robolectric. The main menu opens the
 * series screen, and a book button there opens the opening screen that matches the saved level.
 * Those opening screens then lead to the first numbered section. Every test starts from freshly
 * copied databases, builds a hero through GameData.hero, changes GreyStar's static state with its
 * setters and calls reconciliate before building a screen, because the screens read that state as
 * they set themselves up. Ui.tap and Ui.ok click views and accept dialogs, and Ui.next yields the
 * screen a click opened.
 */
package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.Images.BigImagesViewer;
import com.TeltaTo.GreyStarQuest.activities.books.ComingGreyStarSection;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.SageAdviceSection;
import com.TeltaTo.GreyStarQuest.activities.books.StartBookEquipment;
import com.TeltaTo.GreyStarQuest.activities.books.StorySoFarSection;
import com.TeltaTo.GreyStarQuest.activities.books.book02.StartBookMagicalPowers;
import com.TeltaTo.GreyStarQuest.activities.books.book04.StartBook04GreaterMagicalPowers;
import com.TeltaTo.GreyStarQuest.activities.menus.MainMenu;
import com.TeltaTo.GreyStarQuest.activities.menus.StartGsSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookStartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so databases, preference handles and a hero left by an earlier
        // test don't carry over.
        GameData.install();
    }

    private StartGsSeries openSeries() {
        // setup() takes the menu through create, start and resume so its buttons exist before the
        // tap. The hero must already be in place, since the series screen reads it as it builds.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Ui.tap(menu, R.id.startKaiSeries);
        return Ui.next(menu);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that isn't a TextView, and
        // NullPointerException if the screen has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the page's last button in btnContainer: Proceed on the opening screens. */
    private static void proceed(Activity a) {
        LinearLayout buttons = a.findViewById(R.id.btnContainer);
        // With an empty container getChildAt(-1) returns null and the click throws.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    @Test
    public void seriesScreenMarksTheCurrentBookAndEnablesReachedBooks() {
        // A hero in book 2 with book 2 as the furthest reached: book 2's button is enabled and
        // marked, book 3's is not, and the active profile label names the hero.
        GameData.hero("Ann", 2, 5);
        GreyStar.setMaxPlayedBook(2);
        GreyStar.reconciliate();
        StartGsSeries s = openSeries();

        assertTrue(s.findViewById(R.id.startGsBook02).isEnabled());
        assertFalse(s.findViewById(R.id.startGsBook03).isEnabled());
        // The current book's title is framed as "> title <".
        assertEquals("> " + s.getString(R.string.BOOK_TITLE_B02) + " <", text(s, R.id.startGsBook02));
        assertTrue(text(s, R.id.mainMenuActiveProfile).contains("Ann"));
    }

    @Test
    public void continuesEachSavedLevelOnItsScreen() {
        // Each row is book, saved level and expected screen. Level -11 opens the story so far, -5
        // the coming section, -2 the magical powers of book 2 or the greater powers of book 4, -4
        // the equipment, -6 the sage's advice, and a positive level its numbered section.
        Object[][] cases = {
                {1, -11, StorySoFarSection.class}, {1, -5, ComingGreyStarSection.class},
                {2, -2, StartBookMagicalPowers.class}, {4, -2, StartBook04GreaterMagicalPowers.class},
                {1, -4, StartBookEquipment.class}, {3, -6, SageAdviceSection.class}, {1, 9, NormalNumberedSection.class}};
        for (Object[] c : cases) {
            // A new profile per row is named from the row, so book 1 at level -11 gives
            // "Hero1-11". A maximum book of 4 keeps all four book buttons enabled.
            GameData.hero("Hero" + c[0] + c[1], (Integer) c[0], (Integer) c[1]);
            GreyStar.setMaxPlayedBook(4);
            GreyStar.reconciliate();
            StartGsSeries s = openSeries();
            // Entry 0 is unused so the book number indexes its button directly, book 3 giving
            // startGsBook03.
            int[] books = {0, R.id.startGsBook01, R.id.startGsBook02, R.id.startGsBook03, R.id.startGsBook04};
            Ui.tap(s, books[(Integer) c[0]]);
            // The message names the row that failed.
            assertEquals("book " + c[0] + " level " + c[1], c[2], Ui.next(s).getClass());
        }
    }

    @Test
    public void switchingToBookOneAfterConfirmingOpensItsComingSection() {
        GameData.hero("Ann", 2, 5);
        GreyStar.setMaxPlayedBook(2);
        GreyStar.reconciliate();
        StartGsSeries s = openSeries();
        // Book 1 is not the hero's current book, so the tap asks for confirmation first and Ui.ok
        // accepts it. The switch then sets book 1 at the coming level.
        Ui.tap(s, R.id.startGsBook01);
        Ui.ok();
        ComingGreyStarSection coming = Ui.next(s);

        assertEquals(1, GreyStar.getCurrentBook());
        assertEquals(GreyStar.LEVEL_COMING_GREY_STAR, GreyStar.getCurrentLevel());
        assertEquals(coming.getString(R.string.COMING_GREY_STAR), text(coming, R.id.numberContainer));
        // The text comes from the section data in the copied main database.
        assertTrue(text(coming, R.id.sectionContainer).contains("coming of the hero"));
        assertNotNull(((ImageView) coming.findViewById(R.id.image)).getDrawable());

        // Proceeding from the coming section sets level -4, the level the equipment screen opens
        // for in the table above.
        proceed(coming);
        assertEquals(-4, GreyStar.getCurrentLevel());
        assertEquals(StartBookEquipment.class, Ui.next(coming).getClass());
    }

    @Test
    public void storySoFarRefillsTheHeroAndLeadsToTheNewPower() {
        // Endurance and willpower are dropped to 3 and 1 so the refill on Proceed can be seen.
        GameData.hero("Ann", 2, -1);
        GreyStar.setCurrentEndurance(3);
        GreyStar.setCurrentWillpower(1);
        GreyStar.reconciliate();
        StorySoFarSection story = Robolectric.buildActivity(StorySoFarSection.class).setup().get();
        assertTrue(text(story, R.id.sectionContainer).contains("Book 2: the story so far"));
        // Tapping the picture opens BigImagesViewer; Proceed is then clicked on the story page
        // itself.
        story.findViewById(R.id.image).performClick();
        assertEquals(BigImagesViewer.class, Ui.next(story).getClass());

        proceed(story);
        assertEquals(GreyStar.getMaxEndurance(), GreyStar.getCurrentEndurance());
        assertEquals(GreyStar.getMaxWillpower(), GreyStar.getCurrentWillpower());
        StartBookMagicalPowers powers = Ui.next(story);

        LinearLayout rows = powers.findViewById(R.id.containerArti);
        // Ticks only the first box that is enabled and unticked. That adds one power to the five
        // GameData.hero gives, hence 6 afterwards.
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is a LinearLayout whose second child is the power's CheckBox.
            CheckBox box = (CheckBox) ((LinearLayout) rows.getChildAt(i)).getChildAt(1);
            if (box.isEnabled() && !box.isChecked()) {
                box.setChecked(true);
                break;
            }
        }
        Ui.tap(powers, R.id.proceed);
        // Ui.ok confirms the choice, after which the hero stands at level 1 in its numbered
        // section.
        Ui.ok();
        assertEquals(6, GreyStar.getNumPowers());
        assertEquals(1, GreyStar.getCurrentLevel());
        assertEquals(NormalNumberedSection.class, Ui.next(powers).getClass());
    }

    /** Powers 1 to last, as addPower leaves them on an empty list: with an empty first entry. */
    private static void powersAddedUpTo(int last) {
        // Clearing the list first keeps the result independent of the powers GameData.hero set.
        GreyStar.setPowers("");
        for (int power = 1; power <= last; power++)
            GreyStar.addPower(String.valueOf(power));
        GreyStar.reconciliate();
    }

    @Test
    public void aFullPowersListReplacesItsLastPower() {
        GameData.hero("Ann", 2, -1);
        // Six powers fill the list, as the count of 6 after the story so far shows. Each CheckBox
        // id is its power number, so ids 6 and 7 are powers 6 and 7.
        powersAddedUpTo(6);
        StartBookMagicalPowers powers = Robolectric.buildActivity(StartBookMagicalPowers.class).setup().get();
        ((CheckBox) powers.findViewById(6)).setChecked(false);
        ((CheckBox) powers.findViewById(7)).setChecked(true);
        // Swapping one ticked box for another keeps the count at 6, with power 7 in place of power
        // 6.
        Ui.tap(powers, R.id.proceed);
        Ui.ok();
        assertEquals(6, GreyStar.getNumPowers());
        assertFalse(GreyStar.hasPower(6));
        assertTrue(GreyStar.hasPower(7));
    }

    @Test
    public void bookFourTakesFiveGreaterPowers() throws Exception {
        GameData.hero("Ann", 4, -2);
        powersAddedUpTo(5);
        StartBook04GreaterMagicalPowers powers = Robolectric.buildActivity(StartBook04GreaterMagicalPowers.class).setup().get();
        // The greater powers' rows fill in after setup returns, so the test pumps the main looper
        // until at least six rows are there.
        GameData.waitFor(() -> ((LinearLayout) powers.findViewById(R.id.containerArti)).getChildCount() >= 6);
        LinearLayout rows = powers.findViewById(R.id.containerArti);
        int ticked = 0;
        // Ticks the first five boxes whose id is above 10, in row order; the asserts below expect
        // them to be powers 11 to 15.
        for (int i = 0; i < rows.getChildCount() && ticked < 5; i++) {
            CheckBox box = (CheckBox) ((LinearLayout) rows.getChildAt(i)).getChildAt(1);
            if (box.getId() > 10) {
                box.setChecked(true);
                ticked++;
            }
        }
        Ui.tap(powers, R.id.proceed);
        Ui.ok();
        for (int power = 11; power <= 15; power++)
            assertTrue(GreyStar.hasPower(power));
        assertEquals(NormalNumberedSection.class, Ui.next(powers).getClass());
    }

    @Test
    public void sageAdviceLeadsToSectionOne() {
        GameData.hero("Ann", 3, -2);
        SageAdviceSection sage = Robolectric.buildActivity(SageAdviceSection.class).setup().get();
        // Building the screen alone sets the hero's level, since the hero was saved at -2.
        assertEquals(GreyStar.LEVEL_SAGE_ADVICE, GreyStar.getCurrentLevel());
        assertTrue(text(sage, R.id.sectionContainer).contains("The sage says"));
        proceed(sage);
        Activity first = Ui.next(sage);
        assertEquals(NormalNumberedSection.class, first.getClass());
        // Section 1's number label reads "1.", with the trailing dot.
        assertEquals("1.", text(first, R.id.numberContainer));
    }

    @Test
    public void equipmentTakesAFoundObjectAndKeepsItInSectionOne() {
        GameData.hero("Ann", 1, -4);
        StartBookEquipment eq = Robolectric.buildActivity(StartBookEquipment.class).setup().get();
        LinearLayout loots = eq.findViewById(R.id.containerLoots);
        // Two loot rows are on offer, and only one may be taken.
        assertEquals(2, loots.getChildCount());
        // Taking the first row counts it against the limit, so the label reads "choose 1 of 1".
        Ui.tapRow(loots.getChildAt(0));
        assertTrue(text(eq, R.id.lblLoot).endsWith("choose 1 of 1"));

        // The Proceed button is the last child of theMainParentLay.
        Button proceed = (Button) ((android.view.ViewGroup) eq.findViewById(R.id.theMainParentLay))
                .getChildAt(((android.view.ViewGroup) eq.findViewById(R.id.theMainParentLay)).getChildCount() - 1);
        proceed.performClick();
        // Ui.ok confirms. After that the hero holds generic objects 42 and 3 and stands at level
        // 1.
        Ui.ok();
        assertTrue(GreyStar.hasGenericObject(42));
        assertTrue(GreyStar.hasGenericObject(3));
        assertEquals(1, GreyStar.getCurrentLevel());
        assertEquals(NormalNumberedSection.class, Ui.next(eq).getClass());
    }

    @Test
    public void equipmentStopsAtTheLimitPutsBackCollapsesAndSwitchesLayout() {
        GameData.hero("Ann", 1, -4);
        StartBookEquipment eq = Robolectric.buildActivity(StartBookEquipment.class).setup().get();
        LinearLayout loots = eq.findViewById(R.id.containerLoots);
        // The first tap takes a loot row out of the list. The second, on the row now first, goes
        // past the limit of 1, so the toast with $NUM_OBJECTS$ set to "1" shows and one row stays.
        Ui.tapRow(loots.getChildAt(0));
        Ui.tapRow(loots.getChildAt(0));
        assertEquals(eq.getString(R.string.START_NEW_BOOK_ENOUGH_OBJECTS_SELECTED).replace("$NUM_OBJECTS$", "1"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, loots.getChildCount());

        LinearLayout backpack = eq.findViewById(R.id.containerBackpack);
        TextView tuber = (TextView) backpack.getChildAt(backpack.getChildCount() - 1);
        assertTrue(tuber.getText().toString().startsWith("Lianor Tuber"));
        // Tapping the taken item in the backpack and confirming puts it back: two loot rows again
        // and "choose 0 of 1".
        Ui.tapRow(tuber);
        Ui.ok();
        assertEquals(2, loots.getChildCount());
        assertTrue(text(eq, R.id.lblLoot).endsWith("choose 0 of 1"));

        String open = text(eq, R.id.lblBackpack);
        // Tapping the backpack label hides the backpack and appends " [+]" to the label.
        Ui.tap(eq, R.id.lblBackpack);
        assertEquals(android.view.View.GONE, backpack.getVisibility());
        assertEquals(open + " [+]", text(eq, R.id.lblBackpack));

        LinearLayout lay = eq.findViewById(R.id.theSubParentLay);
        // The menu item titled LAY_HORIZ turns the sub layout horizontal and stores 1 as the
        // preferred looting orientation; LAY_VERT turns it back.
        Ui.menu(eq, eq.getString(R.string.LAY_HORIZ));
        assertEquals(LinearLayout.HORIZONTAL, lay.getOrientation());
        assertEquals(1, GreyStar.getPreferredLootingOrientation());
        Ui.menu(eq, eq.getString(R.string.LAY_VERT));
        assertEquals(LinearLayout.VERTICAL, lay.getOrientation());
    }

    @Test
    public void finishingABookUnlocksTheNext() {
        GameData.hero("Ann", 1, 1);
        // Opening section 350 of book 1 raises the furthest book reached to 2 during setup, and
        // the series screen opened afterwards enables book 2.
        Intent toEnd = new Intent().putExtra("LIVELLO_RAGGIUNTO", 350);
        Robolectric.buildActivity(NormalNumberedSection.class, toEnd).setup();
        assertEquals(2, GreyStar.getMaxPlayedBook());
        assertTrue(openSeries().findViewById(R.id.startGsBook02).isEnabled());
    }
}
