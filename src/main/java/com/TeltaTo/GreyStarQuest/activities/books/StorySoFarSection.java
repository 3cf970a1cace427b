package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Flag;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_BigImage;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_SmallImage;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTxtTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.Images.BigImagesViewer;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.TeltaTo.GreyStarQuest.activities.books.book02.StartBookMagicalPowers;
import com.TeltaTo.GreyStarQuest.activities.books.book04.StartBook04GreaterMagicalPowers;

import java.util.ArrayList;

/**
 * Opening screen of a book: resets per-book hero state, shows section -1 with its images, then
 * moves on to the book's first setup screen.
 */
public class StorySoFarSection extends SimpleActionBarActivity {

	GsDataBase     mainDB;
	/** The level code and section shown, and the title; ComingGreyStarSection sets its own. */
	protected int sectionLevel = -1;
	protected int titleRes = R.string.STORY_SO_FAR;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set layouts and backgrounds.
		selectResLayout      	= R.layout.b_normal_section;
		selectResBackground	 	= R.drawable.normal;
		showBookInSubTtl		  = true;
		super.onCreate(savedInstanceState);

		mainDB = GsDataBase.getInstance(getApplicationContext());

		// Update bookmarks.
		GreyStar.fork();
		// Runs after GreyStar.fork(), so a hero who died in the previous book starts this one
		// alive.
		if (GreyStar.isDead()){
			GreyStar.resuscitate();
		}
		GreyStar.incrementBookStartsCounter();
		GreyStar.resetWayPoints();
		GreyStar.invalidateBookmarks();
		GreyStar.resetEasyfightsUsage();

		// For the books with possession of Items.
		if ((GreyStar.getCurrentBook() == 2) || (GreyStar.getCurrentBook() == 4)){
			// Only books 2 and 4 restore an inventory kept for the book.
			GreyStar.restoreInventoryForThisBook();
		}

		// -1 is this section's level code, the same key used for the section text and image
		// lookups below.
		GreyStar.setCurrentLevel(sectionLevel);
		GreyStar.reconciliate();

		// Set number container text and view reference.
		((TextView)findViewById(R.id.numberContainer)).setText(getResources().getString(titleRes));

		if (mainDB != null){

			// Reset and/or restore flags
			// First we restore the flags from the previous books (if any).
			if (GreyStar.getCurrentBook() > 1){
				// Restoring runs before the reset loop, so any flag of the current book restored
				// here is set false again by that loop.
				ArrayList<DB_Flag> prevFlags = mainDB.extractFlagsUpToBook(GreyStar.getCurrentBook());
				for (DB_Flag elem : prevFlags) {
						GreyStar.restoreFlagForThisBook(elem.getName());
				}
			}

			// Secondly we reset all the flags of this book.
			ArrayList<DB_Flag> flags = mainDB.extractFlags(GreyStar.getCurrentBook());
			for (DB_Flag flag : flags) {
				GreyStar.setFlag(flag.getName(), false);
			}

			// Get section from Db.
			DB_NumberedSection section = mainDB.extractNumberedSection(sectionLevel);

			if (section != null){

				// Set section text and view reference.
				GsTextView sectionCont = findViewById(R.id.sectionContainer);

				if (section.getDescription() != null){

					// Newlines become <BR/>, then the text splits on the literal "<%". For
					// "A\nB<%IMG%>C", piece 0 is "A<BR/>B" and piece 1 is "IMG%>C", which splits
					// on "%>" into "IMG" and "C".
					String[] splittedSectDescription = section.getDescription().replace("\n","<BR/>").split("\\Q<%\\E");

					// Get and set section text.
					sectionCont.setText(splittedSectDescription[0]);

					// Get a reference to the sub sections layout
					LinearLayout subSectContainer = findViewById(R.id.SubSectContainer);

					// Handle <%SubSection%> Tag.
					for(int i = 1; i < splittedSectDescription.length; i++){

						String[]  subSectWithImgsFinished = splittedSectDescription[i].split("\\Q%>\\E");
						boolean tagIMG = false;
						boolean imageWasSet = false;

						// Get tags
						if (subSectWithImgsFinished[0].startsWith("IMG")){

								tagIMG = true;
								Logger.ui("Adding Image Container to Layout");
						}

						// Set the tags work to final views.
						if (tagIMG){

							RelativeLayout imgContainer = (RelativeLayout)getLayoutInflater().inflate(R.layout.b_subsection_img, null, false);
							ImagesDataBase imgdb 		   = ImagesDataBase.getInstance(this.getApplicationContext());
							DB_BigImage image  			   = imgdb.extractBigImage(sectionLevel);
							if (image != null){
								((ImageView)imgContainer.findViewById(R.id.image)).
										  setImageBitmap(convertByteArrayToBitmap(image.getImage()));
								((GsTxtTextView)imgContainer.findViewById(R.id.imgDescription)).
										  setText(image.getCaption());

								GsTextView subSectCont = ((GsTextView)imgContainer.findViewById(R.id.subSectionContainer));
								if (subSectWithImgsFinished.length > 1){
									subSectCont.setText(subSectWithImgsFinished[1]);
								}else{
									subSectCont.setVisibility(View.GONE);
								}

								((ImageView)imgContainer.findViewById(R.id.image)).
										  setOnClickListener(new View.OnClickListener() {
									public void onClick(View Button) {
										startActivity(new Intent(StorySoFarSection.this, BigImagesViewer.class));
									}
								});
								imageWasSet = true;
							}

							// When both images exist, the small one replaces the big one's bitmap
							// and hides its caption, while the click listener set for the big
							// image stays.
							DB_SmallImage smallImage = imgdb.extractSmallImage(sectionLevel);
							if (smallImage != null){
								((ImageView)imgContainer.findViewById(R.id.image)).
								  setImageBitmap(convertByteArrayToBitmap(smallImage.getImage()));
								imgContainer.findViewById(R.id.imgDescription).
								      setVisibility(View.GONE);

								GsTextView subSectCont = ((GsTextView)imgContainer.findViewById(R.id.subSectionContainer));
								if (subSectWithImgsFinished.length > 1){
									subSectCont.setText(subSectWithImgsFinished[1]);
								}else{
									subSectCont.setVisibility(View.GONE);
								}

								imageWasSet = true;
							}

							// It is an image section but for some reason
							// there is no image.
							if ((subSectWithImgsFinished.length > 1) &&
									(!imageWasSet)){
								GsTextView subSectCont = ((GsTextView)imgContainer.findViewById(R.id.subSectionContainer));
								subSectCont.setText(subSectWithImgsFinished[1]);
							}

							// Inflate the View with the section text and the
							// myGSTag info.

							subSectContainer.addView(imgContainer);

							// Now the container where we dinamically add sections should
							// be this inflated View.
							subSectContainer = (LinearLayout)imgContainer.findViewById(R.id.sectionContainerAfterImage);

						} // Inflate a new view with the image info if there is any image available for a given
						  // <%TAG%> in the section.

					} // for each <%TAG%> in the section.
				}
			}
		} // Got a database handle.

