// Stand-in for the pull-to-refresh library's loading-layout handle, because no registry serves
// handmark.pulltorefresh.library; it carries only the label the app sets before a refresh.
package handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
