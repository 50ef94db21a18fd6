// Stand-in for the pull-to-refresh library's list, because no registry serves
// handmark.pulltorefresh.library: a ListView whose one non-selectable header row shows the
// refreshing indicator, so list positions are adapter indexes plus one.
package handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView mHeader;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new ListView(context);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		// the frame keeps the header row empty while its indicator is gone
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeader);
		lv.addHeaderView(frame, null, false);
		return lv;
	}

	@Override
	protected void onRefreshStateChanged(boolean refreshing, CharSequence label) {
		mHeader.setText(label);
		mHeader.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
