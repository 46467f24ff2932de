// Stand-in for com.zomato.photofilters, not the library itself.
package com.zomato.photofilters.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbs wait in one shared list and move, filtered, to another, so none is filtered twice.
 * Both keep their items until clearThumbs.
 */
public class ThumbnailsManager
{
    private static final List<ThumbnailItem> waiting = new ArrayList<>();
    private static final List<ThumbnailItem> processed = new ArrayList<>();

    public static void clearThumbs()
    {
        waiting.clear();
        processed.clear();
    }

    public static void addThumb(ThumbnailItem item)
    {
        waiting.add(item);
    }

    public static List<ThumbnailItem> processThumbs(Context context)
    {
        for (ThumbnailItem item : waiting)
        {
            // the unfiltered item keeps its image
            if (item.filter != null)
            {
                item.image = item.filter.processFilter(item.image);
            }
            processed.add(item);
        }
        waiting.clear();
        return processed;
    }
}
