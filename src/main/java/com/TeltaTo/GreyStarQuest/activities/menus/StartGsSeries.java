/*
 * Lets the player pick one of four books and routes to the screen that matches the progress stored
 * in GreyStar. onCreate highlights the current book, shows the active profile, enables books 2 to
 * 4 up to the highest book played when a profile exists, and attaches one click listener to all
 * four buttons. The listener compares the chosen book with GreyStar's current book and level: the
 * current book resumes at its saved level, while another book asks for confirmation and restarts
 * from its opening section. Numbered levels go through handleTheClicks, which opens the section
 * class that GsClassesRetriever picks.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Retrievers.GsClassesRetriever;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.TeltaTo.GreyStarQuest.activities.books.ComingGreyStarSection;
import com.TeltaTo.GreyStarQuest.activities.books.SageAdviceSection;
import com.TeltaTo.GreyStarQuest.activities.books.StartBookEquipment;
import com.TeltaTo.GreyStarQuest.activities.books.StorySoFarSection;
import com.TeltaTo.GreyStarQuest.activities.books.book02.StartBookMagicalPowers;
import com.TeltaTo.GreyStarQuest.activities.books.book04.StartBook04GreaterMagicalPowers;

public class StartGsSeries extends SimpleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Layout, background and subtitle flag are assigned before super.onCreate, so the parent's
        // setup already sees these values.
        this.selectResLayout = R.layout.m_start_kai_series;
        this.selectResBackground = R.drawable.menu_bg;
        this.showBookInSubTtl = false;

        super.onCreate(savedInstanceState);

        getSupportActionBar().setSubtitle(R.string.MAIN_MENU_SAGA_GS);


        // Only the current book's button is enlarged by 4 px and retitled with BOOK_TITLE_ACTIVE;
        // a book number outside 1 to 4 highlights none.
        switch (GreyStar.getCurrentBook()) {

            case 1 : {
                ((Button) findViewById(R.id.startGsBook01)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((Button) findViewById(R.id.startGsBook01)).getTextSize() + 4f);
                ((Button) findViewById(R.id.startGsBook01)).setText(getResources().getString(R.string.BOOK_TITLE_ACTIVE, getResources().getString(R.string.BOOK_TITLE_B01)));
            } break;
            case 2 : {
                ((Button) findViewById(R.id.startGsBook02)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((Button) findViewById(R.id.startGsBook02)).getTextSize() + 4f);
                ((Button) findViewById(R.id.startGsBook02)).setText(getResources().getString(R.string.BOOK_TITLE_ACTIVE, getResources().getString(R.string.BOOK_TITLE_B02)));
            } break;
            case 3 : {
                ((Button) findViewById(R.id.startGsBook03)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((Button) findViewById(R.id.startGsBook03)).getTextSize() + 4f);
                ((Button) findViewById(R.id.startGsBook03)).setText(getResources().getString(R.string.BOOK_TITLE_ACTIVE, getResources().getString(R.string.BOOK_TITLE_B03)));
            } break;
            case 4 : {
                ((Button) findViewById(R.id.startGsBook04)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((Button) findViewById(R.id.startGsBook04)).getTextSize() + 4f);
                ((Button) findViewById(R.id.startGsBook04)).setText(getResources().getString(R.string.BOOK_TITLE_ACTIVE, getResources().getString(R.string.BOOK_TITLE_B04)));
            } break;
        }

        // An empty profile name shows " -" and skips the unlocking below, so books 2 to 4 keep
        // whatever enabled state the layout gives them.
        if (GreyStar.getCurrentActiveProfile().equalsIgnoreCase("")) {
            ((TextView) findViewById(R.id.mainMenuActiveProfile)).setText(getResources().getString(R.string.MAIN_MENU_ACTIVE_PROFILE_PLH, " -"));
        } else {
            ((TextView) findViewById(R.id.mainMenuActiveProfile)).setText(getResources().getString(R.string.MAIN_MENU_ACTIVE_PROFILE_PLH, GreyStar.getCurrentActiveProfile()));

            // BOOK OPENING

            if (GreyStar.getMaxPlayedBook() >= 2)
                findViewById(R.id.startGsBook02).setEnabled(true);
            // Each threshold is checked on its own: a max played book of 3 enables buttons 2 and
            // 3, and button 1 is never changed here.
            if (GreyStar.getMaxPlayedBook() >= 3)
                findViewById(R.id.startGsBook03).setEnabled(true);
            if (GreyStar.getMaxPlayedBook() >= 4)
                findViewById(R.id.startGsBook04).setEnabled(true);
        }

        // Book selection

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int selectedBook;

                // Maps the pressed button to a book; any view other than buttons 2 to 4 counts as
                // book 1.
                if (view.getId() == R.id.startGsBook02) selectedBook = 2;
                else if (view.getId() == R.id.startGsBook03) selectedBook = 3;
                else if (view.getId() == R.id.startGsBook04) selectedBook = 4;
                else selectedBook = 1;

                Logger.v("Pressed  Book: " + selectedBook);

                // Finishing the previous book (level 350) moves to the selected book at its story
                // so far. For example, book 2 at 350 followed by a press on book 3 starts book 3.
                // The check below then treats it as the current book.
                if (GreyStar.getCurrentBook() == selectedBook-1 &&
                        GreyStar.getCurrentLevel() == 350) {

                    GreyStar.setCurrentBook(selectedBook);
                    GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);
                    GreyStar.reconciliate();

                }


                // Same book as the stored one, including a book just advanced to above: the saved
                // level picks the screen.
                if (GreyStar.getCurrentBook() == selectedBook) {

                    int currentLevel = GreyStar.getCurrentLevel();

                    // Death, the story so far and a new character all restart at the story so
                    // far, with the level normalized to it.
                    if (currentLevel == GreyStar.LEVEL_DEATH ||
                            currentLevel == GreyStar.LEVEL_STORY_SO_FAR ||
                            currentLevel == GreyStar.LEVEL_CHAR_CREATED) {

                        // The level is rewritten to LEVEL_STORY_SO_FAR even when it was death or
                        // character creation, and reconciliate follows the change as after every
                        // book or level change in this file.
                        GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);
                        GreyStar.reconciliate();

                        Intent i = new Intent(StartGsSeries.this, StorySoFarSection.class);
                        startActivity(i);
                        finish();
                    } else if (currentLevel == GreyStar.LEVEL_COMING_GREY_STAR) {
                        startActivity(new Intent(StartGsSeries.this, ComingGreyStarSection.class));
                        finish();

                    } else if (currentLevel == GreyStar.LEVEL_NEW_POWER) {
                        // Book 4 uses StartBook04GreaterMagicalPowers; the other books use
                        // StartBookMagicalPowers.
                        Intent i = new Intent(StartGsSeries.this, StartBookMagicalPowers.class);
                        if (GreyStar.getCurrentBook() == 4)
                            i = new Intent(StartGsSeries.this, StartBook04GreaterMagicalPowers.class);
                        startActivity(i);
                        finish();
                    } else if (currentLevel == GreyStar.LEVEL_NEW_EQUIPMENT) {
                        startActivity(new Intent(StartGsSeries.this, StartBookEquipment.class));
                        finish();
                    } else if (currentLevel == GreyStar.LEVEL_SAGE_ADVICE) {
                        startActivity(new Intent(StartGsSeries.this, SageAdviceSection.class));
                        finish();
                    } else {
                        // Any other level is taken as a numbered section; if the database returns
                        // no section for it, the click does nothing and the menu stays open.
                        DB_NumberedSection numSec = GsDataBase.getInstance(getApplicationContext()).extractNumberedSection(currentLevel);
                        if (numSec != null) {
                            handleTheClicks(numSec);
                        }
                    }

                } else {
                    // Pressing a different book asks first. OK discards the current position and
                    // starts the chosen book at its story so far; NO changes nothing.
                    new AlertDialog.Builder(StartGsSeries.this)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.PLAYING_OTHER_BOOK_TTL)
                            .setMessage(R.string.PLAYING_OTHER_BOOK_MSG)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // Runs only on OK; the stored book and level change here and not
                                // before.
                                public void onClick(DialogInterface dialog, int which) {
                                    GreyStar.setCurrentBook(selectedBook);
                                    GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);
                                    GreyStar.reconciliate();
                                    Intent i = new Intent(StartGsSeries.this, StorySoFarSection.class);
                                    // Book 1 opens ComingGreyStarSection instead of the story so
                                    // far, although the stored level is still LEVEL_STORY_SO_FAR.
                                    if (selectedBook == 1) i = new Intent(StartGsSeries.this, ComingGreyStarSection.class);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .setNegativeButton("NO", null)
                            .show();
                }
            }
        };

        // One listener serves all four buttons and tells them apart by view id.
        findViewById(R.id.startGsBook01).setOnClickListener(listener);
        findViewById(R.id.startGsBook02).setOnClickListener(listener);
        findViewById(R.id.startGsBook03).setOnClickListener(listener);
        findViewById(R.id.startGsBook04).setOnClickListener(listener);
    }



    /**
     * Calls GreyStar.fork first, then opens the activity GsClassesRetriever chooses for this
     * section with the section number as the LIVELLO_RAGGIUNTO extra, and finishes the menu so
     * back does not return here.
     */
    public void handleTheClicks(DB_NumberedSection numSec) {

        GreyStar.fork();

        Intent i = new Intent(this, GsClassesRetriever.getNextSection(numSec));

        i.putExtra("LIVELLO_RAGGIUNTO", numSec.getNumber());

        startActivity(i);
        finish();

    }



}
