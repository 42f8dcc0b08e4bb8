/*
 * Shows a draggable image button in a separate window through the given WindowManager, and opens
 * ShoppingCarActivity when the button is tapped rather than dragged. The caller's LayoutParams
 * object is kept and changed in place, so its x and y always hold the window's last position.
 * showFloatView inflates and adds the layout on its first call; later calls add the same layout
 * again. The touch listener records the press point on down, moves the window on every move, and
 * on up compares the down and up points to tell a tap from a drag.
 */
package com.xa.bwaround.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xa.bwaround.R;
import com.xa.bwaround.activity.ShoppingCarActivity;

public class FloatView {

    /* 浮动窗口布局 */
    public LinearLayout mFloatLayout;

    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private Context mContext;

    private ImageView mFloatView;

    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private int mStatusBarHeight;

    /**
     * The context must be an Activity, because createFloatView casts it to get a layout inflater,
     * and it is also used to start the cart activity.
     */
    public FloatView(WindowManager windowManager, Context context, WindowManager.LayoutParams wmParams) {
        mWindowManager = windowManager;
        mContext = context;
        this.wmParams = wmParams;
    }

    /**
     * 创建浮动窗口设置布局参数的大小
     * @return 浮动窗口布局
     */
    public View createFloatView() {
        /**
         * 获取浮动窗口视图所在布局
         */
        mFloatLayout = (LinearLayout) (((Activity) mContext).getLayoutInflater().inflate(R.layout.float_layout, null));

        /* 浮动窗口按钮 */
        mFloatView = (ImageView) mFloatLayout.findViewById(R.id.float_id);

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            private int nextX;
            private int nextY;
            private int ysX;
            private int ysY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /* 获取相对屏幕的坐标，即以屏幕左上角为原点 */
                x = event.getRawX();
                // Raw Y is shifted down by a fifteenth of the status bar height passed to
                // showFloatView, so that field must be set before the first touch.
                y = event.getRawY() + (mStatusBarHeight / 15);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        /* 获取相对View的坐标，即以此View左上角为原点 */
                        ysX = (int) event.getX();
                        ysY = (int) event.getY();
                        mTouchStartX = event.getX();
                        // Example: a press 10 px below the view's top in a 100 px tall layout
                        // gives a start Y of 60; a raw Y of 500 then places the window at y 440.
                        mTouchStartY = event.getY() + (mFloatLayout.getHeight() / 2); //按住的地方距离自身，中心计算
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        /* 获取相对View的坐标，即以此View左上角为原点 */
                        /**
                         * 判断是否在同一个点，如果在就视为点击并打开购物车，否则视为拖动
                         */
                        nextX = (int) event.getX();
                        nextY = (int) event.getY();
                        // Clearing the offsets means a move event arriving without a new down
                        // would place the window's corner at the raw finger point.
                        mTouchStartX = mTouchStartY = 0;
                        // Both points are cast to int before the comparison, so a tap is
                        // recognised only when the up lands on the same whole pixel as the down.
                        if (ysX == nextX && ysY == nextY) {
                            Intent intent = new Intent(mContext, ShoppingCarActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                }
                return true;
            }

            private void updateViewPosition() {   //更新浮动窗口位置参数
                // The window's origin is placed so that the pressed point stays under the finger,
                // using the offsets recorded on down.
                wmParams.x = (int) (x - mTouchStartX);
                wmParams.y = (int) (y - mTouchStartY);

                Log.e("FloatView", "wmParams.x ===" + wmParams.x);
                Log.e("FloatView", "wmParams.y ===" + wmParams.y);
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);  //刷新显示
            }
        });

        return mFloatLayout;
    }

    /**
     * Pulls the window toward the origin by 20% on x and 15% on y; for example, x 100 and y 200
     * become 80 and 170. It runs only once, right after the first addView.
     */
    private void updateViewPosition() {   //更新浮动窗口位置参数
        wmParams.x = (int) (wmParams.x - wmParams.x * .2);
        wmParams.y = (int) (wmParams.y - wmParams.y * .15);

        mWindowManager.updateViewLayout(mFloatLayout, wmParams);  //刷新显示
    }


    public void showFloatView(int statusBarHeight) {
        this.mStatusBarHeight = statusBarHeight;
        // The field is null only until the first createFloatView call, because hideFloatView
        // removes the view but leaves the field set.
        if (mFloatLayout == null) {
            try {
                mWindowManager.addView(createFloatView(), wmParams);
                updateViewPosition();
            } catch (Exception e) {
            }
        } else {
            try {
                mWindowManager.addView(mFloatLayout, wmParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideFloatView() {
        try {
            if (mFloatLayout != null) {
                mWindowManager.removeView(mFloatLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true as soon as the layout has been created, including after hideFloatView has run.
     */
    public boolean isShowing() {
        return mFloatLayout != null;
    }

}
