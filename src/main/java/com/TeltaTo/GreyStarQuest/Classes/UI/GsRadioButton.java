/*
 * Styles a radio button from the global appearance settings read through GreyStar. The text-style
 * name chooses a typeface from the assets and a size factor, and the color-scheme name chooses the
 * text color and, for three schemes, a tint for the round button. The constructors save the
 * inflated text size in sp, then apply the settings or, in the layout editor, a fixed red
 * monospace look. restyle repeats the styling from the saved size, so a changed setting can be
 * applied to an existing button without its size compounding.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class GsRadioButton extends AppCompatRadioButton {

    float densityScaleF;
    /**
     * Text size in sp taken right after inflation; the size formula always starts from it.
     */
    private final float originalTextSize;

    public GsRadioButton(Context context) {
        super(context);

        // scaledDensity includes the user's font scale, so px / scaledDensity gives sp to match
        // the COMPLEX_UNIT_SP calls.
        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        originalTextSize = getTextSize() / densityScaleF;

        if(!this.isInEditMode())
            style(context);
        else
            customStyle(context);
    }

    public GsRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        originalTextSize = getTextSize() / densityScaleF;

        if(!this.isInEditMode())
            style(context);
        else
            customStyle(context);
    }

    public void restyle(Context context){
        style(context);
    }

    private void style(Context cont){

        // Tint states are matched in order and the first match wins: an enabled button takes the
        // scheme color whether checked or pressed, and a disabled one takes gray.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] {android.R.attr.state_pressed}, // pressed
        };

        // The color arrays are parallel to states, with one color per spec at the same index.
        int[] white = new int[] {
                Color.WHITE, // enabled
                Color.GRAY, // disabled
                Color.WHITE, // unchecked
                Color.WHITE, // pressed
        };

        int[] green = new int[] {
                Color.GREEN, // enabled
                Color.GRAY, // disabled
                Color.GREEN, // unchecked
                Color.GREEN, // pressed
        };

        int[] blue = new int[] {
                Color.BLUE, // enabled
                Color.GRAY, // disabled
                Color.BLUE, // unchecked
                Color.BLUE, // pressed
        };

        // Set font size based on reference setting
        densityScaleF = cont.getResources().getDisplayMetrics().scaledDensity;
        // Logged size before this pass; it is not used in the calculation.
        float prima = this.getTextSize() / densityScaleF;

        // Set the typeface based on appearance settings
        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/testi.ttf"));
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/testi_alt.ttf"));
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            setTypeface(Typeface.DEFAULT);
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/OpenDyslexic-Regular.otf"));

        // Size factor per text style; an unknown style keeps 1.0 and leaves the typeface
        // untouched.
        float lcorrettivo = 1.0f;
        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1") ) {
            lcorrettivo = 1.0f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2") ) {
            lcorrettivo = 1.05f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts") ) {
            lcorrettivo = .75f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic") ) {
            lcorrettivo = .65f;
        }

        Logger.ui("GsRadioButton text:" + getText());
        Logger.ui("GsRadioButton densityScalef: " + densityScaleF + " textsize: " + this.getTextSize() + " textSizeRef: "+ GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + lcorrettivo);

        // Resetting first makes the result independent of earlier passes: 16 sp, reference 2 and
        // System Fonts give 18 × 0.75 + 2 = 15.5 sp on every restyle.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize); // Reset to original size before applying new scaling
        // The new size is (saved sp + reference) × factor + 2; with Grey Star Quest 1 the factor
        // is 1.0, so 16 sp and reference 2 give 20 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ((this.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * lcorrettivo + 2);

        Logger.ui("GsRadioButton SPs calculation - PRIMA: " + prima + " DOPO: " + this.getTextSize()/densityScaleF);

        // Set text color based on appearance settings
        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default"))
            this.setTextColor(Color.BLACK);
        else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White"))
            this.setTextColor(Color.BLACK);
        else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            this.setTextColor(Color.BLUE);
        else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            this.setTextColor(Color.WHITE);
        else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            this.setTextColor(Color.GREEN);

        // The tint is set only for these three schemes; with the default and Black on White
        // schemes the button keeps its existing tint.
        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            this.setSupportButtonTintList(new ColorStateList(states, white));

        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            this.setSupportButtonTintList(new ColorStateList(states, green));

        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            this.setSupportButtonTintList(new ColorStateList(states, blue));
    }

    /**
     * Editor-only look that reads no appearance settings.
     */
    private void customStyle(Context cont){

        this.setTextColor(0xffff0000);
        this.setTypeface(Typeface.MONOSPACE);
    }
}
