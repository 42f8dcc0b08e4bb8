/*
 * Flattens a list of orders into one list of product rows for a list view, with an order header
 * above the first product of each order and a review button on every row. setListData appends
 * orders, then initLists rebuilds chooseList (every product of every order, in order) and
 * startList (each order's cumulative product count). getView compares the row position against
 * startList to decide whether to show the header, and getTruePositionForPosition maps a row back
 * to its owning order. chooseList is the caller's own list object, cleared and refilled here, so
 * the caller sees the same flattened rows. Tapping the review button opens StartPingJiaActivity
 * for that row's product.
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
import com.xa.bwaround.activity.StartPingJiaActivity;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PersonAppraiseAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Order> items;
    /**
     * Holds one entry per product across all orders; its size is the row count, and it is rebuilt
     * from scratch each time orders are added.
     */
    private ArrayList<Choose> chooseList;
    /**
     * Entry i is the cumulative product count up to and including order i, which is also the row
     * index where order i+1 starts; orders with 2, 3 and 1 products give [2, 5, 6].
     */
    private ArrayList<Integer> startList;
    private ImageLoader imageLoader;

    private SimpleDateFormat format;

    // 构造器
    public PersonAppraiseAdapter(Context mContext, ArrayList<Choose> chooseList) {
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
        // Orders are appended, not replaced, so passing the same orders twice shows them twice.
        this.items.addAll(items);

        // The flattened lists must be rebuilt before notifyDataSetChanged, or the list would read
        // a stale count.
        initLists();

        notifyDataSetChanged();
    }

    // 初始化多个商品的存储
    private void initLists() {
        // Both lists are cleared because the loop rebuilds them from every stored order, not only
        // from the new ones.
        chooseList.clear();
        startList.clear();

        int itemsSize = items.size();

        int startNum = 0;

        // For orders with 2, 3 and 1 products, this gives six rows in chooseList and startList [2,
        // 5, 6].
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

        // Returns the first order whose cumulative count exceeds position: with [2, 5, 6], rows
        // 0-1 give 0, rows 2-4 give 1 and row 5 gives 2. An order with no products repeats a value
        // and is skipped, so [2, 2, 5] maps row 2 to order 2. A position at or past the last value
        // falls back to 0.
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated only when no recycled row is offered; the holder stored as the tag
        // spares repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personallappriaise_list_item, null);

            holder.firstLayout = (LinearLayout) convertView.findViewById(R.id.personappraise_left_first_linelayout);

            holder.twoLayout = (LinearLayout) convertView.findViewById(R.id.personappraise_left_two_linelayout);
            holder.fourLayout = (LinearLayout) convertView.findViewById(R.id.personappraise_left_four_linelayout);
            holder.shopName = (TextView) convertView.findViewById(R.id.personappraise_shopname_tv);
            holder.productName = (TextView) convertView.findViewById(R.id.personappraise_productname_tv);
            holder.pay = (TextView) convertView.findViewById(R.id.personappraise_pingjia_tv);
            holder.productJianJie = (TextView) convertView.findViewById(R.id.personappraise_product_jianjie_tv);

            holder.headViewLayout = (RelativeLayout) convertView.findViewById(R.id.personappraise_item_headview_relayout);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.personappraise_item_ordernumber_tv);
            holder.allMoney = (TextView) convertView.findViewById(R.id.personappraise_item_order_allmoney_tv);
            holder.yunFei = (TextView) convertView.findViewById(R.id.personappraise_item_order_yunfei_tv);
            holder.createTime = (TextView) convertView.findViewById(R.id.personappraise_item_ordertime_tv);
            holder.sendTime = (TextView) convertView.findViewById(R.id.personappraise_item_order_sendtiem_tv);

            holder.productImageView = (ImageView) convertView.findViewById(R.id.personappraise_productphoto_img);

            holder.product_price = (TextView) convertView.findViewById(R.id.personappraise_item_productprice_tv);

            holder.product_count = (TextView) convertView.findViewById(R.id.personappraise_product_count_tv);

            holder.zhanWei = convertView.findViewById(R.id.personappraise_item_zhanweiview_v);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show a header from its last use, so header and spacer are
        // hidden first and shown again only at an order boundary.
        if (position != 0) {// position!=0即不是第一项
            holder.headViewLayout.setVisibility(View.GONE);
            holder.zhanWei.setVisibility(View.GONE);

            // The header is shown only when the row equals some order's start value, that is, when
            // it is the first product of the next order. With [2, 5, 6], rows 2 and 5 get headers
            // and rows 1, 3 and 4 do not. The loop stops at the first value above position,
            // because later values are larger still.
            for (int i = 0; i < startList.size(); i++) {
                if (position < startList.get(i)) {
                    // 项目在同一个订单中不显示,啥也不用干
                    break;
                } else if (position == startList.get(i)) {
                    // 项目在新的订单中显示新的头布局
                    holder.headViewLayout.setVisibility(View.VISIBLE);

                    // The header fields come from the order that owns this row, which is the order
                    // that starts here.
                    holder.orderNumber.setText(items.get(getTruePositionForPosition(position)).getOrderId());
                    holder.allMoney.setText("¥" + items.get(getTruePositionForPosition(position)).getMoney());
                    holder.yunFei.setText(items.get(getTruePositionForPosition(position)).getFreight() + "");
                    holder.createTime.setText(format.format(items.get(getTruePositionForPosition(position)).getCreateTime()));

                    holder.zhanWei.setVisibility(View.VISIBLE);

                    break;
                }

            }
        } else {// 当前的项目是第一个
            // Row 0 always opens the first order that has products, so its header is shown without
            // checking startList.
            holder.headViewLayout.setVisibility(View.VISIBLE);

            holder.orderNumber.setText(items.get(getTruePositionForPosition(position)).getOrderId());
            holder.allMoney.setText("¥" + items.get(getTruePositionForPosition(position)).getMoney());
            holder.yunFei.setText(items.get(getTruePositionForPosition(position)).getFreight() + "");
            holder.createTime.setText(format.format(items.get(getTruePositionForPosition(position)).getCreateTime()));

            holder.zhanWei.setVisibility(View.VISIBLE);

        }

        // The shop name is set on every row from its owning order, unlike the header fields.
        holder.shopName.setText(items.get(getTruePositionForPosition(position)).getMerchantName());
        holder.productName.setText(chooseList.get(position).getProductName());
        holder.product_price.setText("¥" + chooseList.get(position).getMoney());
        holder.product_count.setText(chooseList.get(position).getCount() + "");

        // The image address is the server base, then the material path, then the product's icon
        // name, loaded with the application-wide display options.
        imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL + chooseList.get(position).getIcon(), holder.productImageView, AroundApplication.options);

        // pos is refreshed on every bind, so a recycled row's button reports the row it shows now;
        // the holder is stored as the button's tag so the listener can read it.
        holder.pos = position;
        holder.pay.setTag(holder);
        // A new listener is set on each bind and replaces the previous one.
        holder.pay.setOnClickListener(new MyListeners());

        return convertView;
    }

    class MyListeners implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.pos;

            // Only the review button has this listener, so the default branch does nothing.
            switch (v.getId()) {
                case R.id.personappraise_pingjia_tv:// 立即评价

                    Intent intent = new Intent(mContext, StartPingJiaActivity.class);
                    // The order id comes from the owning order and the product itself travels as
                    // an extra; putExtra only takes an object of a Serializable or Parcelable
                    // type.
                    intent.putExtra("orderId", items.get(getTruePositionForPosition(position)).getOrderId());
                    intent.putExtra("choose", chooseList.get(position));
                    mContext.startActivity(intent);
                    break;

                default:
                    break;

            }

        }

    }

    /**
     * Caches a row's child views so that recycled rows skip the view lookups.
     */
    class ViewHolder {
        LinearLayout firstLayout;// 第一种状态
        LinearLayout twoLayout;// 第二种状态
        LinearLayout fourLayout;// 第四种状态
        TextView shopName;// 商家名称
        TextView productName;// 商品的名称
        TextView productJianJie;// 商品属性 颜色大小等
        TextView pay;// 立即评价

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
         * Shown and hidden together with the order header.
         */
        View zhanWei;

        /**
         * The list position last bound to this holder, read back by the click listener.
         */
        int pos;
    }

}
