/*
 * Builds the screen for one numbered book section and applies its effects to the shared GreyStar
 * state. onCreate reads the section record for level from mainDB and shows its description. It
 * turns each recognised <%TAG%> marker into an inflated block for an image, loot, food, a
 * willpower use, a fight, random numbers or custom content, and each block nests inside the
 * previous one. Then, unless the character is dead, it applies flags, lost and received objects,
 * endurance and willpower changes and the death flag, and queues a notification for each. The food
 * and willpower buttons open context menus. Their selections go through onContextItemSelected to
 * the eating and willpower handlers, and subclasses supply the willpower hooks.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection.StringFlags;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object.ObjectType;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_BigImage;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_SmallImage;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.Images.BigImagesViewer;

/**
 * Pagina grey star
 */
public abstract class NumberedSection extends SimplePage {


	/**
	 * Set this boolean to true to allow the option to use tarama seeds even when the
	 * section itself does not allow it.
	 */
	protected boolean overrideUsingTaramaSeeds = false;

	/**
	 * Intent extra key under which the current level is sent to LootingWindow when looting starts.
	 */
	public static final String LIVELLO_RAGGIUNTO = "LIVELLO_RAGGIUNTO";
	/**
	 * Intent extra keys read in onCreate. Only a positive int triggers a notification, because a
	 * missing extra reads as -1 and zero is ignored.
	 */
	public static final String LOSE_OBJECT_FROM_PREVIOUS_SECTION = "LOSE_OBJECT_FROM_PREVIOUS_SECTION";
	public static final String LOSE_ENDURANCE_FROM_PREVIOUS_SECTION = "LOSE_ENDURANCE_FROM_PREVIOUS_SECTION";
	public static final String LOSE_WILLPOWER_FROM_PREVIOUS_SECTION = "LOSE_WILLPOWER_FROM_PREVIOUS_SECTION";

	/**
	 * Meals still to eat. It is replaced by the length of the section's meal value when a FOOD tag
	 * is parsed, and lowered by one for each meal eaten or skipped, so it stays 1 on pages without
	 * FOOD.
	 */
	private int requestedNumMeals = 1;
	/**
	 * Willpower choices still pending. It rises once per USE_WP tag during parsing and falls once
	 * per handled willpower selection. The navigation buttons reappear when it reaches exactly
	 * zero.
	 */
	protected int requestedNumWpUses = 0;
	/**
	 * Counts the IMG tags seen so far, so the second one can load the alternative big image.
	 */
	private int numImages = 0;

	/**
	 * Context menu item ids for the eating menu. They must differ from the willpower ids, because
	 * onContextItemSelected switches on the id alone.
	 */
	public static final int EAT_SKIP_MEAL = 97;
	public static final int EAT_OBJ_MEAL = 82;
	public static final int EAT_OBJ_LIANOR_TUBER = 83;

	/**
	 * Willpower menu item ids. onContextItemSelected routes the plain set as source 1 and the _02
	 * set as source 2.
	 */
	public static final int LOSE_WILLPOWER_WP = 113;
	public static final int LOSE_WILLPOWER_EP = 114;
	public static final int LOSE_WILLPOWER_TARAMA = 115;
	public static final int LOSE_WILLPOWER_WP_02 = 129;
	public static final int LOSE_WILLPOWER_EP_02 = 130;
	public static final int LOSE_WILLPOWER_TARAMA_02 = 131;

