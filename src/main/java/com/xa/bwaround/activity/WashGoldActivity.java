/*
 * Shows one image full screen in two stacked pagers and flips between them with a Y-axis rotation
 * on double tap. onCreate reads the screen size and the "image_path" extra, wires both pagers
 * through setListener, gives each a one-entry adapter and turns the second pager edge-on at -90
 * degrees, then showMyDialog uses stored preferences to decide whether the content layout is
 * revealed or a prompt dialog is shown. Each pager has its own touch listener, gesture detector
 * and scale detector, tied together by the mOnScale, mOnPagerScoll and mCurPos fields, which
 * decide whether a touch pans or zooms the image or goes to the pager. A single tap toggles the
 * action bar, and each menu selection toasts its title.
 */
package com.xa.bwaround.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblerix.android.simpletouchimageview.BitMapUtiles;
import com.oblerix.android.simpletouchimageview.GestureDetector;
import com.oblerix.android.simpletouchimageview.GestureDetector.SimpleOnGestureListener;
import com.oblerix.android.simpletouchimageview.ImageViewTouch;
import com.oblerix.android.simpletouchimageview.PagerAdapter;
import com.oblerix.android.simpletouchimageview.ScaleGestureDetector;
import com.oblerix.android.simpletouchimageview.ScaleGestureDetector.SimpleOnScaleGestureListener;
import com.oblerix.android.simpletouchimageview.ViewPager;
import com.oblerix.android.simpletouchimageview.ViewPager.OnPageChangeListener;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.panning.loader.ImageLoader;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.SharePreferences;
import com.xa.bwaround.utils.dialog.AroundDialog;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>
 * 描述:洗金页面-详情页
 * </p>
 * 
 */
public class WashGoldActivity extends BaseActivity {
    /**
     * Total flip time in milliseconds; each half of flipit runs DURATION / 3 = 500 ms, so a full
     * flip takes about 1000 ms.
     */
    private static final int DURATION = 1500;
    ListView mEnglishList;
    ListView mFrenchList;

    /**
     * Every field with suffix 1 serves viewPager1 and every field with suffix 2 serves viewPager2;
     * the two sets never cross.
     */
    private ViewPager viewPager1, viewPager2;
    /**
     * When true, onScroll returns false without panning.
     */
    private boolean mPaused1, mPaused2;
    /**
     * Position of the selected page, which is also the view id given to that page's
     * ImageViewTouch, so getCurrentImageViewTouch can find it by id.
     */
    protected int mCurPos, mCurPos2;
    private GestureDetector mGestureDetector1, mGestureDetector2;
    private ScaleGestureDetector mScaleGestureDetector1,
            mScaleGestureDetector2;

    /**
     * Set in onScaleBegin and cleared 300 ms after onScaleEnd; while set, the touch listener skips
     * the gesture detector and consumes events instead of passing them to the pager.
     */
    private boolean mOnScale1 = false, mOnScale2 = false;
    /**
     * Set by scroll callbacks and by the dragging state, cleared on settling or idle; while set,
     * neither detector receives touch events.
     */
    private boolean mOnPagerScoll1 = false, mOnPagerScoll2 = false;

    private OnPageChangeListener mPageChangeListener1, mPageChangeListener2;

    /**
     * The accelerating curve drives the outgoing half of a flip and the decelerating curve the
     * incoming half, so the motion is fastest when both pagers are edge-on.
     */
    private Interpolator accelerator = new AccelerateInterpolator();
    private Interpolator decelerator = new DecelerateInterpolator();

    private PagerAdapterImage1 adapter1;
    private PagerAdapterImage2 adapter2;
    
