/*
 * Feeds a GridView with the attachments for a question, plus one extra "add" cell while the list
 * holds fewer than three items. getView builds each attachment cell from its AttachFileInfo: an
 * icon or preview chosen by type, the upload-state text, a progress bar and the formatted file
 * size. Taps on the delete icon and on the state text go to listener interfaces, which the host
 * must set before a cell is tapped. The adapter keeps the caller's list by reference rather than a
 * copy, and getView writes back into it: a finished upload gets its stored progress set to 100.
 */
package com.evsaro.ctb.askquestionflow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.others.attach.FormatFileSizeUtil;
import com.evsaro.ctb.others.attach.bean.AttachFileInfo;

import java.util.List;

/**
 * GridView控件的适配器，附件集合类
 *
 */
public class GridviewCommitAttachAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list, shared by reference; its size decides whether the trailing add cell
     * exists.
     */
    private List<AttachFileInfo> bitmaps;
    private GridView gridView;
    private Context mContext;

    public GridviewCommitAttachAdapter(Context context, List<AttachFileInfo> bts, GridView gridView) {
        inflater = LayoutInflater.from(context);
        mContext= context;
        this.bitmaps=bts;
        this.gridView = gridView;
    }

    public GridviewCommitAttachAdapter(Context context, List<AttachFileInfo> bts) {
        inflater = LayoutInflater.from(context);
        mContext= context;
        this.bitmaps=bts;
    }

    /**
     * 少于三个附件时多出一个添加项。
     */
    @Override
    public int getCount() {
        // Examples: 2 attachments give 3 cells (index 2 is the add cell); 3 give 3 cells and no
        // add cell; 5 give 5 cells.
        return bitmaps.size()< 3 ?bitmaps.size()+1:bitmaps.size() ;
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    /**
     * GridView Item设置
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         // A fresh view is inflated on every call and convertView is never reused, so no state
         // from an earlier position can carry into this cell.
         convertView = inflater.inflate(R.layout.item_gridviw_commit_attach, parent, false);

        final ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        final ImageView delete=(ImageView) convertView.findViewById(R.id.iv_delete);
        LinearLayout liner_add_attach=convertView.findViewById(R.id.liner_add_attach);
        LinearLayout liner_show_detail=convertView.findViewById(R.id.liner_show_detail);
        TextView tv_name=convertView.findViewById(R.id.tv_name);
        TextView tv_file_size=convertView.findViewById(R.id.tv_file_size);
        TextView tv_upload_state=convertView.findViewById(R.id.tv_upload_state);
        ImageView iv_video_play=convertView.findViewById(R.id.iv_video_play);
        ProgressBar icon_text_progressbar=convertView.findViewById(R.id.icon_text_progressbar);
        // Only the last cell matches, and only while fewer than three attachments exist; it shows
        // the add layout and hides the detail layout.
        if(position ==bitmaps.size()){
            liner_add_attach.setVisibility(View.VISIBLE);
            liner_show_detail.setVisibility(View.GONE);
            if (position ==3){
                liner_add_attach.setVisibility(View.GONE);
                liner_show_detail.setVisibility(View.GONE);
            }
        }else{
            delete.setVisibility(View.VISIBLE);
            tv_upload_state.setText(bitmaps.get(position).getUploadState());
            icon_text_progressbar.setProgress(bitmaps.get(position).getCurrentProgress());
            // The state text is the only signal of completion here, so both the stored item and
            // the bar are forced to 100 and later rebinds also show a full bar.
            if ("上传完成".equals(bitmaps.get(position).getUploadState())){
                bitmaps.get(position).setCurrentProgress(100);
                icon_text_progressbar.setProgress(100);
            }


            // Any type not listed below leaves whatever image the layout gives by default.
            String type=bitmaps.get(position).getType();
            if ("word".equals(type)){
                image.setImageResource(R.drawable.word);
            }else if ("ppt".equals(type)){
                image.setImageResource(R.drawable.ppt);
            }else if ("excel".equals(type)){
                image.setImageResource(R.drawable.excel);
            }else if ("pdf".equals(type)){
                image.setImageResource(R.drawable.pdf_icon);
            }else if ("image".equals(type)){ //预览图片和视频
                // A non-empty remote URL wins and Glide loads it; otherwise the local file is
                // decoded in full on the calling thread.
                if(!TextUtils.isEmpty(bitmaps.get(position).getUrl())){
                    Glide.with(mContext).load(bitmaps.get(position).getUrl()).into(image);
                }else{
                    image.setImageBitmap(BitmapFactory.decodeFile(bitmaps.get(position).getFilePath()));
                }
            }else if ("video".equals(type)){
                // getVideoThumbnail returns null on failure, which leaves the image empty while
                // the play overlay is still shown.
                image.setImageBitmap(getVideoThumbnail(bitmaps.get(position).getFilePath()));
                iv_video_play.setVisibility(View.VISIBLE);
            }
            tv_name.setVisibility(View.GONE);
            tv_file_size.setText(""+ FormatFileSizeUtil.formatFileSize(bitmaps.get(position).getFileSize()));


        }
        //绘制删除按钮，添加回调事件
        delete.setOnClickListener(new btnclick(position, delete));

        // The handler reads the item's state at tap time, so the same view can trigger an upload
        // retry or a download depending on the text then.
        tv_upload_state.setOnClickListener(new btnclick2(position));
        return convertView;
    }


    //删除回调接口
    public interface OnDeleteListener {
        public void deleteItem(int index);
    }

    /**
     * Called without a null check when the delete icon is tapped, so it must be set first.
     */
    public OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    //上传回调接口
    public interface OnUploadListener {
        public void uploadItem(int index);
    }

    /**
     * Called without a null check when the state text reads "重新上传".
     */
    public OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    //下载查看回调接口
    public interface OnDownLoadListener {
        public void downloadItem(int index);
    }

    /**
     * Called without a null check when the state text reads "下载查看".
     */
    public OnDownLoadListener onDownLoadListener;

    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.onDownLoadListener = onDownLoadListener;
    }

    /**
     * Captures the position at bind time; the host receives that index and is responsible for
     * removing the item and refreshing the grid.
     */
    class btnclick implements View.OnClickListener {
        //只添加回调事件
        int pos;
        private ImageView tv;

        public btnclick(int position, ImageView cb) {
            this.pos = position;
            this.tv = cb;
        }

        @Override
        public void onClick(View view) {
            onDeleteListener.deleteItem(pos);
        }
    }

    class btnclick2 implements View.OnClickListener {
        //只添加回调事件
        int pos;

        public btnclick2(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            // Only these two state texts act; any other state, such as uploading or finished,
            // makes the tap do nothing.
            if("重新上传".equals(bitmaps.get(pos).getUploadState())){
                onUploadListener.uploadItem(pos);
            }else if("下载查看".equals(bitmaps.get(pos).getUploadState())){
                onDownLoadListener.downloadItem(pos);
            }

        }
    }

    /**
     * Grabs a representative frame from a local video file, returning null when the path cannot be
     * read or decoded.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (RuntimeException e){
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the native retriever is freed on both success and failure
                // paths.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delete;
    }

}
