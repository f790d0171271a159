// Stand-in for the StartApp SDK. No ad network is reached; it logs what it is asked to do.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd
{
    private static final String TAG = "StartAppAd";

    public static void init(final Context context, final String developerId, final String appId)
    {
        Log.i(TAG, "init " + developerId + " " + appId);
    }

    public StartAppAd(final Context context)
    {
    }

    public void loadAd()
    {
        Log.i(TAG, "loadAd");
    }

    public void showAd()
    {
        Log.i(TAG, "showAd");
    }

    public void onBackPressed()
    {
        Log.i(TAG, "onBackPressed");
    }

    public void onPause()
    {
        Log.i(TAG, "onPause");
    }

    public void onResume()
    {
        Log.i(TAG, "onResume");
    }
}
