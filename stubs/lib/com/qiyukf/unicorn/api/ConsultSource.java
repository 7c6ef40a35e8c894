// Stands in for the Qiyu customer-service SDK's ConsultSource: where a chat was opened from.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class ConsultSource implements Serializable {

    public String uri;

    public String title;

    public String custom;

    public ProductDetail productDetail;

    public long groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
