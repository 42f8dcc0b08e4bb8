/*
 * Shows a full-screen pager of goods pictures, loaded from the URL list and start index passed in
 * the launching intent, with pan, double-tap zoom and pinch zoom on the current picture. One touch
 * listener on the pager feeds every event to a gesture detector and a scale detector. It then
 * decides whether the pager may also see the event, based on whether the zoomed picture overflows
 * both side edges. The flags mOnScale and mOnPagerScoll, set by the scale listener and the
 * page-change listener, gate which detectors run. Each page's image view gets its position as its
 * view id, which is how getCurrentImageViewTouch finds the shown picture from mCurPos.
 */
package com.xa.bwaround.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oblerix.android.simpletouchimageview.GestureDetector;
import com.oblerix.android.simpletouchimageview.ImageViewTouch;
import com.oblerix.android.simpletouchimageview.PagerAdapter;
import com.oblerix.android.simpletouchimageview.ScaleGestureDetector;
import com.oblerix.android.simpletouchimageview.ViewPager;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

import java.util.ArrayList;

public class GoodsPricuteActivity extends BaseActivity {

	/**
	 * Intent extra key for the index of the picture to open first; the URL list itself is read
	 * under "pricutelist".
	 */
	public static String GOODSPRICUTEPOSITION = "goodsposition";

	private Dialog dialog;

	private ViewPager viewPager;

	private int pricutePosition;

	private ArrayList<String> pricuteList;

	private ArrayList<String> list;

	private PagerAdapterImage adapter;

	private ViewPager.OnPageChangeListener mPageChangeListener;

	/**
	 * Index of the page on screen; it doubles as the view id of that page's image view, so it must
	 * match the ids set in instantiateItem.
	 */
	protected int mCurPos = 0;

	private GestureDetector mGestureDetector;

	private ScaleGestureDetector mScaleGestureDetector;

	private boolean mPaused;

	/**
	 * True from pinch start until 300 ms after pinch end; while set, panning is skipped and events
	 * are not forwarded to the pager.
	 */
	private boolean mOnScale = false;

	/**
	 * Set while the pager is scrolling; it blocks both detectors so a page swipe is not also read
	 * as a pan or a pinch.
	 */
	private boolean mOnPagerScoll = false;

	private ImageLoader imageLoader;

