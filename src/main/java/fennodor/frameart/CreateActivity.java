/*
 * Runs the photo-editing screen: the picture in MenuScreen.selectedBitmap is shown inside a
 * Sandbox view under a frame image, and horizontal lists let the user swap frames, apply filters,
 * and place stickers and TextArt items that take fonts and textures. onCreate binds views, builds
 * the lists and attaches listeners. Frame sizing waits for the first window-focus callback,
 * because view sizes are zero until layout has run; the fullLayoutWidth and fullLayoutHeight
 * recorded there are reused by every later frame change. Toolbar buttons only switch which list or
 * panel is visible, while row clicks do the editing. Saving renders savedPhotoLayout to a PNG on
 * external storage and passes its path to ShareActivity, and leaving takes two back presses within
 * two seconds.
 */
package fennodor.frameart;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import fennodor.frameart.Adapters.FontAdapter;
import fennodor.frameart.Adapters.FrameAdapter;
import fennodor.frameart.Adapters.StickerAdapter;
import fennodor.frameart.Adapters.TextureAdapter;
import fennodor.frameart.Adapters.ThumbnailsAdapter;
import fennodor.frameart.TextCreation.TextArt;
import fennodor.frameart.sand.Sandbox;
import fennodor.frameart.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateActivity extends AppCompatActivity
{
    /**
     * Runs once when the class is first initialized, before any Filter from the photofilters pack
     * is processed; that library does its image work in this native library, and if it cannot be
     * found class initialization fails with UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Returns the names of the entries directly inside the given assets folder, as a raw list of
     * strings. Any exception is only logged, and the empty list created first is returned instead,
     * so callers always get a list and never null.
     */
    private ArrayList listAssetFiles(String folderName)
    {
        ArrayList tFileList = new ArrayList();
        try
        {
            String [] lFileArray = getAssets().list(folderName);
            tFileList = new ArrayList(Arrays.asList(lFileArray));
        }
        catch (Exception  tExp)
        {
            Log.d("Exception Load Asset", tExp.toString());
        }
        return tFileList;
    }

    /**
     * Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to two
     * lists; all five scroll horizontally and are not reversed.
     */
    public LinearLayoutManager frameLayoutManager =  new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    public LinearLayoutManager filterLayoutManager =  new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    public LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    public LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    public LinearLayoutManager textureLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

    /**
     * Kept parallel to demoResIds: frameList shows demoResIds[i] as row i, and a click on row i
     * decodes frameResIds[i], so both arrays must keep the same length and order. Index 0 is the
     * frame loaded when the screen first gets focus.
     */
    public static int[] frameResIds =
            {
                    R.mipmap.frame45, R.mipmap.frame46, R.mipmap.frame47,
                    R.mipmap.frame48, R.mipmap.frame49, R.mipmap.frame50,
                    R.mipmap.frame51, R.mipmap.frame52, R.mipmap.frame1,
                    R.mipmap.frame2, R.mipmap.frame3, R.mipmap.frame4,
                    R.mipmap.frame5, R.mipmap.frame6, R.mipmap.frame7,
                    R.mipmap.frame8, R.mipmap.frame9, R.mipmap.frame10,
                    R.mipmap.frame11, R.mipmap.frame12, R.mipmap.frame13,
                    R.mipmap.frame14, R.mipmap.frame15, R.mipmap.frame16,
                    R.mipmap.frame17, R.mipmap.frame18, R.mipmap.frame19,
                    R.mipmap.frame20, R.mipmap.frame21, R.mipmap.frame22,
                    R.mipmap.frame23, R.mipmap.frame24, R.mipmap.frame25,
                    R.mipmap.frame26, R.mipmap.frame27, R.mipmap.frame28,
                    R.mipmap.frame29, R.mipmap.frame30, R.mipmap.frame31,
                    R.mipmap.frame32, R.mipmap.frame33, R.mipmap.frame34,
                    R.mipmap.frame35, R.mipmap.frame36, R.mipmap.frame37,
                    R.mipmap.frame38, R.mipmap.frame39, R.mipmap.frame40,
                    R.mipmap.frame41, R.mipmap.frame42, R.mipmap.frame43,
                    R.mipmap.frame44
            };

    /**
     * Preview images handed to FrameAdapter; entry i previews the frame at frameResIds[i].
     */
    public static int[] demoResIds =
            {
                    R.mipmap.demo45, R.mipmap.demo46, R.mipmap.demo47,
                    R.mipmap.demo48, R.mipmap.demo49, R.mipmap.demo50,
                    R.mipmap.demo51, R.mipmap.demo52, R.mipmap.demo1,
                    R.mipmap.demo2, R.mipmap.demo3, R.mipmap.demo4,
                    R.mipmap.demo5, R.mipmap.demo6, R.mipmap.demo7,
                    R.mipmap.demo8, R.mipmap.demo9, R.mipmap.demo10,
                    R.mipmap.demo11, R.mipmap.demo12, R.mipmap.demo13,
                    R.mipmap.demo14, R.mipmap.demo15, R.mipmap.demo16,
                    R.mipmap.demo17, R.mipmap.demo18, R.mipmap.demo19,
                    R.mipmap.demo20, R.mipmap.demo21, R.mipmap.demo22,
                    R.mipmap.demo23, R.mipmap.demo24, R.mipmap.demo25,
                    R.mipmap.demo26, R.mipmap.demo27, R.mipmap.demo28,
                    R.mipmap.demo29, R.mipmap.demo30, R.mipmap.demo31,
                    R.mipmap.demo32, R.mipmap.demo33, R.mipmap.demo34,
                    R.mipmap.demo35, R.mipmap.demo36, R.mipmap.demo37,
                    R.mipmap.demo38, R.mipmap.demo39, R.mipmap.demo40,
                    R.mipmap.demo41, R.mipmap.demo42, R.mipmap.demo43,
                    R.mipmap.demo44
            };

    /**
     * The sticker row at position p adds the bitmap decoded from stickerResIds[p], and the same
     * array feeds StickerAdapter, so rows and stickers stay aligned.
     */
    public static int[] stickerResIds =
            {
                    R.mipmap.st1, R.mipmap.st2, R.mipmap.st3,
                    R.mipmap.st4, R.mipmap.st5, R.mipmap.st6,
                    R.mipmap.st7, R.mipmap.st8, R.mipmap.st9,
                    R.mipmap.st10, R.mipmap.st11, R.mipmap.st12,
                    R.mipmap.st13, R.mipmap.st14, R.mipmap.st15,
                    R.mipmap.st16, R.mipmap.st17, R.mipmap.st18,
                    R.mipmap.st19, R.mipmap.st20, R.mipmap.st21,
                    R.mipmap.st22, R.mipmap.st23, R.mipmap.st24,
                    R.mipmap.st25, R.mipmap.st26, R.mipmap.st27,
                    R.mipmap.st28, R.mipmap.st29, R.mipmap.st30,
                    R.mipmap.st31, R.mipmap.st32, R.mipmap.st33,
                    R.mipmap.st34, R.mipmap.st35, R.mipmap.st36,
                    R.mipmap.st37, R.mipmap.st38, R.mipmap.st39,
                    R.mipmap.st40
            };

    /**
     * Asset file names, in the order listAssetFiles returned them; row i of the font or texture
     * list maps to element i, joined with its folder prefix on click.
     */
    ArrayList fontNames, textureNames;

    /**
     * Counts TextArt items created by addTextArt, including ones later removed by
     * removeEmptyTextViews; being static, it is shared across instances of this activity.
     */
    public static int textArtCount;
    /**
     * Frame overlay; its size is recomputed from the chosen frame's aspect ratio at first focus
     * and on every frame click.
     */
    public static ImageView upperImageView;
    RecyclerView stickerList;
    RecyclerView fontList;
    RecyclerView textureList;
    /**
     * userBitmap is what the Sandbox shows after the optional halving; frameBitmap is the decoded
     * current frame; thumbnailBitmap is the 100x100 preview shared by every filter thumbnail.
     */
    Bitmap userBitmap, frameBitmap, thumbnailBitmap;
    Bitmap sourceBitmap;
    ImageView galleryButton, frameButton, filterButton, stickerButton, textButton, saveButton, fontButton,
            colorButton, textureButton;

    /**
     * userImageLayout holds only the current Sandbox, photoBorderLayout holds stickers and TextArt
     * items, and savedPhotoLayout is the view whose drawing cache becomes the saved file.
     */
    RelativeLayout userImageLayout, photoBorderLayout, textOptionsLayout;
    RelativeLayout savedPhotoLayout;
    RelativeLayout rootLayout;
    RelativeLayout fullLayout;
    RelativeLayout.LayoutParams fullLayoutParams, upperLayoutParams, photoLayoutParams;
    RecyclerView frameList;
    RecyclerView filterList;
    List filterItems;

    /**
     * Selects the placeholder set by addTextArt: 0 gives plain text, 1 and 2 set a bundled asset
     * font with their own placeholder, and any other value sets neither font nor text. As an int
     * field it starts at 0.
     */
    int textArtStyle;
    int fullLayoutWidth, fullLayoutHeight;

    /**
     * The sticker currently in edit mode; null until the first sticker is added, after which it
     * always points to the newest one.
     */
    public static StickerView stickerView=null;

    /**
     * Incremented by each addSticker call; saveImage reads a value above 0 as proof that
     * stickerView has been set.
     */
    public static int stickerCount = 0;
    /**
     * The item that font and texture rows act on; a touch on the root layout restores its scale to
     * 1 and clears it.
     */
    public static View selectedView = null;
    View currentStickerView;
    /**
     * 0 until onWindowFocusChanged has sized the layouts once, then 1, so later focus changes such
     * as closing a dialog do not rebuild the Sandbox and undo a filter.
     */
    int layoutInitialized = 0;

    /**
     * Wraps the bitmap in a StickerView that fills photoBorderLayout, hooks its click and
     * operation listeners, and adds it on top of earlier children, then hands edit mode from the
     * previous sticker to the new one.
     */
    private void addSticker(Bitmap bitmap)
    {
        StickerView newStickerView = new StickerView(this);
        currentStickerView = newStickerView;
        newStickerView.setBitmap(bitmap);
        stickerCount++;
        newStickerView.setOnClickListener(new StickerClickListener(this, newStickerView));
        newStickerView.setOperationListener(new StickerOperationListener(this, newStickerView));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        photoBorderLayout.addView(newStickerView, params);

        // only the newest sticker stays in edit mode
        if (stickerView != null)
        {
            stickerView.setInEdit(false);
        }
        stickerView = newStickerView;
        currentStickerView = stickerView;
        newStickerView.setInEdit(true);
    }

    /**
     * Creates a TextArt, makes it the selected item and adds it to photoBorderLayout.
     * removeEmptyTextViews runs before addView on purpose: it removes every TextArt whose text is
     * empty, and the new item has no text yet, so calling it after the add would delete the item
     * just created.
     */
    private void addTextArt()
    {
        textArtCount++;
        TextArt textArt = new TextArt(this);
        selectedView = textArt;
        removeEmptyTextViews();
        photoBorderLayout.addView(textArt);

        // The placeholder text and font depend on textArtStyle; the two asset fonts are loaded
        // from the fontfile folder, the same folder the font list reads.
        if (textArtStyle == 0)
        {
            textArt.setText("Double tap to edit");
        }
        else if (textArtStyle == 1)
        {
            textArt.setFont(Typeface.createFromAsset(getApplicationContext().getAssets(), "fontfile/KAP011.TTF"));
            textArt.setText("SFG}0M");
        }
        else if (textArtStyle == 2)
        {
            textArt.setFont(Typeface.createFromAsset(getApplicationContext().getAssets(), "fontfile/KAR002.TTF"));
            textArt.setText("dkuth");
        }

        textArt.setOnClickListener(new TextArtFocusListener(this, textArt));
        textArt.setOnClickListener(new TextArtClickListener(this, textArt));
    }

    /**
     * Does the one-time layout sizing, since getWidth and getHeight of fulllayout are only valid
     * after the first layout pass; layoutInitialized keeps later focus changes from repeating it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(layoutInitialized == 0)
        {
            fullLayout = findViewById(R.id.fulllayout);

            fullLayoutWidth = fullLayout.getWidth();
            fullLayoutHeight = fullLayout.getHeight();

            frameBitmap = BitmapFactory.decodeResource(getResources(), frameResIds[0]);
            int frameheight = frameBitmap.getHeight();
            int framewidth = frameBitmap.getWidth();

            // The frame's aspect ratio picks the fitted box. Portrait frame 600x900 in a 1080x1500
            // layout: tempwidth = 1500*600/900 = 1000, so 1000x1500. Multiplying before dividing
            // keeps precision in integer math.
            if (framewidth < frameheight) {
                int tempwidth = fullLayoutHeight * framewidth / frameheight;

                upperImageView.setImageBitmap(frameBitmap);
                fullLayoutParams = new RelativeLayout.LayoutParams(tempwidth, fullLayoutHeight);
                upperLayoutParams = new RelativeLayout.LayoutParams(tempwidth, fullLayoutHeight);
                photoLayoutParams = new RelativeLayout.LayoutParams(tempwidth, fullLayoutHeight);
            } else if (framewidth == frameheight) {

                upperImageView.setImageBitmap(frameBitmap);

                fullLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, fullLayoutWidth);
                upperLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, fullLayoutWidth);
                photoLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, fullLayoutWidth);
            } else {
                int tempheight = fullLayoutWidth * frameheight / framewidth;

                upperImageView.setImageBitmap(frameBitmap);
                fullLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, tempheight);
                upperLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, tempheight);
                photoLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, tempheight);
            }

            // All three boxes share one size and are centred, so the frame overlay, the photo area
            // and the area later saved line up exactly.
            fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            upperLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            upperImageView.setLayoutParams(upperLayoutParams);
            userImageLayout.setLayoutParams(fullLayoutParams);
            savedPhotoLayout.setLayoutParams(photoLayoutParams);

            // very large images are halved before use
            if(MenuScreen.selectedBitmap.getWidth() > 3000 || MenuScreen.selectedBitmap.getHeight() > 3000)
            {
                // Each side is halved once: 4000x3000 becomes 2000x1500, while 6400x4800 becomes
                // 3200x2400. Passing false as the filter flag scales without bilinear smoothing.
                userBitmap = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, MenuScreen.selectedBitmap.getWidth()/2, MenuScreen.selectedBitmap.getHeight()/2, false);
            }
            else
            {
                userBitmap = MenuScreen.selectedBitmap;
            }

            // removeAllViews first, so userImageLayout only ever holds the newest Sandbox.
            final Sandbox sandbox = new Sandbox(this, userBitmap);
            userImageLayout.removeAllViews();
            userImageLayout.addView(sandbox);

            layoutInitialized = 1;
        }
    }

    /**
     * Passed to startActivityForResult when the picker opens, so onActivityResult can recognise
     * the picker's reply.
     */
    int galleryRequestCode = 0;

    /**
     * Handles the picker reply. With RESULT_OK and data, the chosen image replaces
     * MenuScreen.selectedBitmap, which is shared with other screens, and the Sandbox and filter
     * thumbnails are rebuilt from it. RESULT_CANCELED only shows a toast, and other result codes
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == galleryRequestCode)
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    try
                    {
                        // If getBitmap throws IOException, only the stack trace is printed and
                        // selectedBitmap keeps its earlier image, which the steps below then
                        // reuse.
                        MenuScreen.selectedBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }

                    if(MenuScreen.selectedBitmap.getWidth() > 3000 || MenuScreen.selectedBitmap.getHeight() > 3000)
                    {
                        userBitmap = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, MenuScreen.selectedBitmap.getWidth()/2, MenuScreen.selectedBitmap.getHeight()/2, false);
                    }
                    else
                    {
                        userBitmap = MenuScreen.selectedBitmap;
                    }

                    final Sandbox sandbox = new Sandbox(this, userBitmap);
                    userImageLayout.removeAllViews();
                    userImageLayout.addView(sandbox);

                    // Thumbnails are rebuilt because the old ones were made from the previous
                    // image; item 0 must stay the unfiltered entry, as the filter click handler
                    // treats position 0 as no filter.
                    filterItems = new ArrayList<>();
                    thumbnailBitmap = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, 100, 100, false);
                    // ThumbnailsManager keeps its pending thumbnails statically, so clearing it
                    // first stops items from the earlier build from piling up ahead of the new
                    // ones.
                    ThumbnailsManager.clearThumbs();

                    filterItems.clear();
                    ThumbnailItem aNormalFilter = new ThumbnailItem();
                    aNormalFilter.image = thumbnailBitmap;
                    aNormalFilter.filterName = getString(R.string.filter_normal);

                    ThumbnailsManager.addThumb(aNormalFilter);

                    List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                    for (Filter filter : filters)
                    {
                        ThumbnailItem aFilterItem = new ThumbnailItem();
                        aFilterItem.image = thumbnailBitmap;
                        aFilterItem.filter = filter;
                        aFilterItem.filterName = filter.getName();

                        ThumbnailsManager.addThumb(aFilterItem);
                    }

                    // processThumbs returns the items in the order they were added, each thumbnail
                    // run through its filter, so list position p matches filterItems.get(p).
                    filterItems.addAll(ThumbnailsManager.processThumbs(getApplicationContext()));

                    ThumbnailsAdapter filterAdapter = new ThumbnailsAdapter(getApplicationContext(), filterItems);
                    filterList.setAdapter(filterAdapter);

                    // After a new image loads the screen falls back to the frame list;
                    // photoBorderLayout visibility is left as it was.
                    filterList.setVisibility(View.GONE);
                    frameList.setVisibility(View.VISIBLE);
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes editing on each TextArt child of photoBorderLayout, removes those left with empty
     * text, and hides the soft keyboard. The loop bound is re-read every pass because removal
     * shortens the child list.
     */
    final void removeEmptyTextViews()
    {
        TextArt textArtView;
        for(int i = 0; i < photoBorderLayout.getChildCount(); i++)
        {
            if (photoBorderLayout.getChildAt(i) instanceof TextArt)
            {
                textArtView = (TextArt)photoBorderLayout.getChildAt(i);
                textArtView.finishEditing();

                if(textArtView.editText.getText().toString().isEmpty())
                {
                    photoBorderLayout.removeView(textArtView);
                    // Removing a child shifts later ones down: with children [A, B empty, C],
                    // removing B at i = 1 moves C to index 1, and i-- makes the next pass check
                    // index 1 again instead of skipping C.
                    i--;
                }

                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textArtView.getWindowToken(), 0);
            }
        }
    }

    /**
     * On Android M and later with storage permission missing, this only requests it and asks the
     * user to tap again; nothing is saved on that tap. Otherwise it writes savedPhotoLayout as a
     * PNG under the app-named folder and opens ShareActivity on it.
     */
    public final void saveImage()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!DisplayScreen.hasPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, DisplayScreen.permissionRequestCode);
                Toast.makeText(this, "Click again to go ahead..", Toast.LENGTH_SHORT).show();
            }

            else{
                // Empty text items are dropped and the current sticker leaves edit mode before the
                // capture, so neither ends up in the saved picture.
                removeEmptyTextViews();

                if(stickerCount>0){
                    stickerView.setInEdit(false);
                }

                // The drawing cache is the rendered bitmap of savedPhotoLayout; it has to be
                // compressed before the finally block disables the cache, which discards it.
                savedPhotoLayout.setDrawingCacheEnabled(true);
                Bitmap finalImage = savedPhotoLayout.getDrawingCache();

                // the date format may contain '/', which is not allowed in a file name
                String timestamp = DateFormat.getDateTimeInstance().format(new Date()).replace('/', '-');
                File mydir = new File(Environment.getExternalStorageDirectory(), getApplicationContext().getResources().getString(R.string.app_name));
                // mkdirs creates the app folder and any missing parents; its result is not
                // checked, and a failure shows up as the write throwing into the catch below.
                if (!mydir.exists())
                {
                    mydir.mkdirs();
                }

                File path = new File("/sdcard/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + timestamp + ".png");

                try
                {
                    // If a file with the same timestamp name already exists, createNewFile is
                    // skipped and the stream below overwrites it.
                    if (!path.exists())
                    {
                        path.createNewFile();
                    }

                    FileOutputStream out = new FileOutputStream(path);
                    try
                    {
                        // PNG is lossless, so the quality argument of 10 does not reduce the
                        // output.
                        finalImage.compress(Bitmap.CompressFormat.PNG, 10, out);
                    }
                    finally
                    {
                        // Closing in finally releases the file even when compress throws; that
                        // exception then reaches the outer catch and the not-saved toast.
                        out.close();
                    }

                    savedPhotoLayout.invalidate();

                    Toast.makeText(this, "photo saved to gallery", Toast.LENGTH_SHORT).show();
                    // ShareActivity gets the full file path under "path" and the bare file name
                    // under "name".
                    Intent myintent = new Intent(this, ShareActivity.class);
                    myintent.putExtra("path", "/sdcard/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + timestamp + ".png");
                    myintent.putExtra("name", timestamp + ".png");
                    startActivity(myintent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, "photo not saved", Toast.LENGTH_SHORT).show();
                }
                finally
                {
                    savedPhotoLayout.setDrawingCacheEnabled(false);
                }
            }
        }
        else
        {
            // Below Android M storage permission is granted at install time, so this branch runs
            // the same save steps without a runtime check.
            removeEmptyTextViews();

            if(stickerCount>0){
                stickerView.setInEdit(false);
            }

            savedPhotoLayout.setDrawingCacheEnabled(true);
            Bitmap finalImage = savedPhotoLayout.getDrawingCache();

            // the date format may contain '/', which is not allowed in a file name
            String timestamp = DateFormat.getDateTimeInstance().format(new Date()).replace('/', '-');
            File mydir = new File(Environment.getExternalStorageDirectory(), getApplicationContext().getResources().getString(R.string.app_name));
            if (!mydir.exists())
            {
                mydir.mkdirs();
            }

            File path = new File("/sdcard/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + timestamp + ".png");

            try
            {
                if (!path.exists())
                {
                    path.createNewFile();
                }

                FileOutputStream out = new FileOutputStream(path);
                try
                {
                    finalImage.compress(Bitmap.CompressFormat.PNG, 10, out);
                }
                finally
                {
                    out.close();
                }

                savedPhotoLayout.invalidate();

                Toast.makeText(this, "photo saved to gallery", Toast.LENGTH_SHORT).show();
                Intent myintent = new Intent(this, ShareActivity.class);
                myintent.putExtra("path", "/sdcard/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + timestamp + ".png");
                myintent.putExtra("name", timestamp + ".png");
                startActivity(myintent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(this, "photo not saved", Toast.LENGTH_SHORT).show();
            }
            finally
            {
                savedPhotoLayout.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * Set by the first back press and cleared by the second press or by the two-second reset,
     * whichever comes first.
     */
    boolean backPressedOnce = false;
    /**
     * Loaded in onCreate so it has time to arrive; onBackPressed shows it only if it has finished
     * loading.
     */
    InterstitialAd interstitialAd;

    /**
     * setContentView must run before the findViewById calls, and MenuScreen.selectedBitmap must
     * already hold an image on entry because the filter thumbnail is scaled from it straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createactivity);

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.hide();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        userImageLayout = findViewById(R.id.userimage);
        savedPhotoLayout = findViewById(R.id.savedphotoview);
        photoBorderLayout = findViewById(R.id.photoBorders);
        textOptionsLayout = findViewById(R.id.allabout_text);
        rootLayout = findViewById(R.id.createactivity);

        frameList = findViewById(R.id.framelist);
        filterList = findViewById(R.id.filterlist);
        stickerList = findViewById(R.id.stickerlist);
        fontList = findViewById(R.id.fontline);
        textureList = findViewById(R.id.texturline);

        upperImageView = findViewById(R.id.uperimage);

        galleryButton = findViewById(R.id.gallery);
        frameButton = findViewById(R.id.frame);
        filterButton = findViewById(R.id.filter);
        stickerButton = findViewById(R.id.sticker);
        textButton = findViewById(R.id.text);
        saveButton = findViewById(R.id.save);
        fontButton = findViewById(R.id.font);
        colorButton = findViewById(R.id.color);
        textureButton = findViewById(R.id.texture);

        // filter previews: the unfiltered thumbnail first, then one per filter of the pack
        filterItems = new ArrayList<>();
        // Every preview uses this single 100x100 scale of the image regardless of its aspect
        // ratio.
        thumbnailBitmap = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, 100, 100, false);
        ThumbnailsManager.clearThumbs();

        filterItems.clear();
        ThumbnailItem aNormalFilter = new ThumbnailItem();
        aNormalFilter.image = thumbnailBitmap;
        aNormalFilter.filterName = getString(R.string.filter_normal);

        ThumbnailsManager.addThumb(aNormalFilter);

        List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

        for (Filter filter : filters) {
            ThumbnailItem aFilterItem = new ThumbnailItem();
            aFilterItem.image = thumbnailBitmap;
            aFilterItem.filter = filter;
            aFilterItem.filterName = filter.getName();

            ThumbnailsManager.addThumb(aFilterItem);
        }

        filterItems.addAll(ThumbnailsManager.processThumbs(getApplicationContext()));

        // Only frameList starts visible; the filter, sticker, font and texture lists and the text
        // options panel start hidden.
        filterList.setLayoutManager(filterLayoutManager);
        ThumbnailsAdapter filterAdapter = new ThumbnailsAdapter(getApplicationContext(), filterItems);
        filterList.setAdapter(filterAdapter);
        filterList.setVisibility(View.GONE);

        frameList.setLayoutManager(frameLayoutManager);
        // The adapter shows demo previews, while the frame click handler decodes frameResIds at
        // the same index.
        FrameAdapter frameAdapter = new FrameAdapter(getApplicationContext(), demoResIds);
        frameList.setAdapter(frameAdapter);

        stickerList.setVisibility(View.GONE);
        stickerList.setLayoutManager(stickerLayoutManager);
        StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
        stickerList.setAdapter(stickerAdapter);

        fontList.setLayoutManager(fontLayoutManager);
        // The folder name passed to FontAdapter matches the "fontfile/" prefix the font click
        // handler uses to load the Typeface.
        fontNames = listAssetFiles("fontfile");
        FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), fontNames, "fontfile");
        fontList.setAdapter(fontAdapter);
        fontList.setVisibility(View.GONE);

        textureList.setLayoutManager(textureLayoutManager);
        // Texture names come from the asset folder named textture, the same prefix the texture
        // click handler opens.
        textureNames = listAssetFiles("textture");
        TextureAdapter textureAdapter = new TextureAdapter(getApplicationContext(), textureNames);
        textureList.setAdapter(textureAdapter);
        textureList.setVisibility(View.GONE);
        textOptionsLayout.setVisibility(View.GONE);

        // A touch that reaches the root layout deselects the current item, resetting its scale to
        // 1, and hides the text options. Returning true consumes the event, so this listener also
        // gets the rest of that gesture.
        rootLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if(selectedView!=null){
                    selectedView.setScaleX(1);
                    selectedView.setScaleY(1);
                    selectedView = null;
                }
                textOptionsLayout.setVisibility(View.GONE);

                return true;
            }
        });

        // Each toolbar button shows one panel and hides the rest; filterButton is the only one
        // that also hides photoBorderLayout, so stickers and text vanish from view while filters
        // are listed.
        frameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                photoBorderLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                textOptionsLayout.setVisibility(View.GONE);
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameList.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                photoBorderLayout.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                textOptionsLayout.setVisibility(View.GONE);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                photoBorderLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                textOptionsLayout.setVisibility(View.GONE);
            }
        });

        // Besides showing the text options panel, each press adds a fresh TextArt through
        // addTextArt.
        textButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                photoBorderLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                textOptionsLayout.setVisibility(View.VISIBLE);
                addTextArt();
            }
        });

        fontButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                photoBorderLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.VISIBLE);
                textureList.setVisibility(View.GONE);
                textOptionsLayout.setVisibility(View.GONE);
            }
        });

        textureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                photoBorderLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                textureList.setVisibility(View.VISIBLE);
                textOptionsLayout.setVisibility(View.GONE);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // Shows the replacement warning dialog and, in the same click, starts the picker without
        // waiting for the dialog. On Android M and later without storage permission only the
        // request is made, and the picker opens on a later tap once permission is held.
        galleryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(CreateActivity.this);

                dialog.setContentView(R.layout.myalertdialog);

                dialog.setTitle("Warning");

                TextView text = dialog.findViewById(R.id.alerttext);
                text.setText("Image loaded from gallery will replace the image loaded from earlier menu");
                text.setTextColor(Color.WHITE);
                text.setTypeface(null, Typeface.NORMAL);

                Button okButton = dialog.findViewById(R.id.okbutton);

                // if button is clicked, close the custom dialog
                okButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (!DisplayScreen.hasPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        ActivityCompat.requestPermissions(CreateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, DisplayScreen.permissionRequestCode);
                    }
                    else
                    {
                        Intent openGalleryIntent = new Intent();
                        openGalleryIntent.setType("image/*");
                        openGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(openGalleryIntent, "Select Picture"), galleryRequestCode);
                    }
                }
                else
                {
                    Intent openGalleryIntent = new Intent();
                    openGalleryIntent.setType("image/*");
                    openGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(openGalleryIntent, "Select Picture"), galleryRequestCode);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveImage();
            }
        });

        // Row i decodes frameResIds[i] and refits the overlay and saved area with the same aspect
        // rules as onWindowFocusChanged, using the sizes recorded there, which stay 0 until that
        // callback has run. userImageLayout keeps its first size. The Sandbox is rebuilt from
        // MenuScreen.selectedBitmap, so any filter applied earlier is dropped.
        frameList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), frameList, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int i)
            {
                frameBitmap = BitmapFactory.decodeResource(getResources(), frameResIds[i]);

                int frameheight = frameBitmap.getHeight();
                int framewidth = frameBitmap.getWidth();

                if (framewidth < frameheight) {
                    int tempwidth = fullLayoutHeight * framewidth / frameheight;

                    upperImageView.setImageBitmap(frameBitmap);

                    upperLayoutParams = new RelativeLayout.LayoutParams(tempwidth, fullLayoutHeight);
                    photoLayoutParams = new RelativeLayout.LayoutParams(tempwidth, fullLayoutHeight);
                } else if (framewidth == frameheight) {

                    upperImageView.setImageBitmap(frameBitmap);

                    upperLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, fullLayoutWidth);
                    photoLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, fullLayoutWidth);
                } else {
                    int tempheight = fullLayoutWidth * frameheight / framewidth;

                    upperImageView.setImageBitmap(frameBitmap);

                    upperLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, tempheight);
                    photoLayoutParams = new RelativeLayout.LayoutParams(fullLayoutWidth, tempheight);
                }

                upperLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                upperImageView.setLayoutParams(upperLayoutParams);

                savedPhotoLayout.setLayoutParams(photoLayoutParams);

                upperImageView.invalidate();
                savedPhotoLayout.invalidate();

                if(MenuScreen.selectedBitmap.getWidth() > 3000 || MenuScreen.selectedBitmap.getHeight() > 3000)
                {
                    userBitmap = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, MenuScreen.selectedBitmap.getWidth()/2, MenuScreen.selectedBitmap.getHeight()/2, false);
                }
                else
                {
                    userBitmap = MenuScreen.selectedBitmap;
                }

                final Sandbox sandbox = new Sandbox(getApplicationContext(), userBitmap);
                userImageLayout.removeAllViews();
                userImageLayout.addView(sandbox);

            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // Scales MenuScreen.selectedBitmap to the current size of userImageLayout, for example
        // 1000x1500, applies the chosen filter and shows the result in a new Sandbox. Each click
        // starts again from the unfiltered image, so filters never stack.
        filterList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), filterList, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                Bitmap filterBitmap = Bitmap.createScaledBitmap(MenuScreen.selectedBitmap, userImageLayout.getWidth(), userImageLayout.getHeight(), false);

                // position 0 is the unfiltered image
                if(position != 0)
                {
                    // Relies on the list rows and filterItems sharing one order, which holds
                    // because the adapter was built from this same list.
                    Filter filter = ((ThumbnailItem) filterItems.get(position)).filter;
                    filterBitmap = filter.processFilter(filterBitmap);
                }

                final Sandbox sandbox = new Sandbox(getApplicationContext(), filterBitmap);
                userImageLayout.removeAllViews();
                userImageLayout.addView(sandbox);


                upperImageView.invalidate();
                savedPhotoLayout.invalidate();
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // Each tap decodes the sticker resource again and adds a new sticker, so tapping one row
        // twice gives two independent stickers.
        stickerList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), stickerList, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                addSticker(BitmapFactory.decodeResource(getResources(), stickerResIds[position]));
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // Applies the font from fontfile/<name> to the selected item only when it is a TextArt;
        // with nothing selected, or another kind of view selected, the tap does nothing.
        fontList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), fontList, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int i)
            {
                if(selectedView instanceof TextArt)
                {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fontfile/" + fontNames.get(i));
                    ((TextArt) selectedView).setFont(typeface);
                }
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // Decodes the texture from the textture asset folder and applies it to the selected item;
        // the stream is closed right after decoding, and a failure to close is only logged.
        textureList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), textureList, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int i)
            {
                if(selectedView!=null)
                {
                    InputStream textureStream = DisplayScreen.getInputStreamFromAsset("textture/" + textureNames.get(i), getAssets());
                    Bitmap textureBitmap = BitmapFactory.decodeStream(textureStream);
                    try
                    {
                        textureStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    ((TextArt) selectedView).setTexture(textureBitmap);
                }
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));
    }

    /**
     * Leaving takes two presses within two seconds. The first press sets backPressedOnce and posts
     * a reset; a second press before the reset returns to MenuScreen, after the interstitial ad is
     * closed when one is loaded, or straight away otherwise. finish removes this screen from the
     * back stack.
     */
    @Override
    public void onBackPressed()
    {
        if(backPressedOnce)
        {
            // cleared so that the delayed reset does nothing after leaving
            backPressedOnce = false;
            if(interstitialAd.isLoaded())
            {
                interstitialAd.show();
                // Navigation for the ad case happens only in onAdClosed, so MenuScreen opens once
                // the user dismisses the ad.
                interstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        Intent myintent = new Intent(CreateActivity.this, MenuScreen.class);
                        startActivity(myintent);
                        finish();
                    }
                });
            }
            else
            {
                Intent myintent = new Intent(CreateActivity.this, MenuScreen.class);
                startActivity(myintent);
                finish();
            }
        }
        else
        {
            backPressedOnce = true;
            Toast.makeText(this, "Press back button again to go back...", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there 2000 ms later; if
            // the flag is still set, the screen switches back to the frame list with a hint
            // instead of leaving.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(backPressedOnce)
                    {
                        backPressedOnce = false;
                        Toast.makeText(CreateActivity.this, "Choose a frame to restart...", Toast.LENGTH_SHORT).show();
                        frameList.setVisibility(View.VISIBLE);
                        filterList.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

}
