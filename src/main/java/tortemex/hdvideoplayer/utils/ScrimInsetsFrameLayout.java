/*
 * Frame layout that records system window insets and paints its insetForeground drawable over the
 * inset strips at its edges. fitSystemWindows stores a copy of the insets, turns drawing on when a
 * foreground exists, schedules a redraw and notifies an optional callback. draw then paints up to
 * four strips over the children. NavigationDrawerFragment.setUp treats this layout as the drawer
 * view when it wraps the fragment.
 */
package tortemex.hdvideoplayer.utils;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tortemex.hdvideoplayer.R;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * A one-entry attribute array, so the foreground drawable is read at index 0.
     */
    public static final int[] INSET_ATTRS = new int[]{R.attr.insetForeground};
    private Drawable insetForeground;
    private OnInsetsCallback insetsCallback;
    private Rect lastInsets;
    private Rect tempRect = new Rect();

    public static interface OnInsetsCallback {
        void onInsetsChanged(Rect rect);
    }

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(context, attributeSet, i);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, INSET_ATTRS, i, 0);
        if (obtainStyledAttributes != null) {
            this.insetForeground = obtainStyledAttributes.getDrawable(0);
            obtainStyledAttributes.recycle();
            // Drawing stays off until fitSystemWindows supplies insets and turns it back on for a
            // non-null foreground.
            setWillNotDraw(true);
        }
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!(this.lastInsets == null || this.insetForeground == null)) {
            int save = canvas.save();
            // Translating by the scroll offset keeps the strips at the visible edges when the
            // content is scrolled.
            canvas.translate((float) getScrollX(), (float) getScrollY());
            // The top and bottom strips span the full width; the left and right strips fill only
            // the height between them, so the corners are painted once. Example: a 1080 by 1920
            // view with top 63 and bottom 126 paints rows 0 to 63 and 1794 to 1920, and zero left
            // and right insets give empty side strips.
            this.tempRect.set(0, 0, width, this.lastInsets.top);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            this.tempRect.set(0, height - this.lastInsets.bottom, width, height);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            this.tempRect.set(0, this.lastInsets.top, this.lastInsets.left, height - this.lastInsets.bottom);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            this.tempRect.set(width - this.lastInsets.right, this.lastInsets.top, width, height - this.lastInsets.bottom);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    protected boolean fitSystemWindows(Rect rect) {
        // Copied so that later changes to the passed Rect do not alter the stored insets.
        this.lastInsets = new Rect(rect);
        setWillNotDraw(this.insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (this.insetsCallback != null) {
            this.insetsCallback.onInsetsChanged(rect);
        }
        // super is not called, so this view applies no padding from the insets; returning true
        // reports them as consumed.
        return true;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.insetForeground != null) {
            // Registered as the drawable's callback while attached so the drawable can invalidate
            // this view; cleared on detach so the drawable holds no reference to a detached view.
            this.insetForeground.setCallback(this);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.insetForeground != null) {
            this.insetForeground.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.insetsCallback = onInsetsCallback;
    }
}
