/*
 * Builds a bottom sheet in code, without a layout file: a white vertical layout holds a title
 * TextView and a GridView of child type strings. getInstance creates, fills, positions and shows
 * the dialog in one call and returns it, so setOnSelectedListener is called afterwards, still
 * before any tap. Each tap dismisses the sheet first, then passes the title and the tapped string
 * to deleteItem when a listener is set.
 */
package com.evsaro.ctb.postNotice.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaro.ctb.R;

import java.util.List;

/**
 * A sheet at the bottom of the screen listing the child types of one type in a grid. A tap
 * reports the type's title and the chosen child type, then closes the sheet.
 */
public class PostNoticeTypeDialog extends Dialog {
    private OnSelectedListener onSelectedListener;

    private PostNoticeTypeDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Builds and shows the sheet: numColumns cells a row, at most half the screen height tall.
     */
    public static PostNoticeTypeDialog getInstance(Context context, int numColumns, final List<String> types, final String title, int screenHeight) {
        final PostNoticeTypeDialog dialog = new PostNoticeTypeDialog(context);
        // Half of the screen height the caller passes in; for example, 1920 px gives a 960 px cap
        // on the grid.
        final int maxHeight = screenHeight / 2;
        // 16 dp converted to pixels; at density 3 this is 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.BLACK);
        layout.addView(tv_title);
        GridView gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Replacing the height spec with AT_MOST maxHeight lets the grid size itself to
                // its rows up to the cap, and scroll once the rows exceed it.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(numColumns);
        gridView.setAdapter(new ArrayAdapter<>(context, R.layout.item_select_child, R.id.tv_title, types));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (dialog.onSelectedListener != null) {
                    dialog.onSelectedListener.deleteItem(title, types.get(position));
                }
            }
        });
        layout.addView(gridView);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width, and height wrapping the content: the title, the padding and the capped grid.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public interface OnSelectedListener {
        /**
         * Receives the dialog's title and the tapped entry of types.
         */
        void deleteItem(String typeTitle, String type);
    }
}
