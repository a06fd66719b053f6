/*
 * Shows a list of CategoryVo as category rows, styling each by its selected flag. A selected row
 * gets the theme text color and a highlighted background, and may show a sub-type label;
 * unselected rows are gray with that label hidden.
 */
package com.evsaro.ctb.postNotice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.postNotice.bean.CategoryVo;

import java.util.List;

public class FindTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryVo> types;
    public OnSelectedListener onSelectedListener;
    /**
     * Sub-type text shown only on selected rows; the two-argument constructor leaves it null,
     * which hides the label.
     */
    private String childType;

    public FindTypeAdapter(Context context, List<CategoryVo> list) {
        this.mContext = context;
        this.types = list;
    }

    public FindTypeAdapter(Context context, List<CategoryVo> list, String ct) {
        this.mContext = context;
        this.types = list;
        this.childType = ct;
    }

    @Override
    public int getCount() {
        return types.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_find_type, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_child_type = (TextView) convertView.findViewById(R.id.tv_child_type);
            holder.liner_find = (LinearLayout) convertView.findViewById(R.id.liner_find);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CategoryVo type = types.get(position);
        holder.tv_title.setText(type.getCategoryNameCn());
        // The selected style is set on the row container liner_find, not on the title view.
        if (type.isSelected()) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.themColor));
            holder.liner_find.setBackgroundResource(R.drawable.button_bg_login_find_and_find);
            // A selected row shows the sub-type only when childType is not empty, so null and ""
            // both hide it.
            if (!TextUtils.isEmpty(childType)) {
                holder.tv_child_type.setVisibility(View.VISIBLE);
                holder.tv_child_type.setText(childType);
            } else {
                holder.tv_child_type.setVisibility(View.GONE);
            }

        } else {
            // Hidden again here because a recycled row may have shown it for a selected item.
            holder.tv_child_type.setVisibility(View.GONE);
            holder.tv_title.setTextColor(0xffbbbbbb);
            holder.liner_find.setBackgroundResource(R.drawable.button_bg_nomal_gray);
        }
        return convertView;
    }

    class btnclick implements View.OnClickListener {
        int pos;
        TextView textView;

        public btnclick(int position, TextView tv) {
            pos = position;
            textView = tv;
        }

        @Override
        public void onClick(View v) {
            CategoryVo category = types.get(pos);
            category.setSelected(!category.isSelected());
            if (category.isSelected()) {
                for (int i = 0; i < types.size(); i++) {
                    if (!types.get(i).equals(category)) {
                        types.get(i).setSelected(false);
                    }
                }
            }

            for (CategoryVo type : types) {
                if (type.isSelected()) {
                    onSelectedListener.selectedItem(type);
                }
            }
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        private TextView tv_title;
        private LinearLayout liner_find;
        private TextView tv_child_type;

    }

    //接口回调传递最后得到的type
    public interface OnSelectedListener {
        public void selectedItem(CategoryVo categoryVo);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
