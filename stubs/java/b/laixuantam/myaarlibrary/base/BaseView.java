// Stand-in for the view-holder base of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.laixuantam.myaarlibrary.widgets.scaletouchlistener.ScaleTouchListener;

/**
 * Plain holder of one screen's layout (not an Android View). {@link #inflate} makes the root from
 * {@link #getViewId()} and binds the container from {@link #getUiContainer()} into {@link #ui}.
 */
public abstract class BaseView<U extends BaseUiContainer> implements BaseViewInterface {

    protected U ui;

    /** Bound to the main looper, so it may be posted to from any thread. */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /** Shared press effect for the screen's buttons. */
    protected ScaleTouchListener.Config confScaleTouch = new ScaleTouchListener.Config();

    private View view;

    /** Layout resource of the screen. */
    public abstract int getViewId();

    /** A new, empty container for the screen's views. */
    public abstract BaseUiContainer getUiContainer();

    @SuppressWarnings("unchecked")
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(getViewId(), container, false);
        ui = (U) getUiContainer();
        if (ui != null) {
            ui.bind(view);
        }
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View findViewById(int id) {
        return view != null ? view.findViewById(id) : null;
    }

    public Context getContext() {
        return view != null ? view.getContext() : null;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public void setVisible(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setGone(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
}
