// Stand-in for the AdMob SDK: the banner view, whose a() destroys it. It only logs.
package com.google.ads;

import android.util.Log;

public class AdView
{
    public void a()
    {
        Log.i("AdMob", "banner destroyed");
    }
}
