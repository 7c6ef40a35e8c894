/*
 * Describes the tabs: setAdapter asks for getCount titles, one per index from 0, then for one
 * indicator.
 */
package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the navigator's titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
