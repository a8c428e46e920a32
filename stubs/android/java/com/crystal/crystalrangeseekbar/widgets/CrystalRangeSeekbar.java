// Stands in for Crystal Range Seekbar's two-thumb range bar.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * The bar spans min_value..max_value, read by name from the layout's attributes (0 and 100 when
 * absent). The listener gets both thumbs rounded to whole numbers when it is set, whenever a drag
 * moves a thumb and on apply().
 */
public class CrystalRangeSeekbar extends View {

    private static final float THUMB_RADIUS_DP = 10f;
    private static final float BAR_HEIGHT_DP = 4f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    private final float minValue;
    private final float maxValue;
    private float selectedMinValue;
    private float selectedMaxValue;
    private float minStartValue;
    private float maxStartValue;
    private boolean draggingMinThumb;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        minValue = readFloatAttribute(attrs, "min_value", 0f);
        maxValue = readFloatAttribute(attrs, "max_value", 100f);
        // Only min_value and max_value are read, so the library's other layout attributes, such as
        // min_start_value, max_start_value, steps or bar_color, have no effect here and the thumbs
        // start at the ends of the bar.
        selectedMinValue = minStartValue = minValue;
        selectedMaxValue = maxStartValue = maxValue;

        float density = getResources().getDisplayMetrics().density;
        thumbRadius = THUMB_RADIUS_DP * density;
        barHeight = BAR_HEIGHT_DP * density;

        TypedValue accent = new TypedValue();
        boolean hasAccent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        barPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(hasAccent ? accent.data : Color.DKGRAY);
    }

    private static float readFloatAttribute(AttributeSet attrs, String name, float defaultValue) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    // The raw attribute text is parsed as a number, so a value given as a resource
                    // reference fails here, while the library resolves it through its styled
                    // attributes.
                    return Float.parseFloat(attrs.getAttributeValue(i));
                }
            }
        }
        return defaultValue;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        onRangeSeekbarChangeListener = listener;
        notifyRangeChanged();
    }

    public void setMinStartValue(float value) {
        minStartValue = value;
    }

    public void setMaxStartValue(float value) {
        maxStartValue = value;
    }

    /**
     * Moves the thumbs to the start values, kept inside the bar and in order.
     */
    public void apply() {
        selectedMinValue = Math.max(minValue, Math.min(minStartValue, maxValue));
        selectedMaxValue = Math.max(selectedMinValue, Math.min(maxStartValue, maxValue));
        invalidate();
        notifyRangeChanged();
    }

    private void notifyRangeChanged() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(Math.round(selectedMinValue), Math.round(selectedMaxValue));
        }
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float positionOf(float value) {
        return barLeft() + (value - minValue) / (maxValue - minValue) * (barRight() - barLeft());
    }

    private float valueAt(float x) {
        float value = minValue + (x - barLeft()) / (barRight() - barLeft()) * (maxValue - minValue);
        return Math.max(minValue, Math.min(value, maxValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = positionOf(selectedMinValue);
        float maxX = positionOf(selectedMaxValue);
        canvas.drawRect(barLeft(), centerY - barHeight / 2, barRight(), centerY + barHeight / 2, barPaint);
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, rangePaint);
        canvas.drawCircle(minX, centerY, thumbRadius, rangePaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float minDistance = Math.abs(x - positionOf(selectedMinValue));
                float maxDistance = Math.abs(x - positionOf(selectedMaxValue));
                // Thumbs on the same spot: the one on the side of the touch moves.
                draggingMinThumb = minDistance < maxDistance
                        || (minDistance == maxDistance && x < positionOf(selectedMinValue));
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (draggingMinThumb) {
            value = Math.min(value, selectedMaxValue);
            if (value == selectedMinValue) {
                return;
            }
            selectedMinValue = value;
        } else {
            value = Math.max(value, selectedMinValue);
            if (value == selectedMaxValue) {
                return;
            }
            selectedMaxValue = value;
        }
        invalidate();
        notifyRangeChanged();
    }
}
