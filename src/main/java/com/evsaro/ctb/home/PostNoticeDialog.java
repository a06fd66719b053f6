/*
 * Builds a fresh posting dialog on each call, with one entry per label cached by the home page
 * plus fixed ask, find and close entries. Label entries are created in code from the cached JSON
 * and open PostNoticeActivity with that label's id and names. Each entry closes the dialog after
 * starting its screen. The Activity passed in serves both as the Context for the views and as the
 * starter of the next screen.
 */
package com.evsaro.ctb.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.postNotice.AskAndAskActivity;
import com.evsaro.ctb.postNotice.FindAndFindActivity;
import com.evsaro.ctb.postNotice.PostNoticeActivity;
import com.evsaro.ctb.utils.ACache;

import java.util.List;

/**
 * 发布弹框：按标签张榜、问事、找找
 */
public class PostNoticeDialog {
    private Activity activity;

    public PostNoticeDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The notice entries are the labels the home page cached under "labelVos"; PostNoticeActivity
     * sends labelId as param4 and looks its tags up by the English labelName.
     */
    public void showPostNoticeDialog() {
        // A new Dialog and layout are made on each call, so labels are never added twice to one
        // row.
        final Dialog dialog = new Dialog(activity, R.style.SquareEntranceDialogStyle);
        View layout = View.inflate(activity, R.layout.dialog_post_notice, null);
        LinearLayout liner_labels = (LinearLayout) layout.findViewById(R.id.liner_labels);
        // If parsing gives null, no label entries are added, and the three fixed entries still
        // work.
        List<LabelVo> labelVos = JSON.parseArray(ACache.get(activity).getAsString("labelVos"), LabelVo.class);
        if (labelVos != null) {
            // labelVo and dialog are final so that each click listener captures its own label and
            // the dialog it must close.
            for (final LabelVo labelVo : labelVos) {
                TextView tv = new TextView(activity);
                tv.setGravity(Gravity.CENTER);
                tv.setText(labelVo.getLabelNameCn());
                // The top icon is chosen by the Chinese label name, not by the id.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, LabelUtil.getLabel(labelVo.getLabelNameCn()), 0, 0);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PostNoticeActivity.class);
                        intent.putExtra("labelId", labelVo.getLabelId());
                        intent.putExtra("labelName", labelVo.getLabelNameEn());
                        intent.putExtra("title", labelVo.getLabelNameCn());
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                // A width of 0 with weight 1 splits the row evenly: with four labels, each gets a
                // quarter of liner_labels.
                liner_labels.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        layout.findViewById(R.id.liner_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, AskAndAskActivity.class));
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.liner_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FindAndFindActivity.class));
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.liner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
