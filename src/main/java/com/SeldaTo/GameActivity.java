/*
 * Hosts the game: it builds a full-screen frame holding the game view and touch pad, exposes
 * static entry points for audio, preferences, commands and score submission, and layers several ad
 * networks on top. Static fields hold the one live activity and its views, so static methods
 * called from outside the activity can reach them. Commands that touch views are turned into
 * integer codes posted to messageHandler rather than run directly. onCreate must run first, since
 * it fills in instance, audio, gameView, touchPad and the ad objects that the other methods read.
 * Touch input goes first to touch-pad buttons and otherwise is passed to m.s with its coordinates.
 */
package com.SeldaTo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.Ad;
import com.google.ads.AdView;
import com.google.ads.a_2;
import com.google.ads.b_2;
import com.google.ads.e;
import com.google.m;
import com.joy8mobile.stuntbiker.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

public class GameActivity extends Activity
{
    /**
     * Set in onCreate and cleared as the last step of onDestroy. submitScore, handleCommand's
     * "scoreboard" branch, handleValueCommand's "url" branch and both preference methods use it
     * without a null check, so they need a live activity.
     */
    public static GameActivity instance = null;
    public static TouchPad touchPad = null;
    
    public static GameView gameView = null;
    public static AudioOutput      audio            = null;
    public static FrameLayout      rootLayout       = null;
    
    public static ProgressDialog  loadingDialog    = null;
    
    /**
     * Codes: 1 hides and 2 shows the banner layout, 3 submits pendingScore, 4 hides and 5 shows
     * the touch pad, 6 opens more apps, and 7 exits. Other codes are ignored. Each branch checks
     * its target for null, so a message that arrives with no activity or view does nothing.
     */
    public static Handler  messageHandler    = new Handler()
    {
        @Override
        public final void handleMessage(final Message message)
        {
            if (message.what == 1)  // hide ad
            {
                if (adLayout != null) 
                    adLayout.setVisibility(View.INVISIBLE);
            }
            else if (message.what == 2)  // show ad
            {
                if (adLayout != null)
                    adLayout.setVisibility(View.VISIBLE);
            }
            else if (message.what == 3)  // submit score
            {
                if (instance != null)
                    GameActivity.submitScore();
            }
            else if (message.what == 4) // hide touch pad
            {
                if (touchPad != null)
                    touchPad.hide();
            }
            else if (message.what == 5) // show touch pad
            {
                if (touchPad != null)
                    touchPad.show();
            }
            else if (message.what == 6) // more apps
            {
                if (instance != null)
                	instance.showMoreApps();
            }
            else if (message.what == 7)  // exit
            {
            	if (instance != null)
            	{ 
            		// Exiting here calls the StartApp back hook before finish, just as the exit
            		// dialog's "Yes" button does.
            		if (startAppAd != null)
            			startAppAd.onBackPressed();
            		
            		instance.finish();
            	}
            }
        }
    };

    /**
     * Non-null only while a submission is waiting for an answer. Each observer callback acts only
     * when it is set and clears it, so at most one answer dialog appears per submission.
     */
    public static ProgressDialog submitDialog = null;
    
    /**
     * Written by the "score" value command and read by submitScore. It is reset to 0 once the
     * server answers, whether the answer is success or failure.
     */
    public static double pendingScore = 0.0;
    public static View adLayout = null;
    /**
     * Replaced by refreshAdIds when the online configuration returns a non-empty value that
     * differs from the current one.
     */
    public static String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    /**
     * Read in onCreate, where an empty id means no interstitial is created.
     */
    public static String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static e interstitialAd = null;
    public static AdView bannerView = null;
    
    public static Handler postHandler = null;
    public static Runnable postedTask = null;
    
    public boolean landscape = true;
    
    public static Chartboost chartboost = null;
    public static StartAppAd startAppAd = null;
    public static boolean interstitialReady = false;

