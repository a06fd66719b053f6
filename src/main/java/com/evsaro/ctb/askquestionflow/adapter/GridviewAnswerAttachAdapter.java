/*
 * Shows a grid of order attachments and lets the user download and open them; each cell has an
 * icon or thumbnail chosen by its type code, a size label and a download state. Tapping a cell's
 * download area starts a FileDownloader task into the ctb folder on external storage. Its listener
 * writes progress, state and the saved path back into the shared GetOrderAttachVo list and
 * refreshes the grid on the UI thread. Tapping the image opens the saved file through
 * OpenOfficeUtils, and getView reads the same list to render progress. Download callbacks use
 * activity, which only the constructor taking an Activity sets.
 */
package com.evsaro.ctb.askquestionflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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
import com.evsaro.ctb.home.bean.GetOrderAttachVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.others.attach.FormatFileSizeUtil;
import com.evsaro.ctb.others.attach.OpenOfficeUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @Description: 重写父类BaseAdapter
 */
public class GridviewAnswerAttachAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing list shared with the caller; download callbacks change its elements in place, and
     * getCount reads its size.
     */
    private List<GetOrderAttachVo> bitmaps;
    private Context mContext;
    private GridView gridView;
    private Activity activity;


    public GridviewAnswerAttachAdapter(Context context, List<GetOrderAttachVo> bts, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bitmaps = bts;
        this.gridView = gridView;
    }

    public GridviewAnswerAttachAdapter(Context context, Activity ac, List<GetOrderAttachVo> bts) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.bitmaps = bts;
        this.activity = ac;
    }

    /**
     * One cell per attachment, with no extra trailing cell.
     */
    public int getCount() {
        return bitmaps.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so each cell is rebuilt from the list item and its
        // listeners are bound to this position.
        convertView = inflater.inflate(R.layout.item_gridviw_commit_attach, parent, false);
        ImageView image = convertView.findViewById(R.id.item_grida_image);
        ImageView delete = convertView.findViewById(R.id.iv_delete);
        LinearLayout liner_add_attach = convertView.findViewById(R.id.liner_add_attach);
        LinearLayout liner_show_detail = convertView.findViewById(R.id.liner_show_detail);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_file_size = convertView.findViewById(R.id.tv_file_size);
        TextView tv_upload_state = convertView.findViewById(R.id.tv_upload_state);
        ImageView iv_video_play = convertView.findViewById(R.id.iv_video_play);
        LinearLayout liner_download = convertView.findViewById(R.id.liner_download);
        ProgressBar icon_text_progressbar = convertView.findViewById(R.id.icon_text_progressbar);

        // The add-attachment row and the delete button are hidden, so cells here only show,
        // download and open attachments.
        liner_add_attach.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        // State text and progress come straight from the list item; progress is the integer
        // percent written by the download listener.
        tv_upload_state.setText(bitmaps.get(position).getUploadState());
        icon_text_progressbar.setProgress(bitmaps.get(position).getCurrentProgress());
        // Reaching 100 also rewrites the stored state to the completed string, which btnclick2
        // checks to skip a second download.
        if(bitmaps.get(position).getCurrentProgress()==100){
            tv_upload_state.setText("下载完成");
            bitmaps.get(position).setUploadState("下载完成");
        }
        // Codes 4 to 7 get a fixed document icon, 1 loads attachUrl through Glide, and 3 shows a
        // frame from the local video plus a play overlay; any other code keeps the layout's
        // default image.
        String type = bitmaps.get(position).getType();
        if ("4".equals(type)) {
            image.setImageResource(R.drawable.word);
        } else if ("5".equals(type)) {
            image.setImageResource(R.drawable.ppt);
        } else if ("6".equals(type)) {
            image.setImageResource(R.drawable.excel);
        } else if ("7".equals(type)) {
            image.setImageResource(R.drawable.pdf_icon);
        } else if ("1".equals(type)) {
            Glide.with(mContext).load(bitmaps.get(position).getAttachUrl()).into(image);
        } else if ("3".equals(type)) {
            // A video frame needs a local path, so before the file is saved only the play overlay
            // is shown.
            if (!TextUtils.isEmpty(bitmaps.get(position).getFilePath())) {
                image.setImageBitmap(getVideoThumbnail(bitmaps.get(position).getFilePath()));
            }
            iv_video_play.setVisibility(View.VISIBLE);
        }
        tv_name.setVisibility(View.GONE);

        // param4 is parsed as a decimal long and formatted by FormatFileSizeUtil; when it is empty
        // the size label keeps its layout text.
        String param4 = bitmaps.get(position).getParam4();
        if (!TextUtils.isEmpty(param4)) {
            long fileSize = Long.parseLong(param4);
            tv_file_size.setText("" + FormatFileSizeUtil.formatFileSize(fileSize));
        }

        delete.setOnClickListener(new btnclick(position, delete));
        liner_download.setOnClickListener(new btnclick2(position));
        image.setOnClickListener(new btnclick3(position, image));
        return convertView;
    }
    /**
     * Opens the tapped cell's saved file with an intent matched to its type code, using the same
     * codes as getView.
     */
    class btnclick3 implements View.OnClickListener {
        private ImageView tv;
        int pos;

        public btnclick3(int position, ImageView imageView) {
            pos = position;
            tv = imageView;
        }

        public void onClick(View v) {
            String tp = bitmaps.get(pos).getType();
            String path = bitmaps.get(pos).getFilePath();
            // filePath is set by the download listener on completion; while it is empty a toast
            // asks the user to download first.
            if (!TextUtils.isEmpty(path)) {
                if ("4".equals(tp)) {
                    mContext.startActivity(OpenOfficeUtils.getWordFileIntent(mContext, new File(path)));
                } else if ("5".equals(tp)) {
                    mContext.startActivity(OpenOfficeUtils.getPPTFileIntent(mContext, new File(path)));
                } else if ("6".equals(tp)) {
                    mContext.startActivity(OpenOfficeUtils.getExcelFileIntent(mContext, new File(path)));
                } else if ("7".equals(tp)) {
                    mContext.startActivity(OpenOfficeUtils.getPdfFileIntent(mContext, new File(path)));
                } else if ("3".equals(tp)) {
                    // The thumbnail is refreshed from the saved file before the video is launched.
                    tv.setImageBitmap(getVideoThumbnail(path));
                    mContext.startActivity(OpenOfficeUtils.getVideoFileIntent(mContext, new File(path)));
                } else if ("1".equals(tp)) {
                    mContext.startActivity(OpenOfficeUtils.getImageFileIntent(mContext, new File(path)));
                }
            } else {
                ToastUtil.showShort(mContext, "请先下载文件");
            }
        }
    }

    /**
     * Starts a download for the cell unless its state already equals the completed string, which
     * is set on completion or at 100 percent.
     */
    class btnclick2 implements View.OnClickListener {
        int pos;

        public btnclick2(int position) {
            pos = position;
        }

        public void onClick(View v) {
            if (!"下载完成".equals(bitmaps.get(pos).getUploadState())) {
                downLoad(pos);
            }
        }
    }

    /**
     * Hold the most recently started task and the id returned by start; each downLoad call
     * replaces both.
     */
    BaseDownloadTask singleTask;
    public int singleTaskId = 0;

    /**
     * Builds the target path from external storage, ctb and attachName, and refuses names that
     * resolve outside that folder. It then starts a task whose callbacks update the list item at
     * pos.
     */
    private void downLoad(int pos) {
        String url = bitmaps.get(pos).getAttachUrl();
        final String mSinglePath = Environment.
                getExternalStorageDirectory() + File.separator + "ctb" + File.separator + bitmaps.get(pos).getAttachName();
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "ctb");
        // The check uses canonical paths, so a name such as ../x resolves to the storage root
        // itself and is only logged, with no download.
        if (!isInsideDir(downloadDir, new File(mSinglePath))) {
            Log.d("attach_download", "invalid attach name:" + bitmaps.get(pos).getAttachName());
            return;
        }
        // setPath with false treats mSinglePath as the file itself, not a directory; the callback
        // count and speed interval only affect how often progress fires.
        singleTask = FileDownloader.getImpl().create(url)
                .setPath(mSinglePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("attach_download", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes
                                +",totalBytes:"+ totalBytes+",percent:"+soFarBytes*1.0/totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("attach_download", "progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes
                                +",totalBytes:"+ totalBytes+",percent:"+soFarBytes*1.0/totalBytes+",speed:"
                                +task.getSpeed());
                        // The percent is computed as a double and truncated: 1 of 3 bytes gives
                        // 33.33 and stores 33, while 2048 of 2048 stores 100.
                        double per = soFarBytes*100.0/totalBytes;
                        Double d_s = new Double(per);
                        bitmaps.get(pos).setCurrentProgress(d_s.intValue());
                        // The refresh is posted through activity so notifyDataSetChanged runs on
                        // the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d("attach_download", "blockComplete taskId:" + task.getId()+",filePath:"+task.getPath()+",fileName:"
                                +task.getFilename()+",speed:"+task.getSpeed()+",isReuse:"+task.reuse());
                        // blockComplete and completed write the same final values, so the item
                        // ends completed whichever of them runs; setFilePath is what lets
                        // btnclick3 open the file.
                        bitmaps.get(pos).setCurrentProgress(100);
                        bitmaps.get(pos).setUploadState("下载完成");
                        bitmaps.get(pos).setFilePath(mSinglePath);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d("attach_download", "completed taskId:" + task.getId()+",isReuse:"+task.reuse());
                        bitmaps.get(pos).setCurrentProgress(100);
                        bitmaps.get(pos).setUploadState("下载完成");
                        bitmaps.get(pos).setFilePath(mSinglePath);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("attach_download", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes
                                +",totalBytes:"+ totalBytes+",percent:"+soFarBytes*1.0/totalBytes);
                        // A paused task keeps its partial percent, and since the state is not
                        // completed, tapping download again calls downLoad again.
                        double per = soFarBytes*100.0/totalBytes;
                        Double d_s = new Double(per);
                        bitmaps.get(pos).setCurrentProgress(d_s.intValue());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors and warnings are only logged; the item's progress and state stay
                        // as last set.
                        Log.d("attach_download", "error taskId:" + task.getId() +",e:"+e.getLocalizedMessage());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d("attach_download", "warn taskId:" + task.getId());
                    }
                });
        singleTaskId = singleTask.start();
    }

    /**
     * Appending the separator makes the prefix test match whole folder names. With dir
     * /sdcard/ctb, /sdcard/ctb/a.pdf passes but /sdcard/ctbx/a.pdf fails, and an IOException while
     * resolving a path counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    class btnclick implements View.OnClickListener {
        private ImageView tv;
        int pos;

        public btnclick(int position, ImageView deleteView) {
            pos = position;
            tv = deleteView;

        }

        public void onClick(View v) {
            // Forwards the cell position to the registered OnDeleteListener.
            onDeleteListener.deleteItem(pos);
        }
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delete;
    }

    //关闭图片
    public interface OnDeleteListener {
        /**
         * Receives the adapter position of the tapped cell; the implementer decides how to remove
         * that item from the list.
         */
        void deleteItem(int position);
    }

    public OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener l) {
        onDeleteListener = l;
    }

    public interface OnUploadListener {
        void uploadItem(int position);
    }

    public OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener l) {
        onUploadListener = l;
    }

    /**
     * Returns the frame MediaMetadataRetriever picks for the file, or null when the source or
     * frame can't be read; the retriever is released in the finally block whatever happens.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
