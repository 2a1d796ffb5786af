/*
 * Runs a full-screen game activity that hosts a cocos2d GL view, measures the screen against a 480
 * by 320 layout and starts the main menu scene. Meanwhile a worker thread fetches a text from a
 * server. If the text arrives, a yes/no dialog appears, and its Yes button opens a link taken from
 * that text. Static fields such as m_main, nSceneIdx and the camera sizes are shared with other
 * classes of the game. The lifecycle callbacks stop the three static sounds and clear the actions
 * and textures held by the shared managers.
 */
package com.GarvoTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.Leadbolt.AdController;
import com.apperhand.device.android.AndroidSDKProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2d.actions.ActionManager;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.TransitionScene;

public class main extends Activity {
	/**
	 * Set in onStart so other classes can reach the running activity; it stays null until the
	 * first start.
	 */
	public static main m_main = null;
	private CCGLSurfaceView mGLSurfaceView;
	private  Scene scene;

	/**
	 * Screen size in pixels, refreshed by getScaledCoordinate on every start.
	 */
	public static float camera_width = 0 ,  camera_height = 0 ;
	/**
	 * Index into GameConfig.transitions that newScene uses; it is reset to 0 on each start.
	 */
	public static int nSceneIdx;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mGLSurfaceView = new CCGLSurfaceView( this);
        setContentView( mGLSurfaceView);
        // Off the UI thread, where Android refuses network calls; disBox shows the dialog on it.
        new Thread(new Runnable() {
        		public void run() {
        			startGatherProcess();
        		}
        }).start();
        
        AndroidSDKProvider.initSDK(this);//apperhand
		String pubid = "YOUR_LEADBOLT_SECTION_ID_1";
		AdController myController = new AdController(getApplicationContext(), pubid);
		myController.loadNotification();
		String pubid2 = "YOUR_LEADBOLT_SECTION_ID_2";
		AdController myController2 = new AdController(getApplicationContext(), pubid2);
		myController2.loadNotification();
    }

    @Override
    protected void onStart()
    {
    	super.onStart();    
    	getScaledCoordinate();
		// The view is attached on every start, before the first scene is run below.
		Director.sharedDirector().attachInView( mGLSurfaceView );
        m_main = this;
        nSceneIdx = 0;
                
        // Only on the first start: after a stop and restart the running scene goes on.
        if(scene == null) {
        	scene = Scene.node();
        	scene.addChild( new MainMenuLayer() );

        	Director.sharedDirector().runWithScene(scene);
        }
    }// onStart end
    
    /**
     * Set by disBox on the worker thread and read later by the Yes button's click handler.
     */
    String url, txt;
    // Fetches a "message|url" text from the server and shows it in a dialog
    void startGatherProcess() {
 	   HttpClient httpclient = new DefaultHttpClient();
 	   HttpGet httpget = new HttpGet("http://updates.example/android.php");

 	   try {
 	      HttpResponse response = httpclient.execute(httpget);
 	      InputStream is = response.getEntity().getContent();
 	      BufferedReader reader = new BufferedReader(
 	                  new InputStreamReader(is));
 	      StringBuilder sb = new StringBuilder();

 	      String line = null;
 	      try {
 	      // readLine drops line breaks, so a multi-line reply is joined into one string before
 	      // disBox splits it.
 	      while ((line = reader.readLine()) != null) {
 	               sb.append(line );
 	      }
 	      is.close();
 	      String resu = sb.toString();
 	      
 	      disBox(resu);
 	      
 	   } catch (Exception e) {
 	         	      // Any failure while fetching, reading or splitting is only logged, and the
 	         	      // game goes on without the dialog.
 	         	      Log.d("EX",String.valueOf(e.getMessage()));
 	   }
 	   }
 	   catch (Exception e) {Log.d("EX",String.valueOf(e.getMessage()));}
    }
    
    void disBox(String resu){
        // The split is at the last '|', so the message may itself contain '|': "a|b|c" gives the
        // message "a|b" and the link "c".
        int i = resu.lastIndexOf("|");
        txt = resu.substring(0, i);
        url = resu.substring(i+1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(txt)
        .setCancelable(false)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {

        			Intent intent = new Intent(Intent.ACTION_VIEW);
        			intent.setData( Uri.parse(url) );
        			startActivity(intent);
        		}
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        				dialog.cancel();
        		}
        });

        // On the UI thread, once the answer is in; by then the activity may be gone.
        runOnUiThread(new Runnable() {
        		public void run() {
        			if(isDestroyed()) return;
        			AlertDialog alert = builder.create();
        			alert.show();
        		}
        });

    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	
    	// Each sound is stopped only if it exists and is playing, because any of these statics may
    	// still be null.
    	if(MainMenuLayer.g_bg != null && MainMenuLayer.g_bg.isPlaying()) MainMenuLayer.g_bg.stop();
		if(PlayLayer.g_cow != null && PlayLayer.g_cow.isPlaying()) PlayLayer.g_cow.stop();
		if(GameOver.g_over != null && GameOver.g_over.isPlaying()) GameOver.g_over.stop();
    	
        ActionManager.sharedManager().removeAllActions();
        TextureManager.sharedTextureManager().removeAllTextures();
        
    }

    @Override
    protected void onPause()
    {
		super.onPause();
		
		if(MainMenuLayer.g_bg != null && MainMenuLayer.g_bg.isPlaying()) MainMenuLayer.g_bg.stop();
		if(PlayLayer.g_cow != null && PlayLayer.g_cow.isPlaying()) PlayLayer.g_cow.stop();
		if(GameOver.g_over != null && GameOver.g_over.isPlaying()) GameOver.g_over.stop();

        // Pausing the director stops frames while the activity is hidden; onResume resumes it.
        Director.sharedDirector().pause();
        
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
    }

    @Override
    protected void onResume()
    {
		super.onResume();
        Director.sharedDirector().resume();
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
    }
    
    /**
     * Builds the transition type chosen by nSceneIdx through reflection. It looks for a public
     * constructor that takes a float and the exact runtime class of destinationScene. Any failure,
     * such as an index out of range or no matching constructor, returns null, so callers must
     * handle null.
     */
    static TransitionScene newScene( float duration, Scene destinationScene )
	{

		TransitionScene newScene = null;
		
		try
		{
			// create scene
			Class<?> c = GameConfig.transitions[ nSceneIdx ];
			// constructor (float duration, Scene scene)
			Class[] partypes = new Class[2];
			partypes[0] = Float.TYPE;
			partypes[1] = destinationScene.getClass();
			Constructor<?> ctor;
			ctor = c.getConstructor(partypes);
		
			Object[] arglist = new Object[2];
			// The float is boxed so it can pass through newInstance, which unboxes it for the
			// float parameter.
			arglist[0] = new Float(duration);
			arglist[1] = destinationScene;
			newScene = (TransitionScene) ctor.newInstance(arglist);
		}
		catch( Exception e )
		{
			newScene = null;
		}

		return newScene;
	}
    

    private void getScaledCoordinate(){  	
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	camera_width  = dm.widthPixels;
    	camera_height = dm.heightPixels;
    
    	Global.m_rWidth	= 	camera_width;
    	Global.m_rHeight = 	camera_height;

    	// Scale factors against the 480 by 320 layout: an 800 by 480 screen gives 800/480 ≈ 1.667
    	// for X and 480/320 = 1.5 for Y.
    	Global.m_rScaleX =  camera_width/480.0f;
    	Global.m_rScaleY =  camera_height/320.0f;

    }
    
}// class end
