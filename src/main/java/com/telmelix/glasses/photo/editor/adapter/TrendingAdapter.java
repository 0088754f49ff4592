/*
 * Adapts a list of StickerInfo items to grid cells. onCreateViewHolder inflates the cell layout
 * and keeps its logo and name views in a TrendingHolder. onBindViewHolder fills those views for a
 * position and sets a click listener that starts an ACTION_VIEW intent on the item's url. The list
 * is held by reference, so the item count follows changes to it, but no change notification is
 * sent from here.
 */
package com.telmelix.glasses.photo.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmelix.glasses.photo.editor.R;
import com.telmelix.glasses.photo.editor.e.StickerInfo;

import java.util.List;

/**
 * Grid cells of the trending items: logo and name; a tap opens the item's url.
 */
public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingHolder> {
    private Context context;
    private List<StickerInfo> items;

    public TrendingAdapter(Context context, List<StickerInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TrendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching and laying out the cell to the
        // RecyclerView.
        return new TrendingHolder(LayoutInflater.from(context).inflate(R.layout.glasses_photoe_trending_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendingHolder holder, int position) {
        final StickerInfo item = items.get(position);
        holder.name.setText(item.getName());
        // Glide loads the logo asynchronously and drops any earlier request on that view when a
        // holder is reused.
        Glide.with(context).load(item.getLogo()).into(holder.logo);
        // A new listener on every bind captures this position's item, so a recycled holder opens
        // the url of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse accepts any string; if no activity handles the resulting intent,
                // startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            }
        });
    }

    public class TrendingHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;

        public TrendingHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imgLogo);
            name = itemView.findViewById(R.id.txtName);
        }
    }
}
