/*
 * Tracks which rows of the bank list are swiped open, by adapter position, and applies that record
 * to the SwipeLayout views as rows are bound and laid out. openPositions is the record:
 * SwipeLayout callbacks update it, while openItem and closeItem change it and then rebind the
 * whole adapter. shownLayouts holds every layout that received listeners, so closeAllExcept and
 * closeAllItems can reach views that are on screen. Listeners are attached only in
 * updateConvertView, so it has to run on each bind for a row to be tracked.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.refreshview.swipe.SwipeItemManagerInterface;
import com.feeljoy.widgets.refreshview.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 银行卡列表的侧滑管理：记录哪些行是打开的，Single 模式下打开一行会关闭其它行；
 * 行被复用时按记录恢复打开或关闭状态。
 */
public class SwipeManagerImpl implements SwipeItemManagerInterface {

    /**
     * In Single mode at most one position is recorded open. Any other mode lets several positions
     * stay open.
     */
    private Mode mode = Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * It only grows as new layouts get listeners. It shrinks only through removeShownLayouts or
     * setMode.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    /**
     * It is used only to call notifyDataSetChanged after openItem or closeItem.
     */
    private final BankListAdapter adapter;

    public SwipeManagerImpl(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 绑定行时调用：第一次给该行的 SwipeLayout 挂上监听，之后只更新行位置并恢复状态。
     */
    public void updateConvertView(final BankListAdapter.MyViewHolder holder, int position) {
        // The position is stored on the holder so that listeners created on the first bind read
        // the current position after the row is recycled, not the one they were created with.
        holder.position = position;
        // A row without a swipe layout gets only its position updated.
        if (holder.swipeLayout == null) {
            return;
        }
        // The listeners are created once per holder; a later bind skips this block and only
        // restores the state at the end.
        if (holder.onLayoutListener == null) {
            holder.onLayoutListener = new SwipeLayout.OnLayout() {
                @Override
                public void onLayout(SwipeLayout layout) {
                    // The recorded state is applied again on every layout pass, so a relayout
                    // cannot leave the view out of step with openPositions.
                    if (isOpen(holder.position)) {
                        layout.open();
                    } else {
                        layout.close();
                    }
                }
            };
            holder.swipeMemory = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Other rows are closed as soon as this one starts to open, before it has
                    // finished opening.
                    if (mode == Mode.Single) {
                        closeAllExcept(layout);
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if (mode == Mode.Single) {
                        // Example: in Single mode, opening row 3 while row 1 is recorded leaves
                        // {3}.
                        openPositions.clear();
                    }
                    openPositions.add(holder.position);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    openPositions.remove(holder.position);
                }
            };
            holder.swipeLayout.addOnLayoutListener(holder.onLayoutListener);
            holder.swipeLayout.addSwipeListener(holder.swipeMemory);
            shownLayouts.add(holder.swipeLayout);
        }
        // The state is restored on every bind, so a recycled view shows the state of its new
        // position rather than its old one.
        if (isOpen(position)) {
            holder.swipeLayout.open();
        } else {
            holder.swipeLayout.close();
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        // The view is not opened directly; the rebind runs updateConvertView, which opens it from
        // openPositions.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Only the views are closed here; their onClose callbacks then remove the positions from
        // openPositions.
        for (SwipeLayout s : shownLayouts) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout s : shownLayouts) {
            s.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy is returned, so callers cannot change the record through it.
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<>();
        for (SwipeLayout s : shownLayouts) {
            if (s.getOpenStatus() == SwipeLayout.Status.Open) {
                layouts.add(s);
            }
        }
        return layouts;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /**
     * Switching mode drops every open record and every tracked layout.
     */
    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
    }
}
