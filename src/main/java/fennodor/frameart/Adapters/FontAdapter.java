/*
 * Fills a list with one row per entry of fontNames. onCreateViewHolder builds a bare centred
 * TextView at 24sp, and onBindViewHolder loads that entry's typeface from the assets and writes a
 * fixed sample into the row. The row count is the list's size.
 */
package fennodor.frameart.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per font file, a sample text drawn in that font.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    ArrayList fontNames;
    String folder;

    public FontAdapter(Context context, ArrayList fontNames, String folder)
    {
        this.context = context;
        this.fontNames = fontNames;
        this.folder = folder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TextView sample = new TextView(context);
        sample.setGravity(Gravity.CENTER);
        sample.setTextSize(24);
        // Each row takes the list's full height and only the width its text needs.
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(sample)
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TextView sample = (TextView)holder.itemView;
        // The asset path is folder, a slash and the entry, and the typeface is loaded again on
        // every bind, recycled rows included.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), folder + "/" + fontNames.get(position)));
        sample.setText("  Abc  ");
    }

    @Override
    public int getItemCount()
    {
        return fontNames.size();
    }
}
