// Stand-in for the slide-menu listener of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.slidemenu;

public interface OnSlideChangedListener {

    void onSlideChanged(SlideMenuLayout layout, boolean isLeftSlideOpen, boolean isRightSlideOpen);
}
