/*
 * Builds a banner ad into the activity's view with id Anuncio and starts loading it, but only when
 * ads are enabled.
 */
package com.galvivik.cameraugly.jiancelian;

import android.app.Activity;
import android.widget.LinearLayout;

import com.galvivik.cameraugly.jiancelian.utils.Utils;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Anuncios {
	public static AdView anuncio(Activity activity){
		AdView adView =null;
		if (Utils.ADS_MODE_ON) {
			LinearLayout layout =(LinearLayout)activity.findViewById(R.id.Anuncio);

			
			adView = new AdView(activity, AdSize.BANNER, activity.getString(R.string.admob_id)); 

			
			layout.addView	(adView);
			adView.loadAd(new AdRequest());
		}
		
		// Returns null when ads are off, so callers must check before using or destroying it.
		return adView;
	}
	 
  


}
