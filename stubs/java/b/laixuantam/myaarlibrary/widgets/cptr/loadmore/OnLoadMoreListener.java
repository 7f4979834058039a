// Stand-in for the load-more listener of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
