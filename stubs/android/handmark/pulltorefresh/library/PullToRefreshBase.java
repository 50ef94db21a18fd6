// Stand-in for the pull-to-refresh library's base view, because no registry serves
// handmark.pulltorefresh.library: a vertical layout holding one refreshable view, a pull mode
// (code or the layout attribute ptrMode) and the refresh listener. pullDownToRefresh() and
// pullUpToRefresh() do what the user's pull gesture does.
package handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which is missing here.
	 */
	public enum Mode {
		// ordinals match the ptrMode enum values in attrs_pulltorefresh.xml
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private CharSequence mLastUpdatedLabel;
	private OnRefreshListener2<T> mListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int attr = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (attrs != null && attr != 0) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
			mMode = Mode.values()[a.getInt(0, Mode.PULL_FROM_START.ordinal())];
			a.recycle();
		}
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Shows or hides the refreshing indicator with the last-updated label. */
	protected abstract void onRefreshStateChanged(boolean refreshing, CharSequence label);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		onRefreshStateChanged(false, mLastUpdatedLabel);
	}

	/**
	 * The label is only stored here and shown beside the next refresh indicator; the library's
	 * proxy sets it on its loading layouts at once.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return label -> mLastUpdatedLabel = label;
	}

	/** The user pulls the list down from its start; returns whether a refresh started. */
	public final boolean pullDownToRefresh() {
		return pull(mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH, true);
	}

	/** The user pulls the list up from its end; returns whether a refresh started. */
	public final boolean pullUpToRefresh() {
		return pull(mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH, false);
	}

	private boolean pull(boolean allowed, boolean down) {
		// A pull is ignored while disabled by the mode or while a refresh is still running.
		if (!allowed || mRefreshing) {
			return false;
		}
		mRefreshing = true;
		if (mListener != null) {
			if (down) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
		// the label is set by the listener, so the indicator shows after it ran
		if (mRefreshing) {
			onRefreshStateChanged(true, mLastUpdatedLabel);
		}
		return true;
	}
}
