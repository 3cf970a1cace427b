/*
 * Shows the offline map for one book of the game. When the base tile archive exists, it opens that
 * book's zipped tiles and builds an osmdroid map view fed only by a zip tile provider. It centres
 * and bounds the view from per-book tables and draws the saved waypoints as a red path; without
 * the archive it shows a text notice instead. The book number comes from the FORCE_MAP_FOR_BOOK
 * extra, or the current book when the extra is absent, and the per-book tables are indexed at
 * book−1. Menu choices either relaunch this activity for another book or open the map options, and
 * in both cases this screen is finished.
 */
package com.TeltaTo.GreyStarQuest.activities.maps;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import androidx.core.view.MenuItemCompat;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Maps.MapTileZipfileProvider;
import com.TeltaTo.GreyStarQuest.Classes.Maps.MyMapView;
import com.TeltaTo.GreyStarQuest.Classes.Maps.ZipfileTileSource;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

import java.io.File;

import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.TilesOverlay;

public class MapShowNew extends SimpleActionBarActivity
{
	PathOverlay drivingPath;

	/**
	 * Intent extra naming the book whose map to show. onOptionsItemSelected sets it when
	 * relaunching, and onCreate falls back to GreyStar.getCurrentBook() when it is missing.
	 */
	private final static String FORCE_MAP_FOR_BOOK = "FORCE_MAP_FOR_BOOK";
	/**
	 * Menu item ids matched in onOptionsItemSelected, mapping in order to books 1 to 4.
	 */
	private final static int MAP_BOOK_01 = 305;
	private final static int MAP_BOOK_02 = 306;
	private final static int MAP_BOOK_03 = 307;
	private final static int MAP_BOOK_04 = 308;
	
	// north, east, south, west
	BoundingBoxE6[] limiti = new BoundingBoxE6[]{
			new BoundingBoxE6(48.536806,14.026498,46.935361,10.851255),
			new BoundingBoxE6(48.536806,14.026498,46.935361,10.851255),
			new BoundingBoxE6(48.536806,14.026498,46.935361,10.851255),
			new BoundingBoxE6(48.536806,14.026498,46.935361,10.851255)};

