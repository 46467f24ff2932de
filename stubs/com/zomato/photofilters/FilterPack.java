// Stand-in for com.zomato.photofilters, not the library itself.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack
{
    /** Each row (R, G, B, A out) weighs R, G, B, A in and adds an offset in 0..255. */
    public static List<Filter> getFilterPack(Context context)
    {
        List<Filter> filters = new ArrayList<>();
        // every channel +40
        filters.add(new Filter("Bright", new float[] {1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0}));
        // spread 1.5 times around mid grey 128
        filters.add(new Filter("Contrast", new float[] {1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0}));
        // luminance into all three channels
        filters.add(new Filter("Grey", new float[] {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0}));
        filters.add(new Filter("Sepia", new float[] {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}));
        // less red, more blue
        filters.add(new Filter("Cool", new float[] {1, 0, 0, 0, -30, 0, 1, 0, 0, 0, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0}));
        return filters;
    }
}
