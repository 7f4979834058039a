/*
 * A vertical picker that keeps an integer value inside [minValue, maxValue] and shows it with its
 * two neighbours as three stacked text rows. Every setter that changes the range, labels,
 * wrapping, fading or description ends in updateRows(), which rebuilds all three rows from
 * neighbour() and label(). Taps on the outer rows go through stepBy(), which uses the same
 * neighbour() rule and then notifies the listeners. setMinValue() and setMaxValue() keep minValue
 * <= maxValue, which clamp() depends on. dispatchDraw() paints the two dividers over the children
 * at the selected row's edges.
 */
package qtc.project.fighttonice_store.helper.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A three-row value picker: the previous value (child 0), the selected value (child 1) and the
 * next value (child 2), with a divider above and below the selected row. Tapping the previous or
 * next row steps the value by one; that user change fires OnValueChangeListener and then
 * OnScrollListener with SCROLL_STATE_IDLE. setValue() fires neither.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Called only from stepBy(), after the rows already show newVal.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        /**
         * The change has ended and the picker shows its new value.
         */
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    /**
     * The three rows are children 0, 1 and 2 because the constructor adds them in that order.
     */
    private final TextView tvPrevious;
    private final TextView tvSelected;
    private final TextView tvNext;
    private final Paint dividerPaint = new Paint();
    /**
     * The divider thickness in pixels, fixed at construction from 1dp (2px at density 2.0).
     */
    private final float dividerHeight;

    /**
     * With min, max and value all 0, a new picker shows "0" with both side rows empty, because
     * neighbour(-1) and neighbour(1) wrap back to 0, which equals the value.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private boolean wrapSelectorWheel = true;
    private boolean scrollerEnabled = true;
    private boolean fadingEdgeEnabled = false;
    private boolean accessibilityDescriptionEnabled = false;
    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        dividerPaint.setColor(Color.parseColor("#0D47A1"));

        // addRow() appends each row, so this order sets the child order; dispatchDraw() reads the
        // middle row's bounds.
        tvPrevious = addRow(16);
        tvSelected = addRow(18);
        tvSelected.setTypeface(Typeface.DEFAULT_BOLD);
        tvNext = addRow(16);
        // The colour setters touch the TextViews, so they can only run after the rows exist.
        setTextColor(Color.GRAY);
        setSelectedTextColor(Color.BLACK);

        tvPrevious.setOnClickListener(v -> stepBy(-1));
        tvNext.setOnClickListener(v -> stepBy(1));
        // Fills the rows for the initial range 0..0.
        updateRows();
    }

    private TextView addRow(int textSizeSp) {
        TextView row = new TextView(getContext());
        // 8dp of padding on every side, converted to pixels for this screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setMaxLines(1);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setDividerColor(@ColorInt int color) {
        dividerPaint.setColor(color);
        // Redraws the view so dispatchDraw() paints the dividers in the new colour.
        invalidate();
    }

    public void setSelectedTextColor(@ColorInt int color) {
        tvSelected.setTextColor(color);
    }

    public void setTextColor(@ColorInt int color) {
        tvPrevious.setTextColor(color);
        tvNext.setTextColor(color);
    }

    /**
     * If max is below the new min, it is raised to match, and the value is clamped: min=5 with
     * max=0 and value=0 gives max=5 and value=5.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        value = clamp(value);
        updateRows();
    }

    /**
     * Lowering max below min pulls min down too: max=3 with min=5 makes the range 3..3.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        value = clamp(value);
        updateRows();
    }

    /**
     * Labels shown instead of the numbers: value v shows displayedValues[v - minValue].
     */
    public void setDisplayedValues(String[] displayedValues) {
        // The array reference is stored, and label() falls back to the plain number for any value
        // whose index is outside it.
        this.displayedValues = displayedValues;
        updateRows();
    }

    public void setValue(int value) {
        // A value outside the range is clamped to the nearer end, and neither listener fires.
        this.value = clamp(value);
        updateRows();
    }

    public int getValue() {
        return value;
    }

    /**
     * When enabled, the previous and next rows are shown faded.
     */
    public void setFadingEdgeEnabled(boolean enabled) {
        this.fadingEdgeEnabled = enabled;
        updateRows();
    }

    /**
     * When disabled, tapping the previous or next row does not change the value.
     */
    public void setScrollerEnabled(boolean enabled) {
        // No redraw is needed because the shown text does not change, only whether taps act.
        this.scrollerEnabled = enabled;
    }

    /**
     * When true, stepping past one end continues at the other end.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        // The rows are redrawn because the rows at either end depend on wrapping: at value == max,
        // the next row shows minValue when wrapping and is empty otherwise.
        this.wrapSelectorWheel = wrapSelectorWheel;
        updateRows();
    }

    /**
     * When enabled, the picker's content description is the label of the selected value.
     */
    public void setAccessibilityDescriptionEnabled(boolean enabled) {
        this.accessibilityDescriptionEnabled = enabled;
        updateRows();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    private void stepBy(int step) {
        if (!scrollerEnabled) {
            return;
        }
        int newValue = neighbour(step);
        // The first test catches a step past an end without wrapping. The second catches a
        // one-value range with wrapping, where the neighbour is the value itself, so no event
        // fires.
        if (newValue == Integer.MIN_VALUE || newValue == value) {
            return;
        }
        int oldValue = value;
        value = newValue;
        // The rows are updated before the listeners run, so a listener sees the new value both on
        // screen and from getValue().
        updateRows();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /**
     * The value one step away, or Integer.MIN_VALUE past an end without wrapping.
     */
    private int neighbour(int step) {
        int next = value + step;
        // For the range 1..10 at value 1, step -1 gives next=0, below the minimum: the result is
        // 10 when wrapping, otherwise the sentinel.
        if (next < minValue) {
            return wrapSelectorWheel ? maxValue : Integer.MIN_VALUE;
        }
        if (next > maxValue) {
            return wrapSelectorWheel ? minValue : Integer.MIN_VALUE;
        }
        return next;
    }

    private int clamp(int v) {
        // This is correct only while minValue <= maxValue, which both range setters keep.
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private String label(int v) {
        // The sentinel from neighbour() becomes an empty row.
        if (v == Integer.MIN_VALUE) {
            return "";
        }
        // With minValue=1 and labels {"A","B"}: v=2 gives index 1, shown as "B"; v=3 gives index
        // 2, past the end, shown as "3".
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private void updateRows() {
        int previous = neighbour(-1);
        int next = neighbour(1);
        // A neighbour equal to the value happens only in a one-value range with wrapping, and it
        // is left blank so the value does not appear three times.
        tvPrevious.setText(previous == value ? "" : label(previous));
        tvSelected.setText(label(value));
        tvNext.setText(next == value ? "" : label(next));
        // Fading only lowers the alpha of the two side rows to 0.4; the selected row stays opaque.
        float sideAlpha = fadingEdgeEnabled ? 0.4f : 1f;
        tvPrevious.setAlpha(sideAlpha);
        tvNext.setAlpha(sideAlpha);
        // Passing null clears any earlier description when the option is off.
        setContentDescription(accessibilityDescriptionEnabled ? label(value) : null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the dividers land on top of the selected row's padding.
        super.dispatchDraw(canvas);
        // The top divider runs across the full width, starting at the selected row's top edge and
        // reaching down by dividerHeight.
        canvas.drawRect(0, tvSelected.getTop(), getWidth(), tvSelected.getTop() + dividerHeight, dividerPaint);
        // The bottom divider ends exactly at the selected row's bottom edge.
        canvas.drawRect(0, tvSelected.getBottom() - dividerHeight, getWidth(), tvSelected.getBottom(), dividerPaint);
    }
}
