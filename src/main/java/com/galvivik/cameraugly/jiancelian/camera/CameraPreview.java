/*
 * Ties the camera's preview to this view's surface. The constructor registers the view as its own
 * holder callback, so a new surface is handed to the camera and the preview starts on it. A format
 * or size change restarts the preview, and destruction stops it. A failed start is only logged and
 * a failed stop is swallowed, so no callback throws.
 */
package com.galvivik.cameraugly.jiancelian.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's live preview: the surface is handed to the camera as soon as it exists, and
 * the preview follows the surface's life.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera camera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview is stopped first, since the camera is not given a new display or size while
		// it is previewing.
		stopPreview();
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.w("CameraPreview", "Cannot start the preview", e);
		}
	}

	private void stopPreview() {
		// MainActivity releases the camera in onPause, which can come before the surface goes.
		try {
			camera.stopPreview();
		} catch (Exception e) {
		}
	}
}
