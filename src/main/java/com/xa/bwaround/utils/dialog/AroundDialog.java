/*
 * Builds the app's dialogs: three static helpers show fixed-text alert dialogs, and an
 * AroundDialog instance shows a full-screen pager of zoomable images. showGoodsPricute stores the
 * activity and image loader in fields and wires a ViewPager to PagerAdapterImage. setListener then
 * adds a page-change listener and a touch listener that share the mOnScale, mOnPagerScoll and
 * mCurPos fields with the gesture listeners. Each touch goes to the tap/scroll detector and the
 * pinch detector, then, in some cases, on to the pager for paging. Pages are found by view id,
 * which instantiateItem sets to the page position.
 */
package com.xa.bwaround.utils.dialog;

import com.xa.bwaround.utils.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.xa.bwaround.R;
import com.xa.bwaround.activity.SetMyPersonalInformation;
import com.xa.bwaround.utils.SharePreferences;

import java.util.ArrayList;
import java.util.List;

public class AroundDialog {
	private PagerAdapterImage adapter;
	/**
	 * Each instance keeps its own pager, so a finished activity's pager is not held after its dialog.
	 */
	private ViewPager viewPager;
	private ArrayList<String> list;
	/**
	 * Updated in onPageSelected and passed as the view id to getCurrentImageViewTouch.
	 */
	protected int mCurPos;// 当前显示图片位置
	// Paused image
	private boolean mPaused;
	/**
	 * True from onScaleBegin until 300 ms after onScaleEnd; while set, the tap/scroll detector
	 * gets no events and the touch listener does not feed the pager.
	 */
	private boolean mOnScale = false;
	/**
	 * Set by the page scroll callbacks; while true, neither gesture detector receives events.
	 */
	private boolean mOnPagerScoll = false;
	private int position;
	private ImageLoader imageLoader;
	private Activity context;
	private Dialog dialog;

