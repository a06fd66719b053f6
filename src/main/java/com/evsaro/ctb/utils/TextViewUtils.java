/*
 * Text styling helpers for TextViews. setTextColor builds a two-colour Spanned from HTML.
 * addDrawableInEnd adds a trailing space to the text and draws the drawable in its place as an
 * ImageSpan. The result replaces the TextView's text.
 */
package com.evsaro.ctb.utils;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.evsaro.commonlibrary.AppUtils;

public class TextViewUtils {
    public static Spanned setTextColor(String title, String content) {
        // title and content go into the HTML unescaped, so any markup in them is parsed.
        String html = "<font color='#CB9555'>" + title + "</font>" + "<font color='#333333'>" + content + "</font>";
        return Html.fromHtml(html);
    }


    /**
     * 在TextView 文字末尾追加图片
     *
     * @param drawable 图片
     * @param text     文字
     */
    public static void addDrawableInEnd(TextView textView, Activity context, Drawable drawable, String text) {
        // With a null drawable, the TextView keeps its current text.
        if (drawable != null) {
            TextPaint textPaint = textView.getPaint();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
            int textWidth = drawable.getIntrinsicWidth() * textHeight / drawable.getIntrinsicHeight();
            // The bounds are fixed: from 10 px to 16 dp across and 1 dp to 13 dp down, whatever
            // the text size or the drawable's own size.
            drawable.setBounds(10, AppUtils.dip2px(context, 1), AppUtils.dip2px(context, 16), AppUtils.dip2px(context, 13));
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The single space is the character the image span replaces.
            String mAppendText = " ";
            String TestString = text + mAppendText;
            int length = TestString.length();
            SpannableString spannableString = new SpannableString(TestString);
            // The span covers only the last index, length minus 1, which is that space.
            spannableString.setSpan(imageSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableString.subSequence(0, length));
        }
    }
}
