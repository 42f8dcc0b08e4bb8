/*
 * Screen helpers: dpToPx converts density-independent pixels to pixels. getRelativeTop and
 * getRelativeLeft add up a view's offsets up the parent chain until they reach the view whose id
 * is android.R.id.content.
 */
package com.xa.bwaround.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    public static int dpToPx(final float dp, final Resources resources) {
        // The cast truncates toward zero. At density 1.5, 10dp gives 15px, but 1.5dp gives 2.25
        // and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    // 相对于内容根视图的顶部位置
    public static int getRelativeTop(final View myView) {
        // The offset of the content view itself is included in the sum. For example, a view at top
        // 20 inside a layout at top 100, inside content at top 0, gives 120. The view must be a
        // descendant of the content view. Otherwise the walk reaches a parent that is null or is
        // not a View, and the call throws.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    // 相对于内容根视图的左侧位置
    public static int getRelativeLeft(final View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

}
