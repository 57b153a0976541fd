/*
 * Adapts a list of DaifukuanItembean rows into two-panel list rows: a left panel that fills the
 * row and a right panel whose width is fixed at construction. getView inflates a row once, keeps
 * its child views in a ViewHolder stored as the view's tag, and then fills in the price, the name
 * and a checked or unchecked icon on every call. The check icon and the delete icon are tagged
 * with the row position, so a single shared click listener for each can tell which row was tapped.
 * Those two listeners are attached only when a row view is first inflated, so setDetele and
 * setXuanzhong must be called before the list builds its rows.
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

import com.example.administrator.shopping.Bean.DaifukuanItembean;
import com.example.administrator.shopping.R;

import java.util.List;

import org.xutils.image.ImageOptions;

public class DaifukuanItemListViewAdapter extends BaseAdapter {
    private Context mContext;
    MySetTopInterface mySetTopInterface;
    private List<DaifukuanItembean> list;
    /**
     * Width in pixels given to the right panel of every row; getView applies it through
     * LayoutParams on each bind.
     */
    private int mRightViewWidth;
    private LayoutInflater mInflater;
    private ImageOptions options;

    /**
     * The listener is attached to a delete icon only when its row is inflated, so rows that
     * already exist keep whatever listener was set before.
     */
    public void setDetele(View.OnClickListener detele) {
        this.detele = detele;
    }

    private View.OnClickListener detele;

    /**
     * Like setDetele, this takes effect only for rows inflated after the call; the listener can
     * read the clicked icon's tag to get the row position.
     */
    public void setXuanzhong(View.OnClickListener xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    private View.OnClickListener xuanzhong;
    
    /**
     * The list is kept by reference, so changes to it appear only after notifyDataSetChanged; it
     * must not be null, since getCount reads its size.
     */
    public DaifukuanItemListViewAdapter(Context context, List<DaifukuanItembean> list ,int mRightViewWidth) {

        this.mContext = context;
        this.list = list;
        this.mRightViewWidth =mRightViewWidth;
        mInflater = LayoutInflater.from(context);
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.jiazai)//加载链接的时候显示的图片
                .setFailureDrawableId(R.mipmap.jiazai)//加载失败后显示的图片
                .setUseMemCache(true)//是否使用内存缓存
                .setCircular(false)//是否将图片加载成圆形
                .setIgnoreGif(false)//是否忽略.Gif文件
                .build();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is simply the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent discards the layout parameters of the XML root, and
            // both panels' sizes are then set in code further down.
            convertView = mInflater.inflate(R.layout.item_daifukuan_listview, null);
            viewHolder = new ViewHolder();

            viewHolder.Re_left = (RelativeLayout) convertView.findViewById(R.id.Re_left_daifukuan);
            viewHolder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right_daifukuan);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_daifukuan);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_Re_left_daifukuan);
            viewHolder.info = (TextView) convertView.findViewById(R.id.tv_info_daifukuan);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.img_play_Re_left_daifukuan);
            viewHolder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete_ll_right_daifukuan);
            viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked_daifukuan);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete_daifukuan);

            // The listeners are set once per inflated view, and recycled views keep them, so later
            // calls to the setters do not reach those views.
            viewHolder.delete.setOnClickListener(detele);
            viewHolder.iv_checked.setOnClickListener(xuanzhong);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The parameters are rebuilt on every call: the left panel matches the parent and the
        // right panel gets the fixed width, so with mRightViewWidth 200 the right panel is 200 px
        // wide.
        LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.Re_left.setLayoutParams(lp_left);
        LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(mRightViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.ll_right.setLayoutParams(lp_right);
        DaifukuanItembean slidingItembean = list.get(position);

        // The price is prefixed with a yen sign and a space, so a price of 12.5 shows as "￥ 12.5".
        viewHolder.price.setText("￥ " + slidingItembean.getPrice());
        viewHolder.name.setText(slidingItembean.getName());

        // Both branches set the icon because a recycled view still shows the previous row's
        // checked state.
        if (slidingItembean.isChecked()) {
            viewHolder.iv_checked.setImageResource(R.mipmap.ic_checked);
        } else {
            viewHolder.iv_checked.setImageResource(R.mipmap.ic_uncheck);
        }
        //为"删除"绑定id
        viewHolder.iv_checked.setTag(position);
        // The tags are refreshed on every bind because a recycled view may now show a different
        // row; a listener reads them back as an Integer with getTag.
        viewHolder.delete.setTag(position);
        return convertView;
    }

    /**
     * The callback is only stored here; getView does not attach it to any view.
     */
    public void setMySetTopInterface(MySetTopInterface mySetTopInterface) {
        this.mySetTopInterface = mySetTopInterface;
    }

    public interface MySetTopInterface {
        /*
            右侧按钮置顶接口
         */
        public void Onclick_ll_setTop_ll_right(View v, int position);
    }

    /**
     * Holds the looked-up child views of one row so that findViewById runs only once per inflated
     * view.
     */
    static class ViewHolder {

        TextView name;
        TextView info;
        TextView price;
        ImageView pic;
        RelativeLayout Re_left;
        LinearLayout ll_right;
        LinearLayout ll_delete;
        ImageView delete;
        ImageView iv_checked;

    }

}
