/*
 * Bundles one FindPostDetailsComment in commont_info with a list of related comments and a list of
 * strings in laud_member_heads. The field names keep the spelling commont, and both list getters
 * return the stored list itself.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class ReplyDetail {

    public List<String> getLaud_member_heads() {
        return laud_member_heads;
    }

    public void setLaud_member_heads(List<String> laud_member_heads) {
        this.laud_member_heads = laud_member_heads;
    }

    /**
     * Null until set; an empty list and a null list are stored as given.
     */
    private List<String> laud_member_heads;

    private FindPostDetailsComment commont_info;
    private List<FindPostDetailsComment> commont_relation_list;

    public FindPostDetailsComment getCommont_info() {
        return commont_info;
    }

    public void setCommont_info(FindPostDetailsComment commont_info) {
        this.commont_info = commont_info;
    }

    public List<FindPostDetailsComment> getCommont_relation_list() {
        return commont_relation_list;
    }

    public void setCommont_relation_list(List<FindPostDetailsComment> commont_relation_list) {
        this.commont_relation_list = commont_relation_list;
    }


}
