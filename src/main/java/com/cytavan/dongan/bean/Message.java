/*
 * Represents one message with an id, content, a parameter string, a creation time and a list of
 * MessageOperate button entries. The accessors are plain, so the list reference is stored and
 * returned as is and may be null.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class Message {
    private String message_id; //消息id
    private String message_content; //内容
    private String message_param; //消息参数
    /**
     * A long with no unit handling here; it reads 0 when never set, and this class neither formats
     * nor converts it.
     */
    private long add_time;
    private List<MessageOperate> message_operate;//按钮操作

    public List<MessageOperate> getMessage_operate() {
        return message_operate;
    }

    public void setMessage_operate(List<MessageOperate> message_operate) {
        this.message_operate = message_operate;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_param() {
        return message_param;
    }

    public void setMessage_param(String message_param) {
        this.message_param = message_param;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
}
