package fennodor.frameart;

import android.view.View;

import fennodor.frameart.view.StickerView;

/**
 * A click on a sticker moves edit mode to it, so only one sticker shows its border and handle.
 */
public class StickerClickListener implements View.OnClickListener
{
    private final StickerView stickerView;

    public StickerClickListener(CreateActivity activity, StickerView stickerView)
    {
        this.stickerView = stickerView;
    }

    @Override
    public void onClick(View view)
    {
        CreateActivity.stickerView.setInEdit(false);
        CreateActivity.stickerView = stickerView;
        stickerView.setInEdit(true);
    }
}
