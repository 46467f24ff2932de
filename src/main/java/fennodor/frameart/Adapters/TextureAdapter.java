/*
 * Reuses FrameAdapter's image rows but binds each one from an asset file under "textture/" named
 * by textureNames, decoded on every bind, with the count taken from that list.
 */
package fennodor.frameart.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

import fennodor.frameart.DisplayScreen;

/**
 * One image row per texture file of the assets folder "textture/".
 */
public class TextureAdapter extends FrameAdapter
{
    ArrayList textureNames;

    public TextureAdapter(Context context, ArrayList textureNames)
    {
        // No id array is passed because both methods that read it, the bind and the count, are
        // overridden here.
        super(context, null);
        this.textureNames = textureNames;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((ImageView)holder.itemView).setImageBitmap(BitmapFactory.decodeStream(DisplayScreen.getInputStreamFromAsset("textture/" + textureNames.get(position), context.getAssets())));
    }

    @Override
    public int getItemCount()
    {
        return textureNames.size();
    }
}
