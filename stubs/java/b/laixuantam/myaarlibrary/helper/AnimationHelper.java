// Stand-in for the animation helper of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.helper;

import android.view.View;

/**
 * Short view animations.
 */
public final class AnimationHelper {

    private static final long FADE_DURATION = 300;

    private AnimationHelper() {
    }

    /** Fades v in (alpha 0 to 1), or out (alpha 1 to 0, then GONE with its alpha reset). */
    public static void fade(final View v, boolean fadeIn) {
        if (v == null) {
            return;
        }
        v.animate().cancel();
        if (fadeIn) {
            v.setAlpha(0f);
            v.animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            v.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.GONE);
                    v.setAlpha(1f);
                }
            }).start();
        }
    }
}
