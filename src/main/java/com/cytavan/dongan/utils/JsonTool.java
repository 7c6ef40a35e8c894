/*
 * Reads the saved search history from JSON with Gson.
 */
package com.cytavan.dongan.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonTool {

    /**
     * 搜索历史 (a JSON array of strings); an empty list when none or unreadable.
     */
    public static List<String> jsonToSearchHistory(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // The anonymous TypeToken subclass keeps List<String> available at runtime. The input
            // "null" gives null, which becomes an empty list, and malformed JSON throws and lands
            // in the catch.
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
