// Stands in for the com.feeljoy swipe-row manager contract: which rows of a list may stay open.
package com.feeljoy.widgets.refreshview.swipe;

import java.util.List;

public interface SwipeItemManagerInterface {

    enum Mode {
        Single, Multiple
    }

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    Mode getMode();

    void setMode(Mode mode);
}
