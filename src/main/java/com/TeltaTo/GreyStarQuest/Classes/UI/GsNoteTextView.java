/*
 * Styles a text view from the global appearance settings read through GreyStar. The text-style
 * name picks a typeface and a size factor, and the color-scheme name picks the text color. Each
 * style pass starts from a fixed 22 sp, so the size never depends on the layout's text size and
 * restyle can run repeatedly without drift. The constructors also add extra top and bottom padding
 * once, and the layout editor gets a fixed red monospace look.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class GsNoteTextView extends AppCompatTextView {

    float densityScaleF;

    public GsNoteTextView(Context context) {
        super(context);

        if(!this.isInEditMode()) {
            style(context);
            // Padding is added here rather than in style so that restyle does not grow it each
            // time: 5 px above and 15 px below the existing padding.
            setPadding(getPaddingLeft(), getPaddingTop()+5, getPaddingRight(), getPaddingBottom() + 15);
        }
        else
            customStyle();
    }

    public GsNoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!this.isInEditMode()) {
            style(context);
            setPadding(getPaddingLeft(), getPaddingTop()+5, getPaddingRight(), getPaddingBottom() + 15);
        }
        else
            customStyle();
    }

    public void restyle(Context context){
        style(context);
    }

    private void style(Context cont){

        densityScaleF = cont.getResources().getDisplayMetrics().scaledDensity;
        // Size before this pass, used only in the final log line.
        float prima = this.getTextSize() / densityScaleF;

        // Set the typeface based on appearance settings
        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/note.ttf"), Typeface.BOLD);
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/numeri_alt.ttf"));
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            setTypeface(Typeface.DEFAULT);
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            setTypeface(Typeface.createFromAsset(cont.getAssets(),"fonts/OpenDyslexic-Regular.otf"));

        // Factor applied in the size formula; an unrecognized style name keeps 1.0 and the
        // previous typeface.
        float lcorrettivo = 1.0f;
        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1")
                || GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2")) {
            lcorrettivo = 1.02f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")
                ) {
            lcorrettivo = .75f;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic")) {
            lcorrettivo = .6f;
        }

        // Set font size based on reference setting
        // Force SP numeric size
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        Logger.ui("GsNoteTextView text:" + getText());
        Logger.ui("GsNoteTextView densityScalef: " + densityScaleF + " textsize: " + this.getTextSize() + " textSizeRef: "+ GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + lcorrettivo);

        // Because the size was just forced to 22 sp, the result is (22 + reference) × factor + 2;
        // with reference 4 and Grey Star Quest 1 that is 26 × 1.02 + 2 = 28.52 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ((this.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * lcorrettivo + 2);

        Logger.ui("GsNoteTextView SPs calculation - PRIMA: " + prima + " DOPO: " + this.getTextSize()/densityScaleF);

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
     * Editor-only look; no appearance settings are read.
     */
    private void customStyle(){

        this.setTextColor(0xffff0000);
        this.setTypeface(Typeface.MONOSPACE);
    }
}
