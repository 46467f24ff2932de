/*
 * Follows a photo from the menu into the editor. The pick button opens a chooser for a result, the
 * test answers it with a 30 x 20 red photo made by Host.photo, and the menu must then start
 * CreateActivity. The editor is built from that started intent. Its first screen is then checked:
 * a Sandbox holding the photo, the opening frame, and the row count of every list.
 */
package fennodor.frameart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.zomato.photofilters.FilterPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import fennodor.frameart.sand.Sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs Host.ShadowMedia as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowMedia.class)
public class StartTest
{
    @Test
    public void menuOpensTheEditorWithThePickedPhoto() throws Exception
    {
        MenuScreen menu = Robolectric.setupActivity(MenuScreen.class);
        menu.findViewById(R.id.pickphoto).performClick();
        ShadowActivity.IntentForResult chooser = Host.chooser(menu);

        Intent picked = new Intent().setData(Host.photo(menu.getContentResolver(), 30, 20, Color.RED));
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), started.getComponent().getClassName());

        CreateActivity editor = Robolectric.buildActivity(CreateActivity.class, started).setup().get();
        // Focus is delivered by hand before any check on the sandbox in userImageLayout.
        editor.onWindowFocusChanged(true);
        assertTrue(editor.userImageLayout.getChildAt(0) instanceof Sandbox);
        Bitmap photo = Host.photoShown(editor);
        assertEquals(30, photo.getWidth());
        // The point (5, 5) lies inside the 30 x 20 photo, so that pixel must keep the red the
        // photo was made with.
        assertEquals(Color.RED, photo.getPixel(5, 5));
        Bitmap frame = ((BitmapDrawable)editor.upperImageView.getDrawable()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.mipmap.frame45)));
        assertEquals(52, editor.frameList.getAdapter().getItemCount());
        assertEquals(40, editor.stickerList.getAdapter().getItemCount());
        assertEquals(editor.getAssets().list("fontfile").length, editor.fontList.getAdapter().getItemCount());
        // One row more than the filter pack holds; ListsTest shows that row 0 gives the plain
        // photo.
        assertEquals(1 + FilterPack.getFilterPack(editor).size(), editor.filterList.getAdapter().getItemCount());
    }
}
