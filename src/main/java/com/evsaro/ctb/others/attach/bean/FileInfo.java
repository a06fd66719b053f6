/*
 * Value object for a picked document that moves between activities as a Parcelable. The Parcel
 * constructor and writeToParcel must handle fileName, filePath and fileSize in the same order,
 * because a Parcel carries no field names. CREATOR is what the platform calls to rebuild
 * instances.
 */
package com.evsaro.ctb.others.attach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file picked from the device's storage, handed back as a Parcelable extra.
 */
public class FileInfo implements Parcelable {
    private String fileName;
    private String filePath;
    private long fileSize;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
