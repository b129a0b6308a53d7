/*
 * Decides when to ask the user to rate the app, and shows the dialog for that choice, keeping all
 * its state in the default SharedPreferences. The static launchRater is meant to run on each
 * launch. It counts launches and stamps the first launch time. It returns true once enough
 * launches and days have passed and any postponement has expired. The dialog's buttons write back
 * to the same keys: two set the never-show flag, and one stores a postpone time a day ahead. Each
 * button also sends an analytics event through the static tracker that onResume assigns, so clicks
 * depend on onResume having run first.
 */
package com.galvivik.cameraugly.jiancelian.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galvivik.cameraugly.jiancelian.MainActivity;
import com.galvivik.cameraugly.jiancelian.R;
import com.galvivik.cameraugly.jiancelian.utils.Constants;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class RateDialog extends DialogFragment {

	/**
	 * Keys shared between the button listeners and launchRater; renaming one makes launchRater
	 * stop seeing values already stored under the old name.
	 */
	private static final String NO_MOSTRAR_OTRA_VEZ = "no_mostrar_otra_vez_10";
	private static final String PRIMER_LANZAMIENTO = "fecha_primer_lanzamiento";
	private static final String VALORAR_APP = "valorar_app";
	private static final String LANZAMIENTO_MOSTRAR_MANANA = "fecha_lanzamiento_mostrar_manana";
	private static final String CONTADOR_LANZAMIENTOS = "contador_lanzamientos";
	
	/**
	 * Thresholds: at least three counted launches and two days since the first launch are both
	 * required.
	 */
	private static final int LANZAMIENTOS_HASTA_MOSTRAR = 3;
	private static final int DIAS_HASTA_MOSTRAR = 2;
	/**
	 * Assigned in onResume and read by the click listeners; null until some instance has resumed.
	 */
	private static Tracker myTracker;
	
	public static RateDialog newInstance(Context context){
		return new RateDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_rate, container, false);
		// Transparent background and no title bar, so only the inflated layout is visible as the
		// dialog.
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 
		// One editor is shared by all three listeners; each commits synchronously before or around
		// dismissing.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final SharedPreferences.Editor editor = prefs.edit();
		Button btnRateIt = (Button) v.findViewById(R.id.btnRateIt);
		btnRateIt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
                    // Once set, launchRater returns false immediately on every later call.
                    editor.putBoolean(NO_MOSTRAR_OTRA_VEZ, true);
                    editor.commit();
                }
				dismiss();
				// The event is sent after dismiss(), still using the static tracker.
				myTracker.sendEvent(Constants.RATE_TRACKER, "Lanzo Market", "btnRateIt", null);
				lanzoMarket();
			}
		});
		
		Button btnRateLater = (Button) v.findViewById(R.id.btnRateLater);
		btnRateLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (editor != null) {
		                // launchRater keeps returning false until a day from now.
		                editor.putLong(LANZAMIENTO_MOSTRAR_MANANA, System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
		                editor.commit();
		            }
				 // Unlike the other two buttons, this one leaves the never-show flag unset, so
				 // only the stored time delays the next prompt.
				 myTracker.sendEvent(Constants.RATE_TRACKER, "Mostrar más tarde", "btnRateLater", null);
				 dismiss();
			}
		});
		
		Button btnRateNo = (Button) v.findViewById(R.id.btnRateNo);
		btnRateNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
                    // Same flag as rating, but MainActivity is not opened.
                    editor.putBoolean(NO_MOSTRAR_OTRA_VEZ, true);
                    editor.commit();
                }
				myTracker.sendEvent(Constants.RATE_TRACKER, "No mostrar más", "btnRateNo", null);
				dismiss();
			}
		});
		
		return v;
	}
	
	private void lanzoMarket(){
		// Only starts MainActivity carrying the extra lanzoMarket=YES; any further action depends
		// on how that activity reads it.
		Intent i = new Intent(getActivity(), MainActivity.class);
		i.putExtra("lanzoMarket", "YES");
		getActivity().startActivity(i);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalytics myInstance = GoogleAnalytics.getInstance(getActivity());
        myTracker = myInstance.getDefaultTracker();
		// Logs a show event each time the dialog resumes, not just when first created.
		myTracker.sendEvent(Constants.RATE_TRACKER, "Muestro Rater", "launchRater", null);
	}

    @Override
	public void onPause() {
		super.onPause();
	}

	public static boolean launchRater(Context mContext) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean mostrarDialog = false;
        
        // An opted-out user is no longer counted, so the launch counter freezes.
        if (prefs.getBoolean(NO_MOSTRAR_OTRA_VEZ, false)) {
            // si no desea mostrar más no comprobamos ni nada
            return false;
        }
        
        final SharedPreferences.Editor editor = prefs.edit();
        
        // The count advances on every call, even ones that return false, so calling this twice per
        // launch doubles its pace.
        Long launch_count = prefs.getLong(CONTADOR_LANZAMIENTOS, 0) + 1;
        editor.putLong(CONTADOR_LANZAMIENTOS, launch_count);
        editor.commit();
        
        // Aquí obtenemos la fecha de primer lanzamiento
        // Si vale 0 es que es el primer lanzamiento así que marcamos la fecha actual
        Long date_firstLaunch = prefs.getLong(PRIMER_LANZAMIENTO, 0);
        // 0 is the missing-value default, so the first call records the current time as the start.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(PRIMER_LANZAMIENTO, date_firstLaunch);
            editor.commit();
        }
        
        // Comprobar si se cumple el requisito de los lanzamientos
        if (launch_count >= LANZAMIENTOS_HASTA_MOSTRAR) {
            // Two days in milliseconds is 2*24*60*60*1000 = 172,800,000. For example, with the
            // first launch at time T, a third call at T+3 days passes.
            if (System.currentTimeMillis() >= date_firstLaunch + (DIAS_HASTA_MOSTRAR * 24 * 60 * 60 * 1000)) {
            	// Ya se aceptaron las condiciones, ahora habrá que mostrar el día del cual se aplazo
                Long dateMostrarManana = prefs.getLong(LANZAMIENTO_MOSTRAR_MANANA, 0);
                if (System.currentTimeMillis() >= dateMostrarManana) {
                    mostrarDialog = true;
                }
            }
        }
        
        // True only when the launch, day and postpone conditions all hold; showing the dialog is
        // left to the caller.
        return mostrarDialog;
	}
}
