// Stand-in for com.zomato.photofilters, not the library itself.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/** One entry of the filter list; filter stays null for the unfiltered image. */
public class ThumbnailItem
{
    public Bitmap image;
    public Filter filter;
    public String filterName;
}
