/*
 * A serializable record of an answer's text, a list of image strings, and a show flag reached
 * through isSHow and setSHow.
 */
package com.evsaro.ctb.askquestionflow.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Answer implements Serializable {
    private String content;
    private ArrayList<String> bitmaps;
    /**
     * Defaults to false; it is read and written only through isSHow and setSHow.
     */
    private boolean show;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(ArrayList<String> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public boolean isSHow() {
        return show;
    }

    public void setSHow(boolean show) {
        this.show = show;
    }
}
