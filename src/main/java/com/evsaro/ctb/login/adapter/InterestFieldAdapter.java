/*
 * Binds a list of InterestItem objects to rows that each show one interest's Chinese name, styled
 * by the item's selected flag. getCount follows the list's current size. getView inflates the
 * interest_item layout only when no recycled view is offered, and caches its TextView in a
 * ViewHolder tag so recycled rows skip the lookup.
 */
package com.evsaro.ctb.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.login.bean.InterestItem;

import java.util.List;

public class InterestFieldAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so selection changes that other code makes to these items
     * show up the next time rows are drawn.
     */
    private List<InterestItem> interestList;
    private Context mContext;

    public InterestFieldAdapter(Context mContext, List<InterestItem> interestList) {
        this.interestList = interestList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return interestList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.interest_item, null);
            holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_interest);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_interest.setText(interestList.get(position).getInterestNameCn());

        // Both branches set the text color and the background, because a recycled row still
        // carries the styling of whichever item it showed before.
        if(interestList.get(position).isSelected()) {
            holder.tv_interest.setTextColor(0xffcb9555);
            holder.tv_interest.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected01));

        } else {
            holder.tv_interest.setTextColor(0xff999999);
            holder.tv_interest.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.unselected01));

        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_interest;
    }


}
