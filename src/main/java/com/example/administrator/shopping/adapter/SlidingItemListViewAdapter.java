/*
 * Backs a list of cart-style rows. Each row has a full-width left part with the image, name, unit
 * price, attributes, a quantity with add and subtract buttons, and a checked marker. It also has a
 * right panel of fixed width that holds a delete button. Five click listeners are set by the
 * caller and shared by all rows. Each clickable view is tagged with its row position, so a
 * listener can find the SlidingItembean to change.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.SlidingItembean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SlidingItemListViewAdapter extends BaseAdapter {
    /**
     * mRightViewWidth是ListView Item中扩展项的宽
     */
    private int mRightViewWidth;
    private Context mContext;
    private List<SlidingItembean> list;
    private LayoutInflater mInflater;
    private ImageOptions options;
    private View.OnClickListener onAddNum;
    private View.OnClickListener onSubNum;
    private View.OnClickListener numChage;
    private View.OnClickListener detele;
    private View.OnClickListener xuanzhong;
    MySetTopInterface mySetTopInterface;

    /**
     * All five listener setters must run before the list first renders, because getView attaches
     * listeners only while inflating a new row.
     */
    public void setOnAddNum(View.OnClickListener onAddNum) {
        this.onAddNum = onAddNum;
    }

    public void setOnSubNum(View.OnClickListener onSubNum) {
        this.onSubNum = onSubNum;
    }

    public void setNumChage(View.OnClickListener numChage) {
        this.numChage = numChage;
    }

    public void setDetele(View.OnClickListener detele) {
        this.detele = detele;
    }

    public void setXuanzhong(View.OnClickListener xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    /**
     * rightWidth is applied in pixels, as LayoutParams widths are, to every row's right panel. The
     * image options show the jiazai drawable while loading and on failure, and keep loaded images
     * in the memory cache.
     */
    public SlidingItemListViewAdapter(Context mContext, List<SlidingItembean> list, int rightWidth) {
        this.mContext = mContext;
        this.list = list;
        mRightViewWidth = rightWidth;
        mInflater = LayoutInflater.from(mContext);
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.jiazai)
                .setFailureDrawableId(R.mipmap.jiazai)
                .setUseMemCache(true)
                .setCircular(false)
                .setIgnoreGif(false)
                .build();
    }

    public int getCount() {
        // The list is kept by reference, so changes the listeners make to its beans show once the
        // adapter is told the data changed.
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sliding_listview, null);

            viewHolder = new ViewHolder();
            viewHolder.Re_left = (RelativeLayout) convertView.findViewById(R.id.Re_left);
            viewHolder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_num_Re_left);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_Re_left);
            viewHolder.info = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.img_play_Re_left);
            viewHolder.item_product_num = (TextView) convertView.findViewById(R.id.item_product_num);
            viewHolder.item_product_num.setOnClickListener(numChage);
            viewHolder.item_btn_sub = (TextView) convertView.findViewById(R.id.item_btn_sub);
            viewHolder.item_btn_sub.setOnClickListener(onSubNum);
            viewHolder.item_btn_add = (TextView) convertView.findViewById(R.id.item_btn_add);
            viewHolder.item_btn_add.setOnClickListener(onAddNum);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete_ll_right);
            viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            viewHolder.ll_delete.setOnClickListener(detele);
            viewHolder.iv_checked.setOnClickListener(xuanzhong);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Layout params are reset on every bind, so a recycled row always gets a left part that
        // fills the parent and a right panel at mRightViewWidth, whatever widths it had before.
        LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.Re_left.setLayoutParams(lp_left);

        LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(mRightViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.ll_right.setLayoutParams(lp_right);

        SlidingItembean slidingItembean = list.get(position);
        // Concatenating with "" turns the quantity into a string, so 3 becomes "3".
        viewHolder.item_product_num.setText("" + slidingItembean.getNum());
        viewHolder.name.setText(slidingItembean.getName());
        // The labels are prefixed in Chinese: the unit price with "单价：￥" and the attributes with
        // "属性：".
        viewHolder.price.setText("单价：￥" + slidingItembean.getPrice());
        viewHolder.info.setText("属性：" + slidingItembean.getInfo());
        // The image URL is Httpurl.qz followed by the bean's picture path, loaded with the
        // placeholder options built in the constructor.
        x.image().bind(viewHolder.pic, Httpurl.qz + slidingItembean.getPic(),options);
        // The marker is picked from the bean's checked flag on every bind, so toggling the flag
        // and refreshing the list is enough to redraw it.
        if (slidingItembean.isChecked()) {
            viewHolder.iv_checked.setImageResource(R.mipmap.ic_checked);
        } else {
            viewHolder.iv_checked.setImageResource(R.mipmap.ic_uncheck);
        }
        // Every clickable view gets the current position as its tag, because recycled rows keep
        // their listeners but change positions. Listeners read getTag() as an Integer row index.
        viewHolder.iv_checked.setTag(position);
        viewHolder.ll_delete.setTag(position);
        viewHolder.item_btn_add.setTag(position);
        viewHolder.item_btn_sub.setTag(position);
        viewHolder.item_product_num.setTag(position);

        return convertView;
    }

    static class ViewHolder {
        TextView info;
        TextView name;
        TextView price;
        ImageView pic;
        TextView num;
        TextView setTop;
        RelativeLayout Re_left;
        LinearLayout ll_right;
        TextView item_product_num;
        TextView item_btn_sub;
        TextView item_btn_add;
        LinearLayout ll_setTop;
        LinearLayout ll_delete;

        ImageView iv_checked;
    }

    //接口回调
    public void setMySetTopInterface(MySetTopInterface mySetTopInterface) {
        this.mySetTopInterface = mySetTopInterface;
    }

    /**
     * This is the callback type for a set-top action on a row, and it receives the clicked view
     * and its position.
     */
    public interface MySetTopInterface {
        void Onclick_ll_setTop_ll_right(View view, int position);
    }

}
