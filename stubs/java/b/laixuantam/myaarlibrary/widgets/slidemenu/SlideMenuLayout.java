// Stand-in for the slide-menu layout of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.slidemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Main content with a panel that slides in from the right.
 * <p>
 * Children: child 0 is the right panel, child 1 the main content (a single child is the content
 * only). The content fills the layout; the panel takes its own width (match_parent = full width)
 * and sits against the right edge, off-screen and INVISIBLE while closed. Opening slides the panel
 * in and pushes the content left by the panel's width.
 * <p>
 * The open state changes at once when {@link #toggleRightSlide()} / {@link #closeRightSlide()} is
 * called or a drag ends (a leftward swipe from the right edge opens, a rightward swipe closes);
 * the listeners are told right after each change, the movement is only animated.
 */
public class SlideMenuLayout extends ViewGroup {

    private final List<OnSlideChangedListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int edgeSize;
    private boolean rightSlideOpen;
    private float progress;
    private ValueAnimator animator;
    private float downX;
    private float downY;

    public SlideMenuLayout(Context context) {
        this(context, null);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void toggleRightSlide() {
        setRightSlideOpen(!rightSlideOpen);
    }

    public void closeRightSlide() {
        setRightSlideOpen(false);
    }

    public boolean isRightSlideOpen() {
        return rightSlideOpen;
    }

    public void addOnSlideChangedListener(OnSlideChangedListener listener) {
        listeners.add(listener);
    }

    private View getRightPanel() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
    }

    private void setRightSlideOpen(boolean open) {
        if (getRightPanel() == null || open == rightSlideOpen) {
            return;
        }
        rightSlideOpen = open;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, open ? 1f : 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        for (OnSlideChangedListener listener : new ArrayList<>(listeners)) {
            listener.onSlideChanged(this, false, rightSlideOpen);
        }
    }

    private void applyProgress(float value) {
        progress = value;
        View panel = getRightPanel();
        View content = getContent();
        if (panel == null) {
            return;
        }
        int panelWidth = panel.getMeasuredWidth();
        panel.setVisibility(value > 0f ? VISIBLE : INVISIBLE);
        panel.setTranslationX((1f - value) * panelWidth);
        if (content != null) {
            content.setTranslationX(-value * panelWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getContent();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View panel = getRightPanel();
        if (panel != null) {
            LayoutParams lp = panel.getLayoutParams();
            int panelWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.width, width), MeasureSpec.EXACTLY)
                    : lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            panel.measure(panelWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        View panel = getRightPanel();
        if (panel != null) {
            panel.layout(width - panel.getMeasuredWidth(), 0, width, height);
        }
        applyProgress(progress);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getRightPanel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return isSwipe(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getRightPanel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                isSwipe(ev);
                return true;
            default:
                return true;
        }
    }

    /**
     * Opens or closes the panel when the gesture is a horizontal swipe in the right direction.
     */
    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (!rightSlideOpen && dx < 0 && downX >= getWidth() - edgeSize) {
            setRightSlideOpen(true);
            return true;
        }
        if (rightSlideOpen && dx > 0) {
            setRightSlideOpen(false);
            return true;
        }
        return false;
    }
}
