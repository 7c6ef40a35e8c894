/*
 * Keeps the cart item count in one process-wide singleton, stored as an integer under the
 * "CartCount" key in a private SharedPreferences file and cached in mCurrentCount. Reads fill the
 * cache lazily from storage. Every write updates both the cache and storage, then posts a
 * CartEventChange with the new count on the default EventBus, so subscribers get the value without
 * polling.
 */
package com.cytavan.dongan.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytavan.dongan.event.CartEventChange;
import com.cytavan.dongan.utils.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

public class CartsManager {

    private static String MessagePreference = "cart_msg_preference";
    private static CartsManager instance;
    /**
     * -1 means storage has not been read yet; any loaded or written count replaces it.
     */
    private int mCurrentCount = -1;

    private CartsManager() {

    }

    public static CartsManager getInstance() {
        if (instance == null) {
            instance = new CartsManager();
        }
        return instance;
    }

    public int getCartCount() {
        // Only the first call reads storage, defaulting to 0 when the key is absent. Later calls
        // return the cached value.
        if (mCurrentCount == -1) {
            final SharedPreferences sharedPreferences = AppDataUtils.getInstance().getApplicationContext().getSharedPreferences(MessagePreference, Context.MODE_PRIVATE);
            mCurrentCount = sharedPreferences.getInt("CartCount", 0);
        }
        return mCurrentCount;
    }

    public boolean setCartCount(int count) {
        mCurrentCount = count;
        // commit writes synchronously and returns whether the write succeeded, which is passed
        // back to the caller. The event is posted even when it returns false.
        boolean success = AppDataUtils.getInstance().getApplicationContext().getSharedPreferences(MessagePreference, Context.MODE_PRIVATE).edit().putInt("CartCount", count).commit();
        notifyCountChanged();
        return success;
    }

    public void addCartCount(int count) {
        final SharedPreferences sharedPreferences = AppDataUtils.getInstance().getApplicationContext().getSharedPreferences(MessagePreference, Context.MODE_PRIVATE);
        // The delta is added to the stored value, not to mCurrentCount: stored 3 plus count 2
        // gives 5, and a negative count lowers it.
        int newValue = sharedPreferences.getInt("CartCount", 0) + count;
        mCurrentCount = newValue;
        sharedPreferences.edit().putInt("CartCount", newValue).apply();
        notifyCountChanged();
    }

    public void clear() {
        mCurrentCount = 0;
        final SharedPreferences sharedPreferences = AppDataUtils.getInstance().getApplicationContext().getSharedPreferences(MessagePreference, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("CartCount", mCurrentCount).apply();
        notifyCountChanged();
    }

    private void notifyCountChanged() {
        EventBus.getDefault().post(new CartEventChange(mCurrentCount));
    }

    public interface OnCartChangeListener {
        void onChange(int count);
    }
}
