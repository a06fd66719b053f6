/*
 * Each public method fixes a MIME type and delegates to getFileIntent. getFileIntent wraps the
 * file in a content URI from the FileProvider under AUTHORITY and returns an ACTION_VIEW intent
 * that grants read access to the app that handles it.
 */
package com.evsaro.ctb.others.attach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents that open a local attachment in another app, the file shared through the app's
 * FileProvider.
 */
public class OpenOfficeUtils {
    /**
     * Must equal the authority of the FileProvider declared in the manifest; getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    private static final String AUTHORITY = "com.evsaro.ctb.fileProvider";

    public static Intent getWordFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/msword");
    }

    public static Intent getPPTFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/vnd.ms-powerpoint");
    }

    public static Intent getExcelFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/vnd.ms-excel");
    }

    public static Intent getPdfFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/pdf");
    }

    public static Intent getVideoFileIntent(Context context, File file) {
        return getFileIntent(context, file, "video/*");
    }

    public static Intent getImageFileIntent(Context context, File file) {
        return getFileIntent(context, file, "image/*");
    }

    private static Intent getFileIntent(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        intent.setDataAndType(uri, type);
        // NEW_TASK lets the intent be started from a non-activity Context; the read grant covers
        // only this content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
