/*
 * A list of ShopOrderItem entries plus a query_history_order string. The list is null, not empty,
 * when absent.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListData implements Serializable {
    private String query_history_order;
    private List<ShopOrderItem> list;

    public String getQuery_history_order() {
        return query_history_order;
    }

    public List<ShopOrderItem> getList() {
        return list;
    }
}
