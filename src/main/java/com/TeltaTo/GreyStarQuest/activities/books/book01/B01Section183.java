/*
 * Builds a shop for the current level: a bold nobles counter, then one button per shop row. A
 * click tries to add the item; on success it lowers the stock, deducts the cost and queues a
 * notice, otherwise it queues the matching failure notice. Each click then redraws the counter and
 * every button's text and disables buttons whose cost exceeds the nobles left.
 */
package com.TeltaTo.GreyStarQuest.activities.books.book01;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Shop;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_BP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar.ADD_OBJECTS_RESULTS.ADD_HP_OBJECTS;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsTextView;
import com.TeltaTo.GreyStarQuest.R;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;

import java.util.ArrayList;

public class B01Section183 extends NormalNumberedSection {

	/**
	 * Every shop button in creation order; each click walks this list to refresh texts and disable
	 * what the hero can no longer afford.
	 */
	ArrayList<GsButton> shopBtns = new ArrayList<GsButton>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout mainContainer = findViewById(R.id.customContainer);
		
		//showing current nobles
		final GsTextView crntNobles = new GsTextView(this);
		
		crntNobles.setText(getResources().getString(R.string.NOBLES) + " " + GreyStar.getNobles());
		mainContainer.addView(crntNobles);
		crntNobles.setGravity(Gravity.CENTER);
		crntNobles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		crntNobles.setTypeface(crntNobles.getTypeface(), Typeface.BOLD);
		
		//dynamically write the buttons for the shop
		if(mainDB != null) {
			// One button per shop row for the current level; if mainDB is null, only the nobles
			// counter is shown.
			for (final DB_Shop obj : mainDB.extractShop(GreyStar.getCurrentLevel())) {
				final GsButton crntBtn = new GsButton(this);
				
				// Quantity first, name in bold, description in italics; the refresh loop rebuilds
				// this same string, so both must change together.
				crntBtn.setText(Html.fromHtml(obj.getQuantity() + " <b>" + obj.getObjectName() + "</b> (cost: " + obj.getItemCost() + " Nobles)<br/><i>" + obj.getObjectDescription() + "</i>"));
				// The row object rides on the tag so the refresh loop can read its current
				// quantity and cost back from each button.
				crntBtn.setTag(obj);
				
				crntBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GreyStar.ADD_OBJECTS_RESULTS.ADD_OBJECTS_RESULT result = GreyStar.addItem(obj);
						
						// Only an OK from ADD_HP_OBJECTS or ADD_BP_OBJECTS counts as a purchase;
						// any other result leaves stock and nobles untouched, and results not
						// matched below queue no notice.
						if(result == ADD_HP_OBJECTS.OK || result == ADD_BP_OBJECTS.OK) {
							obj.decrementQuantity();
							// Cost is subtracted by adding its negative, e.g. 10 nobles less a
							// 3-noble item leaves 7.
							GreyStar.addNobles(-obj.getItemCost());
							
							addPendingNotification(getString(R.string.SHOP_BUY_ONE_OBJECT).replace("$ITEM_NAME$", obj.getObjectName()).replace("$ITEM_COST$", "" + obj.getItemCost()));
						}
						else if (result == ADD_HP_OBJECTS.NO_SPACE) {
							addPendingNotification(getResources().getString(R.string.TOO_MUCH_HP_OBJECTS));
						}
						else if (result == ADD_BP_OBJECTS.NO_SPACE) {
							addPendingNotification(getResources().getString(R.string.TOO_MUCH_BP_OBJECTS));
						}
						else if (result == ADD_HP_OBJECTS.NO_HERBPOUCH || result == ADD_BP_OBJECTS.NO_BACKPACK) {
							addPendingNotification(getResources().getString(R.string.NO_BACKPACK_TO_STORE_ITEMS));
						}
						
						//update store nobles value
						crntNobles.setText(getResources().getString(R.string.NOBLES) + " " + GreyStar.getNobles());
						
						// Only the clicked button is checked for sold-out stock, since only its
						// row changed quantity.
						if(obj.getQuantity() == 0) {
							v.setEnabled(false);
						}
						
						//update shop values and disable out of money items
						for (GsButton shopBtn : shopBtns) {
							DB_Shop crntObj = (DB_Shop) shopBtn.getTag();
							
							shopBtn.setText(Html.fromHtml(crntObj.getQuantity() + " <b>" + crntObj.getObjectName() + "</b> (cost: " + crntObj.getItemCost() + " Nobles)<br/><i>" + crntObj.getObjectDescription() + "</i>"));
							
							// Nothing on this screen re-enables a button once disabled; e.g. with
							// 5 nobles left, a 6-noble item goes off.
							if(crntObj.getItemCost() > GreyStar.getNobles()) {
								shopBtn.setEnabled(false);
							}
						}
					}
				});
				
				//disable if the user has not enough money
				if(GreyStar.getNobles() < obj.getItemCost()) crntBtn.setEnabled(false);
				
				mainContainer.addView(crntBtn);
				shopBtns.add(crntBtn);
			}
		}
	}
}
