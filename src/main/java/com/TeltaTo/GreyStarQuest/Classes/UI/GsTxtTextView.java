/*
 * Applies the player's appearance settings, read from GreyStar as a text style name, a text size
 * reference and a colour scheme name, to text views. An instance styles itself when it is built
 * and again on each restyle call, and it always scales from the size it had at construction. The
 * static helpers apply variants of the same font, size and colour rules to ordinary TextViews such
 * as loot entries, tab strip labels, profile lines and dropdown rows. Sizes are worked in sp: the
 * pixel size divided by scaledDensity, plus the size reference, times a per-font factor, plus 2
 * everywhere except the tab strip. Setting names are matched ignoring case, and an unrecognised
 * name leaves the typeface or colour as it was.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class GsTxtTextView extends AppCompatTextView {

    /**
     * Screen scaledDensity, used to turn pixel sizes from getTextSize() into sp; style() reads it
     * again on every call so a changed font-scale setting is picked up.
     */
    protected float densityScaleF;
    /**
     * Base size in sp, captured after the superclass has applied any XML textSize and before any
     * styling; style() always scales from this value instead of the current size.
     */
    private final float originalTextSize;

    public GsTxtTextView(Context context) {
        super(context);
        this.densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        // Must be read before style() runs, because style() changes the text size this value is
        // taken from.
        this.originalTextSize = getTextSize()/ densityScaleF;
        // In the layout editor the app's settings and font assets are not used; customStyle()
        // gives a fixed red monospace look instead.
        if (!isInEditMode())
            GsTxtTextView.this.style(context);
        else
            customStyle();

    }

    public GsTxtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        this.originalTextSize = getTextSize()/ densityScaleF;
        if (!isInEditMode())
            GsTxtTextView.this.style(context);
        else
            customStyle();
    }

    /**
     * Look used only in edit mode; subclasses may override it.
     */
    protected void customStyle(){
        setTextColor(Color.RED);
        setTypeface(Typeface.MONOSPACE);
    }

    /**
     * Can be called any number of times, for example after the player changes appearance settings,
     * and gives the same size for the same settings because style() starts from originalTextSize.
     */
    public void restyle(Context ctx){
        style(ctx);
    }


    private void style(Context context) {

        this.densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        // Size in sp before restyling, kept only for the log line after resizing.
        float prevscalef = getTextSize() / densityScaleF;

        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/testi.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/testi_alt.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            setTypeface(Typeface.DEFAULT);
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OpenDyslexic-Regular.otf"));

        // Per-font size factor; it stays 1 when the text style name is not one of the four known
        // names.
        float correttivo = 1;
        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            correttivo = 1.0F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            correttivo = 1.05F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            correttivo = 0.75F;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            correttivo = 0.65F;

        Logger.ui("GsTxtTextView " + "text:" + getText());
        Logger.ui("GsTxtTextView densityScalef: " + densityScaleF + " textsize: " + getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + correttivo);
        // reset to the original size first so repeated restyles don't accumulate
        setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize );

        // getTextSize() now returns the original size in pixels, so dividing by densityScaleF
        // gives it back in sp; for example 14 sp with size reference 4 and "System Fonts" gives
        // (14 + 4) * 0.75 + 2 = 15.5 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, (((getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * correttivo)+2);
        Logger.ui("GsTxtTextView SPs calculation - PRIMA: "+prevscalef+" DOPO: "+(getTextSize() / densityScaleF));

        // "Grey Star Quest Default" and "Black on White" both give black text; any other scheme
        // name keeps the current colour.
        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default"))
            setTextColor(Color.BLACK);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White"))
            setTextColor(Color.BLACK);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            setTextColor(Color.BLUE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            setTextColor(Color.WHITE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            setTextColor(Color.GREEN);
    }

    /**
     * Only the text colour changes: the centre pick shows the scheme's text colour and every other
     * entry is gray. isCenterPicker is unboxed, so it must not be null when a known scheme is
     * active; with an unknown scheme it is never read.
     */
    public static void assignStyleToClickableLoot(Context context, TextView tw, Boolean isCenterPicker){
        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")){
         if (isCenterPicker)
             tw.setTextColor(Color.BLACK);
         else
             tw.setTextColor(Color.GRAY);
        }
     else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White")){
            if (isCenterPicker)
                tw.setTextColor(Color.BLACK);
            else
                tw.setTextColor(Color.GRAY);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
            if (isCenterPicker)
                tw.setTextColor(Color.BLUE);
            else
                tw.setTextColor(Color.GRAY);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")) {
            if (isCenterPicker)
                tw.setTextColor(Color.WHITE);
            else
                tw.setTextColor(Color.GRAY);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")){
            if (isCenterPicker)
                tw.setTextColor(Color.GREEN);
            else
                tw.setTextColor(Color.GRAY);
        }
       }

    /**
     * Uses its own fonts, and the size factor is doubled with no +2 added. For example 14 sp with
     * reference 4 under "Grey Star Quest 1" gives (14 + 4) * 1.3 = 23.4 sp. With "System Fonts" or
     * "Open Dyslexic" the factor stays 1, so the size doubles after the offset.
     */
    public static void assignStyleToTabStrip(Context context, TextView tseTextView) {

        float densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        float prevscalef = tseTextView.getTextSize() / densityScaleF;

        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            tseTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/numeri.otf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            tseTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/tasti.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            tseTextView.setTypeface(Typeface.DEFAULT);
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            tseTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OpenDyslexic-Regular.otf"));

        float correttivo = 1;
        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            correttivo = 0.65f ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            correttivo = 1.25F ;

        Logger.ui("GsTxtTextView TabStrip " + "text:" + tseTextView.getText());
        Logger.ui("GsTxtTextView TabStrip densityScalef: " + densityScaleF + " textsize: " + tseTextView.getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + correttivo);
        // Starts from the view's current size, not a stored original, so a second call on the same
        // view applies the formula to the size the first call produced.
        tseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (((tseTextView.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * (correttivo*2)));

        Logger.ui("GsTxtTextView TabStrip SPs calculation - PRIMA: "+prevscalef+" DOPO: "+(tseTextView.getTextSize() / densityScaleF));

        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default"))
            tseTextView.setTextColor(Color.BLACK);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White"))
            tseTextView.setTextColor(Color.BLACK);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            tseTextView.setTextColor(Color.BLUE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            tseTextView.setTextColor(Color.WHITE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            tseTextView.setTextColor(Color.GREEN);
    }

    /**
     * Sizes like style() but leaves the typeface unchanged and starts from the view's current
     * size. When isStyled is true the text is red under every known scheme; otherwise it takes the
     * scheme's colour. isStyled is unboxed, so it must be non-null when a known scheme is active.
     */
    public static void assignStyleToProfileName(Context context, TextView teTextView, Boolean isStyled) {

        float densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        float prevscalef = teTextView.getTextSize() / densityScaleF;

        float correttivo = 1;
        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            correttivo = 1.0F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            correttivo = 1.05F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            correttivo = 0.75F;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            correttivo = 0.65F;

        Logger.ui("GsTxtTextView ProfileName " + "text:" + teTextView.getText());
        Logger.ui("GsTxtTextView ProfileName densityScalef: " + densityScaleF + " textsize: " + teTextView.getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + correttivo);
        teTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (((teTextView.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * correttivo)+2);
        Logger.ui("GsTxtTextView ProfileName SPs calculation - PRIMA: "+prevscalef+" DOPO: "+(teTextView.getTextSize() / densityScaleF));

        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")) {
            if (isStyled)
                teTextView.setTextColor(Color.RED);
            else
                teTextView.setTextColor(Color.BLACK);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White")) {
            if (isStyled)
                teTextView.setTextColor(Color.RED);
            else
                teTextView.setTextColor(Color.BLACK);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")) {
            if (isStyled)
                teTextView.setTextColor(Color.RED);
            else
                teTextView.setTextColor(Color.BLUE);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")) {
            if (isStyled)
                teTextView.setTextColor(Color.RED);
            else
                teTextView.setTextColor(Color.WHITE);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")) {
            if (isStyled)
                teTextView.setTextColor(Color.RED);
            else
                teTextView.setTextColor(Color.GREEN);
        }
    }


    /**
     * Same sizing as assignStyleToProfileName, starting from the current size and leaving the
     * typeface alone; the default and "Black on White" schemes use dark gray instead of black.
     */
    public static void assignStyleToProfileUttl(Context context, TextView teTextView) {

        float densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        float prevscalef = teTextView.getTextSize() / densityScaleF;

        float correttivo = 1;
        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            correttivo = 1.0F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            correttivo = 1.05F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            correttivo = 0.75F;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            correttivo = 0.65F;

        Logger.ui("GsTxtTextView ProfileUttl " + "text:" + teTextView.getText());
        Logger.ui("GsTxtTextView ProfileUttl densityScalef: " + densityScaleF + " textsize: " + teTextView.getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + correttivo);
        teTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (((teTextView.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * correttivo)+2);
        Logger.ui("GsTxtTextView ProfileUttl SPs calculation - PRIMA: "+prevscalef+" DOPO: "+(teTextView.getTextSize() / densityScaleF));

        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default"))
            teTextView.setTextColor(Color.DKGRAY);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White"))
            teTextView.setTextColor(Color.DKGRAY);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            teTextView.setTextColor(Color.BLUE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            teTextView.setTextColor(Color.WHITE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            teTextView.setTextColor(Color.GREEN);
    }

    /**
     * Same typeface, sizing and colours as style() for plain TextViews. The size the view had
     * when first styled is kept in its tag, so a reused view keeps its size on every call.
     */
    public static void assignStyleToDropdownItem(Context context, TextView teTextView) {

        // scaledDensity is read from the given context each time, so the result follows that
        // context's display metrics.
        float densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        float prevscalef = teTextView.getTextSize() / densityScaleF;
        // The first call stores the current sp size in the tag and later calls reuse it. A tag
        // that holds anything other than a Float is replaced, so this view's tag must not carry
        // other data.
        if (!(teTextView.getTag() instanceof Float))
            teTextView.setTag(prevscalef);

        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            teTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/testi.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            teTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/testi_alt.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            teTextView.setTypeface(Typeface.DEFAULT);
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            teTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OpenDyslexic-Regular.otf"));

        float correttivo = 1;
        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            correttivo = 1.0F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            correttivo = 1.05F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            correttivo = 0.75F;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            correttivo = 0.65F;

        Logger.ui("GsTxtTextView DropDownItem " + "text:" + teTextView.getText());
        Logger.ui("GsTxtTextView DropDownItem densityScalef: " + densityScaleF + " textsize: " + teTextView.getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + correttivo);
        // Sizes from the stored tag value, not the current size; for example a tag of 16 sp with
        // reference 2 and "Open Dyslexic" gives (16 + 2) * 0.65 + 2 = 13.7 sp on every call.
        teTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((((Float) teTextView.getTag()) + GreyStar.getAppearanceTextSizeRef()) * correttivo)+2);
        Logger.ui("GsTxtTextView DropDownItem SPs calculation - PRIMA: "+prevscalef+" DOPO: "+(teTextView.getTextSize() / densityScaleF));


        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default"))
            teTextView.setTextColor(Color.BLACK);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White"))
            teTextView.setTextColor(Color.BLACK);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White"))
            teTextView.setTextColor(Color.BLUE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black"))
            teTextView.setTextColor(Color.WHITE);
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black"))
            teTextView.setTextColor(Color.GREEN);
    }

    /**
     * Also sets the background colour. "Blue on White" uses black text and "Green on Black" uses
     * white text, unlike the other helpers. Sizing starts from the tag just as in
     * assignStyleToDropdownItem.
     */
    public static void assignStyleToDropdownView(Context context, TextView teTextView, Boolean isSelected) {

        // The tag holds the first seen sp size, exactly as in assignStyleToDropdownItem, so a view
        // passed to both helpers shares one base size.
        float densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
        float prevscalef = teTextView.getTextSize() / densityScaleF;
        if (!(teTextView.getTag() instanceof Float))
            teTextView.setTag(prevscalef);

        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            teTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/testi.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            teTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/testi_alt.ttf"));
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            teTextView.setTypeface(Typeface.DEFAULT);
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            teTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/OpenDyslexic-Regular.otf"));


        float correttivo = 1;
        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1"))
            correttivo = 1.0F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2"))
            correttivo = 1.05F ;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts"))
            correttivo = 0.75F;
        else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic"))
            correttivo = 0.65F;

        Logger.ui("GsTxtTextView DropDownView " + "text:" + teTextView.getText());
        Logger.ui("GsTxtTextView DropDownView densityScalef: " + densityScaleF + " textsize: " + teTextView.getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + correttivo);
        // Every call starts from the stored base size, so a recycled dropdown row does not grow as
        // it is restyled.
        teTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((((Float) teTextView.getTag()) + GreyStar.getAppearanceTextSizeRef()) * correttivo)+2);
        Logger.ui("GsTxtTextView DropDownView SPs calculation - PRIMA: "+prevscalef+" DOPO: "+(teTextView.getTextSize() / densityScaleF));

        // The background is set to the scheme colour first and replaced only for the selected row,
        // so a recycled row that was selected before goes back to the plain background. isSelected
        // is unboxed and must be non-null when a known scheme is active.
        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")) {
            teTextView.setBackgroundColor(Color.WHITE);
            teTextView.setTextColor(Color.BLACK);
            if (isSelected)
                teTextView.setBackgroundColor(Color.LTGRAY);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White")) {
            teTextView.setBackgroundColor(Color.WHITE);
            teTextView.setTextColor(Color.BLACK);
            if (isSelected)
                teTextView.setBackgroundColor(Color.LTGRAY);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
            teTextView.setBackgroundColor(Color.WHITE);
            teTextView.setTextColor(Color.BLACK);
            if (isSelected)
                teTextView.setBackgroundColor(Color.LTGRAY);
        }

        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")) {
            teTextView.setBackgroundColor(Color.BLACK);
            teTextView.setTextColor(Color.WHITE);
            if (isSelected)
                teTextView.setBackgroundColor(Color.DKGRAY);
        }
        else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")) {
            teTextView.setBackgroundColor(Color.BLACK);
            teTextView.setTextColor(Color.WHITE);
            if (isSelected)
                teTextView.setBackgroundColor(Color.DKGRAY);
        }

    }

}
