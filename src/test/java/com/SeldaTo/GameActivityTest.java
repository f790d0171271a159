/*
 * Drives GameActivity under Robolectric on a landscape screen and checks the results through its
 * static fields, the dialogs and started intents the shadows record, and the calls that m and the
 * ad classes log under their own tags. start() builds a new activity and clears the log, so each
 * test sees only its own calls. The main looper is paused, so posted and delayed work runs only
 * when a test idles it or runs one task. touch() builds each MotionEvent and sends it through the
 * activity's own dispatch.
 */
package com.SeldaTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.m;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One test for each thing the game does, through GameActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameActivityTest
{
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    /**
     * setup() takes the activity through create, start and resume. Clearing the log afterwards
     * keeps startup calls, such as the core's g(), out of later assertions.
     */
    private void start()
    {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        ShadowLog.clear();
    }

    /**
     * Moves the paused main looper's clock on two seconds and runs every task due in that time.
     * This covers the banner that is posted one second after start.
     */
    private static void idle()
    {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static List<String> logs(final String tag)
    {
        final List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /**
     * Each (x, y) pair becomes one pointer, with ids 0, 1 and so on in pair order. For example,
     * touch(ACTION_DOWN, 100, 50) is pointer 0 at (100, 50). count is length / 2, so an odd
     * trailing value is ignored.
     */
    private void touch(final int action, final float... xy)
    {
        final int count = xy.length / 2;
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; ++i)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are all 0, and
        // precision is 1. Only the action and the pointers vary between calls.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * The sums are ints, so the division truncates before widening to float. For example, left 0
     * and right 5 give 2.0.
     */
    private static float[] centre(final View view)
    {
        return new float[] { (view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2 };
    }

    /**
     * Each call takes the next recorded intent off the shadow's queue, so two calls return two
     * different starts.
     */
    private Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    // A portrait device still gives the core landscape sides; the banner comes one second later.
    @Test
    @Config(qualifiers = "port-xhdpi")
    public void startHandsTheCoreALandscapeBufferAndShowsTheBannerLater()
    {
        // This test does not use start(), so the startup log is still there to check.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        final Bitmap buffer = GameActivity.gameView.getBuffer();
        // The core is given 940 by 640 and a 940x640 buffer even though the screen is portrait.
        assertEquals("g(" + Build.VERSION.SDK_INT + ", 940, 640, 940x640)", logs("GameCore").get(0));
        assertSame(buffer, m.buffer);
        assertEquals(Bitmap.Config.RGB_565, buffer.getConfig());
        assertFalse(GameActivity.touchPad.enabled);

        assertEquals(5, GameActivity.rootLayout.getChildCount());
        // One second of looper time is enough for the delayed banner task to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(GameActivity.rootLayout, GameActivity.adLayout.getParent());
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)GameActivity.adLayout.getLayoutParams();
        assertEquals(Arrays.asList(600, 100, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
                     Arrays.asList(params.width, params.height, params.gravity));
        assertEquals(0.6f, GameActivity.adLayout.getAlpha(), 0.001f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coreDrawingShowsOnTheGameView() throws Exception
    {
        start();
        final GameView view = GameActivity.gameView;
        final Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // Drawing once clears the dirty flag, so the later isDirty check proves that the update
        // invalidated the view.
        assertFalse(view.isDirty());

        // Pixel (20, 10) lies inside the rectangle updated below, which runs from x 16 to 24 and
        // from y 8 to 12.
        view.getBuffer().setPixel(20, 10, Color.BLUE);
        // The call comes from another thread, as the core's would. The invalidation is posted, and
        // runOneTask then runs it on the main looper.
        final Thread core = new Thread(() -> GameActivity.updateGameView(16, 8, 8, 4));
        core.start();
        core.join();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(view.isDirty());
        view.draw(new Canvas(screen));
        // The buffer is drawn at 0, 0, so buffer pixel (20, 10) lands on screen pixel (20, 10).
        // The untouched pixel next to it is expected to be black.
        assertEquals(Color.BLUE, screen.getPixel(20, 10));
        assertEquals(Color.BLACK, screen.getPixel(21, 10));
    }

    @Test
    public void touchesGoToTheCore()
    {
        start();
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        touch(MotionEvent.ACTION_UP, 120, 70);
        // The expected core event codes are 1 for down, 3 for move and 2 for up, each with the
        // pointer's coordinates.
        assertEquals(Arrays.asList("s(1, 100, 50)", "s(3, 110, 60)", "s(2, 120, 70)"), logs("GameCore"));
    }

    // The pad takes the touches on its buttons while shown, one finger each.
    @Test
    public void touchPadPressesItsButtonsWhileShown()
    {
        start();
        // The command is given in upper case here and in lower case at 379, so names are expected
        // to match regardless of case.
        GameActivity.handleCommand("SHOWKEYPAD");
        idle();
        // TouchPad adds its buttons in the order left, right, up, down, so index 0 is left and
        // index 2 is up.
        final TouchPad.TouchButton left = GameActivity.touchPad.buttons.get(0);
        final TouchPad.TouchButton up = GameActivity.touchPad.buttons.get(2);
        final float[] l = centre(left);
        final float[] u = centre(up);

        touch(MotionEvent.ACTION_DOWN, l[0], l[1]);
        assertTrue(left.isPressed());
        // Shifting 1 into the action marks pointer index 1, the second finger on the up button, as
        // the pointer going down. The first finger stays on left.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), l[0], l[1], u[0], u[1]);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), l[0], l[1], u[0], u[1]);
        // Releasing pointer 1 frees only the up button. The left button stays held by pointer 0.
        assertTrue(left.isPressed() && !up.isPressed());
        touch(MotionEvent.ACTION_UP, l[0], l[1]);
        assertFalse(left.isPressed());

        GameActivity.handleCommand("hidekeypad");
        idle();
        touch(MotionEvent.ACTION_DOWN, l[0], l[1]);
        // 21 and 19 are KEYCODE_DPAD_LEFT and KEYCODE_DPAD_UP, and event 4 carries 1 for a press
        // and 0 for a release. Once the pad is hidden, the same touch reaches the core as a plain
        // down, with truncated coordinates.
        assertEquals(Arrays.asList("s(4, 21, 1)", "s(4, 19, 1)", "s(4, 19, 0)", "s(4, 21, 0)",
                                   "s(1, " + (int)l[0] + ", " + (int)l[1] + ")"), logs("GameCore"));
    }

    /**
     * A device with no 8000 Hz output, which keeps the notification period last asked of a track.
     */
    @Implements(AudioTrack.class)
    public static class DeviceAudioTrack extends ShadowAudioTrack
    {
        /**
         * This field is static, so it holds the value from the last track that set a period,
         * across every track the test makes.
         */
        static int period;

        /**
         * A request for 8000 Hz makes native setup return a failure code, so that rate cannot be
         * opened. Every other rate goes to the normal shadow.
         */
        @Implementation
        protected int native_setup(Object track, Object attributes, int[] sampleRate, int channelMask,
                                   int channelIndexMask, int audioFormat, int bufferSize, int mode,
                                   int[] sessionId, Parcel attributionSource, long nativeTrack,
                                   boolean offload, int encapsulationMode, Object tunerConfiguration,
                                   String packageName)
        {
            if (sampleRate[0] == 8000)
                return -20;
            return super.native_setup(track, attributes, sampleRate, channelMask, channelIndexMask, audioFormat,
                                      bufferSize, mode, sessionId, attributionSource, nativeTrack, offload,
                                      encapsulationMode, tunerConfiguration, packageName);
        }

        /**
         * The period is recorded instead of being applied, and 0 reports success.
         */
        @Implementation
        protected int native_set_pos_update_period(final int updatePeriod)
        {
            period = updatePeriod;
            return 0;
        }
    }

    // A size below the device's 1024 bytes notifies once a buffer of frames; a track that
    // fails to start answers 0 and leaves nothing to stop.
    @Test
    @Config(shadows = DeviceAudioTrack.class)
    public void audioTakesEightOrSixteenBitsInOneOrTwoChannels()
    {
        start();
        // Three channels and 12 bits are both refused with 0.
        assertEquals(0, GameActivity.startAudio(22050, 3, 16, 4096));
        assertEquals(0, GameActivity.startAudio(22050, 2, 12, 4096));
        // Two 16-bit channels make 4 bytes per frame. The expected period is therefore 1024 / 4 =
        // 256 frames, from the device's 1024 bytes rather than the 512 that were asked for.
        assertEquals(1, GameActivity.startAudio(22050, 2, 16, 512));
        assertEquals(1024 / 4, DeviceAudioTrack.period);
        // With sound switched off, writeAudio still reports all 512 samples as written.
        GameActivity.handleValueCommand("sound", "false");
        assertEquals(512, GameActivity.writeAudio(new short[512], 512));
        GameActivity.stopAudio();

        // The 8000 Hz start fails, so the stopAudio call after it has no track to stop.
        assertEquals(0, GameActivity.startAudio(8000, 1, 16, 4096));
        GameActivity.stopAudio();
        assertEquals(1, GameActivity.startAudio(22050, 1, 8, 4096));
    }

    // The progress dialog, then the service's answer; a value that is not a number submits 0.
    @Test
    public void scoreSubmissionShowsTheServiceAnswer()
    {
        start();
        // "abc" is not a number, so it is expected to arrive as result 0.0 at the end of the score
        // list.
        GameActivity.handleValueCommand("score", "abc");
        idle();
        final List<Score> scores = ScoreController.getScores();
        assertEquals(0.0, scores.get(scores.size() - 1).getResult(), 0);

        GameActivity.handleValueCommand("score", "1500");
        // Running one task shows the progress dialog. The service's answer is still queued behind
        // it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(GameActivity.submitDialog.isShowing());
        idle();
        // Once the answer comes, the dialog is cleared and the pending score goes back to 0.
        assertNull(GameActivity.submitDialog);
        assertEquals(0.0, GameActivity.pendingScore, 0);
        assertTrue(message().startsWith("Your Score was submitted to Server"));

        // With no active network, the submission is expected to fail with the message below.
        shadowOf((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GameActivity.handleValueCommand("score", "1500");
        idle();
        assertEquals("The score could not be submitted.", message());

        // Left with an answer and a further score still to come: both come to nothing.
        GameActivity.handleValueCommand("score", "1500");
        shadowOf(Looper.getMainLooper()).runOneTask();
        GameActivity.handleValueCommand("score", "1600");
        // The activity is destroyed while an answer and a second score are still queued. After
        // idling, no dialog has been created for either.
        controller.pause().stop().destroy();
        idle();
        assertNull(GameActivity.submitDialog);
    }

    private static String message()
    {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // The scoreboard command and the Leaderboard button open the list, best first.
    @Test
    public void leaderboardListsTheScoresBestFirst()
    {
        start();
        GameActivity.handleValueCommand("score", "900");
        idle();
        GameActivity.handleValueCommand("score", "1500");
        idle();
        // The positive button on the answer dialog is the Leaderboard button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LeaderboardActivity.class.getName(), nextStarted().getComponent().getClassName());

        GameActivity.handleCommand("scoreboard");
        // The leaderboard is built from the intent that the scoreboard command started.
        final LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class, nextStarted()).setup().get();
        final ListView list = (ListView)((ViewGroup)board.findViewById(android.R.id.content)).getChildAt(0);
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); ++i)
            rows.add(list.getAdapter().getItem(i).toString().replaceFirst("^\\d+\\.\\s+", ""));
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("1."));
        assertTrue(rows.indexOf("1500") < rows.indexOf("900"));
    }

    // With nothing cached at Chartboost, each way to more apps shows a StartApp ad and loads the next.
    @Test
    public void moreAppsShowsAStartAppAd()
    {
        start();
        // The three ways in are the more command, the menu key, and the back dialog's More button.
        // Each is expected to log showAd followed by loadAd.
        GameActivity.handleCommand("more");
        idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("showAd", "loadAd", "showAd", "loadAd", "showAd", "loadAd"), logs("StartAppAd"));
    }

    @Test
    public void adsCommandAndFocusHideAndShowTheBanner()
    {
        start();
        // Idling first attaches the banner before its visibility is changed.
        idle();
        GameActivity.handleValueCommand("ads", "false");
        idle();
        assertEquals(View.INVISIBLE, GameActivity.adLayout.getVisibility());
        GameActivity.handleValueCommand("ads", "true");
        idle();
        assertEquals(View.VISIBLE, GameActivity.adLayout.getVisibility());
        GameActivity.handleValueCommand("ads", "false");
        // Getting the focus back is expected to show the banner again, even after ads was set to
        // false.
        controller.windowFocusChanged(true);
        idle();
        assertEquals(View.VISIBLE, GameActivity.adLayout.getVisibility());
    }

    @Test
    public void linksOpenWithActionView()
    {
        start();
        GameActivity.handleValueCommand("url", "https://example.com/page");
        Intent view = nextStarted();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "https://example.com/page"),
                     Arrays.asList(view.getAction(), view.getDataString()));
        // Menu item 1 is expected to open the app_pub string as a view intent.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        view = nextStarted();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, activity.getString(com.joy8mobile.stuntbiker.R.string.app_pub)),
                     Arrays.asList(view.getAction(), view.getDataString()));
    }

    @Test
    public void exitFinishesAndBackAsksFirst()
    {
        start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to exit ?", shadowOf(dialog).getTitle());
        assertEquals(Arrays.asList("More", "Yes", "No"), Arrays.asList(
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText(),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText(),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()));
        // The negative button, No, closes the dialog and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // A fresh activity is started. Its cleared log shows that the Exit command logs only
        // onBackPressed for StartAppAd.
        start();
        GameActivity.handleCommand("Exit");
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("onBackPressed"), logs("StartAppAd"));
    }

    @Test
    public void preferencesKeepStrings()
    {
        start();
        // 1 means the value was stored. A key that was never set reads back as "", not null.
        assertEquals(1, GameActivity.setPreference("save", "level", "7"));
        assertEquals("7", GameActivity.getPreference("save", "level"));
        assertEquals("", GameActivity.getPreference("save", "missing"));
    }

    // An empty online value keeps the current id.
    @Test
    public void onlineConfigurationRefreshesTheAdIds()
    {
        final SharedPreferences online = RuntimeEnvironment.getApplication()
                .getSharedPreferences(com.umeng.a.a_2.PREFERENCES, Context.MODE_PRIVATE);
        // The values are committed before start so that they are there when the activity reads
        // them at startup.
        online.edit().putString("ADMOB_BANNER_ID", "banner-1").putString("ADMOB_FULL_ID", "").commit();
        final String interstitialId = GameActivity.admobInterstitialId;
        start();
        assertEquals("banner-1", GameActivity.admobBannerId);
        assertEquals(interstitialId, GameActivity.admobInterstitialId);
        // refreshAdIds returns false when no id changed, and true after ADMOB_FULL_ID gets a new
        // value.
        assertFalse(GameActivity.refreshAdIds());
        online.edit().putString("ADMOB_FULL_ID", "full-2").commit();
        assertTrue(GameActivity.refreshAdIds());
        assertEquals("full-2", GameActivity.admobInterstitialId);
    }

    // Destroyed before the banner's second, no banner task is left to run.
    @Test
    public void lifeCycleReachesTheCoreAndTheServices()
    {
        start();
        controller.pause().resume();
        controller.windowFocusChanged(false).windowFocusChanged(true);
        controller.pause().stop().destroy();
        idle();
        // The expected core events are 5 on each pause or lost focus, 6 on each resume or regained
        // focus, and 7 on destroy. Stop sends nothing to the core.
        assertEquals(Arrays.asList("s(5, 0, 0)", "s(6, 0, 0)", "s(5, 0, 0)", "s(6, 0, 0)", "s(5, 0, 0)", "s(7, 0, 0)"),
                     logs("GameCore"));
        assertEquals(Arrays.asList("onPause", "onResume", "onPause"), logs("Analytics"));
        assertEquals(Arrays.asList("cacheInterstitial", "onStop", "onDestroy"), logs("Chartboost"));
        // Destroying the activity is expected to clear the static instance and banner layout.
        // Idling afterwards shows that no banner task is left.
        assertNull(GameActivity.instance);
        assertNull(GameActivity.adLayout);
    }

    @Test
    public void interstitialCallbacksShowAds()
    {
        start();
        // The flag is reset so the check below can show that receiving the ad sets it again.
        GameActivity.interstitialReady = false;
        GameActivity.adListener.a(GameActivity.interstitialAd);
        assertTrue(GameActivity.interstitialReady);
        assertEquals(Arrays.asList("interstitial show " + GameActivity.admobInterstitialId), logs("AdMob"));
        // The dismissal callback is expected to show a StartApp ad and load the next one.
        GameActivity.adListener.a();
        assertEquals(Arrays.asList("showAd", "loadAd"), logs("StartAppAd"));
    }

    // The activity handles the turn itself, so it is not made anew.
    @Test
    public void turningToPortraitHidesTheWindow()
    {
        start();
        // The system marks a resumed activity as shown on a device; Robolectric leaves that to the test.
        ReflectionHelpers.setField(activity, "mVisibleFromServer", true);
        RuntimeEnvironment.setQualifiers("port");
        // The same activity object survives the change, and its decor view is hidden in portrait
        // and shown again in landscape.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(View.INVISIBLE, activity.getWindow().getDecorView().getVisibility());
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.getWindow().getDecorView().getVisibility());
    }
}
