/*
 * Checks that Sandbox scales a photo to fit a 100 x 100 layout and centres it, by mapping the
 * photo's bounds through its matrix.
 */
package fennodor.frameart.sand;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SandboxTest
{
    @Test
    public void fitsAWideAndATallPhotoCentred()
    {
        // A 200 x 100 photo halves to 100 x 50 and is centred between y 25 and y 75.
        assertEquals(new RectF(0, 25, 100, 75), placed(200, 100));
        // A 50 x 200 photo halves to 25 x 100, offset by (100 - 25) / 2 = 37.5.
        assertEquals(new RectF(37.5f, 0, 62.5f, 100), placed(50, 200));
    }

    private static RectF placed(int width, int height)
    {
        Sandbox sandbox = new Sandbox(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        sandbox.layout(0, 0, 100, 100);
        RectF drawn = new RectF(0, 0, width, height);
        sandbox.matrix.mapRect(drawn);
        return drawn;
    }
}
