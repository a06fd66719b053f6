/*
 * Adapter that shows each SelectBean's title as a row and colours the row by its selected flag.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.SelectBean;

import java.util.List;

/**
 * Rows of a filter menu; the selected one is shown in the theme colour.
 */
public class SelectChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<SelectBean> selectBeans;

    public SelectChildAdapter(Context context, List<SelectBean> selectBeans) {
        this.mContext = context;
        this.selectBeans = selectBeans;
    }

    @Override
    public int getCount() {
        return selectBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return selectBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent and reused whenever the list offers a recycled row.
            convertView = View.inflate(mContext, R.layout.item_select_child, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        SelectBean bean = selectBeans.get(position);
        tv_title.setText(bean.getTitle());
        // The colour is set on every bind, in both branches, so a recycled row never keeps the
        // colour of the item it showed before.
        tv_title.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.themColor : R.color.text_c0lor_block));
        return convertView;
    }
}