	/**
	 * Request code passed to startActivityForResult when opening LootingWindow.
	 */
	protected static final int START_LOOT = 53;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.numberContainer)).setText(this.level + ".");

		// Damage carried over from the previous section only produces a notification here; this
		// method does not change the stat itself.
		if (getIntent().getIntExtra(LOSE_WILLPOWER_FROM_PREVIOUS_SECTION, -1) > 0) {
			addPendingNotification(getString(R.string.DAMAGE_WP_RECEIVED).replace("$WILLPOWER_DAMAGE$",
					"" + getIntent().getIntExtra(LOSE_WILLPOWER_FROM_PREVIOUS_SECTION, -1)));
		}
		if (getIntent().getIntExtra(LOSE_ENDURANCE_FROM_PREVIOUS_SECTION, -1) > 0) {
			addPendingNotification(getString(R.string.DAMAGE_EP_RECEIVED).replace("$ENDURANCE_DAMAGE$",
					"" + getIntent().getIntExtra(LOSE_ENDURANCE_FROM_PREVIOUS_SECTION, -1)));
		}
		// Everything below needs the section database. When mainDB is null, the page shows only
		// its number and the carried-over damage notifications.
		if (mainDB != null) {
			if (getIntent().getIntExtra(LOSE_OBJECT_FROM_PREVIOUS_SECTION, -1) > 0) {
				// The lost object is looked up only to get its name for the message; no inventory
				// change happens here.
				DB_Object object = mainDB.extractObject(getIntent().getIntExtra(LOSE_OBJECT_FROM_PREVIOUS_SECTION, -1));

				if (object != null) {
					addPendingNotification(getString(R.string.LOST_USED_ONE_OBJECT).replace(
							"$BP_ITEM_NAME$", object.getName()));
				}
			}

			// The section record is keyed by level. A null record leaves the page with no text, no
			// tags and no costs applied.
			DB_NumberedSection sez = mainDB.extractNumberedSection(level);

			if (sez != null) {
				GsTextView tv = ((GsTextView) findViewById(R.id.sectionContainer));

				if (sez.getDescription() != null) {
					// Newlines become <BR/>, and the text is split on the literal <% (the quoted
					// pattern keeps the characters literal). For "Intro<%LOOT%>After" this gives
					// ["Intro", "LOOT%>After"]. Element 0 is the leading text, and each later
					// element starts with a tag.
					String[] testoAlternativo = sez.getDescription().replace("\n", "<BR/>").split("\\Q<%\\E");
					String[] componenti;

					tv.setText(testoAlternativo[0]);

					// Blocks are appended here at first. After each recognised tag, this reference
					// moves to a container inside the block just added, so every later block nests
					// inside the previous one.
					LinearLayout subSectionContainer = findViewById(R.id.SubSectContainer);

					for (int i = 1; i < testoAlternativo.length; i++) {
						// Splitting on the literal %> separates the tag from its text, so
						// "LOOT%>After" becomes ["LOOT", "After"]. componenti[1] becomes the
						// block's subtitle, and when no text follows the tag the subtitle view is
						// hidden.
						componenti = testoAlternativo[i].split("\\Q%>\\E");

						// Tags are matched by prefix, so a piece that starts with IMG and has more
						// characters after it still counts as an image.
						if (componenti[0].startsWith("IMG")) {
							boolean added = false;
							this.numImages++;

							Logger.ui("ADDING IMAGE CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_img, null, false);
							ImagesDataBase imgDB = ImagesDataBase.getInstance(getApplicationContext());
							DB_BigImage image = imgDB.extractBigImage(level);

							// Only the second IMG tag on the page swaps in the alternative big
							// image; a third one goes back to the normal big image.
							if (this.numImages == 2) {
								image = imgDB.extractAlternativeBigImage(level);
							}
							//	Grande
							if (image != null) {
								((ImageView) l.findViewById(R.id.image)).setImageBitmap(convertByteArrayToBitmap(image.getImage()));
								((GsTxtTextView) l.findViewById(R.id.imgDescription)).setText(image.getCaption());

								GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

								if (componenti.length > 1) {
									subtitles.setText(componenti[1]);
								} else {
									subtitles.setVisibility(View.GONE);
								}

								// The viewer gets LOAD_SECOND_IMAGE only from the second image,
								// which matches the alternative picture shown there.
								if (this.numImages != 2) {
									((ImageView) l.findViewById(R.id.image)).setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent i = new Intent(NumberedSection.this, BigImagesViewer.class);
											NumberedSection.this.startActivity(i);
										}
									});
								} else {
									((ImageView) l.findViewById(R.id.image)).setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent i = new Intent(NumberedSection.this, BigImagesViewer.class);
											i.putExtra("LOAD_SECOND_IMAGE", true);
											NumberedSection.this.startActivity(i);
										}
									});
								}

								added = true;
							}
							//	Piccola
							DB_SmallImage sImage = imgDB.extractSmallImage(level);

							// When a small image also exists, it replaces the big bitmap set above
							// and hides the caption, so the small image wins if both are present.
							if (sImage != null) {
								((ImageView) l.findViewById(R.id.image)).setImageBitmap(convertByteArrayToBitmap(sImage.getImage()));
								l.findViewById(R.id.imgDescription).setVisibility(View.GONE);

								GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

								if (componenti.length > 1) {
									subtitles.setText(componenti[1]);
								} else {
									subtitles.setVisibility(View.GONE);
								}

								added = true;
							}

							// With no image at all, the subtitle text is still set when present,
							// but the subtitle view is not hidden when the text is absent.
							if (componenti.length > 1 && !added) {
								((GsTextView) l.findViewById(R.id.subSectionContainer)).setText(componenti[1]);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterImage);
						} else if (componenti[0].startsWith("LOOT")) {
							Logger.ui("ADDING LOOT CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_loot, null, false);
							final GsButton start = l.findViewById(R.id.btnStartLooting);

							start.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NumberedSection.this, LootingWindow.class);

									intent.putExtra(LIVELLO_RAGGIUNTO, level);

									// The button is disabled right after launching, so looting can
									// start only once per page load. The START_LOOT result comes
									// back through onActivityResult.
									startActivityForResult(intent, START_LOOT);
									start.setEnabled(false);
								}
							});

							GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

							if (componenti.length > 1) {
								subtitles.setText(componenti[1]);
							} else {
								subtitles.setVisibility(View.GONE);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterLoot);
						} else if (componenti[0].startsWith("FOOD")) {
							Logger.ui("ADDING FOOD CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_food, null, false);
							final GsButton eat;

							// The number of meals is the length of the string form of the
							// section's meal value. For example, a value whose text is two
							// characters long asks for two meals and relabels the button with that
							// count.
							this.requestedNumMeals = sez.getPasto().toString().length();
							eat = l.findViewById(R.id.btnStartEatingFood);

							// Giving the button the id btnMangia lets onCreateContextMenu pick the
							// eating menu and lets handleEatingEvent find the button again later.
							eat.setId(R.id.btnMangia);
							if (this.requestedNumMeals > 1) {
								eat.setText(getResources().getString(R.string.EAT_MULTIPLE_MEALS_TTL).replace("$NUMBER$", "" + this.requestedNumMeals));
							}
							eat.setTag(R.id.tipoPasto, sez.getPasto());
							registerForContextMenu(eat);
							eat.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									openContextMenu(v);
								}
							});

							GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

							if (componenti.length > 1) {
								subtitles.setText(componenti[1]);
							} else {
								subtitles.setVisibility(View.GONE);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterFood);
							// The normal navigation buttons stay hidden until every required meal
							// is handled; handleEatingEvent then shows them again.
							findViewById(R.id.btnContainer).setVisibility(View.GONE);
						} else if (componenti[0].startsWith("USE_WP")) {
							// The count is raised before the id is assigned below. The first
							// USE_WP button gets btnUseWp (source 1), and every later one gets
							// btnUseWp02 (source 2).
							this.requestedNumWpUses++;

							Logger.ui("ADDING WP Use CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_use_wp, null,
									false);
							final GsButton eat;

							eat = l.findViewById(R.id.useWp);

							// The context menu is chosen by the view's id when it opens, so
							// setting the id after registering still works.
							registerForContextMenu(eat);
							eat.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									openContextMenu(v);
								}
							});

							GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

							if (componenti.length > 1) {
								subtitles.setText(componenti[1]);
							} else {
								subtitles.setVisibility(View.GONE);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterFood);
							// Navigation stays hidden until requestedNumWpUses returns to zero in
							// handleLoseWillpowerEvent.
							findViewById(R.id.btnContainer).setVisibility(View.GONE);

							eat.setId(R.id.btnUseWp);

							if (this.requestedNumWpUses > 1) {
								eat.setId(R.id.btnUseWp02);
							}
						} else if (componenti[0].startsWith("FIGHT")) {
							Logger.ui("ADDING FIGHTS CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_fight, null, false);

							GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

							if (componenti.length > 1) {
								subtitles.setText(componenti[1]);
							} else {
								subtitles.setVisibility(View.GONE);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterFights);
						} else if (componenti[0].startsWith("RNT")) {
							Logger.ui("ADDING Rnt Button CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_rnt, null, false);

							final GsButton rnt = l.findViewById(R.id.btnStartExtractingNumbers);

							GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

							if (componenti.length > 1) {
								subtitles.setText(componenti[1]);
							} else {
								subtitles.setVisibility(View.GONE);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterFood);

							// Exits not tied to the random number are shown only when the
							// section's RNT flag has E set.
							if (!sez.getRntFlag().is(StringFlags.E)) {
								((LinearLayout) l.findViewById(R.id.nonTDestinyExitsContainer)).setVisibility(View.GONE);
							}
						} else if (componenti[0].startsWith("CUSTOM")) {
							Logger.ui("ADDING CUSTOM CONTAINER");

							RelativeLayout l = (RelativeLayout) getLayoutInflater().inflate(R.layout.b_subsection_custom, null, false);

							GsTextView subtitles = (GsTextView) l.findViewById(R.id.subSectionContainer);

							if (componenti.length > 1) {
								subtitles.setText(componenti[1]);
							} else {
								subtitles.setVisibility(View.GONE);
							}

							subSectionContainer.addView(l);
							subSectionContainer = (LinearLayout) l.findViewById(R.id.sectionContainerAfterCustom);
						} else {
							// Unknown tags are reported and skipped. subSectionContainer does not
							// move, so the next block attaches where this one would have gone.
							Logger.t(getApplicationContext(), "TAG " + componenti[0] + " is NOT handled");
						}
					}
				}
				sez.getRntFlag().is(StringFlags.X);

				//	Applico i costi se il personaggio è ancora vivo
				if (!GreyStar.isDead()) {
					// Section costs run only for a living character, in a fixed order: activation
					// flag, lost objects, received object, endurance change, willpower heal, then
					// the death flag.
					if (!sez.getActivateFlag().equalsIgnoreCase("")) {
						GreyStar.setFlag(sez.getActivateFlag(), true);

						// This one flag also records a return number through
						// setNumberForB01S092Return. The number comes from GreyStar's current
						// level, not from the level field.
						if (sez.getActivateFlag().equals("SET_NUMBER_FOR_B01S092_RETURN")) {
							GreyStar.setNumberForB01S092Return(GreyStar.getCurrentLevel());
						}
					}

					String action;

					// "MEAL" removes one meal and falls back to one Lianor tuber only when no
					// meal is held. Any other non-empty entry must parse as an integer id,
					// otherwise Integer.parseInt throws.
					for (String s : sez.getLostObjects()) {
						if (s.trim().equalsIgnoreCase("MEAL")) {
							// The labelled block acts as a jump target: break _auto ends the food
							// search once one item is removed, and continue skips the numeric
							// parsing below.
							_auto: {
								if (GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_MEAL)) {
									DB_Object object = mainDB.extractObject(GreyStar.OBJECTS.OBJ_MEAL);

									GreyStar.removeOneBpObject(GreyStar.OBJECTS.OBJ_MEAL);

									if (object != null) {
										addPendingNotification(getResources().getString(R.string.LOST_LOSE_ONE_OBJECT).replace(
												"$BP_ITEM_NAME$", object.getName()));
									}

									break _auto;
								}

								if (GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_LIANOR_TUBER)) {
									DB_Object object = mainDB.extractObject(GreyStar.OBJECTS.OBJ_LIANOR_TUBER);

									GreyStar.removeOneBpObject(GreyStar.OBJECTS.OBJ_LIANOR_TUBER);

									if (object != null) {
										addPendingNotification(getResources().getString(R.string.LOST_LOSE_ONE_OBJECT).replace(
												"$BP_ITEM_NAME$", object.getName()));
									}
								}

								break _auto;
							}
							continue;
						}

						if (!s.equals("")) {
							DB_Object object = mainDB.extractObject(Integer.parseInt(s));

							if (object != null) {
								_auto: {
									// Categories are tried in the order backpack, weapons, special
									// objects, herb pouch. Only the first category that holds the
									// id loses its copies, and it loses all of them, not just one.
									// If no category holds it, nothing happens.
									if (GreyStar.hasBpObject(object.getId())) {
										GreyStar.removeAllBpObjects(object.getId());

										action = getResources().getString(R.string.LOST_LOSE_ONE_OBJECT).replace("$BP_ITEM_NAME$",
												object.getName());
										addPendingNotification(action);
										break _auto;
									}

									if (GreyStar.hasWeapon(object.getId())) {
										GreyStar.removeAllWeapons(object.getId());

										action = getResources().getString(R.string.LOST_LOSE_ONE_WEAPON).replace("$WEAPON_NAME$",
												object.getName());
										addPendingNotification(action);
										break _auto;
									}

									if (GreyStar.hasSpecialObject(object.getId())) {
										GreyStar.removeAllSpecialObjects(object.getId());

										action = getResources().getString(R.string.LOST_LOSE_ONE_SPECIAL_OBJECT).replace(
												"$ITEM_NAME$", object.getName());
										addPendingNotification(action);
										break _auto;
									}

									if (GreyStar.hasHpObject(object.getId())) {
										GreyStar.removeAllHpObjects(object.getId());

										action = getResources().getString(R.string.LOST_LOSE_ONE_HERBPOUCH_OBJECT).replace(
												"$HP_ITEM_NAME$", object.getName());
										addPendingNotification(action);
										break _auto;
									}

									break _auto;
								}
							}
						}
					}

					// A received id of zero or less means no object. The two type checks are
					// independent ifs, so types other than SPECIAL and HERB_POUCH add nothing
					// here.
					if (sez.getReceivedObject() > 0) {
						DB_Object obj = mainDB.extractObject(sez.getReceivedObject());

						if (obj.getObjectType().is(ObjectType.SPECIAL)) {
							ADD_SP_OBJECTS result = GreyStar.addSpecialObject(obj);

							// Results other than OK and NO_SPACE produce no message.
							if (result == ADD_SP_OBJECTS.OK) {
								action = getResources().getString(R.string.FIND_SPECIFIC_OBJECT).replace("$OBJ_NAME$",
										obj.getName());
								addPendingNotification(action);
							} else if (result == ADD_SP_OBJECTS.NO_SPACE) {
								addPendingNotification(getResources().getString(R.string.TOO_MUCH_SPECIAL_OBJECTS));
							}
						}

						if (obj.getObjectType().is(ObjectType.HERB_POUCH)) {
							// addItem can return either a herb-pouch result or a backpack result,
							// so both enum families are compared, and each outcome gets its own
							// message.
							ADD_OBJECTS_RESULT result = GreyStar.addItem(obj);

							if (result == ADD_HP_OBJECTS.OK || result == ADD_HP_OBJECTS.HERBPOUCH_ADDED_OK) {
								action = getResources().getString(R.string.FIND_SPECIFIC_OBJECT).replace("$OBJ_NAME$",
										obj.getName());
								addPendingNotification(action);
							} else if (result == ADD_HP_OBJECTS.ALREADY_HAS_HERBPOUCH) {
								addPendingNotification(getResources().getString(R.string.ALREADY_POSSESSES_HERBPOUCH));
							} else if (result == ADD_BP_OBJECTS.OK) {
								addPendingNotification(getResources().getString(R.string.HP_ITEM_STORED_IN_BP));
							} else if (result == ADD_BP_OBJECTS.NO_SPACE) {
								addPendingNotification(getResources().getString(R.string.TOO_MUCH_BP_AND_HP_OBJECTS));
							} else if (result == ADD_BP_OBJECTS.NO_BACKPACK) {
								addPendingNotification(getResources().getString(R.string.NO_BACKPACK_OR_HERBPOUCH_TO_STORE_ITEMS));
							}
						}
					}

					// A positive damageEp is a loss and a negative one is a heal. A value of 4
					// lowers endurance by 4 and reports 4 damage; -3 raises it by 3 and reports a
					// 3-point heal.
					if (sez.getDamageEp() != 0) {
						GreyStar.modifyCurrentEnduranceBy(-sez.getDamageEp());

						if (sez.getDamageEp() > 0) {
							action = getResources().getString(R.string.DAMAGE_EP_RECEIVED).replace(
									"$ENDURANCE_DAMAGE$", String.valueOf(Math.abs(sez.getDamageEp())));
							addPendingNotification(action);
						} else if (sez.getDamageEp() < 0) {
							action = getResources().getString(R.string.HEAL_EP_RECEIVED).replace(
									"$ENDURANCE_HEALED$", String.valueOf(Math.abs(sez.getDamageEp())));
							addPendingNotification(action);
						}
					}

					// Only willpower heals are applied on load. A positive damageWp is not
					// subtracted here; it is the base amount for the USE_WP choices handled in
					// handleLoseWillpowerEvent.
					if (sez.getDamageWp() < 0) {
						GreyStar.modifyCurrentWillpowerBy(-sez.getDamageWp());

						action = getResources().getString(R.string.HEAL_WP_RECEIVED).replace("$WILLPOWER_HEALED$",
								String.valueOf(Math.abs(sez.getDamageWp())));
						addPendingNotification(action);
					}

					// The death flag sets endurance to -1 before the death check below runs.
					if (sez.getMorte().is(StringFlags.X)) {
						GreyStar.setCurrentEndurance(-1);
					}
				}

				// This check runs even when the costs were skipped. The dialog does not block, so
				// the level reset and reconciliate run right after it is shown.
				if (GreyStar.isDead()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle(getResources().getString(R.string.DEATH_BY_DAMAGE_TTL));
					builder.setMessage(getResources().getString(R.string.DEATH_BY_DAMAGE_MSG));
					builder.setIcon(R.drawable.icon);
					builder.setPositiveButton("OK", null);
					builder.show();

					GreyStar.setCurrentLevel(GreyStar.LEVEL_STORY_SO_FAR);
					if (GreyStar.getCurrentBook() == 1) {
						GreyStar.setCurrentLevel(GreyStar.LEVEL_COMING_GREY_STAR);
					}

					GreyStar.reconciliate();
				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// The menu is built from the clicked view's id; btnMangia comes from the FOOD block.
		if (v.getId() == R.id.btnMangia) {
			menu.setHeaderTitle(R.string.MANGIA_TTL);

			// The meal item is always listed with the number held and is disabled when none are
			// held. The tuber item appears only when one is held, and skipping is always offered,
			// ordered last.
			MenuItem item0 = menu.add(0, EAT_OBJ_MEAL, 1, getResources().getString(R.string.MANGIA_OBJECT_MEAL).replace(
					"$NUMBER$", String.valueOf(GreyStar.howManyBpObjects(GreyStar.OBJECTS.OBJ_MEAL))));
			if (!GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_MEAL)) {
				item0.setEnabled(false);
			}
			if (GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_LIANOR_TUBER)) {
				menu.add(0, EAT_OBJ_LIANOR_TUBER, 2, getResources().getString(R.string.MANGIA_OBJECT_LIANOR_TUBER)
						.replace("$NUMBER$", String.valueOf(GreyStar.howManyBpObjects(GreyStar.OBJECTS.OBJ_LIANOR_TUBER))));
			}
			menu.add(0, EAT_SKIP_MEAL, 9, R.string.MANGIA_OBJECT_SKIP_MEAL);
		}

		if (v.getId() == R.id.btnUseWp) {
			menu.setHeaderTitle(R.string.BTN_USE_WILLPOWER);

			MenuItem item0 = menu.add(0, LOSE_WILLPOWER_WP, 1, getResources().getString(R.string.BTN_USE_WILLPOWER_01));

			menu.add(0, LOSE_WILLPOWER_EP, 2, getResources().getString(R.string.BTN_USE_WILLPOWER_02)

			);
			// Willpower use is disabled only when willpower is negative, so zero still allows it.
			if (GreyStar.getCurrentWillpower() < 0) {
				item0.setEnabled(false);
			}
			// The seed count adds Tarama seeds from both the backpack and the herb pouch.
			if (GreyStar.hasHpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED) || GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED)) {
				int totalNumSeeds = GreyStar.howManyBpObjects(GreyStar.OBJECTS.OBJ_TARAMA_SEED) + GreyStar.howManyHpObjects(GreyStar.OBJECTS.OBJ_TARAMA_SEED);

				menu.add(0, LOSE_WILLPOWER_TARAMA, 3, getResources().getString(R.string.BTN_USE_WILLPOWER_03).replace(
						"$NUMBER$", String.valueOf(totalNumSeeds)));
			}
		}

		// Same menu as for btnUseWp but with the _02 ids, so the choice is routed as source 2.
		if (v.getId() == R.id.btnUseWp02) {
			menu.setHeaderTitle(R.string.BTN_USE_WILLPOWER);

			MenuItem item0 = menu.add(0, LOSE_WILLPOWER_WP_02, 1, getResources().getString(R.string.BTN_USE_WILLPOWER_01));

			menu.add(0, LOSE_WILLPOWER_EP_02, 2, getResources().getString(R.string.BTN_USE_WILLPOWER_02)

			);
			if (GreyStar.getCurrentWillpower() < 0) {
				item0.setEnabled(false);
			}
			if (GreyStar.hasHpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED) || GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED)) {
				int totalNumSeeds = GreyStar.howManyBpObjects(GreyStar.OBJECTS.OBJ_TARAMA_SEED) + GreyStar.howManyHpObjects(GreyStar.OBJECTS.OBJ_TARAMA_SEED);

				menu.add(0, LOSE_WILLPOWER_TARAMA_02, 3, getResources().getString(R.string.BTN_USE_WILLPOWER_03).replace(
						"$NUMBER$", String.valueOf(totalNumSeeds)));
			}
		}

		// btnUseWillpower reuses the source 1 ids, so its choices take the same path as btnUseWp.
		if (v.getId() == R.id.btnUseWillpower) {
			menu.setHeaderTitle(R.string.BTN_USE_WILLPOWER);

			MenuItem item0 = menu.add(0, LOSE_WILLPOWER_WP, 1, getResources().getString(R.string.BTN_USE_WILLPOWER_01));

			menu.add(0, LOSE_WILLPOWER_EP, 2, getResources().getString(R.string.BTN_USE_WILLPOWER_02));

			if (GreyStar.getCurrentWillpower() < 0) {
				item0.setEnabled(false);
			}
			//	Tarama seeds are in BP or in HP
			if (GreyStar.hasHpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED) || GreyStar.hasBpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED)) {
				int totalNumSeeds = GreyStar.howManyBpObjects(GreyStar.OBJECTS.OBJ_TARAMA_SEED) + GreyStar.howManyHpObjects(GreyStar.OBJECTS.OBJ_TARAMA_SEED);

				menu.add(0, LOSE_WILLPOWER_TARAMA, 3, getResources().getString(R.string.BTN_USE_WILLPOWER_03).replace(
						"$NUMBER$", String.valueOf(totalNumSeeds)));
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Selections are routed by item id alone, and the superclass result is returned in every
		// case.
		switch (item.getItemId()) {
			case EAT_OBJ_MEAL:
			case EAT_OBJ_LIANOR_TUBER:
			case EAT_SKIP_MEAL:
				handleEatingEvent(item);
				break;

			case LOSE_WILLPOWER_WP:
			case LOSE_WILLPOWER_EP:
			case LOSE_WILLPOWER_TARAMA:
				handleLoseWillpowerEvent(item, 1);
				break;
			case LOSE_WILLPOWER_WP_02:
			case LOSE_WILLPOWER_EP_02:
			case LOSE_WILLPOWER_TARAMA_02:
				handleLoseWillpowerEvent(item, 2);
				break;
			default:
				break;
		}

		return super.onContextItemSelected(item);
	}

	private void handleEatingEvent(final MenuItem item) {
		boolean consumed = false;

		switch (item.getItemId()) {
			case EAT_OBJ_MEAL: {
				// The meal and tuber options each remove one item and mark the meal consumed, so
				// the shared block at the end counts it.
				GreyStar.removeOneBpObject(GreyStar.OBJECTS.OBJ_MEAL);

				if (this.requestedNumMeals == 1) {
					addPendingNotification(getResources().getString(R.string.MANGIA_PASTO_NORMALE));
				} else {
					addPendingNotification(getResources().getString(R.string.MANGIA_PASTO_NORMALE_MULTIPLI));
				}

				consumed = true;
				break;
			}

			case EAT_OBJ_LIANOR_TUBER:
				GreyStar.removeOneBpObject(GreyStar.OBJECTS.OBJ_LIANOR_TUBER);

				if (this.requestedNumMeals == 1) {
					addPendingNotification(getResources().getString(R.string.MANGIA_LIANORTUBER_NORMALE));
				} else {
					addPendingNotification(getResources().getString(R.string.MANGIA_PASTO_LIANORTUBER_MULTIPLI));
				}

				consumed = true;
				break;

			/*
			 * Case mangia senza aver nulla di digeribile nel BP
			 */
			case EAT_SKIP_MEAL:
				// With nothing edible, skipping costs 3 endurance at once. Otherwise a
				// confirmation dialog appears, and its Yes handler does the same bookkeeping
				// itself. consumed stays false, so the block at the end does not count the meal
				// twice, and choosing No changes nothing.
				if (!GreyStar.hasCommestibleObjects()) {
					addPendingNotification(getResources().getString(R.string.MANGIA_NO_PASTO));
					GreyStar.modifyCurrentEnduranceBy(-3);

					consumed = true;
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setIcon(R.drawable.icon);
					builder.setTitle(R.string.MANGIA_TTL);
					builder.setMessage(R.string.MANGIA_NO_PASTO_SICURO);
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							addPendingNotification(getResources().getString(R.string.MANGIA_NO_PASTO_SICURO_SI));
							GreyStar.modifyCurrentEnduranceBy(-3);
							NumberedSection.this.requestedNumMeals--;

							if (NumberedSection.this.requestedNumMeals > 0) {
								((GsButton) findViewById(R.id.btnMangia)).setText(getResources().getString(R.string.EAT_MULTIPLE_MEALS_TTL)
										.replace("$NUMBER$", "" + NumberedSection.this.requestedNumMeals));
							} else {
								findViewById(R.id.btnMangia).setEnabled(false);
								findViewById(R.id.btnMangia).setVisibility(View.GONE);
								findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
							}

							updateStatusLabels();
						}
					});
					builder.setNegativeButton("No", null);

					builder.show();
				}

				break;

			default: {
				consumed = false;
			}
		}

		// Each handled meal lowers the counter. With two meals the button is relabelled to show 1;
		// at zero it is hidden and the navigation buttons come back.
		if (consumed) {
			this.requestedNumMeals--;

			if (this.requestedNumMeals > 0) {
				((GsButton) findViewById(R.id.btnMangia)).setText(getResources().getString(R.string.EAT_MULTIPLE_MEALS_TTL)
						.replace("$NUMBER$", "" + this.requestedNumMeals));
			} else {
				findViewById(R.id.btnMangia).setEnabled(false);
				findViewById(R.id.btnMangia).setVisibility(View.GONE);
				findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
			}

			updateStatusLabels();
		}
	}

	protected void handleLoseWillpowerEvent(MenuItem item, int source) {
		String action;

		// The section is read again from mainDB on each selection to get its base willpower
		// damage.
		DB_NumberedSection numberedSect = mainDB.extractNumberedSection(level);

		// The amount can differ between sources only in the sections hard-coded in
		// getLostWillpowerSpecialCases.
		int lostWillpower = getLostWillpowerSpecialCases(source, numberedSect.getDamageWp());

		switch (item.getItemId()) {
			case LOSE_WILLPOWER_TARAMA:
			case LOSE_WILLPOWER_TARAMA_02:
				// Tarama seeds are refused here, leaving the willpower buttons untouched
				if (!(numberedSect.canUseTaramaSeeds() || this.overrideUsingTaramaSeeds)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setIcon(R.drawable.icon);
					builder.setTitle(R.string.USE_TARAMA_SEEDS_TTL);
					builder.setMessage(R.string.USE_TARAMA_SEEDS_MSG);
					builder.setPositiveButton("OK", null);

					builder.show();

					return;
				}
				// A seed comes from the herb pouch first, and from the backpack only when the
				// pouch removal returns false. Using a seed changes no stat.
				if (!GreyStar.removeOneHpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED)) {
					GreyStar.removeOneBpObject(GreyStar.OBJECTS.OBJ_TARAMA_SEED);
				}

				action = getResources().getString(R.string.USE_TARAMA_SEED).replace(
						"$WILLPOWER_DAMAGE$", String.valueOf(Math.abs(lostWillpower)));
				addPendingNotification(action);
				break;

			case LOSE_WILLPOWER_EP:
			case LOSE_WILLPOWER_EP_02: {
				// Paying with endurance costs double, so 3 willpower becomes 6 endurance lost.
				// handleDeathEvent runs because this can kill; the willpower path does not call
				// it.
				GreyStar.modifyCurrentEnduranceBy(-lostWillpower * 2);

				action = getResources().getString(R.string.DAMAGE_EP_RECEIVED).replace(
						"$ENDURANCE_DAMAGE$", String.valueOf(Math.abs(lostWillpower * 2)));
				addPendingNotification(action);

				updateStatusLabels();
				handleDeathEvent();
				break;
			}

			case LOSE_WILLPOWER_WP:
			case LOSE_WILLPOWER_WP_02: {
				GreyStar.modifyCurrentWillpowerBy(-lostWillpower);

				action = getResources().getString(R.string.DAMAGE_WP_RECEIVED).replace(
						"$WILLPOWER_DAMAGE$", String.valueOf(Math.abs(lostWillpower)));
				addPendingNotification(action);

				updateStatusLabels();
				break;
			}

			default:
				break;
		}

		// A refused Tarama choice has already returned, so only handled choices reach this count.
		// The null check for source 1 lets a choice from btnUseWillpower pass when no btnUseWp
		// view exists.
		this.requestedNumWpUses--;
		if (source == 1) {
			if (findViewById(R.id.btnUseWp) != null) {
				findViewById(R.id.btnUseWp).setEnabled(false);
				findViewById(R.id.btnUseWp).setVisibility(View.GONE);
			}
		}
		if (source == 2) {
			findViewById(R.id.btnUseWp02).setEnabled(false);
			findViewById(R.id.btnUseWp02).setVisibility(View.GONE);
		}

		afterUsingWillpowerEveryStep(item.getItemId());

		// The navigation buttons and the last-step hook run only when the counter is exactly zero,
		// and after the every-step hook for this choice.
		if (this.requestedNumWpUses == 0) {
			findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
			afterUsingWillpowerLastStep();
		}
	}

	/**
	 * Returns the willpower lost for the given option source, with per-section exceptions.
	 *
	 * @param i source of the willpower option (1 or 2)
	 * @param damageWp willpower damage of the section
	 * @return the willpower to lose
	 */
	public int getLostWillpowerSpecialCases(int i, int damageWp) {
		// Book 1 sect 22
		if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 22) {
			// Section 22 of book 1, section 319 of book 3 and sections 19 and 24 of book 4 use a
			// fixed amount, whatever the source and whatever damageWp says.
			return 1;
		}
		// Book 1 sect 88
		if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 88) {
			// The exceptions are keyed on GreyStar's current book and level, not on the level
			// field. For book 1 section 88, source 1 loses 2, source 2 loses 1, and any other
			// source falls back to damageWp.
			return i == 1 ? 2 : i == 2 ? 1 : damageWp;
		}
		// Book 1 sect 91
		if (GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 91) {
			return i == 1 ? 1 : i == 2 ? 1 : damageWp;
		}
		// Book 2 sect 198
		if (GreyStar.getCurrentBook() == 2 && GreyStar.getCurrentLevel() == 198) {
			return i == 1 ? 1 : i == 2 ? 2 : damageWp;
		}
		// Book 3 sect 319
		if (GreyStar.getCurrentBook() == 3 && GreyStar.getCurrentLevel() == 319) {
			return 1;
		}
		// Book 4 sect 019
		if (GreyStar.getCurrentBook() == 4 && GreyStar.getCurrentLevel() == 19) {
			return 4;
		}
		// Book 4 sect 024
		if (GreyStar.getCurrentBook() == 4 && GreyStar.getCurrentLevel() == 24) {
			return 3;
		}

		// All other sections use the stored damage unchanged.
		return damageWp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including the one for START_LOOT, is passed to the superclass without any
		// handling here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This code is invoked after every option action.
	 *
	 * @param itemId of the selected option
	 */
	protected abstract void afterUsingWillpowerEveryStep(int itemId);

	/**
	 * This code is invoked after the LAST option action.
	 */
	protected abstract void afterUsingWillpowerLastStep();

}
