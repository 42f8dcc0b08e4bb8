/*
 * Pages a fixed list of prebuilt views in a ViewPager and sends touches on each page to a gesture
 * detector. instantiateItem adds the page's view to the container and returns that same view,
 * which is why isViewFromObject compares by identity; destroyItem removes it again. Each touch
 * records the touched position in mPos, and a confirmed single tap shows a toast with that
 * position.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xa.bwaround.utils.dialog.AroundDialog;

import java.util.ArrayList;

public class ProductInfoImageViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    /**
     * Replaced each time a page is instantiated; every page's touch listener reads this field, so
     * all pages feed the most recently created detector.
     */
    private GestureDetector openListener;
    private Context mContext;
    private int mPos;
    private int pricutePosition;

    public ProductInfoImageViewPagerAdapter(Context context, ArrayList<View> views, int pricutePosition) {
        super();
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (views != null) {
            this.views = views;
        } else {
            this.views = new ArrayList<View>();
        }

        this.pricutePosition = pricutePosition;

        this.mContext = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view comes from the same list, so the view removed is the one instantiateItem added
        // for this position.
        View v = views.get(position);
        container.removeView(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = views.get(position);
        // Records the position most recently instantiated; a touch on a page sets it to that page,
        // which is what the single-tap message shows.
        mPos = position;
        container.addView(v);
        openListener = new GestureDetector(mContext, new OpenPricuteListener());
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPos = position;
                openListener.onTouchEvent(event);
                // Returning true consumes the whole touch sequence, including the down event the
                // detector needs to recognise a tap.
                return true;
            }
        });
        return v;
    }

    /**
     * 处理图片的单击和双击
     */
    class OpenPricuteListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 单击图片进行的操作
            Toast.makeText(mContext, "点击了img" + mPos, Toast.LENGTH_SHORT).show();

            new AroundDialog();

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return true;
        }

    }

}
