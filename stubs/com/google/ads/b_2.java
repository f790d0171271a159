// Stand-in for the AdMob SDK: an ad request. No ad network is reached here.
package com.google.ads;

public class b_2
{
}
