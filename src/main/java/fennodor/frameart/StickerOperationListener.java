/*
 * Ties one sticker view to the editor so that its delete handle removes that view from the
 * activity's photoBorderLayout.
 */
package fennodor.frameart;

import fennodor.frameart.view.StickerView;

/**
 * Removes the sticker from photoBorders when its delete handle is tapped.
 */
public class StickerOperationListener implements StickerView.OperationListener
{
    private final CreateActivity activity;
    private final StickerView stickerView;

    public StickerOperationListener(CreateActivity activity, StickerView stickerView)
    {
        this.activity = activity;
        this.stickerView = stickerView;
    }

    @Override
    public void onDeleteClick()
    {
        // Only the layout drops the view; nothing else is cleared here.
        activity.photoBorderLayout.removeView(stickerView);
    }
}
