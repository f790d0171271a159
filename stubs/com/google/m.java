// Stand-in for the native game core, which can't be had here. It keeps what g() hands it and
// logs each call, so a run can see the events reach the core; it runs no game and draws nothing.
package com.google;

import android.graphics.Bitmap;
import android.util.Log;

public class m
{
    private static final String TAG = "GameCore";

    public static Bitmap buffer = null;
    public static m callback = null;

    public static void g(final int sdkVersion, final int width, final int height, final Bitmap buffer, final m callback)
    {
        m.buffer = buffer;
        m.callback = callback;
        Log.i(TAG, "g(" + sdkVersion + ", " + width + ", " + height + ", " + buffer.getWidth() + "x" + buffer.getHeight() + ")");
    }

    public static void s(final int event, final int x, final int y)
    {
        Log.i(TAG, "s(" + event + ", " + x + ", " + y + ")");
    }

    public static void c()
    {
        Log.i(TAG, "c()");
    }
}
