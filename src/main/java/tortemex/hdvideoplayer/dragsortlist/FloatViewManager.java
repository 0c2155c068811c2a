package tortemex.hdvideoplayer.dragsortlist;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Implementation of {@link DragSortListView.FloatViewListener} that uses a
 * Bitmap copy of the dragged list item as the float View.
 */
public class FloatViewManager implements DragSortListView.FloatViewListener
{

	private ImageView imageView;

	private Bitmap bitmap;

	private ListView listView;

	private int backgroundColor = Color.parseColor("#ffffff");

	public FloatViewManager(ListView listView)
	{
		this.listView = listView;
	}

	/**
	 * This simple implementation creates a Bitmap copy of the list item
	 * currently shown at ListView <code>position</code>.
	 */
	@Override
	public View getFloatView(int position)
	{
		// Converts an adapter position to a child index; returns null when the item is scrolled
		// off screen.
		View v = listView.getChildAt(listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition());

		if (v == null)
		{
			return null;
		}

		// Clears the pressed state so the snapshot does not capture the highlight.
		v.setPressed(false);

		// Create a copy of the drawing cache so that it does not get recycled
		// by the framework when the list tries to clean up memory
		v.setDrawingCacheEnabled(true);
		// Copies the cache before disabling it, because disabling frees the cache bitmap.
		bitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		// One ImageView is reused for every drag.
		if (imageView == null)
		{
			imageView = new ImageView(listView.getContext());
		}

		imageView.setBackgroundColor(backgroundColor);
		imageView.setPadding(0, 0, 0, 0);
		imageView.setImageBitmap(bitmap);
		// Matches the float view's size to the original row.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));


		return imageView;
	}

	/**
	 * Clears the float View's image and recycles the Bitmap copy.
	 */
	@Override
	public void removeFloatView(View floatView)
	{
		((ImageView) floatView).setImageDrawable(null);
		// Assumes getFloatView produced a bitmap since the last removal; a second call without one
		// throws.
		bitmap.recycle();
		bitmap = null;
	}

	/**
	 * Set the color for the background of the cell which is being dragged.
	 *
	 * @param color - A color int.
	 * @see Color#parseColor(String)
	 */
	public void setBackgroundColor(int color)
	{
		backgroundColor = color;
	}

}
