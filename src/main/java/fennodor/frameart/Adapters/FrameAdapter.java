/*
 * Fills a list with one ImageView row per resource id. Rows are created bare, and each bind sets
 * the image for that position, so the row count is the array's length.
 */
package fennodor.frameart.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One image row per resource id. StickerAdapter and TextureAdapter reuse its rows.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    int[] resIds;

    public FrameAdapter(Context context, int[] resIds)
    {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Each row is as tall as the list and as wide as its content, and with adjusted bounds the
        // image's aspect ratio sets that width.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(image)
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((ImageView)holder.itemView).setImageResource(resIds[position]);
    }

    @Override
    public int getItemCount()
    {
        return resIds.length;
    }
}
