/*
 * Robolectric tests of the editor's gallery button and back key, driving CreateActivity through
 * Host. The first test checks the warning dialog, the permission request, a cancelled pick, and a
 * successful pick that swaps the photo and rebuilds the filter thumbnails. The second checks that
 * one back press with filters shown returns to the frame list after a delay, while two presses
 * leave for the menu.
 */
package fennodor.frameart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zomato.photofilters.utils.ThumbnailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowMedia.class)
public class GalleryBackTest
{
    @Test
    public void galleryWarnsAsksForPermissionAndReplacesThePhoto() throws Exception
    {
        CreateActivity editor = Host.editor(Color.RED);
        Bitmap first = Host.photoShown(editor);
        editor.galleryButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Image loaded from gallery will replace the image loaded from earlier menu", ((TextView)dialog.findViewById(R.id.alerttext)).getText().toString());
        dialog.findViewById(R.id.okbutton).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(Host.STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        // Without the storage grant, confirming the dialog starts only the permission request, and
        // no chooser follows it.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        shadowOf(editor.getApplication()).grantPermissions(Host.STORAGE);
        editor.galleryButton.performClick();
        ShadowActivity.IntentForResult chooser = Host.chooser(editor);
        assertEquals(editor.galleryRequestCode, chooser.requestCode);
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        // A cancelled pick leaves the very same bitmap instance in the Sandbox.
        assertSame(first, Host.photoShown(editor));

        RecyclerView.Adapter adapter = editor.filterList.getAdapter();
        // Filters are opened first so the test can see a successful pick put the frame list back
        // and hide the filter list.
        editor.filterButton.performClick();
        editor.galleryButton.performClick();
        chooser = Host.chooser(editor);
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Host.photo(editor.getContentResolver(), 30, 20, Color.BLUE)));
        Bitmap photo = Host.photoShown(editor);
        assertSame(MenuScreen.selectedBitmap, photo);
        assertEquals(Color.BLUE, photo.getPixel(5, 5));
        // The filter adapter is replaced, and its first thumbnail is made from the new 30 by 20
        // blue photo.
        assertNotSame(adapter, editor.filterList.getAdapter());
        assertEquals(Color.BLUE, ((ThumbnailItem)editor.filterItems.get(0)).image.getPixel(5, 5));
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
        assertEquals(View.GONE, editor.filterList.getVisibility());
    }

    @Test
    public void oneBackPressRestoresTheFrameListTwoLeave()
    {
        CreateActivity editor = Host.editor(Color.RED);
        editor.filterButton.performClick();
        editor.onBackPressed();
        assertEquals("Press back button again to go back...", ShadowToast.getTextOfLatestToast());
        // Idling the main looper for 2000 ms runs the delayed step that restores the frame list
        // and shows the second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("Choose a frame to restart...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
        assertEquals(View.GONE, editor.filterList.getVisibility());

        editor.filterButton.performClick();
        editor.onBackPressed();
        editor.onBackPressed();
        assertEquals(MenuScreen.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // After leaving, the delay passes without the second toast, and the frame list stays
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("Press back button again to go back...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.frameList.getVisibility());
    }
}
