/*
 * Base activity that subclasses configure through its protected fields before calling onCreate.
 * onCreate initialises GreyStar, loads the chosen layout, and sets the background by the colour
 * scheme. It then sets up the action bar's up button, book subtitle and, for the default scheme, a
 * gradient. It also offers helpers: a recursive restyle of custom views, a deferred
 * focus-and-keyboard request, and a queue that shows notification messages as Snackbars one at a
 * time.
 */
package com.TeltaTo.GreyStarQuest.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsChapNumTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsRadioButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsSpinner;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsStatsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SimpleActionBarActivity extends AppCompatActivity{
    /**
     * -1 is only a placeholder; a subclass must assign a real layout id before onCreate, since
     * setContentView uses it directly.
     */
    protected int selectResLayout = -1;
    protected int selectResBackground = -1;
    protected boolean setDisplayHomeAsUpEnabled = true;
    /**
     * When true, the subtitle is taken from the books_names array at index getCurrentBook(), so
     * the current book must be a valid index into that array.
     */
    protected boolean showBookInSubTtl = true;

    /**
     * Assigned at the end of onCreate, so it is null until then.
     */
    protected Random rnds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.v("Starting " + getClass().getSimpleName() + " Activity.");
        super.onCreate(savedInstanceState);
        // Runs before anything below reads GreyStar state such as the current book or the colour
        // scheme.
        GreyStar.init(getApplicationContext());

        //Setup the main view, got as parameter the selected resource layout
        setContentView(selectResLayout);
        // Must follow setContentView, because getParentView looks up theMainParentLay in the
        // layout just loaded.
        setAppearance();
        getSupportActionBar().setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled);
        if (showBookInSubTtl){
            getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.books_names)[GreyStar.getCurrentBook()]);
        }

        // The gradient runs top to bottom, with the darker colour in the middle and the lighter
        // one at both edges.
        if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")){
            int[] intsGradientsActionBar = new int[]{
                    Color.parseColor("#485563"),
                    Color.parseColor("#29323c"),
                    Color.parseColor("#485563")
            };
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intsGradientsActionBar);
            getSupportActionBar().setBackgroundDrawable(gradientDrawable);
        }
        
        rnds = new Random();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if(id == android.R.id.home) {
            this.finish();
            return true;
        }

        super.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    protected View getParentView(){
        return findViewById(R.id.theMainParentLay);
    }

    /**
     * Walks the tree depth first, descending into every ViewGroup and restyling leaf views by
     * type. A leaf matching several Gs types is restyled once for each match.
     */
    public void restyleViewsInLayout(ViewGroup theParent) {
        for (int i = 0; i < theParent.getChildCount(); i++) {
            View v = theParent.getChildAt(i);
            if(v instanceof ViewGroup){
                restyleViewsInLayout((ViewGroup) v);
            }else{
                // Inside a GsSpinner, the spinner restyles itself once for every leaf child, and
                // the leaves themselves are not restyled.
                if(theParent instanceof GsSpinner){
                    ((GsSpinner) theParent).restyle(this);
                }else if( v != null){
                    if(v instanceof GsChapNumTextView){
                        ((GsChapNumTextView) v).restyle(this);
                    }
                    if(v instanceof GsTextView){
                        ((GsTextView) v).restyle(this);
                    }
                    if(v instanceof GsButton){
                        ((GsButton) v).restyle(this);
                    }
                    if(v instanceof GsStatsTextView){
                        ((GsStatsTextView) v).restyle(this);
                    }
                    if(v instanceof GsTxtTextView){
                        ((GsTxtTextView) v).restyle(this);
                    }
                    if(v instanceof GsCheckBox){
                        ((GsCheckBox) v).restyle(this);
                    }
                    if(v instanceof GsRadioButton){
                        ((GsRadioButton) v).restyle(this);
                    }
                }
            }
        }
    }

    /**
     * Scheme names are compared ignoring case; a scheme matching none of these leaves the
     * background as set by the layout.
     */
    protected void setAppearance(){
        if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")){
            getParentView().setBackgroundResource(selectResBackground);
        }else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White") || GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
            getParentView().setBackgroundColor(Color.WHITE);
        } else if (GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black") || GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")) {
            getParentView().setBackgroundColor(Color.BLACK);
        }
    }

    public static Bitmap convertByteArrayToBitmap(byte[] array){
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }


    protected void requestEditTextFocus(final EditText editText){
        // Posting defers the request until the view has been attached, so the focus and keyboard
        // calls act on a view that is on screen.
        editText.post(new Runnable() {
            @Override
            public void run() {
                //Request focus on the given EditText and show the keyboard
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Shared by both add methods and the Snackbar callback; index 0 is the message on screen.
     */
    List<String> notificationsQueue = new ArrayList<>();
    public void addPendingNotification(int stringResID) {
        notificationsQueue.add(getResources().getString(stringResID));
        // Display starts only when the list was empty before this add. Example: A is added and
        // shown. B is added while A is visible, so the size is 2 and B waits. When A times out, it
        // is removed and B is shown.
        if (notificationsQueue.size() == 1)
            showPendingNotifications();
    }
    public void addPendingNotification(String txt){
        notificationsQueue.add(txt);
        if (notificationsQueue.size() == 1)
            showPendingNotifications();
    }
    /**
     * Only one Snackbar is shown at a time. The head of the queue stays in the list while it is on
     * screen. A timeout, action or swipe dismissal removes it and shows the next message. Any other
     * dismissal leaves the head queued and shows nothing further.
     */
    protected void showPendingNotifications(){
        if (notificationsQueue.size() > 0){
            final String msg = notificationsQueue.get(0);
            // The message is parsed as HTML, so markup in resources or strings is rendered rather
            // than shown as text.
            Snackbar snk = Snackbar.make(findViewById(R.id.theMainParentLay), Html.fromHtml(msg), Snackbar.LENGTH_LONG);
            snk.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    if (event == DISMISS_EVENT_ACTION || event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_SWIPE) {
                        notificationsQueue.remove(0);
                        // Each qualifying dismissal triggers the next show, which chains through
                        // the queue until it is empty.
                        showPendingNotifications();
                    }
                }
            });
            snk.show();
        }
    }

}
