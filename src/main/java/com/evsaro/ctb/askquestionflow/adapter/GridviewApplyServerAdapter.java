/*
 * Shows a grid of picked images followed by one extra placeholder cell; each image string is
 * either a remote URL under a fixed media prefix or a local file path. Each image cell has a
 * visible delete button that reports its position to OnDeleteListener, and the caller owns the
 * list and decides how to remove the item. setGridViewHeight measures the adapter's rows so the
 * grid can be sized to show all of them at once.
 */
package com.evsaro.ctb.askquestionflow.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;

import java.util.List;

/**
 * @Description: 重写父类BaseAdapter
 */
public class GridviewApplyServerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> bitmaps;
    private Context mContext;
    private GridView gridView;

    public GridviewApplyServerAdapter(Context context, List<String> bts, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bitmaps = bts;
        this.gridView = gridView;
    }

    public GridviewApplyServerAdapter(Context context, List<String> bts) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bitmaps = bts;
    }

    public int getCount() {
        // The one extra cell after the images is the trailing placeholder.
        return bitmaps.size() + 1;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_gridviw_image1, parent, false);
        ImageView image = convertView.findViewById(R.id.item_grida_image);
        ImageView delete = convertView.findViewById(R.id.iv_delete);
        // position equals size only for the trailing cell: with 2 images, positions 0 and 1 show
        // images and position 2 shows the picture placeholder.
        if (position == bitmaps.size()) {
            image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.picture));
            delete.setVisibility(View.GONE);
            // With exactly three images the placeholder falls on position 3 and is hidden
            // completely.
            if (position == 3) {
                image.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
            }
        } else {
            delete.setVisibility(View.VISIBLE);
            // Strings with the remote media prefix load through Glide; anything else is decoded on
            // this thread as a local file path.
            if (bitmaps.get(position).startsWith("https://media-store.example/")) {
                Glide.with(mContext).load(bitmaps.get(position)).into(image);
            } else {
                image.setImageBitmap(BitmapFactory.decodeFile(bitmaps.get(position)));
            }
        }
        // The placeholder also gets a listener, but its delete button is gone, so only image cells
        // can report a deletion.
        delete.setOnClickListener(new btnclick(position, delete));
        return convertView;
    }

    class btnclick implements View.OnClickListener {
        private ImageView tv;
        int pos;

        public btnclick(int position, ImageView deleteView) {
            pos = position;
            tv = deleteView;

        }

        public void onClick(View v) {
            onDeleteListener.deleteItem(pos);
        }
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delete;
    }

    //关闭图片
    public interface OnDeleteListener {
        void deleteItem(int position);
    }

    public OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener l) {
        onDeleteListener = l;
    }

    /**
     * Adds the measured height of the first cell in each row: with 7 cells and 4 columns it
     * measures cells 0 and 4, so two rows. measure(0,0) passes unspecified sizes, and row spacing
     * is not added. With no adapter set, the height is left unchanged.
     */
    public void setGridViewHeight(GridView grd_priduct) {
        //取出适配器
        ListAdapter listAdapter = grd_priduct.getAdapter();
        if (listAdapter != null) {
            //列数
            int numColumns = grd_priduct.getNumColumns();
            int totalHeight = 0;
            // 计算所有item的高度
            for (int i = 0; i < listAdapter.getCount(); i += numColumns) {
                View listItem = listAdapter.getView(i, null, grd_priduct);
                //获取item高度
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            //取出GridView的布局参数
            ViewGroup.LayoutParams params = grd_priduct.getLayoutParams();
            //动态赋值
            params.height = totalHeight;
            grd_priduct.setLayoutParams(params);
        }
    }
}
