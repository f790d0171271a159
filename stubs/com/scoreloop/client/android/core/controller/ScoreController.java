// Stand-in for the score service, a game's server that can't be had here. Submitted scores are
// kept in memory for the process; with no network connected the request fails.
package com.scoreloop.client.android.core.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Score;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScoreController extends RequestController
{
    private static final List<Score> scores = new ArrayList<Score>();

    public ScoreController(final RequestControllerObserver observer)
    {
        super(observer);
    }

    public void submitScore(final Score score)
    {
        final ConnectivityManager connectivity =
            (ConnectivityManager)Client.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected())
        {
            answer(new IOException("No network connection"));
            return;
        }
        synchronized (scores)
        {
            scores.add(score);
        }
        answer(null);
    }

    /**
     * A copy of the scores submitted so far, in the order they came.
     */
    public static List<Score> getScores()
    {
        synchronized (scores)
        {
            return new ArrayList<Score>(scores);
        }
    }
}
