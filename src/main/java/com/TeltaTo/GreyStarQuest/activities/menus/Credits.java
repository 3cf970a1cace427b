package com.TeltaTo.GreyStarQuest.activities.menus;

import android.os.Bundle;

import com.TeltaTo.GreyStarQuest.Classes.UI.GsGameRulesTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

/** Credits: the books' license, fonts and map library. */
public class Credits extends SimpleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        selectResLayout = R.layout.m_game_rules;
        selectResBackground = R.drawable.menu_bg;
        showBookInSubTtl = false;
        super.onCreate(savedInstanceState);
        ((GsGameRulesTextView) findViewById(R.id.gameRulesText)).setText(getString(R.string.CREDITS_HTML));
    }
}
