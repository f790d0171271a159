// Stand-in for the AdMob SDK: an ad that can be loaded. No ad network is reached here.
package com.google.ads;

public interface Ad
{
}
