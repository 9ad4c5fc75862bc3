/* Stand-in for WheelPicker (not served): a small working wheel view, written from this app's callers. */
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows five items of its list with the current one in the middle, highlighted between two lines.
 * A vertical drag or fling moves the current item (wrapping round when cyclic); when it comes to
 * rest on another item, or setSelectedItemPosition picks another one, onWheelSelected is called.
 */
public class WheelPicker extends View {

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private static final int VISIBLE_ITEMS = 5;

    private List data = new ArrayList();
    private int selectedPosition;
    private int currentPosition;
    private boolean cyclic;
    private OnWheelChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private float lastY;
    private float offset;
    private int positionAtDown;
    private VelocityTracker velocityTracker;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * attrs reaches only View: none of the library's wheel_ XML attributes (text size, colours,
     * visible item count, cyclic and so on) is read, so items are always 18sp in fixed colours
     * over five rows.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.2f;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        int last = Math.max(0, this.data.size() - 1);
        currentPosition = Math.min(currentPosition, last);
        selectedPosition = Math.min(selectedPosition, last);
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        position = Math.max(0, Math.min(position, data.size() - 1));
        selectedPosition = position;
        moveTo(position);
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    private void moveTo(int position) {
        boolean changed = position != currentPosition;
        currentPosition = position;
        offset = 0;
        invalidate();
        if (changed && listener != null) {
            listener.onWheelSelected(position);
        }
    }

    /** The position steps away from the given one, wrapped when cyclic, else -1 past an end. */
    private int step(int position, int steps) {
        int size = data.size();
        if (size == 0) {
            return -1;
        }
        int target = position + steps;
        if (cyclic) {
            return ((target % size) + size) % size;
        }
        return target >= 0 && target < size ? target : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + (int) itemHeight;
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = step(currentPosition, i);
            if (position < 0) {
                continue;
            }
            boolean current = i == 0;
            paint.setColor(current ? 0xFF333333 : 0xFF999999);
            paint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(String.valueOf(data.get(position)), centerX, centerY + i * itemHeight + offset - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                positionAtDown = currentPosition;
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // A fling here jumps straight to its target with no animation, and the state goes
                // from DRAGGING straight to IDLE; the library animates the fling and reports a
                // separate scrolling state while it runs, for which this class has no constant.
                int flingSteps = event.getActionMasked() == MotionEvent.ACTION_UP
                        ? Math.round(-velocityTracker.getYVelocity() * 0.1f / itemHeight) : 0;
                velocityTracker.recycle();
                velocityTracker = null;
                int target = step(currentPosition, flingSteps);
                if (target < 0) {
                    target = flingSteps > 0 ? data.size() - 1 : 0;
                }
                currentPosition = positionAtDown;
                moveTo(target);
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moving the finger down brings earlier items to the middle, moving it up later ones. */
    private void drag(float dy) {
        offset += dy;
        while (offset > itemHeight / 2 && step(currentPosition, -1) >= 0) {
            currentPosition = step(currentPosition, -1);
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && step(currentPosition, 1) >= 0) {
            currentPosition = step(currentPosition, 1);
            offset += itemHeight;
        }
        offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
        if (listener != null) {
            // The value passed here is only the shift inside the current item, between minus and
            // plus half an item height, while the library passes its running scroll offset.
            listener.onWheelScrolled((int) offset);
        }
        invalidate();
    }
}
