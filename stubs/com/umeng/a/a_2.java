// Stand-in for the analytics and online configuration service, which can't be reached here. The
// online parameters are kept, as the service caches them, in the app's preferences file
// "online_config"; the analytics calls only log.
package com.umeng.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class a_2
{
    private static final String TAG = "Analytics";
    public static final String PREFERENCES = "online_config";

    private static com.umeng.a.b.a listener = null;

    /**
     * Returns the online parameter, or "" when it is missing.
     */
    public static String a(final Context context, final String key)
    {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Asks for the online parameters; the listener is told later, on the main thread, that they
     * arrived.
     */
    public static void c(final Context context)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                    listener.a();
            }
        });
    }

    public static void a(final com.umeng.a.b.a listener)
    {
        a_2.listener = listener;
    }

    public static void a(final Context context)
    {
        Log.i(TAG, "onPause");
    }

    public static void b(final Context context)
    {
        Log.i(TAG, "onResume");
    }
}
