/*
 * Draws each image of an album as a square grid cell and marks selected images with a
 * half-transparent overlay and a done icon set as the cell's foreground. Cells are recycled
 * through a view holder kept in the view tag, so size and selection state are reapplied on every
 * call.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * Adapter to show images of an album
 */
public class ImageSelectAdapter extends BaseSelectAdapter<Image> {

    public ImageSelectAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.grid_view_item_image_select, null);

            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            holder.alphaView = view.findViewById(R.id.view_alpha);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.imageView.getLayoutParams().width = imageSize;
        holder.imageView.getLayoutParams().height = imageSize;

        // The overlay gets the image's size so the tint covers it exactly.
        holder.alphaView.getLayoutParams().width = imageSize;
        holder.alphaView.getLayoutParams().height = imageSize;

        // The cast assumes the inflated root is a FrameLayout; both branches set alpha and
        // foreground, so a recycled cell never keeps an earlier item's checkmark.
        if (items.get(i).selected) {
            holder.alphaView.setAlpha(0.5f);
            ((FrameLayout) view).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            holder.alphaView.setAlpha(0);
            ((FrameLayout) view).setForeground(null);
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_placeholder);

        // Unlike the album grid there is no centerCrop; the placeholder shows until the image at
        // path loads.
        Glide.with(context)
                .load(items.get(i).path)
                .apply(options)
                .into(holder.imageView);

        return view;
    }

    private static class ViewHolder {
        public View alphaView;
        public ImageView imageView;
    }
}
