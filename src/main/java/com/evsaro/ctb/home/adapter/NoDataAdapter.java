/*
 * Shows a single placeholder row built from item_no_data, with two optional texts that override
 * the layout's own.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;

import java.util.List;

public class NoDataAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> bitmaps;
    private  Context mContext;
    private String note1;
    private String note2;

    public NoDataAdapter(Context mContext, List<String> bitmaps,String note1,String note2) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.bitmaps = bitmaps;
        this.note1 = note1;
        this.note2 = note2;

    }

    @Override
    public int getCount() {
        // Always one row, whatever the size of bitmaps, so the placeholder appears exactly once.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // With a single row, position is 0, so this reads the first entry and needs bitmaps to
        // hold at least one when called.
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // A fresh view is inflated on every call and convertView is not reused; the false
         // argument leaves attaching the row to the list.
         convertView = inflater.inflate(R.layout.item_no_data,parent, false);
         TextView tv_note1 = convertView.findViewById(R.id.tv_note1);
         TextView tv_note2 = convertView.findViewById(R.id.tv_note2);

        // A null or empty note leaves the text already defined in the layout in place.
        if (note1!=null && !"".equals(note1)){
            tv_note1.setText(note1);
        }
        if (note2!=null && !"".equals(note2)){
            tv_note2.setText(note2);
        }
        return convertView;
    }
}
