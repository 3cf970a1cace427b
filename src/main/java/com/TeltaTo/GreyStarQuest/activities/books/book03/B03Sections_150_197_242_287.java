/*
 * Adds a Keep the Key button to sections 150, 197, 242 and 287 on top of the inherited plain
 * section behaviour. The button opens a dialog. Keeping the key adds a key object chosen by the
 * current level, while giving it to Tanith sets a level-specific flag instead. Giving always
 * disables the button. Keeping disables it only when the add succeeds; otherwise a no-space notice
 * is queued and the button stays usable.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book03;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Object;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;

public class B03Sections_150_197_242_287 extends B03Sections_010_056_061_106_143_150_161_186_193_197_229_242_252_287 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GsButton btn = new GsButton(this);
        btn.setText("Keep the Key");
        ((LinearLayout)findViewById(R.id.customContainer)).addView(btn, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog has a positive Keep it button and a neutral Give it to Tanith button;
                // closing it without choosing changes nothing.
                new AlertDialog.Builder(B03Sections_150_197_242_287.this)
                        .setIcon(R.drawable.icon)
                        .setTitle("Picking up Key")
                        .setMessage("Would you like to give this Key to Tanith or are you going to keep this yourself?")
                        .setPositiveButton("Keep it", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Maps level to key: 150 gives the eagle key, 287 the wolf key,
                                // and 197 or 242 the dragon key.
                                DB_Object objToGain = null;
                                if(GreyStar.getCurrentLevel() == 150) {
                                    objToGain = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_EAGLE);
                                }
                                else if(GreyStar.getCurrentLevel() == 287) {
                                    objToGain = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_WOLF);
                                }
                                else if(GreyStar.getCurrentLevel() == 197 || GreyStar.getCurrentLevel() == 242) {
                                    objToGain = mainDB.extractObject(GreyStar.OBJECTS.OBJ_KEY_B03_DRAGON);
                                }

                                GreyStar.ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT addResult = GreyStar.addItem(objToGain);
                                // Only the OK result counts as success; any other result queues
                                // the no-space notice and leaves the button enabled.
                                if(addResult == GreyStar.ADD_OBJECTS_RESULTS.ADD_SP_OBJECTS.OK) {
                                    addPendingNotification(getResources().getString(R.string.FIND_SPECIFIC_OBJECT).replace(
                                            "$OBJ_NAME$", objToGain.getName()
                                    ));
                                    btn.setEnabled(false);
                                }
                                else {
                                    addPendingNotification(getResources().getString(R.string.RACCOGLI_DA_TERRA_NO_SPAZIO_01));
                                }
                            }
                        })
                        .setNeutralButton("Give it to Tanith", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Uses the same level-to-key mapping as the keep branch. It sets
                                // one flag per key and adds no key object.
                                if(GreyStar.getCurrentLevel() == 150) {
                                    GreyStar.setFlag("B03_EAGLEKEY_TANITH", true);
                                }
                                else if(GreyStar.getCurrentLevel() == 287) {
                                    GreyStar.setFlag("B03_WOLFKEY_TANITH", true);
                                }
                                else if(GreyStar.getCurrentLevel() == 197 || GreyStar.getCurrentLevel() == 242) {
                                    GreyStar.setFlag("B03_DRAGONKEY_TANITH", true);
                                }
                                // Disabled whatever the level, so the key can be given away only
                                // once from this screen.
                                btn.setEnabled(false);
                            }
                        }).show();
            }
        });
    }
}
