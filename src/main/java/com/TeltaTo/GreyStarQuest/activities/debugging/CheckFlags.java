/*
 * Debug screen that lists every row of the Flags table as a checkbox, ordered by Book and then
 * Section, with a thin black strip wherever the book number changes. Toggling a box writes the
 * flag back through GreyStar.setFlag, keyed by the checkbox text, which comes from the row's Name
 * column.
 */
package com.TeltaTo.GreyStarQuest.activities.debugging;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;

public class CheckFlags extends SimpleActionBarActivity {  

    LinearLayout mainLL;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// These options are all assigned before super.onCreate runs.
		selectResLayout = R.layout.d_modify_flags;
		selectResBackground = R.drawable.menu_bg;
		showBookInSubTtl = false;
		setDisplayHomeAsUpEnabled = true;
        super.onCreate(savedInstanceState);
        // GreyStar is initialised with the application context before any getFlag or setFlag call
        // made below.
        GreyStar.init(this.getApplicationContext());
        
    	mainLL = findViewById(R.id.llListFlags);
    	    	
    	SQLiteDatabase db = GsDataBase.getInstance(getApplicationContext()).getReadableDatabase();

        String query = "SELECT * FROM Flags ORDER BY Book, Section";
        Cursor fCursor = db.rawQuery(query, null);
        
        // Starting at 1 means no strip appears before book 1 rows. With books 1, 1, 2 a single
        // strip goes before the first book-2 row.
        int book = 1;
        
        // An empty table adds no views, and the cursor is still closed below.
        if (fCursor != null && fCursor.getCount() > 0) {

        	fCursor.moveToFirst();

            do {
            	// Separator strip between books
            	if (fCursor.getInt(fCursor.getColumnIndex("Book")) != book){
            		TextView tvStrip = new TextView(this);
            		tvStrip.setBackgroundColor(Color.BLACK);
            		// LayoutParams heights are in pixels, so the strip is 1 px tall across the
            		// full width.
            		mainLL.addView(tvStrip, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            		book = fCursor.getInt(fCursor.getColumnIndex("Book"));
            	}
            	
            	CheckBox cb = new CheckBox(this);
            	cb.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/testi.ttf"));
            	cb.setTextColor(Color.BLACK);
            	// The view id comes from the row's ID column.
            	cb.setId(fCursor.getInt(fCursor.getColumnIndex("ID")));
            	cb.setText(fCursor.getString(fCursor.getColumnIndex("Name")));
            	cb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            	cb.setGravity(Gravity.CENTER);
            	
            	cb.setOnCheckedChangeListener(new OnCheckedChangeListener(){

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The flag name is taken from the label rather than the cursor, so the
						// label text must stay equal to the Name column.
						GreyStar.setFlag(buttonView.getText().toString(), isChecked);						
					}});
            	// The listener is attached before setChecked, so checking a stored flag fires it
            	// and writes true back for that same name.
            	if (GreyStar.getFlag(fCursor.getString(fCursor.getColumnIndex("Name")), false))
            		cb.setChecked(true);
            	
            	
            	mainLL.addView(cb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            	
            } while (fCursor.moveToNext());
        }
        if (fCursor != null)
            fCursor.close();
    }
     
}
