/*
 * Covers stickers. The editor test adds two stickers from the list to photoBorderLayout and works
 * them by touch. The view test checks that a lone StickerView takes a touch only where its image
 * is. Host supplies the tap, the touch and the edit-mode checks.
 */
package fennodor.frameart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fennodor.frameart.sand.Sandbox;
import fennodor.frameart.view.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest
{
    @Test
    public void stickersAreAddedSelectedMovedAndDeleted() throws Exception
    {
        CreateActivity editor = Host.editor(Color.GRAY);
        ViewGroup borders = editor.photoBorderLayout;
        editor.stickerButton.performClick();
        assertEquals(View.VISIBLE, editor.stickerList.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Host.tapRow(editor.stickerList, 3);
        Host.tapRow(editor.stickerList, 5);
        View first = borders.getChildAt(0), second = borders.getChildAt(1);
        // The private bitmap field is read through Host.field to prove that row 3 loaded
        // stickerResIds[3].
        assertTrue(((Bitmap)Host.field(Sandbox.class, first, "bitmap")).sameAs(BitmapFactory.decodeResource(editor.getResources(), CreateActivity.stickerResIds[3])));
        // Only the sticker added last is left in edit mode.
        assertFalse(Host.inEdit(first));
        assertTrue(Host.inEdit(second));

        shadowOf(Looper.getMainLooper()).idle();
        // Touches start at the middle of photoBorderLayout, read after idling so that the layout
        // has its size.
        float x = borders.getWidth() / 2f, y = borders.getHeight() / 2f;
        Host.touch(borders, MotionEvent.ACTION_DOWN, x, y);
        // The drag starts on the second sticker, which was added last and so is drawn on top.
        // After it moves 60 px right, the tap at the old middle reaches the first sticker.
        Host.touch(borders, MotionEvent.ACTION_MOVE, x + 60, y);
        Host.touch(borders, MotionEvent.ACTION_UP, x + 60, y);
        Host.tap(borders, x, y);
        assertTrue(Host.inEdit(first));
        assertFalse(Host.inEdit(second));
        // A tap 48 px up and left of the middle deletes the first sticker and leaves only the
        // second.
        Host.tap(borders, x - 48, y - 48);
        assertEquals(1, borders.getChildCount());
        assertSame(second, borders.getChildAt(0));
    }

    @Test
    public void takesOnlyTouchesStartingOnTheSticker()
    {
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
        sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        sticker.layout(0, 0, 300, 300);
        // The 100 x 100 image inside the 300 x 300 view covers x = 150 but not x = 50, so only the
        // second down is taken.
        assertFalse(down(sticker, 50, 150));
        assertTrue(down(sticker, 150, 150));
        Host.touch(sticker, MotionEvent.ACTION_MOVE, 250, 150);
        // Dragging from x 150 to x 250 moves the image 100 px right, so afterwards x 150 misses
        // and x 250 hits.
        Host.touch(sticker, MotionEvent.ACTION_UP, 250, 150);
        assertFalse(down(sticker, 150, 150));
        assertTrue(down(sticker, 250, 150));
    }

    private static boolean down(View view, float x, float y)
    {
        // The down time and the event time are the same instant. The result is true only if the
        // view consumed the down.
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
