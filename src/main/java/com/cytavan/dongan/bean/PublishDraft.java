/*
 * Mutable state of a post being composed: selected position, title, cnt text, an int type, the
 * chosen ImageItem list and a cover image. Each field has a getter and a setter, and the class is
 * Serializable so the whole draft can be written out with Java serialization.
 */
package com.cytavan.dongan.bean;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class PublishDraft implements Serializable {
    private int selectPosition;
    private String title;
    private String cnt;
    private int type;
    /**
     * Serializing a draft succeeds only if every ImageItem in this list is serializable. Otherwise
     * it throws NotSerializableException.
     */
    private List<ImageItem> imgList;
    private String coverImg;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ImageItem> getImgList() {
        return imgList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list also show up in the
     * draft.
     */
    public void setImgList(List<ImageItem> imgList) {
        this.imgList = imgList;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
