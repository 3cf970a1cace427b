/*
 * Base activity for a gamebook page: it builds the frame shared by each page subclass around a
 * layout the subclass picks, and it moves the player from section to section. The frame is a
 * status strip with combat skill, endurance and willpower, an action-bar menu and, on death,
 * restart and bookmark buttons. onCreate loads the layout, adds the status strip, applies the
 * colour scheme and stores the level from the intent in GreyStar. At four fixed book/level pairs
 * it also carries flags and inventory into the next book. Navigation goes through handleTheClicks,
 * which finishes this page and starts the activity GsClassesRetriever picks for the target
 * section. Game state sits in the static GreyStar store, and snackbar messages pass through a FIFO
 * queue so only its head is visible at a time.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Flag;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Waypoint;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.Retrievers.GsClassesRetriever;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsChapNumTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsRadioButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsStatsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.debugging.AddObjectWindow;
import com.TeltaTo.GreyStarQuest.activities.debugging.CheckFlags;
import com.TeltaTo.GreyStarQuest.activities.debugging.ModifyGsPowers;
import com.TeltaTo.GreyStarQuest.activities.maps.MapShowNew;
import com.TeltaTo.GreyStarQuest.activities.menus.Donations;
import com.google.android.material.snackbar.Snackbar;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SimplePage extends AppCompatActivity {

	public static final int DEBUG_MENU_ID						= 0x1001;
	/**
	 * Ids of the top-level action-bar items that onCreateOptionsMenu creates and
	 * onOptionsItemSelected matches; AB_CHANGE_FONT is also the group id of the font submenu's
	 * entries.
	 */
	public static final int AB_NEW_GAME_ID						= 0x0033;
	public static final int AB_VIEW_ACIONCHART_ID				= 0x0035;
	public static final int AB_SWITCH_MAP_ID					= 0x0037;
	public static final int AB_SEND_DONATION_ID					= 0x0039;
	public static final int AB_SEND_BUG_REPORT					= 0x0041;
	public static final int AB_CHANGE_FONT						= 0x0043;

	/**
	 * Id of the bookmarks submenu, also used as the group id of its slot entries. Each slot's ids
	 * put the slot number in the second-to-last hex digit and the operation in the last, so 0x0232
	 * is save for slot 3. onCreateOptionsMenu adds only one of the three ids per slot.
	 */
	public static final int BOOKMARK_MENU_ID					= 0x0199;		//	xxx01 -> Lock/Free
																				//	xxx10 -> Save
																				//	xxx11 -> Load

	public static final int BOOKMARK_01_LOCKED					= 0x0211;
	public static final int BOOKMARK_01_SAVE					= 0x0212;
	public static final int BOOKMARK_01_LOAD					= 0x0213;

	public static final int BOOKMARK_02_LOCKED					= 0x0221;
	public static final int BOOKMARK_02_SAVE					= 0x0222;
	public static final int BOOKMARK_02_LOAD					= 0x0223;

	public static final int BOOKMARK_03_LOCKED					= 0x0231;
	public static final int BOOKMARK_03_SAVE					= 0x0232;
	public static final int BOOKMARK_03_LOAD					= 0x0233;
	
	public static final int BOOKMARK_04_LOCKED					= 0x0241;
	public static final int BOOKMARK_04_SAVE					= 0x0242;
	public static final int BOOKMARK_04_LOAD					= 0x0243;
	
	
	/**
	 * Font submenu entries: increase and decrease step the text size reference by 2 within -8..16.
	 * The style entries sit under AB_CHANGE_FONT_STYLE, and each one sets a single named text
	 * style.
	 */
	public static final int AB_CHANGE_FONT_INCREASE				= 0x0431;
	public static final int AB_CHANGE_FONT_DECREASE				= 0x0432;
	public static final int AB_CHANGE_FONT_STYLE				= 0x0433;

	public static final int AB_CHANGE_FONT_STYLE01				= 0x4331;
	public static final int AB_CHANGE_FONT_STYLE02				= 0x4332;
	public static final int AB_CHANGE_FONT_STYLE03				= 0x4333;
	public static final int AB_CHANGE_FONT_STYLE04				= 0x4334;
	
	
	/**
	 * Debug action ids, acted on in onOptionsItemSelected when a selected menu item carries one of
	 * them.
	 */
	public static final int LW_DEBUG_FULL_LOG					= 0x099;
	public static final int LW_DEBUG_ADD_GOLD					= 0x0101;
	public static final int LW_DEBUG_ADD_OBJECT					= 0x0103;
	public static final int LW_DEBUG_MODIFY_DEATH_STATUS		= 0x0107;
	public static final int LW_DEBUG_JUMP_TO_SECTION			= 0x0105;				
	public static final int LW_DEBUG_ADD_WILLPOWER_POINTS		= 0x0110;
	public static final int LW_DEBUG_ADD_ENDURANCE_POINTS		= 0x0109;
	public static final int LW_DEBUG_SHOW_BACKPACK				= 0x0111;
	public static final int LW_DEBUG_LOSE_BACKPACK				= 0x0113;
	public static final int LW_DEBUG_CHECK_FLAGS				= 0x0115;
	public static final int LW_DEBUG_MODIFY_DISCIPLINES			= 0x0117;		
	public static final int LW_DEBUG_AUTO_SCROLL_CRASHES		= 0x0119;
	public static final int LW_DEBUG_AUTO_PLAY_CRASHES			= 0x0121;
	public static final int LW_DEBUG_LOSE_EVERYTHING			= 0x0125;
	public static final int LW_DEBUG_JUMP_TO_PREVIOUS_SECTION	= 0x0127;
	public static final int LW_DEBUG_REMOVE_DATABASES			= 0x0133;


	/**
	 * Random source for auto-play, which uses it to pick one of mainBtns to click.
	 */
	protected Random rnds;

	/**
	 * Shared database handle from GsDataBase.getInstance, used to look up sections, flags and
	 * waypoints.
	 */
	protected GsDataBase mainDB;

	/**
	 * Section number this page shows, read from the LIVELLO_RAGGIUNTO extra; it is -99 when the
	 * extra is absent.
	 */
	public int level;

	/**
	 * Intent extra keys that handleTheClicks sets on the next page's intent while auto-scroll or
	 * auto-play is active.
	 */
	protected static final String AUTO_SCROLLING = "AUTO_SCROLLING";
	protected static final String AUTO_PLAYING 	 = "AUTO_PLAYING";

	/**
	 * Runs the delayed auto-scroll and auto-play steps. Its callbacks are dropped in onDestroy and
	 * whenever the debug Prvs/Next buttons are pressed.
	 */
	Handler autoScroller = new Handler();
	/**
	 * While true, handleTheClicks strips backpack, weapons and special objects before each jump
	 * and tags the next intent with AUTO_SCROLLING.
	 */
	boolean isAutoScrolling = false;

	/**
	 * Choice buttons registered for this page. handleDeathEvent disables them all, and auto-play
	 * clicks one of them at random.
	 */
	protected ArrayList<Button> mainBtns = new ArrayList<>();

	boolean isAutoPlaying = false;

	/**
	 * Layout resource for setContentView in onCreate. A subclass must set it before calling
	 * super.onCreate, because -1 is not a valid resource.
	 */
	protected int selectResLayout = -1;

	/**
	 * Pending snackbar messages, each paired with its Snackbar duration. Index 0 is the one on
	 * screen, or the next one to show.
	 */
	List<Map.Entry<String, Integer>> notificationsQueue = new ArrayList<>();

	/**
	 * Losses meant for the next page. Each is put into the next intent by handleTheClicks only
	 * when nonzero, so a zero leaves that extra absent.
	 */
	protected int enqueueWillpowerLost = 0;
	protected int enqueueEnduranceLost= 0;
	protected int enqueueObjectLost = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.v("Starting " + this.getClass().getSimpleName() + " Activity.");
	    // GreyStar is initialised before super.onCreate, so its state is ready for everything that
	    // follows, including the level and death checks.
	    GreyStar.init(getApplicationContext());

		super.onCreate(savedInstanceState);

		mainDB = GsDataBase.getInstance(getApplicationContext());

		rnds = new Random();
		
		//	Expected Layout is the derived class' one.
		setContentView(selectResLayout);
		
		// The status strip is inflated without a parent and added to the page root. The root must
		// be a RelativeLayout with id theMainParentLay, since getParentView's result is cast to
		// that type.
		@SuppressLint("InflateParams") RelativeLayout toLoad = (RelativeLayout) getLayoutInflater().inflate(R.layout.ui_cs_ep, null);
		
		((RelativeLayout) this.getParentView()).addView(toLoad);

		// Runs after setContentView, because setAppearance reaches the root through findViewById.
		setAppearance();
				
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The subtitle is the current book's name, found by using the book number as an index into
		// books_names, so that number must be within the array.
		getSupportActionBar().setSubtitle( getResources().getStringArray(R.array.books_names)[GreyStar.getCurrentBook()] );

		if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")){
			// Three colour stops with equal first and last colours give a top-to-bottom gradient
			// that returns to its starting shade; only the default scheme gets it.
			int[] colorArr = new int[] {
					Color.parseColor("#485563"),
					Color.parseColor("#29323c"),
					Color.parseColor("#485563")
			};
			GradientDrawable myDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					colorArr
			);
			getSupportActionBar().setBackgroundDrawable(myDrawable);

		}

		// OK on this dialog closes the page. show() does not block, so the rest of onCreate still
		// runs while the dialog is up.
		if ( GreyStar.isNewDBAvailable() ){
			new AlertDialog.Builder(this)
	    	.setIcon(R.drawable.icon)
	    	.setTitle(R.string.NEW_DB_AVAILABLE_TTL)
	    	.setMessage(R.string.NEW_DB_AVAILABLE_MSG)
	    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SimplePage.this.finish();
				}

			}).show();
		}
		
		// -99 marks a page opened without a level extra; that value is still handed to GreyStar
		// below.
		level = getIntent().getIntExtra("LIVELLO_RAGGIUNTO", -99);

		GreyStar.setCurrentLevel(level);
		
		// Reconciled after the level changes, so the waypoint lookup and book-end checks below see
		// the new level.
		GreyStar.reconciliate();

		getIntent().getBooleanExtra(AUTO_PLAYING, false);
		
		getIntent().getBooleanExtra(AUTO_SCROLLING, false);
		
		// Either answer resets the book-starts counter; only the positive answer also opens
		// Donations.
		if( GreyStar.shouldShowDonationRequest() ){
			new AlertDialog.Builder(this)
	    	.setIcon(R.drawable.icon)
	    	.setTitle(R.string.DONATION_ASK_TTL)
	    	.setMessage(R.string.DONATION_ASK_MSG)
	    	.setCancelable(false)
	    	.setPositiveButton(R.string.DONATION_YES_PLEASE, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					GreyStar.resetBookStartsCounter();
					startActivity(new Intent(getApplicationContext(), Donations.class));
				}
			}).setNegativeButton(R.string.DONATION_NO_THANKS, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					GreyStar.resetBookStartsCounter();
				}
			}).show();
		}

		// A dead player gets no waypoints for this level and no carry-over into the next book.
		if(!GreyStar.isDead()){
			if(mainDB != null){
				for (DB_Waypoint wp_coords : mainDB.extractWaypoints(level)) {
					GreyStar.addWayPoint(wp_coords.getLat(), wp_coords.getLon());
				}
			}

			// At exactly these four book/level pairs, the flags of all books up to the current one
			// are saved for this book and the inventory is saved for the next book. The next book
			// is then set as the highest played. For example, book 2 at level 310 sets the max
			// played book to 3.
			if(  (
					GreyStar.getCurrentBook() == 1	&&
					GreyStar.getCurrentLevel() == 350
				) ||
				(
					GreyStar.getCurrentBook() == 2	&&
					GreyStar.getCurrentLevel() == 310
				) ||			
				(
					GreyStar.getCurrentBook() == 3	&&
					GreyStar.getCurrentLevel() == 350
				) ||
				(
					GreyStar.getCurrentBook() == 4	&&
					GreyStar.getCurrentLevel() == 360
				)
			)	{
				for (DB_Flag flag : this.mainDB.extractFlagsUpToBook(GreyStar.getCurrentBook())) {
					GreyStar.saveFlagForThisBook(flag.getName());
	            }
				
				// reconciliate runs between the steps, so each later GreyStar call sees the result
				// of the earlier ones.
				GreyStar.reconciliate();
				GreyStar.saveInventoryForNextBook();
				GreyStar.setMaxPlayedBook(GreyStar.getCurrentBook() + 1);
				GreyStar.reconciliate();
			}
		}

	    // Tapping any of the three status labels opens a non-cancelable dialog with the matching
	    // description text from GreyStar.
	    toLoad.findViewById(R.id.twLblCs).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SimplePage.this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.COMBAT_SKILL)
				.setMessage(GreyStar.getAcCombatSkillDescr())
				.setCancelable(false)
				.setPositiveButton("OK", null).show();
			}
		});
	    
	    toLoad.findViewById(R.id.twLblEp).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SimplePage.this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.ENDURANCE_POINTS)
				.setMessage(GreyStar.getCurrentEnduranceDescr())
				.setCancelable(false)
				.setPositiveButton("OK", null).show();
			}
		});

	    toLoad.findViewById(R.id.twLblWp).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SimplePage.this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.WILLPOWER)
				.setMessage(GreyStar.getCurrentWillpowerDescr())
				.setCancelable(false)
				.setPositiveButton("OK", null).show();
			}
		});
	}

	@Override
	protected void onResume() {
		// Labels are refreshed on each resume, so stat changes made while the page was in the
		// background show up when it returns.
		super.onResume();

		updateStatusLabels();
		showPendingNotifications();
	}

	/**
	 * Queues a long snackbar from a string resource. Display starts at once only if the queue was
	 * empty before; otherwise the current head's dismissal chains to it. For example, three calls
	 * in a row show the first immediately and the others one after another.
	 */
	public void addPendingNotification(int strID){

		notificationsQueue.add(new AbstractMap.SimpleEntry<>(getResources().getString(strID), Snackbar.LENGTH_LONG));

		if( notificationsQueue.size() == 1 ){
			showPendingNotifications();
		}
	}

	/**
	 * Same as the resource variant, but takes literal text, which is rendered as HTML when shown.
	 */
	public void addPendingNotification(String strMsg) {
		notificationsQueue.add( new AbstractMap.SimpleEntry<>(strMsg, Snackbar.LENGTH_LONG));

		if( notificationsQueue.size() == 1 ){
			showPendingNotifications();
		}
	}

	/**
	 * Short-duration counterpart of addPendingNotification for a string resource, with the same
	 * queue-empty rule for starting display.
	 */
	public void addShortPendingNotification(int strID){

		notificationsQueue.add(new AbstractMap.SimpleEntry<>(getResources().getString(strID), Snackbar.LENGTH_SHORT));

		if( notificationsQueue.size() == 1 ){
			showPendingNotifications();
		}
	}

	/**
	 * Short-duration counterpart for literal text.
	 */
	public void addShortPendingNotification(String strMsg) {
		notificationsQueue.add( new AbstractMap.SimpleEntry<>(strMsg, Snackbar.LENGTH_SHORT));

		if( notificationsQueue.size() == 1 ){
			showPendingNotifications();
		}
	}

	/**
	 * Shows the head of the queue without removing it. Removal happens only in the dismissal
	 * callback, so the head stays queued until it is actually dismissed.
	 */
	protected void showPendingNotifications(){
		if( notificationsQueue.size() > 0 ) {

			String notText = notificationsQueue.get(0).getKey();

			// The snackbar is anchored on the page root and its text is parsed with Html.fromHtml,
			// so markup in queued messages is rendered.
			Snackbar snackBar = Snackbar.make(findViewById(R.id.theMainParentLay),
											  Html.fromHtml(notText),
											  notificationsQueue.get(0).getValue());

			snackBar.addCallback(new Snackbar.Callback(){
				@Override
				public void onDismissed(Snackbar snackbar, int event) {
					//	Move on to the next queued notification after a timeout, the action or a swipe.
					//	When another Snackbar took its place or the screen went away, the head stays
					//	queued and onResume shows it again.
					if(  event == Snackbar.Callback.DISMISS_EVENT_ACTION
					  || event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT
					  || event == Snackbar.Callback.DISMISS_EVENT_SWIPE
					) {
						// The size check guards the removal in case the queue is already empty
						// when the callback fires.
						if (notificationsQueue.size() > 0) {
							notificationsQueue.remove(0);
						}
						showPendingNotifications();
					}
				}
			});

			snackBar.show();
		}
	}

	/**
	 * Rewrites the three status labels from GreyStar, each as its abbreviation plus ': ' and the
	 * value; endurance is shown as current/max, for example ': 18/25'.
	 */
	protected void updateStatusLabels() {
		((TextView) findViewById(R.id.twLblCs)).setText( getResources().getString(R.string.ABBR_COMBAT_SKILL) 		+ ": " + GreyStar.getAcCombatSkill());
		((TextView) findViewById(R.id.twLblEp)).setText( getResources().getString(R.string.ABBR_ENDURANCE_POINTS) 	+ ": " +  GreyStar.getCurrentEndurance() 	+ "/" + GreyStar.getMaxEndurance());
		((TextView) findViewById(R.id.twLblWp)).setText( getResources().getString(R.string.ABBR_WILLPOWER) 			+ ": " +  GreyStar.getCurrentWillpower() );
	}

	/**
	 * Adds two debug buttons to the page root: the left-aligned one jumps to level - 1, the
	 * right-aligned one to level + 1. Each first cancels pending auto-scroll and auto-play steps
	 * and clears both modes.
	 */
	private void addNPButtons()
	{
		Button btnNext = new Button(this);
		btnNext.setId(R.id.dbgBtnPrvsSection);
		btnNext.setText("Prvs");
		btnNext.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				autoScroller.removeCallbacksAndMessages(null);
				isAutoScrolling = false;
				isAutoPlaying = false;
				
				if( mainDB != null ) {
					// Nothing happens when no section exists for the computed number, for example
					// before the first section.
					DB_NumberedSection nextSection = mainDB.extractNumberedSection(level -1);
					if(nextSection != null){
						handleTheClicks(nextSection);
					}
				}
			}
		});
		LayoutParams btnDirectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnDirectParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		((RelativeLayout) this.getParentView()).addView(btnNext, btnDirectParams);

		Button btnPrev = new Button(this);
		btnPrev.setId(R.id.dbgBtnNextSection);
		btnPrev.setText("Next");
		btnPrev.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v){
				autoScroller.removeCallbacksAndMessages(null);
				isAutoScrolling = false;
				isAutoPlaying = false;
				
				if( mainDB != null ) {
					DB_NumberedSection nextSection = mainDB.extractNumberedSection(level +1);
					if(nextSection != null){
						handleTheClicks(nextSection);
					}
				}
			}
		});
		LayoutParams btnNextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnNextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((RelativeLayout) this.getParentView()).addView(btnPrev,btnNextParams);
	}

	/******
	 * This function will convert byte array to image
	 */
	public static Bitmap convertByteArrayToBitmap(byte[] imageData) {
		// imageData must not be null, because its length is read; BitmapFactory returns null when
		// the bytes cannot be decoded.
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
	}

	/**
	 * Opens the page for a numbered section: the target activity class comes from
	 * GsClassesRetriever, and the section number travels as LIVELLO_RAGGIUNTO, so the next page's
	 * onCreate picks it up as its level.
	 */
	public void handleTheClicks(DB_NumberedSection section) {
		Class<?> toOpen = GsClassesRetriever.getNextSection(section);

		Intent intent = new Intent(this, toOpen);
		intent.putExtra("LIVELLO_RAGGIUNTO", section.getNumber());

		if(enqueueWillpowerLost!=0)
			intent.putExtra("LOSE_WILLPOWER_FROM_PREVIOUS_SECTION", enqueueWillpowerLost);

		if(enqueueEnduranceLost!=0)
			intent.putExtra("LOSE_ENDURANCE_FROM_PREVIOUS_SECTION", enqueueEnduranceLost);

		if(enqueueObjectLost!=0)
			intent.putExtra("LOSE_OBJECT_FROM_PREVIOUS_SECTION", enqueueObjectLost);

		// In auto-scroll mode the inventory is emptied before each jump, and the flag is passed on
		// with the intent.
		if(isAutoScrolling) {
			intent.putExtra(AUTO_SCROLLING, true);

			GreyStar.loseBackPack();
			GreyStar.loseAllWeapons();
			GreyStar.loseAllSpecialObjects();
		}

		if(isAutoPlaying) {
			intent.putExtra(AUTO_PLAYING, true);
		}

		// Reconciled after any inventory change and before the activity switch, so the next page
		// starts from the updated state.
		GreyStar.reconciliate();

    	// This page is finished before the next one starts, with the exit animation set between
    	// the two calls, so the back stack does not grow one entry per section.
    	SimplePage.this.finish();
    	overridePendingTransition(0, R.anim.shrink_to_middle);
    	SimplePage.this.startActivity(intent);
	}


	/**
	 * Same flow as the numbered-section overload, but the level is the link's destination rather
	 * than a section number.
	 */
	public void handleTheClicks(DB_NextSection section) {
		Class<?> toOpen = GsClassesRetriever.getNextSection(section);

		Intent intent = new Intent(this, toOpen);
		intent.putExtra("LIVELLO_RAGGIUNTO", section.getDestination());

		if(enqueueWillpowerLost!=0)
			intent.putExtra("LOSE_WILLPOWER_FROM_PREVIOUS_SECTION", enqueueWillpowerLost);

		if(enqueueEnduranceLost!=0)
			intent.putExtra("LOSE_ENDURANCE_FROM_PREVIOUS_SECTION", enqueueEnduranceLost);

		if(enqueueObjectLost!=0)
			intent.putExtra("LOSE_OBJECT_FROM_PREVIOUS_SECTION", enqueueObjectLost);

		if(isAutoScrolling) {
			intent.putExtra(AUTO_SCROLLING, true);

			GreyStar.loseBackPack();
			GreyStar.loseAllWeapons();
			GreyStar.loseAllSpecialObjects();
		}

		if(isAutoPlaying) {
			intent.putExtra(AUTO_PLAYING, true);
		}

		GreyStar.reconciliate();

		SimplePage.this.finish();
		overridePendingTransition(0, R.anim.shrink_to_middle);
		SimplePage.this.startActivity(intent);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending auto-scroll or auto-play steps are removed so they do not fire after the page is
		// gone.
		autoScroller.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStart() {
		super.onStart();

	    // GreyStar is re-initialised and death re-checked each time the page becomes visible, so a
	    // death recorded while away is shown on return.
	    GreyStar.init(getApplicationContext());

		handleDeathEvent();
	}

	/**
	 * When GreyStar reports death, hides the normal choices and disables each registered button,
	 * then fills deathBtnContainer with a restart button and one resume button per valid bookmark
	 * slot, 1 to 4.
	 */
	protected void handleDeathEvent() {
		if( GreyStar.isDead() ) {
			findViewById(R.id.btnContainer).setVisibility(View.GONE);

			for (Button b : mainBtns) {
				b.setEnabled(false);
			}

			// The container is emptied first, because onStart can run many times and would
			// otherwise stack duplicate buttons.
			if (((LinearLayout) findViewById(R.id.deathBtnContainer)).getChildCount() > 0) {
				((LinearLayout) findViewById(R.id.deathBtnContainer)).removeAllViews();
			}

			GsButton btn = new GsButton(this);
			btn.setText("Restart This Book");
			((LinearLayout) findViewById(R.id.deathBtnContainer)).addView(btn);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(SimplePage.this)
							.setTitle(R.string.MENU_CONFIRM_RESTART_GAME_AFTER_DEATH_TTL)
							.setMessage(R.string.MENU_CONFIRM_RESTART_GAME_AFTER_DEATH_MSG)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A confirmed restart sets the level to the story-so-far entry
									// and reconciles it before opening that section and finishing
									// this page.
									GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);
									GreyStar.reconciliate();

									Intent myIntent = new Intent(SimplePage.this, StorySoFarSection.class);
									startActivity(myIntent);
									finish();
								}
							})
							.setNegativeButton("Cancel", null).show();
				}
			});

			// A slot gets a resume button only when GreyStar reports its bookmark as valid, so a
			// player with no saved slots sees only the restart button.
			if (GreyStar.isBookmarkValid(1)) {
				GsButton bkBtn = new GsButton(this);
				bkBtn.setText("Resume from Bookmark 1");
				((LinearLayout) findViewById(R.id.deathBtnContainer)).addView(bkBtn);
				bkBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						restartFromBookmark(1);
					}
				});
			}

			if (GreyStar.isBookmarkValid(2)) {
				GsButton bkBtn = new GsButton(this);
				bkBtn.setText("Resume from Bookmark 2");
				((LinearLayout) findViewById(R.id.deathBtnContainer)).addView(bkBtn);
				bkBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						restartFromBookmark(2);
					}
				});
			}

			if (GreyStar.isBookmarkValid(3)) {
				GsButton bkBtn = new GsButton(this);
				bkBtn.setText("Resume from Bookmark 3");
				((LinearLayout) findViewById(R.id.deathBtnContainer)).addView(bkBtn);
				bkBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						restartFromBookmark(3);
					}
				});
			}

			if (GreyStar.isBookmarkValid(4)) {
				GsButton bkBtn = new GsButton(this);
				bkBtn.setText("Resume from Bookmark 4");
				((LinearLayout) findViewById(R.id.deathBtnContainer)).addView(bkBtn);
				bkBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						restartFromBookmark(4);
					}
				});
			}
		}
	}

	/**
	 * After confirmation, restores bookmark slot bkNum and then that slot's flags for the current
	 * book, both read after the restore. A second dialog then reopens the section for the restored
	 * level through handleTheClicks.
	 */
	protected void restartFromBookmark(final int bkNum){
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.BOOKMARK_SLOT_LOAD_THIS_TTL)
				.setMessage(R.string.BOOKMARK_SLOT_LOAD_THIS_MSG)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GreyStar.restoreBookmarkSlot( bkNum );

						if( mainDB != null ) {
							for ( DB_Flag flag : mainDB.extractFlags(GreyStar.getCurrentBook()) ) {
								GreyStar.restoreFlagForBookmark( bkNum, flag.getName() );
							}
						}

						new AlertDialog.Builder(SimplePage.this)
								.setIcon(R.drawable.icon)
								.setTitle(R.string.BOOKMARK_SLOT_LOADED_TTL)
								.setMessage(R.string.BOOKMARK_SLOT_LOADED_MSG)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(mainDB != null) {
											// The level is read after the restore, so the page
											// opened is the bookmarked section rather than this
											// one.
											final DB_NumberedSection nextSection = mainDB.extractNumberedSection( GreyStar.getCurrentLevel() );

											if(nextSection != null){
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														handleTheClicks(nextSection);
													}
												});
											}
										}
									}
								}).setCancelable(false).show();
					}
				}).setNegativeButton("Cancel", null).setCancelable(true).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Builds the action bar. The top-level items are positioned by
		// GreyStar.getActionBarOrdering for each key and shown as actions when room allows.
		MenuItem
		menuNewGame   = null,
		menuViewACStat= null,
		menuSwitchMap = null,
		menuSendDon   = null,
		menuSendBugR  = null;

		SubMenu
		menuChgFont   = null,
		subBookmarks = null;

		menuNewGame    = menu.add(Menu.NONE, AB_NEW_GAME_ID, 	     GreyStar.getActionBarOrdering("ACTION_BAR_NEW_GAME"),  	getResources().getString(R.string.ACTIONBAR_NEW_GAME));
        menuViewACStat = menu.add(Menu.NONE, AB_VIEW_ACIONCHART_ID,  GreyStar.getActionBarOrdering("ACTION_BAR_VIEW_STAT"),   	getResources().getString(R.string.ACTIONBAR_VIEW_CHAR_STATUS));
        menuSwitchMap  = menu.add(Menu.NONE, AB_SWITCH_MAP_ID,   	 GreyStar.getActionBarOrdering("ACTION_BAR_SWITCH_MAP"),    getResources().getString(R.string.ACTIONBAR_SWITCH_MAP));
        menuSendDon    = menu.add(Menu.NONE, AB_SEND_DONATION_ID,	 GreyStar.getActionBarOrdering("ACTION_BAR_SEND_DONATION"), getResources().getString(R.string.ACTIONBAR_SEND_DONATION));
        menuSendBugR   = menu.add(Menu.NONE, AB_SEND_BUG_REPORT,	 GreyStar.getActionBarOrdering("ACTION_BAR_SEND_BUG_REPORT"), 	getResources().getString(R.string.ACTIONBAR_BUG_REPORT));
		menuChgFont    =    menu.addSubMenu( Menu.NONE,		AB_CHANGE_FONT,	 GreyStar.getActionBarOrdering("ACTION_BAR_FONT_CHANGE"),			getResources().getString(R.string.ACTIONBAR_CHANGE_FONT));
		subBookmarks   =    menu.addSubMenu( Menu.NONE,		BOOKMARK_MENU_ID, GreyStar.getActionBarOrdering("ACTION_BAR_BOOKMARK_MENU"),	getResources().getString(R.string.ACTIONBAR_MAIN_BOOKMARKS));

        menuNewGame.setIcon(R.drawable.gsab_icon_restartbook);
        menuViewACStat.setIcon(R.drawable.gsab_icon_actionchart);
		menuSwitchMap.setIcon(R.drawable.gsab_icon_map);
		menuSendDon.setIcon(R.drawable.gsab_icon_donate);
        menuSendBugR.setIcon(R.drawable.gsab_icon_bugreport);
		menuChgFont.setIcon(R.drawable.gsab_icon_font);
		subBookmarks.setIcon(R.drawable.gsab_icon_bookmarks);

		menuNewGame.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuViewACStat.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuSwitchMap.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuSendDon.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuSendBugR.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuChgFont.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		subBookmarks.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// Font entries belong to the AB_CHANGE_FONT group, and styles sit in a nested submenu
		// under AB_CHANGE_FONT_STYLE.
		menuChgFont.add(AB_CHANGE_FONT, AB_CHANGE_FONT_INCREASE, 1, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_INCREASE));
		menuChgFont.add(AB_CHANGE_FONT, AB_CHANGE_FONT_DECREASE, 2, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_DECREASE));

		SubMenu style = menuChgFont.addSubMenu(AB_CHANGE_FONT, AB_CHANGE_FONT_STYLE, 3, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_STYLE));
		
		style.add(AB_CHANGE_FONT_STYLE, AB_CHANGE_FONT_STYLE01, 3, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_STYLE01));
		style.add(AB_CHANGE_FONT_STYLE, AB_CHANGE_FONT_STYLE02, 4, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_STYLE02));
		style.add(AB_CHANGE_FONT_STYLE, AB_CHANGE_FONT_STYLE03, 5, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_STYLE03));
		style.add(AB_CHANGE_FONT_STYLE, AB_CHANGE_FONT_STYLE04, 6, getResources().getString(R.string.ACTIONBAR_CHANGE_FONT_STYLE04));
	    
		// Each slot gets exactly one entry: unlock when the slot is not enabled, save when it is
		// enabled but holds no valid bookmark, and load otherwise. The orders 10/11/12 through
		// 40/41/42 keep the slots in number order.
		if(  !GreyStar.isBookmarkEnabled(1) ) {
	        subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_01_LOCKED, 10, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT01_UNLOCK)).setIcon(R.drawable.gsab_bk_slot01_lock);
    	} else if( !GreyStar.isBookmarkValid(1) ){
	        subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_01_SAVE, 11, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT01_SAVE)).setIcon(R.drawable.gsab_bk_slot01_save);
    	} else {
	        subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_01_LOAD, 12, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT01_LOAD)).setIcon(R.drawable.gsab_bk_slot01_load);
    	}

    	if(  !GreyStar.isBookmarkEnabled(2) ){
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_02_LOCKED, 20, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT02_UNLOCK)).setIcon(R.drawable.gsab_bk_slot02_lock);
    	} else if( !GreyStar.isBookmarkValid(2) ){
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_02_SAVE, 21, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT02_SAVE)).setIcon(R.drawable.gsab_bk_slot02_save);
    	} else {
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_02_LOAD, 22, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT02_LOAD)).setIcon(R.drawable.gsab_bk_slot02_load);
    	}

    	if(  !GreyStar.isBookmarkEnabled(3) ){
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_03_LOCKED, 30, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT03_UNLOCK)).setIcon(R.drawable.gsab_bk_slot03_lock);
    	} else if( !GreyStar.isBookmarkValid(3) ){
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_03_SAVE, 31, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT03_SAVE)).setIcon(R.drawable.gsab_bk_slot03_save);
    	} else {
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_03_LOAD, 32, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT03_LOAD)).setIcon(R.drawable.gsab_bk_slot03_load);
    	}

    	if(  !GreyStar.isBookmarkEnabled(4) ){
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_04_LOCKED, 40, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT04_UNLOCK)).setIcon(R.drawable.gsab_bk_slot04_lock);
    	} else if( !GreyStar.isBookmarkValid(4) ){
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_04_SAVE, 41, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT04_SAVE)).setIcon(R.drawable.gsab_bk_slot04_save);
    	} else {
			subBookmarks.add(BOOKMARK_MENU_ID, BOOKMARK_04_LOAD, 42, getResources().getString(R.string.ACTIONBAR_BOOKMARKS_SLOT04_LOAD)).setIcon(R.drawable.gsab_bk_slot04_load);
    	}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each check below is a separate if rather than else-if, but every id matches at most one
		// action, so a single selection triggers one behaviour.
		if (item.getItemId() == android.R.id.home) {
			SimplePage.this.finish();
		}

		if (item.getItemId() == AB_NEW_GAME_ID) {
			
			// A living player must confirm a restart. A dead one restarts at once, through the
			// same steps without the dialog.
			if( !GreyStar.isDead() ) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.MENU_CONFIRM_RESTART_GAME_TTL)
						.setMessage(R.string.MENU_CONFIRM_RESTART_GAME_MSG)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Intent myIntent = new Intent(SimplePage.this, StorySoFarSection.class);

								// The level is set to story-so-far first and then overridden for
								// book 1, so the intent and the level always agree.
								GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);

								//	Book 1 starts from the coming of Grey Star.
								if (GreyStar.getCurrentBook() == 1) {
									GreyStar.setCurrentLevel(GreyStar.LEVEL_COMING_GREY_STAR);

									myIntent = new Intent(SimplePage.this, ComingGreyStarSection.class);
								}

								GreyStar.reconciliate();

								startActivity(myIntent);
								finish();
							}
						})
						.setNegativeButton("Cancel", null)
						.setCancelable(true)
						.show();
			} else {
				Intent myIntent = new Intent(this, StorySoFarSection.class);

				GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);

				//	Book 1 starts from the coming of Grey Star.
				if(GreyStar.getCurrentBook() == 1){
					GreyStar.setCurrentLevel(GreyStar.LEVEL_COMING_GREY_STAR);

					myIntent = new Intent(this, ComingGreyStarSection.class);
				}

				GreyStar.reconciliate();

				startActivity(myIntent);
				finish();
			}
		}
		
		if (item.getItemId() == AB_VIEW_ACIONCHART_ID) {
		      startActivity(new Intent(this, ActionChart.class));
		}
		
		if (item.getItemId() == AB_SEND_DONATION_ID) {
		      startActivity(new Intent(this, Donations.class));
		}

		if (item.getItemId() == AB_SWITCH_MAP_ID) {
		      startActivity(new Intent(this, MapShowNew.class));
		}
		
		if (item.getItemId() == AB_SEND_BUG_REPORT) {

			/* Create the Intent */
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			/* Fill it with Data */
			emailIntent.setType("text/plain");
			// The subject line carries the app version, book and current level, for example '[Bug
			// Report][Book 2]Chapter 145.' after the bracketed name and version.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"bugreports@mail.example"});

			try {
				emailIntent.putExtra(	android.content.Intent.EXTRA_SUBJECT,
										"[Grey Star Quest "
										+ getPackageManager().getPackageInfo(	getPackageName(),
																				0                   ).versionName
										+ "]"
										+ "[Bug Report]"
										+ "[Book "
										+ GreyStar.getCurrentBook()
										+ "]"
										+ "Chapter "
										+ GreyStar.getCurrentLevel()
										+ "."	);
			} catch (PackageManager.NameNotFoundException e) {
				// When the package lookup fails, the same subject is used without the version.
				emailIntent.putExtra(	android.content.Intent.EXTRA_SUBJECT,
										"[Grey Star Quest]"
										+ "[Bug Report]"
										+ "[Book "
										+ GreyStar.getCurrentBook()
										+ "]"
										+ "Chapter "
										+ GreyStar.getCurrentLevel()
										+ "."	);
			}
			
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT   , "" );

			/* Send it off to the Activity-Chooser */
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}

		if(item.getItemId() == AB_CHANGE_FONT_INCREASE) {
			// The reference is an offset from 16, and the size shown is ref + 16. Going from 14 to
			// 16 shows 32; going from 16 to 18 is clamped back to 16 with a toast, and no
			// notification or restyle follows.
			GreyStar.setAppearanceTextSizeRef((GreyStar.getAppearanceTextSizeRef() + 2));

			//	Ceiling capped to 16 of increase
			if (GreyStar.getAppearanceTextSizeRef() > 16) {
				GreyStar.setAppearanceTextSizeRef(16);
	
				Toast.makeText(
						getApplicationContext(),
						"Can not set this Value any higher then " + 32 + ".",
						Toast.LENGTH_SHORT
				).show();

			} else {
				addShortPendingNotification( "Text size set to: " + (GreyStar.getAppearanceTextSizeRef() + 16) );

				restyleViewsInLayout( (RelativeLayout) findViewById(R.id.theMainParentLay) );
			}
		}
		
		if(item.getItemId() == AB_CHANGE_FONT_DECREASE) {
			// Going from -6 to -8 shows 8; going from -8 to -10 is clamped to -8 with a toast and
			// leaves the views as they were.
			GreyStar.setAppearanceTextSizeRef((GreyStar.getAppearanceTextSizeRef() - 2));

			//	Floor capped to 8 of decrease
			if (GreyStar.getAppearanceTextSizeRef() < -8) {
				GreyStar.setAppearanceTextSizeRef(-8);
	
				Toast.makeText(
						getApplicationContext(),
						"Can not set this Value to less then " + 8 + ".",
						Toast.LENGTH_SHORT
				).show();

			} else {
				addShortPendingNotification( "Text size set to: " + (GreyStar.getAppearanceTextSizeRef() + 16) );

				restyleViewsInLayout( (RelativeLayout) findViewById(R.id.theMainParentLay) );
			}
		}
		
		if(item.getItemId() == AB_CHANGE_FONT_STYLE01) {
			// Each style entry stores a named style and then restyles the whole page, so the
			// change applies without reopening it.
			GreyStar.setAppearanceTextStyle("Grey Star Quest 1");

			addShortPendingNotification("Text Style set to 'Grey Star Quest 1'");

			restyleViewsInLayout( (RelativeLayout) findViewById(R.id.theMainParentLay) );
		}

		if(item.getItemId() == AB_CHANGE_FONT_STYLE02) {
			GreyStar.setAppearanceTextStyle("Grey Star Quest 2");

			addShortPendingNotification("Text Style set to 'Grey Star Quest 2'");

			restyleViewsInLayout( (RelativeLayout) findViewById(R.id.theMainParentLay) );
		}

		if(item.getItemId() == AB_CHANGE_FONT_STYLE03) {
			GreyStar.setAppearanceTextStyle("System Fonts");

			addShortPendingNotification("Text Style set to 'System Fonts'");

			restyleViewsInLayout( (RelativeLayout) findViewById(R.id.theMainParentLay) );
		}

		if(item.getItemId() == AB_CHANGE_FONT_STYLE04) {
			GreyStar.setAppearanceTextStyle("Open Dyslexic");

			addShortPendingNotification("Text Style set to 'Open Dyslexic'");

			restyleViewsInLayout( (RelativeLayout) findViewById(R.id.theMainParentLay) );
		}

		if (item.getItemId() == LW_DEBUG_FULL_LOG) {
			GreyStar.fullLog();
		}
		
		if (item.getItemId() == LW_DEBUG_ADD_GOLD) {
			
			// Signed numeric input, so negative amounts can be entered. Empty input is ignored on
			// OK.
			final EditText input = new EditText(this); 
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						
			new AlertDialog.Builder(this)
			.setTitle("Add GOLD")
			.setMessage("How Much Gold would you like to add?")
			.setView(input)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					  if (input.getText().length() > 0) GreyStar.addNobles( Integer.parseInt( input.getText().toString()));
				}
			})
			.setNegativeButton("Cancel", null).show();
			
			// The keyboard is requested after show(), through a posted runnable, so the field is
			// focused once the dialog is up.
			requestEditTextFocus(input);
		}
		
		if (item.getItemId() == LW_DEBUG_ADD_OBJECT) {
			startActivity(new Intent(this, AddObjectWindow.class));
		}

		if (item.getItemId() == LW_DEBUG_MODIFY_DISCIPLINES) {
			startActivity(new Intent(this, ModifyGsPowers.class));
		}

		if (item.getItemId() == LW_DEBUG_ADD_ENDURANCE_POINTS) {
		
			final EditText input = new EditText(this); 
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						
			new AlertDialog.Builder(this)
			.setTitle("Add Endurance Points")
			.setMessage("How Much EPs would you like to restore?")
			.setView(input)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (input.getText().length() > 0) GreyStar.modifyCurrentEnduranceBy( Integer.parseInt(input.getText().toString()) );
					
					updateStatusLabels();
				}
			})
			.setNegativeButton("Cancel", null).show();
						
			requestEditTextFocus(input);
		}
		
		if (item.getItemId() == LW_DEBUG_ADD_WILLPOWER_POINTS) {
		
			final EditText input = new EditText(this); 
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						
			new AlertDialog.Builder(this)
			.setTitle("Add Endurance Points")
			.setMessage("How Much EPs would you like to restore?")
			.setView(input)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (input.getText().length() > 0) GreyStar.modifyCurrentWillpowerBy( Integer.parseInt(input.getText().toString()) );
					
					updateStatusLabels();
				}
			})
			.setNegativeButton("Cancel", null).show();
						
			requestEditTextFocus(input);
		}
		
		// Jumps to a typed section number through handleTheClicks; a number with no matching
		// section leaves the page as it is.
		if (item.getItemId() == LW_DEBUG_JUMP_TO_SECTION) {
			
			final EditText input = new EditText(this); 
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
						
			new AlertDialog.Builder(this)
			.setTitle("Change section")
			.setMessage("Where would you like to go?")
			.setView(input)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				  Editable value = input.getText();
					
				  if( mainDB != null && value.length() > 0 )
				  {
					  DB_NumberedSection nextSection = mainDB.extractNumberedSection( Integer.parseInt(value.toString()) );
					  if(nextSection != null){
						  handleTheClicks(nextSection);
					  }
				  }
				}
			})
			.setNegativeButton("Cancel", null).show();
			
			requestEditTextFocus(input);

		}
		
		if (item.getItemId() == LW_DEBUG_MODIFY_DEATH_STATUS ) {
			// Revives only a dead player: endurance is refilled to max and the level set back to
			// this page's level. Nothing happens when the player is alive.
			if(GreyStar.isDead() ){
				GreyStar.setCurrentEndurance(GreyStar.getMaxEndurance());
				GreyStar.setCurrentLevel(level);
				
				updateStatusLabels();
			}
		}
		
		if(item.getItemId() == LW_DEBUG_SHOW_BACKPACK) {
			Logger.i("BACKPACK_CONTENTS: " + GreyStar.getBPString());
			Logger.i("SP_OBJS_CONTENTS: " + GreyStar.getSpObjsString());
		}
		
		if(item.getItemId() == LW_DEBUG_LOSE_BACKPACK) {
			GreyStar.loseBackPack();
		}

		if(  item.getItemId() == LW_DEBUG_LOSE_EVERYTHING ){
			GreyStar.loseBackPack();
			GreyStar.loseAllWeapons();
			GreyStar.loseAllSpecialObjects();
		}

		if (item.getItemId() == LW_DEBUG_CHECK_FLAGS) {
            startActivity(new Intent(this, CheckFlags.class));
        }
		
		// Not offered at level 350. Schedules one jump to level + 1 after 1500 ms, and while
		// isAutoScrolling is set, handleTheClicks strips the inventory and tags the next intent.
		if( item.getItemId() == LW_DEBUG_AUTO_SCROLL_CRASHES 
		&&  level != 350
		) {
			isAutoScrolling = true;
			autoScroller.postDelayed(new Runnable() {

				@Override
				public void run() {
					if( mainDB != null ) {
						DB_NumberedSection nextSection = mainDB.extractNumberedSection(level + 1);
						if(nextSection != null){
							handleTheClicks(nextSection);
						}
					}
					
				}
			}, 1500);
		}
		
		// Also skipped at level 350. After 1500 ms, clicks one registered button chosen at random;
		// with no registered buttons nothing happens.
		if( item.getItemId() == LW_DEBUG_AUTO_PLAY_CRASHES
		&&  level != 350  
		) {
			isAutoPlaying = true;
			autoScroller.postDelayed(new Runnable() {

				@Override
				public void run() {
					isAutoPlaying = true;

					if(mainBtns.size() > 0){
						int i = rnds.nextInt( mainBtns.size() );
						mainBtns.get(i).performClick();
					}
				}
			}, 1500);
		}

		// Stays -1 unless a save or load id matched. The save and load branches copy it into a
		// final local for their dialog callbacks.
		int bkNum = -1;
		
		if( item.getItemId() == BOOKMARK_01_LOAD
		||  item.getItemId() == BOOKMARK_01_SAVE
		) {
			bkNum = 1;
		}
		
		if( item.getItemId() == BOOKMARK_02_LOAD
		||  item.getItemId() == BOOKMARK_02_SAVE
		) {
			bkNum = 2;
		}
		
		if( item.getItemId() == BOOKMARK_03_LOAD
		||  item.getItemId() == BOOKMARK_03_SAVE
		) {
			bkNum = 3;
		}
		
		if( item.getItemId() == BOOKMARK_04_LOAD
		||  item.getItemId() == BOOKMARK_04_SAVE
		) {
			bkNum = 4;
		}
		
		if(  item.getItemId() == BOOKMARK_01_LOCKED
		||   item.getItemId() == BOOKMARK_02_LOCKED
		||   item.getItemId() == BOOKMARK_03_LOCKED
		||   item.getItemId() == BOOKMARK_04_LOCKED
		) {
			// A locked slot sends the player to Donations, with an extra that asks for the
			// bookmarks page.
			startActivity(new Intent(this, Donations.class).putExtra("START_IN_BOOKMARKS_PAGE", "START_IN_BOOKMARKS_PAGE"));
		}
		
		//	Bookmarks Save and Load
		if(  item.getItemId() == BOOKMARK_01_SAVE
		||   item.getItemId() == BOOKMARK_02_SAVE
		||   item.getItemId() == BOOKMARK_03_SAVE
		||   item.getItemId() == BOOKMARK_04_SAVE
		) {
			//Create a new AlertDialog Builder and set a title, body, and buttons
			final int currentOperatingSlot = bkNum;
			new AlertDialog.Builder(this)
		    	.setIcon(R.drawable.icon)
		    	.setTitle(R.string.BOOKMARK_SLOT_USE_THIS_TTL)
		    	.setMessage(R.string.BOOKMARK_SLOT_USE_THIS_MSG)
		    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// The slot is saved first, then each flag of the current book is recorded
						// for that slot.
						GreyStar.saveBookmarkSlot( currentOperatingSlot );

						if( mainDB != null ){
							for ( DB_Flag flag : mainDB.extractFlags(GreyStar.getCurrentBook()) ) {
								GreyStar.saveFlagForBookMark( currentOperatingSlot, flag.getName() );
							}
						}
						
						// The menu is rebuilt so the slot now offers load instead of save.
						ActivityCompat.invalidateOptionsMenu(SimplePage.this);
						
						new AlertDialog.Builder(SimplePage.this)
					    	.setIcon(R.drawable.icon)
					    	.setTitle(R.string.BOOKMARK_SLOT_SAVED_TTL)
					    	.setMessage(R.string.BOOKMARK_SLOT_SAVED_MSG)
					    	.setPositiveButton("OK", null)
					    	.setCancelable(true)
					    	.show();
					}
				}).setNegativeButton("Cancel", null).setCancelable(true).show();
		} 
		
		//	Load Action
		if( item.getItemId() == BOOKMARK_01_LOAD
		||  item.getItemId() == BOOKMARK_02_LOAD
		||  item.getItemId() == BOOKMARK_03_LOAD
		||  item.getItemId() == BOOKMARK_04_LOAD
		){
			final int currentOperatingSlot = bkNum;

			new AlertDialog.Builder(this)
		    	.setIcon(R.drawable.icon)
		    	.setTitle(R.string.BOOKMARK_SLOT_LOAD_THIS_TTL)
		    	.setMessage(R.string.BOOKMARK_SLOT_LOAD_THIS_MSG)
		    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Load mirrors save: restore the slot, restore its flags for the current
						// book, then reopen the restored level's section once the player taps OK.
						GreyStar.restoreBookmarkSlot( currentOperatingSlot );
						               
						if( mainDB != null ){
							for ( DB_Flag flag : mainDB.extractFlags(GreyStar.getCurrentBook()) ) {
								GreyStar.restoreFlagForBookmark( currentOperatingSlot, flag.getName() );
							}
						}

						new AlertDialog.Builder(SimplePage.this)
					    	.setIcon(R.drawable.icon)
					    	.setTitle(R.string.BOOKMARK_SLOT_LOADED_TTL)
					    	.setMessage(R.string.BOOKMARK_SLOT_LOADED_MSG)
					    	.setPositiveButton("OK", new DialogInterface.OnClickListener()
					    	{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if(mainDB != null) {
										final DB_NumberedSection nextSection = mainDB.extractNumberedSection( GreyStar.getCurrentLevel() );
										
										if(nextSection != null){
											runOnUiThread(new Runnable()
				    						{
												@Override
												public void run()
												{
													handleTheClicks(nextSection);
												}
											});
										}
									}
								}
							}).setCancelable(false).show();
					}
				}).setNegativeButton("Cancel", null).setCancelable(true).show();
		}

        // The parent still sees every selection, including ones handled above.
        return super.onOptionsItemSelected(item);
    }
	/**
	 * Root view of the page, which onCreate, addNPButtons and the restyle calls all cast to
	 * RelativeLayout.
	 */
	protected View getParentView() {
		return this.findViewById(R.id.theMainParentLay);
	}

	protected void setAppearance() {
		// Scheme names are compared ignoring case. The default scheme gets a drawable background,
		// the two on-white schemes white, and the two on-black schemes black; any other name
		// leaves the background unchanged.
		if( 		GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default") 	) 
			getParentView().setBackgroundResource(  R.drawable.normal );
		else if(	GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White") 	||
	  				GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")  
	  			)
			getParentView().setBackgroundColor(Color.WHITE);

		else if( 	GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")  ||
	  				GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black") 
				)
			getParentView().setBackgroundColor(Color.BLACK);
	}
	
	protected void requestEditTextFocus(final EditText t){
		// Deferred with post so focus and the soft keyboard are requested after the dialog's field
		// is attached, rather than during the menu handler.
		t.post(new Runnable() {

			@Override
			public void run() {
				t.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.showSoftInput(t, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

    /**
     * Walks the view tree depth-first and calls restyle on each leaf that is one of the game's
     * widget types. ViewGroups are only descended into, never restyled themselves. The type checks
     * are separate ifs, so a view matching two of them is restyled twice.
     */
    public void restyleViewsInLayout(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {

            View nextChild = viewGroup.getChildAt(i);

            if (nextChild instanceof ViewGroup) {
                restyleViewsInLayout((ViewGroup) nextChild);
            } else {
				//	Re-style each kind of custom widget the game uses.
                if(nextChild != null) {
                    if (nextChild instanceof GsChapNumTextView) {
                        ((GsChapNumTextView) nextChild).restyle(this);
                    }
					if (nextChild instanceof GsTextView) {
						((GsTextView) nextChild).restyle(this);
					}
					if (nextChild instanceof GsButton) {
						((GsButton) nextChild).restyle(this);
					}
                    if (nextChild instanceof GsStatsTextView) {
                        ((GsStatsTextView) nextChild).restyle(this);
                    }
					if (nextChild instanceof GsTxtTextView) {
						((GsTxtTextView) nextChild).restyle(this);
					}
					if (nextChild instanceof GsCheckBox) {
						((GsCheckBox) nextChild).restyle(this);
					}
					if (nextChild instanceof GsRadioButton) {
						((GsRadioButton) nextChild).restyle(this);
					}
                }
            }

        }
    }
}
