/*
 * Opens whichever map tile zip archives are present in the maps folder and serves osmdroid tiles
 * from them. prepareZipFiles must run first: until it does, every zip field is null, so every
 * lookup misses and returns the transparent placeholder. getTileRelativeFilenameString turns a
 * tile into a "zoom/x/y" entry path with the row flipped. getDrawable(String) then searches the
 * open archives in a fixed order for that entry. getZoomLevel checks the same files to report the
 * zoom levels 8 to 12 that the archives cover.
 */
package com.TeltaTo.GreyStarQuest.Classes.Maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.ExpirableBitmapDrawable;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

public class ZipfileTileSource extends BitmapTileSourceBase{

	private final int mOrdinal;
	private final String mName;
	private final int mMinimumZoomLevel;
	private final int mMaximumZoomLevel;
	private final int mTileSizePixels;
	private final String mImageFilenameEnding;
	private final ResourceProxy.string mResourceId;
	/**
	 * Static counter shared by all instances: the first instance built gets ordinal 0, the next
	 * gets 1, and so on.
	 */
	private static int globalOrdinal = 0;
	/**
	 * Each field stays null until prepareZipFiles finds and opens the matching archive.
	 */
	private ZipFile zf00 = null;
	private ZipFile zf01 = null;
	private ZipFile zf02 = null;
	private ZipFile zf03 = null;
	private ZipFile zfM1 = null;
	public static final String ZIPFILE_NAME_LVLM1 = "gsmaps_lite_08.zip";
	public static final String ZIPFILE_NAME_LVL00 = "gsmaps_lite_09.zip";
	public static final String ZIPFILE_NAME_LVL01 = "gsmaps_lite_10.zip";
	public static final String ZIPFILE_NAME_LVL02 = "gsmaps_lite_11.zip";
	public static final String ZIPFILE_NAME_LVL03 = "gsmaps_lite_12.zip";
	/**
	 * When true, row numbers in entry paths are counted from the bottom of the map rather than the
	 * top.
	 */
	private static final boolean IS_SOURCE_TMS = true;

	public ZipfileTileSource(final String aName, final ResourceProxy.string aResourceId,
			final int aZoomMinLevel, final int aZoomMaxLevel, final int aTileSizePixels,
			final String aImageFilenameEnding) {
		super(aName, aResourceId, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding);
		mOrdinal = globalOrdinal++;
		mName = aName;
		mMinimumZoomLevel = aZoomMinLevel;
		mMaximumZoomLevel = aZoomMaxLevel;
		mImageFilenameEnding = aImageFilenameEnding;
		mTileSizePixels = aTileSizePixels;
		mResourceId = aResourceId;
	}

