// Stands in for smart_rv's listener.VisiblePositionListener (library not served): told on each scroll.
package com.xue.smart_rv.listener;

public interface VisiblePositionListener {

    void firstVisiblePosition(int firstVisiblePosition);

    void distanceY(int dy);
}
