/*
 * Binds LabelVo items to recycled tag cells, showing each label's Chinese name and switching the
 * text colour and background between the selected and unselected styles. The adapter only reads
 * the flag; after the flag is toggled, notifyDataSetChanged must be called for the cells to
 * redraw.
 */
package com.evsaro.ctb.postNotice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.LabelVo;

import java.util.List;

/**
 * The labels of one group, styled by each label's selected flag.
 */
public class PostNoticeTagAdapter extends BaseAdapter {
    private Context mContext;
    private List<LabelVo> labelVos;

    public PostNoticeTagAdapter(Context context, List<LabelVo> labelVos) {
        this.mContext = context;
        this.labelVos = labelVos;
    }

    @Override
    public int getCount() {
        return labelVos.size();
    }

    @Override
    public Object getItem(int position) {
        return labelVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_post_notice_tag_child, null);
        }
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        LabelVo labelVo = labelVos.get(position);
        tv_tag.setText(labelVo.getLabelNameCn());
        // Both branches set the colour and the background, so a recycled cell never keeps the
        // style of its previous label.
        if (labelVo.isSelected()) {
            tv_tag.setTextColor(mContext.getResources().getColor(R.color.themColor));
            tv_tag.setBackgroundResource(R.drawable.selected01);
        } else {
            tv_tag.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            tv_tag.setBackgroundResource(R.drawable.unselected01);
        }
        return convertView;
    }
}