	private int width, height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_pricute_activity);

		// The index defaults to 0 when absent; the list must be supplied, because the adapter's
		// getCount calls size() on it.
		pricutePosition = getIntent().getIntExtra(GOODSPRICUTEPOSITION, 0);
		pricuteList = getIntent().getStringArrayListExtra("pricutelist");
		imageLoader = ImageLoader.getInstance();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new PagerAdapterImage(pricuteList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(pricutePosition);
		// mCurPos is set by hand because the page listener is only attached in setListener, so
		// this first jump reports no page selection.
		mCurPos = pricutePosition;

		setListener();
	}

	private void setListener() {
		mPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position, int prePosition) {
				// Later touches act on the image view of this page.
				mCurPos = position;
				viewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				// Any offset change marks the pager as moving; only onPageScrollStateChanged
				// clears the flag.
				mOnPagerScoll = true;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// image gestures are ignored while the pager is being dragged
				if (state == 1) {
					// Only state 1 keeps the flag set; every other state, including 2, clears it,
					// so gestures work again as the page settles.
					mOnPagerScoll = true;
				} else if (state == 2) {
					mOnPagerScoll = false;
				} else {
					mOnPagerScoll = false;
				}

			}
		};

		viewPager.setOnPageChangeListener(mPageChangeListener);
		setupOnTouchListeners(viewPager);

	}

	private void setupOnTouchListeners(View rootView) {
		// In order to control image gesture but not break some basic
		// event. i think we should tap the gesture event from a whole view
		// but not any special image view.

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			// The scale detector exists only from API ECLAIR_MR1 on, and onTouch checks the same
			// condition before using it.
			mScaleGestureDetector = new ScaleGestureDetector(GoodsPricuteActivity.this, new MyOnScaleGestureListener());
		}

		// ImageViewTouch is designed to work with gesture detector
		mGestureDetector = new GestureDetector(GoodsPricuteActivity.this, new MyGestureListener());

		View.OnTouchListener rootListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pan and double tap are detected only when no pinch and no page scroll is
				// running.
				if (!mOnScale && !mOnPagerScoll) {
					mGestureDetector.onTouchEvent(event);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1 && !mOnPagerScoll) {
					mScaleGestureDetector.onTouchEvent(event);
				}

				// Returning false lets the pager's own onTouchEvent run, so a picture that is
				// unloaded or narrower than 300 px only swipes; a page with no image view yet
				// swallows the event.
				boolean retval = true;
				ImageViewTouch ivTouch = getCurrentImageViewTouch(mCurPos);
				if (ivTouch == null) {
					retval = true;
				} else if (ivTouch.mBitmapDisplayed.getBitmap() == null) {
					retval = false;
				} else if (ivTouch.mBitmapDisplayed.getBitmap().getWidth() < 300) {
					// width < 300
					retval = false;
				} else if (!mOnScale) {
					Matrix m = ivTouch.getImageViewMatrix();
					// The bitmap bounds are mapped through the image matrix to get the on-screen
					// rectangle. For example, a 600 px bitmap at scale 2 shifted by -200 maps to
					// left -200 and right 1000; in a 720 px view both edges overflow.
					RectF rect = new RectF(0, 0, ivTouch.mBitmapDisplayed.getBitmap().getWidth(),
							ivTouch.mBitmapDisplayed.getBitmap().getHeight());
					m.mapRect(rect);
					boolean overflowsRight = false;
					boolean overflowsLeft = false;
					// The 0.1 px margin absorbs float rounding, so a picture that exactly fits the
					// view does not count as overflowing.
					if (rect.right > (ivTouch.getWidth() + 0.1)) {
						// can scroll to pre
						overflowsRight = true;
					}
					if (rect.left < -0.1) {
						overflowsLeft = true;
					}

					// The pager is kept out only while the picture sticks out on both sides; once
					// an edge is reached, the pager gets the event and a swipe past that edge
					// turns the page.
					if (overflowsRight && overflowsLeft) {
						retval = true;
					} else {
						try {
							// The event is forwarded by hand while retval stays true, so the
							// pager's onTouchEvent is not run a second time by the view system.
							viewPager.onTouchEvent(event);
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				}
				return retval;
			};
		};
		rootView.setOnTouchListener(rootListener);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean retval = true;
			if (!mOnScale) {
				if (mPaused) {
					retval = false;
				} else {
					ImageViewTouch ivTouch = getCurrentImageViewTouch(mCurPos);
					if (ivTouch == null) {
						retval = true;
					} else if (ivTouch.mBitmapDisplayed.getBitmap() == null) {
						retval = false;
					} else if (ivTouch.mBitmapDisplayed.getBitmap().getWidth() < 300) {
						// width < 300
						retval = false;
					} else {
						// Scroll distances are previous minus current position, so they are
						// negated to move the image with the finger before it is re-centred on
						// both axes.
						ivTouch.panBy(-distanceX, -distanceY);
						ivTouch.center(true, true);
						ivTouch.center(true, true);
					}
				}
			}
			return retval;
		}

		@Override
		public boolean onUp(MotionEvent e) {
			return super.onUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A picture under 300 px wide still consumes the tap but is not zoomed.
			boolean retval = true;
			if (mPaused) {
				retval = false;
			} else {
				ImageViewTouch ivTouch = getCurrentImageViewTouch(mCurPos);
				if (ivTouch == null) {
					retval = true;
				} else if (ivTouch.mBitmapDisplayed.getBitmap() == null) {
					retval = false;
				} else if (ivTouch.mBitmapDisplayed.getBitmap().getWidth() < 300) {
					// width < 300
					retval = true;
				} else {
					// double tap
					if (ivTouch.mBaseZoom < 1f) {
						if (ivTouch.getScale() > 2F) {
							ivTouch.zoomTo(1f);
						} else {
							ivTouch.zoomToPoint(3f, e.getX(), e.getY());
						}
					} else {
						if (ivTouch.getScale() > (ivTouch.mMinZoom + ivTouch.mMaxZoom) / 2f) {
							ivTouch.zoomTo(ivTouch.mMinZoom);
						} else {
							ivTouch.zoomToPoint(ivTouch.mMaxZoom, e.getX(), e.getY());
						}
					}
					retval = true;
				}
			}
			return retval;
		}
	}

	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * The last scale and focal point seen in onScale, reused by onScaleEnd to clamp and settle
		 * the zoom.
		 */
		float currentScale;
		float currentMiddleX;
		float currentMiddleY;

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			boolean retval = true;
			ImageViewTouch ivTouch = getCurrentImageViewTouch(mCurPos);
			if (ivTouch == null) {
				return true;
			} else if (ivTouch.mBitmapDisplayed.getBitmap() == null) {
				return false;
			} else if (ivTouch.mBitmapDisplayed.getBitmap().getWidth() < 300) {
				// width < 300
				return false;
			}

			// The scale is cumulative: for example, a scale of 1.5 times a step factor of 1.2
			// gives 1.8. It is not clamped here, so a pinch may overshoot the limits until it
			// ends.
			float scale = ivTouch.getScale() * detector.getScaleFactor();
			currentScale = scale;
			currentMiddleX = mx;
			currentMiddleY = my;

			if (detector.isInProgress()) {
				ivTouch.zoomToNoCenter(scale, mx, my);
			}

			return retval;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			ImageViewTouch ivTouch = getCurrentImageViewTouch(mCurPos);
			if (ivTouch == null) {
				return;
			} else if (ivTouch.mBitmapDisplayed.getBitmap() == null) {
				return;
			} else if (ivTouch.mBitmapDisplayed.getBitmap().getWidth() < 300) {
				// width < 300
				return;
			}

			// An overshoot is pulled back to the limit. With max 4 and a pinch ending at 5, the
			// animation gets the ratio 1.25 and 1, then the scale is set to 4 at the same focal
			// point.
			if (currentScale > ivTouch.mMaxZoom) {
				ivTouch.zoomToNoCenterWithAni(currentScale / ivTouch.mMaxZoom, 1f, currentMiddleX, currentMiddleY);
				currentScale = ivTouch.mMaxZoom;
				ivTouch.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
			} else if (currentScale < ivTouch.mMinZoom) {
				ivTouch.zoomToNoCenterWithAni(currentScale / ivTouch.mMinZoom, 1f, currentMiddleX, currentMiddleY);
				currentScale = ivTouch.mMinZoom;
				ivTouch.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
			} else {
				ivTouch.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
			}
			ivTouch.center(true, true);
			// The flag is cleared after a delay, so touches arriving just after the pinch still
			// skip panning and pager forwarding.
			ivTouch.postDelayed(new Runnable() {
				@Override
				public void run() {
					mOnScale = false;
				}
			}, 300);
		}

	}

	/**
	 * const viewpager adapter
	 */
	class PagerAdapterImage extends PagerAdapter {

		private LayoutInflater inflater;

		private ArrayList<String> list;

		private ImageSize imageSize;

		public PagerAdapterImage(ArrayList<String> list) {
			this.list = list;
			inflater = getLayoutInflater();
			// Every page is requested from the loader at this target size.
			imageSize = new ImageSize(320, 480);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View view, int position) {
			View iv = inflater.inflate(R.layout.viewpage_item_activity, null);
			ImageViewTouch imagetouch = (ImageViewTouch) iv.findViewById(R.id.imagetouch);
			// This id is the key getCurrentImageViewTouch searches for, so the page index and view
			// id stay equal.
			imagetouch.setId(position);

			updataView(imagetouch, imageSize, position);

			((ViewPager) view).addView(iv, 0);
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void restoreState(Parcelable savedState, ClassLoader classLoader) {
		}

	}

	/**
	 * The picture loads asynchronously. On success the bitmap replaces the view's image and resets
	 * its base; failure and cancel leave the page empty, so the touch handlers see a null bitmap.
	 */
	public void updataView(final ImageViewTouch imagetouch, ImageSize imageSize, int position) {
		imageLoader.loadImage(pricuteList.get(position), imageSize, AroundApplication.options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						imagetouch.setImageBitmapResetBase(bitmap, true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	private ImageViewTouch getCurrentImageViewTouch(int pos) {
		// This searches the pager's subtree for a view with id pos; it returns null when that page
		// has not been instantiated.
		return (ImageViewTouch) viewPager.findViewById(pos);
	}

	@Override
	protected void onDestroy() {
		// Only the picture on the current page is recycled and cleared here.
		ImageViewTouch picture = getCurrentImageViewTouch(mCurPos);
		if (picture != null) {
			picture.mBitmapDisplayed.recycle();
			picture.clear();
		}

		super.onDestroy();
	}
}
