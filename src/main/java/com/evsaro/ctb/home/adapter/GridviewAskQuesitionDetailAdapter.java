/*
 * Adapter that shows each URL in its list as one image cell, loaded with Glide.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;

import java.util.List;

/**
 * The images of an order or an answer, shown from their URLs.
 */
public class GridviewAskQuesitionDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> urls;

    public GridviewAskQuesitionDetailAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The count follows the list as given, so the list passed to the constructor must not be
        // null.
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent so the cell gets its layout params, but not attached
            // (false), because the grid adds the cell itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_detail_image, parent, false);
        }
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        // The image is loaded on every bind, so a recycled cell gets the URL for its new position.
        Glide.with(mContext).load(urls.get(position)).into(iv_image);
        return convertView;
    }
}
