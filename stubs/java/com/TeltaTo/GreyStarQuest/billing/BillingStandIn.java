/*
 * Keeps a static set of owned SKUs; purchase only reports whether an SKU was already set owned.
 */
package com.TeltaTo.GreyStarQuest.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid: no
 * item is owned and no purchase goes through, until a test's own call to setOwned() records an
 * item as bought.
 */
public final class BillingStandIn {

    private static final Set<String> owned = new LinkedHashSet<>();

    private BillingStandIn() {
    }

    /** The items the store reports as bought by this user. */
    public static synchronized List<String> ownedItems() {
        return new ArrayList<>(owned);
    }

    /** Asks the store to buy the item; true only if the store reports it as paid. */
    public static synchronized boolean purchase(String sku) {
        return owned.contains(sku);
    }

    /** For tests only: the store reports the item as bought. */
    public static synchronized void setOwned(String sku, boolean isOwned) {
        if (isOwned)
            owned.add(sku);
        else
            owned.remove(sku);
    }
}
