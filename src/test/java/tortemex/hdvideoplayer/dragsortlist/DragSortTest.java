/*
 * Checks three drag-sort pieces under Robolectric: FloatViewManager's bitmap copy of a visible
 * row, GravityLayout's top or bottom placement of one child, and the adapter wrapper that
 * DragSortListView hands out from getAdapter. Each test builds its views on the application
 * context and runs measure and layout by hand with fixed specs before reading results back. rows
 * supplies rows of distinct heights, so the height of a copy identifies its row.
 */
package tortemex.hdvideoplayer.dragsortlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drag-sort widgets: the float view copy of a row, the gravity layout and the wrapped adapter. */
@RunWith(RobolectricTestRunner.class)
public class DragSortTest {
    /**
     * Robolectric's application context; every view here is built on it, with no activity or
     * window around it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void floatViewIsABitmapCopyOfTheVisibleRowRecycledOnRemoval() {
        DragSortListView list = new DragSortListView(context);
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(400, 30));
        // The 30-pixel header shifts list positions one past adapter rows, and the assertions
        // below depend on that offset.
        list.addHeaderView(header);
        list.setAdapter(rows(50));
        FloatViewManager manager = new FloatViewManager(list);
        // The list only creates child views during layout, so there is nothing to copy before this
        // 400x800 pass.
        layout(list);

        // Row i is 100 + i pixels tall, so the copy's height tells which row it is.
        ImageView floatView = (ImageView) manager.getFloatView(2);
        Bitmap copy = ((BitmapDrawable) floatView.getDrawable()).getBitmap();
        assertEquals(400, copy.getWidth());
        // 102 is adapter row 2's height, while the header-shifted row 1 would be 101, so the
        // position given counts adapter rows.
        assertEquals(102, copy.getHeight());
        // The header and rows 0 to 7 add up to 858 pixels, already past the 800-pixel height, so
        // row 40 has no view on screen and no copy is made.
        assertNull(manager.getFloatView(40));

        // After removal the drawable is cleared and the copied bitmap recycled, so that bitmap
        // must not be drawn again.
        manager.removeFloatView(floatView);
        assertNull(floatView.getDrawable());
        assertTrue(copy.isRecycled());

        // With the header counted, list position 21 is adapter row 20, so row 20 becomes the top
        // row and row 0 scrolls off.
        list.setSelection(21);
        layout(list);
        assertNull(manager.getFloatView(0));
        // The same ImageView is handed back for the next copy, now holding row 20's 120-pixel
        // bitmap.
        assertSame(floatView, manager.getFloatView(20));
        assertEquals(120, ((BitmapDrawable) floatView.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void gravityLayoutPutsItsChildAtTheTopOrTheBottom() {
        GravityLayout layout = new GravityLayout(context);
        View child = new View(context);
        // Only a minimum height is set, so the child measures 40 tall under the layout's specs.
        child.setMinimumHeight(40);
        layout.addView(child);
        // An exact 100-pixel height leaves 60 pixels spare, and the gravity decides where they go.
        measureAndLayout(layout, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(0, child.getTop());
        assertEquals(40, child.getBottom());
        // The child is stretched to the layout's full 200-pixel width.
        assertEquals(200, child.getWidth());

        layout.setGravity(Gravity.BOTTOM);
        // The next measure uses the same specs, so without requestLayout the view could reuse its
        // cached measurement and keep the old placement.
        layout.requestLayout();
        measureAndLayout(layout, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // With bottom gravity the top is 100 minus the child's 40.
        assertEquals(60, child.getTop());
        assertEquals(100, child.getBottom());

        // Without a height of its own the layout takes its child's.
        measureAndLayout(layout, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(40, layout.getMeasuredHeight());
        // With no spare height, the bottom gravity still leaves the child at the top.
        assertEquals(0, child.getTop());
    }

    @Test
    public void wrappedAdapterPassesTheDataChangesOn() {
        DragSortListView list = new DragSortListView(context);
        ArrayAdapter<String> adapter = rows(2);
        list.setAdapter(adapter);
        List<String> seen = new ArrayList<>();
        // getAdapter returns the list's wrapper rather than adapter, so this observer sees only
        // the events the wrapper forwards.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                seen.add("changed");
            }

            @Override
            public void onInvalidated() {
                seen.add("invalidated");
            }
        });
        // ArrayAdapter.add notifies a change by default, giving the first event; the explicit
        // invalidate gives the second.
        adapter.add("row 2");
        adapter.notifyDataSetInvalidated();
        assertEquals(List.of("changed", "invalidated"), seen);
        // The count and items are read through the wrapper from the underlying adapter.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("row 2", list.getAdapter().getItem(2));
    }

    /** An adapter of n rows, row i being i + 100 pixels tall. */
    private ArrayAdapter<String> rows(int n) {
        // Resource 0 is never inflated because getView is overridden; convertView is ignored and a
        // fresh TextView is built on every call.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(context);
                row.setText(getItem(position));
                // Full width and a height unique to each position, which the float view assertions
                // use to tell rows apart.
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100 + position));
                return row;
            }
        };
        for (int i = 0; i < n; i++) {
            adapter.add("row " + i);
        }
        return adapter;
    }

    private static void layout(ListView list) {
        // Exact 400x800 specs and then a matching layout, the pass a window would otherwise run.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
    }

    private static void measureAndLayout(GravityLayout layout, int heightSpec) {
        // Width is fixed at 200; only the height spec varies between calls.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), heightSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }
}
