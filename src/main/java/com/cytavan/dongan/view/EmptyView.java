/*
 * Shows one of four displays over the content this layout hosts: the content itself, a loading
 * overlay, an empty-data overlay, or an error overlay with a retry button. Children added through
 * addView are recorded as content unless they carry one of the three overlay tags. Each overlay is
 * inflated on first use and afterwards only toggled between visible and gone. Every public show
 * method ends in switchState, which stores the state string, hides the other overlays, shows and
 * fills the chosen one, and then shows or hides the recorded content. When the network is
 * unavailable, the error overlay also shows a strip that opens NetErrorActivity.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.NetErrorActivity;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 空白布局提示类
 */
public class EmptyView extends RelativeLayout {
    /**
     * 内容状态
     */
    private final static String CONTENT = "type_content";
    /**
     * 数据加载中状态
     */
    private final static String LOADING = "type_loading";
    /**
     * 空状态，不允许点击重试
     */
    private final static String EMPTY = "type_empty";
    /**
     * 空状态，不允许点击重试，除了内容
     */
    private final static String EMPTY_AND_PULL_REFRESH = "type_empty_and_pull_refresh";
    /**
     * 错误状态，允许点击重试
     */
    private final static String ERROR = "type_error";
    /**
     * Overlay roots are tagged with these values before they are added, which keeps addView from
     * recording them as content.
     */
    private static final String TAG_LOADING = "ProgressActivity.TAG_LOADING";
    private static final String TAG_EMPTY = "ProgressActivity.TAG_EMPTY";
    private static final String TAG_ERROR = "ProgressActivity.TAG_ERROR";
    ImageView emptyStateImageView;
    ImageView errorStateImageView;
    TextView  emptyStateContentTextView;
    TextView  errorStateContentTextView;
    TextView  errorStateButton;
    /**
     * Shared by all three overlay setters; each one overwrites it with a new full-size, centred
     * instance before adding its overlay.
     */
    RelativeLayout.LayoutParams layoutParams;
    FrameLayout                  loadingStateRelativeLayout;
    RelativeLayout               emptyStateRelativeLayout;
    RelativeLayout               errorStateRelativeLayout;
    /**
     * Assigned only when the error overlay is first inflated, so it is null until switchState
     * first handles ERROR.
     */
    private LinearLayout on_net_ll;//无网
    LayoutInflater inflater;
    /**
     * Holds one of the five state constants; the is* queries compare against it.
     */
    private String state;
    /**
     * Root of the most recently inflated overlay layout; each setter overwrites it.
     */
    View view;

    /**
     * The views that showContent reveals and the other states hide, filled only through addView.
     */
    List<View> contentViews = new ArrayList<>();

    public EmptyView(Context context) {
        super(context);
        // Starts in CONTENT without calling switchState, so no overlay is inflated until another
        // state is requested.
        state = CONTENT;
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = CONTENT;
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = CONTENT;
        init();
    }

    private  void init(){
        // Kept for the lazy inflation in setLoadingView, setEmptyView and setErrorView.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Any untagged child, or one whose tag matches none of the three overlay tags, counts as
        // content. Children inflated from XML pass through this overload too.
        if (child.getTag() == null || (!child.getTag().equals(TAG_LOADING) && !child.getTag().equals(TAG_EMPTY) && !child.getTag().equals(TAG_ERROR))) {
            contentViews.add(child);
        }
    }

    /**
     * 显示内容
     */
    public void showContent() {
        switchState(CONTENT, null, null, null, null);
    }

    /**
     * 显示数据加载中
     */
    public void showLoading() {
        switchState(LOADING, null, null, null, null);
    }

    /**
     * 显示空状态
     */
    public void showEmpty() {
        // Uses the default image and, through the Drawable overload, the default no-data text.
        showEmpty(R.drawable.ic_loading_img);
    }

    public void showEmpty(String emptyTextContent) {
        showEmpty(R.drawable.ic_loading_img, emptyTextContent);
    }

    /**
     * 显示空状态
     *
     * @param emptyImageDrawable 提示图像
     */
    public void showEmpty(int emptyImageDrawable) {
        showEmpty(getResources().getDrawable(emptyImageDrawable));
    }

    public void showEmpty(Drawable emptyImageDrawable) {
        showEmpty(emptyImageDrawable, getResources().getString(R.string.empty_nodata));
    }


    /**
     * Passes a null image and empty text, so the empty overlay shows neither a picture nor a
     * message.
     */
    public void showNoContentEmpty(){
        showEmpty(null, "");
    }

