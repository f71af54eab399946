/*
 * Fills each album grid cell with the album's name and its cover, reusing recycled cells through a
 * view holder. It uses the inflater, items, context and imageSize inherited from
 * BaseSelectAdapter.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;

/**
 * Adapter to show albums list
 */
public class AlbumSelectAdapter extends BaseSelectAdapter<Album> {


    public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
        super(context, albums);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means nothing can be recycled, so the layout is inflated and its children
        // are looked up once and cached in a holder stored as the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_view_item_album_select, null);

            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image_view_album_image);
            holder.textView = (TextView) view.findViewById(R.id.text_view_album_name);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Reapplied on every call because a recycled cell may hold an older size; the same value
        // for both sides keeps the cover square.
        holder.imageView.getLayoutParams().width = imageSize;
        holder.imageView.getLayoutParams().height = imageSize;

        holder.textView.setText(items.get(i).name);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.image_placeholder);

        // Glide shows the placeholder until the cover loads, and centerCrop fills the square by
        // trimming the edges.
        Glide.with(context)
                .load(items.get(i).cover)
                .apply(options)
                .into(holder.imageView);

        return view;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
