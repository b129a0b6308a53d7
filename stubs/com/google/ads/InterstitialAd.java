// Stand-in for AdMob's old SDK (com.google.ads), an ad service that is not rebuilt here: the
// full-screen ad. A load answers its listener later on the main thread, as the SDK did, and
// show() only writes a line to the log.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

	private final String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// Always reports success for any unit id, even offline, where the SDK's load can end in
		// onFailedToReceiveAd.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}
}
