/*
 * Tests the scanner activity MainActivity, opened through the menu's Start button. Sounds are read
 * from every ShadowMediaPlayer that the create listener collects, and the countdown from a
 * TextWatcher on txtCounter. A scan clicks btnStart and advances the main looper by ten seconds,
 * with AsyncTasks run inline. The host finds no face, which drives the miss path, while
 * ShadowFaceDetectorWithAFace drives the result path. Camera tests register camera infos with
 * ShadowCamera before the screen opens.
 */
package com.galvivik.cameraugly.jiancelian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.cameraugly.jiancelian.camera.CameraPreview;
import com.galvivik.cameraugly.jiancelian.camera.EstadoCamara;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The scanner screen, opened from the menu's Start as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The host's face detector finds no face; this one finds one in every picture. */
	@Implements(FaceDetector.class)
	public static class ShadowFaceDetectorWithAFace {
		@Implementation
		protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
			// Reports one face but fills no entry of faces.
			return 1;
		}
	}

	/**
	 * The listener set in setUp fills this in creation order, and scan clears it and maps each
	 * player to its resource id.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * Holds every value txtCounter takes after open attaches its watcher.
	 */
	private final List<String> counter = new ArrayList<>();

	@Before
	public void setUp() {
		// Static state outlives the activity, so it is cleared to keep each test from starting
		// with a value a previous test left.
		EstadoCamara.camaraSeleccionada = null;
		// AsyncTask work runs inline on the calling thread, so a scan's background step finishes
		// inside the looper idle rather than on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private MainActivity openScanner() throws Exception {
		Carga carga = (Carga) Start.launch();
		carga.findViewById(R.id.btnStartScan).performClick();
		return open(shadowOf(carga).getNextStartedActivity());
	}

	private MainActivity open(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		((TextView) main.findViewById(R.id.txtCounter)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				counter.add(s.toString());
			}
		});
		return main;
	}

	/** Clicks Start and lets the countdown, the scan and the result run; returns the sounds played. */
	private List<Integer> scan(MainActivity main) {
		players.clear();
		counter.clear();
		main.findViewById(R.id.btnStart).performClick();
		// Ten seconds of virtual time run every delayed step of the countdown, scan and result;
		// anything posted later stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		List<Integer> sounds = new ArrayList<>();
		for (ShadowMediaPlayer player : players)
			sounds.add(player.getSourceResId());
		return sounds;
	}

	private static List<Integer> soundsOfAScanEndingWith(int lastSound) {
		// Seven sounds in order: counter_normal three times, counter_final, scan, processing, then
		// the result sound.
		return Arrays.asList(R.raw.counter_normal, R.raw.counter_normal, R.raw.counter_normal,
				R.raw.counter_final, R.raw.scan, R.raw.processing, lastSound);
	}

	private static String resultText(MainActivity main) {
		return ((TextView) main.findViewById(R.id.txtScanResult)).getText().toString();
	}

	private static int visibility(MainActivity main, int id) {
		return main.findViewById(id).getVisibility();
	}

	/** Checks a shown result: a percentage with ugly or beautiful, and its colour, icon and sound. */
	private static void assertResult(MainActivity main, List<Integer> sounds) {
		// For "73%", a line break and the ugly string, group 1 is "73" and group 2 is the ugly
		// string; the whole text must match.
		Matcher result = Pattern.compile("(\\d+)%\n(.+)").matcher(resultText(main));
		assertTrue(resultText(main), result.matches());
		// \d+ allows no sign, so the accepted range is 0 to 100.
		assertTrue(Integer.parseInt(result.group(1)) <= 100);
		boolean ugly = result.group(2).equals(main.getString(R.string.ugly));
		if (!ugly)
			assertEquals(main.getString(R.string.beautiful), result.group(2));
		assertEquals(soundsOfAScanEndingWith(ugly ? R.raw.false_sound : R.raw.true_sound), sounds);
		assertEquals(main.getColor(ugly ? R.color.false_color : R.color.true_color),
				((ColorDrawable) main.findViewById(R.id.lyMainUp).getBackground()).getColor());
		ImageView icon = main.findViewById(R.id.imgResult);
		assertEquals(ugly ? R.drawable.ugly_icon : R.drawable.beautiful_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, visibility(main, R.id.lyButtons));
	}

	@Test
	public void threeMissesShowNoFaceThenTheNextScanShowsAResult() throws Exception {
		MainActivity main = openScanner();
		assertTrue(((ViewGroup) main.findViewById(R.id.FrmLytCamera)).getChildAt(0) instanceof CameraPreview);
		// The host finds no face, yet only the first three scans give no_face. The fourth still
		// finds none and shows a percentage.
		for (int miss = 0; miss < 3; miss++) {
			List<Integer> sounds = scan(main);
			// Only the first three values are checked, because later changes to txtCounter may add
			// more.
			assertEquals(Arrays.asList("3", "2", "1"), counter.subList(0, 3));
			assertEquals(soundsOfAScanEndingWith(R.raw.error), sounds);
			assertEquals(main.getString(R.string.no_face), resultText(main));
			assertEquals(View.VISIBLE, visibility(main, R.id.lyButtons));
			assertTrue(visibility(main, R.id.imgResult) != View.VISIBLE);
		}
		assertResult(main, scan(main));
	}

	@Test
	@Config(shadows = ShadowFaceDetectorWithAFace.class)
	public void aFaceShowsAResult() throws Exception {
		MainActivity main = openScanner();
		assertResult(main, scan(main));
	}

	@Test
	public void speakerSwitchIsKeptForTheNextStart() throws Exception {
		MainActivity main = openScanner();
		ImageView speaker = main.findViewById(R.id.imgSpeaker);
		assertEquals(R.drawable.speak_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		speaker.performClick();
		assertEquals(R.drawable.speak_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		// With the speaker off no MediaPlayer is created at all, so the list is empty.
		assertEquals(Arrays.asList(), scan(main));

		// A second menu launch builds a new MainActivity that still shows speak_off, so the
		// setting is kept outside the activity.
		main = openScanner();
		speaker = main.findViewById(R.id.imgSpeaker);
		assertEquals(R.drawable.speak_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		speaker.performClick();
		assertEquals(R.drawable.speak_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		assertEquals(soundsOfAScanEndingWith(R.raw.error), scan(main));
	}

	@Test
	public void cameraSwitchIsHiddenWithOneCamera() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		assertEquals(View.GONE, visibility(openScanner(), R.id.ImgBtnChangeCamera));
	}

	@Test
	public void cameraSwitchReopensTheScreenWithTheOtherCamera() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);

		MainActivity main = openScanner();
		// Back was registered at id 0 and front at id 1, the same values as CAMERA_FACING_BACK and
		// CAMERA_FACING_FRONT, which is why the ids compare with these constants.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.VISIBLE, visibility(main, R.id.ImgBtnChangeCamera));
		main.findViewById(R.id.ImgBtnChangeCamera).performClick();
		assertTrue(main.isFinishing());

		// Only opening the started intent makes the other camera open.
		open(shadowOf(main).getNextStartedActivity());
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void previewRunsWhileTheSurfaceLives() throws Exception {
		Camera camera = Camera.open();
		CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication(), camera);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's fake holder only records callbacks, so the test calls them itself.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceDestroyed(holder);
		assertFalse(shadowOf(camera).isPreviewing());
	}
}
