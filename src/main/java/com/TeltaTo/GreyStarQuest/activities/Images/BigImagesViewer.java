/*
 * Shows one large image with its section number and caption for the current level, read from the
 * images database. The layout and background ids are set before the base onCreate runs, because
 * that method loads the layout and applies the background from them. For book 1, level 350, an
 * intent extra set to true swaps in the alternative image for that level.
 */
package com.TeltaTo.GreyStarQuest.activities.Images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.DB.ImagesDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Images.DB_BigImage;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

public class BigImagesViewer extends SimpleActionBarActivity {
    public static final String LOAD_ALTERNATIVE_IMAGE = "LOAD_SECOND_IMAGE";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields must be set before super.onCreate, which passes selectResLayout to
        // setContentView and reads selectResBackground in setAppearance.
        selectResLayout = R.layout.b_big_images_viewer;
        selectResBackground = R.drawable.normal;

        super.onCreate(savedInstanceState);
        ImagesDataBase imgDb = ImagesDataBase.getInstance(getApplicationContext());
        DB_BigImage dbBigImage = imgDb.extractBigImage(GreyStar.getCurrentLevel());
        // The alternative image is looked up only for this one book and level; everywhere else the
        // extra is ignored.
        if(GreyStar.getCurrentBook() == 1 && GreyStar.getCurrentLevel() == 350)
            if (getIntent().getBooleanExtra(LOAD_ALTERNATIVE_IMAGE, false))
            dbBigImage = imgDb.extractAlternativeBigImage(GreyStar.getCurrentLevel());
        // When the database returns no record, the three views keep whatever the layout gives
        // them.
        if(dbBigImage != null){
            ImageView bigImageContainer = findViewById(R.id.bigImage);
            TextView numberContainer = findViewById(R.id.numberContainer);
            TextView descriptionContainer = findViewById(R.id.descriptionContainer);

            bigImageContainer.setImageBitmap(convertByteArrayToBitmap(dbBigImage.getImage()));
            // A section of 12 is shown as "12.".
            numberContainer.setText(dbBigImage.getSection() + ".");
            descriptionContainer.setText(dbBigImage.getCaption());
        }
    }

    public static Bitmap convertByteArrayToBitmap(byte[] array){
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }
}
