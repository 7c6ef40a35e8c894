/*
 * Carries only a flag and a message, and copies both into a new FzResponse without setting its
 * data.
 */
package com.cytavan.dongan.http;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;

    public int flag;
    public String msg;

    public FzResponse toFzResponse(){
        FzResponse fzResponse=new FzResponse();
        fzResponse.flag=flag;
        fzResponse.msg=msg;
        return fzResponse;
    }

}