	/**
	 * Returns 0 on success, or the code of the last archive that failed to open, checked in the
	 * order 00, 01, 02, 03, M1. For example, failures on 01 and 03 return -4. A missing archive is
	 * not an error; its field simply stays null.
	 */
	public int prepareZipFiles(Context ctx) {
		int errors = 0;
		try {
			if (new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL00).exists()) {
				zf00 = new ZipFile(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL00);
			}
		} catch (IOException e) {
			Logger.exc(e);
			errors = -1;
		}
		try {
			if (new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL01).exists()) {
				zf01 = new ZipFile(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL01);
			}
		} catch (IOException e) {
			Logger.exc(e);
			errors = -2;
		}
		try {
			if (new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL02).exists()) {
				zf02 = new ZipFile(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL02);
			}
		} catch (IOException e) {
			Logger.exc(e);
			errors = -3;
		}
		try {
			if (new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL03).exists()) {
				zf03 = new ZipFile(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL03);
			}
		} catch (IOException e) {
			Logger.exc(e);
			errors = -4;
		}
		try {
			if (new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVLM1).exists()) {
				zfM1 = new ZipFile(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVLM1);
			}
		} catch (IOException e) {
			Logger.exc(e);
			errors = -5;
		}
		return errors;
	}

	@Override
	public int ordinal() {
		return mOrdinal;
	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public String pathBase() {
		// The name is also used as the tile path base.
		return mName;
	}

	@Override
	public String imageFilenameEnding() {
		return mImageFilenameEnding;
	}

	@Override
	public int getMinimumZoomLevel() {
		return mMinimumZoomLevel;
	}

	@Override
	public int getMaximumZoomLevel() {
		return mMaximumZoomLevel;
	}

	@Override
	public int getTileSizePixels() {
		return mTileSizePixels;
	}

	@Override
	public String localizedName(final ResourceProxy pResourceProxy) {
		return pResourceProxy.getString(mResourceId);
	}

	@Override
	public Drawable getDrawable(String aFilePath) {
		Bitmap currentBitmap = null;
		InputStream tileStream = null;
		try {
			// Archives are tried in the order 00, 01, 02, 03, M1, and the first one holding the
			// entry wins. Any exception is logged and treated as a miss.
			if (zf00 != null && zf00.getEntry(aFilePath) != null) {
				Logger.v("Tile " + aFilePath + " was found inside ZipFile ZF00!");
				currentBitmap = BitmapFactory.decodeStream(tileStream = zf00.getInputStream(zf00.getEntry(aFilePath)));
			} else if (zf01 != null && zf01.getEntry(aFilePath) != null) {
				Logger.v("Tile " + aFilePath + " was found inside ZipFile ZF01!");
				currentBitmap = BitmapFactory.decodeStream(tileStream = zf01.getInputStream(zf01.getEntry(aFilePath)));
			} else if (zf02 != null && zf02.getEntry(aFilePath) != null){
				Logger.v("Tile " + aFilePath + " was found inside ZipFile ZF02!");
				currentBitmap = BitmapFactory.decodeStream(tileStream = zf02.getInputStream(zf02.getEntry(aFilePath)));
			} else if (zf03 != null && zf03.getEntry(aFilePath) != null){
				Logger.v("Tile " + aFilePath + " was found inside ZipFile ZF03!");
				currentBitmap = BitmapFactory.decodeStream(tileStream = zf03.getInputStream(zf03.getEntry(aFilePath)));
			} else if (zfM1 != null && zfM1.getEntry(aFilePath) != null){
				Logger.v("Tile " + aFilePath + " was found inside ZipFile ZFM1!");
				currentBitmap = BitmapFactory.decodeStream(tileStream = zfM1.getInputStream(zfM1.getEntry(aFilePath)));
			} else {
				Logger.w("Cannot find " + aFilePath + " inside any ZipFile!");
			}
		}
		catch (Exception e) {
			Logger.exc(e);
		}
		finally {
			// The stream is closed whether or not decoding succeeded; a failure to close is only
			// logged.
			if (tileStream != null)
				try { tileStream.close(); } catch (IOException e) { Logger.exc(e); }
		}

		if(currentBitmap != null)
			return new ExpirableBitmapDrawable(currentBitmap);
		else{
			// fully transparent white placeholder tile
			ColorDrawable currentDrawable = new ColorDrawable(0x00FFFFFF);
			// The placeholder is 256 pixels square, whatever mTileSizePixels is.
			currentDrawable.setBounds(0, 0, 256, 256);
			return currentDrawable;
		}
	}

	@Override
	public String getTileRelativeFilenameString(final MapTile tile) {
		final StringBuilder sb = new StringBuilder();
		sb.append(tile.getZoomLevel());
		sb.append('/');
		sb.append(tile.getX());
		sb.append('/');
		// For example, at zoom 9 there are 2^9 = 512 rows, so y=100 becomes 512-100-1 = 411,
		// giving "9/x/411" plus the ending.
		if(IS_SOURCE_TMS) {
			// TMS numbers rows from the bottom
			sb.append((int) (Math.pow(2, tile.getZoomLevel()) - tile.getY() - 1));
		}
		else {
			sb.append(tile.getY());
		}
		sb.append(imageFilenameEnding());
		return sb.toString();
	}

	@Override
	public Drawable getDrawable(final InputStream aFileInputStream)
			throws BitmapTileSourceBase.LowMemoryException {
		Logger.e("This procedure (public Drawable getDrawable(final InputStream aFileInputStream)) SHOULD NOT be called");
		try {
			final Bitmap bitmap = BitmapFactory.decodeStream(aFileInputStream);
			if(bitmap != null)
				return new ExpirableBitmapDrawable(bitmap);
			else
				return null;
		} catch (final OutOfMemoryError e) {
			// On out-of-memory, a garbage collection is requested and the error is wrapped so the
			// caller sees LowMemoryException.
			System.gc();
			throw new BitmapTileSourceBase.LowMemoryException(e);
		}
	}

	/**
	 * The internal choice uses the app's private files directory. Otherwise the path is built
	 * under the external storage root from the package name.
	 */
	public static String getMapsPathOnSystem(Context ctx){
		// maps stored in internal memory
		if(GreyStar.getMapsFilesLocation() == GreyStar.MAPS_FILES_LOCATION_INTERNAL){
			return ctx.getFilesDir().getAbsolutePath();
		}else{
			File sdCard = Environment.getExternalStorageDirectory();
			File mapsDir = new File(sdCard.getAbsolutePath() + "/Android/data/" + ctx.getPackageName() + "/files/maps");
			return mapsDir.getAbsolutePath();
		}
	}

	/**
	 * Without archive 00 both results are -1. With it, the minimum is 8 if archive M1 exists, else
	 * 9. The maximum climbs only through a contiguous run of archives: with 01 and 03 present but
	 * 02 missing, it stops at 10.
	 */
	public static int getZoomLevel(Context ctx, boolean minimum){
		int min = -1;
		int max = 9;
		if(new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL00).exists()){
			if(new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVLM1).exists()){
				min = 8;
			}else{
				min = 9;
			}
			if(new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL01).exists()){
				max = 10;
				if(new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL02).exists()){
					max = 11;
					if(new File(getMapsPathOnSystem(ctx) + File.separator + ZIPFILE_NAME_LVL03).exists()){
						max = 12;
					}
				}
			}
		}else{
			max = -1;
		}
		return minimum ? min : max;
	}
}
