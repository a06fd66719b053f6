/*
 * Feeds an image-picker grid: one cell per path in the list, followed by an add tile, with a
 * delete icon on each image cell. Paths under a fixed remote URL prefix load through Glide, and
 * other paths are decoded as local files. A tap on a delete icon is forwarded by index to the
 * OnDeleteListener, which the caller must register before any image cell is tapped.
 * setGridViewHeight sets a grid's height to the summed height of its rows.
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

public class GridviewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> bitmaps;
    private LayoutInflater inflater;
    private GridView gridView;
    public OnDeleteListener onDeleteListener;


    public GridviewAdapter(Context context, List<String> bts, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bitmaps = bts;
        this.gridView = gridView;
    }

    public GridviewAdapter(Context context, List<String> bts) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bitmaps = bts;
    }


    @Override
    public int getCount() {
        // The extra cell is the add tile, which sits at index bitmaps.size().
        return bitmaps.size() + 1;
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
        View view = inflater.inflate(R.layout.item_gridviw_image1, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.item_grida_image);
        ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
        // The last cell is the add tile and has no delete icon. When six images are present, that
        // tile is at position 6 and its image is hidden as well, so the grid offers no add tile
        // past six.
        if (position == bitmaps.size()) {
            image.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.add_imge));
            delete.setVisibility(View.GONE);
            if (position == 6) {
                image.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
            }
        } else {
            delete.setVisibility(View.VISIBLE);
            // remote images load through Glide, local paths are decoded directly
            if(bitmaps.get(position).startsWith("https://media-bucket.storage.example/")){
                Glide.with(mContext).load(bitmaps.get(position)).into(image);
            }else{
                image.setImageBitmap(BitmapFactory.decodeFile(bitmaps.get(position)));
            }
        }

        delete.setOnClickListener(new btnclick(position,delete));
        return view;
    }

    class btnclick implements View.OnClickListener {
        int pos;
        private ImageView tv;
        public btnclick(int position,ImageView cb) {
            pos = position;
            tv = cb;
        }

        @Override
        public void onClick(View view) {
            // pos is the index into bitmaps as it stood when this cell was bound.
            onDeleteListener.deleteItem(pos);
        }
    }

    public interface OnDeleteListener {
        public void deleteItem(int index);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delete;
    }

    /**
     * Measures the first cell of each row, stepping by the column count, and sets the sum as the
     * grid's height. With 7 cells and 3 columns, cells 0, 3 and 6 are measured, giving three rows.
     * Returns without change if the grid has no adapter.
     */
    public void setGridViewHeight(GridView gridview) {
        ListAdapter gridviewAdapter = gridview.getAdapter();
        if (gridviewAdapter == null)
            return;
        int totalHeight = 0;
        int columnCount = gridview.getNumColumns();
        for (int i = 0; i < gridviewAdapter.getCount(); i +=columnCount) {
            View listArtItem = gridviewAdapter.getView(i, null, gridview);
            listArtItem.measure(0, 0);
            totalHeight += listArtItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

}