    /**
     * Wraps pendingScore in a Score with no mode, opens a modal progress dialog, and hands the
     * score to a ScoreController whose observer reports the outcome in an alert.
     */
    public static void submitScore()
    {
    	Score score = new Score(pendingScore, null);
        RequestControllerObserver observer = new RequestControllerObserver()
        {
            @Override
            public final void requestControllerDidFail(final RequestController requestController, final Exception exception)
            {
                if (submitDialog != null)
                {
                    submitDialog.dismiss();
                    submitDialog = null;
                    pendingScore = 0;
                    // On failure, the pending score is discarded rather than kept for a retry.
                    new AlertDialog.Builder(GameActivity.instance)
                    .setMessage("The score could not be submitted.")
                    .setIcon(instance.getResources().getDrawable(R.drawable.icon))
                    .setPositiveButton("Too bad…", null)
                    .create()
                    .show();
                }
            }

            @Override
            public final void requestControllerDidReceiveResponse(final RequestController requestController)
            {
                if (submitDialog != null)
                {
                    submitDialog.dismiss();
                    submitDialog = null;
                    pendingScore = 0;
                    // On success, the positive button opens LeaderboardActivity through the static
                    // instance, and the negative button just closes the alert.
                    new AlertDialog.Builder(GameActivity.instance)
                    .setMessage("Your Score was submitted to Server. Check out the Leaderboards!")
                    .setIcon(instance.getResources().getDrawable(R.drawable.icon))
                    .setTitle("Leaderboard")
                    .setPositiveButton("Leaderboard", new DialogInterface.OnClickListener()
                    {
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            instance.startActivity(new Intent(instance, LeaderboardActivity.class));
                        }
                    })
                    .setNegativeButton("Awesome!", null)
                    .create()
                    .show();
                }
            }
        };

