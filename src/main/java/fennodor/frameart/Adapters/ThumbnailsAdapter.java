/*
 * Shows one inflated thumbnail_row per item of thumbnailItems, binding the item's bitmap into the
 * thumbnail view and its filter name into the filtername text.
 */
package fennodor.frameart.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

import fennodor.frameart.R;

/**
 * One row per filter thumbnail: the filtered image with the filter's name under it.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    List thumbnailItems;

    public ThumbnailsAdapter(Context context, List thumbnailItems)
    {
        this.context = context;
        this.thumbnailItems = thumbnailItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing parent with false applies the layout root's parameters without attaching the
        // row, which the list does itself.
        View row = LayoutInflater.from(context).inflate(R.layout.thumbnail_row, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass serves as the holder, and the
        // row's child views are looked up again on each bind.
        return new RecyclerView.ViewHolder(row)
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ThumbnailItem item = (ThumbnailItem)thumbnailItems.get(position);
        ((ImageView)holder.itemView.findViewById(R.id.thumbnail)).setImageBitmap(item.image);
        ((TextView)holder.itemView.findViewById(R.id.filtername)).setText(item.filterName);
    }

    @Override
    public int getItemCount()
    {
        return thumbnailItems.size();
    }
}
