/*
 * Lists a donation, four bookmark slots and three easy fights as buttons built from their SKUs.
 * Owned items are marked and disabled. A tap asks BillingStandIn to purchase. On success
 * applyPurchase sets the matching GreyStar flag and the page recreates itself; otherwise a dialog
 * reports that purchases are unavailable. checkOrders replays the store's owned list through the
 * same applyPurchase.
 */
package com.TeltaTo.GreyStarQuest.activities.menus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.TeltaTo.GreyStarQuest.billing.BillingStandIn;

/**
 * Donations and purchases: a donation, bookmark slots 1-4 and easy fights 1-3. GreyStar's purchase
 * flags are set only from what the store reports as bought.
 */
public class Donations extends SimpleActionBarActivity {

    /**
     * Intent extra that only needs to be present. Its value is never read, only hasExtra.
     */
    public static final String START_IN_BOOKMARKS_PAGE = "START_IN_BOOKMARKS_PAGE";
    public static final String SKU_DONATION = "donation";
    /**
     * The slot number is appended directly to this prefix, so slot 3 is "bookmark_slot_03".
     * applyPurchase relies on this when parsing.
     */
    public static final String SKU_BOOKMARK_SLOT = "bookmark_slot_0";
    public static final String SKU_EASY_FIGHT = "easy_fight_0";

    /** Restores the purchases the store reports, e.g. after a reinstall. Never clears a flag. */
    public static void checkOrders(Context ctx) {
        // Any exception, from the store or from parsing a SKU, is logged and stops the loop, so
        // the remaining SKUs are not applied on that call.
        try {
            for (String sku : BillingStandIn.ownedItems())
                applyPurchase(sku);
        } catch (Exception e) {
            Logger.exc(e);
        }
    }

    private static void applyPurchase(String sku) {
        // The number after the prefix names the slot. "bookmark_slot_03" leaves "3" and sets slot
        // 3. The donation SKU matches neither prefix and sets no flag.
        if (sku.startsWith(SKU_BOOKMARK_SLOT))
            GreyStar.setBookmarkBought(Integer.parseInt(sku.substring(SKU_BOOKMARK_SLOT.length())), true);
        else if (sku.startsWith(SKU_EASY_FIGHT))
            GreyStar.setEasyfightBought(Integer.parseInt(sku.substring(SKU_EASY_FIGHT.length())), true);
        // didDonate is called for every SKU, including bookmark slots and easy fights, not only
        // the donation.
        GreyStar.didDonate(sku);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        selectResLayout = R.layout.m_donations;
        selectResBackground = R.drawable.menu_bg;
        showBookInSubTtl = false;
        super.onCreate(savedInstanceState);

        LinearLayout container = findViewById(R.id.donationsContainer);
        // The donation's owned state comes from the store's list, while bookmarks and easy fights
        // read GreyStar's flags.
        addItem(container, SKU_DONATION, getString(R.string.DONATIONS_DONATION), BillingStandIn.ownedItems().contains(SKU_DONATION));

        final GsTxtTextView bookmarksLbl = addHeader(container, R.string.DONATIONS_BOOKMARKS);
        for (int n = 1; n <= 4; n++)
            addItem(container, SKU_BOOKMARK_SLOT + n,
                    getString(R.string.DONATIONS_BOOKMARK_SLOT).replace("$NUMBER$", "" + n), GreyStar.isBookmarkBought(n));

        addHeader(container, R.string.DONATIONS_EASY_FIGHTS);
        for (int n = 1; n <= 3; n++)
            addItem(container, SKU_EASY_FIGHT + n,
                    getString(R.string.DONATIONS_EASY_FIGHT).replace("$NUMBER$", "" + n), GreyStar.isEasyfightBought(n));

        if (getIntent().hasExtra(START_IN_BOOKMARKS_PAGE)) {
            final ScrollView scroll = findViewById(R.id.donationsScroll);
            // Scrolling is posted so it runs after layout, when the bookmarks header has a
            // measured top.
            scroll.post(new Runnable() {
                public void run() {
                    scroll.scrollTo(0, bookmarksLbl.getTop());
                }
            });
        }
    }

    private GsTxtTextView addHeader(LinearLayout container, int textId) {
        GsTxtTextView lbl = new GsTxtTextView(this);
        lbl.setText(getString(textId));
        container.addView(lbl);
        return lbl;
    }

    private void addItem(LinearLayout container, final String sku, String title, boolean isOwned) {
        GsButton b = new GsButton(this);
        b.setText(isOwned ? title + " " + getString(R.string.DONATIONS_OWNED) : title);
        // Owned items stay visible but cannot be tapped again.
        b.setEnabled(!isOwned);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buy(sku);
            }
        });
        container.addView(b);
    }

    private void buy(String sku) {
        if (BillingStandIn.purchase(sku)) {
            applyPurchase(sku);
            // recreate rebuilds the page so the item just bought shows as owned and disabled.
            recreate();
            return;
        }
        // Any purchase that does not report success, for whatever reason, ends in this same
        // dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setTitle(getString(R.string.DONATIONS_UNAVAILABLE_TTL))
                .setMessage(getString(R.string.DONATIONS_UNAVAILABLE_MSG))
                .setPositiveButton("OK", null)
                .show();
    }
}
