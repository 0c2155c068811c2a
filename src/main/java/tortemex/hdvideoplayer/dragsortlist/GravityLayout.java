package tortemex.hdvideoplayer.dragsortlist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A single-child ViewGroup.
 *
 * The child fills the width of the container and is aligned
 * to the top of the container when the gravity is TOP, otherwise
 * to its bottom.
 */

public class GravityLayout extends ViewGroup
{
    public GravityLayout(Context context)
    {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any value other than Gravity.TOP is treated as bottom alignment.
     */
    private int gravity = Gravity.TOP;

    public int getGravity()
    {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
            View child = getChildAt(0);
        // assume one child

        if (child == null)
            return;

        if (gravity == Gravity.TOP)
        {
            // The child always takes the full width; only its top or bottom edge follows gravity.
            child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());


        }
        else
        {
            // Places the child's bottom at the container's bottom, e.g. 100 tall container and 40
            // tall child gives top 60.
            int fromTop = getMeasuredHeight() - child.getMeasuredHeight();
            child.layout(0, fromTop, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // assume one child

        View child = getChildAt(0);

        if (child == null)
        {
            // An empty layout takes the offered width and no height.
            setMeasuredDimension(width, 0);
            return;
        }

        if (child.isLayoutRequested())
        {
            // Measures the child with unbounded height so its natural height is known.
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        if (mode == MeasureSpec.UNSPECIFIED)
        {
            // take the child's height
            height = getLayoutParams().height;
            // A fixed positive layout height wins; MATCH_PARENT and WRAP_CONTENT are negative and
            // fall back to the child's height.
            if (height<=0) height = child.getMeasuredHeight();
        }

        setMeasuredDimension(width, height);
    }

    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }
}
