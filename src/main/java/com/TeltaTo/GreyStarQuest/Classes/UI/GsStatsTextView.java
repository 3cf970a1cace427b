/*
 * Stats text view that picks a typeface, scales its text and sets colors from GreyStar's
 * appearance settings, both at construction and on each restyle. The constructor records the
 * starting size in sp. style always resets to that size before scaling, so repeated restyles give
 * the same size instead of growing. Layout-editor previews get customStyle's red monospace look
 * instead.
 */
package com.TeltaTo.GreyStarQuest.Classes.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;

public class GsStatsTextView extends ClickableTextView{
			
		protected float densityScaleF;
		/**
		 * Size in sp taken once, before any styling; every later size is computed from it.
		 */
		private final float originalTextSize;
		
		public GsStatsTextView(Context context) {
			super(context, false);
			densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
			originalTextSize = (getTextSize() / densityScaleF);		
			
			if(!this.isInEditMode()){
				style(context);
			}else{
				customStyle();
			}
		}

		public GsStatsTextView(Context context, AttributeSet attrs) {
			super(context, attrs);	
			densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
			originalTextSize = (getTextSize() / densityScaleF);	
					
			if(!this.isInEditMode()){
				style(context);
			}else{
				customStyle();
			}
		}		
		
		@Override
		public void restyle(Context context){		
			style(context);
		}
		
		private void style(Context context){			
			
			// Re-read from the given context on each call, so the sp conversions below use its
			// scaled density.
			densityScaleF = context.getResources().getDisplayMetrics().scaledDensity;
			// Only logged.
			float tmp_textsize_PRIMA = (getTextSize() / densityScaleF);
			
			// A style name outside these four leaves the typeface unchanged.
			if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1")){
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/testi.ttf");
				this.setTypeface(customFont);
			}else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2")){
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/testi_alt.ttf");
				this.setTypeface(customFont);
			}else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")){
				this.setTypeface(Typeface.DEFAULT);
			}else if(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic")){
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenDyslexic-Regular.otf");
				this.setTypeface(customFont);
			}			
						
			// Multiplier chosen per text style; unknown styles get 1.0.
			float corrrettivo = 1;
			corrrettivo = GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 1")?1.0f
					:
					(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Grey Star Quest 2")?1.05f
							:
							(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("System Fonts")?0.85f
									:
									(GreyStar.getAppearanceTextStyle().equalsIgnoreCase("Open Dyslexic")?0.85f
											:
											1.0f)
			));
			
			Logger.ui("GsStatsTextView text:"+this.getText());
			Logger.ui("GsStatsTextView densityScalef: "+densityScaleF+" textsize: "+this.getTextSize()+" textSizeRef: "+GreyStar.getAppearanceTextSizeRef()+" corrrettivo: "+corrrettivo);
			// After this reset, getTextSize returns the base in pixels, and the next line divides
			// it back to sp. For example, base 14 sp, size ref 4 and System Fonts 0.85 give (14 +
			// 4) * 0.85 + 2 = 17.3 sp.
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize);
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((this.getTextSize() / densityScaleF) + GreyStar.getAppearanceTextSizeRef())*corrrettivo + 2);
			
			float tmp_textsize_DOPO = (this.getTextSize() / densityScaleF);
			Logger.ui("GsStatsTextView SPs calculation - PRIMA: "+tmp_textsize_PRIMA+" DOPO: "+tmp_textsize_DOPO);
			
			// Black on White and Blue on White both draw white on black here. The default scheme
			// sets only the text color, and unknown schemes change neither color.
			if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Grey Star Quest Default")){

				this.setTextColor(Color.WHITE);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Black on White")){
				this.setTextColor(Color.WHITE);
				this.setBackgroundColor(Color.BLACK);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Blue on White")){
				this.setTextColor(Color.WHITE);
				this.setBackgroundColor(Color.BLACK);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("White on Black")){
				this.setTextColor(Color.WHITE);
				this.setBackgroundColor(Color.DKGRAY);
			}else if(GreyStar.getAppearanceColorScheme().equalsIgnoreCase("Green on Black")){
				this.setTextColor(Color.GREEN);
				this.setBackgroundColor(Color.DKGRAY);
			}			
			
		}
		
		@Override
		protected void customStyle(){
			
			this.setTextColor(Color.RED);
			this.setTypeface(Typeface.MONOSPACE);			
			
		}

}
