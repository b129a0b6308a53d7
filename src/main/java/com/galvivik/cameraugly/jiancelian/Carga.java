/*
 * Menu activity that shows the menu layout, starts loading a full-screen interstitial when ads are
 * enabled, may show a rating dialog, and adds a banner through Anuncios. The activity is the
 * interstitial's own listener, so the ad is shown from onReceiveAd as soon as it arrives.
 * Analytics tracking starts and stops with the activity's visibility. The click handlers send an
 * event through the tracker fetched in onResume, then hand off to Common to rate, share or show
 * more apps.
 */
package com.galvivik.cameraugly.jiancelian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galvivik.cameraugly.jiancelian.dialogs.RateDialog;
import com.galvivik.cameraugly.jiancelian.utils.Common;
import com.galvivik.cameraugly.jiancelian.utils.Constants;
import com.galvivik.cameraugly.jiancelian.utils.Utils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class Carga extends FragmentActivity implements AdListener{

	private AdView adView;
	protected InterstitialAd interstitialAd;

	private Tracker myTracker;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu);

		if (Utils.ADS_MODE_ON) {
			showInterstitial();
		}

		showRater();
		adView = Anuncios.anuncio(this);

	}
	private void showRater() {
		
		boolean rate = RateDialog.launchRater(this);		
		if(rate){
			
			RateDialog rateDialog = RateDialog.newInstance(this);
			rateDialog.show(getSupportFragmentManager(), "rate_dialog_fragment");
		}
	}
	protected void  onResume() {
		super.onResume();

		//Seguimiento
		GoogleAnalytics gaInstance = GoogleAnalytics.getInstance( this );

        // Obtain a reference to the tracker
		myTracker = gaInstance.getDefaultTracker();
		

	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// adView is null when ads are off, because Anuncios.anuncio returns null then.
		if ( adView != null  ){
			adView.destroy();
		}	
	}


	public void onClickMenuStart(View view) {
		Intent intent= new Intent(this,MainActivity.class);
		startActivity(intent);
	}
	public void showInterstitial() {	
		interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));
		AdRequest adRequest = new AdRequest();
 		interstitialAd.setAdListener(this);
		interstitialAd.loadAd(adRequest);

	}
	@Override
	public void onDismissScreen(Ad ad) {	  
		
	}

	public void onClickMoreApps(View view) {
		// The event category comes from Constants and is followed by action and label; the value
		// argument is left null.
		myTracker.sendEvent(Constants.CLICK_TRACKER, "Click mas apps", "btnMoreApps", null);
		Common.moreApps(this);
	}
	public void onClickRate(View view) {
		myTracker.sendEvent(Constants.CLICK_TRACKER, "Click rate", "btnRateIt", null);
		Common.rate(this);
	}
	public void onClickShare(View view) {
		myTracker.sendEvent(Constants.CLICK_TRACKER, "Click share", "btnShareApp", null);
		Common.share(this);
	}
	@Override
	public void onLeaveApplication(Ad ad) {		
		
	}
	@Override
	public void onPresentScreen(Ad ad) {		
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		// Show the interstitial as soon as it has loaded
		interstitialAd.show();		
		
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {		
		
	}
}
