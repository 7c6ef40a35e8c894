/*
 * Pairs a comment count, stored as text, with a list of FindPostDetailsComment items through plain
 * accessors.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class FindPostDetailsCommentData {
    /**
     * The count is set independently of commont_list. For example, a count of "20" may accompany a
     * list of 10 items, and no code here reconciles them.
     */
    private String commont_count;
    private List<FindPostDetailsComment> commont_list;

    public String getCommont_count() {
        return commont_count;
    }

    public void setCommont_count(String commont_count) {
        this.commont_count = commont_count;
    }

    public List<FindPostDetailsComment> getCommont_list() {
        return commont_list;
    }

    public void setCommont_list(List<FindPostDetailsComment> commont_list) {
        this.commont_list = commont_list;
    }
}
