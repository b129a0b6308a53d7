// Stand-in for AdMob's old SDK (com.google.ads), which no registry serves: the type that
// AdView and InterstitialAd share, as the listener callbacks receive it.
package com.google.ads;

public interface Ad {
}
