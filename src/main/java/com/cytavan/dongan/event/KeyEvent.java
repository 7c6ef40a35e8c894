/*
 * Pairs a public isProcess flag with an integer code; both stay mutable.
 */
package com.cytavan.dongan.event;

public class KeyEvent {
    public boolean isProcess;
    public int code;

    public KeyEvent(boolean isProcess, int code) {
        this.isProcess = isProcess;
        this.code = code;
    }
}