    /**
     * 显示空状态
     *
     * @param emptyImageDrawable 提示图像
     * @param emptyTextContent   提示内容
     */
    public void showEmpty(int emptyImageDrawable, String emptyTextContent) {
        showEmpty(getResources().getDrawable(emptyImageDrawable), emptyTextContent);
    }

    /**
     * 显示空状态
     *
     * @param emptyImageDrawable 提示图像
     * @param emptyTextContent   提示内容
     */
    public void showEmpty(Drawable emptyImageDrawable, String emptyTextContent) {
        switchState(EMPTY, emptyImageDrawable, emptyTextContent, null, null);
    }


    public void showEmptyAndPullRefresh(String emptyTextContent) {
        // Like EMPTY, but the content stays visible alongside the overlay. isEmpty returns false
        // in this state because it matches only EMPTY.
        switchState(EMPTY_AND_PULL_REFRESH, getResources().getDrawable(R.drawable.ic_loading_img), emptyTextContent, null, null);
    }

    /**
     * 显示错误状态
     *
     * @param errorImageDrawable 提示图像
     */
    public void showError(int errorImageDrawable, OnClickListener onClickListener) {
        showError(getResources().getDrawable(errorImageDrawable), onClickListener);
    }

    public void showError(Drawable errorImageDrawable, OnClickListener onClickListener) {
        // Uses the default retry string for the button; the message is chosen by network state in
        // the next overload.
        showError(errorImageDrawable, getResources().getString(R.string.empty_retry), onClickListener);
    }

    /**
     * 显示错误状态
     *
     * @param errorImageDrawable 提示图像
     * @param errorButtonText    提示按钮内容
     */
    public void showError(int errorImageDrawable, String errorButtonText, OnClickListener onClickListener) {
        showError(getResources().getDrawable(errorImageDrawable), errorButtonText, onClickListener);
    }

    public void showError(Drawable errorImageDrawable, String errorButtonText, OnClickListener onClickListener) {
        // The caller supplies only the button text. The message is the network-error string when
        // offline and the generic error string otherwise.
        showError(errorImageDrawable, !Utils.isNetAvailable(getContext()) ? getResources()
                .getString(R.string.empty_error_net) : getResources().getString(R.string.empty_error), errorButtonText, onClickListener);
    }

    /**
     * Only the image is chosen here, by network state. The call then goes to showError(Drawable,
     * listener), which uses the retry button text and picks the message by network state again.
     */
    public void showError(OnClickListener onClickListener) {
        Drawable emptyImageDrawable;
        String errorButtonText;
        if(!Utils.isNetAvailable(getContext())){
            emptyImageDrawable = getResources().getDrawable(R.drawable.ic_network_failure);
            errorButtonText = getResources().getString(R.string.empty_error_net);
        }else{
            emptyImageDrawable = getResources().getDrawable(R.drawable.ic_load_failed);
            errorButtonText = getResources().getString(R.string.empty_error);
        }
        showError(emptyImageDrawable, onClickListener);
    }


    /**
     * 显示错误状态
     */
    public void showError(String errorTextContent, OnClickListener onClickListener) {
        Drawable emptyImageDrawable;
        String errorButtonText;
        // When offline, the network-error string replaces the caller's text. The button always
        // gets the retry string.
        if(!Utils.isNetAvailable(getContext())){
            emptyImageDrawable = getResources().getDrawable(R.drawable.ic_network_failure);
            errorButtonText = getResources().getString(R.string.empty_error_net);
        }else{
            emptyImageDrawable = getResources().getDrawable(R.drawable.ic_load_failed);
            errorButtonText = errorTextContent;
        }
        showError(emptyImageDrawable,
                errorButtonText,
                getResources().getString(R.string.empty_retry),
                onClickListener);
    }

    /**
     * 显示错误状态
     *
     * @param errorImageDrawable 提示图像
     * @param errorTextContent   提示内容
     * @param errorButtonText    提示按钮内容
     */
    public void showError(Drawable errorImageDrawable, String errorTextContent, String errorButtonText, OnClickListener onClickListener) {
        switchState(ERROR, errorImageDrawable, errorTextContent, errorButtonText, onClickListener);
    }

    public String getState() {
        return state;
    }

    public boolean isContent() {
        return state.equals(CONTENT);
    }

    public boolean isLoading() {
        return state.equals(LOADING);
    }

    /**
     * True only for EMPTY. EMPTY_AND_PULL_REFRESH gives false here and in every other is* query.
     */
    public boolean isEmpty() {
        return state.equals(EMPTY);
    }

    public boolean isError() {
        return state.equals(ERROR);
    }

