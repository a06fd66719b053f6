package com.evsaro.ctb.home.utils;

import com.evsaro.ctb.R;

/**
 * The label icon for an order's title: the first of 八卦, 妙招, 难题, 线索, 知识 that the title holds,
 * otherwise the icon for other orders.
 */
public class LabelUtil {
    private static final String[] NAMES = {"八卦", "妙招", "难题", "线索", "知识"};
    private static final int[] ICONS = {R.drawable.label_bagua, R.drawable.label_miaozhao, R.drawable.label_nanti,
            R.drawable.label_xiansuo, R.drawable.label_zhishi};

    public static int getLabel(String orderTitle) {
        for (int i = 0; i < NAMES.length; i++) {
            if (orderTitle.contains(NAMES[i])) {
                return ICONS[i];
            }
        }
        return R.drawable.label_other;
    }
}
