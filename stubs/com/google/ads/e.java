// Stand-in for the AdMob SDK: the interstitial ad. No ad network is reached, so no ad is ever
// received; it keeps its listener and logs what it is asked to do.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class e implements Ad
{
    private static final String TAG = "AdMob";

    private final String adUnitId;
    private a_2 listener = null;

    public e(final Activity activity, final String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(final b_2 request)
    {
        Log.i(TAG, "interstitial load " + adUnitId);
    }

    public void setAdListener(final a_2 listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the interstitial.
     */
    public void a()
    {
        Log.i(TAG, "interstitial show " + adUnitId);
    }
}
