package com.TeltaTo.GreyStarQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsSpinner;
import com.TeltaTo.GreyStarQuest.activities.menus.GameOptions;
import com.TeltaTo.GreyStarQuest.activities.menus.MainMenu;
import com.TeltaTo.GreyStarQuest.activities.menus.ReorderActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void setUp() throws Exception {
        GameData.install();
    }

    @Test
    public void optionsChangeTheTextSizeAndReorderTheActionBar() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Ui.tap(menu, R.id.mainMenuOptions);
        GameOptions options = Ui.next(menu);
        int size = GreyStar.getAppearanceTextSizeRef();
        Ui.tap(options, R.id.optMenuTextSizeIncrement);
        assertEquals(size + 2, GreyStar.getAppearanceTextSizeRef());

        // A recycled spinner row is restyled to the same size, not a larger one.
        GsSpinner spinner = options.findViewById(R.id.appearanceTSChooser);
        TextView row = (TextView) spinner.getAdapter().getView(0, null, spinner);
        float rowSize = row.getTextSize();
        assertEquals(rowSize, ((TextView) spinner.getAdapter().getView(0, row, spinner)).getTextSize(), 0.01);
        TextView drop = (TextView) spinner.getAdapter().getDropDownView(0, null, spinner);
        float dropSize = drop.getTextSize();
        assertEquals(dropSize, ((TextView) spinner.getAdapter().getDropDownView(0, drop, spinner)).getTextSize(), 0.01);

        Ui.tap(options, R.id.optMenuStartActionBarReorder);
        ReorderActionBar reorder = Ui.next(options);
        LinearLayout rows = reorder.findViewById(R.id.innerActionBarItemsCnt);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.actionBarItemTtl)).getText().toString();
        rows.getChildAt(0).findViewById(R.id.iwMoveDown).performClick();
        assertNotEquals(first, ((TextView) rows.getChildAt(0).findViewById(R.id.actionBarItemTtl)).getText().toString());
        assertEquals(first, ((TextView) rows.getChildAt(1).findViewById(R.id.actionBarItemTtl)).getText().toString());
    }
}
