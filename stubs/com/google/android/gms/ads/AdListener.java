// Stand-in for com.google.android.gms.ads, not the library itself.
package com.google.android.gms.ads;

public class AdListener
{
    public void onAdClosed()
    {
    }
}
