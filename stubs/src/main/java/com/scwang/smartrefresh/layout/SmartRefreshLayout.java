/* Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh layout, written from this app's callers. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. Dragging down past the top of the content (or autoRefresh()) shows the
 * header and calls the refresh listener; dragging up past its bottom (or autoLoadMore(), or, with
 * auto load-more on, scrolling the content to its end) shows the footer and calls the load-more
 * listener. finishRefresh()/finishLoadMore() hide them again. No load-more is started while
 * disabled or once no more data is set.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float dragOffset;
    private boolean dragging;
    private View scrollWatched;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        for (View child : children) {
            if (child instanceof ClassicsHeader && header == null) {
                setRefreshHeader((ClassicsHeader) child);
            } else if (child instanceof ClassicsFooter && footer == null) {
                setRefreshFooter((ClassicsFooter) child);
            }
        }
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                if (child != scrollWatched) {
                    scrollWatched = child;
                    child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                        if (enableAutoLoadMore && !v.canScrollVertically(1)) {
                            autoLoadMore();
                        }
                    });
                }
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        content();
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null && header != newHeader) {
            removeView(header);
        }
        header = newHeader;
        if (newHeader.getParent() != this) {
            addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else {
            ((LayoutParams) newHeader.getLayoutParams()).gravity = Gravity.TOP;
            newHeader.bringToFront();
        }
        newHeader.setVisibility(refreshing ? VISIBLE : GONE);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null && footer != newFooter) {
            removeView(footer);
        }
        footer = newFooter;
        if (newFooter.getParent() != this) {
            addView(newFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            ((LayoutParams) newFooter.getLayoutParams()).gravity = Gravity.BOTTOM;
            newFooter.bringToFront();
        }
        newFooter.setVisibility(loading ? VISIBLE : GONE);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null && !loading) {
            footer.setText(noMoreData ? ClassicsFooter.REFRESH_FOOTER_NOTHING : ClassicsFooter.REFRESH_FOOTER_PULLING);
        }
        return this;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        setNoMoreData(finished);
    }

    @Override
    public boolean isLoadmoreFinished() {
        return noMoreData;
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !refreshing && !loading;
    }

    /** Starts a refresh as a pull would: shows the header and calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        refreshing = true;
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        header.setText(ClassicsHeader.REFRESH_HEADER_REFRESHING);
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            // The listener runs at once, before autoRefresh returns; SmartRefreshLayout opens the
            // header with an animation and calls it afterwards.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load as a pull up would: shows the footer and calls the load-more listener. */
    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore()) {
            return false;
        }
        loading = true;
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        footer.setText(ClassicsFooter.REFRESH_FOOTER_LOADING);
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) {
            // Called at once, unlike SmartRefreshLayout, which first animates the footer open.
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The header is hidden at once; SmartRefreshLayout animates it closed, after a short
        // delay.
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
            header.setText(ClassicsHeader.REFRESH_HEADER_PULLING);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Hidden at once here, where SmartRefreshLayout animates the footer closed.
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
            footer.setText(noMoreData ? ClassicsFooter.REFRESH_FOOTER_NOTHING : ClassicsFooter.REFRESH_FOOTER_PULLING);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = event.getY() - downY;
            View content = content();
            dragging = (dy > touchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1)))
                    || (dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1)));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                dragOffset = (event.getY() - downY) / 2;
                if (!dragging && Math.abs(dragOffset * 2) > touchSlop) {
                    dragging = dragOffset > 0 ? canRefresh() : canLoadMore();
                }
                if (dragging) {
                    showDrag();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    releaseDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showDrag() {
        View content = content();
        if (content != null) {
            content.setTranslationY(dragOffset);
        }
        boolean past = Math.abs(dragOffset) >= triggerDistance;
        if (dragOffset > 0) {
            if (header == null) {
                setRefreshHeader(new ClassicsHeader(getContext()));
            }
            header.setText(past ? ClassicsHeader.REFRESH_HEADER_RELEASE : ClassicsHeader.REFRESH_HEADER_PULLING);
            header.setVisibility(VISIBLE);
        } else {
            if (footer == null) {
                setRefreshFooter(new ClassicsFooter(getContext()));
            }
            footer.setText(past ? ClassicsFooter.REFRESH_FOOTER_RELEASE : ClassicsFooter.REFRESH_FOOTER_PULLING);
            footer.setVisibility(VISIBLE);
        }
    }

    private void releaseDrag(boolean released) {
        View content = content();
        if (content != null) {
            // The content snaps back to 0 and any header or footer is drawn over it;
            // SmartRefreshLayout keeps the content pushed aside by the open header or footer while
            // it refreshes or loads.
            content.setTranslationY(0);
        }
        boolean past = released && Math.abs(dragOffset) >= triggerDistance;
        boolean started = past && (dragOffset > 0 ? autoRefresh() : autoLoadMore());
        if (!started) {
            if (header != null && !refreshing) {
                header.setVisibility(GONE);
            }
            if (footer != null && !loading) {
                footer.setVisibility(GONE);
            }
        }
        dragOffset = 0;
    }
}
