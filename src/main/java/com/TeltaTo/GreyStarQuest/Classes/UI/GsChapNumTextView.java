/*
 * Styles a centered text view from the global appearance settings read through GreyStar. A
 * text-style name picks a typeface from the assets and a size factor, and a color-scheme name
 * picks the text color. The constructors record the inflated text size in sp, then either apply
 * the settings or, inside the layout editor, use a fixed red monospace look. restyle reruns the
 * same styling so a settings change can be shown without recreating the view, and the recorded
 * size keeps repeated calls from stacking.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

// Chapter number text view whose font, size and color follow the appearance settings
public class GsChapNumTextView extends AppCompatTextView {

    /**
     * Text size in sp as inflated, before any styling; every style pass starts from it so the
     * result depends only on the current settings.
     */
    private final float originalTextSize;
    float densityScaleF;

    public GsChapNumTextView(Context context) {
        super(context);

        // scaledDensity includes the user's font scale, so dividing the pixel size from
        // getTextSize by it gives sp, the unit that setTextSize is later called with.
        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        originalTextSize = getTextSize() / densityScaleF;

        if(!this.isInEditMode())
            style(context);
        else
            customStyle(context);
    }

    public GsChapNumTextView(Context context, AttributeSet attrs) {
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

        setGravity(Gravity.CENTER_HORIZONTAL);

        // Set the typeface based on appearance settings
        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/numeri.otf"));
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/numeri_alt.ttf"));
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            setTypeface(Typeface.DEFAULT);
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/OpenDyslexic-Regular.otf"));

        // Set font size based on reference setting
        densityScaleF = cont.getResources().getDisplayMetrics().scaledDensity;
        // Size before this pass, kept only for the log line after scaling.
        float prima = this.getTextSize() / densityScaleF;

        // Per-font factor; a text style matching none of the names keeps 1.0 and also leaves the
        // typeface as it was.
        float lcorrettivo = 1.0f;
        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1") ) {
            lcorrettivo = .75f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2") ) {
            lcorrettivo = 1.5f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")
                || GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic") ) {
            lcorrettivo = 1.35f;
        }

        Logger.ui("GsChapNumTexTView text:" + getText());
        Logger.ui("GsChapNumTexTView densityScalef: " + densityScaleF + " textsize: " + this.getTextSize() + " textSizeRef: "+ GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + lcorrettivo);

        // Without this reset a second restyle would scale the already scaled size: with 14 sp,
        // reference 4 and factor 0.75, the first pass gives 15.5 sp and a second would give 16.625
        // sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize); // Reset to original size before applying new scaling
        // The new size in sp is (original + reference) × factor + 2; for 14 sp, reference 4 and
        // Grey Star Quest 2 (1.5) that is 18 × 1.5 + 2 = 29 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ((this.getTextSize()/densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * lcorrettivo + 2);

        Logger.ui("GsChapNumTexTView SPs calculation - PRIMA: " + prima + " DOPO: " + this.getTextSize()/densityScaleF);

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
    }

    /**
     * Editor preview only; no appearance settings are read here.
     */
    private void customStyle(Context cont){

        // Set a fixed style when it should only be displayed in the design editor
        this.setTextColor(0xffff0000);
        this.setTypeface(Typeface.MONOSPACE);
    }
}
