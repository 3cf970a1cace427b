/*
 * Lets the player pick one lesser magical power before a new book, then starts play at level 1.
 * onCreate shows combat skill, willpower and endurance, calls populatePowers to build one checkbox
 * row per lesser power, and wires the proceed button. The checkbox listeners and the proceed
 * handler share two fields: choosenArt says whether a pick is held, and newArt holds its power id
 * as text. Proceeding needs a pick and shows the sage-advice section. Only that dialog's OK button
 * commits the power and opens the first numbered section.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book02;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.GsDataBase;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Power;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsCheckBox;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.SimpleActionBarActivity;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;

public class StartBookMagicalPowers extends SimpleActionBarActivity{

    ArrayList<CheckBox> checks = new ArrayList<>();
    /**
     * True while one power is picked. It is set by the checkbox listener, or preselected in
     * populatePowers, and read by the proceed handler.
     */
    boolean choosenArt;
    /**
     * Id of the picked power as a string. It is not cleared on uncheck, so choosenArt alone
     * decides whether it is used.
     */
    String newArt;
    /**
     * Maximum number of powers. At this count the new pick replaces the last acquired power
     * instead of being added.
     */
    private final int LIMIT_POWERS = 6;

    public StartBookMagicalPowers(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Set before super.onCreate runs; the views looked up below come from this layout.
        selectResLayout = R.layout.b02_start_book_02_powers;
        selectResBackground = R.drawable.menu_bg;

        super.onCreate(savedInstanceState);

        // Resets the pick, which populatePowers may set again when the character is at the limit.
        this.choosenArt = false;
        this.newArt = "";

        ((TextView)findViewById(R.id.gsCS)).setText(((TextView)findViewById(R.id.gsCS)).getText() + ": " + GreyStar.getAcCombatSkill());
        ((TextView)findViewById(R.id.gsWP)).setText(((TextView)findViewById(R.id.gsWP)).getText() + ": " + GreyStar.getMaxWillpower());
        ((TextView)findViewById(R.id.gsEP)).setText(((TextView)findViewById(R.id.gsEP)).getText() + ": " + GreyStar.getMaxEndurance());

        populatePowers();

        findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pick only a toast is shown. If the database or the sage-advice section
                // is unavailable, the click does nothing.
                if(choosenArt){
                    GsDataBase dataBase = GsDataBase.getInstance(getApplicationContext());
                    if(dataBase != null){
                        DB_NumberedSection sage_advice = dataBase.extractNumberedSection(GreyStar.LEVEL_SAGE_ADVICE);
                        if(sage_advice != null){
                            new AlertDialog.Builder(StartBookMagicalPowers.this)
                                    .setTitle(R.string.SAGE_ADVICE)
                                    .setIcon(R.drawable.icon)
                                    .setMessage(sage_advice.getDescription())
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // At the limit the last acquired power is dropped
                                            // first, so the count stays at 6. If the player kept
                                            // the preselected last power, it is removed and then
                                            // added back.
                                            if(GreyStar.getNumPowers() == LIMIT_POWERS)
                                                GreyStar.removeLastAcquiredPower();

                                            GreyStar.addPower(newArt);
                                            // The level passed as LIVELLO_RAGGIUNTO is read after
                                            // reconciliate, so it is the level in effect once the
                                            // new power is applied.
                                            GreyStar.setCurrentLevel(1);
                                            GreyStar.reconciliate();
                                            Intent toB01L01S01 = new Intent(StartBookMagicalPowers.this, NormalNumberedSection.class);
                                            toB01L01S01.putExtra("LIVELLO_RAGGIUNTO", GreyStar.getCurrentLevel());
                                            startActivity(toB01L01S01);
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.SELECT_ONE_CHOOSEN_POWER), Toast.LENGTH_SHORT).show();
            }
        });

        if(GreyStar.getNumPowers() == LIMIT_POWERS)
            Toast.makeText(getApplicationContext(), R.string.NEW_BOOK_REPLACE_POWER, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getApplicationContext(), R.string.NEW_BOOK_ADD_POWER, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds rows to containerArti, each with an info icon that opens the power's description and a
     * checkbox whose id is the power id. Nothing is added if the database is unavailable or
     * returns no lesser powers.
     */
    public void populatePowers(){
        GsDataBase dataBase = GsDataBase.getInstance(getApplicationContext());
        if(dataBase != null){
            ArrayList<DB_Power> disciplines = dataBase.extractLesserPowers();
            if(disciplines.size() > 0){
                for(final DB_Power discipline : disciplines){
                    LinearLayout singleRow = (LinearLayout)getLayoutInflater().inflate(R.layout.sublay_magicalpower_row, null, false);
                    // The row id is the power id plus 100, so power 7 gives row 107, because the
                    // checkbox takes the plain power id.
                    singleRow.setId(discipline.getId() + 100);

                    ImageView disciplineInfo = singleRow.findViewById(R.id.disciplineInfo);
                    disciplineInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        new android.app.AlertDialog.Builder(StartBookMagicalPowers.this)
                                .setIcon(R.drawable.icon)
                                .setTitle(discipline.getName())
                                .setMessage(discipline.getDescription())
                                .setPositiveButton("OK", null).show();
                        }
                    });

                    final GsCheckBox chk = singleRow.findViewById(R.id.disciplineName);
                    // The checkbox id is the power id; the last-power test and the listener read
                    // it back with getId.
                    chk.setId(discipline.getId());
                    chk.setText(discipline.getName());
                    // Owned powers are shown checked and locked. This runs before the listener is
                    // attached, so setChecked here does not fire it.
                    if(GreyStar.hasPower(discipline.getId())){
                        chk.setChecked(true);
                        chk.setEnabled(false);
                        // At the limit, the last acquired power stays enabled and starts as the
                        // pick. Unchecking it frees the pick for another power.
                        if(GreyStar.getNumPowers() == LIMIT_POWERS){
                            if(GreyStar.getLastPower() == chk.getId()){
                                chk.setEnabled(true);
                                choosenArt = true;
                                newArt = String.valueOf(discipline.getId());
                            }
                        }
                    }
                    chk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    chk.setGravity(Gravity.CENTER);
                    chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(!b){
                                choosenArt = b;
                            }
                            else{
                                // A second check while a pick is held is undone and refused.
                                if (choosenArt) {
                                    compoundButton.setChecked(false);
                                    // unchecking re-enters this listener and clears the flag; another power is still chosen
                                    choosenArt = true;
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ONLY_ONE_CHOOSEN_POWER), Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    choosenArt = b;
                                    newArt = String.valueOf(chk.getId());
                                }
                            }
                        }
                    });

                    ((LinearLayout)findViewById(R.id.containerArti)).addView(singleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    checks.add(chk);
                }
            }
        }
    }

}
