/*
 * A sideways scroll view whose single LinearLayout holds one child per adapter row. setAdapter
 * moves the data observer to the new adapter, clears the rows and calls fill. The observer calls
 * fill again on every data change. fill and setOnItemClickListener both bind clicks, so the
 * adapter and the listener can be set in either order.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows side by side and scrolls sideways. It rebuilds its rows
 * when the adapter's data changes; a tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * HorizontalScrollView takes one direct child, so all rows live in this layout.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * A data change and an invalidation both rebuild the rows the same way.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Without this, changes in the old adapter would keep refilling rows that now belong
            // to the new one.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Clearing the rows first means the new adapter is never handed the old adapter's views as
        // convertView.
        row.removeAllViews();
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        // Rows that already exist are rebound, so a listener set after setAdapter still reaches
        // them.
        for (int i = 0; i < row.getChildCount(); i++) {
            bindClick(row.getChildAt(i), i);
        }
    }

    /**
     * Binds every row, reusing the view already shown at that place.
     */
    private void fill() {
        int count = adapter.getCount();
        // Extra rows are trimmed from the end first. For example, going from 5 rows to 3 removes
        // the last two and leaves positions 0 to 2 for reuse.
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            // The view already at this index is offered as convertView; an index past the current
            // children gets null.
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            // When the adapter returns a different view, it replaces the old one at the same
            // index, so the row order stays the same.
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
            bindClick(view, i);
        }
    }

    private void bindClick(View view, final int position) {
        // With no listener set, a row keeps whatever click listener it already had.
        if (onItemClickListener == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is passed as null. The position is fixed when the row is bound, and
                // the id is read from the adapter at click time.
                onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
            }
        });
    }
}
