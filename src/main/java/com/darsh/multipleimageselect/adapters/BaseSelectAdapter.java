/*
 * Holds the list, context and a LayoutInflater made once from it, shared by the grid adapters;
 * subclasses supply getView.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base adapter implementation with shared data and methods
 */
public abstract class BaseSelectAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected Context context;
    protected ArrayList<T> items;
    /**
     * Stays 0 until setImageSize is called; subclasses use it as both cell width and height.
     */
    protected int imageSize;

    public BaseSelectAdapter(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Afterward getCount and getItem throw NullPointerException, so the adapter must not be used
     * again.
     */
    public void release() {
        items = null;
        context = null;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
