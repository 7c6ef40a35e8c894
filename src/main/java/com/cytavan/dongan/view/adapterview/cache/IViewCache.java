package com.cytavan.dongan.view.adapterview.cache;

/**
 * Pool of ViewHolders kept per itemType, each type with its own capacity; get hands out a holder
 * of the requested type.
 */
public interface IViewCache {

    /**
     * 设置缓存中最大容量
     * @param itemType 缓存view的类型
     * @param cacheSize 缓存上限
     */
    void setCacheSize(int itemType,int cacheSize);

    /**
     * 获得某种viewHolder的最大缓存数目
     * @param itemType 缓存view的type
     * @return 缓存上限
     */
    int getCacheSize(int itemType);
    /**
     * 根据itemType,将这个ViewHolder存入对应的类型
     * @param viewHolder 存入的viewHolder
     */
    void put(ViewHolder viewHolder);

    /**
     * 根据itemType，获取此itemType的ViewHolder
     * @param itemType itemType的类型
     * @return 返回一个viewHolder
     */
    ViewHolder get(int itemType);
}
