/*
 * A custom View that draws everything in onDraw from progress, maxProgress and the optional text
 * adapter; each setter stores its value and invalidates to trigger a redraw. onDraw fits a centred
 * square inside the padding, draws the full track and then the clamped progress arc over it. It
 * then draws the centre text, shrinking its size when the text would not fit inside the ring.
 */
package qtc.project.fighttonice_store.helper.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey track, an arc of progress/max in the progress colour (full at or above
 * max), and in the centre the text given by the ProgressTextAdapter (the plain number without one).
 */
public class CircularProgressIndicator extends View {

    public interface ProgressTextAdapter {
        String formatText(double currentProgress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * The base text size in pixels. The paint is reset to it on each draw, so one long text does
     * not leave later texts small.
     */
    private final float textSize;

    private double progress = 0;
    /**
     * Until setProgress is called, progress is out of 100.
     */
    private double maxProgress = 100;
    private ProgressTextAdapter progressTextAdapter;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#0D47A1"));

        textPaint.setTextAlign(Paint.Align.CENTER);
        textSize = 12 * density;
        textPaint.setColor(Color.parseColor("#0D47A1"));
    }

    public void setProgress(double current, double max) {
        // The values are stored as given; clamping happens only when drawing.
        this.progress = current;
        this.maxProgress = max;
        invalidate();
    }

    public void setProgressTextAdapter(ProgressTextAdapter adapter) {
        this.progressTextAdapter = adapter;
        invalidate();
    }

    /**
     * Colours both the arc and the centre text.
     */
    public void setProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 56dp is used when the parent leaves the size free; resolveSize honours exact or at-most
        // constraints.
        int defaultSize = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the square instead of clipped
        // at its edge.
        float inset = progressPaint.getStrokeWidth() / 2;
        // The largest square inside the padding; left and top centre it along the longer side.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawOval(arcBounds, trackPaint);
        // Example: 150 of 100 clamps to 1, a full ring; -5 clamps to 0. A max of 0 or below draws
        // no arc.
        double ratio = maxProgress > 0 ? Math.max(0, Math.min(1, progress / maxProgress)) : 0;
        // The arc starts at 12 o'clock and runs clockwise.
        canvas.drawArc(arcBounds, -90, (float) (360 * ratio), false, progressPaint);

        // Without an adapter, String.valueOf(double) is shown, so 42 appears as "42.0".
        String text = progressTextAdapter != null ? progressTextAdapter.formatText(progress) : String.valueOf(progress);
        // Long texts such as "33.333333333333336%" are scaled down to fit inside the ring.
        textPaint.setTextSize(textSize);
        // The room for text is the ring's width minus two stroke widths.
        float maxTextWidth = arcBounds.width() - 2 * progressPaint.getStrokeWidth();
        float textWidth = textPaint.measureText(text);
        if (textWidth > maxTextWidth && maxTextWidth > 0) {
            // The size is scaled in proportion; for example, text 120px wide with 60px of room is
            // drawn at half size.
            textPaint.setTextSize(textSize * maxTextWidth / textWidth);
        }
        // Shifting the baseline by half of ascent plus descent puts the glyphs' vertical middle on
        // the centre.
        float textY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, arcBounds.centerX(), textY, textPaint);
    }
}
