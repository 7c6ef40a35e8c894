package com.cytavan.dongan.db;

/**
 * A search history row kept by SearchHistoryDbManager, ordered by its time column.
 */
public class SearchHistory {
    private int id;
    private long time;
}