		((LinearLayout)findViewById(R.id.btnContainer)).setGravity(Gravity.RIGHT);

		GsButton btnProceed = new GsButton(this);
		btnProceed.setText(getResources().getString(R.string.PROCEED));

		btnProceed.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Logger.t(getApplicationContext(), "MAX PLAYED BOOK: " + GreyStar.getMaxPlayedBook());
				Intent nextActivityIntent = new Intent(StorySoFarSection.this, StartBookEquipment.class);
				// -4 is the equipment screen code; books 2, 3 and 4 replace both the target and
				// the code.
				GreyStar.setCurrentLevel(GreyStar.LEVEL_NEW_EQUIPMENT); // Start Book Equipment section code.

				// Book 2 goes to magical powers on a first play and to sage advice once a later
				// book has been played.
				if (GreyStar.getCurrentBook() == 2){
					nextActivityIntent = new Intent(StorySoFarSection.this, StartBookMagicalPowers.class);
					if (GreyStar.getMaxPlayedBook() > 2){
						nextActivityIntent = new Intent(StorySoFarSection.this, SageAdviceSection.class);
					}
					
					GreyStar.setCurrentLevel(GreyStar.LEVEL_NEW_POWER); // Start Book Magical Powers
				}

				if (GreyStar.getCurrentBook() == 3){
					nextActivityIntent = new Intent(StorySoFarSection.this, SageAdviceSection.class);
					GreyStar.setCurrentLevel(GreyStar.LEVEL_NEW_POWER); // Start Book Magical Powers
				}

				if (GreyStar.getCurrentBook() == 4){
					nextActivityIntent = new Intent(StorySoFarSection.this, StartBook04GreaterMagicalPowers.class);
					GreyStar.setCurrentLevel(GreyStar.LEVEL_NEW_POWER); // Start Book Greater Magical Powers
				}

				// Refill happens before the item 9 bonus, so that +2 is applied on top of the
				// maximum Willpower.
				GreyStar.setCurrentEndurance(GreyStar.getMaxEndurance());
				GreyStar.setCurrentWillpower(GreyStar.getMaxWillpower());
				
				if (GreyStar.hasGenericObject(GreyStar.OBJECTS.OBJ_SHIANTI_MAGIC_TALISMAN)){
					GreyStar.modifyCurrentWillpowerBy(2);
				}

				GreyStar.reconciliate();
				startActivity(nextActivityIntent);
				// Finishing removes this screen, so Back does not return to the book's start.
				finish();

			}
		});

		((LinearLayout)findViewById(R.id.btnContainer)).addView(btnProceed,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
