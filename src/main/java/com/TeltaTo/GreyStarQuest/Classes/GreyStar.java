/*
 * Keeps the player's settings, profiles and game state in Android SharedPreferences behind static
 * methods, so init must run before any other call. App-wide settings, purchases, the action bar
 * order, database version flags and the profile list live in the main file. Each profile has a
 * working (forked) file, which every game getter and setter reads and writes, plus a second file
 * named after the profile; fork copies from that second file into the working file and
 * reconciliate copies back. Containers are comma-separated object id strings that are parsed and
 * rewritten on every add or remove. Book transitions, bookmarks and easy fights copy groups of
 * keys under prefixed names inside the forked file.
 */
package com.TeltaTo.GreyStarQuest.Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_WP_OBJECTS;
import com.TeltaTo.GreyStarQuest.R;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static store of the Grey Star player data, kept in SharedPreferences.
 * Game data is edited inside a forked copy of the active profile, which
 * can later be committed into the profile with reconciliate().
 */
public class GreyStar {
	
	/**
	 * Context saved by init and used for resource strings, for opening other preference files and
	 * for the data directory. Methods that need it throw a NullPointerException until init has
	 * run.
	 */
	static Context ctx;

	/**
	 * Main preference file "GREY_STAR", shared by all profiles. It holds appearance settings,
	 * license and purchase flags, the action bar order, database versions and the comma-separated
	 * profile list.
	 */
	static SharedPreferences spMain;
	static Editor spMainEdit;

	/**
	 * Working copy of the active profile, named "tmptmptmp_" + profile + "___tmptmptmp". Every
	 * game-state getter and setter uses it, so it stays null while no profile is active, and those
	 * methods then throw.
	 */
	static SharedPreferences spForked;
	static Editor spForkedEdit;

	/**
	 * File named exactly after the active profile. Only fork, reconciliate, fullLog and
	 * profileFromJsonObject read or write its contents; none of the game setters write here.
	 */
	static SharedPreferences sp;
	static Editor spEdit;
	
	/**
	 * Opens the main preferences and, if a profile is active,
	 * the forked and reconciliated preferences of that profile
	 */
	public static void init(Context ctx){
		// Setup runs only while at least one of the six handles is null. With no active profile,
		// the forked and profile handles stay null, so a later call repeats the whole setup and
		// replaces ctx too.
		if(spMain==null || spMainEdit==null ||
				spForked==null || spForkedEdit==null ||
				sp==null || spEdit==null){
			GreyStar.ctx = ctx;
			spMain = ctx.getSharedPreferences("GREY_STAR", Context.MODE_PRIVATE);
			spMainEdit = spMain.edit();
			
			// An empty active profile name means none is selected; then only the main file is
			// opened, and profile methods must wait for newProfile or activateProfileAt.
			if(!spMain.getString(PROFILO_ATTIVO, "").equalsIgnoreCase(""))
			{
				spForked = ctx.getSharedPreferences("tmptmptmp_"+spMain.getString(PROFILO_ATTIVO, "") +"___tmptmptmp", Context.MODE_PRIVATE);
				spForkedEdit = spForked.edit();
				
				sp = ctx.getSharedPreferences(spMain.getString(PROFILO_ATTIVO, ""), Context.MODE_PRIVATE);
				spEdit = sp.edit();
			}
		}
	}
	
	///SETTINGS///
	private static final String APPEARANCE_TEXT_SIZE = "APPEARANCE_TEXT_SIZE";
		/**
		 * Default returned by getAppearanceTextSizeRef when no size reference has been stored in
		 * the main file.
		 */
		private static final int APPEARANCE_TEXT_DIM_DEFAULT = 0;
	private static final String APPEARANCE_TEXT_STYLE = "APPEARANCE_TEXT_STYLE";
		/**
		 * Values accepted for the text style key; getAppearanceTextStyle falls back to the first
		 * one when nothing is stored.
		 */
		public static final String APPEARANCE_TS_DEFAULT_01 = "Grey Star Quest 1";
		public static final String APPEARANCE_TS_DEFAULT_02 = "Grey Star Quest 2";
		public static final String APPEARANCE_TS_DEFAULT_03 = "System Fonts";
		public static final String APPEARANCE_TS_DEFAULT_04 = "Open Dyslexic";
	private static final String APPEARANCE_COLOR_SCHEME = "APPEARANCE_COLOR_SCHEME";
		/**
		 * Values for the color scheme key; getAppearanceColorScheme returns APPEARANCE_CS_DEFAULT
		 * when nothing is stored.
		 */
		public static final String APPEARANCE_CS_DEFAULT = "Grey Star Quest Default";
		public static final String APPEARANCE_CS_WOB = "White on Black";
		public static final String APPEARANCE_CS_BOW = "Black on White";
		public static final String APPEARANCE_CS_UOW = "Blue on White";
		public static final String APPEARANCE_CS_GOB = "Green on Black";
	private static final String ACCEPTED_LICENSE = "ACCEPTED_LICENSE";
	private static final String APPEARANCE_LOOTING_LAY = "APPEARANCE_LOOTING_LAY";
		/**
		 * Values stored under APPEARANCE_LOOTING_LAY; getPreferredLootingOrientation falls back to
		 * horizontal.
		 */
		public static final int APPEARANCE_LOOTING_LAY_HORIZONTAL = 0; 
		public static final int APPEARANCE_LOOTING_LAY_VERTICAL = 1; 
	
	public final static String LONEWOLF_SAGA_PACKAGE_ID = "com.TeltaTo.LoneWolfBiblio";
	
	public static final String ASK_FOR_LONEWOLF_SAGA_INSTALLATION = "ASK_FOR_LONEWOLF_SAGA_INSTALLATION";
	
	public static final String PROJECTAON_ONLINE_LIC_PATH = "https://www.projectaon.org/en/Main/License";
	
	private static final String MAPS_FILES_LOCATION = "MAPS_FILES_LOCATION";
	
	/**
	 * Codes stored under MAPS_FILES_LOCATION; getMapsFilesLocation falls back to the internal
	 * code.
	 */
	public static final int MAPS_FILES_LOCATION_SD = 289;
	public static final int MAPS_FILES_LOCATION_INTERNAL = 291;
	
	private static final String IMAGES_DB_LOCATION = "IMAGES_DB_LOCATION";
	/**
	 * Codes stored under IMAGES_DB_LOCATION; getImagesDbLocation falls back to the internal code.
	 */
	public static final int IMAGES_DB_LOCATION_SD = 273;
	public static final int IMAGES_DB_LOCATION_INTERNAL = 275;
	
	/**
	 * Private online base addresses; the getters near the end of the class decide which of them
	 * callers receive.
	 */
	private static final String RELEASE_DB_PATH_ONLINE = "https://gamedata.example/_gs/1.03/";
	private static final String RELEASE_IMG_DB_PATH_ONLINE = "https://gamedata.example/_gs/";
	
	private static final String DEBUG_DB_PATH_ONLINE = "https://gamedata.example/_gs/1.03/";
	private static final String DEBUG_IMG_DB_PATH_ONLINE = "https://gamedata.example/_gs/";
	
	private static final String RELEASE_JSON_PATH_ONLINE = "https://gamedata.example/_gs/gs_db_versions.php";
	
	private static final String DEBUG_JSON_PATH_ONLINE = "https://gamedata.example/_gs/1.03/gs_db_versions.php";
	
	public final static String FAQS_ONLINE_PATH = "https://gamedata.example/_gs/gs_faqs.php";
	
	public final static String ONLINE_MAPS_BASE_PATH = "https://gamedata.example/maps/";
	
	public static void setImagesDbLocation(int location){
		// Kept in the main file, so the choice applies to every profile and survives profile
		// deletion.
		spMainEdit.putInt(IMAGES_DB_LOCATION, location).commit();
	}
	
	public static int getImagesDbLocation(){
		// Falls back to IMAGES_DB_LOCATION_INTERNAL when nothing has been stored yet.
		return spMain.getInt(IMAGES_DB_LOCATION, IMAGES_DB_LOCATION_INTERNAL); 
	}
	
	/**
	 * Overwrites the current location setting
	 * @param location
	 */
	public static void setMapsFilesLocation(int location){
		spMainEdit.putInt(MAPS_FILES_LOCATION, location).commit();
	}
	
	public static int getMapsFilesLocation(){
		// Falls back to MAPS_FILES_LOCATION_INTERNAL when nothing has been stored yet.
		return spMain.getInt(MAPS_FILES_LOCATION, MAPS_FILES_LOCATION_INTERNAL);
	}
	
	public static String getAppearanceColorScheme(){
		// The scheme is stored as its display string, so the value must match one of the
		// APPEARANCE_CS constants to be recognized by callers comparing against them.
		return spMain.getString(APPEARANCE_COLOR_SCHEME, APPEARANCE_CS_DEFAULT); 
	}
	
	public static void setAppearanceColorScheme(String scheme){
		spMainEdit.putString(APPEARANCE_COLOR_SCHEME, scheme).commit();
	}
	
	/**
	 * Returns the stored text size reference, 0 by default
	 * @return
	 */
	public static int getAppearanceTextSizeRef(){
		return spMain.getInt(APPEARANCE_TEXT_SIZE, APPEARANCE_TEXT_DIM_DEFAULT); //default
	}
	
	public static void setAppearanceTextSizeRef(int size){
		spMainEdit.putInt(APPEARANCE_TEXT_SIZE, size).commit();
	}
	
	public static String getAppearanceTextStyle(){
		return spMain.getString(APPEARANCE_TEXT_STYLE, APPEARANCE_TS_DEFAULT_01); //default
	}
	
	public static void setAppearanceTextStyle(String style){
		spMainEdit.putString(APPEARANCE_TEXT_STYLE, style).commit();
	}
	
	/**
	 * @param orientation either APPEARANCE_LOOTING_LAY_HORIZONTAL
	 * or APPEARANCE_LOOTING_LAY_VERTICAL
	 */
	public static void setPreferredLootingOrientation(int orientation){
		spMainEdit.putInt(APPEARANCE_LOOTING_LAY, orientation).commit();
	}
	
	public static int getPreferredLootingOrientation(){
		return spMain.getInt(APPEARANCE_LOOTING_LAY, APPEARANCE_LOOTING_LAY_HORIZONTAL);
	}
	
	public static boolean isLicenseAccepted(){
		// False until acceptLicense has run once. The flag lives in the main file, so switching or
		// deleting profiles does not reset it.
		return spMain.getBoolean(ACCEPTED_LICENSE, false);
	}
	
	public static void acceptLicense(){
		// commit writes the file synchronously before returning, so the flag is on disk once this
		// method ends.
		spMainEdit.putBoolean(ACCEPTED_LICENSE, true);
		spMainEdit.commit();
	}
	
	/**
	 * Power codes kept in the MAGICAL_POWERS list. Basic powers are 1 to 7 and higher ones 11 to
	 * 16, which is why removeAllHigherPowers keeps only entries below 10.
	 */
	public static final int PWR_SORCERY				= 1;
	public static final int PWR_ENCHANTMENT			= 2;
	public static final int PWR_ELEMENTALISM		= 3;
	public static final int PWR_ALCHEMY				= 4;
	public static final int PWR_PROPHECY			= 5;
	public static final int PWR_PSYCHOMANCY			= 6;
	public static final int PWR_EVOCATION			= 7;
	public static final int PWR_H_THAUMATURGY		= 11;
	public static final int PWR_H_TELERGY			= 12;
	public static final int PWR_H_PHYSIURGY			= 13;
	public static final int PWR_H_THEURGY			= 14;
	public static final int PWR_H_VISIONARY			= 15;
	public static final int PWR_H_NECROMANCY		= 16;
	
	/**
	 * Boolean keys written into the forked file by setFlag and read by getFlag. ALWAYS_TRUE is
	 * never looked up: getFlag answers true for it directly. fork and reconciliate do not copy
	 * these keys, so they live only in the forked file unless saved per book or per bookmark.
	 */
	public class FLAGS{
		public static final String ALWAYS_TRUE				= "FLAG_ALWAYS_TRUE";
		
		public static final String SET_NUMBER_FOR_B01S092_RETURN	= "SET_NUMBER_FOR_B01S092_RETURN";
		public static final String B01S087_AGREED_TO_DEAD_PRIEST_REQUEST 	= "B01S087_AGREED_TO_DEAD_PRIEST_REQUEST";
		public static final String B01S139_ACTIVATE_SHIELD_OF_SORCERY		= "B01S139_ACTIVATE_SHIELD_OF_SORCERY";
		public static final String B01S161_MET_JNANA						= "B01S161_MET_JNANA";
		public static final String B01S250_USED_EVOCATION					= "B01S250_USED_EVOCATION";
		public static final String B01S294_SURVIVED_AZAGAD_GORGE			= "B01S294_SURVIVED_AZAGAD_GORGE";
		public static final String B01S077_STOLEN_KAZIM_STONE	= "B01S077_STOLEN_KAZIM_STONE";
		public static final String B01S131_ARRESTED_AT_LAUGHING_MOON = "B01S131_ARRESTED_AT_LAUGHING_MOON";
		
		public static final String B02S119_ADD_2_CS_FOR_FUTURE_FIGHT = "B02S119_ADD_2_CS_FOR_FUTURE_FIGHT";
		public static final String B03S133_ADD_2_CS_FOR_FUTURE_FIGHT = "B03S133_ADD_2_CS_FOR_FUTURE_FIGHT";
		
		public static final String B01_TORCH_IN_MANTIZ_NEST = "B01_TORCH_IN_MANTIZ_NEST";
		public static final String B01_APPLIED_YABARI_OINTMENT = "B01_APPLIED_YABARI_OINTMENT";
		
		public static final String B03_EAGLEKEY_USED = "B03_EAGLEKEY_USED";
		public static final String B03_DRAGONKEY_USED = "B03_DRAGONKEY_USED";
		public static final String B03_WOLFKEY_USED = "B03_WOLFKEY_USED";
		public static final String B03_SPIDERKEY_USED = "B03_SPIDERKEY_USED";
		public static final String B03_EAGLEKEY_TANITH = "B03_EAGLEKEY_TANITH";
		public static final String B03_DRAGONKEY_TANITH = "B03_DRAGONKEY_TANITH";
		public static final String B03_WOLFKEY_TANITH = "B03_WOLFKEY_TANITH";
		public static final String B03_SPIDERKEY_TANITH = "B03_SPIDERKEY_TANITH";
		
		public static final String B03S182_BLESSED_GYRONOME = "B03S182_BLESSED_GYRONOME";
		
		public static final String B04_MOONSTONE_IN_BACKPACK = "B04_MOONSTONE_IN_BACKPACK";
		public static final String B04_MOONSTONE_IN_HAND = "B04_MOONSTONE_IN_HAND";
		public static final String B04_DRANK_POTION_INVULNERABILITY = "B04_DRANK_POTION_INVULNERABILITY";
		public static final String B04_LAUNCHED_SPELL_NECROMANCY = "B04_LAUNCHED_SPELL_NECROMANCY";
		public static final String B04_LAUNCHED_SPELL_INVULNERABILITY = "B04_LAUNCHED_SPELL_INVULNERABILITY";
		
	}
	
	/**
	 * Object ids written as decimal entries into the comma-separated backpack, herb pouch, weapon
	 * and special object strings. OBJ_BACKPACK and OBJ_HERB_POUCH also mark, by their presence,
	 * that the player owns the container.
	 */
	public static class OBJECTS {
		
		public static final int OBJ_MEAL = 3;
		
		public static final int OBJ_LAUMSPUR_VIAL_01		= 10;
		public static final int OBJ_HERB_POUCH				= 11;
		public static final int OBJ_KEY_B03_DRAGON			= 12;
		public static final int OBJ_KAZIM_STONE_SP			= 13;
		public static final int OBJ_MEDALLION_REDEEMER		= 14;
		public static final int OBJ_VIAL_PINK_LIQUID		= 15;
		public static final int OBJ_TORCH					= 16;
		public static final int OBJ_TINDERBOX				= 17;
		public static final int OBJ_ROPE					= 18;
		
		public static final int OBJ_NOBLES					= 21; //nobles keyword
		public static final int OBJ_LAUMSPUR_HERB			= 22;
		public static final int OBJ_LAUMSPUR_SMALL_VIAL		= 23;
		public static final int OBJ_JNANA_SILVER_CHARM		= 24;
		
