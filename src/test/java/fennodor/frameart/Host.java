package fennodor.frameart;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import fennodor.frameart.sand.Sandbox;
import fennodor.frameart.view.StickerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the picked photo, the editor as MenuScreen opens it, and touches.
 */
public class Host
{
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * MediaStore under Robolectric answers a blank bitmap; this one reads the picked photo.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia
    {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException
        {
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        }
    }

    /** A solid-colour PNG offered by the content resolver under a new Uri. */
    static Uri photo(ContentResolver cr, int width, int height, int color)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos/" + color);
        shadowOf(cr).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The image chooser that the activity opened last, checked to ask for an image. */
    static ShadowActivity.IntentForResult chooser(Activity activity)
    {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return chooser;
    }

    /** The editor as MenuScreen starts it, after the first window focus. */
    static CreateActivity editor(int color)
    {
        MenuScreen.selectedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        MenuScreen.selectedBitmap.eraseColor(color);
        CreateActivity activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        return activity;
    }

    static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view, float x, float y)
    {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap on the middle of a list's row. */
    static void tapRow(RecyclerView list, int position)
    {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.getLayoutManager().findViewByPosition(position);
        tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
    }

    static Object field(Class<?> owner, Object object, String name) throws Exception
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** The photo that the Sandbox in userimage shows. */
    static Bitmap photoShown(CreateActivity activity) throws Exception
    {
        return (Bitmap)field(Sandbox.class, activity.userImageLayout.getChildAt(0), "bitmap");
    }

    static boolean inEdit(View sticker) throws Exception
    {
        return (Boolean)field(StickerView.class, sticker, "inEdit");
    }
}
