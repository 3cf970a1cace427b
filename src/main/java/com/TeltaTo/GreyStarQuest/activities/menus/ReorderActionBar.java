/*
 * Shows the action-bar entries in the order returned by GreyStar.getActionBarOrdering(), one row
 * each with a title, an icon and up/down arrows. Tapping an arrow asks GreyStar to move that entry
 * and then rebuilds every row from the new ordering, so the screen always reflects the stored
 * order rather than keeping its own copy.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

public class ReorderActionBar extends SimpleActionBarActivity {

    /**
     * Entry keys in display order, refreshed from GreyStar on every rebuild.
     */
    String[] abOrd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        selectResLayout = R.layout.m_reorder_actionbar_items;
        selectResBackground = R.drawable.menu_bg;
        showBookInSubTtl = false;

        super.onCreate(savedInstanceState);

        initFields();
    }


    void initFields()
    {
        // Existing rows are dropped first because initFields also runs after each move and must
        // not append a second copy of the list.
        if (((LinearLayout) findViewById(R.id.innerActionBarItemsCnt)).getChildCount() > 0)
        {
            ((LinearLayout) findViewById(R.id.innerActionBarItemsCnt)).removeAllViews();
        }

        abOrd = GreyStar.getActionBarOrdering();

        for (int i = 0; i < abOrd.length; i++)
        {
            LinearLayout abItem = (LinearLayout) getLayoutInflater().inflate(R.layout.m_reorder_actionbar_item, null, false);

            // The first row cannot move up and the last cannot move down, so those arrows are
            // hidden; INVISIBLE keeps their space so rows stay aligned, and a one-entry list hides
            // both arrows.
            if (i == 0)
                abItem.findViewById(R.id.iwMoveUp).setVisibility(View.INVISIBLE);
            if (i == abOrd.length - 1)
                abItem.findViewById(R.id.iwMoveDown).setVisibility(View.INVISIBLE);

            // For the two light colour schemes the icon gets a dark grey backing, presumably so
            // the icons stay visible on a white background.
            if ("Black on White".equals(GreyStar.getAppearanceColorScheme()) ||
                    "Blue on White".equals(GreyStar.getAppearanceColorScheme()))
            {
                ((ImageView)abItem.findViewById(R.id.actionBarItemImg)).setBackgroundColor(android.graphics.Color.DKGRAY);
            }

            // Keys are matched ignoring case; a key matching none of these checks keeps the row
            // layout's default title and image.
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_NEW_GAME"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_NEW_GAME);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_restartbook);
            }
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_VIEW_STAT"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_VIEW_CHAR_STATUS);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_actionchart);
            }
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_SWITCH_MAP"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_SWITCH_MAP);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_map);
            }
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_SEND_DONATION"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_SEND_DONATION);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_donate);
            }
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_SEND_BUG_REPORT"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_BUG_REPORT);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_bugreport);
            }
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_BOOKMARK_MENU"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_MAIN_BOOKMARKS);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_bookmarks);
            }
            if (abOrd[i].equalsIgnoreCase("ACTION_BAR_FONT_CHANGE"))
            {
                ((TextView) abItem.findViewById(R.id.actionBarItemTtl)).setText(R.string.ACTIONBAR_CHANGE_FONT);
                ((ImageView) abItem.findViewById(R.id.actionBarItemImg)).setImageResource(R.drawable.gsab_icon_font);
            }

            // The listeners capture the entry's key, not its index, so the move still targets the
            // same entry even if the ordering changed meanwhile.
            final String element = abOrd[i];

            abItem.findViewById(R.id.iwMoveDown).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After GreyStar moves the entry, the whole list is rebuilt so the arrows and
                    // their hidden states match the new positions.
                    GreyStar.setActionBarOrderingMoveElementDown(element);
                    initFields();
                }
            });

            abItem.findViewById(R.id.iwMoveUp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GreyStar.setActionBarOrderingMoveElementUp(element);
                    initFields();
                }
            });

            ((LinearLayout)findViewById(R.id.innerActionBarItemsCnt)).addView(abItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
