/*
 * Creates the process-wide Scoreloop Client when the application starts. The static null check
 * stops a later onCreate in the same process from building a second client.
 */
package com.SeldaTo;

import android.app.Application;

import com.scoreloop.client.android.core.model.Client;

public class ScoreloopApplication extends Application 
{
    private static Client client = null;

    @Override
    public void onCreate() {
        super.onCreate();

        if (client == null) 
        {
            client = new Client(this, "YOUR_SCORELOOP_GAME_SECRET", null);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
