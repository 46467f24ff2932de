// Stand-in for com.zomato.photofilters, not the library itself.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A named 4 x 5 colour matrix, applied to the pixels in Java; the alpha row is left out. It
 * writes a new bitmap, so immutable sources work and one thumbnail can feed every filter.
 */
public class Filter
{
    private final String name;
    private final float[] matrix;

    public Filter(String name, float[] matrix)
    {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName()
    {
        return name;
    }

    public Bitmap processFilter(Bitmap source)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++)
        {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), channel(0, p), channel(5, p), channel(10, p));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private int channel(int row, int p)
    {
        float value = matrix[row] * Color.red(p) + matrix[row + 1] * Color.green(p) + matrix[row + 2] * Color.blue(p) + matrix[row + 4];
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
