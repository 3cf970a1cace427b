/*
 * Map view subclass that passes the chosen tile size in pixels straight to osmdroid's MapView and
 * adds no behaviour of its own.
 */
package com.TeltaTo.GreyStarQuest.Classes.Maps;

import android.content.Context;

import org.osmdroid.views.MapView;

/** The map view of the map screen; the offline tiles come from the overlays that MapShowNew adds. */
public class MyMapView extends MapView {

    public MyMapView(Context ctx, int tileSizePixels) {
        super(ctx, tileSizePixels);
    }
}