		public static final int OBJ_LAUMSPUR_POTION			= 26;
		public static final int OBJ_PESTLE_AND_MORTAR		= 31;
		public static final int OBJ_EZERAN_CRYSTALS_JAR		= 30;
		public static final int OBJ_EZERAN_CRYSTALS_PACKET	= 32;
		public static final int OBJ_LAUMSPUR_VIAL_02		= 34;
		
		public static final int OBJ_ALETHER_VIAL			= 36;
		public static final int OBJ_YABARI_OINTMENT 		= 38;
		
		public static final int OBJ_CALACENA_MUSHROOMS 		= 40;
		public static final int OBJ_CALACENA_POTION 		= 40;
		public static final int OBJ_EZERAN_ACID 			= 41;

		public static final int OBJ_LIANOR_TUBER			= 42;
		
		public static final int OBJ_MIND_GEM				= 43;
		
		public static final int OBJ_TARAMA_SEED				= 29;
		
		public static final int OBJ_CHAKSU_PIPES			= 50;

		public static final int OBJ_KEY_B03_SERPENT			= 51;
		public static final int OBJ_KEY_B03_EAGLE			= 52;
		public static final int OBJ_KEY_B03_SPIDER			= 53;
		public static final int OBJ_KEY_B03_WOLF			= 54;
		public static final int OBJ_AZAWOOD_LEAF			= 56;
		
		public static final int OBJ_BUNDLE_AZAWOOD_LEAVES_04= 37;

		public static final int OBJ_B03_GYRONOME_ENCHANTED	= 93;
		public static final int OBJ_B03_GYRONOME_UPDATED	= 94;
		
		public static final int OBJ_B04_PHINOMEL_PODS_1 	= 97;
		public static final int OBJ_B04_MOONSTONE_BP	 	= 71;
		public static final int OBJ_B04_TEMERIS_POTION		= 72;
		
		public static final int OBJ_B04_MOONSTONE_HANDS		= 95;
		public static final int OBJ_B04_PHINOMEL_PODS_2		= 96;
		public static final int OBJ_B04_PHINOMEL_PODS_3		= 80;
		
		public static final int OBJ_ALETHER_POTION			= 82;
		public static final int OBJ_JEWELLED_DAGGER			= 8;
		
		public static final int OBJ_BACKPACK				= 1;

		public static final int OBJ_POTION_INVULNERABILITY	= 79;
		public static final int OBJ_SENARA_BUDS_POTION		= 91;
		public static final int OBJ_KARMO_POTION			= 90;
		public static final int OBJ_BUNDLE_AZAWOOD_LEAVES_03= 87;
		public static final int OBJ_BUNDLE_AZAWOOD_LEAVES_02= 88;
		public static final int OBJ_BUNDLE_AZAWOOD_LEAVES_01= 89;
		public static final int OBJ_B03_GYRONOME 			= 92;
		public static final int OBJ_KAZIM_STONE_BP			= 86;
		public static final int OBJ_SHIANTI_MAGIC_TALISMAN	= 9;
		public static final int OBJ_WIZARD_STAFF			= 2;
		public static final int OBJ_VIAL_EMPTY				= 5;
		public static final int OBJ_VIAL_SALTPETER			= 6;
		public static final int OBJ_VIAL_SULPHUR			= 7;
		
	}
	
	/**
	 * Results returned when adding objects to the player inventory
	 */
	public static class ADD_OBJECTS_RESULTS {
		
		/**
		 * Herb pouch results: 0 item added, 1 pouch itself added, -1 no pouch, -2 pouch full, -3
		 * second pouch refused. addItem compares them by reference, so addHPItem must return these
		 * shared instances rather than new ones.
		 */
		public static class ADD_HP_OBJECTS extends ADD_OBJECTS_RESULT {
			public static final ADD_HP_OBJECTS OK = new ADD_HP_OBJECTS(0);
			public static final ADD_HP_OBJECTS HERBPOUCH_ADDED_OK = new ADD_HP_OBJECTS(1);
			public static final ADD_HP_OBJECTS NO_HERBPOUCH = new ADD_HP_OBJECTS(-1);
			public static final ADD_HP_OBJECTS NO_SPACE = new ADD_HP_OBJECTS(-2);
			public static final ADD_HP_OBJECTS ALREADY_HAS_HERBPOUCH = new ADD_HP_OBJECTS(-3);
			
			public ADD_HP_OBJECTS(int vl){
				this.vl = vl;
			}
		}
		
		/**
		 * addSpecialObject checks no capacity and returns OK for every special object.
		 */
		public static class ADD_SP_OBJECTS extends ADD_OBJECTS_RESULT {
			public static final ADD_SP_OBJECTS OK = new ADD_SP_OBJECTS(0);
			public static final ADD_SP_OBJECTS NO_SPACE = new ADD_SP_OBJECTS(-2);
			
			public ADD_SP_OBJECTS(int vl){
				this.vl = vl;
			}
		}
		
		/**
		 * Returned by addWeapon, which answers NO_SPACE once two weapons are carried.
		 */
		public static class ADD_WP_OBJECTS extends ADD_OBJECTS_RESULT {
			public static final ADD_WP_OBJECTS OK = new ADD_WP_OBJECTS(0);
			public static final ADD_WP_OBJECTS NO_SPACE = new ADD_WP_OBJECTS(-2);
			
			public ADD_WP_OBJECTS(int vl){
				this.vl = vl;
			}
		}
		
		/**
		 * Backpack results with the same codes as the herb pouch ones: 1 means the backpack itself
		 * was added and -3 that a second backpack was refused.
		 */
		public static class ADD_BP_OBJECTS extends ADD_OBJECTS_RESULT {
			public static final ADD_BP_OBJECTS OK = new ADD_BP_OBJECTS(0);
			public static final ADD_BP_OBJECTS BACKPACK_ADDED_OK = new ADD_BP_OBJECTS(1);
			public static final ADD_BP_OBJECTS NO_BACKPACK = new ADD_BP_OBJECTS(-1);
			public static final ADD_BP_OBJECTS NO_SPACE = new ADD_BP_OBJECTS(-2);
			public static final ADD_BP_OBJECTS ALREADY_HAS_BACKPACK = new ADD_BP_OBJECTS(-3);
			
			public ADD_BP_OBJECTS(int vl){
				this.vl = vl;
			}
		}
		
		/**
		 * Base result holding the numeric code vl. Its own NO_SPACE is what addItem returns for
		 * object types it does not handle.
		 */
		public static class ADD_OBJECTS_RESULT {
			public static final ADD_OBJECTS_RESULT NO_SPACE = new ADD_OBJECTS_RESULT(-2);
			protected int vl;
			
			/**
			 * Leaves vl at 0, so such an instance equals every OK constant under equals below.
			 */
			public ADD_OBJECTS_RESULT(){}
			
			public ADD_OBJECTS_RESULT(int vl){
				this.vl = vl;
			}
			
			@Override
			public boolean equals(Object o){
				// Compares only the code, so results of different subclasses with the same number
				// match: ADD_BP_OBJECTS.NO_SPACE equals ADD_HP_OBJECTS.NO_SPACE, both -2. A null
				// argument or an object of another class makes this throw instead of returning
				// false.
				return vl == ((ADD_OBJECTS_RESULT) o).vl;
			}
		}
	}

	/**
	 * Clears inventory and nobles, empties the path
	 * and restarts from book 1
	 */
	public static void newCharacter(){
		// Powers, maximum stats, flags, bookmarks and saved book inventories are left untouched;
		// only the containers, nobles, book and path restart.
		spForkedEdit.putString(BACKPACK_CONTENTS, "");
		spForkedEdit.putString(WEAPONS_CARRIED, "");
		spForkedEdit.putString(SPECIAL_OBJECTS, "");
		spForkedEdit.putString(HERB_POUCH_CONTENTS, "");
		spForkedEdit.putInt(NOBLES, 0);
		// Writes back the stored current endurance and willpower, or -1 where a key is absent,
		// instead of resetting them to a fixed value.
		spForkedEdit.putInt(CURRENT_ENDURANCE, spForked.getInt(CURRENT_ENDURANCE, -1));
		spForkedEdit.putInt(CURRENT_WILLPOWER, spForked.getInt(CURRENT_WILLPOWER, -1));
		spForkedEdit.putInt(CURRENT_BOOK, 1);
		spForkedEdit.putString(PATH, "");
		spForkedEdit.commit();
	}
	
	/**
	 * Clears alether, inventory, nobles and path, and restores
	 * endurance and willpower to their maximum values
	 */
	public static void resuscitate(){
		// Book, level and powers are kept. Endurance and willpower are refilled from
		// getMaxEndurance and getMaxWillpower, and the willpower maximum depends on the current
		// book.
		spForkedEdit.putBoolean(DRANK_ALETHER, false);
		spForkedEdit.putString(BACKPACK_CONTENTS, "");
		spForkedEdit.putString(HERB_POUCH_CONTENTS, "");
		spForkedEdit.putString(SPECIAL_OBJECTS, "");
		spForkedEdit.putString(WEAPONS_CARRIED, "");
		spForkedEdit.putString(HERB_POUCH_CONTENTS, "");
		spForkedEdit.putInt(NOBLES, 0);
		// getMaxEndurance reads MAX_ENDURANCE from the committed forked file, so the refill uses
		// the stored maximum, not anything pending in this editor.
		spForkedEdit.putInt(CURRENT_ENDURANCE, getMaxEndurance());
		spForkedEdit.putInt(CURRENT_WILLPOWER, getMaxWillpower());
		spForkedEdit.putString(PATH, "");
		spForkedEdit.commit();
	}
	
	/**
	 * Saves the current inventory under the slot of the current book,
	 * so that it can be restored when the next book starts
	 */
	public static void saveInventoryForNextBook(){
		// Book N writes under SAVED_INVENTORIES[N-1], the same prefix restoreInventoryForThisBook
		// reads once the current book is N+1. The order is therefore save, setCurrentBook(N+1),
		// restore. A book number above 4 overflows the four-prefix array and throws.
		spForkedEdit.putString(SAVED_INVENTORIES[getCurrentBook()-1] + BACKPACK_CONTENTS, getBPString());
		spForkedEdit.putString(SAVED_INVENTORIES[getCurrentBook()-1] + WEAPONS_CARRIED, getWeaponsString());
		spForkedEdit.putString(SAVED_INVENTORIES[getCurrentBook()-1] + SPECIAL_OBJECTS, getSpObjsString());
		spForkedEdit.putString(SAVED_INVENTORIES[getCurrentBook()-1] + HERB_POUCH_CONTENTS, getHPString());
		spForkedEdit.putInt(SAVED_INVENTORIES[getCurrentBook()-1] + NOBLES, getNobles());
		spForkedEdit.commit();
	}

	public static void restoreInventoryForThisBook(){
		// Reads index current book minus 2: book 3 takes the inventory saved under the book 2
		// prefix. With current book 1 the index is -1 and the call throws. Missing keys give empty
		// lists and 0 nobles.
		spForkedEdit.putString( BACKPACK_CONTENTS, spForked.getString(SAVED_INVENTORIES[getCurrentBook()-2] + BACKPACK_CONTENTS, ""));
		spForkedEdit.putString( WEAPONS_CARRIED, spForked.getString(SAVED_INVENTORIES[getCurrentBook()-2] + WEAPONS_CARRIED, ""));
		spForkedEdit.putString( SPECIAL_OBJECTS, spForked.getString(SAVED_INVENTORIES[getCurrentBook()-2] + SPECIAL_OBJECTS, ""));
		spForkedEdit.putString( HERB_POUCH_CONTENTS, spForked.getString(SAVED_INVENTORIES[getCurrentBook()-2] + HERB_POUCH_CONTENTS, ""));
		spForkedEdit.putInt( NOBLES, spForked.getInt(SAVED_INVENTORIES[getCurrentBook()-2] + NOBLES, 0));
		// Starting book 3 clears the stored episode state of books 1 and 3: the return number
		// becomes -1, stolen nobles 0, the weapon given -1, and the saved item lists empty.
		if(getCurrentBook()==3){
			spForkedEdit.putInt( NUMBER_FOR_B01S092_RETURN, -1);
			spForkedEdit.putInt( B01S133_STOLEN_NOBLES, 0);
			spForkedEdit.putString( B01S300S311_STOLEN_POSSESSIONS,	"");
			spForkedEdit.putInt( B03_S133_GAVE_WEAPON_TO_TANITH, -1);
			spForkedEdit.putString( B03S191_CONFISCATED_WEAPONS, "");
			spForkedEdit.putString( B03S344_ABANDONED_BP_ITEMS, "");
		}
		// Entering book 4 resets the pod bonus that getFightCombatSkill adds for the wizard staff.
		if(getCurrentBook()==4){
			spForkedEdit.putInt( B04_PHINOMEL_PODS_USED_CS_INCREASE, 0);
		}
		spForkedEdit.commit();
	}
	
	public static void saveInventoryForBook(int book){
		// Same as saveInventoryForNextBook, but for an explicit book from 1 to 4 instead of the
		// current one.
		spForkedEdit.putString(SAVED_INVENTORIES[book-1] + BACKPACK_CONTENTS, getBPString());
		spForkedEdit.putString(SAVED_INVENTORIES[book-1] + WEAPONS_CARRIED, getWeaponsString());
		spForkedEdit.putString(SAVED_INVENTORIES[book-1] + SPECIAL_OBJECTS, getSpObjsString());
		spForkedEdit.putString(SAVED_INVENTORIES[book-1] + HERB_POUCH_CONTENTS, getHPString());
		spForkedEdit.putInt(SAVED_INVENTORIES[book-1] + NOBLES, getNobles());
		spForkedEdit.commit();
	}
	
	public static void restoreInventoryForBook(int book){
		// Reads the prefix at book-2, so restoreInventoryForBook(2) restores what
		// saveInventoryForBook(1) stored; book must be 2 to 5.
		spForkedEdit.putString( BACKPACK_CONTENTS, spForked.getString(SAVED_INVENTORIES[book-2] + BACKPACK_CONTENTS, ""));
		spForkedEdit.putString( WEAPONS_CARRIED, spForked.getString(SAVED_INVENTORIES[book-2] + WEAPONS_CARRIED, ""));
		spForkedEdit.putString( SPECIAL_OBJECTS, spForked.getString(SAVED_INVENTORIES[book-2] + SPECIAL_OBJECTS, ""));
		spForkedEdit.putString( HERB_POUCH_CONTENTS, spForked.getString(SAVED_INVENTORIES[book-2] + HERB_POUCH_CONTENTS, ""));
		spForkedEdit.putInt( NOBLES, spForked.getInt(SAVED_INVENTORIES[book-2] + NOBLES, 0));
		spForkedEdit.commit();
	}
	
	public static void saveFlagForThisBook(String flag){
		// Copies the live flag value into the current book's prefix, writing false when the flag
		// was never set.
		spForkedEdit.putBoolean(SAVED_INVENTORIES[getCurrentBook()-1] + flag,
								spForked.getBoolean(flag, false)).commit();
	}
	
	public static void restoreFlagForThisBook(String flag){
		// Reads the flag saved for the previous book, so at book 3 it comes from the book 2
		// prefix; the current book must be 2 or higher.
		spForkedEdit.putBoolean(flag,
								spForked.getBoolean(SAVED_INVENTORIES[getCurrentBook()-2] + flag,false)).commit();
	}
	
	
	public static void saveBookmarkSlot(int n){
		// Index 0 is the empty prefix, which maps onto the live keys, so real bookmark slots are 1
		// to 4; any n outside 0 to 4 throws.
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};

