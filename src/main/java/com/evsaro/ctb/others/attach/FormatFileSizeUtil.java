/*
 * Turns a byte count into a size label in whole GB, MB or KB, using powers of 1024 and the largest
 * unit the count reaches. Counts under 1024 are shown as plain bytes with a B suffix.
 */
package com.evsaro.ctb.others.attach;

public class FormatFileSizeUtil {
    public static String formatFileSize(long length) {
       String result = null;
           int sub_string;
        if(length >= 1073741824L) {
            // sub_string is the position of the dot in the quotient's text, so the cut keeps only
            // the whole part. For example, 1536 bytes gives "1.5", whose dot is at index 1, so the
            // result is "1KB".
            sub_string = String.valueOf((float)length/(float)1073741824).indexOf(".");
            result = ((float)length/(float)1073741824 + 0.0F) + "000";
            result = result.substring(0, sub_string) + "GB";
        } else if(length >= 1048576L) {
            sub_string = String.valueOf((float)length/(float)1048576).indexOf(".");
            result = ((float)length/(float)1048576 + 0.0F) + "000";
            result = result.substring(0, sub_string) + "MB";
        } else if(length >= 1024L) {
            sub_string = String.valueOf((float)length/(float)1024).indexOf(".");
            result = ((float)length/(float)1024 + 0.0F) + "000";
            result = result.substring(0, sub_string) + "KB";
        } else if(length < 1024L) {
            result=Long.toString(length) + "B";
        }


        return result;
    }

}
