// Stand-in for the score service: told how a request ended.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver
{
    void requestControllerDidFail(RequestController requestController, Exception exception);

    void requestControllerDidReceiveResponse(RequestController requestController);
}
