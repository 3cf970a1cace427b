/*
 * Paints the background of a plain view from the color-scheme setting read through GreyStar. This
 * happens once in the constructor, since there is no restyle method. Inside the layout editor the
 * view is painted red instead.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;

public class GsHorizontalSeparator extends View {

    public GsHorizontalSeparator(Context context) {
        super(context);

        if(!this.isInEditMode())
            style();
        else
            customStyle();
    }

    public GsHorizontalSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!this.isInEditMode())
            style();
        else
            customStyle();
    }

    private void style(){

        // Only the three schemes below change the color; any other scheme keeps whatever
        // background the view already had.
        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            this.setBackgroundColor(Color.WHITE);

        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            this.setBackgroundColor(Color.GREEN);

        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            this.setBackgroundColor(Color.BLUE);
    }

    public void customStyle(){

        this.setBackgroundColor(Color.RED);
    }
}
