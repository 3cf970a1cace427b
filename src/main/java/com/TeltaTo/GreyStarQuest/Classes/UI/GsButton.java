/*
 * Builds the app's base button, which styles itself from the GreyStar appearance settings and can
 * enable or disable itself from a next-section condition. At construction it records the starting
 * text size in sp, then style applies a typeface and derives the final size from that recorded
 * value, so restyle gives the same size each time it is called. setEnabled(DB_NextSection) reads
 * the condition type and text and checks them against GreyStar game state such as powers, objects,
 * keys, nobles, endurance, willpower and flags. refeshEnabledState repeats that check for the
 * nextSection field, which callers must set beforehand.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Choice;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class GsButton extends androidx.appcompat.widget.AppCompatButton {
    public Runnable onPreClick = null;
    public Boolean stopExecution = false;
    public void setOnPreClickRunnable(Runnable onClick)
    {
        onPreClick = onClick;
    }
    /**
     * Read by refeshEnabledState, which dereferences it, so it must be set before that call.
     */
    public DB_NextSection nextSection = null;

    public GsButton (Context context){
        super(context);
        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;

        // Captured before style changes the size, so every later style call starts from this base
        // instead of from an already enlarged size.
        this.originalTextSize = getTextSize() / densityScaleF;

        if (!isInEditMode())
            style(context);
        else customStyle(context);
    }
    public GsButton (Context context, AttributeSet attrs){
        super(context, attrs);
        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;

        this.originalTextSize = getTextSize() / densityScaleF;

        if (!isInEditMode())
            style(context);
        else customStyle(context);
    }
    public void restyle(Context context) {
        style(context);
    }
    public void setText(DB_NextSection choice)
    {
        setText(choice.getChoiceText());
    }
    public void setText(String text, String pre, String power, String postfix)
    {
        setText(text);
    }

    float densityScaleF = 1f;
    /**
     * The default or attribute text size in sp, fixed at construction.
     */
    private final float originalTextSize;
    /**
     * Size is (original + reference) * correction + 2 sp, so here the correction scales the base
     * as well, unlike ClickableTextView. Example: base 14 sp with reference 4 gives 18 * 1.05 + 2
     * = 20.9 sp for "Grey Star Quest 2", 18 * 0.75 + 2 = 15.5 sp for "System Fonts", and 20 sp for
     * an unrecognised style, which also keeps its current typeface.
     */
    private void style(Context context) {

        densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;

        float beforeCalculation = getTextSize()/densityScaleF;

        float textSizeScaleCorrection = 1f;

        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1")) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/tasti.ttf"));
        } else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2")) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/testi.ttf"));
            textSizeScaleCorrection = 1.05f;
        } else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")) {
            setTypeface(Typeface.DEFAULT);
            textSizeScaleCorrection = 0.75f;
        } else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic")) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenDyslexic-Regular.otf"));
            textSizeScaleCorrection = 0.65f;
        }

        Logger.ui("GsButton DropDownItem text:" + getText());
        Logger.ui("GsButton DropDownItem densityScalef: " + densityScaleF + " textsize: " + getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + textSizeScaleCorrection);

        // Resetting first makes the next line read the original size back, so repeated restyle
        // calls do not keep adding the reference size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, ((getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef()) * textSizeScaleCorrection  + 2);

        float afterCalculation = getTextSize()/densityScaleF;

        Logger.ui("GsButton DropDownItem SPs calculation - PRIMA: " + beforeCalculation + " DOPO: " + afterCalculation);

        setTextColor(Color.BLACK);
    }

    /**
     * Used only in the layout editor: red bold text with no resizing.
     */
    public void customStyle(Context context) {

        setTextColor(Color.RED);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void refeshEnabledState()
    {
        Logger.i("REFRESHING ENABLED STATE");
        setEnabled(nextSection);
    }
    /**
     * Dispatches on the condition type. The "or", "and", key, object, willpower and flag branches
     * set the state either way, but the single-power, MIN_NOBLES, MIN_EP, MAX_EP and WLPWR_RANGE
     * branches can only disable, so for those the button's earlier state decides the outcome when
     * the check passes. A type matching no branch leaves the state unchanged.
     */
    public void setEnabled(DB_NextSection next)
    {
        if (next.getConditionType().is(DB_Choice.StringCondition.MAGICAL_POWER)) {
            // "or" is tested before "and". Parts are parsed with Integer.parseInt without
            // trimming, so the condition must be digits joined directly, as in "3or5", which
            // enables the button if either power 3 or power 5 is held.
            if (next.getCondition().contains("or")) {
                String[] splittex = next.getCondition().split("or");
                boolean enabledand = false;
                for (String s : splittex) {
                    boolean hasPow =  GreyStar.hasPower(Integer.parseInt(s));
                    enabledand = (enabledand || hasPow);
                }
                setEnabled(enabledand);
            } else if (next.getCondition().contains("and")) {
                String[] splittex = next.getCondition().split("and");
                boolean enabledand = true;
                for (String s : splittex) {
                    boolean hasPow =  GreyStar.hasPower(Integer.parseInt(s));
                    enabledand = (enabledand && hasPow);
                }
                setEnabled(enabledand);
            } else if (!GreyStar.hasPower(Integer.parseInt(next.getCondition())))
                setEnabled(false);
        } else if (next.getConditionType().is(DB_Choice.StringCondition.B03_CRYSTAL_TOWER_KEY)) {
            // SERPENT is always enabled; EAGLE, WOLF and DRAGON are enabled only while neither
            // their flag nor their key object is held; SPIDER is enabled until its flag is set;
            // any other value leaves the state unchanged.
            if (next.getCondition().equalsIgnoreCase("SERPENT")) {
                setEnabled(true);
            } else if (next.getCondition().equalsIgnoreCase("EAGLE")) {
                setEnabled(!GreyStar.getFlag("B03_EAGLEKEY_TANITH", false) && !GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_EAGLE));
            } else if (next.getCondition().equalsIgnoreCase("WOLF")) {
                setEnabled(!GreyStar.getFlag("B03_WOLFKEY_TANITH", false) && !GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_WOLF));
            } else if (next.getCondition().equalsIgnoreCase("SPIDER")) {
                setEnabled(!GreyStar.getFlag("B03_SPIDERKEY_USED", false));
            } else if (next.getCondition().equalsIgnoreCase("DRAGON")) {
                setEnabled(!GreyStar.getFlag("B03_DRAGONKEY_TANITH", false) && !GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_KEY_B03_DRAGON));
            }
        } else if (next.getConditionType().is(DB_Choice.StringCondition.OBJECT)) {
            // These exact-name checks come before the "or" test, so a lowercase "torch", which
            // contains "or", never reaches the numeric parse.
            if (next.getCondition().equalsIgnoreCase("TORCH")) {
                if ((GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_TORCH) && GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_TINDERBOX)))
                    setEnabled(true);
                else
                    setEnabled(false);
            }
            else if (next.getCondition().equalsIgnoreCase("ROPE")) {
                if ((GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_ROPE)))
                    setEnabled(true);
                else
                    setEnabled(false);
            }
            else if (next.getCondition().contains("or")) {
                // "or" checks each code with hasGenericObject, while "and" below accepts a code
                // found by hasBpObject, hasSpecialObject or hasWeapon.
                String[] splittex = next.getCondition().split("or");
                boolean enabledand = false;
                for (String s : splittex) {
                    int code = Integer.parseInt(s);
                    boolean hasObject =  GreyStar.hasGenericObject(code);
                    enabledand = (enabledand || hasObject);
                }
                setEnabled(enabledand);
            } else if (next.getCondition().contains("and")) {
                String[] splittex = next.getCondition().split("and");
                boolean enabledand = true;
                for (String s : splittex) {
                    int code = Integer.parseInt(s);
                    boolean hasObject =  GreyStar.hasBpObject(code) || GreyStar.hasSpecialObject(code) || GreyStar.hasWeapon(code);
                    enabledand = (enabledand && hasObject);
                }
                setEnabled(enabledand);
            } else {
                setEnabled(GreyStar.hasGenericObject(Integer.parseInt(next.getCondition())));
            }
        } else if (next.getConditionType().is(DB_Choice.StringCondition.MIN_NOBLES)) {
            int min = Integer.parseInt(next.getCondition());
            if (GreyStar.getNobles() < min)
                setEnabled(false);
        } else if (next.getConditionType().is(DB_Choice.StringCondition.MIN_EP)) {
            int min = Integer.parseInt(next.getCondition());
            if (GreyStar.getCurrentEndurance() < min)
                setEnabled(false);

            Logger.d("MIN EP: " + min + " < gsep: " + GreyStar.getCurrentEndurance() + " ? state: " + isEnabled());
        } else if (next.getConditionType().is(DB_Choice.StringCondition.MAX_EP)) {
            int max = Integer.parseInt(next.getCondition());
            if (GreyStar.getCurrentEndurance() > max)
                setEnabled(false);

            Logger.d("MAX EP: " + max + " > gsep: " + GreyStar.getCurrentEndurance() + " ? state: " + isEnabled());
        } else if (next.getConditionType().is(DB_Choice.StringCondition.MIN_WILLPOWER)) {
            int min = Integer.parseInt(next.getCondition());
            // Unlike MIN_EP, this sets the state both ways: willpower at or above the minimum
            // enables the button.
            setEnabled(!(GreyStar.getCurrentWillpower() < min));

            Logger.d("MIN WP: " + min + " < gsep: " + GreyStar.getCurrentWillpower() + " ? state: " + isEnabled());
        } else if (next.getConditionType().is(DB_Choice.StringCondition.MAX_WILLPOWER)) {
            int max = Integer.parseInt(next.getCondition());
            setEnabled(!(GreyStar.getCurrentWillpower() > max));

            Logger.d("MAX WP: " + max + " > gsep: " + GreyStar.getCurrentWillpower() + " ? state: " + isEnabled());
        }

        else if (next.getConditionType().is(DB_Choice.StringCondition.WLPWR_RANGE)){
            // Expects "min - max" with spaces around the dash, and both ends are allowed. With "3
            // - 7", willpower 7 leaves the state as it is and 8 disables the button.
            String[] minMax = next.getCondition().split(" - ");
            if (GreyStar.getCurrentWillpower() < Integer.parseInt(minMax[0]) || GreyStar.getCurrentWillpower() > Integer.parseInt(minMax[1]))
                setEnabled(false);
        }

        else if (next.getConditionType().is(DB_Choice.StringCondition.FLAG_TRUE)){
            // A flag that was never set reads as false, so the button is disabled.
            if (GreyStar.getFlag(next.getCondition(), false))
                setEnabled(true);
            else
                setEnabled(false);
        }
        else if (next.getConditionType().is(DB_Choice.StringCondition.FLAG_FALSE)){
            if (GreyStar.getFlag(next.getCondition(), false))
                setEnabled(false);
            else
                setEnabled(true);
        }
    }
}