	/**
	 * Initial map centres, one per book, indexed by book−1 in the same way as limiti. Both arrays
	 * need an entry for every book number that can reach onCreate, otherwise the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	GeoPoint[] puntiCentrali = new GeoPoint[]{
			new GeoPoint(47.736083,12.438876),
			new GeoPoint(47.736083,12.438876),
			new GeoPoint(47.736083,12.438876),
			new GeoPoint(47.736083,12.438876)};
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
    	selectResLayout = R.layout.p_mapshow;
    	selectResBackground = R.drawable.menu_bg;
    	showBookInSubTtl = true;
        super.onCreate(savedInstanceState);
		
    	// The map is built only when this archive is present in the maps folder; otherwise the
    	// else branch shows a text message.
    	if((new File(ZipfileTileSource.getMapsPathOnSystem(getApplicationContext()) + File.separator + "gsmaps_lite_09.zip")).exists())
		{
        	// Pads the book number and keeps its last two characters, so book 3 gives "003", then
        	// "03", then the prefix "map03". Book 12 would give "12".
        	String forcedMap = "00" + getIntent().getIntExtra(FORCE_MAP_FOR_BOOK, GreyStar.getCurrentBook());
        	String mapPrefix = "map" + forcedMap.substring(forcedMap.length()-2);
        	
			// The tile source is named prefix plus "1", for example "map031". It takes its min and
			// max zoom from ZipfileTileSource.getZoomLevel and uses 256-pixel .jpg tiles.
			final ZipfileTileSource tileSource = new ZipfileTileSource(mapPrefix + "1", null, ZipfileTileSource.getZoomLevel(getApplicationContext(), true), ZipfileTileSource.getZoomLevel(getApplicationContext(), false), 256, ".jpg");
			Logger.d("ZFTS min zoom: " + tileSource.getMinimumZoomLevel() + ", max zoom: " + tileSource.getMaximumZoomLevel());
			
	    	// A negative result means an archive failed to open. Codes -1 to -5 each name a map
	    	// level in the message, and any other negative value leaves the message empty.
	    	int zipErrors = tileSource.prepareZipFiles(getApplicationContext());
	    	if(zipErrors < 0)
	    	{
	    		String errorMessage = "";
	    		if(zipErrors == -1)
	    			errorMessage = getResources().getString(R.string.MAP_ERROR_OPENING_ZIPFILE_MSG).replace("$MAP_LEVEL$", "<b>" + getResources().getString(R.string.MAP_OPTIONS_LVL_00)+ "</b>");
	    		else if(zipErrors == -2)
	    			errorMessage = getResources().getString(R.string.MAP_ERROR_OPENING_ZIPFILE_MSG).replace("$MAP_LEVEL$", "<b>" + getResources().getString(R.string.MAP_OPTIONS_LVL_01)+ "</b>");
	    		else if(zipErrors == -3)
	    			errorMessage = getResources().getString(R.string.MAP_ERROR_OPENING_ZIPFILE_MSG).replace("$MAP_LEVEL$", "<b>" + getResources().getString(R.string.MAP_OPTIONS_LVL_02)+ "</b>");
	    		else if(zipErrors == -4)
	    			errorMessage = getResources().getString(R.string.MAP_ERROR_OPENING_ZIPFILE_MSG).replace("$MAP_LEVEL$", "<b>" + getResources().getString(R.string.MAP_OPTIONS_LVL_03)+ "</b>");
	    		else if(zipErrors == -5)
	    			errorMessage = getResources().getString(R.string.MAP_ERROR_OPENING_ZIPFILE_MSG).replace("$MAP_LEVEL$", "<b>" + getResources().getString(R.string.MAP_OPTIONS_LVL_M1)+ "</b>");
	    		
	    		// The dialog only informs the player; building the map carries on after it
	    		// whatever the code was.
	    		new AlertDialog.Builder(this)
	    		.setIcon(R.drawable.icon)
				.setTitle(R.string.MAP_ERROR_OPENING_ZIPFILE_TTL)
				.setMessage(Html.fromHtml(errorMessage))
	    		.setCancelable(true)
				.setPositiveButton("OK", null)
				.show();
	    	}
	    			
			// The zip provider is the only tile module, so tiles are read only from the archives.
			MapTileModuleProviderBase [] tileProviders = new MapTileModuleProviderBase[]{new MapTileZipfileProvider(tileSource,0)};
				    

			MyMapView mapView = new MyMapView(this, 256);
			SimpleRegisterReceiver simpleReceiver = new SimpleRegisterReceiver(this);
			MapTileProviderArray tileProviderArray = new MapTileProviderArray(tileSource, simpleReceiver, tileProviders);
			// Lets the view redraw when a requested tile finishes loading.
			tileProviderArray.setTileRequestCompleteHandler(mapView.getTileRequestCompleteHandler());
		    
			TilesOverlay tilesOverlay = new TilesOverlay(tileProviderArray, getApplicationContext());
			tilesOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
	
			// add overlays and other stuff
			mapView.getOverlayManager().add(tilesOverlay);
			// Stops the view from fetching tiles over the network. The zoom limits are read the
			// same way as the tile source's own limits.
			mapView.setUseDataConnection(false);
			mapView.setMinZoomLevel(ZipfileTileSource.getZoomLevel(getApplicationContext(), true));
			mapView.setMaxZoomLevel(ZipfileTileSource.getZoomLevel(getApplicationContext(), false));
			mapView.setBuiltInZoomControls(true);
			mapView.setMultiTouchControls(true);
			mapView.getController().setZoom(9);
			// Centre and scroll limit both index the per-book arrays with book−1, so book 1 uses
			// entry 0.
			mapView.getController().setCenter(puntiCentrali[getIntent().getIntExtra(FORCE_MAP_FOR_BOOK, GreyStar.getCurrentBook())-1]);
			mapView.setScrollableAreaLimit(limiti[getIntent().getIntExtra(FORCE_MAP_FOR_BOOK, GreyStar.getCurrentBook())-1]);
			((RelativeLayout)findViewById(R.id.mainMapLay)).addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			PathOverlay mPathOverlay = new PathOverlay(0, getApplicationContext());

	        Paint pPaint = new Paint();
	        pPaint.setColor(Color.RED);
	        pPaint.setStrokeWidth(5);
	        pPaint.setStyle(Style.STROKE);
	        mPathOverlay.setPaint(pPaint);
			String[] waypoints = GreyStar.getWaypoints().split(";");
			for(String waypoint:waypoints)
				if(!waypoint.equalsIgnoreCase(""))
				{
					String[] latLon = waypoint.split(",");
					// Each waypoint is "lat,lon" in degrees and is converted to integer
					// microdegrees for addPoint: 47.736083 becomes 47736083. Empty pieces, such as
					// one before a leading ";", are skipped.
					mPathOverlay.addPoint((int)(Double.parseDouble(latLon[0])*1e6), (int)(Double.parseDouble(latLon[1])*1e6));
				}

	        mapView.getOverlayManager().add(mPathOverlay);
	        // Requests a redraw so the newly added path gets drawn.
	        mapView.invalidate();
		}
    	else
    	{
    		
    		GsTxtTextView noZipMSG = new GsTxtTextView(this);
    		noZipMSG.setGravity(Gravity.CENTER);
    		noZipMSG.setText(R.string.MAP_OPTIONS_NO_ZIPFILE_YET);
    		noZipMSG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			((RelativeLayout)findViewById(R.id.mainMapLay)).addView(noZipMSG, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	}
    }

	/* ****************************** OPTIONS MENU ****************************** */
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Action-bar item that opens the map options. It is added without an id.
		MenuItem mapOptionsItem = menu.add(R.string.MAP_OPTIONS_TITLE);
		mapOptionsItem.setIcon(R.drawable.gsab_icon_sextant);
		MenuItemCompat.setShowAsAction(mapOptionsItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		mapOptionsItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				startActivity(new Intent(MapShowNew.this, MapsOptions.class));
        		finish();
				
				// Returning false lets the click continue on to onOptionsItemSelected. There the
				// item's id matches no book id, so no relaunch happens.
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only a book item sets the extra. For any other item getIntExtra returns the -1 default
		// and the activity is not relaunched.
		Intent mapIntent = new Intent(this, MapShowNew.class);
		if(item.getItemId() == MAP_BOOK_01)
			mapIntent.putExtra(FORCE_MAP_FOR_BOOK, 1);
		if(item.getItemId() == MAP_BOOK_02)
			mapIntent.putExtra(FORCE_MAP_FOR_BOOK, 2);
		if(item.getItemId() == MAP_BOOK_03)
			mapIntent.putExtra(FORCE_MAP_FOR_BOOK, 3);
		if(item.getItemId() == MAP_BOOK_04)
			mapIntent.putExtra(FORCE_MAP_FOR_BOOK, 4);
			
		if(mapIntent.getIntExtra(FORCE_MAP_FOR_BOOK, -1) != -1)
		{
			startActivity(mapIntent);
			// Finishing leaves only the newly started map screen open.
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}

}