    /**
     * Hides the other overlays before showing the new one because all overlays are full-size
     * siblings. Each show step inflates its overlay when needed, so the image and text fields it
     * fills are non-null only after that step.
     */
    private void switchState(String state, Drawable drawable, String errorTextContent, String errorButtonText, OnClickListener onClickListener) {
        this.state = state;
        switch (state) {
            case CONTENT:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(true);
                break;
            case LOADING:
                hideEmptyView();
                hideErrorView();
                setLoadingView();
                setContentVisibility(false);
                break;
            case EMPTY_AND_PULL_REFRESH:
                hideLoadingView();
                hideErrorView();
                setEmptyView();
                // A null drawable clears the image, as showNoContentEmpty relies on.
                emptyStateImageView.setImageDrawable(drawable);
                emptyStateContentTextView.setText(errorTextContent);
                setContentVisibility(true);
                break;
            case EMPTY:
                hideLoadingView();
                hideErrorView();
                setEmptyView();
                emptyStateImageView.setImageDrawable(drawable);
                emptyStateContentTextView.setText(errorTextContent);
                setContentVisibility(false);
                break;
            case ERROR:
                hideLoadingView();
                hideEmptyView();
                setErrorView();
                errorStateImageView.setImageDrawable(drawable);
                // Network availability is checked again here, so the no-network strip follows the
                // current state even when the message was chosen earlier.
                if(!Utils.isNetAvailable(getContext())){
                    on_net_ll.setVisibility(VISIBLE);
                }else{
                    on_net_ll.setVisibility(GONE);
                }
                errorStateContentTextView.setText(errorTextContent);
                errorStateButton.setText(errorButtonText);
                // Replaces any listener set by an earlier error display.
                errorStateButton.setOnClickListener(onClickListener);
                // A new listener is set on every switch to ERROR; it opens NetErrorActivity only
                // while a context is present.
                on_net_ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getContext()!=null){
                            Intent intent=new Intent(getContext(), NetErrorActivity.class);
                            getContext().startActivity(intent);
                        }
                    }
                });
                setContentVisibility(false);
                break;
        }
    }

    /**
     * The first call inflates the overlay, tags it and adds it at full size. Later calls only make
     * it visible again.
     */
    private void setLoadingView() {
        if (loadingStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.view_progress_loading, null);
            loadingStateRelativeLayout = view.findViewById(R.id.loadingStateRelativeLayout);
            // Tagging must come before addView, or the overlay would be recorded as content and
            // hidden along with it.
            loadingStateRelativeLayout.setTag(TAG_LOADING);
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingStateRelativeLayout, layoutParams);
        } else {
            loadingStateRelativeLayout.setVisibility(VISIBLE);
        }
    }

    private void setEmptyView() {
        if (emptyStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.view_progress_empty, null);
            emptyStateRelativeLayout = view.findViewById(R.id.emptyStateRelativeLayout);
            emptyStateImageView = view.findViewById(R.id.empty_nodata_img);
            emptyStateContentTextView = view.findViewById(R.id.empty_nodata_tips);
            emptyStateRelativeLayout.setTag(TAG_EMPTY);
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyStateRelativeLayout, layoutParams);
        } else {
            emptyStateRelativeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Besides the root, this caches the image, the message, the retry button and the no-network
     * strip that the ERROR case of switchState fills.
     */
    private void setErrorView() {
        if (errorStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.view_progress_error, null);
            errorStateRelativeLayout = view.findViewById(R.id.errorStateRelativeLayout);
            errorStateRelativeLayout.setTag(TAG_ERROR);
            errorStateImageView = view.findViewById(R.id.error_img);
            on_net_ll = view.findViewById(R.id.on_net_ll);
            errorStateContentTextView = view.findViewById(R.id.error_tips);
            errorStateButton = view.findViewById(R.id.error_retry);
            errorStateImageView.requestLayout();
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorStateRelativeLayout, layoutParams);
        } else {
            errorStateRelativeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden content takes up no space in the layout.
     */
    private void setContentVisibility(boolean visible) {
        for (View view : contentViews) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The null check makes hiding an overlay that was never inflated a no-op; all three hide
     * methods work this way.
     */
    private void hideLoadingView() {
        if (loadingStateRelativeLayout != null) {
            loadingStateRelativeLayout.setVisibility(GONE);
        }
    }

    private void hideEmptyView() {
        if (emptyStateRelativeLayout != null) {
            emptyStateRelativeLayout.setVisibility(GONE);
        }
    }

    private void hideErrorView() {
        if (errorStateRelativeLayout != null) {
            errorStateRelativeLayout.setVisibility(GONE);
        }
    }
}
