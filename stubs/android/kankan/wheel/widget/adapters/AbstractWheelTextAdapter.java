// Stand-in for the wheel widget's text adapter, because no registry serves kankan.wheel.widget:
// subclasses give each item's text, shown as one centred TextView per item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// The text size is fixed here at 18, while the library's adapter defaults to 24 and offers
		// setTextSize.
		tv.setTextSize(18);
		tv.setPadding(0, 12, 0, 12);
		tv.setText(getItemText(index));
		return tv;
	}
}
