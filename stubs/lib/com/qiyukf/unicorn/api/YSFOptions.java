// Stands in for the Qiyu customer-service SDK's options handed to Unicorn.config.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {

    public SDKEvents sdkEvents;
}
