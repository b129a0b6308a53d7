package com.galvivik.cameraugly.jiancelian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ShutterCallback;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivik.cameraugly.jiancelian.camera.CameraPreview;
import com.galvivik.cameraugly.jiancelian.camera.EstadoCamara;
import com.galvivik.cameraugly.jiancelian.utils.Constants;
import com.galvivik.cameraugly.jiancelian.utils.Utils;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Method;
import java.util.Random;

public class MainActivity extends FragmentActivity{
	
	private Camera camera;
	private CameraPreview cameraPreview;
	private ImageView scanLine;
	private Animation scanCountIn;
	private TextView txtCounter;
	private Animation animationOutCounter;
	private Animation animationInCounter;
	private int repeatsAnimationCounter=3;
	private RelativeLayout lyBackgroundCamera;
	private ProgressBar prgBarProcessing;
	private ImageView coverLeft;
	private ImageView coverRigth;
	private MediaPlayer mediaPlayer;
	private ImageView imgSpeaker;
	private boolean sounOn;
	private Animation animScanError;

	private TextView txtScanResult;
	private RelativeLayout lyButtons;
	private Animation animButtonStart;
	private View lyScanResult;
	int setThisColor;
	private Animation animResult;
	private Tracker myTracker;
	private AdView adView;
	/**
	 * This task is kept so onPause can cancel it. The face scan task it starts is not kept.
	 */
	AsyncTask<String, Integer, Long> taskScaneo;
	private ImageView imgResult;
	int noFaceDetectedCount = 0;
	int numScans = 0;
	int percentageScan = 0;
	boolean isTypeScannedUgly = false;
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		prepareCamara();
		prepareSounds();
		prepareViews();
    }
    
    private void prepareViews() {
    	
    	//Make the relations between XMLs views and Java Code views.
    	scanLine = (ImageView) findViewById(R.id.scan_line);
    	lyBackgroundCamera = (RelativeLayout) findViewById(R.id.lyMainUp);
		coverLeft =(ImageView) findViewById(R.id.coverLeft);
		coverRigth = (ImageView) findViewById(R.id.coverRigth);
		lyScanResult = findViewById(R.id.lyScanResult);
		txtCounter = (TextView)findViewById(R.id.txtCounter);
		txtScanResult = (TextView)findViewById(R.id.txtScanResult);
		lyButtons = (RelativeLayout) findViewById(R.id.lyButtons);
		prgBarProcessing = (ProgressBar)findViewById(R.id.prgBarProcessing);
		imgSpeaker=(ImageView)findViewById(R.id.imgSpeaker);
		imgResult=(ImageView)findViewById(R.id.imgResult);
		
		//This ImageView is the speaker button, we get the user preference and set the button image.
		prepareSpeakerView();
		
		/** 
		 * We need to hide some elements in the screen, while no scan is running they shouldn't be showed.
		 * */
		scanLine.setVisibility(View.GONE);			
		txtCounter.setVisibility(View.INVISIBLE);
		txtScanResult.setVisibility(View.INVISIBLE);
		prgBarProcessing.setVisibility(View.GONE);
		imgResult.setVisibility(View.GONE);
		lyButtons.setVisibility(View.VISIBLE);
		
		/** 
		 * Set Animations
		 * */
		scanCountIn = AnimationUtils.loadAnimation(this, R.anim.scan_left_to_rigth);
		
		animationOutCounter= AnimationUtils.loadAnimation(this, R.anim.counter_out);
		animationOutCounter.setAnimationListener(counterAnimationOutListener);
		
		animationInCounter= AnimationUtils.loadAnimation(this, R.anim.counter_in);
		animationInCounter.setAnimationListener(counterAnimationInListener);
		
		animScanError= AnimationUtils.loadAnimation(this, R.anim.scan_error);
		animButtonStart = AnimationUtils.loadAnimation(this, R.anim.button_start); 
		
		animResult= AnimationUtils.loadAnimation(this, R.anim.result); 
		animResult.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				// setThisColor is set in processScan before this end callback runs. The start
				// buttons come back only after the result animation.
				lyBackgroundCamera.setBackgroundResource(setThisColor);
				prepareButtonsPostScan();
			}
		});
	}
    
    /**
	 * 
	 * This listener is executed every time the animation counterIn starts.  
	 * 
	 * */
	AnimationListener counterAnimationInListener = new AnimationListener(){			
		@Override
		public void onAnimationStart(Animation animation) {
			// The counter shows 3, 2, 1. The pass at 0 blanks the text and plays the final sound
			// instead. The out listener then drops the count to -1, which ends the countdown.
			txtCounter.setText(Integer.toString(repeatsAnimationCounter));
			if(repeatsAnimationCounter>0)
				activateSound(R.raw.counter_normal, false);
			else{
				txtCounter.setText(" ");
				activateSound(R.raw.counter_final, false);				
			}			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			txtCounter.startAnimation(animationOutCounter);			
		}
	};
	
    /**
	 * 
	 * This listener is executed every time the animation counterOut starts.  
	 * 
	 * */
	AnimationListener counterAnimationOutListener = new AnimationListener(){		
		@Override
		public void onAnimationStart(Animation animation) {
			// The decrement happens when the out animation starts, so the in listener that follows
			// already sees the next number.
			repeatsAnimationCounter--;
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// At -1 the counter is reset to 3 for the next run before the scan starts.
			if(repeatsAnimationCounter>=0)
				txtCounter.startAnimation(animationInCounter);
			else{
				repeatsAnimationCounter=3;
				txtCounter.setVisibility(View.INVISIBLE);
				startScann();	
				
			}
		}
	};
    
	
	private void prepareSpeakerView(){
		
		//get the sound on off preference for the user, and initialize the screen element accordinly.  
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sounOn = prefs.getBoolean(Constants.PREF_SOUND_ON, true);
		
		if(sounOn)
			imgSpeaker.setImageResource(R.drawable.speak_on);
		else
			imgSpeaker.setImageResource(R.drawable.speak_off);
	}

    private void prepareButtonsPostScan() {
		/** 
		 * Once finish the scan, user can start scann again 
		 * */
		lyButtons.setVisibility(View.VISIBLE);
		lyButtons.startAnimation(animButtonStart);
	}
    
    /**
	 * Init all audios we will used in the aplication.
	 * */
	private void prepareSounds() {
		// This empty player only exists so that the first activateSound call passes the null
		// check.
		mediaPlayer = new MediaPlayer();
	}
	
	/**
	 * Sets the default selected camera and shows the change camera button only if there is more than one camera.
	 * */
	@SuppressLint("NewApi") private void prepareCamara() {	
		
		final ImageView ImgBtnChangeCamera =(ImageView)findViewById(R.id.ImgBtnChangeCamera);		
		ImgBtnChangeCamera.setVisibility(View.GONE);
		
		// The selection is static, so it survives the restart done by onClickChangeCamera. Back is
		// the default.
		if (EstadoCamara.camaraSeleccionada==null)
			EstadoCamara.camaraSeleccionada = Constants.CAMERA_FACING_BACK;
		
      //For Api level equals or higher than 9, check if there is more than one camera.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Camera.getNumberOfCameras()>1)       	   
      	ImgBtnChangeCamera.setVisibility(View.VISIBLE);
	}
    
	@Override
	protected void onPostResume() {
		super.onPostResume();

		// The covers animate open on every resume. When the left animation ends, both covers are
		// hidden.
		startAnimationsCovers();
	}

	private void startAnimationsCovers() {
		Animation animationLeft = AnimationUtils.loadAnimation(this, R.anim.cover_left);
		animationLeft.setAnimationListener( new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				coverLeft.setVisibility(View.GONE);
				coverRigth.setVisibility(View.GONE);
			}
		});
		Animation animationRitgh = AnimationUtils.loadAnimation(this, R.anim.cover_rigth);

		coverLeft.startAnimation(animationLeft);
		coverRigth.startAnimation(animationRitgh);
	}

	private void startCounterAnimation() {
		// A fresh instance starts the first pass. Later passes reuse the field animationInCounter,
		// and both carry the same listener.
		Animation animationInCounter= AnimationUtils.loadAnimation(this, R.anim.counter_in);
		animationInCounter.setAnimationListener(counterAnimationInListener);
		txtCounter.startAnimation(animationInCounter);
	}

	/**
	 * Starts the camera preview, loading the camera first if it is not loaded.
	 * */
	private void setCamera(){        
        try{
        	
        	// The camera is normally already loaded by onResume. After a scan this only restarts
        	// the preview.
        	if (camera!=null)
        		camera.startPreview();
        	else{
        		loadCamera();
        		camera.startPreview();
        	}
        }catch (Exception e) {}
	}
    
    /**
     * This method is used every time the user click start.
     * @param view
     */
    public void onClickStart(View view)
    {
    	myTracker.sendEvent(Constants.ESCANEO_TRACKER, "Inicio Escaneo", "onClickStart", null);
    	
    	// This clears the result color that the previous scan's result animation applied.
    	lyBackgroundCamera.setBackgroundResource(R.color.transparent);
    	
		txtCounter.setVisibility(View.VISIBLE);
		txtScanResult.setVisibility(View.INVISIBLE);
		lyButtons.setVisibility(View.INVISIBLE);
		imgResult.setVisibility(View.INVISIBLE);
		
		txtScanResult.clearAnimation();
		
        /** 
		 * Set the camera preview again.
		 * */
        setCamera();
        
        /** 
		 * The counter starts again 
		 * */
        startCounterAnimation();
    }

	
	 /**
	 * 
	 * This method is used every time the user click to change the camera side (if it is possible).  
	 * 
	 * */
	@SuppressLint("NewApi") public void onClickChangeCamera(View view)
    { 
		myTracker.sendEvent(Constants.CLICK_TRACKER, "Cambio C??mara", "onClickChangeCamera", null);
		try {
			if (camera != null) {
				cameraPreview = null;
				camera.release();
				camera = null;
			}

			if (EstadoCamara.camaraSeleccionada.equals(Constants.CAMERA_FACING_BACK))
				EstadoCamara.camaraSeleccionada = Constants.CAMERA_FACING_FRONT;
			else
				EstadoCamara.camaraSeleccionada = Constants.CAMERA_FACING_BACK;

			// The activity restarts so the new instance reopens the camera from the static
			// EstadoCamara.camaraSeleccionada. The camera is released first so that it can be
			// opened again.
			finish();
			startActivity(getIntent());

		} catch (Exception e) {

		}
	 }
	
	 /**
	 * 
	 * This method is used every time the user click to set on/off the speaker.
	 * 
	 * */
	@SuppressLint("NewApi") public void onClickSpeaker(View view)
    { 
		myTracker.sendEvent(Constants.CLICK_TRACKER, "Sonido", "onClickSpeaker", null);
		
		if(sounOn){
			imgSpeaker.setImageResource(R.drawable.speak_off);
			sounOn = false;
		} 
		else{
			imgSpeaker.setImageResource(R.drawable.speak_on);
			sounOn = true;
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// prepareSpeakerView reads this back, with sound on by default.
		prefs.edit().putBoolean(Constants.PREF_SOUND_ON, sounOn).commit();		
	 }
	
    private void lanzoMarket() {
    	
        Bundle bundle = getIntent().getExtras();
        String intentHacerRate = null;
        
        if (bundle != null)
        	intentHacerRate = bundle.getString("lanzoMarket");
        	
        if (intentHacerRate!=null){
        	
        	// The URL is the market_google_url string followed by the package name.
        	String url = getString(R.string.market_google_url) + getPackageName();
        	
        	myTracker.sendEvent(Constants.CLICK_TRACKER, "Hacer rate", "lanzoMarket", null);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);            
            startActivity(i);
            finish();
       }
	}
   
    public void onClickLifesLeft(View view)
    {
    }
    
    /**
     * Start the scann. It starts background thread from that all other methods depend.
     * 
     * */
    public void startScann() {
		taskScaneo = new TaskScaneo().execute();
	}
	
		
	/**
	 * Get the camera, rotate its display and add its preview to the screen.
	 * 
	 * */
	@SuppressLint("NewApi") public void loadCamera(){
		
		camera = getCameraInstance();
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
	        try{
	        	
                // setDisplayOrientation is called through reflection, and 90 turns the preview to
                // portrait. A null camera throws here too; the catch only reports the event, and
                // the null check below closes the activity.
                Method setDisplayOrientation = camera.getClass().getMethod("setDisplayOrientation", int.class);

                if (setDisplayOrientation != null)  setDisplayOrientation.invoke(camera, 90);

	        }catch (Exception e){
	        	
	        	myTracker.sendEvent(Constants.OTHERS_TRACKER, "No se puede girar la c??mara", "loadCamera", null);
	        }
        }
        else
        {	               
        	Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            camera.setParameters(parameters); 
        }
		
        // getCameraInstance returns null when no camera could be opened. The activity then shows a
        // toast and finishes.
        if (camera!=null){
			
		    cameraPreview = new CameraPreview(this, camera);
		    FrameLayout frmLytCamera = (FrameLayout) findViewById(R.id.FrmLytCamera);
		    frmLytCamera.addView(cameraPreview);							
		}
		else{
			
		    Toast toast = Toast.makeText(getApplicationContext(),

		            "Unable to find camera. Closing.", Toast.LENGTH_SHORT);
		    
		    toast.show();
		    
		    myTracker.sendEvent(Constants.OTHERS_TRACKER, "Unable to find camera. Closing.", "loadCamera", null);
		    
		    finish();
		}		
	}	
		
	/**
	 * Get the camera instance.
	 * 
	 */
	@SuppressLint("NewApi") public Camera getCameraInstance() {

		Camera cam = null;
		
		try {
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
				
				int numCam = Camera.getNumberOfCameras();
				
				//if there is no more than one camera then the Default camera
				if (numCam <=1)
					cam = Camera.open();
				else{
					
					// The front camera is only chosen when there is more than one camera and the
					// static selection is not Constants.CAMERA_FACING_BACK.
					if(EstadoCamara.camaraSeleccionada.equals(Constants.CAMERA_FACING_BACK))
						cam = Camera.open(getCameraId(CameraInfo.CAMERA_FACING_BACK));
					else
				        cam = Camera.open(getCameraId(CameraInfo.CAMERA_FACING_FRONT));
				}     
			}   
			else
				cam = Camera.open();
			
		} catch (Exception e) {
			
			myTracker.sendEvent(Constants.OTHERS_TRACKER, "Camera is not available (in use or does not exist)", "getCameraInstance", null);
		}

		return cam;
	}

	/**
	 * Camera.open takes a camera id, so this returns the id of the first camera that faces the
	 * given way, or the first camera when none does.
	 */
	@SuppressLint("NewApi") private int getCameraId(int facing) {
		CameraInfo info = new CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == facing)
				return id;
		}
		return 0;
	}
	
	/**
	 * Detects the faces in the taken picture and shows the scan result.
	 * 
	 * 
	 * */
	
	private class facesScanTask extends AsyncTask<byte[], Integer, Integer>{
		
		private static final String NO_CARAS_ENCONTRADAS = "Caras no encontradas";

		@Override
		protected void onPreExecute() {			
			// The preview stays stopped after the picture until setCamera restarts it on the next
			// start click. This runs on the UI thread, where onPause releases and nulls the camera.
			camera.stopPreview();
		}

		@Override
		protected Integer doInBackground(byte[]... params) {
			
			int numberOfFaceDetected=0;
			
			Bitmap bitmapPicture = null;
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// Android's FaceDetector only accepts RGB_565 bitmaps.
			bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			
			// The JPEG comes in sensor orientation, because setDisplayOrientation only turns the
			// preview. It is rotated back by -90 to match the 90-degree preview.
			bitmapPicture =  Utils.rotateBitmap( BitmapFactory.decodeByteArray(params[0], 0, params[0].length, bitmapOptions), -90);		
			
			if (bitmapPicture != null) {

				// get width and height of the image
				int imageWidth = bitmapPicture.getWidth();
				int imageHeight = bitmapPicture.getHeight();
				  // find faces
				int numberOfFace = 5; // I assume we won't have more than 5 faces.
				// The array length and the detector's maximum must agree. At most 5 faces are
				// counted.
				FaceDetector.Face[] myFace = new FaceDetector.Face[numberOfFace];
				FaceDetector myFaceDetect = new FaceDetector(imageWidth,imageHeight, numberOfFace);
				numberOfFaceDetected = myFaceDetect.findFaces(bitmapPicture, myFace);	
			}
			
			Log.i("numberOfFaceDetected", "caras: " + numberOfFaceDetected);
			
			myTracker.sendEvent(Constants.ESCANEO_TRACKER, "numberOfFaceDetected"+numberOfFaceDetected,"",null);
			
			return numberOfFaceDetected;	
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			
			boolean isOk = true;
			
			prgBarProcessing.setVisibility(View.GONE);    
			txtScanResult.setVisibility(View.VISIBLE);
			
			// When no face is found, the scan stops with an error and no result, but only for
			// three misses in a row. The fourth miss falls through to a result. Any detected face
			// resets the count.
			if(result<=0){
				
				if(noFaceDetectedCount<3){	
					
					myTracker.sendEvent(Constants.ESCANEO_TRACKER, NO_CARAS_ENCONTRADAS, "Fallo num: "+noFaceDetectedCount, null);
					
					isOk = false;						
					noFaceDetectedCount++;
					
					txtScanResult.setText(R.string.no_face);
					activateSound(R.raw.error, false);
					Utils.setTextApparence(txtScanResult, MainActivity.this, R.style.errorScanStyle);
					
					txtScanResult.startAnimation(animScanError);				
					
					// On this path processScan is skipped, so the start buttons are restored here
					// and not by the result animation.
					prepareButtonsPostScan();						
				}
				else
					myTracker.sendEvent(Constants.ESCANEO_TRACKER, NO_CARAS_ENCONTRADAS, "Dejo pasar por m??s de tres fallos.", null);
			}else{
				
				noFaceDetectedCount=0;
			}
			if(isOk)				
				processScan();
		}		
	};

    private class TaskScaneo extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
			onPreExecuteViews();
			onPreExecuteSounds();
		}

		@Override
		protected Long doInBackground(String... urls) {		
						
			try {
				// The fixed 3000 ms wait is the visible scan time while the scan line and scan
				// sound run.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}						
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			// The scan sound is stopped first. onPostExecuteViews then swaps in the looping
			// processing sound, which plays until the error or result sound replaces it.
			try{
				if (mediaPlayer!=null)			
					mediaPlayer.stop();
				
			}catch (Exception e) {}
			
			onPostExecuteViews();			
			// The picture is taken last. Its JPEG callback starts facesScanTask, which in turn
			// leads to processScan.
			onPostExecuteCamera();
		}

		/**
		 * 
		 * this is a call back to take a picture when the backgorund thread has finished.
		 * 
		 * */
		ShutterCallback shutterCallback = new ShutterCallback(){		
			@Override
			public void onShutter() {}
		};

		/**
		 * This is a call back when we need and RAW picture, (it is not our case).
		 * 
		 * */
		Camera.PictureCallback rawCallback = new Camera.PictureCallback(){
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {}
		};

		/**
		 * This is a call back when we need a JPEG picture to process it.
		 * 
		 * */
		Camera.PictureCallback jpegCallback = new Camera.PictureCallback(){
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				new facesScanTask().execute(data);
			}
		};
		
		/**
		 * Manage buttons visibility
		 * 
		 * */
		private void onPreExecuteViews(){
			
			/** 
			 * First we show like an overlay in the screen the scan animation, and a text thatt is shown up,
			 * saying to the user thatt his picture is being processed.
			 * */
			
			scanLine.startAnimation(scanCountIn);
			scanLine.setVisibility(View.VISIBLE);
			
			txtScanResult.setText(R.string.processing);
			txtScanResult.setVisibility(View.VISIBLE);
			
			Utils.setTextApparence(txtScanResult, MainActivity.this, R.style.processingScanStyle);
		}
		
		/**
		 * Manage sounds played
		 * 
		 * */
		private void onPreExecuteSounds(){
									
			activateSound(R.raw.scan, false);
		}
		
		private void onPostExecuteCamera(){
			if (camera != null)
				camera.takePicture(shutterCallback, rawCallback, jpegCallback);	
		}
		
		/**
		 * 
		 * onPostExecute methods. once the time of scan hast passes 
		 * 
		 * */
		private void onPostExecuteViews(){
			
			activateSound(R.raw.processing, true);
						
			prgBarProcessing.setVisibility(View.VISIBLE);
			
			txtScanResult.setText(R.string.processing);
			txtScanResult.setVisibility(View.VISIBLE);
			
			Utils.setTextApparence(txtScanResult, MainActivity.this, R.style.processingScanStyle);
			
			scanLine.setVisibility(View.GONE);
			scanLine.clearAnimation();			
		}
	}
    
    /**
     * Computes a random scan result and shows it on the screen.
     */
    public void processScan(){
    	
    	Random rand=new Random();
    	
    	myTracker.sendEvent(Constants.ESCANEO_TRACKER, "Todo Correcto, devolver resultado", "isOk:", null);			

		
    	// Only the first scan of a cycle rolls a new type and base percentage. numScans goes
    	// 0→1→2→3→0, so a type holds for four scans and the next scan rolls again; the three scans
    	// in between only jitter the percentage.
    	if (numScans==0){
    		
    		// About half of new cycles come out as ugly.
    		if(rand.nextInt(100)<50)
        		isTypeScannedUgly = true;
        	else
        		isTypeScannedUgly = false;
        	    // The starting percentage is 0 to 99.
        	    percentageScan = rand.nextInt(100);
        	    numScans++;
    	}
        else{
        	// The scan that resets numScans to 0 still jitters; the reroll happens on the
        	// following scan.
        	if(numScans>2)
        		numScans=0;
        	else
        		numScans++;
        	
        	// Draws uniformly within ±15% of the previous percentage, then truncates. For example,
        	// 60 gives a value in [51.0, 69.0), so 51 to 68; 95 can reach 109, which the clamp
        	// below caps at 100.
        	double randomValue = percentageScan*0.85 + (percentageScan*1.15 - percentageScan*0.85)*rand.nextDouble();
        	percentageScan = (int) randomValue;
        	
        	if (percentageScan>100)
        		percentageScan=100;        	
        }    	
        					
    	if(isTypeScannedUgly){
    		
    		activateSound(R.raw.false_sound, false);
    		
    		txtScanResult.setText(Integer.toString(percentageScan)+"%\n"+ getString(R.string.ugly));
    		txtScanResult.setVisibility(View.VISIBLE);
    		     				
			lyScanResult.startAnimation(animResult);
			
			Utils.setTextApparence(txtScanResult, MainActivity.this, R.style.falseScanStyle);
			
			setThisColor= R.color.false_color;
			
			imgResult.setVisibility(View.VISIBLE);
			imgResult.setImageResource(R.drawable.ugly_icon);
			
    	}
    	else{
    		
    		activateSound(R.raw.true_sound, false);
    		
    		txtScanResult.setText(Integer.toString(percentageScan)+"%\n"+ getString(R.string.beautiful));
    		txtScanResult.setVisibility(View.VISIBLE);
    		    				
			lyScanResult.startAnimation(animResult);
			
			Utils.setTextApparence(txtScanResult, MainActivity.this, R.style.trueScanStyle);

			setThisColor= R.color.true_color;
			
			imgResult.setVisibility(View.VISIBLE);
			imgResult.setImageResource(R.drawable.beautiful_icon);			

    	}    	  	   	    	
    }
        
    /**
	 * 
	 * Activate determinate sound in a determinate way. 
	 * 
	 * */
	private void activateSound(int soundId, boolean isLooping){
		
		// Each sound releases the previous player and creates a new one, so at most one plays at a
		// time. With sound off, the current player is left untouched.
		if (sounOn && mediaPlayer!=null){
			
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, soundId);
			mediaPlayer.setLooping(isLooping);
			mediaPlayer.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (camera != null) {
			cameraPreview = null;
			camera.release();
			camera = null;
		}

		if(mediaPlayer!=null)
			mediaPlayer.release();

		if(taskScaneo!=null)
			taskScaneo.cancel(true);

		// Every pause finishes the activity after releasing the camera and the player and
		// cancelling the scan. Each return therefore builds a fresh instance.
		finish();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (adView != null) { adView.destroy();}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		adView = Anuncios.anuncio(this);

		GoogleAnalytics myInstance = GoogleAnalytics
				.getInstance(MainActivity.this);

		// The tracker is only obtained here. Click handlers and loadCamera use it, so it must be
		// set before loadCamera runs.
		myTracker = myInstance.getDefaultTracker();

		// If the intent carries a "lanzoMarket" extra, the store page opens and this activity
		// finishes. Any non-null value triggers it.
		lanzoMarket();
		loadCamera();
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
}
