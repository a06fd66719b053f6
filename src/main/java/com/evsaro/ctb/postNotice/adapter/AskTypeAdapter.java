/*
 * Shows a list of CategoryVo as tappable tags where at most one can be picked: a tap flips the
 * tapped item's selected flag, clears the others when it becomes selected, tells the listener
 * about the selected item and redraws. The selection lives in the CategoryVo objects of the list
 * passed in, so the caller sees the changes in its own list.
 */
package com.evsaro.ctb.postNotice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.postNotice.bean.CategoryVo;

import java.util.List;

public class AskTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryVo> types;
    /**
     * Called from the tag click handler with each selected item; it has to be set before any tag
     * is tapped.
     */
    public OnSelectedListener onSelectedListener;
    public AskTypeAdapter(Context context,List<CategoryVo> list){
        this.mContext = context;
        this.types = list;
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
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_ask_type,null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final CategoryVo type = types.get(position);
        holder.tv_title.setText(type.getCategoryNameCn());
        if(type.isSelected()){
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.themColor));
            holder.tv_title.setBackgroundResource(R.drawable.button_bg_login_honest);
        }else{
            holder.tv_title.setTextColor(0xffbbbbbb);
            holder.tv_title.setBackgroundResource(R.drawable.button_bg_nomal_gray_ask_type);
        }
        // A new click handler is set on each bind so a recycled row reports its current position,
        // not the one it was first built for.
        holder.tv_title.setOnClickListener(new btnclick(position,holder.tv_title));
        return convertView;
    }
     class btnclick implements View.OnClickListener{
        int pos;
        TextView textView;
        public btnclick(int position, TextView tv){
            pos = position;
            textView = tv;
        }

        @Override
        public void onClick(View v) {
            CategoryVo category = types.get(pos);
            // A tap on a selected item unselects it and leaves the others as they are.
            category.setSelected(!category.isSelected());
            if(category.isSelected()){
                // Others are cleared by equals, so an entry equal to the tapped one keeps its
                // flag.
                for(int i=0;i<types.size();i++){
                    if(!types.get(i).equals(category)){
                        types.get(i).setSelected(false);
                    }
                }
            }

            // If nothing is selected after the tap, for example after unselecting, the listener is
            // not called.
            for(CategoryVo type:types){
                if(type.isSelected()){
                    onSelectedListener.selectedItem(type);
                }
            }
            // Redraws every row so the cleared items lose their selected style.
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        private TextView tv_title;

    }
    //接口回调传递最后得到的type
    public interface OnSelectedListener{
        public void selectedItem(CategoryVo categoryVo);
    }
    public void setOnSelectedListener(OnSelectedListener onSelectedListener){
        this.onSelectedListener = onSelectedListener;
    }
}
