// Stands in for the Qiyu customer-service SDK's callback an event handler answers through.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {

    void onProcessEventSuccess(T event);

    void onInterceptEvent();
}
