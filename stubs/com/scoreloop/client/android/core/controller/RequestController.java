// Stand-in for the score service: a request that answers its observer later on the main thread.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

public abstract class RequestController
{
    private final RequestControllerObserver observer;

    RequestController(final RequestControllerObserver observer)
    {
        this.observer = observer;
    }

    final void answer(final Exception failure)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (failure != null)
                    observer.requestControllerDidFail(RequestController.this, failure);
                else
                    observer.requestControllerDidReceiveResponse(RequestController.this);
            }
        });
    }
}
