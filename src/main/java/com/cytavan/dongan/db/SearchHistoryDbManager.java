/*
 * Keeps one FeelJoyDb handle, opened with the application context on the first getInstance call,
 * and sends every SearchHistory read and write through it: add, update, delete one or all, and
 * list all.
 */
package com.cytavan.dongan.db;

import com.feeljoy.base.FeelJoyDb;
import com.cytavan.dongan.utils.AppDataUtils;

import java.util.List;

public class SearchHistoryDbManager {
    private static SearchHistoryDbManager instance;
    private FeelJoyDb mDb;

    private SearchHistoryDbManager() {
        mDb = FeelJoyDb.create(AppDataUtils.getInstance().getApplicationContext(), true);
    }

    public static SearchHistoryDbManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDbManager();
        }
        return instance;
    }

    public void update(SearchHistory history) {
        mDb.update(history);
    }

    public void delete(SearchHistory history) {
        mDb.delete(history);
    }

    public void deleteAll() {
        mDb.deleteAll(SearchHistory.class);
    }

    public List<SearchHistory> findAll() {
        // Rows come back sorted by the time column in descending order, so the largest time value
        // is first.
        return mDb.findAll(SearchHistory.class, "time DESC");
    }

    public void add2History(SearchHistory history) {
        mDb.saveBindId(history);
    }
}
