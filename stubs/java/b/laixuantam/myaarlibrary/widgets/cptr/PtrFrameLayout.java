// Stand-in for the pull-to-refresh / load-more layout of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import b.laixuantam.myaarlibrary.widgets.cptr.loadmore.OnLoadMoreListener;

/**
 * Pull-to-refresh and load-more container. Its first child is the content (in the app a
 * RecyclerView).
 * <p>
 * Refresh: a downward drag (DOWN, MOVE..., UP) that starts while the handler allows it (content at
 * its top) moves the content down by half the finger distance; releasing it at least
 * {@code 56dp} down calls {@link PtrHandler#onRefreshBegin(PtrFrameLayout)} and keeps the content
 * shifted until {@link #refreshComplete()}.
 * <p>
 * Load more: when the content RecyclerView is scrolled so that it cannot scroll further down
 * (its last item reached), load-more is enabled and the adapter has items, the listener's
 * {@link OnLoadMoreListener#loadMore()} is called once; it is not called again until
 * {@link #loadMoreComplete(boolean)}.
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private boolean refreshing;
    private boolean pulling;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final int refreshOffset;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy is 0 when a layout moved the list (scrollToPosition); only count it when the list
            // is not at its top, so a short list that fits the screen does not load by itself.
            if (dy > 0 || recyclerView.canScrollVertically(-1)) {
                checkLoadMore(recyclerView);
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshOffset = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.ptrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        if (!hasMore) {
            loadMoreEnable = false;
        }
    }

    public void refreshComplete() {
        refreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (ptrHandler == null || content == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!pulling && !refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && ptrHandler.checkCanDoRefresh(this, content)) {
                    pulling = true;
                    // The content loses the gesture from here on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    content.setTranslationY(Math.max(0f, dy / 2));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    float offset = Math.max(0f, (ev.getY() - downY) / 2);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= refreshOffset) {
                        refreshing = true;
                        content.animate().translationY(refreshOffset).setDuration(150);
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        content.animate().translationY(0).setDuration(200);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (!loadMoreEnable || loadingMore || refreshing || onLoadMoreListener == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        onLoadMoreListener.loadMore();
    }
}