        ScoreController controller = new ScoreController(observer);
        // The dialog must be assigned before submitScore is called, because both callbacks do
        // nothing while submitDialog is null.
        submitDialog = ProgressDialog.show(instance, "", "Submitting your Score...");
        controller.submitScore(score);
    }

    /**
     * Reads both ids from the online configuration, keeps the current value when a key comes back
     * empty, and returns true if either id changed. For example, an unchanged banner id and a new
     * full-screen id still return true.
     */
    public static boolean refreshAdIds()
    {
        boolean changed = false;

    	String newValue = com.umeng.a.a_2.a(instance, "ADMOB_BANNER_ID");
    	
    	if (newValue.length() != 0)
    	{
    		if (!newValue.equals(admobBannerId))
    		{
    			admobBannerId = newValue;
    			changed = true;
    		}
    	}

    	newValue = com.umeng.a.a_2.a(instance, "ADMOB_FULL_ID");
    	
    	if (newValue.length() != 0)
    	{
    		if (!newValue.equals(admobInterstitialId))
    		{
    			admobInterstitialId = newValue;
    			changed = true;
    		}
    	}
    	
    	return changed;
    }
 
    /**
     * Prefers a cached Chartboost more-apps page and otherwise shows a StartApp ad. Either path
     * immediately caches or loads the next ad of the kind it just used. It relies on onCreate
     * having created both chartboost and startAppAd.
     */
    public static void showAd()
    {
    	if (chartboost.hasCachedMoreApps())
    	{
    	  	chartboost.showMoreApps();
    	  	chartboost.cacheMoreApps();
    	} else {
    		startAppAd.showAd();
    		startAppAd.loadAd();
    	}
    }
    
    public static void pickRandom()
    {
    	new Random().nextInt(2);
    }
    
    /**
     * The one-argument callback marks interstitialReady and calls a() only when the ad reported is
     * interstitialAd itself. The no-argument callback falls back to showAd.
     */
    public static a_2 adListener = new a_2()
    {
		@Override
		public void a(Ad ad)
		{
			interstitialReady = true;
			
			if (ad == interstitialAd)
		    	  interstitialAd.a();
		}
		
		@Override
		public void a()
		{
			showAd();
		}   	  
	};
    
    public static void showMoreApps()
    {
    	showAd();
    }
  
    /**
     * Inflates a fresh ad layout and pins it to the bottom centre of rootLayout at 300 by 50
     * density-independent pixels. On API 11 and later it is drawn at 60% opacity, since setAlpha
     * needs Honeycomb.
     */
    @SuppressLint("NewApi")
	public final void showBannerAd()
    {
        if (adLayout != null)
            removeBannerAd();

        // Setup ads
        adLayout = View.inflate(instance, R.layout.ad, null);

        // Setup ad
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;                 
          
        // Get screen density to scale the size of the ad
        float scale = getResources().getDisplayMetrics().density; 
        // The size is scaled by density. For example, at density 2.0 the banner is 600 by 100
        // pixels.
        int bannerHeight = (int)(50.0f * scale);
        int bannerWidth = (int)(300.0f * scale);

        // Set the ad size and its location
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        adParams.gravity = gravity;
        
        // Set opacity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            float opacity = 0.6f;
            adLayout.setAlpha(opacity);
        }

        // Add the ad layout      
        rootLayout.addView(adLayout, adParams);
    }
    
    /**
     * Calls a() on any banner view and then drops both the banner and layout references. The rest
     * of the class treats adLayout being null as "no banner".
     */
    private static void removeBannerAd()
    {
        if (adLayout != null)
        {
            if (bannerView != null)
            {
                bannerView.a();
                bannerView = null;
            }
            adLayout = null;
        }
    }
        
    /**
     * Sets up in a fixed order. The online-config listener is registered first, instance is set
     * before anything reads it, and window features are requested before setContentView as Android
     * requires. Then the game view, touch pad and ad networks are built, and the banner is
     * scheduled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        com.umeng.a.a_2.c(this);
        com.umeng.a.a_2.a(new com.umeng.a.b.a()
        {
            @Override
            public final void a()
            {
              Log.i("OnlineConfigure", "onDataReceived");
              
              if (instance != null)
                instance.refreshAdIds();
            }
        });

        // Set instance
        instance = this;

        // Full screen without title, keep the screen on
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Get actual size of screen
        final Display display = getWindowManager().getDefaultDisplay(); 
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics); 

        // Calculate screen width and height 
        int systemWidth, systemHeight;   
        // The orientation is forced and the sides are sorted by size, so the sizes fit the forced
        // orientation whatever the device's current rotation. For example, metrics of 720 by 1280
        // read in portrait give width 1280 and height 720 in landscape.
        if (landscape)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            systemWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
            systemHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            systemWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            systemHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        }

        // The main root layout for the game view and various overlays
        rootLayout = new FrameLayout(this);

        // Start game core
        final int sdkVersion = Build.VERSION.SDK_INT;
        
        // RGB_565 uses 16 bits per pixel for the view's back buffer.
        final Bitmap.Config bufferBitFormat = Bitmap.Config.RGB_565;

        // Create audio output
        audio = new AudioOutput();

        // Create game view & Start gamecore 		
        gameView = new GameView(this, systemWidth, systemHeight, bufferBitFormat);
        // gameView must already exist here, because its buffer is passed into this call along with
        // the SDK version and the screen size.
        m.g(sdkVersion, systemWidth, systemHeight,
                                  gameView.getBuffer(), new m());
        rootLayout.addView(gameView);

        // Set content view
        setContentView(rootLayout);
        
        // Setup touch pad
        touchPad = new TouchPad(this, rootLayout);

        // The interstitial is created and requested only when an id is set, and its listener is
        // attached after the load request.
        if (admobInterstitialId.length() != 0)
        {
        	interstitialAd = new e(instance, admobInterstitialId);
        	b_2 request = new b_2();
        	interstitialAd.loadAd(request);
        	interstitialAd.setAdListener(adListener);
        }
        
        // chartboostDelegate is an instance field initialised during construction, so it is
        // already non-null when passed here. Caching the interstitial and more-apps page now lets
        // onResume and showAd find them ready.
        chartboost = Chartboost.sharedChartboost();
        chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", chartboostDelegate);
        chartboost.startSession();
        
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
        
        // The StartApp ad is loaded up front so that showAd's fallback has an ad to show.
        StartAppAd.init(instance, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID" );
        startAppAd = new StartAppAd(instance);
        startAppAd.loadAd();
        
        // Show the banner after a short delay
        final Handler bannerHandler = new Handler();
        // The Handler is created in onCreate on the main thread, so this task later runs on the
        // main thread, where it may add views to rootLayout.
        final Runnable bannerTask = new Runnable()
        {
            @Override
            public void run()
            {        	
            	GameActivity.pickRandom();
            	showBannerAd();
            }
        };

        bannerHandler.postDelayed(bannerTask, 1000);
        // Kept so that onDestroy can drop the banner task if it is still pending.
        postHandler = bannerHandler;
        postedTask = bannerTask;
    }

    /**
     * Lets Chartboost request and display every interstitial and more-apps page: every should*
     * method returns true. All did* callbacks are empty, so caching, showing, clicks and failures
     * cause no reaction here.
     */
    public ChartboostDelegate chartboostDelegate = new ChartboostDelegate()
    {    
	    
	    @Override
	    public boolean shouldDisplayLoadingViewForMoreApps()
	    {
	        return true;
	    }
	
	    @Override
	    public boolean shouldRequestInterstitialsInFirstSession()
	    {
	        return true;
	    }
	
	    @Override
	    public boolean shouldDisplayInterstitial(String location)
	    {
		return true;
	    }
	
	    @Override
	    public boolean shouldRequestInterstitial(String location)
	    {
		return true;
	    }
	
	    @Override
	    public void didCacheInterstitial(String location)
	    {
	    }
	
	    @Override
	    public void didFailToLoadInterstitial(String location)
	    {
	    }
	
	    @Override
	    public void didDismissInterstitial(String location)
	    {
	    }
	
	    @Override
	    public void didCloseInterstitial(String location)
	    {
	    }
	
	    @Override
	    public void didClickInterstitial(String location)
	    {
	    }
	
	    @Override
	    public void didShowInterstitial(String location)
	    {
	    }
	    
	    @Override
	    public void didCacheMoreApps()
	    {
	    }
	    
	    @Override
	    public boolean shouldDisplayMoreApps()
	    {
	      return true;
	    }
	    
	    @Override
	    public boolean shouldRequestMoreApps()
	    {
	      return true;
	    }

		@Override
		public void didFailToLoadMoreApps()
		{
			
		}

		@Override
		public void didClickMoreApps()
		{
			
		}

		@Override
		public void didCloseMoreApps()
		{
			
		}

		@Override
		public void didDismissMoreApps()
		{
			
		}

		@Override
		public void didShowMoreApps()
		{
			
		}

		@Override
		public void didFailToLoadUrl(String url) {
			
		}
    };
    
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);

        // In landscape mode, a switch to portrait hides the window until landscape returns.
        if (landscape)
        {
            if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
                setVisible(true);
            else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
                setVisible(false);
        }
        else
        {
            if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
                setVisible(true);
            else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
                setVisible(false);
        }
    } 

    /**
     * Forwards the start of the activity lifecycle to Chartboost, paired with onStop.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        
        if (chartboost != null)
        	chartboost.onStart(this);
    }
    
    /**
     * Code 5 is the same code sent when the window loses focus.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if(GameActivity.startAppAd!=null)
        	GameActivity.startAppAd.onPause();
        
        com.umeng.a.a_2.a(this);
        m.s(5, 0, 0);
    }
    
    /**
     * Any interstitial already cached is shown on each resume, and a new one is requested whether
     * or not one was shown.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        
        if (chartboost != null)
        {
        	if (chartboost.hasCachedInterstitial())
        		chartboost.showInterstitial();
        	// Requested after the show, so the next resume has a fresh ad.
        	chartboost.cacheInterstitial();
        }
        
        if(GameActivity.startAppAd!=null)
        	GameActivity.startAppAd.onResume();
        
        com.umeng.a.a_2.b(this);
        // Code 6 is the same code sent when the window gains focus.
        m.s(6, 0, 0);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        
        if (chartboost != null)
        	chartboost.onStop(this);
    }
    
    /**
     * Tears down in order: the banner references, any open submit dialog, then the core is
     * notified, the pending banner task is cancelled, and Chartboost is told. The static instance
     * is cleared only after super.onDestroy.
     */
    @Override
    public void onDestroy()
    {
        // Remove ads
        removeBannerAd();
        
        // A score answer that arrives after this finds no dialog and does nothing.
        if (submitDialog != null)
        {
            submitDialog.dismiss();
            submitDialog = null;
        }
        
        // Notify the game core
        m.s(7, 0, 0);

        // Remove handler
        if (postHandler != null)
        {
            postHandler.removeCallbacks(postedTask);
            postHandler = null;
        }
        
        if (chartboost != null)
        	chartboost.onDestroy(this);
        
        // Call super
        super.onDestroy();
        
        // Cleared last, so messages and callbacks that check instance become no-ops once the
        // activity is gone.
        instance = null;  
    }
    
    /**
     * Gives touch-pad buttons the first chance at each event. Events not claimed by a button are
     * forwarded as codes 1, 2 and 3 for down, up and move, with the first pointer's coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Let the touch pad handle the event first when it is enabled
        if (touchPad != null && touchPad.enabled)
        {
            // Index of the pointer that triggered the event
            final int pointerId = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            // This claims the event only when a button changed state, so moves and touches outside
            // every button still reach the game core below.
            boolean eventHandled = false;
            
            // Check for pointer id
            if (pointerId < event.getPointerCount())
            {
                // The pointer index comes from the high bits of the action and the action from the
                // low byte. For example, an action of 0x0105 gives index 1 and action 5,
                // ACTION_POINTER_DOWN.
                final int action = event.getAction() & MotionEvent.ACTION_MASK;

                // Check for down event
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                {                
                    // Get event position and loop on all buttons
                    final int xPos = (int)event.getX(pointerId);
                    // The hit test uses strict inequalities, so a touch exactly on a button's edge
                    // misses it. Only the first button hit is pressed.
                    final int yPos = (int)event.getY(pointerId);
                    for (int i = 0; i < touchPad.buttons.size(); ++i)
                    {
                        final TouchPad.TouchButton button = touchPad.buttons.get(i);
                        
                        // Check for hit
                        if (xPos > button.getLeft() && xPos < button.getRight() && 
                            yPos > button.getTop()  && yPos < button.getBottom())
                        {
                            // Update status and stored the click position & pointer id
                            button.setClick(true);                          
                            button.clickX = xPos;
                            button.clickY = yPos;
                            button.pointerId = pointerId;
                            button.update();

                            eventHandled = true;
                            break;
                        }
                    }
                }
                
                // Check for up event
                else if (action == MotionEvent.ACTION_UP)
                {
                    // Iterate on buttons to find a matching pointer
                    for (int i = 0; i < touchPad.buttons.size(); ++i)
                    {
                        // On the final ACTION_UP, the first button holding any pointer is
                        // released, whatever pointer it recorded. Other held buttons keep their
                        // pointer id.
                        final TouchPad.TouchButton button = touchPad.buttons.get(i);
                        
                        // Check for hit
                        if (button.pointerId != -1)
                        {
                            // Release the button and clear its pointer id
                            button.setClick(false);
                            button.update();
                            // A pointer id of -1 marks a button as free. The up branches test this
                            // value, so it must be reset after every release.
                            button.pointerId = -1;
                            eventHandled = true;
                            break;
                        }
                    }
                }
                
                // Check for pointer up
                else if (action == MotionEvent.ACTION_POINTER_UP)
                {
                    // Iterate on buttons to find a matching pointer
                    for (int i = 0; i < touchPad.buttons.size(); ++i)
                    {
                        // On a secondary pointer lifting, only the button that recorded that same
                        // pointer index is released.
                        final TouchPad.TouchButton button = touchPad.buttons.get(i);
                        
                        // Check for hit
                        if (button.pointerId == pointerId)
                        {
                            // Release the button and clear its pointer id
                            button.setClick(false);
                            button.update();
                            button.pointerId = -1;
                            eventHandled = true;
                            break;
                        }
                    }
                }
            }
            
            if (eventHandled)
                return super.onTouchEvent(event);
        }
 
        // Forward the event to the game core
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        
        boolean eventHandled = false;
        
        // The raw action is compared here, so pointer-down and pointer-up actions, which carry
        // index bits, match none of these branches and go to super.
        if (action == MotionEvent.ACTION_MOVE)
        {  
        	m.s(3, x, y);
        	eventHandled = true;
        }
        else if (action == MotionEvent.ACTION_DOWN)
        {
        	m.s(1, x, y);    	
        	eventHandled = true;
        }
        else if (action == MotionEvent.ACTION_UP)
        {
        	m.s(2, x, y);
        	eventHandled = true;
        }
        
        // Return
        return eventHandled ? eventHandled : super.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
    	// The menu key is consumed to show an ad, so the options menu never opens from it.
    	if (keyCode == KeyEvent.KEYCODE_MENU)
    	{
    		showAd();
    		return true;
    	}
    	else
    		return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed()
    {
    	// When Chartboost's back handler returns true, the press is consumed and the exit dialog
    	// is not shown.
    	if (chartboost.onBackPressed())
          return;
    	else
    	{
            // The exit dialog offers "More", which opens more apps, "Yes", which finishes the
            // activity after the StartApp back hook, and "No", which cancels the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure to exit ?");
            builder.setIcon(R.drawable.icon);

            builder.setPositiveButton("More", new DialogInterface.OnClickListener() 
            {
                public final void onClick(DialogInterface dialog, int which) 
                {
                    showMoreApps();
                }
            });

            builder.setNeutralButton("Yes", new DialogInterface.OnClickListener()
            {
                public final void onClick(DialogInterface dialog, int which)
                {
                	if (startAppAd != null)
                		startAppAd.onBackPressed();
                	
                    GameActivity.instance.finish();
                }
            });
      
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
            {
                @Override
                public final void onClick(final DialogInterface dialog, final int which)
                {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        super.onOptionsItemSelected(item);
        
        switch (item.getItemId())
        {
            case 1:
            {
                // Opens the app_pub string resource as a URI in whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse(getString(R.string.app_pub));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            }
        }
        
        return true;
    }
    
    @Override
    public void onWindowFocusChanged(final boolean focus)
    {
        // Gaining focus sends code 6 and posts code 2 to show the banner. Losing focus sends code
        // 5, so focus changes send the same codes as onResume and onPause.
        if (focus)
        {
            m.s(6, 0, 0);
            messageHandler.sendEmptyMessageDelayed(2, 0);
        }
        else
        {
            m.s(5, 0, 0);
        }
        super.onWindowFocusChanged(focus);
    }
    
    /**
     * Starts the single AudioOutput made in onCreate. The result is 1 on success and 0 for
     * unsupported bit depths, unsupported channel counts or a track that failed to initialise.
     */
    public static int startAudio(final int sampleRate, final int channels, final int bitPerSample, final int bufferSize)
    {
        return audio.start(sampleRate, channels, bitPerSample, bufferSize);
    }
    
    /**
     * Returns the number of samples written. While sound is paused or the track is not playing, it
     * returns size without writing anything.
     */
    public static int writeAudio(final short[] data, final int size)
    {
        return audio.write(data, size);
    }
    
    public static void stopAudio()
    {
        audio.stop();
    }
    
    /**
     * Calls made before onCreate has built the game view are ignored.
     */
    public static void updateGameView(final int xPos, final int yPos, final int width, final int height)
    {
        if (gameView != null)
        {
            gameView.update(xPos, yPos, width, height);
        }
    }
    
    /**
     * Matches commands case-insensitively and ignores unknown ones, always returning 1. Every
     * command except "scoreboard" is posted to messageHandler with no delay instead of being run
     * in the caller's thread. "scoreboard" starts LeaderboardActivity directly.
     */
    public static int handleCommand(final String command)
    {
        Log.i("Command", "command = " + command);
        
        if (command.equalsIgnoreCase("scoreboard"))
        {
            instance.startActivity(new Intent(instance, LeaderboardActivity.class));
        }
        else if (command.equalsIgnoreCase("more"))
        {
            if (messageHandler != null)
                messageHandler.sendEmptyMessageDelayed(6, 0);
        }
        else if (command.equalsIgnoreCase("showkeypad"))
        {
            if (messageHandler != null)
                messageHandler.sendEmptyMessageDelayed(5, 0);
        }
        else if (command.equalsIgnoreCase("hidekeypad"))
        {
            if (messageHandler != null)
                messageHandler.sendEmptyMessageDelayed(4, 0);
        }
        else if (command.equalsIgnoreCase("exit"))
        {
            if (messageHandler != null)
                messageHandler.sendEmptyMessageDelayed(7, 0);
        }
        return 1;
    }
    
    /**
     * Handles four commands, matched case-insensitively, always returning 1. "score" parses params
     * and submits. "sound" with "true" or "false" resumes or pauses audio. "ads" shows or hides
     * the banner through codes 2 and 1. "url" opens params with ACTION_VIEW.
     */
    public static int handleValueCommand(final String command, final String params)
    {
        Log.i("Fcommand2_Command", "command = " + command + "value = " + params);
        
        if (command.equalsIgnoreCase("score"))
        {
            double convertedValue = 0;
            try
            {
                // An unparsable score falls back to 0 and is still submitted. For example, "12.5"
                // submits 12.5 while "abc" submits 0.0.
                convertedValue = Double.valueOf(params);
            }
            catch (NumberFormatException exception)
            {  }
            pendingScore = convertedValue;
            messageHandler.sendEmptyMessageDelayed(3, 0);
        }
        else if (command.equalsIgnoreCase("sound"))
        {
            if (params.equalsIgnoreCase("true"))
            {
                // Only the paused flag changes. The track keeps playing, but write drops incoming
                // data while paused.
                audio.resume();
            }
            else if (params.equalsIgnoreCase("false"))
            {
                audio.pause();
            }
        }
        else if (command.equalsIgnoreCase("ads"))
        {
            if (params.equalsIgnoreCase("true"))
            {
                if (messageHandler != null)
                    messageHandler.sendEmptyMessageDelayed(2, 0);
            }
            else if (params.equalsIgnoreCase("false"))
            {
                if (messageHandler != null)
                    messageHandler.sendEmptyMessageDelayed(1, 0);
            }
        }
        else if (command.equalsIgnoreCase("url"))
        {
            Uri uri = Uri.parse(params);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            instance.startActivity(intent);
        }
        return 1;
    }
    
    /**
     * A missing key returns an empty string.
     */
    public static String getPreference(final String fileName, final String key)
    {
        Log.i("GetVar", "key = " + fileName + "subkey = " + key);

        // Each fileName is its own private preferences file, so the same key in two files holds
        // separate values.
        SharedPreferences settings = instance.getSharedPreferences(fileName, MODE_PRIVATE);
        return settings.getString(key, "");
    }
    
    public static int setPreference(final String fileName, final String key, final String value)
    {
        Log.i("SetVar", "key = " + fileName + " subkey = " + key + " value = " + value);

        SharedPreferences settings = instance.getSharedPreferences(fileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously before the method returns 1, so a getPreference call that
        // follows sees the new value.
        editor.commit();
        
        return 1;
    }
}
