// Stand-in for the wheel widget, because no registry serves kankan.wheel.widget: a vertical column
// of the visible items around the current one (marked selected); tapping a row turns the wheel to
// it, as a scroll would, and the changing listeners hear the old and new index.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private static final int VISIBLE_ITEMS = 5;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Out-of-range indexes are ignored. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			return;
		}
		int old = mCurrentItem;
		if (index == old) {
			return;
		}
		mCurrentItem = index;
		rebuild();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mListeners)) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			// Rows past either end reuse item 0's view, hidden, where the library's wheel takes
			// them from the adapter's getEmptyItem.
			if (i < 0 || i >= count) {
				// keeps the current item in the middle near the ends
				View blank = mAdapter.getItem(0, null, this);
				blank.setVisibility(INVISIBLE);
				addView(blank);
				continue;
			}
			View item = mAdapter.getItem(i, null, this);
			item.setSelected(i == mCurrentItem);
			item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
			final int target = i;
			item.setOnClickListener(v -> setCurrentItem(target));
			addView(item);
		}
	}
}
