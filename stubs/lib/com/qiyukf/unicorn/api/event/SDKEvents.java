// Stands in for the Qiyu customer-service SDK's event settings (the app's event handlers).
package com.qiyukf.unicorn.api.event;

public class SDKEvents {

    public EventProcessFactory eventProcessFactory;
}
