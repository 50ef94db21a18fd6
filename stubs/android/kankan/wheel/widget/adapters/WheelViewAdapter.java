// Stand-in for the wheel widget's adapter contract, because no registry serves kankan.wheel.widget:
// a count of items and a view for each.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The library's adapter also has getEmptyItem and data-set observer methods.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
