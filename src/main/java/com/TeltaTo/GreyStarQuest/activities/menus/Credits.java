/*
 * Displays the credits through the game-rules screen by swapping in a different HTML string
 * resource.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.menus.game_rules.GameRules;

/** Credits: the books' license, fonts and map library, shown as the game rules are. */
public class Credits extends GameRules {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // htmlText is set before super.onCreate because GameRules reads it while building the
        // page.
        htmlText = R.string.CREDITS_HTML;
        super.onCreate(savedInstanceState);
    }
}
