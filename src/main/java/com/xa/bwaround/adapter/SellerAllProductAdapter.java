/*
 * Lists products with name, count, price, first specification, first icon and a listing-state
 * label, plus a checkbox per row whose state lives in boxList rather than in the views. boxList
 * runs parallel to items index for index: the constructor, setListData and removeListData each
 * change both, and getCheckBoxList hands the flags to the caller to read which rows are checked.
 * items is the caller's own list, so changes made here appear in it. getView detaches the old
 * checkbox listener, restores the checked state from boxList, then attaches a listener bound to
 * the current position.
 */
package com.xa.bwaround.adapter;

import com.xa.bwaround.utils.Constants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.entity.business.Product;
import com.xa.bwaround.entity.business.Specification;

import java.util.ArrayList;

public class SellerAllProductAdapter extends BaseAdapter {
    private ImageLoader mImageLoader;
    private Context mContext;
    private ArrayList<Product> items;
    /**
     * One flag per product at the same index; getView reads it to restore the checkbox and the
     * row's listener writes it back.
     */
    private ArrayList<Boolean> boxList = new ArrayList<Boolean>();

    public SellerAllProductAdapter(Context context,
                                   ArrayList<Product> mProductList) {
        mContext = context;
        this.items = mProductList;
        mImageLoader = ImageLoader.getInstance();
        // Seeds one false per product already in the list, so both lists start the same length.
        initCHeckBox();
    }

    private void initCHeckBox() {
        for (int i = 0; i < items.size(); i++) {
            boxList.add(false);
        }
    }

    /**
     * Returns the live list, not a copy, so the caller sees later checkbox changes and its edits
     * affect what getView restores.
     */
    public ArrayList<Boolean> getCheckBoxList() {
        return boxList;
    }

    /**
     * Status 0 is what getView shows as the 已上架 label; no notifyDataSetChanged is called, so the
     * label changes on the next rebind.
     */
    public void setProductState(int p) {
        items.get(p).setStatus(0);
    }

    /**
     * Appends the products, each with one unchecked entry, whatever the flag is, so boxList stays
     * as long as items.
     */
    public void setListData(ArrayList<Product> list, String flag) {
        if (boxList.size() == 0 || !"more".equals(flag)) {
            for (int i = 0; i < list.size(); i++) {
                boxList.add(false);
            }
        } else {
            if ("more".equals(flag)) {
                for (int i = 0; i < list.size(); i++) {
                    boxList.add(false);
                }
            }
        }
        // Products are appended after their flags so the two lists already match in size when the
        // ListView rebinds.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the same index from both lists to keep them aligned, shifting every later row down
     * by one; the ListView is not notified here, so the caller has to trigger the refresh.
     */
    public void removeListData(int position) {
        items.remove(position);
        boxList.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Product getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the product's praise value, so products with equal values share an id.
        return items.get(position).getPraise();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.seller_all_product_item_layout, null);
            vh.productPhoto = (ImageView) convertView
                    .findViewById(R.id.sellerallproducr_productphoto_img);
            vh.productName = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_item_productname);
            vh.xinghao = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_xinghao_tv);
            vh.color = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_color_tv);
            vh.size = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_size_tv);
            vh.count = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_count_tv);
            vh.price = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_price_tv);
            vh.time = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_time_tv);
            vh.cb = (CheckBox) convertView
                    .findViewById(R.id.sellerallproducr_product_select_cb);
            vh.yishangjia = (TextView) convertView
                    .findViewById(R.id.sellerallproducr_product_isup_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.productName.setText(items.get(position).getName());
        vh.count.setText(items.get(position).getCount() + "");
        vh.price.setText(items.get(position).getOprice() + "");
        // Time, color and size are blanked on every bind, which clears text a recycled row may
        // still hold.
        vh.time.setText("");
        vh.color.setText("");
        vh.size.setText("");
        // Uses the first icon; a product with no icon gets no uri, which clears the recycled image.
        mImageLoader.displayImage(items.get(position).getIcons().isEmpty() ? null : Constants.SERVER_URL + Constants.COMMON_MATERIAL
                + items.get(position).getIcons().get(0), vh.productPhoto, AroundApplication.options);
        // Status 0 shows the label and 1 clears it; any other status leaves whatever text the
        // recycled view last had.
        if (items.get(position).getStatus() == 0) {
            vh.yishangjia.setText("已上架");
        } else if (items.get(position).getStatus() == 1) {
            vh.yishangjia.setText("");
        }
        // Only the first specification's name is shown; none gives an empty field.
        if (items.get(position).getSpecifications().size() > 0) {
            vh.xinghao.setText(items.get(position).getSpecifications().get(0)
                    .getName());
        } else {
            vh.xinghao.setText("");
        }

        // 复用的视图仍带着上一行的监听器，先去掉以免改动其他行的勾选状态
        vh.cb.setOnCheckedChangeListener(null);
        // With an empty boxList the checkbox is left in whatever state the recycled view had.
        if (boxList.size() > 0) {
            if (boxList.get(position)) {
                vh.cb.setChecked(true);
            } else {
                vh.cb.setChecked(false);
            }
        }

        // The listener captures this bind's position, so a tap writes only this row's flag; the
        // next bind of the same view replaces it.
        vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    boxList.set(position, true);
                } else {
                    boxList.set(position, false);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView productPhoto;
        TextView productName;
        TextView xinghao;
        TextView color;
        TextView size;
        TextView count;
        TextView price;
        TextView time;
        TextView yishangjia;
        CheckBox cb;
    }
}
