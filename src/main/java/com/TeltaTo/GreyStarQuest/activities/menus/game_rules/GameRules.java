/*
 * Renders a string resource as HTML in a GsGameRulesTextView after the shared activity setup.
 * Subclasses choose the resource by changing htmlText before onCreate runs.
 */
package com.TeltaTo.GreyStarQuest.activities.menus.game_rules;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.UI.GsGameRulesTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

/** The game rules, shown as HTML in the app's text style. */
public class GameRules extends SimpleActionBarActivity {

    /** The HTML shown; Credits shows its own. */
    protected int htmlText = R.string.GAME_RULES_HTML;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout, background and subtitle settings are assigned before super.onCreate, which uses
        // them to build the screen.
        selectResLayout = R.layout.m_game_rules;
        selectResBackground = R.drawable.menu_bg;
        showBookInSubTtl = false;
        // The text view can only be found after super.onCreate has set the layout.
        super.onCreate(savedInstanceState);
        ((GsGameRulesTextView) findViewById(R.id.gameRulesText)).setText(getString(htmlText));
    }
}
