/*
 * Carries one public params string, stored exactly as given, null included.
 */
package com.cytavan.dongan.event;

public class RefreshEvent {
    public String params;
    public RefreshEvent(String params){
        this.params = params;
    }
}
