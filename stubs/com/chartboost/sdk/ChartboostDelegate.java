// Stand-in for the Chartboost SDK: the delegate that the app hands to Chartboost.
package com.chartboost.sdk;

public interface ChartboostDelegate
{
    boolean shouldDisplayLoadingViewForMoreApps();

    boolean shouldRequestInterstitialsInFirstSession();

    boolean shouldDisplayInterstitial(String location);

    boolean shouldRequestInterstitial(String location);

    void didCacheInterstitial(String location);

    void didFailToLoadInterstitial(String location);

    void didDismissInterstitial(String location);

    void didCloseInterstitial(String location);

    void didClickInterstitial(String location);

    void didShowInterstitial(String location);

    void didCacheMoreApps();

    boolean shouldDisplayMoreApps();

    boolean shouldRequestMoreApps();

    void didFailToLoadMoreApps();

    void didClickMoreApps();

    void didCloseMoreApps();

    void didDismissMoreApps();

    void didShowMoreApps();

    void didFailToLoadUrl(String url);
}
