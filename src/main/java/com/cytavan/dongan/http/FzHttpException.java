package com.cytavan.dongan.http;

/**
 * A reply flag that ends the session (420: signed in elsewhere), posted on EventBus.
 */
public class FzHttpException extends Exception {

    private int code;

    public FzHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
