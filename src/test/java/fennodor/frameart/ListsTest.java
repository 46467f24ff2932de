/*
 * Drives the editor's frame and filter lists through Host.tapRow and checks what each row leaves
 * on screen. The frame tests read the frame bitmap from upperImageView and the layout params of
 * the views the editor resizes to fit that frame. The filter test compares the shown photo with a
 * filter applied by hand to a copy scaled to the photo layout. CreateActivity.frameResIds is a
 * static array, so the one test that rewrites it restores it in a finally block.
 */
package fennodor.frameart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.photofilters.utils.ThumbnailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest
{
    /** The views start at 1 x 1 so that the frame's own sizing shows. */
    @Test
    public void frameRowPutsItsFrameOverANewSandbox() throws Exception
    {
        CreateActivity editor = Host.editor(Color.BLUE);
        // Kept to prove that picking a frame replaces the first child of userImageLayout instead
        // of reusing it.
        View before = editor.userImageLayout.getChildAt(0);
        View[] sized = {editor.upperImageView, editor.savedPhotoLayout};
        for (View view : sized)
        {
            view.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        }
        Host.tapRow(editor.frameList, 9);
        Bitmap frame = ((BitmapDrawable)editor.upperImageView.getDrawable()).getBitmap();
        // Row 9 must show frameResIds[9] and must differ from R.mipmap.frame45, which StartTest
        // finds on a freshly opened editor.
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), CreateActivity.frameResIds[9])));
        assertFalse(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.mipmap.frame45)));
        for (View view : sized)
        {
            // The multiplication comes before the integer division, so a full height of 500
            // expects a width of 300000 / 900 = 333.
            assertEquals(editor.fullLayoutHeight * 600 / 900, view.getLayoutParams().width);
            assertEquals(editor.fullLayoutHeight, view.getLayoutParams().height);
        }
        assertNotSame(before, editor.userImageLayout.getChildAt(0));
        // The new sandbox still shows the same bitmap object MenuScreen holds as the picked photo.
        assertSame(MenuScreen.selectedBitmap, Host.photoShown(editor));
    }

    /** A landscape frame, first or picked from the list, fills the layout's width. */
    @Test
    public void landscapeFrameFillsTheWidth()
    {
        int[] saved = CreateActivity.frameResIds.clone();
        // Both the opening frame and row 1 become R.drawable.frame, so the width check holds on
        // either path.
        CreateActivity.frameResIds[0] = CreateActivity.frameResIds[1] = R.drawable.frame;
        try
        {
            CreateActivity editor = Host.editor(Color.BLUE);
            Host.tapRow(editor.frameList, 1);
            for (View view : new View[] {editor.userImageLayout, editor.upperImageView, editor.savedPhotoLayout})
            {
                assertEquals(editor.fullLayoutWidth, view.getLayoutParams().width);
                // The height is width * 60 / 120, which is half the width, so a width of 320
                // expects 160.
                assertEquals(editor.fullLayoutWidth * 60 / 120, view.getLayoutParams().height);
            }
        }
        finally
        {
            // Copies the saved ids back in place, because later tests read the same static array.
            System.arraycopy(saved, 0, CreateActivity.frameResIds, 0, saved.length);
        }
    }

    @Test
    public void filterRowShowsTheFilteredPhotoAndRowZeroThePlainOne() throws Exception
    {
        CreateActivity editor = Host.editor(Color.rgb(100, 50, 20));
        editor.filterButton.performClick();
        assertEquals(View.VISIBLE, editor.filterList.getVisibility());
        for (View view : new View[] {editor.frameList, editor.stickerList, editor.fontList, editor.textureList, editor.photoBorderLayout})
        {
            assertEquals(View.GONE, view.getVisibility());
        }
        // Runs posted main-looper work so that userImageLayout has its size before the expected
        // bitmap is scaled to it.
        shadowOf(Looper.getMainLooper()).idle();
        // Scaled without filtering to the layout's size. Row 2 must equal its own filter applied
        // to this bitmap, and row 0 must equal this bitmap as it is.
        Bitmap scaled = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, editor.userImageLayout.getWidth(), editor.userImageLayout.getHeight(), false);
        Host.tapRow(editor.filterList, 2);
        assertTrue(Host.photoShown(editor).sameAs(((ThumbnailItem)editor.filterItems.get(2)).filter.processFilter(scaled)));
        Host.tapRow(editor.filterList, 0);
        assertTrue(Host.photoShown(editor).sameAs(scaled));
    }
}