		// The snapshot covers book, level, current stats, the four containers, nobles, alether,
		// path, the four easy-fight usages and the stored episode values. Powers, maximum stats
		// and flags are not saved here; flags are saved one at a time with saveFlagForBookMark.
		spForkedEdit.putInt(slots[n] + CURRENT_BOOK, getCurrentBook());
		spForkedEdit.putInt(slots[n] + CURRENT_LEVEL, getCurrentLevel());
		spForkedEdit.putInt(slots[n] + CURRENT_ENDURANCE, getCurrentEndurance());
		spForkedEdit.putInt(slots[n] + CURRENT_WILLPOWER, getCurrentWillpower());
		spForkedEdit.putString(slots[n] + BACKPACK_CONTENTS, getBPString());
		spForkedEdit.putString(slots[n] + WEAPONS_CARRIED, getWeaponsString());
		spForkedEdit.putString(slots[n] + SPECIAL_OBJECTS, getSpObjsString());
		spForkedEdit.putString(slots[n] + HERB_POUCH_CONTENTS, getHPString());
		spForkedEdit.putInt(slots[n] + NOBLES, getNobles());
		spForkedEdit.putBoolean(slots[n] + DRANK_ALETHER, didDrinkAlether());
		spForkedEdit.putString(slots[n] + PATH, getWaypoints());
		spForkedEdit.putBoolean(slots[n] + EASY_FIGHT_00 + EASYFIGHT_IS_USED, isEasyfightUsed(0));
		spForkedEdit.putBoolean(slots[n] + EASY_FIGHT_01 + EASYFIGHT_IS_USED, isEasyfightUsed(1));
		spForkedEdit.putBoolean(slots[n] + EASY_FIGHT_02 + EASYFIGHT_IS_USED, isEasyfightUsed(2));
		spForkedEdit.putBoolean(slots[n] + EASY_FIGHT_03 + EASYFIGHT_IS_USED, isEasyfightUsed(3));
		spForkedEdit.putInt(slots[n] + NUMBER_FOR_B01S092_RETURN, getNumberForB01S092Return());
		spForkedEdit.putInt(slots[n] + B01S133_STOLEN_NOBLES, getB01S133StolenNobles());
		spForkedEdit.putString(slots[n] + B01S300S311_STOLEN_POSSESSIONS, getB01S300S311StolenPossessions());
		spForkedEdit.putInt(slots[n] + B03_S133_GAVE_WEAPON_TO_TANITH, getB03S133WeaponGivenToTanith());
		spForkedEdit.putString(slots[n] + B03S191_CONFISCATED_WEAPONS, getB03s191ConfiscatedWeapons());
		spForkedEdit.putString(slots[n] + B03S344_ABANDONED_BP_ITEMS, getB03s344AbandonedBpItems());
		spForkedEdit.putInt(slots[n] + B04_PHINOMEL_PODS_USED_CS_INCREASE, getB04UsedPhinomelPodsToIncreaseCs());
		
