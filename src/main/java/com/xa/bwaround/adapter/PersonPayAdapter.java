/*
 * Turns a list of orders into one list of product rows for a list view, with an order header above
 * the first product of each order and a pay button on every row. setListData appends orders, then
 * initList rebuilds chooseList (all products in order) and startList (cumulative product counts
 * per order). getView uses startList to decide header visibility and getTruePositionForPosition to
 * find each row's order. chooseList is the caller's list object, emptied and refilled in place.
 * Tapping pay places that row's whole order in AroundApplication.moveOrderList and opens
 * PayMentActivity.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.PayMentActivity;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PersonPayAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Order> items;
    /**
     * Flattened product rows from every stored order; getCount, getItem and getView all index into
     * it.
     */
    private ArrayList<Choose> chooseList;
    /**
     * Entry i is the number of products in orders 0 to i, which equals the first row of order i+1;
     * product counts 1, 4 and 2 give [1, 5, 7].
     */
    private ArrayList<Integer> startList;
    private ImageLoader imageLoader;

    private SimpleDateFormat format;

    // 构造器
    public PersonPayAdapter(Context mContext, ArrayList<Choose> chooseList) {
        super();
        this.mContext = mContext;
        this.chooseList = chooseList;

        items = new ArrayList<Order>();
        startList = new ArrayList<Integer>();

        imageLoader = ImageLoader.getInstance();

        format = new SimpleDateFormat("yyyy-MM-dd");
    }

    // 追加订单并重新计算每个订单头部的开始位置
    public void setListData(ArrayList<Order> items) {
        // New orders are added after existing ones; nothing is removed here.
        this.items.addAll(items);

        // Rebuilding comes before notifyDataSetChanged so the list view reads the new row count.
        initList();

        notifyDataSetChanged();
    }

    // 初始化多个商品的存储
    private void initList() {
        // Both lists are emptied because every stored order is walked again below.
        chooseList.clear();
        startList.clear();

        int itemsSize = items.size();

        int startNum = 0;

        // With product counts 1, 4 and 2, chooseList gets seven rows and startList becomes [1, 5,
        // 7].
        for (int i = 0; i < itemsSize; i++) {

            chooseList.addAll(items.get(i).getChooses());

            if (i == 0) {
                startNum = items.get(i).getChooses().size();
            } else {
                startNum = startNum + items.get(i).getChooses().size();
            }

            startList.add(startNum);
        }

        Lg.e("info", "chooseListSize--->" + chooseList.size());
        Lg.e("info", "startListSize--->" + startList.size());
        Lg.e("info", "itemsSize--->" + items.size());
    }

    // 根据第position的位置获得第二层的下标
    private int getTruePositionForPosition(int position) {
        int startNumListSize = startList.size();
        int truePosition = 0;

        // Picks the first order whose cumulative count is greater than position: with [1, 5, 7],
        // row 0 gives 0, rows 1-4 give 1 and rows 5-6 give 2. Orders with no products are passed
        // over because their value equals the one before. A position not below any value returns
        // 0.
        for (int i = 0; i < startNumListSize; i++) {
            if (position < startList.get(i)) {
                truePosition = i;
                break;
            }
        }

        return truePosition;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are constant 0 for all rows.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only without a recycled view; later binds reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personallpay_list_item, null);

            holder.firstLayout = (LinearLayout) convertView.findViewById(R.id.personpay_left_first_linelayout);

            holder.twoLayout = (LinearLayout) convertView.findViewById(R.id.personpay_left_two_linelayout);
            holder.fourLayout = (LinearLayout) convertView.findViewById(R.id.personpay_left_four_linelayout);
            holder.shopName = (TextView) convertView.findViewById(R.id.personpay_shopname_tv);
            holder.productName = (TextView) convertView.findViewById(R.id.personpay_productname_tv);
            holder.pay = (TextView) convertView.findViewById(R.id.personpay_pay_tv);
            holder.productJianJie = (TextView) convertView.findViewById(R.id.personpay_product_jianjie_tv);

            holder.headViewLayout = (RelativeLayout) convertView.findViewById(R.id.personpay_item_headview_relayout);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.personpay_item_ordernumber_tv);
            holder.allMoney = (TextView) convertView.findViewById(R.id.personpay_item_order_allmoney_tv);
            holder.yunFei = (TextView) convertView.findViewById(R.id.personpay_item_order_yunfei_tv);
            holder.createTime = (TextView) convertView.findViewById(R.id.personpay_item_ordertime_tv);
            holder.sendTime = (TextView) convertView.findViewById(R.id.personpay_item_order_sendtiem_tv);

            holder.productImageView = (ImageView) convertView.findViewById(R.id.personpay_productphoto_img);

            holder.product_price = (TextView) convertView.findViewById(R.id.personpay_item_productprice_tv);

            holder.product_count = (TextView) convertView.findViewById(R.id.personpay_product_count_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header is hidden by default because a recycled row may carry one from an earlier
        // position.
        if (position != 0) {// position!=0即不是第一项
            holder.headViewLayout.setVisibility(View.GONE);

            // A header appears only where position equals a start value, so with [1, 5, 7] rows 1
            // and 5 get one while rows 2-4 and 6 do not; the loop exits at the first value above
            // position.
            for (int i = 0; i < startList.size(); i++) {
                if (position < startList.get(i)) {
                    // 项目在同一个订单中不显示,啥也不用干
                    break;
                } else if (position == startList.get(i)) {
                    // 项目在新的订单中显示新的头布局
                    holder.headViewLayout.setVisibility(View.VISIBLE);

                    // These header fields show the order beginning at this row.
                    holder.orderNumber.setText(items.get(getTruePositionForPosition(position)).getOrderId());
                    holder.allMoney.setText("¥" + items.get(getTruePositionForPosition(position)).getMoney());
                    holder.yunFei.setText(items.get(getTruePositionForPosition(position)).getFreight() + "");
                    holder.createTime.setText(format.format(items.get(getTruePositionForPosition(position)).getCreateTime()));

                    break;
                }

            }
        } else {// 当前的项目是第一个
            // Row 0 always begins the first order that has products, so its header is
            // unconditional.
            holder.headViewLayout.setVisibility(View.VISIBLE);

            holder.orderNumber.setText(items.get(getTruePositionForPosition(position)).getOrderId());
            holder.allMoney.setText("¥" + items.get(getTruePositionForPosition(position)).getMoney());
            holder.yunFei.setText(items.get(getTruePositionForPosition(position)).getFreight() + "");
            holder.createTime.setText(format.format(items.get(getTruePositionForPosition(position)).getCreateTime()));

        }

        // Every row shows the shop of its owning order.
        holder.shopName.setText(items.get(getTruePositionForPosition(position)).getMerchantName());
        holder.productName.setText(chooseList.get(position).getProductName());
        holder.product_price.setText("¥" + chooseList.get(position).getMoney());
        holder.product_count.setText(chooseList.get(position).getCount() + "");

        // Server base, material path and icon name are joined into the image address; loading uses
        // the application's shared options.
        imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL + chooseList.get(position).getIcon(), holder.productImageView, AroundApplication.options);

        // Updating pos on each bind keeps a recycled button tied to the row it currently shows,
        // and the holder is stored on the button for the listener.
        holder.pos = position;
        holder.pay.setTag(holder);
        holder.pay.setOnClickListener(new MyListeners());

        return convertView;
    }

    class MyListeners implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.pos;

            switch (v.getId()) {
                // The only view given this listener is the pay button.
                case R.id.personpay_pay_tv:

                    // Paying acts on the whole order owning the tapped row, not on the single
                    // product.
                    Order order = items.get(getTruePositionForPosition(position));

                    ArrayList<Order> orders = new ArrayList<>();
                    orders.add(order);

                    Intent intent = new Intent(mContext, PayMentActivity.class);
                    // The one-order list reaches the payment screen through this static
                    // application field rather than through the intent, and it is set before the
                    // activity is started; a later tap replaces it.
                    AroundApplication.moveOrderList = orders;

                    mContext.startActivity(intent);

                    break;

                default:
                    break;

            }

        }

    }

    /**
     * Holds a row's child views so recycled rows need no new lookups.
     */
    class ViewHolder {
        LinearLayout firstLayout;// 第一种状态
        LinearLayout twoLayout;// 第二种状态
        LinearLayout fourLayout;// 第四种状态
        TextView shopName;// 商家名称
        TextView productName;// 商品的名称
        TextView productJianJie;// 商品属性 颜色大小等
        TextView pay;// 立即付款

        RelativeLayout headViewLayout;// 每一单商品属于一个订单,每一个订单都有订单的头布局

        TextView orderNumber;// 订单编号
        TextView allMoney;// 订单金额
        TextView yunFei;// 运费
        TextView createTime;// 订单创建时间
        TextView sendTime;// 发货时间

        ImageView productImageView;// 商品的图片

        TextView product_price;// 商品的价格显示的位置在右上角单位为¥
        TextView product_count;// 商品的个数

        /**
         * Position of the row last bound here, read by the pay listener.
         */
        int pos;
    }

}
