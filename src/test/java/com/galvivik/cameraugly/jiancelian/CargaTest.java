/*
 * Tests the menu activity Carga as the launcher starts it, with every launch going through
 * Start.launch. Each button is checked by the intent it starts and, where it is tracked, by the
 * line that Tracker.sendEvent logs under GAv2. The rate-prompt tests move Robolectric's clock
 * between launches. What the prompt counts carries over from launch to launch within a test, and a
 * test's first launch is the app's first.
 */
package com.galvivik.cameraugly.jiancelian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The menu screen and the rate prompt, started as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class CargaTest {

	private static final String PACKAGE = "com.galvivik.cameraugly.jiancelian";

	/**
	 * The cast holds only while the manifest's launcher activity is Carga; otherwise it throws
	 * ClassCastException.
	 */
	private static Carga launch() throws Exception {
		return (Carga) Start.launch();
	}

	private static Intent click(Carga carga, int button) {
		carga.findViewById(button).performClick();
		// Gives null when the click started no activity, so the caller's next read of the intent
		// fails.
		return shadowOf(carga).getNextStartedActivity();
	}

	private static void assertEventSent(String event) {
		// Tracker.sendEvent joins category, action, label and value with " | ", so a prefix made
		// of category and action accepts any label and value.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv2"))
			if (item.msg.startsWith(event))
				return;
		throw new AssertionError("no analytics event " + event);
	}

	@Test
	public void launchShowsTheMenuWithItsBannerAndInterstitial() throws Exception {
		Carga carga = launch();
		ViewGroup banner = carga.findViewById(R.id.Anuncio);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// This passes only because Start.launch idles the main looper. InterstitialAd answers a
		// load through a message posted there.
		assertEquals("show " + carga.getString(R.string.interstitial_id), ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void startOpensTheScanner() throws Exception {
		Intent intent = click(launch(), R.id.btnStartScan);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void moreAppsOpensTheDevelopersStorePage() throws Exception {
		Carga carga = launch();
		Intent intent = click(carga, R.id.btnMoreApps);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(carga.getString(R.string.developer_google), intent.getDataString());
		assertEventSent("Click Tracker | Click mas apps");
	}

	@Test
	public void rateOpensThisAppsStorePage() throws Exception {
		Intent intent = click(launch(), R.id.btnRateApp);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + PACKAGE, intent.getDataString());
		assertEventSent("Click Tracker | Click rate");
	}

	@Test
	public void shareOffersAChooserWithNameDescriptionAndLink() throws Exception {
		Carga carga = launch();
		Intent chooser = click(carga, R.id.btnShareApp);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(carga.getString(R.string.app_name)));
		assertTrue(text.contains(carga.getString(R.string.fb_description)));
		// The newline belongs to the check, so the link must end a line of the shared text.
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=" + PACKAGE + "\n"));
		assertEventSent("Click Tracker | Click share");
	}

	private static DialogFragment prompt(Carga carga) {
		// Null when the prompt was never added, which promptShown counts as not shown.
		return (DialogFragment) carga.getSupportFragmentManager().findFragmentByTag("rate_dialog_fragment");
	}

	private static boolean promptShown(Carga carga) {
		DialogFragment prompt = prompt(carga);
		return prompt != null && prompt.getDialog().isShowing();
	}

	/** Launches until the prompt shows: three launches, two days apart from the first. */
	private static DialogFragment reachPrompt() throws Exception {
		launch();
		launch();
		// Worked: launches one and two happen at time 0, and launch three comes 48 hours later. It
		// meets both the launch count and the two-day wait.
		ShadowSystemClock.advanceBy(Duration.ofDays(2));
		Carga carga = launch();
		assertTrue(promptShown(carga));
		return prompt(carga);
	}

	private static void clickPrompt(DialogFragment prompt, int button) {
		prompt.getView().findViewById(button).performClick();
		// Runs what the click posted, such as the dialog's dismissal, before the check below; a
		// null dialog also counts as closed.
		ShadowLooper.idleMainLooper();
		assertFalse(prompt.getDialog() != null && prompt.getDialog().isShowing());
	}

	@Test
	public void promptWaitsForTheThirdLaunch() throws Exception {
		assertFalse(promptShown(launch()));
		// Three days pass before the second launch, yet only the third launch brings the prompt,
		// so time alone does not reach it.
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		assertFalse(promptShown(launch()));
		assertTrue(promptShown(launch()));
	}

	@Test
	public void promptWaitsTwoDaysAfterTheFirstLaunch() throws Exception {
		launch();
		launch();
		// At 47 hours after the first launch, the third launch shows nothing. At 48 hours the
		// fourth launch shows the prompt, so the wait ends between those two.
		ShadowSystemClock.advanceBy(Duration.ofHours(47));
		assertFalse(promptShown(launch()));
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		assertTrue(promptShown(launch()));
	}

	@Test
	public void laterHoldsThePromptOffForADay() throws Exception {
		clickPrompt(reachPrompt(), R.id.btnRateLater);
		// The launch 23 hours after Later shows nothing, and the launch at 24 hours shows the
		// prompt again.
		ShadowSystemClock.advanceBy(Duration.ofHours(23));
		assertFalse(promptShown(launch()));
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		assertTrue(promptShown(launch()));
	}

	@Test
	public void noThanksEndsThePrompt() throws Exception {
		clickPrompt(reachPrompt(), R.id.btnRateNo);
		// Even 30 days on, a launch brings no prompt back.
		ShadowSystemClock.advanceBy(Duration.ofDays(30));
		assertFalse(promptShown(launch()));
	}

	@Test
	public void rateItOpensTheStoreThroughTheScannerAndEndsThePrompt() throws Exception {
		DialogFragment prompt = reachPrompt();
		Carga carga = (Carga) prompt.getActivity();
		clickPrompt(prompt, R.id.btnRateIt);
		// Rate it starts the scanner, not the store, and passes the extra lanzoMarket set to YES.
		Intent scanner = shadowOf(carga).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), scanner.getComponent().getClassName());
		assertEquals("YES", scanner.getStringExtra("lanzoMarket"));

		// Built from the captured intent, since Robolectric starts no activity by itself. Its
		// setup opens the store and finishes the scanner.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, scanner).setup().get();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PACKAGE, store.getDataString());
		assertTrue(main.isFinishing());

		ShadowSystemClock.advanceBy(Duration.ofDays(30));
		assertFalse(promptShown(launch()));
	}
}
