// Stand-in for AdMob's old SDK (com.google.ads), an ad service that is not rebuilt here: a
// banner-sized view that shows a plain placeholder in place of an ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 204, 0));
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	/**
	 * Requests nothing here, unlike the SDK's loadAd, which fetches an ad over the network.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
