/*
 * Binds a list of Evaluate records to rows that show the reviewer's name, the comment text and a
 * star image for the rating level. Each record's message string holds a serialized evaluation,
 * which getMsgObject turns into an EvaluateModel that supplies both the text and the level. The
 * list given to the constructor is used as is, and setListData appends to it, so the caller and
 * the adapter share one list. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.entity.evaluate.Evaluate;
import com.xa.bwaround.entity.evaluate.EvaluateModel;
import com.xa.bwaround.utils.jason.JacksonUtil;

import java.util.ArrayList;

public class SellerAllCommentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Evaluate> items;

    /**
     * Keeps a reference to the caller's list rather than a copy, so appends made here show up in
     * that list too.
     */
    public SellerAllCommentAdapter(Context context, ArrayList<Evaluate> mCommentList) {
        mContext = context;
        this.items = mCommentList;
    }

    /**
     * Appends instead of replacing, so successive pages of comments accumulate;
     * notifyDataSetChanged makes the ListView ask getCount again and rebind the visible rows.
     */
    public void setListData(ArrayList<Evaluate> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are looked up only once per inflated row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.sellerallcomment_list_item, null);
            vh.userName = (TextView) convertView
                    .findViewById(R.id.sellerallcomment_item_username_tv);
            vh.userPhoto = (ImageView) convertView
                    .findViewById(R.id.sellerallcomment_item_userphoto_img);
            vh.producePhoto = (ImageView) convertView
                    .findViewById(R.id.sellerallcomment_item_productphoto_img);
            vh.commentText = (TextView) convertView
                    .findViewById(R.id.sellerallcomment_item_context_tv);
            vh.commentTime = (TextView) convertView
                    .findViewById(R.id.sellerallcomment_item_commenttime_text);
            vh.star = (ImageView) convertView
                    .findViewById(R.id.sellerallcomment_item_star_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.userName.setText(items.get(position).getUserName());
        // The message is deserialized here and again for each level comparison below, so one row
        // may parse the same string up to four times.
        vh.commentText.setText(getMsgObject(items.get(position).getMessage())
                .getMessage());

        // Only levels 3, 4 and 5 have an image; any other level clears the star view, which a
        // recycled row may still show.
        if (3 == getMsgObject(items.get(position).getMessage()).getLevel()) {
            vh.star.setImageResource(R.drawable.threestar);
        } else if (4 == getMsgObject(items.get(position).getMessage())
                .getLevel()) {
            vh.star.setImageResource(R.drawable.fourstar);
        } else if (5 == getMsgObject(items.get(position).getMessage())
                .getLevel()) {
            vh.star.setImageResource(R.drawable.fivestar);
        } else {
            vh.star.setImageDrawable(null);
        }
        return convertView;
    }

    // 反序列化一个评价
    private EvaluateModel getMsgObject(String msg) {
        return JacksonUtil.fromJsonToObject(msg, EvaluateModel.class);
    }

    /**
     * Of these six views, getView writes only to userName, commentText and star.
     */
    class ViewHolder {
        TextView userName, commentText, commentTime;
        ImageView userPhoto, producePhoto, star;
    }
}
