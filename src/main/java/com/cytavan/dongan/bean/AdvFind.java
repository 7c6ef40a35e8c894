/*
 * Wraps a list of AdvFindAdv activity advertisements, which stays null until set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AdvFind {

    private List<AdvFindAdv> activity_adv;

    public List<AdvFindAdv> getActivity_adv() {
        return activity_adv;
    }

    public void setActivity_adv(List<AdvFindAdv> activity_adv) {
        this.activity_adv = activity_adv;
    }

}
