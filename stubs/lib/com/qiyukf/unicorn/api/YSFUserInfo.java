// Stands in for the Qiyu customer-service SDK's user info: the member id and the data shown to staff.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;

    public String data;
}