	/**
	 * Shows a dialog with fixed text in both text views; its only button dismisses it.
	 */
	public static void showMoneyCount(Activity context) {

		View view = context.getLayoutInflater().inflate(R.layout.dialog_view_moneycount, null);
		TextView tv = (TextView) view.findViewById(R.id.textView_moneyCount);
		TextView tv_money = (TextView) view.findViewById(R.id.textView_money);
		tv.setText("125823156位用户已从淘金赚取");
		tv_money.setText("55555555.00");
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton("立即淘金", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Asks for a payment password; the dialog is also returned to the caller.
	 */
	public static AlertDialog showSetPaySecret(final Activity context) {
		View view = context.getLayoutInflater().inflate(R.layout.dialog_view_secret, null);
		final EditText et = (EditText) view.findViewById(R.id.editText1);
		et.setHint("设置支付密码");
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("请填写").setView(view)
				.setMessage("为了保障您从淘金获得的资金处于安全状态，请您设置支付密码").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String secret = et.getText().toString();
						// The regex "." matches each character, so input "1234" is shown as
						// "****".
						Toast.makeText(context, "您的支付密码：" + secret.replaceAll(".", "*"), Toast.LENGTH_SHORT).show();
						// With empty input nothing is stored and no activity is started.
						if (secret != null && !"".equals(secret)) {
							SharePreferences.setSharePreferencesSecret(context, "secret");
							dialog.dismiss();
							String data = SharePreferences.getSharePreferencesInformation(context);
							// The profile screen opens unless the stored information value equals
							// "finish".
							if (!"finish".equals(data)) {
								context.startActivity(new Intent(context, SetMyPersonalInformation.class));
							}
						}
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/**
	 * Confirming opens the profile screen; AlertDialog buttons dismiss the dialog themselves, so
	 * no dismiss call is made here.
	 */
	public static void showFinishUserData(final Activity context) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("请填写")
				.setMessage("为了使您能够更好的进行分享广告，请先将您的个人资料进行完善").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context, SetMyPersonalInformation.class));
					}
				}).create();
		dialog.show();
	}

	/**
	 * Must run before any gesture, because it sets context, imageLoader and viewPager, which the
	 * listeners and the adapter read. position picks the first page and seeds mCurPos.
	 */
	public Dialog showGoodsPricute(Activity context, ImageLoader imageLoader, int position, List<String> arrayList) {
		this.context = context;
		this.position = position;
		this.imageLoader = imageLoader;
		View view = View.inflate(context, R.layout.goods_pricute_activity, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// The adapter reads the outer imageLoader field when pages are built, so that field is
		// assigned above first.
		adapter = new PagerAdapterImage(context, arrayList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		mCurPos = position;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		// The dialog is shown before its window attributes are changed, then sized to the
		// display's full width and height.
		dialog.show();
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度铺满全屏
		p.height = d.getHeight(); // 高度铺满全屏
		dialog.getWindow().setAttributes(p);
		setListener();
		return dialog;
	}

	/**
	 * Must run after viewPager is assigned; it replaces the pager's page-change listener and
	 * installs the touch routing.
	 */
	private void setListener() {
		mPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position, int prePosition) {
				mCurPos = position;

				viewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//判断page是否处于滑动状态
				mOnPagerScoll = true;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				//只有状态 1 视为滑动中，其他状态都视为未滑动
				if (state == 1) {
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

	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector mGestureDetector;

	/**
	 * The pinch detector exists only on ECLAIR_MR1 or later; the touch listener repeats that
	 * version check so it never calls a detector that was not created.
	 */
	private void setupOnTouchListeners(View rootView) {

		// Detects pinch gestures and handle by zooming to the exact point in the picture
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			mScaleGestureDetector = new ScaleGestureDetector(context, new MyOnScaleGestureListener());
		}

		// For cases like double-tap
		mGestureDetector = new GestureDetector(context, new MyGestureListener());

		// 提供给viewpager
		View.OnTouchListener rootListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps and scrolls reach the gesture detector only when no pinch or page swipe is
				// under way, so a pan does not compete with them.
				if (!mOnScale && !mOnPagerScoll) {
					mGestureDetector.onTouchEvent(event);
				}

				// Detects pinch gestures and handle by zooming to the exact point in the picture
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
					if (!mOnPagerScoll) {
						mScaleGestureDetector.onTouchEvent(event);
					}
				}

				ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
				// Returning false lets the pager handle the touch itself; that happens only when
				// the bitmap is missing or narrower than 300 px. With no page found, handled stays
				// true and the pager receives nothing.
				boolean handled = true;

				if (imageView != null) {
					if (imageView.mBitmapDisplayed.getBitmap() == null) {
						handled = false;
					} else if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {
						handled = false;

					}else if(mOnScale){
						
					} else {
						// Maps the bitmap bounds through the view matrix to get the on-screen
						// image rectangle; e.g. a 600 px bitmap at scale 2 centred in a 480 px
						// view spans -360 to 840, so the pager is skipped and onScroll pans
						// instead.
						Matrix m = imageView.getImageViewMatrix();
						RectF rect = new RectF(0, 0, imageView.mBitmapDisplayed.getBitmap().getWidth(),
								imageView.mBitmapDisplayed.getBitmap().getHeight());
						m.mapRect(rect);

						// Let the pager take the touch unless the image overflows on both sides
						if (rect.right > imageView.getWidth() + 0.1 && rect.left < -0.1) {

						} else {

							// An ArrayIndexOutOfBoundsException from the pager's touch handling is
							// caught and dropped, so the listener still returns its result.
							try {
								viewPager.onTouchEvent(event);
							} catch (ArrayIndexOutOfBoundsException e) {

							}
						}
					}
				}
				return handled;
			}

		};

		rootView.setOnTouchListener(rootListener);
	}

	/**
	 * Pans and zooms the current page on scroll and double tap; both return false when the page
	 * has no bitmap.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// While pinching, scroll events are consumed without panning.
			if (!mOnScale) {
				if (mPaused)
					return false;
				ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
				if (imageView != null) {
					if (imageView.mBitmapDisplayed.getBitmap() == null) {
						return false;
					} else if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {
						return false;
					} else {
						// onScroll reports previous minus current finger position, so panning by
						// the negated distances makes the image follow the finger.
						imageView.panBy(-distanceX, -distanceY);
						imageView.center(true, true);
						imageView.center(true, true);
					}
				}
				return true;
			} else {
				return true;
			}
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
			if (mPaused)
				return false;
			ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
			if (imageView != null) {
				if (imageView.mBitmapDisplayed.getBitmap() == null) {
					return false;
				} else if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {

				} else {

					// Toggle the zoom level on double tap
					if (imageView.mBaseZoom < 1f) {
						if (imageView.getScale() > 2f) {
							imageView.zoomTo(1f);
						} else {
							imageView.zoomToPoint(3f, e.getX(), e.getY());
						}
					} else if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
						imageView.zoomTo(imageView.mMinZoom);
					} else {
						imageView.zoomToPoint(imageView.mMaxZoom, e.getX(), e.getY());
					}
				}
			}
			return true;
		}

	}

	/**
	 * Records the last requested scale and focus point during a pinch, then clamps that scale to
	 * the view's zoom range when the pinch ends.
	 */
	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		float currentScale;
		float currentMiddleX;
		float currentMiddleY;

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			
			ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
			if (imageView == null) {
				return;
			}
			if (imageView.mBitmapDisplayed.getBitmap() == null) {
				return;
			} else if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {
				return;
			}
			// Above the maximum, e.g. currentScale 6 with mMaxZoom 4, zoomToNoCenterWithAni gets 6
			// / 4 = 1.5 and 1.0, then the scale is fixed at 4 around the last focus point.
			if (currentScale > imageView.mMaxZoom) {
				imageView.zoomToNoCenterWithAni(currentScale / imageView.mMaxZoom, 1.0f, currentMiddleX, currentMiddleY);
				currentScale = imageView.mMaxZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);

			} else if (currentScale < imageView.mMinZoom) {
				imageView.zoomToNoCenterWithAni(currentScale, imageView.mMinZoom, currentMiddleX, currentMiddleY);
				currentScale = imageView.mMinZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
			} else {
				imageView.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
			}
			imageView.center(true, true);
			// mOnScale clears 300 ms later, so touches right after the fingers lift are not taken
			// as a scroll or a page swipe.
			imageView.postDelayed(new Runnable() {
				public void run() {
					mOnScale = false;
				}
			}, 300);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector, float focusX, float focusY) {

			ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
			if (imageView == null) {

			} else {
				if (imageView.mBitmapDisplayed.getBitmap() == null) {
					return false;
				} else if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {
					return false;

				} else {

					float scale = imageView.getScale() * detector.getScaleFactor();

					currentScale = scale;
					currentMiddleX = focusX;
					currentMiddleY = focusY;

					// Zoom is applied only while the gesture is in progress; the recorded scale is
					// settled in onScaleEnd.
					if (detector.isInProgress())
						imageView.zoomToNoCenter(scale, focusX, focusY);
				}
			}

			return true;
		}
	}

	/**
	 * Gives the pager one inflated ImageViewTouch per list entry and fills it asynchronously.
	 */
	class PagerAdapterImage extends PagerAdapter {

		private List<String> list;
		private Activity context;
		private LayoutInflater inflater;

		public PagerAdapterImage(Activity context, List<String> list) {
			this.list = list;
			this.context = context;
			inflater = context.getLayoutInflater();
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
			final ImageViewTouch imagetouch = (ImageViewTouch) iv.findViewById(R.id.imagetouch);
			// Using the position as the id is what lets getCurrentImageViewTouch find this page
			// through viewPager.findViewById(mCurPos).
			imagetouch.setId(position);
			ImageSize imageSize = new ImageSize(320, 320);
			// Requests the image at a 320 by 320 target size from the server URL plus the material
			// path plus the list entry.
			imageLoader.loadImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL + list.get(position), imageSize,
					AroundApplication.options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Only a completed load updates the view; on failure or cancellation
							// the view is left untouched.
							imagetouch.setImageBitmapResetBase(loadedImage, true);

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					});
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
			// instantiateItem returns the page view itself as its key, so equals matches a page to
			// its key.
			return view.equals(object);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	private ViewPager.OnPageChangeListener mPageChangeListener;

	/**
	 * Searches the pager's descendants for the view whose id equals index; findViewById returns
	 * null when that page is not currently instantiated.
	 */
	private ImageViewTouch getCurrentImageViewTouch(int index) {

		return (ImageViewTouch) viewPager.findViewById(index);

	}	
}
