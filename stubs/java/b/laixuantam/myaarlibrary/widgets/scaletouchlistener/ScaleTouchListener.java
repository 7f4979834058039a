// Stand-in for the press-effect listener of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.scaletouchlistener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch and click listener for buttons. As a touch listener it shrinks and dims the view on DOWN,
 * and on UP restores it and calls {@link #onClick(View)} when the finger is still inside the view
 * (CANCEL or UP outside only restore). As a click listener the framework calls onClick directly.
 */
public abstract class ScaleTouchListener implements View.OnTouchListener, View.OnClickListener {

    /** Press effect: scale, alpha and animation time. */
    public static class Config {
        public float scale = 0.9f;
        public float alpha = 0.8f;
        public long duration = 100;
    }

    private final Config config;

    public ScaleTouchListener() {
        this(new Config());
    }

    public ScaleTouchListener(Config config) {
        this.config = config != null ? config : new Config();
    }

    @Override
    public abstract void onClick(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(config.scale).scaleY(config.scale).alpha(config.alpha)
                        .setDuration(config.duration).start();
                break;
            case MotionEvent.ACTION_UP:
                restore(v);
                if (isInside(v, event)) {
                    onClick(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                restore(v);
                break;
            default:
                break;
        }
        return true;
    }

    private void restore(View v) {
        v.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(config.duration).start();
    }

    /** A view that was never laid out (size 0) counts any point as inside. */
    private boolean isInside(View v, MotionEvent event) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight();
    }
}
