/*
 * Styles a checkbox from the global appearance settings read through GreyStar. The text-style name
 * picks a typeface and a size factor, and the color-scheme name picks the text color and, for
 * three schemes, a tint for the box itself. The constructors record the inflated text size in sp
 * before styling. restyle reruns the same pass from that recorded size, so repeated calls after a
 * settings change do not compound. In the layout editor a fixed red bold look is used instead.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

// Custom checkbox with integrated styling
public class GsCheckBox extends AppCompatCheckBox {

    float densityScaleF;
    /**
     * Inflated text size in sp; each style pass resets to it before applying the size formula.
     */
    private final float originalTextSize;

    public GsCheckBox(Context context) {
        super(context);

        // Dividing pixels by scaledDensity, which folds in the user's font scale, converts the
        // size to sp.
        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        originalTextSize = getTextSize() / densityScaleF;

        if(!this.isInEditMode())
            style(context);
        else
            customStyle(context);
    }

    public GsCheckBox(Context context, AttributeSet attrs) {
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

        // State specs for the tint list. ColorStateList picks the first spec that matches, so any
        // enabled box gets the first color whether checked, unchecked or pressed, and a disabled
        // box gets the gray entry.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] {android.R.attr.state_pressed}, // pressed
        };

        // Each color array lines up by index with states, so its length and order must match that
        // array.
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
        // Pre-style size, used only in the log line after scaling.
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

        // Factor for the size formula; System Fonts and Open Dyslexic shrink the text, while an
        // unknown style name keeps 1.0 and the current typeface.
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

        Logger.ui("GsCheckBox text:" + getText());
        Logger.ui("GsCheckBox densityScalef: " + densityScaleF + " textsize: " + this.getTextSize() + " textSizeRef: "+ GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + lcorrettivo);

        // Starting from the recorded size keeps restyle stable for unchanged settings: 14 sp with
        // reference 4 and Open Dyslexic gives 18 × 0.65 + 2 = 13.7 sp on every call rather than
        // drifting each time.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize); // Reset to original size before applying new scaling
        // The new size is (original sp + reference) × factor + 2; with Grey Star Quest 2 that is
        // (14 + 4) × 1.05 + 2 = 20.9 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ((this.getTextSize()/densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * lcorrettivo + 2);

        Logger.ui("GsCheckBox SPs calculation - PRIMA: " + prima + " DOPO: " + this.getTextSize()/densityScaleF);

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

        // Only these three schemes set a button tint; Grey Star Quest Default and Black on White
        // leave whatever tint the view already has.
        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            this.setSupportButtonTintList(new ColorStateList(states, white));

        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            this.setSupportButtonTintList(new ColorStateList(states, green));

        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            this.setSupportButtonTintList(new ColorStateList(states, blue));
    }

    /**
     * Editor-only look; it reads no appearance settings.
     */
    public void customStyle(Context cont){

        // Set a fixed style when it should only be displayed in the design editor
        this.setTextColor(0xffff0000);
        this.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
