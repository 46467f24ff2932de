// Stand-in for com.google.android.gms.ads, not the library itself.
package com.google.android.gms.ads;

import android.content.Context;

/** Loads and shows nothing, so isLoaded stays false and leaving the editor never waits for an ad. */
public class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void loadAd(AdRequest request)
    {
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }

    public void setAdListener(AdListener listener)
    {
    }
}