    /**
     * Taken from the intent, then replaced by the loader's result when the first adapter builds
     * its page.
     */
    private String imagePath;
    /**
     * Screen size in pixels, used both as the layout size of the first pager's image view and as
     * the decode target for its bitmap.
     */
    private int width,height;
    /**
     * Content container; only showViewPager makes it visible.
     */
    private LinearLayout ly_main_around;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the window feature are set before setContentView, since Android rejects
        // requestWindowFeature after content is added; the overlay feature lets the action bar
        // float over the image.
        setTheme(R.style.Fullscreen);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.main_panning_frame);

        getSupportActionBar().setTitle("广告详情");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black_gg)); // 设置背景图
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）
        
        // May be null if the intent lacks the extra; the loader call then runs inside the
        // adapter's try block.
        imagePath = getIntent().getStringExtra("image_path");
        viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
        viewPager2 = (ViewPager) findViewById(R.id.viewPager2);
        ly_main_around=(LinearLayout) findViewById(R.id.ly_main_around);
        // Listeners are attached before the adapters are set, so page selection and scroll
        // callbacks are already tracked when pages are created.
        setListener();
        
        // The adapters use only the list's size, so this single entry gives each pager exactly one
        // page, at position 0.
        ArrayList<String> list = new ArrayList<String>();
        list.add("1");
        
        adapter1 = new PagerAdapterImage1(list);
        viewPager1.setAdapter(adapter1);

        adapter2 = new PagerAdapterImage2(list);
        viewPager2.setAdapter(adapter2);
        // Starting edge-on matches the -90 degree start of flipit's incoming animation, so the
        // first flip reveals the second pager from where it rests.
        viewPager2.setRotationY(-90); // 一开始让第二个页面自旋转-90度
        // Called last so the container is only revealed after both pagers have adapters.
        showMyDialog();
        
    }
    
    /**
     * Builds a page-change listener per pager that records the selected position and the scroll
     * flag, then installs that pager's touch handling.
     */
    private void setListener() {

        mPageChangeListener1 = new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position, int prePosition) {
                mCurPos = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll callback sets the flag; only a later state change clears it.
                mOnPagerScoll1 = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) { // dragging
                    mOnPagerScoll1 = true;
                } else if (state == 2) { // settling
                    // Settling and idle both clear the flag, so the detectors are blocked only
                    // while a drag is in progress or scroll callbacks keep arriving.
                    mOnPagerScoll1 = false;
                } else
                // idle
                {
                    mOnPagerScoll1 = false;
                }
            }
        };

        viewPager1.setOnPageChangeListener(mPageChangeListener1);
        setupOnTouchListeners1(viewPager1);

        mPageChangeListener2 = new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position, int prePosition) {
                mCurPos2 = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mOnPagerScoll2 = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) { // dragging
                    mOnPagerScoll2 = true;
                } else if (state == 2) { // settling
                    mOnPagerScoll2 = false;
                } else
                // idle
                {
                    mOnPagerScoll2 = false;
                }
            }
        };
        viewPager2.setOnPageChangeListener(mPageChangeListener2);
        setupOnTouchListeners2(viewPager2);
    }

    /**
     * Rotates the showing pager away and the hidden one in. If viewPager1 is GONE, viewPager2 is
     * the one showing. On the first double tap viewPager1 turns from 0 to 90 degrees over 500 ms
     * while speeding up, then is hidden, and viewPager2 turns from -90 to 0 over 500 ms while
     * slowing down; the next double tap finds viewPager1 GONE and reverses the roles.
     */
    private void flipit() {
        final ViewPager visiblePager;
        final ViewPager invisiblePager;
        if (viewPager1.getVisibility() == View.GONE) {
            visiblePager = viewPager2;
            invisiblePager = viewPager1;
        } else {
            visiblePager = viewPager1;
            invisiblePager = viewPager2;
        }

        ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visiblePager, "rotationY", 0f,
                90f);
        visToInvis.setDuration(DURATION / 3);
        visToInvis.setInterpolator(accelerator);
        final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisiblePager,
                "rotationY", -90f, 0f);
        invisToVis.setDuration(DURATION / 3);
        invisToVis.setInterpolator(decelerator);
        // The second half starts from the first half's end listener, so the halves run one after
        // the other and the visibility swap happens while both pagers are edge-on.
        visToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                visiblePager.setVisibility(View.GONE);
                invisToVis.start();
                invisiblePager.setVisibility(View.VISIBLE);                
            }
        });
        visToInvis.start();
    }

    /**
     * Scale detection needs API level 7 (ECLAIR_MR1), so the scale detector is only created there
     * and the touch listener repeats the same version check before using it.
     */
    @SuppressLint("NewApi")
    private void setupOnTouchListeners1(View rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mScaleGestureDetector1 = new ScaleGestureDetector(this,
                    new MyOnScaleGestureListener1());
        }
        mGestureDetector1 = new GestureDetector(this, new MyGestureListener1());
        OnTouchListener rootListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The gesture detector is fed only when neither a pinch nor a pager scroll is
                // running, so a pan or a tap is never read out of those touches.
                if (!mOnScale1 && !mOnPagerScoll1) {
                    mGestureDetector1.onTouchEvent(event);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1 && !mOnPagerScoll1) {
                    mScaleGestureDetector1.onTouchEvent(event);
                }

                // The page may not be attached yet; the event is then consumed and nothing else
                // happens.
                ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
                if (imageView == null) {
                    return true;
                }
                // image cannot pinch or pager in scroll status will
                // do nothing
                if (null == imageView.mBitmapDisplayed.getBitmap()) {
                    // With no bitmap, or one under 300 pixels wide, false is returned so the
                    // pager's own touch handling takes the event and the image is neither panned
                    // nor zoomed here.
                    return false;
                }
                // 宽度默认最低为300
                if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {                    
                    return false;
                }
                // During a pinch every event is consumed so the pager does not page while fingers
                // are scaling.
                if (mOnScale1) {
                    return true;
                } else {
                    // The bitmap bounds are mapped through the image matrix to get the image's
                    // on-screen rectangle. Example: view 1080 wide, mapped rect left -200 and
                    // right 1500, so the image overflows on both sides and the event is consumed
                    // to allow panning; with left at 0 the image sits at its edge and the event
                    // goes to the pager.
                    Matrix m = imageView.getImageViewMatrix();
                    RectF rect = new RectF(0, 0, imageView.mBitmapDisplayed
                            .getBitmap().getWidth(), imageView.mBitmapDisplayed
                            .getBitmap().getHeight());

                    m.mapRect(rect);
                    
                    if (rect.right > imageView.getWidth() + 0.1
                            && rect.left < -0.1) { // image is bigger then
                                                   // screen width
                        return true;
                    } 
                }
                       
                // Otherwise the event is forwarded to the pager, and an
                // ArrayIndexOutOfBoundsException thrown by it is caught and ignored, so the event
                // is still reported as consumed.
                try {
                    viewPager1.onTouchEvent(event);
               } catch (ArrayIndexOutOfBoundsException e) {}
                
                return true;
            }
        };

        rootView.setOnTouchListener(rootListener);
    }

    /**
     * Relies on instantiateItem having set the image view's id to its position; returns null when
     * no such view is in the pager.
     */
    private ImageViewTouch getCurrentImageViewTouch(int position) {
        return (ImageViewTouch) viewPager1.findViewById(position);
    }

    /**
     * Same routing as setupOnTouchListeners1, but it reads mOnScale2, mOnPagerScoll2 and mCurPos2
     * and forwards to viewPager2.
     */
    @SuppressLint("NewApi")
    private void setupOnTouchListeners2(View rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mScaleGestureDetector2 = new ScaleGestureDetector(this,
                    new MyOnScaleGestureListener2());
        }
        mGestureDetector2 = new GestureDetector(this, new MyGestureListener2());
        OnTouchListener rootListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mOnScale2 && !mOnPagerScoll2) {
                    mGestureDetector2.onTouchEvent(event);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1 && !mOnPagerScoll2) {
                    mScaleGestureDetector2.onTouchEvent(event);
                }

                ImageViewTouch imageView = getCurrentImageViewTouch2(mCurPos2);
                if (imageView == null) {
                    return true;
                }
                // image cannot pinch or pager in scroll status will
                // do nothing
                if (null == imageView.mBitmapDisplayed.getBitmap()) {
                    return false;
                }
                // 宽度默认最低为300
                if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {                    
                    return false;
                }
                if (mOnScale2) {
                    return true;
                } else {
                    Matrix m = imageView.getImageViewMatrix();
                    RectF rect = new RectF(0, 0, imageView.mBitmapDisplayed
                            .getBitmap().getWidth(), imageView.mBitmapDisplayed
                            .getBitmap().getHeight());

                    m.mapRect(rect);
                    
                    // Both edges must overflow by more than 0.1 pixel for panning to win over
                    // paging.
                    if (rect.right > imageView.getWidth() + 0.1
                            && rect.left < -0.1) { // image is bigger then
                                                   // screen width
                        return true;
                    } 
                }
                try {
                    viewPager2.onTouchEvent(event);
                } catch (ArrayIndexOutOfBoundsException e) {}
                
                return true;
            }
        };

        rootView.setOnTouchListener(rootListener);
    }
    
    /**
     * Finds viewPager2's image view by the position id set in PagerAdapterImage2.
     */
    private ImageViewTouch getCurrentImageViewTouch2(int position) {
        return (ImageViewTouch) viewPager2.findViewById(position);
    }

    /**
     * onScale records the latest scale and focus point and zooms live; onScaleEnd uses those
     * recorded values to pull the scale back into the image's zoom range.
     */
    private class MyOnScaleGestureListener1 extends SimpleOnScaleGestureListener {

        /**
         * Last scale computed in onScale; onScaleEnd reads it and may overwrite it with a limit.
         */
        float currentScale;
        /**
         * Focus point of the last onScale call, used as the zoom anchor when the gesture ends.
         */
        float currentMiddleX;
        float currentMiddleY;

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
            // image cannot pinch or pager in scroll status will
            // do nothing
            if (imageView == null) {
                // Same guards as the touch listener: no page, no bitmap, or a bitmap under 300
                // pixels wide leaves the scale untouched.
                return;
            }
            
            if(imageView.mBitmapDisplayed.getBitmap() == null){
                return;
            }

            if(imageView.mBitmapDisplayed.getBitmap().getWidth() < 300){
                return;
            }
            
            // Example: mMaxZoom 3 and a recorded scale of 4.5 pass 1.5 as the animation's first
            // argument, after which the scale value is set to exactly 3 around the same focus
            // point.
            if (currentScale > imageView.mMaxZoom) {
                imageView.zoomToNoCenterWithAni(currentScale / imageView.mMaxZoom,
                        1, currentMiddleX, currentMiddleY);
                currentScale = imageView.mMaxZoom;
                imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
                        currentMiddleY);
            } else if(currentScale < imageView.mMinZoom){
                imageView.zoomToNoCenterWithAni(currentScale, imageView.mMinZoom,
                        currentMiddleX, currentMiddleY);
                currentScale = imageView.mMinZoom;
                imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
                        currentMiddleY);
            } else {
                // Within range the recorded scale is applied once more around the last focus
                // point.
                imageView.zoomToNoCenter(currentScale, currentMiddleX,
                        currentMiddleY);
            }

            // Re-centers the image on both axes after any adjustment.
            imageView.center(true, true);
            // remove isScale flag
            imageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mOnScale1 = false;
                }
            }, 300);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Raising the flag here stops the touch listener from feeding the gesture detector and
            // the pager for the rest of the pinch.
            mOnScale1 = true;
            return true;
        }
        
        @Override
        public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
            ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
            // Returns true with no page, but false for a missing or narrow bitmap.
            if (imageView == null) {
                return true;
            }
            
            if(imageView.mBitmapDisplayed.getBitmap() == null){                
                return false;
            }
            
            if(imageView.mBitmapDisplayed.getBitmap().getWidth() < 300){
                return false;
            }
            
            // New scale is the image's current scale times the detector's factor: a scale of 2.0
            // and a factor of 1.1 give 2.2.
            float currentScale = imageView.getScale()
                    * detector.getScaleFactor();
            // record current scale
            this.currentScale = currentScale;
            this.currentMiddleX = mx;
            this.currentMiddleY = my;
            // The new scale is always recorded for onScaleEnd, but the image is only zoomed while
            // the detector reports a gesture in progress.
            if(detector.isInProgress())
                imageView.zoomToNoCenter(currentScale, mx, my);
            return true;
        }
        
    };

    /**
     * Mirror of MyOnScaleGestureListener1 working on viewPager2's current image and clearing
     * mOnScale2.
     */
    private class MyOnScaleGestureListener2 extends SimpleOnScaleGestureListener {

        float currentScale;
        float currentMiddleX;
        float currentMiddleY;

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            ImageViewTouch imageView = getCurrentImageViewTouch2(mCurPos2);
            // image cannot pinch or pager in scroll status will
            // do nothing
            if (imageView == null) {
                return;
            }
            
            if(imageView.mBitmapDisplayed.getBitmap() == null){
                return;
            }

            if(imageView.mBitmapDisplayed.getBitmap().getWidth() < 300){
                return;
            }
            
            // Example: mMaxZoom 3 and a recorded scale of 4.5 pass 1.5 as the first animation
            // argument, then the scale is set to 3.
            if (currentScale > imageView.mMaxZoom) {
                imageView.zoomToNoCenterWithAni(currentScale / imageView.mMaxZoom,
                        1, currentMiddleX, currentMiddleY);
                currentScale = imageView.mMaxZoom;
                imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
                        currentMiddleY);
            } else if(currentScale < imageView.mMinZoom){
                imageView.zoomToNoCenterWithAni(currentScale, imageView.mMinZoom,
                        currentMiddleX, currentMiddleY);
                currentScale = imageView.mMinZoom;
                imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
                        currentMiddleY);
            } else {
                imageView.zoomToNoCenter(currentScale, currentMiddleX,
                        currentMiddleY);
            }

            imageView.center(true, true);
            // remove isScale flag
            imageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mOnScale2 = false;
                }
            }, 300);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mOnScale2 = true;
            return true;
        }
        
        @Override
        public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
            ImageViewTouch imageView = getCurrentImageViewTouch2(mCurPos2);
            if (imageView == null) {
                return true;
            }
            
            if(imageView.mBitmapDisplayed.getBitmap() == null){
                return false;
            }
            
            if(imageView.mBitmapDisplayed.getBitmap().getWidth() < 300){
                return false;
            }
            
            // Same derivation as the first listener: current image scale times the detector's
            // scale factor.
            float currentScale = imageView.getScale()
                    * detector.getScaleFactor();
            // record current scale
            this.currentScale = currentScale;
            this.currentMiddleX = mx;
            this.currentMiddleY = my;
            if(detector.isInProgress())
                imageView.zoomToNoCenter(currentScale, mx, my);
            return true;
        }
        
    };

    /**
     * Adapter for viewPager1. It inflates one page per position, sizes the image view to the full
     * screen and loads the bitmap from imagePath at that size.
     */
    class PagerAdapterImage1 extends PagerAdapter{

        private ArrayList<String> list;
        private LayoutInflater inflater;
        /**
         * Used only to turn imagePath into the path the bitmap is read from.
         */
        private ImageLoader mLoader;

        public PagerAdapterImage1(ArrayList<String> list){
            this.list = list;
            inflater = getLayoutInflater();
            mLoader=new ImageLoader(WashGoldActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void startUpdate(View container) {}

        /**
         * Builds the page for a position and adds it to the pager at child index 0; the inflated
         * view itself is returned as the page key.
         */
        @Override
        public Object instantiateItem(View view, final int position) {
            View iv = inflater.inflate(R.layout.viewpage_item_activity, null);
            ImageViewTouch imagetouch = (ImageViewTouch) iv.findViewById(R.id.imagetouch);
            // Full-screen layout parameters give the image view the same size that the bitmap is
            // decoded for.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width,height);
            imagetouch.setLayoutParams(mParams);
            Bitmap mBitmap = null;
            // Any failure while resolving or decoding is printed and leaves mBitmap null; the page
            // is still added, and the touch handlers then ignore it.
            try {
                // The resolved path replaces the imagePath field itself.
                imagePath = mLoader.getBitmapPath(imagePath);
                mBitmap =BitMapUtiles.getBitmapByPath(imagePath, BitMapUtiles.getOptions(imagePath), width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting the id to the position is what lets getCurrentImageViewTouch find this view
            // later.
            imagetouch.setId(position);  
            imagetouch.setImageBitmapResetBase(mBitmap,true);
            ((ViewPager)view).addView(iv, 0);
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public void finishUpdate(View container) {}

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as the key object.
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            // No page state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

    }

    /**
     * Adapter for viewPager2. Unlike the first adapter it keeps the inflated layout's size for the
     * image view and does not use the image loader.
     */
    class PagerAdapterImage2 extends PagerAdapter{

        private ArrayList<String> list;
        private LayoutInflater inflater;

        public PagerAdapterImage2(ArrayList<String> list){
            this.list = list;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void startUpdate(View container) {}

        @Override
        public Object instantiateItem(View view, int position) {
            View iv = inflater.inflate(R.layout.viewpage_item_activity, null);
            ImageViewTouch imagetouch = (ImageViewTouch) iv.findViewById(R.id.imagetouch);
            InputStream is = null;
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            // The position id links this view to getCurrentImageViewTouch2.
            imagetouch.setId(position);  
            imagetouch.setImageBitmapResetBase(mBitmap,true);
            ((ViewPager)view).addView(iv, 0);
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public void finishUpdate(View container) {}

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

    }

    /**
     * Handles drags, taps and double taps for viewPager1's image, called only when the touch
     * listener lets events through.
     */
    private class MyGestureListener1 extends SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // During a pinch the scroll is reported as handled without moving the image.
            if (mOnScale1) {
                return true;
            }
            if (mPaused1)
                return false;            
            // The same null, no-bitmap and under-300-pixel guards as the touch listener stop
            // panning on pages that can't be zoomed.
            ImageViewTouch imageView = getCurrentImageViewTouch(mCurPos);
            if (imageView == null) {
                return true;
            }
            if(null == imageView.mBitmapDisplayed.getBitmap()){                
                return false;
            }
            // 宽度默认最低为300
            if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {                
                return false;
            }
            
            // The image is moved by the negated scroll distances and then re-centered on both
            // axes.
            imageView.panBy(-distanceX, -distanceY);
            imageView.center(true, true);
            imageView.center(true, true);
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            return super.onUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap flips whichever pager is currently showing, so it also works from
            // viewPager2 through the second listener.
            flipit(); // 双击翻转页面
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only for a tap the detector has confirmed is not the first half of a double
            // tap.
            setHideActionBar();
            return true;
        }

    }

    /**
     * Same handling as MyGestureListener1, but it reads mOnScale2, mPaused2 and mCurPos2.
     */
    private class MyGestureListener2 extends SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mOnScale2) {
                return true;
            }
            if (mPaused2)
                return false;            
            ImageViewTouch imageView = getCurrentImageViewTouch2(mCurPos2);
            if (imageView == null) {
                return true;
            }
            if(null == imageView.mBitmapDisplayed.getBitmap()){                
                return false;
            }
            // 宽度默认最低为300
            if (imageView.mBitmapDisplayed.getBitmap().getWidth() < 300) {                
                return false;
            }
            
            imageView.panBy(-distanceX, -distanceY);
            imageView.center(true, true);
            imageView.center(true, true);
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            return super.onUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            flipit(); // 双击翻转页面
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            setHideActionBar();
            return true;
        }

    }

    /**
     * Toggles the action bar: hides it when showing, shows it otherwise.
     */
    public void setHideActionBar() {
        if (getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();

        } else {
            getSupportActionBar().show();
        }
    }

    /**
     * Adds two plain titled actions and a "更多" submenu holding two items; the submenu itself is
     * always shown in the bar with its text, while the other two appear only if there is room.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("单价：￥0.5").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menu.add("详情").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SubMenu sub = menu.addSubMenu("更多").setIcon(R.drawable.imageviewer_more_press);

        // Both submenu items get the same id, so onOptionsItemSelected can only tell them apart by
        // title.
        sub.add(0, R.style.Theme_AppCompat_Light, 0, "链接");
        sub.add(0, R.style.Theme_AppCompat_Light, 0, "分享").setIcon(R.drawable.abs__ic_menu_share_holo_dark);

        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Reads three stored strings. Only when secret equals "secret" and data equals "finish" is the
     * content revealed. If isshow is also "show", the money dialog opens and "noshow" is written
     * back, so it appears only once; later visits just reveal the content. A different secret
     * opens the pay-secret dialog, and a secret without "finish" opens the user-data dialog.
     */
    private void showMyDialog() {
        String secret=SharePreferences.getSharePreferencesSecret(this);
        String data=SharePreferences.getSharePreferencesInformation(this);
        String isshow=SharePreferences.getSharePreferencesShowMoney(this);
        if("secret".equals(secret)){
            if("finish".equals(data)){
                if("show".equals(isshow)){
                    showViewPager();
                    AroundDialog.showMoneyCount(this);
                    SharePreferences.setSharePreferencesShowMoney(this, "noshow");
                }else{
                showViewPager();
                }
            }else{
                AroundDialog.showFinishUserData(this);
            }
        }else{
            AroundDialog.showSetPaySecret(this);
        }
    }
    /**
     * Reveals the container that is otherwise left hidden until showMyDialog's checks pass.
     */
    public void showViewPager(){
        ly_main_around.setVisibility(View.VISIBLE);
    }
    /**
     * Home finishes the activity, and every selection, home included, then falls through to toast
     * its title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        default:
            break;
        }
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        String type = String.valueOf(item.getTitle());
        AroundUtilToast.showToast(this, type);
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
