/*
 * Stores a named skin as seven text values: a skin name, colour texts for the top area and module
 * labels (plain and selected), and two button icon values. Each value is read and written through
 * a getter and setter pair. The class neither parses colours nor loads icons, so whatever code
 * applies the skin has to interpret the strings itself and handle null for any value never set.
 * Because it implements Serializable and holds only Strings, an instance can be passed as a whole
 * through Java serialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class CommunitySkin implements Serializable {
    private String skin_name;
    /**
     * All colour values are raw strings with no format check. A malformed value is only caught, if
     * at all, by the code that later turns it into a colour.
     */
    private String top_color;
    private String top_text_color;
    private String module_text_color;
    private String module_text_color_selected;
    /**
     * The icon fields are kept as text too. Nothing here resolves or verifies what they point to.
     */
    private String mine_button_icon;
    private String post_button_icon;

    public String getSkin_name() {
        return skin_name;
    }

    public void setSkin_name(String skin_name) {
        this.skin_name = skin_name;
    }

    public String getTop_color() {
        return top_color;
    }

    public void setTop_color(String top_color) {
        this.top_color = top_color;
    }

    public String getTop_text_color() {
        return top_text_color;
    }

    public void setTop_text_color(String top_text_color) {
        this.top_text_color = top_text_color;
    }

    public String getModule_text_color() {
        return module_text_color;
    }

    public void setModule_text_color(String module_text_color) {
        this.module_text_color = module_text_color;
    }

    public String getModule_text_color_selected() {
        return module_text_color_selected;
    }

    public void setModule_text_color_selected(String module_text_color_selected) {
        this.module_text_color_selected = module_text_color_selected;
    }

    public String getMine_button_icon() {
        return mine_button_icon;
    }

    public void setMine_button_icon(String mine_button_icon) {
        this.mine_button_icon = mine_button_icon;
    }

    public String getPost_button_icon() {
        return post_button_icon;
    }

    public void setPost_button_icon(String post_button_icon) {
        this.post_button_icon = post_button_icon;
    }
}
