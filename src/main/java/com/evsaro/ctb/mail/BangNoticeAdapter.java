/*
 * Adapter that binds each PushMsgVo to a notice row, showing its title, text and time and marking
 * rows not yet read.
 */
package com.evsaro.ctb.mail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.push.bean.PushMsgVo;

import java.util.List;

/**
 * System notices: title, text and time, with a dot on those not yet read (readFlag "2" is read).
 */
public class BangNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PushMsgVo> pushMsgVos;

    public BangNoticeAdapter(Context context, List<PushMsgVo> pushMsgVos) {
        this.mContext = context;
        this.pushMsgVos = pushMsgVos;
    }

    @Override
    public int getCount() {
        return pushMsgVos.size();
    }

    @Override
    public Object getItem(int position) {
        return pushMsgVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent and reused whenever the list offers a recycled row.
            convertView = View.inflate(mContext, R.layout.item_bang_notice, null);
        }
        PushMsgVo pushMsgVo = pushMsgVos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(pushMsgVo.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(pushMsgVo.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(pushMsgVo.getCreateTime());
        // Any readFlag other than "2", null included, shows the dot. INVISIBLE keeps the dot's
        // space, so the row's layout does not shift between read and unread rows.
        convertView.findViewById(R.id.view_unread).setVisibility("2".equals(pushMsgVo.getReadFlag()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
