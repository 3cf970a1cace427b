package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

// Web view showing HTML text with font, size and color from the appearance settings
public class GsGameRulesTextView extends WebView {

    /**
     * Set by style(), which runs only outside the design editor.
     */
    protected float densityScaleF;

    public GsGameRulesTextView(Context context) {
        super(context);

        if(!this.isInEditMode())
            style(context);
        else
            customStyle();
    }

    public GsGameRulesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!this.isInEditMode())
            style(context);
        else
            customStyle();
    }

    private void style(Context cont){

        // Set font size based on reference setting
        densityScaleF = cont.getResources().getDisplayMetrics().scaledDensity;
    }

    // Loads the given HTML body wrapped in a page with the custom styles and font adjustments
    public void setText(String s) {

        // Transparent background so the web view does not show a white rectangle
        setBackgroundColor(0);

        // Software layer for drawing the transparent page
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        // prima is only logged.
        float prima = this.getSettings().getDefaultFontSize() / densityScaleF;

        // Set the typeface based on appearance settings
        String typeFaceName = "";
        // Offsets here are added in px, not multiplied as in the other views. Example: default
        // font 16, scaledDensity 2, ref 0, Grey Star Quest 1 gives 16 / 2 + 0 + 18 = 26 px. An
        // unknown style leaves the font name empty and the offset at 0.
        int lcorrettivo = 0;

        if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1") ){
            typeFaceName = "testi.ttf";
            lcorrettivo = 18;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2") ){
            typeFaceName = "testi_alt.ttf";
            lcorrettivo = 18;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts") ){
            typeFaceName = "";
            lcorrettivo = 10;
        }
        else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic") ) {
            typeFaceName = "OpenDyslexic-Regular.otf";
            lcorrettivo = 8;
        }

        float numericFontSize = (this.getSettings().getDefaultFontSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef() + lcorrettivo;

        Logger.ui("LwTxtTextView SPs calculation - PRIMA: " + prima + " DOPO: " + this.getSettings().getDefaultFontSize()/densityScaleF);

        // If no scheme matches, the color stays empty and the page carries an empty color value.
        String textColor = "";
        // Set text color based on appearance settings
        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default") ||
                GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White"))
            textColor = "black";
        else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
            textColor = "blue";
        }
        else  if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")){
            textColor = "white";
        }
        else  if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")){
            textColor = "#00ff00";
        }

        // s is inserted as is as the page body, so callers pass HTML, and characters such as < are
        // read as markup.
        final String htmlData = ""
                + "<html><head><style type='text/css'>@font-face {font-family: MyFont;src: url('file:///android_asset/fonts/" + typeFaceName + "')}"
                + "body {font-family: MyFont;font-size: " + numericFontSize + "px;text-align: justify;color: " + textColor + ";background-color: transparent;}</style></head>"
                + "<body text='" + textColor + "'>" +
                s
                + "</body></html>";

        // Load the styled page
        loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", "");
    }

    private void customStyle(){
    }
}
