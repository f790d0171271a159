// Stand-in for the score service's client, a game's server that can't be had here. It holds the
// application context that the controllers use to check the network.
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client
{
    private static Context context = null;

    public Client(final Context context, final String gameSecret, final Object observer)
    {
        Client.context = context.getApplicationContext();
    }

    public static Context getContext()
    {
        return context;
    }
}
