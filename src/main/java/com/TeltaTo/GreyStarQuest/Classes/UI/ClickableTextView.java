/*
 * Builds a clickable text view whose text size comes from the GreyStar appearance style and
 * reference size, optionally enlarged for loot, and whose click plays a short gray flash before
 * running a supplied action. Both constructors size the text first and then call setIsLoot, so a
 * loot size replaces the styled size. The enabled field is shared by every click on the view and
 * acts as a debounce, so a tap landing while a previous one is still in flight is dropped.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class ClickableTextView extends GsTxtTextView {

    /**
     * Debounce gate for the Runnable click listener, separate from View.setEnabled: it is cleared
     * when a click is accepted and set back by a runnable posted 500 ms later.
     */
    boolean enabled = true;

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing false does nothing here, because setIsLoot only changes the size when its
        // argument is true.
        setIsLoot(false);
        enabled = true;

        if (!isInEditMode())
            style(context);
        else customStyle();
    }

    public ClickableTextView(Context context, boolean isLoot) {
        super(context);
        enabled = true;

        if (!isInEditMode())
            style(context);
        else customStyle();
        // After style, so that a loot keeps its own size.
        setIsLoot(isLoot);
    }

    /**
     * Starts from 20 sp, lowered to 16 sp for "System Fonts" and 14 sp for "Open Dyslexic", then
     * adds the reference size times a per-style correction; only the reference part is scaled.
     * Example: "Grey Star Quest 2" with reference 4 gives 20 + 4 * 0.95 = 23.8 sp, and "System
     * Fonts" with reference 4 gives 16 + 3 = 19 sp; an unrecognised style keeps 20 sp with
     * correction 1.
     */
    private void style(Context context) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        // getTextSize returns pixels, so dividing by scaledDensity turns it back into sp before sp
        // values are added.
        float densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;

        float beforeCalculation = getTextSize() / densityScaleF;

        float textSizeScaleCorrection = 1f;

        if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1")) {
            // keeps the default correction
        } else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2")) {
            textSizeScaleCorrection = 0.95f;
        } else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textSizeScaleCorrection = 0.75f;
        } else if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textSizeScaleCorrection = 0.65f;
        }

        Logger.ui("ClickableTextView text:" + getText());
        Logger.ui("ClickableTextView densityScalef: " + densityScaleF + " textsize: " + getTextSize() + " textSizeRef: " + GreyStar.getAppearanceTextSizeRef() + " corrrettivo: " + textSizeScaleCorrection);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, (getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef() * textSizeScaleCorrection);

        float afterCalculation = getTextSize() / densityScaleF;

        Logger.ui("ClickableTextView SPs calculation - PRIMA: " + beforeCalculation + " DOPO: " + afterCalculation);
    }

    /**
     * Sets an absolute size rather than adding to the styled one: reference + 18 sp for "System
     * Fonts", reference + 20 sp otherwise, so reference 4 gives 24 sp.
     */
    private void setIsLoot(boolean isLoot) {
        if (isLoot) {
            if (GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, GreyStar.getAppearanceTextSizeRef() + 18);
            } else setTextSize(TypedValue.COMPLEX_UNIT_SP, GreyStar.getAppearanceTextSizeRef() + 20);
        }
    }

    /**
     * Overload that takes a Runnable instead of a View.OnClickListener. An accepted click posts
     * four steps to the view's queue: the flash at 100 ms, the background restored at 300 ms, the
     * action at 350 ms and the gate reopened at 500 ms, so the action runs on the UI thread after
     * the flash ends.
     */
    public void setOnClickListener(final Runnable whatToDo) {
        ClickableTextView.super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView theV = (TextView) v;
                // Saved before the flash so the 300 ms step can put it back; this may be null when
                // the view had no background.
                final Drawable oldColor = theV.getBackground();
                if (enabled) {
                    enabled = false;
                    theV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            theV.setBackgroundColor(Color.parseColor("#88CCCCCC"));
                        }
                    }, 100);

                    theV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            theV.setBackgroundDrawable(oldColor);
                        }
                    }, 300);

                    theV.postDelayed(whatToDo, 350);

                    theV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Until this runs, any further tap finds enabled false and is ignored,
                            // so the action runs at most once per 500 ms window.
                            enabled = true;
                        }
                    }, 500);
                }
            }
        });
    }

}
