// Stand-in for the Chartboost SDK. No ad network is reached, so nothing is ever cached and it
// never takes the back key; it keeps the delegate and logs what it is asked to do.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost
{
    private static final String TAG = "Chartboost";
    private static Chartboost shared = null;

    private ChartboostDelegate delegate = null;

    public static Chartboost sharedChartboost()
    {
        if (shared == null)
            shared = new Chartboost();
        return shared;
    }

    public void onCreate(final Activity activity, final String appId, final String appSignature, final ChartboostDelegate delegate)
    {
        this.delegate = delegate;
        Log.i(TAG, "onCreate " + appId);
    }

    public void onStart(final Activity activity)
    {
        Log.i(TAG, "onStart");
    }

    public void onStop(final Activity activity)
    {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(final Activity activity)
    {
        Log.i(TAG, "onDestroy");
    }

    public boolean onBackPressed()
    {
        return false;
    }

    public void startSession()
    {
        Log.i(TAG, "startSession");
    }

    public void cacheInterstitial()
    {
        Log.i(TAG, "cacheInterstitial");
    }

    public boolean hasCachedInterstitial()
    {
        return false;
    }

    public void showInterstitial()
    {
        Log.i(TAG, "showInterstitial");
    }

    public void cacheMoreApps()
    {
        Log.i(TAG, "cacheMoreApps");
    }

    public boolean hasCachedMoreApps()
    {
        return false;
    }

    public void showMoreApps()
    {
        Log.i(TAG, "showMoreApps");
    }
}
