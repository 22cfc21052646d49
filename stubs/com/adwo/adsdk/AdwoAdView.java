package com.adwo.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Adwo ad service's banner, which is not rebuilt here: a plain strip with a word
 * on it. It fetches and shows no ads and makes no network call.
 */
public class AdwoAdView extends TextView {

	public AdwoAdView(Context context, String pid, int backgroundColor, int textColor, boolean testMode, int refreshSeconds) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setHeight(50);
	}
}
