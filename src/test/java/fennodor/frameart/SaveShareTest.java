/*
 * Covers saving the composed picture and sharing it. The save test points external storage at
 * /sdcard, clicks save twice around a permission grant, and then checks the file under
 * /sdcard/FrameArt and the share intent the editor starts. clean() removes that folder afterwards,
 * and removes /sdcard only when this test created it. The share test writes its own PNG into a
 * JUnit temporary folder and starts ShareActivity with the same path and name extras the editor
 * sends.
 */
package fennodor.frameart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import fennodor.frameart.TextCreation.TextArt;
import fennodor.frameart.view.StickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * These are fixed paths outside the temporary folder, so clean() has to remove whatever the
     * save leaves behind.
     */
    File sdcard = new File("/sdcard"), dir = new File(sdcard, "FrameArt");
    /**
     * True only when mkdir created /sdcard during this run; a folder that already existed is left
     * alone.
     */
    boolean made;

    @After
    public void clean()
    {
        // Files are deleted first because File.delete cannot remove a folder that still has
        // entries.
        for (File file : dir.exists() ? dir.listFiles() : new File[0])
        {
            file.delete();
        }
        dir.delete();
        if (made)
        {
            sdcard.delete();
        }
    }

    @Test
    public void saveAsksForPermissionThenWritesThePngAndOpensShare() throws Exception
    {
        made = sdcard.mkdir();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        CreateActivity editor = Host.editor(Color.RED);
        editor.saveButton.performClick();
        // Without the grant, the first save only requests Host.STORAGE and shows a toast, and no
        // folder is created.
        assertArrayEquals(Host.STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        assertEquals("Click again to go ahead..", ShadowToast.getTextOfLatestToast());
        assertFalse(dir.exists());

        shadowOf(editor.getApplication()).grantPermissions(Host.STORAGE);
        // Adds one sticker and two texts, then empties the second text, so the save below has
        // something to tidy before it draws.
        editor.stickerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.tapRow(editor.stickerList, 0);
        StickerView sticker = CreateActivity.stickerView;
        editor.textButton.performClick();
        TextArt kept = (TextArt)CreateActivity.selectedView;
        editor.textButton.performClick();
        TextArt empty = (TextArt)CreateActivity.selectedView;
        empty.editText.setText("");
        editor.saveButton.performClick();

        // Saving takes the sticker out of edit mode, keeps the text that has words, and drops the
        // empty one from photoBorderLayout.
        assertFalse(Host.inEdit(sticker));
        assertSame(editor.photoBorderLayout, kept.getParent());
        assertNull(empty.getParent());
        assertEquals("photo saved to gallery", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The path extra must point to the name extra inside /sdcard/FrameArt.
        assertEquals(new File(dir, share.getStringExtra("name")), saved);
        // A PNG's first four bytes are 0x89 followed by the letters PNG. ISO-8859-1 maps each byte
        // to one char, so the signature reads as this string.
        assertEquals("\u0089PNG", new String(Files.readAllBytes(saved.toPath()), 0, 4, "ISO-8859-1"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has savedPhotoLayout's size in both directions.
        assertEquals(editor.savedPhotoLayout.getWidth(), picture.getWidth());
        assertEquals(editor.savedPhotoLayout.getHeight(), picture.getHeight());
    }

    @Test
    public void shareShowsThePictureAndSendsItAsPng() throws Exception
    {
        File file = tmp.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // A blank 30 x 20 image, which is enough to check the sizes ShareActivity shows.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent().putExtra("path", file.getPath()).putExtra("name", "picture.png");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();

        Bitmap shown = ((BitmapDrawable)((ImageView)activity.findViewById(R.id.sharedimage)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertEquals("picture.png", ((TextView)activity.findViewById(R.id.sharedname)).getText().toString());
        activity.findViewById(R.id.share).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, so it is unwrapped before
        // its action, type and stream are checked.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
