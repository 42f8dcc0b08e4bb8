/*
 * Flattens a list of orders into one list row per chosen product (Choose), with an order header
 * block shown above the first product of each order. setListData appends orders, then initList
 * rebuilds chooseList (the list handed in by the caller, cleared and refilled) and startList, the
 * running total of product counts that marks where each order's rows end. getView uses startList
 * both to decide whether a row starts an order and, through getTruePositionForPosition, to find
 * which order a row belongs to. Product icons are loaded through the shared ImageLoader instance.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SellerAllOrderAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Order> items;
    private ImageLoader imageLoader;
    /**
     * Shared with the caller: initList clears and refills this same list, so whatever the caller
     * put in it is replaced by the flattened products.
     */
    private ArrayList<Choose> chooseList;
    /**
     * Entry i is the number of product rows in orders 0 through i, so order i owns the rows from
     * the previous entry (or 0) up to, but not including, this one.
     */
    private ArrayList<Integer> startList;
    private SimpleDateFormat format;

    public SellerAllOrderAdapter(Context context,
                                 ArrayList<Choose> chooseList) {
        mContext = context;
        this.chooseList = chooseList;
        items = new ArrayList<Order>();
        startList = new ArrayList<Integer>();
        imageLoader = ImageLoader.getInstance();
        format = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Items must be appended before initList, which rebuilds from all of items, and
     * notifyDataSetChanged comes last so the ListView sees the new row count.
     */
    public void setListData(ArrayList<Order> list) {
        items.addAll(list);
        initList();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds both lists from scratch on every call, so repeated setListData calls never
     * duplicate rows. Example: orders with 2, 3 and 1 products give 6 rows and startList [2, 5,
     * 6]; an order with no products repeats the previous total, as in [2, 2, 5], and contributes
     * no rows.
     */
    private void initList() {
        chooseList.clear();
        startList.clear();
        int size = items.size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            chooseList.addAll(items.get(i).getChooses());
            if (i == 0) {
                num = items.get(i).getChooses().size();
            } else {
                num += items.get(i).getChooses().size();
            }
            startList.add(num);
        }
        // After the loop startList has one entry per order, and its last entry, if any, equals
        // chooseList.size().
        Lg.e("info", "chooseListSize--->" + chooseList.size());
        Lg.e("info", "startListSize--->" + startList.size());
        Lg.e("info", "itemsSize--->" + items.size());
    }

    @Override
    public int getCount() {
        // Counts product rows, not orders.
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the first order whose end total exceeds p. With startList [2, 5, 6], rows 0 and 1
     * map to order 0, rows 2 to 4 to order 1, and row 5 to order 2; with [2, 2, 5], row 2 maps to
     * order 2, passing over the empty order. A p at or past the last total falls back to 0.
     */
    private int getTruePositionForPosition(int p) {
        int size = startList.size();
        for (int i = 0; i < size; i++) {
            if (p < startList.get(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.sellerallorder_list_item, null);
            vh.userName = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_shopname_tv);
            vh.headViewLayout = (RelativeLayout) convertView
                    .findViewById(R.id.sellerallorder_item_headview_relayout);
            vh.number = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_ordernumber_tv);
            vh.orderType = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_ordertype_tv);
            vh.allMoney = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_price_tv);
            vh.yunFei = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_order_yunfei_tv);
            vh.createTime = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_ordertime_tv);
            vh.sendTime = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_order_sendtiem_tv);
            vh.price = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_order_productprice_tv);
            vh.name = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_order_productname_tv);
            vh.count = (TextView) convertView
                    .findViewById(R.id.sellerallorder_item_order_productcount_tv);
            vh.zhanWei = convertView
                    .findViewById(R.id.sellerallorder_item_zhanweiview_v);
            vh.photo = (ImageView) convertView
                    .findViewById(R.id.sellerallorder_item_order_productphoto_tv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Row 0 always starts the first order and takes the else branch; any other row first hides
        // the header and spacer so a recycled view that showed them is reset.
        if (position != 0) {
            vh.headViewLayout.setVisibility(View.GONE);
            vh.zhanWei.setVisibility(View.GONE);
            // A row starts an order exactly when its position equals the end total of an earlier
            // order; with [2, 5, 6], rows 2 and 5 get headers. Because totals never decrease, the
            // scan can stop at the first total above the position.
            for (int i = 0; i < startList.size(); i++) {
                if (position < startList.get(i)) {
                    break;
                }
                if (position == startList.get(i)) {
                    vh.headViewLayout.setVisibility(View.VISIBLE);
                    vh.number.setText(items.get(getTruePositionForPosition(position)).getOrderId());
                    vh.orderType.setText(items.get(
                            getTruePositionForPosition(position)).getState()
                            .getRemark());
                    // The order total gets a yen prefix; freight is turned into text by
                    // concatenation with an empty string.
                    vh.allMoney
                            .setText("¥"
                                    + items.get(
                                            getTruePositionForPosition(position))
                                            .getMoney());
                    vh.yunFei
                            .setText(""
                                    + items.get(
                                            getTruePositionForPosition(position))
                                            .getFreight());
                    vh.createTime
                            .setText(format.format(items.get(
                                    getTruePositionForPosition(position))
                                    .getCreateTime()));
                    vh.zhanWei.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            vh.headViewLayout.setVisibility(View.VISIBLE);
            vh.number.setText(items.get(getTruePositionForPosition(position))
                    .getOrderId());
            vh.orderType.setText(items.get(
                    getTruePositionForPosition(position)).getState()
                    .getRemark());
            vh.allMoney.setText("¥"
                    + items.get(getTruePositionForPosition(position))
                            .getMoney());
            vh.yunFei.setText(""
                    + items.get(getTruePositionForPosition(position))
                            .getFreight());
            vh.createTime.setText(format.format(items.get(
                    getTruePositionForPosition(position)).getCreateTime()));
            vh.zhanWei.setVisibility(View.VISIBLE);
        }
        // These fields are filled on every row, header or not; the user name comes from the owning
        // order, so all product rows of one order show the same name.
        vh.name.setText(chooseList.get(position).getProductName());
        vh.price.setText("¥" + chooseList.get(position).getMoney());
        vh.count.setText(chooseList.get(position).getCount() + "");
        vh.userName
                .setText(items.get(getTruePositionForPosition(position)).getUserName());
        // The icon path is appended to the server base and material path from Constants, with the
        // display options held by AroundApplication.
        imageLoader.displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL + chooseList.get(position).getIcon(),
                vh.photo,AroundApplication.options);

        return convertView;
    }

    /**
     * getView finds sendTime but writes nothing to it.
     */
    class ViewHolder {
        TextView allMoney, yunFei, createTime, sendTime, price, count, name,
                userName, number, orderType;
        ImageView photo;
        View zhanWei;
        RelativeLayout headViewLayout;
    }
}
