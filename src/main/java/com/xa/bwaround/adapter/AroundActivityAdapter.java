/*
 * Binds a list of Product entries to list rows, showing name, current and quoted price, merchant,
 * distance, like count and comment count, with a HoldView holder cached on each row. The list
 * passed to the constructor is held by reference and changed in place by the refresh, append and
 * sort methods, which then notify the view. One ComeInListener is shared by every row. It reads
 * the HoldView tag of the clicked child to find the row position, then opens a product or merchant
 * screen, a comment, details or cart dialog, or posts a like through an async task. Each row's
 * first image is fetched by a MyImageLoader, which shows a loading animation and drops bitmaps
 * whose URI no longer matches the row.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.ProductInfoActivity;
import com.xa.bwaround.activity.SellerMemberActivity;
import com.xa.bwaround.asynctask.ProductListAsyncTask;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.AroundUtils;
import com.xa.bwaround.utils.dialog.AddBuyCar;
import com.xa.bwaround.utils.dialog.CommentDialog;
import com.xa.bwaround.utils.dialog.DetailsDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 附近页面的适配器
 */
public class AroundActivityAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Same object the caller passed in, so in-place sorts and clears are visible to the caller
     * too.
     */
    private ArrayList<Product> list;
    /**
     * Set through setWidthHeight and zero until then. Used as both sides of each row's square
     * image area, and passed with height to the comment dialog.
     */
    private int width;
    private int height;
    /**
     * Passed to the comment dialog together with width and height.
     */
    private int statusBarHeight; //状态栏高度
    protected int pos;
    /**
     * Created on the first row inflation and then shared by every row.
     */
    private ComeInListener listener;
    private AroundSetting mSetting;
    /**
     * Holder of the row bound most recently by getView; reassigned on each call.
     */
    HoldView hold;
    /**
     * 构造方法
     */
    public AroundActivityAdapter(Context context, ArrayList<Product> list, ImageLoader imageLoader) {
        this.mContext = context;
        this.list = list;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(mContext);
        // Settings supply the stored sort label, the user id and the user type read later.
        mSetting = AroundApplication.getSettings();
    }
    /**
     * 清除数据集合
     */
    public void cleanListData() {

        // No notify here, so the view redraws only after a later addListData or another notify.
        list.clear();
    }
    /**
     * 添加数据
     * @param _list
     */
    public void addListData(ArrayList<Product> _list) {
        // Appends after the existing items; the notify makes the list view rebind its visible
        // rows.
        list.addAll(_list);
        notifyDataSetChanged();
    }
    public void updataAdapter() {
        // Picks one of six sort methods by exact match against fixed labels. The literal is on the
        // left of equals, so a null or unmatched label leaves the order as it is.
        String str = mSetting.getMainActivitySort();
        if ("离我最近".equals(str)) {

            myNearest(true);
        }else if ("评价最高".equals(str)) {

            highestRated(true);
        }else if ("价格最低".equals(str)) {

            lowestPrice(true);
        }else if ("价格最高".equals(str)) {

            highestPrice(true);
        }else if ("人气最高".equals(str)) {

            mostPopular(true);
        }else if ("最新发布".equals(str)) {

            latestRelease(true);
        }
    }

    /**
     * 更新数据集合
     * @param _list
     */
    public void rushListData(ArrayList<Product> _list) {
        // Contents are replaced inside the same list object, so the shared reference held by the
        // caller stays valid.
        list.clear();
        list.addAll(_list);
        notifyDataSetChanged();
    }

    /**
     * 获得最新高宽
     * @param w
     * @param h
     */
    public void setWidthHeight(int w, int h) {
        this.width = w;
        this.height = h;

    }
    /**
     * 状态栏高度
     * @param statusBarHeight
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Product getItem(int position) {

        return list.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row slot, not the product, when the list
        // is reordered.
        return position;
    }

    /**
     * 离我最近
     */
    public void myNearest(boolean isNotifAdapter) {
        if (null != list && list.size() > 0) {

            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size()-i; j++) {
                }

            }
            // Passing false lets a caller reorder without an immediate redraw, for example before
            // adding more data.
            if (isNotifAdapter) {
                notifyDataSetChanged();

            }

        }
    }
    /**
     * 评价最高
     */
    public void highestRated(boolean isNotifAdapter) {
        // Bubble sort by topic count, largest first. Each outer pass i moves the smallest
        // remaining count to index size-1-i. Example: [2,5,3] becomes [5,2,3] and then [5,3,2] in
        // pass 0, and pass 1 makes no swap.
        if (null != list && list.size() > 0) {

            // 从大到小排序
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size()-i; j++) {
                     long oneTopic = list.get(j - 1).getTopic();
                     long twoTopic = list.get(j).getTopic();
                     // Swaps only when the earlier item has strictly fewer topics, so items with
                     // equal counts keep their relative order.
                     if (oneTopic - twoTopic < 0) {
                         Product pro = list.get(j - 1);
                         list.set(j - 1, list.get(j));
                         list.set(j, pro);
                      }

                }

            }
            // Passing false sorts silently.
            if (isNotifAdapter) {
                notifyDataSetChanged();

            }

        }
    }
    /**
     * 价格升序
     */
    public void lowestPrice(boolean isNotifAdapter) {
        // Bubble sort by oprice, smallest first, using compareTo. Example: [3,1,2] becomes [1,3,2]
        // and then [1,2,3] in pass 0. Both prices must be non-null or compareTo throws.
        if (null != list && list.size() > 0) {

            // 从小到大
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size()-i; j++) {
                    BigDecimal oneOprice = list.get(j - 1).getOprice();
                    BigDecimal twoOprice = list.get(j).getOprice();


                    // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 count as equal and are
                    // not swapped.
                    if (oneOprice.compareTo(twoOprice)>0) {
                         Product pro = list.get(j - 1);
                        list.set(j - 1, list.get(j));
                        list.set(j, pro);
                     }

                }

            }
            if (isNotifAdapter) {
                notifyDataSetChanged();

            }

        }
    }
    /**
     * 价格降序
     */
    public void highestPrice(boolean isNotifAdapter) {
        // Mirror of lowestPrice: swaps when the earlier price is smaller, which leaves the highest
        // price first.
        if (null != list && list.size() > 0) {

            // 从大到小
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size()-i; j++) {
                    BigDecimal oneOprice = list.get(j - 1).getOprice();
                    BigDecimal twoOprice = list.get(j).getOprice();


                    if (oneOprice.compareTo(twoOprice)<0) {
                        Product pro = list.get(j - 1);
                        list.set(j - 1, list.get(j));
                        list.set(j, pro);
                    }

                }

            }
            if (isNotifAdapter) {
                notifyDataSetChanged();

            }

        }
    }
    /**
     * 人气最高
     */
    public void mostPopular(boolean isNotifAdapter) {
        // Bubble sort by praise count, largest first, in the same pattern as highestRated.
        // Example: [1,4] becomes [4,1].
        if (null != list && list.size() > 0) {

            // 从大到小
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size()-i; j++) {
                    long onePraise = list.get(j - 1).getPraise();
                    long twoPraise = list.get(j).getPraise();
                    if (onePraise - twoPraise<0) {
                        Product pro = list.get(j - 1);
                        list.set(j - 1, list.get(j));
                        list.set(j, pro);
                    }

                }

            }
            if (isNotifAdapter) {
                notifyDataSetChanged();

            }

        }
    }
    /**
     * 最新发布
     */
    public void latestRelease(boolean isNotifAdapter) {
        if (null != list && list.size() <= 0) {
        }
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Cleared first so this call never uses the holder of the previously bound row.
        hold=null;

        // With no view to recycle, a row is inflated and its holder built. Otherwise the holder is
        // read back from the recycled view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.pull_listview, null);
            hold = new HoldView();
            // The holder is also set as the tag of each clickable child below, so the shared
            // listener can recover the row from whichever view was tapped.
            view.setTag(hold);

            hold.imageView = (ImageView) view.findViewById(R.id.imageView_goodsPricute);
            hold.tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            hold.tv_yuanJia = (TextView)view.findViewById(R.id.tv_yuanjia);
            hold.tv_goodsPrice = (TextView) view.findViewById(R.id.tv_goodsPrice);
            hold.tv_goodsStore = (TextView) view.findViewById(R.id.tv_goodsStore);
            hold.tv_goodsDistance = (TextView) view.findViewById(R.id.tv_distance);
            hold.btn_like = (TextView) view.findViewById(R.id.btn_like);
            hold.btn_details = (ImageView) view.findViewById(R.id.btn_details);
            hold.btn_pinlun = (TextView) view.findViewById(R.id.btn_pinglun);
            hold.relative_imageview = (RelativeLayout)view.findViewById(R.id.relative_imageview);
            hold.btn_buyCar = (ImageView)view.findViewById(R.id.btn_buyCar);
            hold.image_load = (ImageView)view.findViewById(R.id.image_loading);
            //加载动画停止
            hold.image_load.setVisibility(View.GONE);
            //图片停止加载
            hold.imageView.setVisibility(View.GONE);
            //动画图片
            hold.image_load.setTag(hold);
            //商品图片
            hold.imageView.setTag(hold);
            //商品名字
            hold.tv_goodsName.setTag(hold);
            //商家名字
            hold.tv_goodsStore.setTag(hold);
            //购物车
            hold.btn_buyCar.setTag(hold);
            //详情
            hold.btn_details.setTag(hold);
            //点赞
            hold.btn_like.setTag(hold);
            //评论
            hold.btn_pinlun.setTag(hold);
            // Lazy creation here means the listener exists before any row's click handlers are
            // set.
            if (listener == null) {
                listener = new ComeInListener();
            }
        } else {
            // A recycled row still shows the previous product's image. Both image views are hidden
            // until the new load starts or completes.
            hold  =(HoldView) view.getTag();
            //加载动画停止
            hold.image_load.setVisibility(View.GONE);
            //图片停止加载
            hold.imageView.setVisibility(View.GONE);
        }

        // The product must have at least one icon, because the image URI below is built from
        // icons[0].
        final Product product = list.get(position);

        //设定图片卷标大小
        RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(width, width);
        // The container and the image get the same width×width square; for example, width 360
        // gives a 360×360 tile.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, width);
        hold.relative_imageview.setLayoutParams(imageParams);
        hold.imageView.setLayoutParams(mParams);

        //第一张网络图片的uri
        final String imgUri = Constants.SERVER_URL + Constants.COMMON_MATERIAL + product.getIcons().get(0);
        //设置当前的uri
        hold.uriString =imgUri;

        // Target decode size for the loader, separate from the on-screen tile size.
        final ImageSize imageSize = new ImageSize(320, 480);

        // A new loader is made per bind and holds this holder. Its callback compares against the
        // holder's uriString, which was just set.
        MyImageLoader loader = new MyImageLoader(hold, imgUri, imageSize);
        //图片异步加载
        loader.setImageView();
        //商品名字
        hold.tv_goodsName.setText(product.getName());
        //商品价格
        hold.tv_goodsPrice.setText("￥"+product.getOprice());
        //商品原价格
        hold.tv_yuanJia.setText(""+product.getQuote());
        //商家名字
        hold.tv_goodsStore.setText(product.getMerchantName());
        //商家距离
        hold.tv_goodsDistance.setText(AroundUtils.getDistance((int)product.getDistance()));
        //点赞数
        hold.btn_like.setText("+"+product.getPraise());
        //评论数
        hold.btn_pinlun.setText("   "+product.getTopic());
        //点击监听
        hold.tv_goodsName.setOnClickListener(listener);
        //商家名字监听
        hold.tv_goodsStore.setOnClickListener(listener);
        //购物车监听
        hold.btn_buyCar.setOnClickListener(listener);
        //点赞操作
        hold.btn_like.setOnClickListener(listener);
        //详情查看图片
        hold.btn_details.setOnClickListener(listener);
        //跳入评论页面
        hold.btn_pinlun.setOnClickListener(listener);
        //监听图片
        hold.imageView.setOnClickListener(listener);
        //设置位置

        hold.position = position;

        // The holder's position was updated just above, so a click on a recycled row resolves to
        // the product it now shows.
        return view;
    }

    //-------------------------------------------------------------------------------------------------------
    //点赞数量操作
    public void setAddPraise(String key, final TextView btn_like, String productId, final int currentCount, final int position){
        // Posts the like as ("addpraise" key, productId). On success the button text and the
        // cached product are both set to currentCount+1; for example, 7 becomes "+8" and
        // setPraise(8).
        new ProductListAsyncTask() {
            private ProgressDialog progress;

            @Override
            protected void onPreExecute() {

                // The progress dialog ignores touches outside it. Back is wired to cancel the task
                // before the dialog is shown.
                progress = new ProgressDialog(mContext);
                progress.setMessage("拼命提交中...");
                progress.setCanceledOnTouchOutside(false);
                setCancleProGress(progress);
                progress.show();
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result is treated as failure and shows a fixed failure toast.
                if ( null != result) {
                    ActionJsonBean isSuccess   = (ActionJsonBean)result;

                    if (null !=isSuccess) {
                        // The count changes only when the bean reports success and its code is
                        // exactly "200". Any other outcome still shows the server message.
                        if (isSuccess.isSuccess() && isSuccess.getCode().equals("200")) {
                            int i = currentCount + 1;
                            btn_like.setText("+" + i);
                            //set当前的位置
                            list.get(position).setPraise(i);

                        }
                    }

                    AroundUtilToast.showStringToast(mContext, isSuccess.getMessage());
                    progress.dismiss();

                }else {
                    AroundUtilToast.showStringToast(mContext, "添加赞失败");
                }
                progress.dismiss();
            }
            // Back on the progress dialog cancels the running task. Returning false lets the
            // dialog handle the key as well.
            private void setCancleProGress(final ProgressDialog progressDialog) {


                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            cancel(true);
                        }
                        return false;
                    }
                });
            }

        }.execute(key, productId);


    }

    //-------------------------------------------------------------------------------------------------------

    class  HoldView{

        /**
         * Row index set on every bind; read by the click listener.
         */
        private int position;//当前View的位置
        private ImageView imageView;//商品图片
        private TextView tv_goodsName;//商品名称
        private TextView tv_goodsPrice;//商品现在价格
        private TextView tv_goodsStore;//店铺名称
        private TextView tv_goodsDistance;//距离我的位置
        private TextView btn_like;//点赞操作
        private ImageView btn_details;//详情图片查询
        private TextView btn_pinlun;//商品评论信息
        private TextView tv_yuanJia;//原价格
        private RelativeLayout relative_imageview;//设置大小
        private ImageView btn_buyCar;//添加到购物车的图片
        private ImageView image_load;
        /**
         * URI most recently requested for this row; the load callback sets a bitmap only when it
         * matches.
         */
        private String uriString;// Uri

    }


    //点击监听
    class ComeInListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Every view given this listener in getView carries the row's HoldView as its tag.
            HoldView holdView = (HoldView) v.getTag();
            final int position = holdView.position;
            switch (v.getId()) {
                // Image and name clicks fall through to one case that opens product info with the
                // position, the product id and the Product itself.
                case R.id.imageView_goodsPricute://图片监听
                case R.id.tv_goodsName://名字监听

                    Intent intent = new Intent(mContext, ProductInfoActivity.class);
                    intent.putExtra(ProductInfoActivity.GOODSPRICUTE, position);
                    //输入当前商品的id
                    intent.putExtra("productId", list.get(position).getProductId());
                    intent.putExtra("product", list.get(position));
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_goodsStore://商家名字监听

                    // Opens the merchant screen keyed by the merchant id of the tapped row.
                    Intent sellerIntent = new Intent(mContext,SellerMemberActivity.class);
                    //商家的Id
                    sellerIntent.putExtra("merchantId", list.get(position).getMerchantId());
                    mContext.startActivity(sellerIntent);
                    break;
                case R.id.btn_pinglun://跳入评论dialog

                    // Casts mContext to Activity, so the adapter must be built with an Activity
                    // context for comment and details clicks.
                    final CommentDialog dialog = new CommentDialog(list.get(position).getProductId()
                            ,(Activity)mContext);
                    //传入评论文件地址集合，评论父类活或者类活动的高宽、状态栏高度
                    ArrayList<String> imgesSrcs = new ArrayList<String>();
                    // Starts with an empty list of image sources and uses the sizes from
                    // setWidthHeight and setStatusBarHeight.
                    Dialog comment = dialog.showCommentDialog(imgesSrcs, width, height, statusBarHeight);
                    comment.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Runs only when the dialog is cancelled. If a comment was added, the
                            // tapped view and the cached product both get topic+1; for example, 4
                            // becomes 5.
                            if(dialog.getIsAddCommnetSuccess()){
                                TextView tv = (TextView)v;
                                //set数据
                                int i = (int)(list.get(position).getTopic() + 1);
                                tv.setText(i+"");
                                //设置当前位置
                                list.get(position).setTopic(i);
                            }
                        }
                    });
                    break;

                case R.id.btn_like://点赞监听

                    // A like requires a login. A null or empty user id shows a toast and sends
                    // nothing.
                    String userId = mSetting.getUserId();
                    //判定当前是否登录
                    if (TextUtils.isEmpty(userId)) {

                        AroundUtilToast.showStringToast(mContext, "请先登录");
                        return;
                    }
                    TextView btn_like = (TextView)v;
                    //3:获得当前的点赞数量
                    int currentCount = (int)(list.get(position).getPraise());
                    //2:取出当前的商品Id
                    String productId = list.get(position).getProductId();
                    //1:设置添加赞的监听
                    setAddPraise("addpraise", btn_like, productId, currentCount, position);

                    break;
                case R.id.btn_details://添加详情按钮监听图片

                    //调用详情的提示框
                    DetailsDialog.showDetailsDialog((Activity)mContext,list.get(position));

                    break;
                case R.id.btn_buyCar://添加到购物车监听
                        // 获取当前用户的类型
                        String userType = AroundApplication.getSettings().getUserTypt();
                        // "MERCHANT" is on the left of equals, so a null user type does not throw
                        // and is allowed to buy.
                        if ("MERCHANT".equals(userType)) {
                     
                              AroundUtilToast.showStringToast(mContext, "如需购买，请更改账户类型");
                              return;
                        }
                        // The cart dialog receives the tapped row's product.
                        AddBuyCar addDialog = new AddBuyCar(list.get(position));
                        addDialog.showAddBuyCar(mContext);
                    break;

            }

        }



    }
    /**
     * Loads one row image through the shared ImageLoader. It toggles between a frame animation and
     * the image view, and sets the bitmap only if the row still wants this URI.
     */
    public class MyImageLoader {

        private ImageSize imagesize;
        private String imageurl;
        private HoldView hold;
        private AnimationDrawable draw;

        public MyImageLoader(HoldView hold , String imageurl, ImageSize imagesize) {
            this.hold = hold;
            this.imageurl = imageurl;
            this.imagesize = imagesize;
            // The loading view's drawable must be an AnimationDrawable, or this cast throws.
            draw = (AnimationDrawable) hold.image_load.getDrawable();
        }

        //控制动画效果

        private void startAnimation(boolean flag) {

            // Stop switches visibility only when the animation is running. Start resets and
            // replays it, shows the spinner and hides the image.
            if (!flag) {
                //动画结束效果
                if (draw.isRunning()) {
                    draw.stop();
                    hold.image_load.setVisibility(View.GONE);
                    //显示图片的加载
                    hold.imageView.setVisibility(View.VISIBLE);
                }
            }else {
                //开始动画加载显示的效果
                if (!draw.isRunning()) {
                    draw.stop();
                    draw.start();
                    hold.image_load.setVisibility(View.VISIBLE);
                    hold.imageView.setVisibility(View.GONE);

                }

            }

        }

        /**
         * loadImage is not tied to a view, so the library does not bind the bitmap.
         * onLoadingComplete must set it by hand.
         */
        public void setImageView() {
            //异步加载图片
            imageLoader.loadImage(imageurl, imagesize, AroundApplication.options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    startAnimation(true);
                }

                // Nothing happens on failure, so the loading animation stays visible for that row.
                @Override
                public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

                }

                // Example: a row recycled from product A to product B receives A's bitmap after
                // uriString already holds B's URI, so the bitmap is discarded.
                @Override
                public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                    //停止动画效果
                    startAnimation(false);
                    //询问当前的uri的位置
                    String uri = hold.uriString;
                    //uri一致时才设置图片，避免复用的View显示错位
                    if (uri.equals(imageUri)) {
                        hold.imageView.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

    }


}
