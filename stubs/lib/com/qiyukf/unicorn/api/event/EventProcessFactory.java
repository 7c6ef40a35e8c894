// Stands in for the Qiyu customer-service SDK's factory that hands the app's handler for an event type.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {

    UnicornEventBase eventOf(int eventType);
}
