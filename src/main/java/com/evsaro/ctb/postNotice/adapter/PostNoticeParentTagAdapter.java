/*
 * Shows a two-level tag list: each LabelRemarkVo row has an image loaded with Glide, a remark text
 * and a grid of its LabelVo tags drawn by a nested PostNoticeTagAdapter. Tapping a grid cell flips
 * that tag's selected flag in the shared list, redraws that grid and passes the whole list to the
 * change listener. Any number of tags can be selected, since a tap changes only the tapped tag.
 */
package com.evsaro.ctb.postNotice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.postNotice.bean.LabelRemarkVo;

import java.util.List;

public class PostNoticeParentTagAdapter extends BaseAdapter {
    private List<LabelRemarkVo> interestList;
    private Context mContext;
    /**
     * Receives the complete outer list after each tap; it has to be set before any tag is tapped.
     */
    public OnChangeListener onChangeListener;
    public PostNoticeParentTagAdapter(Context context, List<LabelRemarkVo> list){
        interestList = list;
        mContext = context;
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
        View view = View.inflate(mContext, R.layout.item_post_notice_tag,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tag);
        TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        Glide.with(mContext).load(interestList.get(position).getPictureUrl()).into(imageView);
        tv_tag_name.setText(interestList.get(position).getLabelRemark());
        List<LabelVo> taglist = interestList.get(position).getLabelVos();
        PostNoticeTagAdapter adapter = new PostNoticeTagAdapter(mContext,taglist);
        gridView.setAdapter(adapter);
        // The handler keeps the outer row index and the adapter of this grid, so a tap redraws
        // only this row's grid.
        gridView.setOnItemClickListener(new itemclick(position,adapter));
        return view;
    }
    static class ViewHolder{
        private TextView tv_interest;
        private ImageView iv_tag;
    }
    /**
     * pos is the outer row index, while onItemClick's position is the cell index in that row's
     * grid.
     */
    class itemclick implements AdapterView.OnItemClickListener{
        int pos;
        private PostNoticeTagAdapter adapter;
        public itemclick(int position,PostNoticeTagAdapter ad) {
            this.pos = position;
            adapter = ad;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flips the tapped tag's flag, e.g. a tap on cell 2 of row 0 toggles
            // interestList[0].getLabelVos()[2].
            interestList.get(pos).getLabelVos().get(position).setSelected(!interestList.get(pos).getLabelVos().get(position).isSelected());
            adapter.notifyDataSetChanged();
            // The whole list is passed, so the listener collects the selected tags of every row
            // itself.
            onChangeListener.change(interestList);
        }
    }
    public interface OnChangeListener{
        void change(List<LabelRemarkVo> labelRemarkVos);
    }
    public void setOnChangListener(OnChangeListener onChangeListener){
        this.onChangeListener = onChangeListener;
    }
}
