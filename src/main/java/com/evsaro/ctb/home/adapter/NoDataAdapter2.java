/*
 * Shows one placeholder row inflated from item_no_data2, with no data bound into it.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evsaro.ctb.R;

import java.util.List;

public class NoDataAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> bitmaps;
    private  Context mContext;
    private String note1;
    private String note2;

    public NoDataAdapter2(Context mContext, List<String> bitmaps, String note1, String note2) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.bitmaps = bitmaps;
        this.note1 = note1;
        this.note2 = note2;

    }

    @Override
    public int getCount() {
        // Always reports one row, whatever the bitmaps list holds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Given the single row, only position 0 is requested, so bitmaps must be non-empty if this
        // is called.
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // Inflates a new view on each call rather than reusing convertView; the false flag leaves
         // attaching to the parent list.
         convertView = inflater.inflate(R.layout.item_no_data2,parent, false);
        return convertView;
    }
}
