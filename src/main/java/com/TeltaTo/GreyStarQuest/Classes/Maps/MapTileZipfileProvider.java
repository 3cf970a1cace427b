/*
 * An osmdroid tile-provider module that loads map tiles from whatever ITileSource it currently
 * holds, without using the network. The osmdroid base class queues tile requests and runs the
 * Runnable from getTileLoader on worker threads. Each TileLoader resolves a tile by asking the
 * current source for the drawable at the tile's relative filename. The source can be swapped with
 * setTileSource, and the zoom limits follow the source, with fixed defaults while it is null.
 */
package com.TeltaTo.GreyStarQuest.Classes.Maps;

import android.graphics.drawable.Drawable;

import com.TeltaTo.GreyStarQuest.Classes.Logger;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileRequestState;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public class MapTileZipfileProvider extends MapTileModuleProviderBase {

    /**
     * Loads the requested tile from the current tile source.
     */
    private class TileLoader extends MapTileModuleProviderBase.TileLoader {
        @Override
        public Drawable loadTile(MapTileRequestState pState) throws MapTileModuleProviderBase.CantContinueException {
            Drawable ret = null;

            // With no source set, it returns null, so this module supplies no drawable for the
            // tile.
            if (MapTileZipfileProvider.this.mTileSource == null)
                return null;

            final MapTile tile = pState.getMapTile();
            try {
                ret = MapTileZipfileProvider.this.mTileSource
                        .getDrawable(mTileSource.getTileRelativeFilenameString(tile));
            } catch (final BitmapTileSourceBase.LowMemoryException e) {
                Logger.exc(e);
                throw new MapTileModuleProviderBase.CantContinueException(e);
            }
            return ret;
        }
    }
    private ITileSource mTileSource;

    private final long mMaximumCachedFileAge;

    public MapTileZipfileProvider(final ITileSource pTileSource, final long pMaximumCachedFileAge) {
        // The base constructor takes the thread-pool size (8) and the maximum number of pending
        // tile requests (40).
        super(8, 40);
        mTileSource = pTileSource;
        mMaximumCachedFileAge = pMaximumCachedFileAge;
    }
    @Override
    protected Runnable getTileLoader() {
        return new TileLoader();
    }

    @Override
    public int getMinimumZoomLevel() {
        // Falls back to 0 and 22 as zoom bounds while no source is set.
        return (mTileSource != null ? mTileSource.getMinimumZoomLevel() : 0);
    }

    @Override
    public int getMaximumZoomLevel() {
        return (mTileSource != null ? mTileSource.getMaximumZoomLevel() : 22);
    }

    @Override
    public void setTileSource(final ITileSource tileSource) {
        // The loader reads mTileSource on every request, so tiles loaded after this call come from
        // the new source.
        mTileSource = tileSource;
    }

    @Override
    public boolean getUsesDataConnection() {
        // Returning false lets the tile framework use this provider even when there is no data
        // connection.
        return false;
    }

    @Override
    protected String getName() {
        return "Zipfile Cache Provider";
    }

    @Override
    protected String getThreadGroupName() {
        return "filesystem";
    }
}
