// Stand-in for the rounded-background helper of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws the rounded background (corner radius 8dp) of its view in a solid colour.
 */
public class RoundViewDelegate {

    private final View view;
    private int backgroundColor;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    /**
     * Sets the colour and redraws the rounded background at once.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
