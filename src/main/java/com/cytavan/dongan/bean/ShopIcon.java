/*
 * Serializable description of one shop icon: label, drawable id, type, grey-mask flag, badge text,
 * red-dot count, image link and target link. Nothing is computed; each field changes only through
 * its own setter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ShopIcon implements Serializable {
    /**
     * 图标的文字
     */
    private String name;
    /**
     * 图标
     */
    private int drawableId;
    /**
     * 记录图标的类型
     */
    private int type;
    /**
     * 用于判断图标是否需要添加灰色蒙板，默认不添加
     */
    private boolean isBlack;
    /**
     * 角标
     */
    private String solid_badge;
    /**
     * 红点的数量
     */
    private int redNum;
    /**
     * 带有入口的图标图片链接
     */
    private String imageUrl;
    /**
     * 图标详细的跳转链接
     */
    private String schema_url;

    public String getSchema_url() {
        return schema_url;
    }

    public void setSchema_url(String schema_url) {
        this.schema_url = schema_url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * redNum, type and drawableId are ints that default to 0 before their setters run, so 0 cannot
     * be told apart from unset.
     */
    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public String getSolid_badge() {
        return solid_badge;
    }

    public void setSolid_badge(String solid_badge) {
        this.solid_badge = solid_badge;
    }

    /**
     * The field isBlack is exposed through isBlack() and setBlack(), so bean-style tools see the
     * property as black; it defaults to false, matching the no-mask default.
     */
    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
