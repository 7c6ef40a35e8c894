package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Both fields are plain strings with no defaults; either may be null when unset.
 */
public class MemberLianlian implements Serializable {
  private String to_operation;
  private String to_tip;

    public String getTo_operation() {
        return to_operation;
    }

    public void setTo_operation(String to_operation) {
        this.to_operation = to_operation;
    }

    public String getTo_tip() {
        return to_tip;
    }

    public void setTo_tip(String to_tip) {
        this.to_tip = to_tip;
    }
}
