package com.oblerix.android.simpletouchimageview;

import android.os.Parcelable;
import android.view.View;

/**
 * Adapter of {@link ViewPager}: pages are added to and removed from the container by the adapter.
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract void startUpdate(View container);

	public abstract Object instantiateItem(View container, int position);

	public abstract void destroyItem(View container, int position, Object object);

	public abstract void finishUpdate(View container);

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract Parcelable saveState();

	public abstract void restoreState(Parcelable state, ClassLoader loader);
}
