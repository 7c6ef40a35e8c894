/*
 * Carries one code and three tip strings (top, middle and bottom), each with a plain getter and
 * setter and no logic. All four are Strings that start as null, so whatever displays them must
 * handle the unset ones.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SolidModalData implements Serializable {
    private String auth_code;
    private String top_tips;
    private String middle_tips;
    private String bottom_tips;

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    public String getMiddle_tips() {
        return middle_tips;
    }

    public void setMiddle_tips(String middle_tips) {
        this.middle_tips = middle_tips;
    }

    public String getBottom_tips() {
        return bottom_tips;
    }

    public void setBottom_tips(String bottom_tips) {
        this.bottom_tips = bottom_tips;
    }
}
