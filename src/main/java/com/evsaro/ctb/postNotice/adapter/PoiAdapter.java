/*
 * Binds a list of PointItem to item_poi rows and reuses recycled row views. Each row shows the
 * item's title and point; the title is drawn in the theme colour when it equals locationPoint and
 * in the block text colour otherwise.
 */
package com.evsaro.ctb.postNotice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.postNotice.bean.PointItem;

import java.util.List;

/**
 * Places: name and address. The place where the user stands (locationPoint) is in
 * the theme colour.
 */
public class PoiAdapter extends BaseAdapter {
    private Context mContext;
    private List<PointItem> pointItems;
    /**
     * Compared as exact text with each item's title, so a title that differs in case or spacing
     * does not match; a null value matches only a null title.
     */
    private String locationPoint;

    public PoiAdapter(Context context, List<PointItem> pointItems, String locationPoint) {
        this.mContext = context;
        this.pointItems = pointItems;
        this.locationPoint = locationPoint;
    }

    @Override
    public int getCount() {
        return pointItems.size();
    }

    @Override
    public Object getItem(int position) {
        return pointItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_poi, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_point = (TextView) convertView.findViewById(R.id.tv_point);
        PointItem item = pointItems.get(position);
        boolean here = TextUtils.equals(locationPoint, item.getTitle());
        tv_title.setText(item.getTitle());
        // Both colours are set on every bind because a recycled row may still carry the highlight
        // of the item it showed before.
        tv_title.setTextColor(mContext.getResources().getColor(here ? R.color.themColor : R.color.text_c0lor_block));
        tv_point.setText(item.getPoint());
        return convertView;
    }
}
