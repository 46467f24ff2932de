// Stand-in for com.google.android.gms.ads, not the library itself.
package com.google.android.gms.ads;

/** Carries nothing: the stand-in loads no ads. */
public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
