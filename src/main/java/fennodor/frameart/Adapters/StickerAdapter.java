package fennodor.frameart.Adapters;

import android.content.Context;

/**
 * The sticker list shows its ids the way the frame list does.
 */
public class StickerAdapter extends FrameAdapter
{
    public StickerAdapter(Context context, int[] stickerResIds)
    {
        super(context, stickerResIds);
    }
}
