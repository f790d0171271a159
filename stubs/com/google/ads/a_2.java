// Stand-in for the AdMob SDK: the interstitial's listener, told a(ad) when an ad is received and
// a() when it is dismissed.
package com.google.ads;

public interface a_2
{
    void a(Ad ad);

    void a();
}
