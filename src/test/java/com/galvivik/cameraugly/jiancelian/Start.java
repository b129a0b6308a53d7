/*
 * Starts the app as a launcher does and draws its first screen to a PNG, and CargaTest and
 * MainActivityTest reuse launch. launch sets up the media host and finds the launcher activity
 * through the package manager. It then takes that activity through create, start and resume and
 * idles the main looper. NATIVE graphics mode is what lets draw put real pixels into the bitmap.
 */
package com.galvivik.cameraugly.jiancelian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start under Robolectric, the Android host here: launches the launcher activity that
 * the manifest names and saves what the screen shows to target/screen.png.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Tells the host what the sound files hold, so that MediaPlayer.create can play them. */
	static void setUpHost() {
		// Every source, whichever file, counts as 300 ms long and ready with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Starts the launcher activity as a launcher does, and lets its first posted work run. */
	static Activity launch() throws ClassNotFoundException {
		setUpHost();
		Context context = RuntimeEnvironment.getApplication();
		// Null if the manifest names no launcher activity, in which case the next line throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();

		View screen = activity.getWindow().getDecorView();
		// Sized to the laid-out decor view; a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getSimpleName() + "; the screen is in target/screen.png");
	}
}
