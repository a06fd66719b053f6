package com.evsaro.ctb.others.attach.bean;

import java.io.Serializable;

/**
 * An attachment of an answer: the local file, its type (word, ppt, excel, pdf, video, image),
 * the server URL once uploaded, and the upload state and progress shown in the grid.
 */
public class AttachFileInfo implements Serializable {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String type;
    private String url;
    private String uploadState;
    private int currentProgress;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadState() {
        return uploadState;
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