		// spForkedEdit is one shared editor, so the commit inside setBookmarkValid already writes
		// every value put above; the commit after it finds nothing more to write.
		setBookmarkValid(n);
		spForkedEdit.commit();
	}
	
	public static void saveFlagForBookMark(int n, String flag){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		// Copies one live flag into slot n, writing false when the flag was never set.
		spForkedEdit.putBoolean(slots[n] + flag,
				spForked.getBoolean(flag, false)).commit();
	}
	
	public static void restoreBookmarkSlot(int n){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		// Missing slot keys fall back to book 1, level 1, endurance 1, willpower 1, empty lists, 0
		// nobles and false flags. isBookmarkValid reports whether the slot was saved since the
		// last invalidation.
		spForkedEdit.putInt(CURRENT_BOOK, spForked.getInt(slots[n] + CURRENT_BOOK, 1));
		spForkedEdit.putInt(CURRENT_LEVEL, spForked.getInt(slots[n] + CURRENT_LEVEL, 1));
		spForkedEdit.putInt(CURRENT_ENDURANCE, spForked.getInt(slots[n] + CURRENT_ENDURANCE, 1));
		spForkedEdit.putInt(CURRENT_WILLPOWER, spForked.getInt(slots[n] + CURRENT_WILLPOWER, 1));
		spForkedEdit.putString(BACKPACK_CONTENTS, spForked.getString(slots[n] + BACKPACK_CONTENTS , ""));
		spForkedEdit.putString(WEAPONS_CARRIED, spForked.getString(slots[n] + WEAPONS_CARRIED , ""));
		spForkedEdit.putString(SPECIAL_OBJECTS, spForked.getString(slots[n] + SPECIAL_OBJECTS, ""));
		spForkedEdit.putString(HERB_POUCH_CONTENTS, spForked.getString(slots[n] + HERB_POUCH_CONTENTS, ""));
		spForkedEdit.putInt(NOBLES, spForked.getInt(slots[n] + NOBLES, 0));
		spForkedEdit.putBoolean(DRANK_ALETHER, spForked.getBoolean(slots[n] + DRANK_ALETHER, false));
		spForkedEdit.putString(PATH, spForked.getString(slots[n] + PATH, ""));
		spForkedEdit.putBoolean(EASY_FIGHT_00 + EASYFIGHT_IS_USED, spForked.getBoolean(slots[n] + EASY_FIGHT_00 + EASYFIGHT_IS_USED, false));
		spForkedEdit.putBoolean(EASY_FIGHT_01 + EASYFIGHT_IS_USED, spForked.getBoolean(slots[n] + EASY_FIGHT_01 + EASYFIGHT_IS_USED, false));
		spForkedEdit.putBoolean(EASY_FIGHT_02 + EASYFIGHT_IS_USED, spForked.getBoolean(slots[n] + EASY_FIGHT_02 + EASYFIGHT_IS_USED, false));
		spForkedEdit.putBoolean(EASY_FIGHT_03 + EASYFIGHT_IS_USED, spForked.getBoolean(slots[n] + EASY_FIGHT_03 + EASYFIGHT_IS_USED, false));
		spForkedEdit.putInt( NUMBER_FOR_B01S092_RETURN, spForked.getInt(slots[n] + NUMBER_FOR_B01S092_RETURN, 0));
		spForkedEdit.putInt( B01S133_STOLEN_NOBLES, spForked.getInt(slots[n] + B01S133_STOLEN_NOBLES, 0));
		spForkedEdit.putString( B01S300S311_STOLEN_POSSESSIONS,	spForked.getString(slots[n] + B01S300S311_STOLEN_POSSESSIONS, ""));
		spForkedEdit.putInt( B03_S133_GAVE_WEAPON_TO_TANITH, spForked.getInt(slots[n] + B03_S133_GAVE_WEAPON_TO_TANITH, 0));
		spForkedEdit.putString( B03S191_CONFISCATED_WEAPONS, spForked.getString(slots[n] + B03S191_CONFISCATED_WEAPONS, ""));
		spForkedEdit.putString( B03S344_ABANDONED_BP_ITEMS, spForked.getString(slots[n] + B03S344_ABANDONED_BP_ITEMS, ""));
		spForkedEdit.putInt( B04_PHINOMEL_PODS_USED_CS_INCREASE, spForked.getInt(slots[n] + B04_PHINOMEL_PODS_USED_CS_INCREASE, 0));
		
		spForkedEdit.commit();
	}
	
	public static void restoreFlagForBookmark(int n, String flag){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		// Restores one flag from slot n into the live key, false when the slot never stored it.
		spForkedEdit.putBoolean(flag,
				spForked.getBoolean(slots[n] + flag, false)).commit();
	}
	
	private static final String BOOKMARK_IS_VALID = "BOOKMARK_IS_VALID";

	protected static void setBookmarkValid(int n){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		// Marks slot n as holding a snapshot; invalidateBookmarks clears the marks of all four
		// slots.
		spForkedEdit.putBoolean(slots[n] + BOOKMARK_IS_VALID, true);
		spForkedEdit.commit();
	}
	
	public static void invalidateBookmarks(){
		// Leaves the slot contents in place; only the validity marks go false, which is what
		// isBookmarkValid then reports.
		spForkedEdit.putBoolean(BOOKMARK_SLOT01 + BOOKMARK_IS_VALID, false);
		spForkedEdit.putBoolean(BOOKMARK_SLOT02 + BOOKMARK_IS_VALID, false);
		spForkedEdit.putBoolean(BOOKMARK_SLOT03 + BOOKMARK_IS_VALID, false);
		spForkedEdit.putBoolean(BOOKMARK_SLOT04 + BOOKMARK_IS_VALID, false);
		spForkedEdit.commit();
	}
	
	public static boolean isBookmarkValid(int n){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		// False for a slot that was never saved or has been invalidated.
		return spForked.getBoolean(slots[n] + BOOKMARK_IS_VALID, false);
	}
	
	private static final String BOOKMARK_IS_BOUGHT = "BOOKMARK_IS_BOUGHT";

	/**
	 * Stores whether the bookmark slot was bought
	 * @param n
	 */
	public static void setBookmarkBought(int n, boolean isBought){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		// Purchases live in the main file, so a bought slot stays bought for every profile, while
		// slot contents and validity are per profile in the forked file.
		spMainEdit.putBoolean(slots[n] + BOOKMARK_IS_BOUGHT, isBought);
		spMainEdit.commit();
	}
	
	public static boolean isBookmarkBought(int n){
		String[] slots = {"", 
				BOOKMARK_SLOT01,
				BOOKMARK_SLOT02,
				BOOKMARK_SLOT03,
				BOOKMARK_SLOT04};
		return spMain.getBoolean(slots[n] + BOOKMARK_IS_BOUGHT,
				false);
	}
	
	public static boolean isBookmarkEnabled(int n){
		// Enabled only means bought; whether the slot holds a snapshot is a separate check through
		// isBookmarkValid.
		return isBookmarkBought(n);
	}
	
	public static void setEasyfightBought(int n, boolean isBought){
		// Purchase slots run 1 to 3, with index 0 as the empty prefix. Usage flags also exist for
		// EASY_FIGHT_00, which has no purchase key of its own.
		String[] slots = {"", 
				EASY_FIGHT_01,
				EASY_FIGHT_02,
				EASY_FIGHT_03};
		spMainEdit.putBoolean(slots[n] + EASYFIGHT_IS_BOUGHT, isBought);
		spMainEdit.commit();
	}
	
	public static boolean isEasyfightBought(int n){
		String[] slots = {"", 
				EASY_FIGHT_01,
				EASY_FIGHT_02,
				EASY_FIGHT_03};
		return spMain.getBoolean(slots[n] + EASYFIGHT_IS_BOUGHT,
				false);
	}
	
	public static void setEasyfightUsed(int n){
		String[] slots = {EASY_FIGHT_00,
				EASY_FIGHT_01,
				EASY_FIGHT_02,
				EASY_FIGHT_03};
		// Marks easy fight n, from 0 to 3, as used in the forked file. fork and reconciliate copy
		// these four usage flags between the profile files.
		spForkedEdit.putBoolean(slots[n] + EASYFIGHT_IS_USED, true);
		spForkedEdit.commit();
	}
	
	public static void resetEasyfightsUsage(){
		// Clears all four usage flags in one commit; purchase flags in the main file stay as they
		// are.
		spForkedEdit.putBoolean(EASY_FIGHT_00 + EASYFIGHT_IS_USED, false);
		spForkedEdit.putBoolean(EASY_FIGHT_01 + EASYFIGHT_IS_USED, false);
		spForkedEdit.putBoolean(EASY_FIGHT_02 + EASYFIGHT_IS_USED, false);
		spForkedEdit.putBoolean(EASY_FIGHT_03 + EASYFIGHT_IS_USED, false);
		spForkedEdit.commit();
	}
	
	public static boolean isEasyfightUsed(int n){
		String[] slots = {EASY_FIGHT_00,
				EASY_FIGHT_01,
				EASY_FIGHT_02,
				EASY_FIGHT_03};
		return spForked.getBoolean(slots[n] + EASYFIGHT_IS_USED, false);
	}
	
	/**
	 * Named phase codes used as level values. getCurrentLevel returns LEVEL_DEATH when nothing is
	 * stored, and profileFromJsonObject writes -1 after an import.
	 */
	public static final int LEVEL_DEATH						= -99;
	public static final int LEVEL_CHAR_CREATED				= -11;
	public static final int LEVEL_START_NEW_GAME			= -10;
	public static final int LEVEL_PASSING_SHIANTI			= -7;
	public static final int LEVEL_SAGE_ADVICE				= -6;
	public static final int LEVEL_COMING_GREY_STAR			= -5;
	public static final int LEVEL_NEW_EQUIPMENT				= -4;
	public static final int LEVEL_LEAVE_MONASTERY			= -3;
	public static final int LEVEL_NEW_POWER					= -2;
	public static final int LEVEL_STORY_SO_FAR				= -1;

	private final static String CURRENT_LEVEL = "CURRENT_LEVEL";
	public static void setCurrentLevel(int level){
		spForkedEdit.putInt(CURRENT_LEVEL, level);
		spForkedEdit.commit();
	}
	public static int getCurrentLevel(){
		// An unset level reads as LEVEL_DEATH, so a profile never started looks dead by level.
		return spForked.getInt(CURRENT_LEVEL, LEVEL_DEATH);
	}
	
	private final static String CURRENT_BOOK = "CURRENT_BOOK";
	public static void setCurrentBook(int book){
		spForkedEdit.putInt(CURRENT_BOOK, book);
		spForkedEdit.commit();
	}
	public static int getCurrentBook(){
		// An unset book reads as book 1.
		return spForked.getInt(CURRENT_BOOK, 1);
	}
	
	private final static String MAX_PLAYED_BOOK = "MAX_PLAYED_BOOK";
	public static void setMaxPlayedBook(int book){
		// Only raises the stored maximum, so replaying an earlier book keeps the highest book
		// reached; an unset value counts as 1.
		if(book>spForked.getInt(MAX_PLAYED_BOOK, 1)){
			spForkedEdit.putInt(MAX_PLAYED_BOOK, book).commit();
		}
	}
	public static int getMaxPlayedBook(){
		return spForked.getInt(MAX_PLAYED_BOOK, 1);
	}

	private final static String MAX_COMBAT_SKILL = "MAX_COMBAT_SKILL";
	/**
	 * The value is stored as an offset from 10, which getCombatSkillPure adds back:
	 * setCombatSkill(5) reads as 15, and an unset key reads as 9.
	 */
	public static void setCombatSkill(int kombatSkill){
		spForkedEdit.putInt(MAX_COMBAT_SKILL, kombatSkill);
		spForkedEdit.commit();
	}
	
	public static int getCombatSkillPure(){
		return spForked.getInt(MAX_COMBAT_SKILL, -1) + 10;
	}
	
	/**
	 * The wizard staff takes no weapon penalty and receives the Phinomel pod bonus. Other positive
	 * ids take -6, and zero or negative values take -8. The jewelled dagger adds 1 on top of its
	 * -6. Example: pure 15, the jewelled dagger and alether drunk give 15 - 6 + 1 + 2 = 12.
	 */
	public static int getFightCombatSkill(int weaponId){

		int combatSkill = getCombatSkillPure();	
		// Weapon ids of 0 or below, such as WEAPON_NO_EQUIPPED (-1), mean fighting unarmed and
		// cost 8 points instead of 6.
		if(weaponId!=OBJECTS.OBJ_WIZARD_STAFF){
			if(weaponId>0){
				combatSkill = combatSkill - 6;
			}else{
				combatSkill = combatSkill - 8;
			}
		}else if (getB04UsedPhinomelPodsToIncreaseCs()>0){
			// The Phinomel pod bonus is added only when fighting with the wizard staff.
			combatSkill = combatSkill + getB04UsedPhinomelPodsToIncreaseCs();
		}
		if(weaponId==OBJECTS.OBJ_JEWELLED_DAGGER){
			combatSkill = combatSkill + 1;
		}
		if(didDrinkAlether()){
			combatSkill = combatSkill + 2;
		}
		// The bonus applies only in book 2 at levels 39 and 116 while the B02S119 flag is set. The
		// inner if has no braces of its own and belongs to this outer one.
		if(getCurrentBook()==2 && (getCurrentLevel()==39 || getCurrentLevel()==116))
			if(getFlag(FLAGS.B02S119_ADD_2_CS_FOR_FUTURE_FIGHT, false)){
			combatSkill = combatSkill + 2;
		}
		return combatSkill;
	}
	
	public static String getFightCombatSkillDescr(int weaponId){

		// Mirrors getFightCombatSkill step by step as text, one adjustment per line, so any rule
		// changed there must also be changed here. Labels come from resource strings through ctx.
		String retString = ctx.getResources().getString(R.string.COMBAT_SKILL) + ": " + getCombatSkillPure() + "\n";	
		if(weaponId!=OBJECTS.OBJ_WIZARD_STAFF){
			if(weaponId>0){
				retString = retString + " -6 ("+ctx.getResources().getString(R.string.FIGHT_ANY_OTHER_WEAPON)+")\n";
			}else{
				retString = retString + " -8 ("+ctx.getResources().getString(R.string.FIGHT_UNARMED)+")\n";
			}
		}else if (getB04UsedPhinomelPodsToIncreaseCs()>0){
			retString = retString + " +"+getB04UsedPhinomelPodsToIncreaseCs()+" ("+
				ctx.getResources().getString(R.string.PHINOMEL_PODS)+")\n";
		}
		if(weaponId==OBJECTS.OBJ_JEWELLED_DAGGER){
			retString = retString + " +1 ("+ctx.getResources().getString(R.string.FIGHT_JEWELLED_DAGGER)+")\n";
		}
		if(didDrinkAlether()){
			retString = retString + " +2 ("+
					ctx.getResources().getString(R.string.OBJ_ALETHER_BEVUTO)+")\n";
		}
		if(getCurrentBook()==2 && (getCurrentLevel()==39 || getCurrentLevel()==116))
			if(getFlag(FLAGS.B02S119_ADD_2_CS_FOR_FUTURE_FIGHT, false)){
				retString = retString + " +2 ("+
					ctx.getResources().getString(R.string.MAGICAL_POWER_PROPHECY)+")\n";
			}
		return retString;
	}
	
	public static int getAcCombatSkill(){

		// Same as the fight value without weapon, unarmed or pod adjustments: only alether and the
		// book 2 bonus apply. Example: pure 12 with alether drunk gives 14.
		int combatSkill = getCombatSkillPure();	

		if(didDrinkAlether()){
			combatSkill = combatSkill + 2;
		}
		if(getCurrentBook()==2 && (getCurrentLevel()==39 || getCurrentLevel()==116))
			if(getFlag(FLAGS.B02S119_ADD_2_CS_FOR_FUTURE_FIGHT, false)){
			combatSkill = combatSkill + 2;
		}
		return combatSkill;
	}
	
	public static String getAcCombatSkillDescr(){

		// Text counterpart of getAcCombatSkill, listing the pure value and then each bonus with
		// its label.
		String retString = ctx.getResources().getString(R.string.COMBAT_SKILL) + ": " + getCombatSkillPure();

		if(didDrinkAlether()){
			retString = retString + " +2 ("+ctx.getResources().getString(R.string.OBJ_ALETHER_BEVUTO)+")\n";
		}
		if(getCurrentBook()==2 && (getCurrentLevel()==39 || getCurrentLevel()==116))
			if(getFlag(FLAGS.B02S119_ADD_2_CS_FOR_FUTURE_FIGHT, false)){
				retString = retString +	" +2 ("+ctx.getResources().getString(R.string.MAGICAL_POWER_PROPHECY)+")\n";
			}
		return retString;
	}
	
	private final static String MAX_ENDURANCE = "MAX_ENDURANCE";
	public static void setMaxEndurance(int endurance){
		// The value is stored as an offset from 20, which getMaxEndurancePure adds back: 8 reads
		// as 28, and an unset key reads as 19.
		spForkedEdit.putInt(MAX_ENDURANCE, endurance);
		spForkedEdit.commit();
	}
	
	private static int getMaxEndurancePure(){
		return spForked.getInt(MAX_ENDURANCE, -1) + 20;
	}
	
	public static int getMaxEndurance(){
		// Adds 0 to the pure value; the description methods print an extra Base line only when
		// these two results differ.
		return getMaxEndurancePure() + 0;
	}
	
	public static String getMaxEnduranceDescr(){
		String retString = ctx.getResources().getString(R.string.ENDURANCE) + ": " + getMaxEndurance();
		if(getMaxEndurance() != getMaxEndurancePure()){
			retString = retString + "\n" + "Base : " + getMaxEndurancePure() + "\n";
		}
		return retString;
	}
	
	public static String getCurrentEnduranceDescr(){
		// Shows current and maximum endurance, for example "12 / 28" after the localized ENDURANCE
		// label.
		String retString = ctx.getResources().getString(R.string.ENDURANCE) +
				": " + getCurrentEndurance() + " / " + getMaxEndurance();
		if(getMaxEndurance() != getMaxEndurancePure()){
			retString = retString + "\n" + "Base : " + getMaxEndurancePure() + "\n";
		}
		return retString;
	}
	
	
	private final static String CURRENT_ENDURANCE = "CURRENT_ENDURANCE";
	public static void setCurrentEndurance(int endurance){
		// Caps the value at getMaxEndurance but sets no lower bound, so 0 or negative values are
		// stored as given and make isDead true.
		int actualEndurance = endurance;
		if(actualEndurance > getMaxEndurance())
			actualEndurance = getMaxEndurance();
		spForkedEdit.putInt(CURRENT_ENDURANCE, actualEndurance);
		spForkedEdit.commit();
	}
	
	public static void modifyCurrentEnduranceBy(int endurance){
		// Adds the change to the stored value, -1 if unset, commits, then caps at the maximum with
		// a second commit. Example: 25 with maximum 28 plus 6 stores 31, then 28.
		spForkedEdit.putInt(CURRENT_ENDURANCE, spForked.getInt(CURRENT_ENDURANCE, -1) + endurance);
		spForkedEdit.commit();
		if(getCurrentEndurance()>getMaxEndurance()){
			spForkedEdit.putInt(CURRENT_ENDURANCE, getMaxEndurance());
			spForkedEdit.commit();
		}
	}
	
	public static int getCurrentEndurance(){
		return spForked.getInt(CURRENT_ENDURANCE, -1);
	}

	public static boolean isDead(){
		// Reads with default 0, so a profile with no endurance stored counts as dead, while
		// getCurrentEndurance would report -1 for it.
		return (spForked.getInt(CURRENT_ENDURANCE, 0) <=0 );
	}
	
	private final static String MAX_WILLPOWER = "MAX_WILLPOWER";
	public static void setMaxWillpower(int wil){
		// Stored as an offset whose base depends on the current book, added back in
		// getMaxWillpowerPure.
		spForkedEdit.putInt(MAX_WILLPOWER, wil);
		spForkedEdit.commit();
	}
	
	private static int getMaxWillpowerPure(){
		// Base is 20 in books 1 and 4, 30 in books 2 and 3, and none in any other book. Example:
		// stored 6 in book 2 gives 36; unset in book 1 gives 19. Changing the current book changes
		// the maximum without any write.
		if(getCurrentBook()==1){
			return spForked.getInt(MAX_WILLPOWER, -1) + 20;
		}else if(getCurrentBook()==2){
			return spForked.getInt(MAX_WILLPOWER, -1) + 30;
		}else if(getCurrentBook()==3){
			return spForked.getInt(MAX_WILLPOWER, -1) + 30;
		}else if(getCurrentBook()==4){
			return spForked.getInt(MAX_WILLPOWER, -1) + 20;
		}
		return spForked.getInt(MAX_WILLPOWER, -1);
	}
	
	public static int getMaxWillpower(){
		return getMaxWillpowerPure() + 0;
	}
	
	public static String getCurrentWillpowerDescr(){
		// Shows only the current willpower, without the maximum, plus a Base line only when the
		// maximum and its pure value differ.
		String retString = ctx.getResources().getString(R.string.WILLPOWER) + ": " + getCurrentWillpower();
		if(getMaxWillpower() != getMaxWillpowerPure()){
			retString = retString + "\n" + "Base : " + getMaxWillpowerPure() + "\n";
		}
		return retString;
	}
	
	public static int getCurrentWillpower(){
		return spForked.getInt(CURRENT_WILLPOWER, -1);
	}
	
	private final static String CURRENT_WILLPOWER = "CURRENT_WILLPOWER";
	public static void setCurrentWillpower(int wil){
		// Stores the value as given, with no cap against getMaxWillpower, unlike
		// setCurrentEndurance.
		spForkedEdit.putInt(CURRENT_WILLPOWER, wil);
		spForkedEdit.commit();
	}
	public static void modifyCurrentWillpowerBy(int wil){
		// Adds to the stored value, -1 if unset, with no cap in either direction.
		spForkedEdit.putInt(CURRENT_WILLPOWER,
				spForked.getInt(CURRENT_WILLPOWER,-1) + wil);
		spForkedEdit.commit();
	}
	
	public static void setFlag(String flag, boolean value){
		// Each flag write is logged with its new value before the commit.
		Logger.lw("SETTING FLAG: " + flag + "to status: " + value);		
		spForkedEdit.putBoolean(flag, value).commit();
	}
	
	public static boolean getFlag(String flag, boolean defVal){
		// The stored value is logged before the ALWAYS_TRUE check, so the log may show false while
		// true is returned. A null flag makes equalsIgnoreCase throw.
		Logger.lw("GETTING FLAG: " + flag + "with status: " + spForked.getBoolean(flag, defVal));
		if(flag.equalsIgnoreCase(FLAGS.ALWAYS_TRUE)){
			return true;
		}
		return spForked.getBoolean(flag,defVal);
	}
	
	/**
	 * Generic method to add an item to player possession
	 * Checks for backpack, special objects, weapons and herb pouch
	 */
	public static ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT addItem(DB_Object byeObject){
		
		// The object type picks the container; any other type returns the generic NO_SPACE without
		// storing anything.
		if(byeObject.getObjectType()==DB_Object.ObjectType.BP_OBJECT){
			return addBPItem(byeObject);
		}
		if(byeObject.getObjectType()==DB_Object.ObjectType.SPECIAL){
			return addSpecialObject(byeObject);
		}
		if(byeObject.getObjectType()==DB_Object.ObjectType.WEAPON){
			return addWeapon(byeObject);
		}
		if(byeObject.getObjectType()==DB_Object.ObjectType.HERB_POUCH){
			ADD_HP_OBJECTS hpError = addHPItem(byeObject);
			// Herb pouch items go to the backpack when there is no pouch or it is full, and the
			// backpack then applies its own checks, so the caller may get an ADD_BP_OBJECTS
			// result. Other pouch results, such as ALREADY_HAS_HERBPOUCH, come back unchanged.
			if(hpError==ADD_HP_OBJECTS.NO_HERBPOUCH || hpError==ADD_HP_OBJECTS.NO_SPACE){
				return addBPItem(byeObject);
			}else{
				return hpError;
			}
		}
		return ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT.NO_SPACE;
		
	}
	
	/**
	 * Counts the objects with the specified id inside backpack and herb pouch
	 */
	public static int howManyGenericObjects(int objectID){
		// Weapons and special objects are not counted, only backpack and herb pouch entries.
		return howManyBpObjects(objectID) + howManyHpObjects(objectID);
	}
	
	public static boolean hasGenericObject(int objectID){
		// Searches all four containers and stops at the first that holds the id.
		return hasBpObject(objectID)
				|| hasWeapon(objectID)
				|| hasSpecialObject(objectID)
				|| hasHpObject(objectID);
	}
	
	/**
	 * Removes 1 object from the first place it is found:
	 * backpack, herb pouch, weapons or special objects
	 */
	public static boolean removeOneGenericObject(int objectID){

		// Stops at the first container that removes something, so at most one object is removed in
		// total.
		if(removeOneBpObject(objectID)){
			return true;
		}
		if(removeOneHpObject(objectID)){
			return true;
		}
		if(removeOneWeapon(objectID)){
			return true;
		}
		if(removeOneSpecialObject(objectID)){
			return true;
		}
		
		return false;
	}
	
	/***********************
	 **********************
	 * BACKPACK RELATED METHODS
	 *********************
	 ********************/
	
	//BP CONTAINS
	private final static String BACKPACK_CONTENTS = "BACKPACK_CONTENTS";
	
	/**
	 * Check if the player has a backpack or not
	 */
	public static boolean hasBackPack(){
		// Owning a backpack means the OBJ_BACKPACK id is among the backpack entries; no separate
		// flag is kept.
		if(hasBpObject(OBJECTS.OBJ_BACKPACK)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Drops all the backpack contents, keeping only the backpack itself
	 */
	public static void emptyBackPack(){
		// Leaves just the backpack id, so hasBackPack stays true and getBPCount becomes 0.
		spForkedEdit.putString(BACKPACK_CONTENTS, "" + OBJECTS.OBJ_BACKPACK);
		spForkedEdit.commit();
	}
	
	/**
	 * Player lost his backpack, together with everything inside it
	 */
	public static void loseBackPack(){
		// Empties the entry, so hasBackPack turns false and addBPItem refuses every item except a
		// new backpack.
		spForkedEdit.putString(BACKPACK_CONTENTS, "");
		spForkedEdit.commit();
	}
	
	private static ADD_BP_OBJECTS addBPItem(DB_Object object){
		return addBPItem(object.getId(), object.getInventorySlots());
	}
	
	private static ADD_BP_OBJECTS addBPItem(int objectID, int dimension){

		// Eight items fill the backpack, counted without the backpack itself. The check runs
		// before the ownership test, so a full pack answers NO_SPACE even for a second backpack.
		if(getBPCount()==8){
			return ADD_BP_OBJECTS.NO_SPACE;
		}
		// Accepts either an item while a backpack is owned or a backpack while none is; the two
		// refusals below cover the remaining cases.
		if(hasBackPack() && objectID!=OBJECTS.OBJ_BACKPACK
				|| !hasBackPack() && objectID==OBJECTS.OBJ_BACKPACK){
			// Appends ",id" and strips the leading comma an empty list would leave: "" plus 3
			// gives "3", and "1" plus 3 gives "1,3".
			String newValue = spForked.getString(BACKPACK_CONTENTS, "")
					.concat("," + objectID);
			// Just in case
			if(newValue.startsWith(",")){
				newValue = newValue.substring(1, newValue.length());
			}
			spForkedEdit.putString(BACKPACK_CONTENTS, newValue);
			spForkedEdit.commit();
			if(objectID==OBJECTS.OBJ_BACKPACK){
				return ADD_BP_OBJECTS.BACKPACK_ADDED_OK;
			}else{
				return ADD_BP_OBJECTS.OK;
			}
		}
		if(objectID==OBJECTS.OBJ_BACKPACK){
			return ADD_BP_OBJECTS.ALREADY_HAS_BACKPACK;
		}else{
			return ADD_BP_OBJECTS.NO_BACKPACK;
		}
	}
	
	/**
	 * Returns the number of items inside the backpack,
	 * the backpack itself excluded
	 * @return
	 */
	public static int getBPCount(){
		
		// Without a backpack nothing is counted, whatever entries the string holds.
		if(!hasBackPack()){
			return 0;
		}
		
		// Counts entries minus one for the backpack: "1,3,22" gives 2.
		return spForked.getString(BACKPACK_CONTENTS, "").split(",").length - 1;
		
	}
	
	/**
	 * Removes the item at the given position from the backpack,
	 * returns false if there was no item at that position
	 */
	public static boolean removeBPItemAt(int position){
		
		String newString = "";
		// position indexes the comma-separated entries, the backpack id counting as one of them.
		String[] contents = spForked.getString(BACKPACK_CONTENTS, "").split(",");
		boolean drop = false;
		
		for(int i=0; i<contents.length; i++){
			if(i!=position){
				newString = newString.concat(contents[i]+ ",");
			}else{
				drop = true;
			}
		}
		// Trims the stray commas the rebuild leaves, so "1,3,22" without position 1 is stored as
		// "1,22".
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		
		spForkedEdit.putString(BACKPACK_CONTENTS, newString);
		spForkedEdit.commit();
		
		return drop;
	}
	
	public static String getBPString(){
		return spForked.getString(BACKPACK_CONTENTS, "");
	}

	/**
	 * Checks if the objectId exists inside backpack list
	 */
	public static boolean hasBpObject(int objectID){
		// An unset key reads as "0". Empty entries are skipped because Integer.parseInt would
		// throw on them.
		String[] contentsBP = spForked.getString( BACKPACK_CONTENTS, "0").split(",");
		for(String item: contentsBP){
			if(item.equalsIgnoreCase("")){
				//valid when just emptied
				continue;
			}
			int idItem = Integer.parseInt(item);
			if(idItem==objectID){
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes one item inside the backpack
	 * Returns true only if an item was removed
	 * or false if not
	 */
	public static boolean removeOneBpObject(int objectID){
		String newString = "";
		// Returns early on an empty list, where split would give one empty entry that
		// Integer.parseInt cannot read.
		if(spForked.getString(BACKPACK_CONTENTS, "").equalsIgnoreCase("")){
			return false;
		}
		String[] oldItems = spForked.getString(BACKPACK_CONTENTS, "").split(",");
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Only the first match is dropped: "1,3,3" without 3 becomes "1,3".
			if(!hasFound && Integer.parseInt(oldItems[i])==objectID){
				hasFound = true;
				continue;
			}
			newString = newString.concat(oldItems[i] + ",");
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(BACKPACK_CONTENTS, newString);
		spForkedEdit.commit();
		return hasFound;
	}

	/**
	 * Removes all the items with that id from the backpack, dropping
	 * empty entries too. Returns true if anything was dropped
	 */
	public static boolean removeAllBpObjects(int objectID){
		String[] oldItems = spForked.getString(BACKPACK_CONTENTS, "").split(",");
		String newString = "";
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Example: "1,3,22,3" without 3 is stored as "1,22" and returns true.
			if(!oldItems[i].equalsIgnoreCase("")
					&& Integer.parseInt(oldItems[i])!=objectID){
				newString = newString.concat(oldItems[i] + ",");
			}else{
				hasFound = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(BACKPACK_CONTENTS, newString);
		spForkedEdit.commit();
		return hasFound;
	}

	public static int howManyBpObjects(int objectID){
		String[] oldItems = spForked.getString(BACKPACK_CONTENTS, "").split(",");
		int retValue = 0;
		for(int i=0; i<oldItems.length; i++){
			// Empty entries are skipped before parsing; "1,3,3" counts 2 for id 3.
			if(!oldItems[i].equalsIgnoreCase("")
					&& Integer.parseInt(oldItems[i])==objectID){
				retValue ++;
			}
		}
		return retValue;
	}

	public static boolean hasCommestibleObjects(){
		// Only the backpack is searched, for meals or OBJ_LIANOR_TUBER.
		return hasBpObject(OBJECTS.OBJ_MEAL)
					|| hasBpObject(OBJECTS.OBJ_LIANOR_TUBER);
	}
	
	/***********************
	 **********************
	 * HERBpouch RELATED METHODS
	 *********************
	 ********************/
	
	//HERB POUCH CONTENTS
	private final static String HERB_POUCH_CONTENTS = "HERB_POUCH_CONTENTS";
	
	/**
	 * Check if the player has a herb pouch or not
	 */
	public static boolean hasHerbPouch(){
		// Owning a herb pouch means the OBJ_HERB_POUCH id is among the pouch entries.
		if(hasHpObject(OBJECTS.OBJ_HERB_POUCH)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Clears the herb pouch contents, herb pouch included
	 */
	public static void emptyHerbPouch(){
		// The pouch id goes too, so hasHerbPouch turns false, unlike emptyBackPack which keeps the
		// backpack.
		spForkedEdit.putString(HERB_POUCH_CONTENTS, "");
		spForkedEdit.commit();
	}
	
	/**
	 * Player lost his herb pouch, together with everything inside it
	 */
	public static void loseHerbPouch(){
		spForkedEdit.putString(HERB_POUCH_CONTENTS, "");
		spForkedEdit.commit();
	}
	
	private static ADD_HP_OBJECTS addHPItem(DB_Object object){
		return addHPItem(object.getId(), object.getInventorySlots());
	}
	
	private static ADD_HP_OBJECTS addHPItem(int objectID, int dimension){

		// Eight counted items fill the pouch, but OBJ_TARAMA_SEED is accepted even then, matching
		// getHPCount leaving seeds out of the count.
		if(getHPCount()==8 && objectID!=OBJECTS.OBJ_TARAMA_SEED){
			return ADD_HP_OBJECTS.NO_SPACE;
		}
		// Accepts either an item while a pouch is owned or a pouch while none is; the refusals
		// below give NO_HERBPOUCH or ALREADY_HAS_HERBPOUCH, which addItem treats differently.
		if(hasHerbPouch() && objectID!=OBJECTS.OBJ_HERB_POUCH
				|| !hasHerbPouch() && objectID==OBJECTS.OBJ_HERB_POUCH){
			// Appends ",id" and strips the leading comma an empty list would leave.
			String newValue = spForked.getString(HERB_POUCH_CONTENTS, "")
					.concat("," + objectID);
			// Just in case
			if(newValue.startsWith(",")){
				newValue = newValue.substring(1, newValue.length());
			}
			spForkedEdit.putString(HERB_POUCH_CONTENTS, newValue);
			spForkedEdit.commit();
			if(objectID==OBJECTS.OBJ_HERB_POUCH){
				return ADD_HP_OBJECTS.HERBPOUCH_ADDED_OK;
			}else{
				return ADD_HP_OBJECTS.OK;
			}
		}
		if(objectID==OBJECTS.OBJ_HERB_POUCH){
			return ADD_HP_OBJECTS.ALREADY_HAS_HERBPOUCH;
		}else{
			return ADD_HP_OBJECTS.NO_HERBPOUCH;
		}
	}
	
	/**
	 * Returns the number of items inside the herb pouch,
	 * the herb pouch itself and Tarama seeds excluded
	 * @return
	 */
	public static int getHPCount(){
		
		// Without a pouch nothing is counted.
		if(!hasHerbPouch()){
			return 0;
		}
		int retValue = 0;
		String[] whatWeHave = spForked.getString( HERB_POUCH_CONTENTS, "").split(",");
		for(String singleItem: whatWeHave){
			// Each entry is parsed, so the list must hold no empty entry while the pouch is owned.
			if(Integer.parseInt(singleItem)==OBJECTS.OBJ_TARAMA_SEED){
				continue;
			}else{
				retValue++;
			}
		}
		
		// Subtracts one for the pouch itself: "11,22,29,23" has three entries other than the seed
		// and gives 2.
		return retValue-1;
		
	}
	
	/**
	 * Removes the item at the given position from the herb pouch,
	 * returns false if there was no item at that position
	 */
	public static boolean removeHPItemAt(int position){
		
		String newString = "";
		// position indexes the comma-separated entries, the pouch id counting as one of them.
		String[] contents = spForked.getString(HERB_POUCH_CONTENTS, "").split(",");
		boolean drop = false;
		
		for(int i=0; i<contents.length; i++){
			if(i!=position){
				newString = newString.concat(contents[i]+ ",");
			}else{
				drop = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		
		spForkedEdit.putString(HERB_POUCH_CONTENTS, newString);
		spForkedEdit.commit();
		
		return drop;
	}
	
	public static String getHPString(){
		return spForked.getString( HERB_POUCH_CONTENTS, "");
	}

	/**
	 * Checks if the objectId exists inside herb pouch list
	 */
	public static boolean hasHpObject(int objectID){
		// An unset key reads as "0"; empty entries are skipped because Integer.parseInt would
		// throw on them.
		String[] contentsBP = spForked.getString( HERB_POUCH_CONTENTS, "0").split(",");
		for(String item: contentsBP){
			if(item.equalsIgnoreCase("")){
				//valid when just emptied
				continue;
			}
			int idItem = Integer.parseInt(item);
			if(idItem==objectID){
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes one item inside the Herb Pouch
	 * Returns true only if an item was removed
	 * or false if not
	 */
	public static boolean removeOneHpObject(int objectID){
		String newString = "";
		// Returns early on an empty list, where the single empty entry could not be parsed.
		if(spForked.getString(HERB_POUCH_CONTENTS, "").equalsIgnoreCase("")){
			return false;
		}
		String[] oldItems = spForked.getString( HERB_POUCH_CONTENTS, "").split(",");
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Only the first match is dropped, the rest of the list is kept in order.
			if(!hasFound && Integer.parseInt(oldItems[i])==objectID){
				hasFound = true;
				continue;
			}
			newString = newString.concat(oldItems[i] + ",");
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(HERB_POUCH_CONTENTS, newString);
		spForkedEdit.commit();
		return hasFound;
	}

	/**
	 * Removes all the items with that id from the Herb Pouch, dropping
	 * empty entries too. Returns true if anything was dropped
	 */
	public static boolean removeAllHpObjects(int objectID){
		String[] oldItems = spForked.getString(HERB_POUCH_CONTENTS, "").split(",");
		String newString = "";
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Example: "11,22,22" without 22 is stored as "11" and returns true.
			if(!oldItems[i].equalsIgnoreCase("")
					&& Integer.parseInt(oldItems[i])!=objectID){
				newString = newString.concat(oldItems[i] + ",");
			}else{
				hasFound = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(HERB_POUCH_CONTENTS, newString);
		spForkedEdit.commit();
		return hasFound;
	}

	public static int howManyHpObjects(int objectID){
		String[] oldItems = spForked.getString(HERB_POUCH_CONTENTS, "").split(",");
		int retValue = 0;
		// Empty entries are skipped before parsing.
		for(int i=0; i<oldItems.length; i++){
			if(!oldItems[i].equalsIgnoreCase("")
					&& Integer.parseInt(oldItems[i])==objectID){
				retValue ++;
			}
		}
		return retValue;
	}

	//Alether is a special inventory object
	//this boolean is true while the alether effect is active
	private final static String DRANK_ALETHER = "DRANK_ALETHER";
	private final static String DRANK_KARMO = "DRANK_KARMO";
	public static void drinkAlether(){
		Logger.lw("GREYSTAR DRINKS ALETHER");
		// Sets the flag that adds 2 to both combat skill calculations until usedAlether clears it;
		// resuscitate also clears it.
		spForkedEdit.putBoolean(DRANK_ALETHER, true);
		spForkedEdit.commit();
		Logger.lw("Greystar - New alether value: " + didDrinkAlether());
	}
	
	public static void usedAlether(){
		spForkedEdit.putBoolean(DRANK_ALETHER, false);
		spForkedEdit.commit();
	}
	
	public static boolean didDrinkAlether(){
		return spForked.getBoolean(DRANK_ALETHER, false);
	}
	
	/***********************
	 **********************
	 * WEAPON RELATED METHODS
	 *********************
	 ********************/
	private final static String WEAPONS_CARRIED = "WEAPONS_CARRIED";
	/**
	 * Id of the weapon chosen for fights, kept in the forked file but not copied by fork or
	 * reconciliate.
	 */
	private final static String WEAPON_PRIMARY 		= "PRIMARY_WEAPON";
	public static final int WEAPON_NO_EQUIPPED = -1;

	/**
	 * Removes all of the weapons the player is carrying
	 */
	public static void loseAllWeapons(){
		// Clears only the carried list; the primary weapon id stays stored, and getPrimaryWeapon
		// then reports -1 unless it is a special object.
		spForkedEdit.putString(WEAPONS_CARRIED, "");
		spForkedEdit.commit();
	}
	
	public static ADD_WP_OBJECTS addWeapon(DB_Object weapon){
		return addWeapon(weapon.getId());
	}
	
	private static ADD_WP_OBJECTS addWeapon(int objectID){

		// An empty list splits into one empty entry and a single weapon into one entry, so the
		// limit is two: "5" accepts another, "5,8" answers NO_SPACE.
		if(spForked.getString( WEAPONS_CARRIED, "")
				.split(",").length>1){
			return ADD_WP_OBJECTS.NO_SPACE;
		}

		// Appends ",id" and strips the leading comma an empty list would leave.
		String newValue = spForked.getString(WEAPONS_CARRIED, "")
				.concat("," + objectID);
		// Just in case
		if(newValue.startsWith(",")){
			newValue = newValue.substring(1, newValue.length());
		}

		spForkedEdit.putString(WEAPONS_CARRIED, newValue);
		spForkedEdit.commit();
		return ADD_WP_OBJECTS.OK;
	}
	
	/**
	 * Removes the weapon at the given position,
	 * returns false if there was no weapon at that position
	 */
	public static boolean removeWeaponAt(int position){
		
		String newString = "";
		// position indexes the comma-separated weapon entries.
		String[] contents = spForked.getString(WEAPONS_CARRIED, "").split(",");
		boolean drop = false;
		
		for(int i=0; i<contents.length; i++){
			if(i!=position){
				newString = newString.concat(contents[i]+ ",");
			}else{
				drop = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		
		spForkedEdit.putString(WEAPONS_CARRIED, newString);
		spForkedEdit.commit();
		
		return drop;
	}

	/**
	 * Removes ONLY the first weapon having the id received as an argument
	 * Returns true if 1 weapon was actually removed
	 */
	public static boolean removeOneWeapon(int objectID){
		String[] oldItems = spForked.getString(WEAPONS_CARRIED, "").split(",");
		String newString = "";
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Empty entries are skipped, and therefore dropped from the rewritten list.
			if(oldItems[i].equalsIgnoreCase("")){
				continue;
			}
			if(hasFound
					|| Integer.parseInt(oldItems[i])!=objectID){
				newString = newString.concat(oldItems[i] + ",");
			}else{
				hasFound = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(WEAPONS_CARRIED, newString);
		spForkedEdit.commit();
		return hasFound;
	}

	/**
	 * Removes ALL the weapons having the id received as an argument
	 * Returns true if at least 1 weapon was actually removed
	 */
	public static boolean removeAllWeapons(int objectID){
		String[] oldItems = spForked.getString(WEAPONS_CARRIED, "").split(",");
		String newString = "";
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Empty entries are skipped before parsing and dropped from the rewritten list.
			if(oldItems[i].equalsIgnoreCase("")){
				continue;
			}
			if(Integer.parseInt(oldItems[i])!=objectID){
				newString = newString.concat(oldItems[i] + ",");
			}else{
				hasFound = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(WEAPONS_CARRIED, newString);
		spForkedEdit.commit();
		return hasFound;
	}
	
	/**
	 * Returns the comma separated ids of the carried weapons
	 */
	public static String getWeaponsString(){
		return spForked.getString( WEAPONS_CARRIED, "");
	}

	/**
	 * Checks if the objectId exists inside weapon list
	 */
	public static boolean hasWeapon(int objectID){
		// An unset key reads as "0"; empty entries are skipped because Integer.parseInt would
		// throw.
		String[] contentsBP = spForked.getString( WEAPONS_CARRIED, "0").split(",");
		for(String item: contentsBP){
			if(item.equalsIgnoreCase("")){
				//valid when just emptied
				continue;
			}
			int idItem = Integer.parseInt(item);
			if(idItem==objectID){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns player current number of weapons
	 * stored in the WEAPONS_CARRIED preference
	 */
	public static int getWeaponsCount(){
		String items = spForked.getString( WEAPONS_CARRIED, "0");
		// An empty list counts as 0, otherwise the number of comma-separated entries: "5,8" gives
		// 2.
		return items.equalsIgnoreCase("")?0: items.split(",").length;
	}
	
	public static void setPrimaryWeapon(int weaponId){
		Logger.i("Setting LW primary weapon to: " + weaponId);
		spForkedEdit.putInt(WEAPON_PRIMARY, weaponId).commit();
	}
	
	public static int getPrimaryWeapon(){
		// The stored id counts only while it is still among the weapons or special objects;
		// otherwise -1 is returned, which getFightCombatSkill treats as unarmed.
		if(!hasWeapon(spForked.getInt(WEAPON_PRIMARY, -1)) && !hasSpecialObject(spForked.getInt(WEAPON_PRIMARY, -1))){
			return -1; //Weapon is neither among weapons nor among special objects
		}
		return spForked.getInt(WEAPON_PRIMARY, -1);
	}
	
	/***********************
	 **********************
	 * Special Object RELATED METHODS
	 *********************
	 ********************/
	
	private final static String SPECIAL_OBJECTS = "SPECIAL_OBJECTS";
	
	public static String getSpObjsString(){
		return spForked.getString( SPECIAL_OBJECTS, "");
	}
	

	public static ADD_SP_OBJECTS addSpecialObject(DB_Object special){
		return addSpecialObject(special.getId());
	}
	public static ADD_SP_OBJECTS addSpecialObject(int ID){
		
		// No capacity check; appends ",id" and strips the leading comma an empty list would leave.
		String newValue = spForked.getString(SPECIAL_OBJECTS, "")
				.concat("," + ID);
		// Just in case
		if(newValue.startsWith(",")){
			newValue = newValue.substring(1, newValue.length());
		}
		
		spForkedEdit.putString(SPECIAL_OBJECTS, newValue);
		spForkedEdit.commit();
		return ADD_SP_OBJECTS.OK;

	}
	
	/**
	 * Removes the special object at the given position,
	 * returns false if there was no item at that position
	 */
	public static boolean removeSpecialObjectAt(int position){
		
		String newString = "";
		// position indexes the comma-separated special object entries.
		String[] contents = spForked.getString(SPECIAL_OBJECTS, "").split(",");
		boolean drop = false;
		
		for(int i=0; i<contents.length; i++){
			if(i!=position){
				newString = newString.concat(contents[i]+ ",");
			}else{
				drop = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		
		spForkedEdit.putString(SPECIAL_OBJECTS, newString);
		spForkedEdit.commit();
		
		Logger.lw("EPs AFTER OBJECT REMOVAL - actual: " + getCurrentEndurance() + " max: " + getMaxEndurance());
		
		// After this removal the current endurance is cut to the maximum if it exceeds it; the
		// other special object removals do the same.
		if(getCurrentEndurance()>getMaxEndurance()){
			setCurrentEndurance(getMaxEndurance());
		}
		
		return drop;
	}
	
	/**
	 * Checks if the objectId exists inside sp obj list
	 */
	public static boolean hasSpecialObject(int objectID){
		// An unset key reads as "0". An empty list returns false early, because Integer.parseInt
		// cannot read an empty entry.
		if(spForked.getString( SPECIAL_OBJECTS, "0").equalsIgnoreCase("")){
			return false;
		}
		String[] items = spForked.getString(SPECIAL_OBJECTS, "0").split(",");
		boolean retValue = false;
		// Scans the whole list without stopping at the first match.
		for(String itemStr: items){
			int item = Integer.parseInt(itemStr);
			if(item==objectID){
				retValue=true;
			}
		}
		return retValue;
	}

	/**
	 * Removes the first entry that is either empty or has the given id,
	 * and returns true if such an entry was removed
	 */
	public static boolean removeOneSpecialObject(int objectID){
		String[] oldItems = spForked.getString(SPECIAL_OBJECTS, "").split(",");
		String newString = "";
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			if(!hasFound
					&& (oldItems[i].equalsIgnoreCase("")
					|| Integer.parseInt(oldItems[i])==objectID)){
				hasFound = true;
			}else{
				newString = newString.concat(oldItems[i] + ",");
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(SPECIAL_OBJECTS, newString);
		spForkedEdit.commit();
		
		// Cuts current endurance to the maximum when it is above it, as every special object
		// removal here does.
		if(getCurrentEndurance()>getMaxEndurance()){
			setCurrentEndurance(getMaxEndurance());
		}
		return hasFound;
	}

	/**
	 * Removes all the sp objects having the id passed as argument
	 * and returns true if at least an item was really removed
	 * or false if not
	 */
	public static boolean removeAllSpecialObjects(int objectID){
		String[] oldItems = spForked.getString(SPECIAL_OBJECTS, "").split(",");
		String newString = "";
		boolean hasFound = false;
		for(int i=0; i<oldItems.length; i++){
			// Valid when empty
			if(oldItems[i].equalsIgnoreCase("")){
				continue;
			}
			if(Integer.parseInt(oldItems[i])!=objectID){
				newString = newString.concat(oldItems[i] + ",");
			}else{
				hasFound = true;
			}
		}
		if(newString.startsWith(",")){
			newString = newString.substring(1, newString.length());
		}
		if(newString.endsWith(",")){
			newString = newString.substring(0, newString.length()-1);
		}
		spForkedEdit.putString(SPECIAL_OBJECTS, newString);
		spForkedEdit.commit();

		// Same endurance cut as after the other special object removals.
		if(getCurrentEndurance()>getMaxEndurance()){
			setCurrentEndurance(getMaxEndurance());
		}
		return hasFound;
	}

	public static void loseAllSpecialObjects(){
		spForkedEdit.putString(SPECIAL_OBJECTS, "");
		spForkedEdit.commit();
		// Same endurance cut after losing every special object.
		if(getCurrentEndurance()>getMaxEndurance()){
			setCurrentEndurance(getMaxEndurance());
		}
	}
	
	/***********************
	 **********************
	 * POWERS RELATED METHODS
	 *********************
	 ********************/
	
	private final static String MAGICAL_POWERS = "MAGICAL_POWERS";
	public static void setPowers(String mp){
		// Replaces the whole comma-separated list of power codes.
		spForkedEdit.putString(MAGICAL_POWERS, mp);
		spForkedEdit.commit();
	}
	
	public static int getNumPowers(){
		int ret = 0;
		// With no stored list the default "0,0,0,0,0" counts as five powers; entries of 99 or more
		// and empty entries are skipped.
		String[] mPows = spForked.getString( MAGICAL_POWERS, "0,0,0,0,0").split(",");
		for(int i=0; i<mPows.length; i++){
			if(!mPows[i].equalsIgnoreCase("")
					&& Integer.parseInt(mPows[i])<99){
				ret++;
			}
		}
		return ret;
	}
	
	public static boolean hasPower(int power){
		// With no stored list the default holds only zeros, so every PWR code reports false.
		String[] contentsBP = spForked.getString( MAGICAL_POWERS, "0,0,0,0,0").split(",");
		for(String item: contentsBP){
			if(item.equalsIgnoreCase("")){
				//valid when just emptied
				continue;
			}
			int idItem = Integer.parseInt(item);
			if(idItem==power){
				return true;
			}
		}
		return false;
	}
	
	public static void addPower(String power){
		// Appends ",power" without trimming, so starting from an empty list the result begins with
		// an empty entry, which the readers here skip.
		spForkedEdit.putString(MAGICAL_POWERS, spForked.getString( MAGICAL_POWERS, "").concat("," + power));
		spForkedEdit.commit();
	}
	public static int getLastPower(){
		String[] mPows = spForked.getString( MAGICAL_POWERS, "").split(",");
		// Parses the last entry; an empty list makes Integer.valueOf throw, so at least one power
		// must be stored.
		return Integer.valueOf(mPows[mPows.length-1]);
	}
	
	public static void removeLastAcquiredPower(){
		String[] mPows = spForked.getString( MAGICAL_POWERS, "0,0,0,0,0").split(",");
		String retValue = "";
		String toBeRemoved = "";
		// Picks the last entry below 100, then drops every entry equal to it, duplicates included.
		// For example "1,3,12" becomes "1,3". An empty entry left by addPower is skipped.
		for(String pow : mPows){
			if(!pow.equalsIgnoreCase("") && Integer.valueOf(pow)<100){
				toBeRemoved = pow;
			}
		}
		for(String i: mPows){
			if(!i.equalsIgnoreCase(toBeRemoved)){
				retValue = retValue.concat(i + ",");
			}
		}
		if(retValue.endsWith(",")){
			retValue = retValue.substring(0, retValue.length()-1);
		}
		spForkedEdit.putString(MAGICAL_POWERS, retValue);
		spForkedEdit.commit();
	}
	
	public static void removeAllHigherPowers(){
		String[] mPows = spForked.getString( MAGICAL_POWERS, "0,0,0,0,0").split(",");
		String retValue = "";
		for(String i: mPows){
			// Keeps basic powers only; "1,3,12,14" becomes "1,3". An empty entry is dropped.
			if(!i.equalsIgnoreCase("") && Integer.valueOf(i)<10){
				retValue = retValue.concat(i + ",");
			}
		}
		if(retValue.endsWith(",")){
			retValue = retValue.substring(0, retValue.length()-1);
		}
		spForkedEdit.putString(MAGICAL_POWERS, retValue);
		spForkedEdit.commit();
	}
	
	public static void setHigherPowers(String mp){
		// Appends mp, which may hold several comma-separated codes, after a comma.
		spForkedEdit.putString(MAGICAL_POWERS, spForked.getString( MAGICAL_POWERS, "") + "," + mp);
		spForkedEdit.commit();
	}
	
	/***********************
	 **********************
	 * NOBLES RELATED METHODS
	 *********************
	 ********************/
	private final static String NOBLES = "NOBLES";
	/**
	 * Stores the nobles, up to 50
	 * @return the amount of nobles exceeding 50
	 */
	public static int setNobles(int nobles){
		// Example: setNobles(62) stores 50 and returns 12.
		int overheal = 0;
		if(nobles>50){
			overheal = nobles - 50;
			nobles = 50;
		}
		spForkedEdit.putInt(NOBLES, nobles);
		spForkedEdit.commit();
		return overheal;
	}
	
	public static int getNobles(){
		return spForked.getInt(NOBLES, 0);
	}
	
	public static int addNobles(int nobles){
		int overheal = 0;
		// Caps at 999, not the 50 of setNobles: 990 plus 20 stores 999 and returns 11.
		int amount = spForked.getInt(NOBLES, 0) + nobles;
		if(amount>999){
			overheal = amount - 999;
			amount = 999;
		}
		spForkedEdit.putInt(NOBLES, amount);
		spForkedEdit.commit();
		return overheal;
	}
	
	/***********************
	 **********************
	 * WAYPOINTS RELATED METHODS
	 *********************
	 ********************/

	private static final String PATH = "PERCORSO";
	
	public static void addWayPoint(double lat, double lon){
		// Points are "lat,lon" pairs separated by semicolons, such as "45.1,9.2;45.3,9.4"; the
		// leading semicolon added to an empty path is removed.
		String newVal = spForked.getString(PATH, "").concat(";" + lat + "," + lon);
		if(newVal.startsWith(";")){
			newVal = newVal.substring(1, newVal.length());
		}
		spForkedEdit.putString(PATH, newVal);
		Logger.lw("PERCORSO: " + newVal);
		spForkedEdit.commit();
	}
	
	public static String getWaypoints(){
		return spForked.getString(PATH, "");
	}
	
	public static void resetWayPoints(){
		// Clears the path alone; newCharacter and resuscitate clear it along with the inventory.
		spForkedEdit.putString(PATH, "").commit();
	}

	/***********************
	 **********************
	 * 01.S092 RETURN RELATED METHODS
	 *********************
	 ********************/
	
	private static final String NUMBER_FOR_B01S092_RETURN = "NUMBER_FOR_B01S092_RETURN";
	
	public static void setNumberForB01S092Return(int nBook){
		// Kept in the forked file and copied by fork, reconciliate and bookmarks; starting book 3
		// sets it to -1.
		spForkedEdit.putInt(NUMBER_FOR_B01S092_RETURN, nBook).commit();
	}
	
	public static int getNumberForB01S092Return(){
		return spForked.getInt(NUMBER_FOR_B01S092_RETURN, 0);
	}
	
	/***********************
	 **********************
	 * 01.S133 Stolen Nobles RELATED METHODS
	 *********************
	 ********************/

	private static final String B01S133_STOLEN_NOBLES = "B01S133_STOLEN_NOBLES";
	
	public static void setB01S133StolenNobles(int nobles){
		// Also copied by fork, reconciliate and bookmarks, and reset to 0 when book 3 starts.
		spForkedEdit.putInt(B01S133_STOLEN_NOBLES, nobles).commit();
	}
	
	public static int getB01S133StolenNobles(){
		return spForked.getInt(B01S133_STOLEN_NOBLES, 0);
	}
	
	/***********************
	 **********************
	 * 01.S300/S311 Stolen Possessions RELATED METHODS
	 *********************
	 ********************/
	
	private static final String B01S300S311_STOLEN_POSSESSIONS = "B01S300S311_STOLEN_POSSESSIONS";
	
	public static void setB01S300S311StolenPossessions(String items){
		// Stored as a plain string and emptied when book 3 starts.
		spForkedEdit.putString(B01S300S311_STOLEN_POSSESSIONS, items).commit();
	}
	
	public static String getB01S300S311StolenPossessions(){
		return spForked.getString(B01S300S311_STOLEN_POSSESSIONS, "");
	}
	
	/***********************
	 **********************
	 * 03_S133 TAKEN Weapon RELATED METHODS
	 *********************
	 ********************/

	private static final String B03_S133_GAVE_WEAPON_TO_TANITH = "B03_S133_GAVE_WEAPON_TO_TANITH";
	
	public static void setWeaponGivenToTanithB03S133(int weapon){
		spForkedEdit.putInt(B03_S133_GAVE_WEAPON_TO_TANITH, weapon).commit();
	}
	
	public static int getB03S133WeaponGivenToTanith(){
		// -1 when unset, the same value written when book 3 starts.
		return spForked.getInt(B03_S133_GAVE_WEAPON_TO_TANITH, -1);
	}
	
	/***********************
	 **********************
	 * 03.S191 Confiscated Weapons RELATED METHODS
	 *********************
	 ********************/

	private static final String B03S191_CONFISCATED_WEAPONS = "B03S191_CONFISCATED_WEAPONS";
	
	public static void setB03s191ConfiscatedWeapons(String items){
		// Emptied when book 3 starts, like the abandoned backpack items below.
		spForkedEdit.putString(B03S191_CONFISCATED_WEAPONS, items).commit();
	}
	
	public static String getB03s191ConfiscatedWeapons(){
		return spForked.getString(B03S191_CONFISCATED_WEAPONS, "");
	}
	
	/***********************
	 **********************
	 * 03.S344 Abandoned BP Items RELATED METHODS
	 *********************
	 ********************/

	private static final String B03S344_ABANDONED_BP_ITEMS = "B03S344_ABANDONED_BP_ITEMS";
	
	public static void setB03s344AbandonedBpItems(String items){
		spForkedEdit.putString(B03S344_ABANDONED_BP_ITEMS, items).commit();
	}
	
	public static String getB03s344AbandonedBpItems(){
		return spForked.getString(B03S344_ABANDONED_BP_ITEMS, "");
	}
	
	/***********************
	 **********************
	 * B04_PHINOMEL USED PODS RELATED METHODS
	 *********************
	 ********************/

	private static final String B04_PHINOMEL_PODS_USED_CS_INCREASE = "B04_PHINOMEL_PODS_USED_CS_INCREASE";
	
	public static void setB04UsedPhinomelPodsToIncreaseCs(int pods){
		// Added to combat skill only when fighting with the wizard staff; reset to 0 when book 4
		// starts.
		spForkedEdit.putInt(B04_PHINOMEL_PODS_USED_CS_INCREASE, pods).commit();
	}
	
	public static int getB04UsedPhinomelPodsToIncreaseCs(){
		return spForked.getInt(B04_PHINOMEL_PODS_USED_CS_INCREASE, 0);
	}
	
/*********************
 *********************
 * OLD SAVED INVENTORIES for previous books
 ********************
 ********************/
	
	private final static String[] SAVED_INVENTORIES = {
		"INV_END_BOOK_01_GSTW_",
		"INV_END_BOOK_02_TFC_",
		"INV_END_BOOK_03_BTNG_",
		"INV_END_BOOK_04_WOTW_"
	};
	
	/**
	 * Key prefixes for the four bookmark slots. The slot arrays in the bookmark methods put an
	 * empty prefix before them so that n runs from 1.
	 */
	private static final String BOOKMARK_SLOT01 = "BOOKMARK_SLOT01_";
	private static final String BOOKMARK_SLOT02 = "BOOKMARK_SLOT02_";
	private static final String BOOKMARK_SLOT03 = "BOOKMARK_SLOT03_";
	private static final String BOOKMARK_SLOT04 = "BOOKMARK_SLOT04_";
	
	private static final String EASYFIGHT_IS_USED = "EASYFIGHT_IS_USED";
	
	/**
	 * EASY_FIGHT_00 has usage flags only; slots 01 to 03 also have purchase flags in the main
	 * file.
	 */
	private static final String EASY_FIGHT_00 = "EASY_FIGHT_00";
	private static final String EASY_FIGHT_01 = "EASY_FIGHT_01";
	private static final String EASY_FIGHT_02 = "EASY_FIGHT_02";
	private static final String EASY_FIGHT_03 = "EASY_FIGHT_03";
	private final static String EASYFIGHT_IS_BOUGHT = "EASYFIGHT_IS_BOUGHT";

	/******************
	* ACTION BAR RELATED CONSTANTS
	******************/
	
	public static final String ACTION_BAR_NEW_GAME = "ACTION_BAR_NEW_GAME";
	public static final String ACTION_BAR_VIEW_STAT = "ACTION_BAR_VIEW_STAT";
	public static final String ACTION_BAR_SWITCH_MAP = "ACTION_BAR_SWITCH_MAP";
	public static final String ACTION_BAR_FONT_CHANGE = "ACTION_BAR_FONT_CHANGE";
	public static final String ACTION_BAR_SEND_DONATION = "ACTION_BAR_SEND_DONATION";
	public static final String ACTION_BAR_SEND_BUG_REPORT = "ACTION_BAR_SEND_BUG_REPORT";
	public static final String ACTION_BAR_BOOKMARK_MENU= "ACTION_BAR_BOOKMARK_MENU";
	/**
	 * Main-file key holding the comma-separated action ids in display order.
	 */
	private static final String ACTION_BAR_ORDERING = "ACTION_BAR_ORDERING";
	
	/*********************
	************* OPTIONS RELATED CONSTANTS
	*********************/
	
	public static String getDbPathOnline(){
		// Callers obtain the online base addresses only through these three getters, since the
		// constants are private.
		return DEBUG_DB_PATH_ONLINE;
	}
	
	public static String getImagesDbPathOnline(){
		return DEBUG_IMG_DB_PATH_ONLINE;
	}
	
	public static String getJsonPathOnline(){
		return RELEASE_JSON_PATH_ONLINE;
	}
	
	/******************
	 ***************** DONATION RELATED stuff
	 ******************/
	
	private static final String BOOKS_STARTS_COUNTER = "BOOKS_STARTS_COUNTER";
	private static final String DID_DONATE_SOMETHING = "DID_DONATE_SOMETHING";
	
	public static void didDonate(String itemBought){
		// The bought item is not recorded, only that some donation happened.
		spMainEdit.putBoolean(GreyStar.DID_DONATE_SOMETHING, true);
		spMainEdit.commit();
	}
	
	public static boolean didDonate(){
		return spMain.getBoolean(GreyStar.DID_DONATE_SOMETHING, false);
	}
	
	public static void incrementBookStartsCounter(){
		// Counts book starts in the main file, across all profiles.
		spMainEdit.putInt(GreyStar.BOOKS_STARTS_COUNTER,
				spMain.getInt(GreyStar.BOOKS_STARTS_COUNTER, 0) + 1);
		spMainEdit.commit();
	}
	
	/**
	 * Returns true if user did not donate something yet, and
	 * at least 10 books have been started
	 * @return
	 */
	public static boolean shouldShowDonationRequest(){
		// Example: counter 10 and no donation gives true; after resetBookStartsCounter it gives
		// false until ten more starts.
		return !didDonate()
				&& spMain.getInt(GreyStar.BOOKS_STARTS_COUNTER, 0) >= 10;
	}
	
	public static void resetBookStartsCounter(){
		spMainEdit.putInt(GreyStar.BOOKS_STARTS_COUNTER,
				0);
		spMainEdit.commit();
	}
	
	/*****************
	 ***************** LONEWOLF SAGA installation/download request related stuff
	 ******************/
	
	public static boolean shouldAskForLonewolfInstallation(){
		// Defaults to asking; storing false stops the question.
		return spMain.getBoolean( ASK_FOR_LONEWOLF_SAGA_INSTALLATION, true);
	}
	
	public static void shouldAskForLonewolfInstallation(boolean shouldAsk){
		spMainEdit.putBoolean(ASK_FOR_LONEWOLF_SAGA_INSTALLATION, shouldAsk).commit();
	}
	
	/********************
	******************** DB VERSION handling
	********************
	********************/
	private static final String IS_NEW_DB_AVAILABLE = "NEW_DB_AVAILABLE";
	private static final String NEW_DB_IS_AVAILABLE = "NEW_DB_IS_AVAILABLE";
	private static final String NEW_DB_IS_NOT_AVAILABLE = "NEW_DB_IS_NOT_AVAILABLE";
	private static final String DB_VERSION_MAJ = "DB_VERSION_MAJ";
	private static final String DB_VERSION_MED = "DB_VERSION_MED";
	private static final String DB_VERSION_MIN = "DB_VERSION_MIN";
	
	public static void newDbIsAvailable(boolean isAvailable, int maj,int med,int min){
		
		// Version numbers are stored only when a new database is available; otherwise the last
		// stored numbers stay.
		if(isAvailable){
			spMainEdit.putString(IS_NEW_DB_AVAILABLE, NEW_DB_IS_AVAILABLE)
			.putInt(DB_VERSION_MAJ, maj)
			.putInt(DB_VERSION_MED, med)
			.putInt(DB_VERSION_MIN, min);
		}else{
			spMainEdit.putString(IS_NEW_DB_AVAILABLE, NEW_DB_IS_NOT_AVAILABLE);
		}
		spMainEdit.commit();
	}
	
	public static void newDbDownloaded(){
		// Marks the database as current without touching the stored version numbers.
		spMainEdit.putString(IS_NEW_DB_AVAILABLE, NEW_DB_IS_NOT_AVAILABLE).commit();
	}
	
	public static boolean isNewDBAvailable(){
		// With nothing stored yet this reports true, so a fresh install sees a database pending
		// download.
		return spMain.getString(IS_NEW_DB_AVAILABLE, NEW_DB_IS_AVAILABLE)
				.equals(NEW_DB_IS_AVAILABLE);
	}
	/**
	 * returns the DB version available online
	 * to see if user has it or not
	 */
	public static int[] getDbServerVersion(){
		// Reads major, medium and minor parts, defaulting to 0.0.0 when none were stored.
		int[] ret = {
				spMain.getInt(DB_VERSION_MAJ, 0),
				spMain.getInt(DB_VERSION_MED, 0),
				spMain.getInt(DB_VERSION_MIN, 0)
				};
		
		return ret;
	}
	
	/********************
	******************** IMAGES DB VERSION handling
	********************
	********************/
	private static final String IS_NEW_IMAGE_DB_AVAILABLE = "NEW_IMAGE_DB_AVAILABLE";
	private static final String NEW_IMAGE_DB_IS_AVAILABLE = "NEW_IMAGE_DB_IS_AVAILABLE";
	private static final String NEW_IMAGE_DB_IS_NOT_AVAILABLE = "NEW_IMAGE_DB_IS_NOT_AVAILABLE";
	private static final String IMAGE_DB_VERSION_MAJ = "IMAGE_DB_VERSION_MAJ";
	private static final String IMAGE_DB_VERSION_MED = "IMAGE_DB_VERSION_MED";
	private static final String IMAGE_DB_VERSION_MIN = "IMAGE_DB_VERSION_MIN";
	
	public static void newImageDbIsAvailable(boolean isAvailable, int maj,int med,int min){
		
		// Same scheme as newDbIsAvailable, with separate keys for the images database.
		if(isAvailable){
			spMainEdit.putString(IS_NEW_IMAGE_DB_AVAILABLE, NEW_IMAGE_DB_IS_AVAILABLE)
			.putInt(IMAGE_DB_VERSION_MAJ, maj)
			.putInt(IMAGE_DB_VERSION_MED, med)
			.putInt(IMAGE_DB_VERSION_MIN, min);
		}else{
			spMainEdit.putString(IS_NEW_IMAGE_DB_AVAILABLE, NEW_IMAGE_DB_IS_NOT_AVAILABLE);
		}
		spMainEdit.commit();
	}
	
	public static boolean isNewImageDBAvailable(){
		// With nothing stored yet this reports true, as for the main database.
		return spMain.getString(IS_NEW_IMAGE_DB_AVAILABLE, NEW_IMAGE_DB_IS_AVAILABLE)
				.equals(NEW_IMAGE_DB_IS_AVAILABLE);
	}
	/**
	 * returns the images DB version available online
	 * to see if user has it or not
	 */
	public static int[] getImageDbVersion(){
		// Defaults to 0.0.0 when no images version was stored.
		int[] ret = {
				spMain.getInt(IMAGE_DB_VERSION_MAJ, 0),
				spMain.getInt(IMAGE_DB_VERSION_MED, 0),
				spMain.getInt(IMAGE_DB_VERSION_MIN, 0)
				};
		
		return ret;
	}
	
	/********************
	******************** APP Version
	********************
	********************/
	private static final String AVAILABLE_APP_VERSION = "AVAILABLE_APP_VERSION";
	
	public static void setAvailableAppVersion(int version){
		spMainEdit.putInt(AVAILABLE_APP_VERSION, version).commit();
	}
	
	public static int getAvailableAppVersion(){
		// -1 when no version has been stored.
		return spMain.getInt(AVAILABLE_APP_VERSION, -1);
	}

	
	/**
	 * Get an array of current actionbar items ordering
	 */
	public static String[] getActionBarOrdering(){
		
		//Defaults
		return spMain.getString(ACTION_BAR_ORDERING,ACTION_BAR_NEW_GAME
				+ "," + ACTION_BAR_VIEW_STAT
				+ "," + ACTION_BAR_SWITCH_MAP
				+ "," + ACTION_BAR_FONT_CHANGE
				+ "," + ACTION_BAR_SEND_DONATION
				+ "," + ACTION_BAR_SEND_BUG_REPORT
				+ "," + ACTION_BAR_BOOKMARK_MENU
				).split(",");
	}
	
	/**
	 * @param action one of GreyStar.ACTION_BAR_X constants
	 * @return (position of the action + 5) * 5, with position -1
	 * if the action is not found
	 */
	public static int getActionBarOrdering(String action){
		//Default
		String[] items = spMain.getString(ACTION_BAR_ORDERING,ACTION_BAR_NEW_GAME
				+ "," + ACTION_BAR_VIEW_STAT
				+ "," + ACTION_BAR_SWITCH_MAP
				+ "," + ACTION_BAR_FONT_CHANGE
				+ "," + ACTION_BAR_SEND_DONATION
				+ "," + ACTION_BAR_SEND_BUG_REPORT
				+ "," + ACTION_BAR_BOOKMARK_MENU
				).split(",");
		// Example with the default order: the third item at index 2 gives (2+5)*5 = 35, and a
		// missing action gives (-1+5)*5 = 20. If an id appears twice, its last index wins.
		int position = -1;
		for(int i=0; i<items.length; i++){
			if(items[i].equalsIgnoreCase(action)){
				position = i;
			}
		}
		position += 5;
		position = position*5;
		return position;
	}
	
	/**
	 * @param actionId a GreyStar.ACTION_BAR.* item id to move upwards
	 */
	public static void setActionBarOrderingMoveElementUp(String actionId){
		
		// Same default order as getActionBarOrdering, used until an ordering has been stored.
		String oldOrdering = spMain.getString(ACTION_BAR_ORDERING,ACTION_BAR_NEW_GAME
				+ "," + ACTION_BAR_VIEW_STAT
				+ "," + ACTION_BAR_SWITCH_MAP
				+ "," + ACTION_BAR_FONT_CHANGE
				+ "," + ACTION_BAR_SEND_DONATION
				+ "," + ACTION_BAR_SEND_BUG_REPORT
				+ "," + ACTION_BAR_BOOKMARK_MENU
				);
		String[] oldItems = oldOrdering.split(",");
		String newOrdering = "";
		// Builds the list from the end, writing the previous item before the chosen one, then
		// reverses it. Example: A,B,C moving C gives B,C,A, reversed to A,C,B. The first item
		// cannot move up, since oldItems[i-1] would be index -1 and throw.
		for(int i=oldItems.length-1; i>=0; i--){
			//scorro da ultimo a primo
			if(!oldItems[i].equalsIgnoreCase(actionId)){
				//non mi interessa se passato sopra
				newOrdering = newOrdering.concat(oldItems[i]);
			}else{
				//altrimenti invertiti tra di loro!
				newOrdering = newOrdering
						.concat(oldItems[i-1])
						.concat(",")
						.concat(oldItems[i]);
				// Skips the item already written as the chosen one's neighbor.
				i--;
			}
			// No comma after index 0; when the swap consumes index 0, the list also ends here.
			if(i!=0){
				newOrdering = newOrdering.concat(",");
			}
		}
		// Reverses the backwards list so the stored order reads from first to last.
		String[] reversedItems = newOrdering.split(",");
		String restoredOrdering = "";
		for(int i=0; i<reversedItems.length; i++){
			restoredOrdering = restoredOrdering.concat(reversedItems[reversedItems.length -1 -i]);
			if(i!=reversedItems.length-1){
				restoredOrdering = restoredOrdering.concat(",");
			}
		}
		newOrdering = restoredOrdering;
		
		Logger.lw("Previous ActionBar Ordering: " + oldOrdering);
		Logger.lw("New ActionBar Ordering: " + newOrdering);
		spMainEdit.putString(GreyStar.ACTION_BAR_ORDERING, newOrdering).commit();
	
	}
	
	/**
	 * @param actionId a GreyStar.ACTION_BAR.* item id to move downwards
	 */
	public static void setActionBarOrderingMoveElementDown(String actionId){
		
		String oldOrdering = spMain.getString(ACTION_BAR_ORDERING,ACTION_BAR_NEW_GAME
				+ "," + ACTION_BAR_VIEW_STAT
				+ "," + ACTION_BAR_SWITCH_MAP
				+ "," + ACTION_BAR_FONT_CHANGE
				+ "," + ACTION_BAR_SEND_DONATION
				+ "," + ACTION_BAR_SEND_BUG_REPORT
				+ "," + ACTION_BAR_BOOKMARK_MENU
				);
		String[] oldItems = oldOrdering.split(",");
		String newOrdering = "";
		// Forward pass writing the next item before the chosen one: A,B,C moving A gives B,A,C.
		// The last item cannot move down, since oldItems[i+1] would be past the end.
		for(int i=0; i<oldItems.length; i++){
			//scorro da primo a ultimo
			if(!oldItems[i].equalsIgnoreCase(actionId)){
				//non mi interessa se passato sopra
				newOrdering = newOrdering.concat(oldItems[i]);
			}else{
				//altrimenti invertiti tra di loro!
				newOrdering = newOrdering
						.concat(oldItems[i+1])
						.concat(",")
						.concat(oldItems[i]);
				// Skips the item already written as the chosen one's neighbor.
				i++;
			}
			// No comma after the last index; when the swap consumes the last index, the list ends
			// here.
			if(i!=oldItems.length -1){
				newOrdering = newOrdering.concat(",");
			}
		}
		
		Logger.lw("Previous ActionBar Ordering: " + oldOrdering);
		Logger.lw("New ActionBar Ordering: " + newOrdering);
		spMainEdit.putString(GreyStar.ACTION_BAR_ORDERING, newOrdering).commit();
		
	}
	/******************************
	*******************************
	**** FORK & RECONCILIATE *****
	*******************************
	*******************************/
	
	//LOGGING
	public static void fullLog(){
		Logger.lw(" --- FORKED LW PROFILE CONTAINS:");
		// Dumps both profile files with sorted keys, forked entries tagged "frkd" and profile ones
		// "rcnclt"; a profile must be active so that sp is open.
		Map<String, ?> forked = spForked.getAll();
		Set<String> forkedKeys = forked.keySet();
		String[] keys = new String[forkedKeys.size()];
		forkedKeys.toArray(keys);
		keys = Utils.sortStringArray(keys);
		for(String key : keys){
			Logger.lw("frkd " + key + ": " + forked.get(key));
		}
		Logger.lw(" --- RECONCILIATED LW PROFILE CONTAINS:");
		Map<String, ?> reconciliated = sp.getAll();
		Set<String> reconciliatedKeys = reconciliated.keySet();
		String[] keys_ = new String[reconciliatedKeys.size()];
		reconciliatedKeys.toArray(keys_);
		keys_ = Utils.sortStringArray(keys_);
		for(String key : keys_){
			Logger.lw("rcnclt " + key + ": " + reconciliated.get(key));
		}
	}

	/**
	 * Copies the reconciliated profile data into the forked
	 * shared preferences and commits them.
	 */
	public static void fork(){
		
		Logger.i("FORKING");
		
		// Each listed key overwrites its forked value with the profile file's value, or the shown
		// default when absent. Keys not listed, such as flags, bookmarks, saved book inventories,
		// MAX_PLAYED_BOOK and the primary weapon, keep their forked values.
		spForkedEdit.putString(MAGICAL_POWERS, sp.getString(MAGICAL_POWERS, ""));
		spForkedEdit.putString(BACKPACK_CONTENTS, sp.getString(BACKPACK_CONTENTS, ""));
		spForkedEdit.putString(WEAPONS_CARRIED, sp.getString(WEAPONS_CARRIED, ""));
		spForkedEdit.putString(SPECIAL_OBJECTS, sp.getString(SPECIAL_OBJECTS, ""));
		spForkedEdit.putString(HERB_POUCH_CONTENTS, sp.getString(HERB_POUCH_CONTENTS, ""));
		
		spForkedEdit.putInt(CURRENT_BOOK, sp.getInt(CURRENT_BOOK, 1));
		spForkedEdit.putInt(CURRENT_LEVEL, sp.getInt(CURRENT_LEVEL, LEVEL_DEATH));
		spForkedEdit.putInt(MAX_COMBAT_SKILL, sp.getInt(MAX_COMBAT_SKILL, 0));
		spForkedEdit.putInt(CURRENT_ENDURANCE, sp.getInt(CURRENT_ENDURANCE, 0));
		spForkedEdit.putInt(CURRENT_WILLPOWER, sp.getInt(CURRENT_WILLPOWER, 0));
		spForkedEdit.putInt(MAX_ENDURANCE, sp.getInt(MAX_ENDURANCE, 0));
		spForkedEdit.putInt(MAX_WILLPOWER, sp.getInt(MAX_WILLPOWER, 0));
		spForkedEdit.putInt(NOBLES , sp.getInt(NOBLES, 0));
		spForkedEdit.putInt(NUMBER_FOR_B01S092_RETURN , sp.getInt(NUMBER_FOR_B01S092_RETURN, 0));
		spForkedEdit.putInt(B01S133_STOLEN_NOBLES , sp.getInt(B01S133_STOLEN_NOBLES, 0));
		spForkedEdit.putString(B01S300S311_STOLEN_POSSESSIONS , sp.getString(B01S300S311_STOLEN_POSSESSIONS, ""));
		spForkedEdit.putInt(B03_S133_GAVE_WEAPON_TO_TANITH , sp.getInt(B03_S133_GAVE_WEAPON_TO_TANITH, -1));
		spForkedEdit.putString(B03S191_CONFISCATED_WEAPONS , sp.getString(B03S191_CONFISCATED_WEAPONS, ""));
		spForkedEdit.putString(B03S344_ABANDONED_BP_ITEMS , sp.getString(B03S344_ABANDONED_BP_ITEMS, ""));
		spForkedEdit.putInt(B04_PHINOMEL_PODS_USED_CS_INCREASE , sp.getInt(B04_PHINOMEL_PODS_USED_CS_INCREASE, 0));
		spForkedEdit.putBoolean(DRANK_ALETHER , sp.getBoolean(DRANK_ALETHER, false));
		spForkedEdit.putString(PATH , sp.getString(PATH, ""));
		
		// These literals must equal EASY_FIGHT_0n + EASYFIGHT_IS_USED as used by isEasyfightUsed,
		// or the copied flags would land under other keys.
		String[] fights = {"EASY_FIGHT_00","EASY_FIGHT_01","EASY_FIGHT_02","EASY_FIGHT_03"};
		for(String fight : fights){
			spForkedEdit.putBoolean(fight + "EASYFIGHT_IS_USED",
					sp.getBoolean(fight + "EASYFIGHT_IS_USED",
							false));
		}
		
		// One commit for all puts, so the forked file changes in a single write.
		spForkedEdit.commit();
	}
	
	/**
	 * Commits forked sharedprefs database changes into reconciliated one
	 */
	public static void reconciliate(){
		
		Logger.i("RECONCILIATING");
		
		// Copies the same key set as fork in the opposite direction; anything outside it stays
		// only in the forked file.
		spEdit.putString(MAGICAL_POWERS, spForked.getString( MAGICAL_POWERS, ""));
		spEdit.putString(BACKPACK_CONTENTS, spForked.getString( BACKPACK_CONTENTS, ""));
		spEdit.putString(WEAPONS_CARRIED, spForked.getString( WEAPONS_CARRIED, ""));
		spEdit.putString(SPECIAL_OBJECTS, spForked.getString( SPECIAL_OBJECTS, ""));
		spEdit.putString(HERB_POUCH_CONTENTS, spForked.getString( HERB_POUCH_CONTENTS, ""));
		
		spEdit.putInt(CURRENT_BOOK, spForked.getInt(CURRENT_BOOK, 1));
		spEdit.putInt(CURRENT_LEVEL, spForked.getInt(CURRENT_LEVEL, LEVEL_DEATH));
		spEdit.putInt(MAX_COMBAT_SKILL, spForked.getInt(MAX_COMBAT_SKILL, 0));
		spEdit.putInt(CURRENT_ENDURANCE, spForked.getInt(CURRENT_ENDURANCE, 0));
		spEdit.putInt(CURRENT_WILLPOWER, spForked.getInt(CURRENT_WILLPOWER, 0));
		spEdit.putInt(MAX_ENDURANCE, spForked.getInt(MAX_ENDURANCE, 0));
		spEdit.putInt(MAX_WILLPOWER, spForked.getInt(MAX_WILLPOWER, 0));
		spEdit.putInt(NOBLES , spForked.getInt(NOBLES, 0));
		spEdit.putInt(NUMBER_FOR_B01S092_RETURN , spForked.getInt(NUMBER_FOR_B01S092_RETURN, 0));
		spEdit.putInt(B01S133_STOLEN_NOBLES , spForked.getInt(B01S133_STOLEN_NOBLES, 0));
		spEdit.putString(B01S300S311_STOLEN_POSSESSIONS , spForked.getString(B01S300S311_STOLEN_POSSESSIONS, ""));
		spEdit.putInt(B03_S133_GAVE_WEAPON_TO_TANITH , spForked.getInt(B03_S133_GAVE_WEAPON_TO_TANITH, 0));
		spEdit.putString(B03S191_CONFISCATED_WEAPONS , spForked.getString(B03S191_CONFISCATED_WEAPONS, ""));
		spEdit.putString(B03S344_ABANDONED_BP_ITEMS , spForked.getString(B03S344_ABANDONED_BP_ITEMS, ""));
		spEdit.putInt(B04_PHINOMEL_PODS_USED_CS_INCREASE , spForked.getInt(B04_PHINOMEL_PODS_USED_CS_INCREASE, 0));
		spEdit.putBoolean(DRANK_ALETHER , spForked.getBoolean(DRANK_ALETHER, false));
		spEdit.putString(PATH , spForked.getString(PATH, ""));
		
		// Same literal keys as in fork, which must match the easy-fight constants.
		String[] fights = {"EASY_FIGHT_00","EASY_FIGHT_01","EASY_FIGHT_02","EASY_FIGHT_03"};
		for(String fight : fights){
			spEdit.putBoolean(fight + "EASYFIGHT_IS_USED",
					spForked.getBoolean(fight + "EASYFIGHT_IS_USED",
							false));
		}
		
		spEdit.commit();
	}
	
	
	public static void newProfile(String profileName){

		// Appends the name to the comma-separated PROFILI list without checking duplicates, which
		// existsProfile can do first. A name containing a comma would later split into two
		// entries.
		String profiles = spMain.getString(PROFILI, "");
		String newValue = profiles.concat("," + profileName);
		if(newValue.startsWith(",")){
			newValue = newValue.substring(1, newValue.length());
		}
		
		spMainEdit.putString(PROFILI, newValue);
		spMainEdit.putString(PROFILO_ATTIVO, profileName);
		spMainEdit.commit();
		
		// Points the static handles at the new profile's two files, which stay empty until
		// written.
		if(!spMain.getString(PROFILO_ATTIVO, "").equalsIgnoreCase(""))
		{
			spForked = ctx.getSharedPreferences("tmptmptmp_"+spMain.getString(PROFILO_ATTIVO, "") +"___tmptmptmp", Context.MODE_PRIVATE);
			spForkedEdit = spForked.edit();
			
			sp = ctx.getSharedPreferences(spMain.getString(PROFILO_ATTIVO, ""), Context.MODE_PRIVATE);
			spEdit = sp.edit();
		}

	}
	
	public static String[] getProfiles(){
		// Returns an empty array for an empty list, where split would otherwise give one empty
		// name.
		if(spMain.getString(PROFILI, "").equalsIgnoreCase("")){
			return new String[0];
		}
		Logger.v("Lw profiles String is: ->"+spMain.getString(PROFILI, "")+"<-");
		Logger.v("There are " + spMain.getString(PROFILI, "").split(",").length + " Lw profiles stored");
		return spMain.getString(PROFILI, "").split(",");
	}
	
	private final static String PROFILI = "PROFILI";
	
	private final static String PROFILO_ATTIVO = "PROFILO_ATTIVO";
	
	public static boolean existsProfile(String name){
		String[] profiles = spMain.getString(PROFILI, "").split(",");
		boolean retValue = false;
		for(String i: profiles){
			// Case-insensitive match over every entry of the list.
			if(i.equalsIgnoreCase(name)){
				retValue = true;
			}
		}
		return retValue;
	}
	
	public static String getProfileNameAt(int i){
		// An index past the list throws ArrayIndexOutOfBoundsException.
		return spMain.getString(PROFILI, "").split(",")[i];
	}
	
	public static int getLevelForProfile(String name){
		// Reads the named profile's forked file directly, without activating it; a profile never
		// played reads LEVEL_DEATH.
		SharedPreferences prof = ctx.getSharedPreferences("tmptmptmp_"+name +"___tmptmptmp", Context.MODE_PRIVATE);
		return prof.getInt(CURRENT_LEVEL, LEVEL_DEATH);
	}
	
	public static int getPlayingBookForProfile(String name){
		SharedPreferences prof = ctx.getSharedPreferences("tmptmptmp_"+name +"___tmptmptmp", Context.MODE_PRIVATE);
		// 0 when unset, unlike getCurrentBook's default of 1.
		return prof.getInt(CURRENT_BOOK, 0);
	}
	
	public static int getMaxPlayedBookForProfile(String name){
		SharedPreferences prof = ctx.getSharedPreferences("tmptmptmp_"+name +"___tmptmptmp", Context.MODE_PRIVATE);
		// 0 when unset, unlike getMaxPlayedBook's default of 1.
		return prof.getInt(MAX_PLAYED_BOOK, 0);
	}
	
	public static String getCurrentActiveProfile(){
		return spMain.getString(PROFILO_ATTIVO, "");
	}
	
	public static void activateProfileAt(int i){

		String[] profiles = spMain.getString(PROFILI, "").split(",");
		// An index past the list leaves the active profile unchanged but still reopens its files.
		if(i<profiles.length){
			spMainEdit.putString(PROFILO_ATTIVO, profiles[i]);
		}
		spMainEdit.commit();
		
		if(!spMain.getString(PROFILO_ATTIVO, "").equalsIgnoreCase(""))
		{
			spForked = ctx.getSharedPreferences("tmptmptmp_"+spMain.getString(PROFILO_ATTIVO, "") +"___tmptmptmp", Context.MODE_PRIVATE);
			spForkedEdit = spForked.edit();
			
			sp = ctx.getSharedPreferences(spMain.getString(PROFILO_ATTIVO, ""), Context.MODE_PRIVATE);
			spEdit = sp.edit();
		}
	}
	
	public static void deleteProfileAt(int arrayPos){

		String profiles = spMain.getString(PROFILI, "");
		String[] profilesArray = profiles.split(",");
		String newProf = "";
		for(int i=0; i<profilesArray.length; i++){
			if(i==arrayPos){
				// Both files are cleared through their editors before the XML files are deleted,
				// so the cached preference objects for those names are emptied as well as the
				// files.
				ctx.getSharedPreferences(profilesArray[i], Context.MODE_PRIVATE).edit().clear().commit();
				
				ctx.getSharedPreferences(
						"tmptmptmp_"+ profilesArray[i] +"___tmptmptmp",
						Context.MODE_PRIVATE)
							.edit()
							.clear()
							.commit();
				File xmlToBeRemoved = new File("/data/data/"+ ctx.getPackageName() 
						+ "/shared_prefs/" + profilesArray[i] + ".xml");
				xmlToBeRemoved.delete();
				xmlToBeRemoved = new File("/data/data/"+ ctx.getPackageName() 
						+ "/shared_prefs/tmptmptmp_" + profilesArray[i] + "___tmptmptmp.xml");
				xmlToBeRemoved.delete();
				
				// Deleting the active profile empties the active name; the change is committed
				// together with PROFILI below.
				if(spMain.getString(PROFILO_ATTIVO, "").equalsIgnoreCase(profilesArray[i])){
					spMainEdit.putString(PROFILO_ATTIVO, "");
				}
				continue;
			}
			newProf = newProf.concat(profilesArray[i] + ",");
		}
		// Trims the commas left by the rebuild, so deleting the only profile stores an empty list.
		if(newProf.startsWith(",")){
			newProf = newProf.substring(1, newProf.length());
		}
		if(newProf.endsWith(",")){
			newProf = newProf.substring(0, newProf.length()-1);
		}
		spMainEdit.putString(PROFILI, newProf);
		spMainEdit.commit();
		
	}
	
	public static boolean profileFromJsonObject(String newProfile, JSONObject object) throws JSONException{
		
		
		// Registers and activates newProfile exactly as newProfile does, then fills both of its
		// files from the JSON object.
		String profiles = spMain.getString(PROFILI, "");
		String newValue = profiles.concat("," + newProfile);
		if(newValue.startsWith(",")){
			newValue = newValue.substring(1, newValue.length());
		}
		spMainEdit.putString(PROFILI, newValue);
		spMainEdit.putString(PROFILO_ATTIVO, newProfile);
		spMainEdit.commit();

		if(!spMain.getString(PROFILO_ATTIVO, "").equalsIgnoreCase(""))
		{
			spForked = ctx.getSharedPreferences("tmptmptmp_"+spMain.getString(PROFILO_ATTIVO, "") +"___tmptmptmp", Context.MODE_PRIVATE);
			spForkedEdit = spForked.edit();
			
			sp = ctx.getSharedPreferences(spMain.getString(PROFILO_ATTIVO, ""), Context.MODE_PRIVATE);
			spEdit = sp.edit();
		}

		Logger.d("importing LW JsonObject: " + object.toString());
		// names() returns null for an object without keys, so the object must hold at least one.
		JSONArray keys = object.names();

		for ( int j = 0; j < keys.length(); ++j ) {
		    // Only Integer, String and Boolean values are written, each to both files; other
		    // types, such as Long, Double or nested objects, are logged and skipped.
		    if((object.get( keys.getString(j)) instanceof Integer)){
		    	spForkedEdit.putInt(keys.getString(j), object.getInt(keys.getString(j)));
		    	spEdit.putInt(keys.getString(j), object.getInt(keys.getString(j)));
		    }else if((object.get( keys.getString(j)) instanceof String)){
		    	spForkedEdit.putString(keys.getString(j), object.getString(keys.getString(j)));
		    	spEdit.putString(keys.getString(j), object.getString(keys.getString(j)));
			}else if((object.get( keys.getString(j)) instanceof Boolean)){
				Logger.d("Should add KEY: " + keys.getString(j) + " BOOLEAN value: " + object.getBoolean(keys.getString(j)));
		    	spForkedEdit.putBoolean(keys.getString(j), object.getBoolean(keys.getString(j)));
		    	spEdit.putBoolean(keys.getString(j), object.getBoolean(keys.getString(j)));
		    }else{
		    	Logger.w("The System does not know how to handle the data: " + (object.get( keys.getString(j))) + " found under the key: " + keys.getString(j));
		    }
		}
		// After the import the level is forced to -1, LEVEL_STORY_SO_FAR, in both files, whatever
		// level the JSON held.
		spForkedEdit.putInt(CURRENT_LEVEL, -1);
		spEdit.putInt(CURRENT_LEVEL, -1);
		spForkedEdit.commit();
		spEdit.commit();

		// Returns true whenever no JSONException was thrown.
		return true;
	}
	
	public static JSONObject getJsonObjectForProfileAt(int profileNum) throws JSONException{
		String[] prof = spMain.getString(PROFILI, "").split(",");
		// An index past the profile list throws ArrayIndexOutOfBoundsException.
		return getJsonObjectForProfile(prof[profileNum]);
	}
	
	public static JSONObject getJsonObjectForProfile(String profile) throws JSONException{
		// Exports the forked file, which also holds the keys fork and reconciliate skip, such as
		// flags and bookmarks. Values other than String, Boolean and Integer are logged and left
		// out, matching what profileFromJsonObject imports.
		SharedPreferences prefsToBeWritten = ctx.getSharedPreferences("tmptmptmp_"+ profile +"___tmptmptmp",
				Context.MODE_PRIVATE);
		
		Map<String, ?> prefsMap = prefsToBeWritten.getAll();
		Set<String> prefKeys = prefsMap.keySet();
		JSONObject retJson = new JSONObject();

		for(String key : prefKeys){
			if(prefsMap.get(key) instanceof String){
				retJson.put(key, prefsMap.get(key));
			}else if(prefsMap.get(key) instanceof Boolean){
				retJson.put(key, prefsMap.get(key));
			}else if(prefsMap.get(key) instanceof Integer){
				retJson.put(key, prefsMap.get(key));
			}else{
				Logger.w("Exporting profile " + profile + " to JSON: "+
						"field " + key + " is not a supported type");
			}
		}
		Logger.d("Returning LW JsonObject: " + retJson.toString());
		return retJson;
	}
	
	public static void logSharedPrefsFolder(){
		
		Logger.d(" --- Logging contents of 'shared_prefs' dir");
		
        // Only logs file names; nothing is read or changed.
        File data = new File(ctx.getApplicationInfo().dataDir, "shared_prefs");

        if (data.exists() && data.isDirectory()) {
            File[] filesL = data.listFiles();
            for(File file : filesL){
            	Logger.d("File Found in 'shared_prefs' dir: " + file.getName());
            }
        }
	
	}
	
}
