/*
 * Holds a balance, exchange info and label as text, plus an int switch, each behind a getter and
 * setter. The class implements Serializable with only String and int fields.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class DiamondInfo implements Serializable {
    private String balance;
    private String exchange_info;
    private String label_text;
    /**
     * A primitive int, so it reads as 0 if never set. Callers cannot tell an unset switch from one
     * explicitly set to 0.
     */
    private int score_to_gold_switch;

    public int getScore_to_gold_switch() {
        return score_to_gold_switch;
    }

    public void setScore_to_gold_switch(int score_to_gold_switch) {
        this.score_to_gold_switch = score_to_gold_switch;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getExchange_info() {
        return exchange_info;
    }

    public void setExchange_info(String exchange_info) {
        this.exchange_info = exchange_info;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }
}
