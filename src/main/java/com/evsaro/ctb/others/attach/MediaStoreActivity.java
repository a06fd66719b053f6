/*
 * Lists the office documents the media store has indexed and returns the tapped one to the caller.
 * onCreate first runs queryFiles, which fills fileInfos from one content-resolver query, then
 * shows the empty view if nothing matched and binds the list through an ArrayAdapter over that
 * same list. Each row picks an icon from the file name and formats the byte size. A tap puts the
 * FileInfo under "json", sets RESULT_OK and finishes; the back button finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.evsaro.ctb.others.attach;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.others.attach.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机中的办公文档（Word、Excel、PPT、PDF），以 FileInfo 放在 "json" 中返回
 */
public class MediaStoreActivity extends BaseActivity {
    /**
     * Suffixes matched against the file path; queryFiles builds one LIKE clause per entry, so
     * adding an entry here widens the query.
     */
    private static final String[] TYPES = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};
    private List<FileInfo> fileInfos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_store);
        findViewById(R.id.line_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryFiles();
        // Must run after queryFiles, which fills fileInfos synchronously on this thread.
        findViewById(R.id.liner_no_data).setVisibility(fileInfos.size() > 0 ? View.GONE : View.VISIBLE);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<FileInfo>(mContext, R.layout.item_media_store, fileInfos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_media_store, null);
                }
                FileInfo fileInfo = getItem(position);
                String name = fileInfo.getFileName().toLowerCase();
                // The PDF icon is the default; the checks use contains on the lowercased name, so
                // "Report.DOCX" matches ".doc" and gets the Word icon.
                int icon = R.drawable.pdf_icon;
                if (name.contains(".doc")) {
                    icon = R.drawable.word;
                } else if (name.contains(".xls")) {
                    icon = R.drawable.excel;
                } else if (name.contains(".ppt")) {
                    icon = R.drawable.ppt;
                }
                ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(icon);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(fileInfo.getFileName());
                ((TextView) convertView.findViewById(R.id.tv_size)).setText(FormatFileSizeUtil.formatFileSize(fileInfo.getFileSize()));
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes fileInfos directly because the adapter wraps that same list.
                Intent intent = new Intent();
                intent.putExtra("json", fileInfos.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Asks the media store for the documents it has indexed, newest first.
     */
    private void queryFiles() {
        // Builds "DATA LIKE ? OR DATA LIKE ? ..." with one placeholder per suffix; for example,
        // args[0] is "%.doc", which matches any path ending in .doc. SQLite LIKE ignores ASCII
        // case by default.
        StringBuilder selection = new StringBuilder();
        String[] args = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%" + TYPES[i];
        }
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // query can return null; fileInfos then stays empty and the empty view is shown.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            FileInfo fileInfo = new FileInfo();
            // Column 0 is DATA and column 1 is SIZE, following the projection order; the name is
            // the last path segment.
            fileInfo.setFilePath(cursor.getString(0));
            fileInfo.setFileName(new File(cursor.getString(0)).getName());
            fileInfo.setFileSize(cursor.getLong(1));
            fileInfos.add(fileInfo);
        }
        cursor.close();
    }
}
