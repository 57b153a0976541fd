/*
 * Chat list adapter with two row layouts, chosen by each entry's msg_type. The value "1" uses
 * item_lv_message_m and fills the name, time, content and an avatar; any other number uses
 * item_lv_message_s and fills only the time and the content. getItemViewType and getViewTypeCount
 * let ListView recycle a view only into a row of the same type, which is what keeps the holder
 * casts in getView matching. The avatar is loaded by xUtils as a circle with the touxiang
 * placeholder, from the same fixed path for every row.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.LybBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 聊天的ListView的adapter
 */
public class MsgAdapter extends BaseAdapter {

    /**
     * ListView requires this count to equal the number of distinct values that getItemViewType
     * returns, and each of those values must lie between 0 and count minus 1; here those values
     * are 0 and 1.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    private Context context;
    private List<LybBean.DataEntity> data;
    private ImageOptions options;

    public MsgAdapter(Context context, List<LybBean.DataEntity> data) {
        // The options crop the image to a circle and use touxiang both while loading and after a
        // failure.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.touxiang)//加载链接的时候显示的图片
                .setFailureDrawableId(R.mipmap.touxiang)//加载失败后显示的图片
                .setUseMemCache(true)//是否使用内存缓存
                .setCircular(true)//是否将图片加载成圆形
                .setIgnoreGif(false)//是否忽略.Gif文件
                .build();
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // msg_type must be an integer string: "1" gives TYPE_1, which is 0, while "2" or "0" gives
        // TYPE_2, which is 1. A null or non-numeric value makes parseInt throw
        // NumberFormatException.
        int p = Integer.parseInt(data.get(position).getMsg_type());
        if (p == 1) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        // The type is computed once and used three times: to choose the layout, to cast the tag
        // and to choose the binding.
        int type = getItemViewType(position);

        // Both layouts use the same child ids, so only the holder class and the layout differ
        // between the two branches.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = View.inflate(context, R.layout.item_lv_message_m, null);
                    holder = new ViewHolder();
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_msg);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_msg);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_msg);
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv_img_msg);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    convertView = View.inflate(context, R.layout.item_lv_message_s, null);
                    holder2 = new ViewHolder2();
                    holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name_msg);
                    holder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time_msg);
                    holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content_msg);
                    holder2.iv = (ImageView) convertView.findViewById(R.id.iv_img_msg);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // The cast matches because ListView passes back only a view that was created for the
            // same type.
            switch (type) {
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();

                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();

                    break;
            }
        }

        LybBean.DataEntity bean = data.get(position);

        switch (type) {
            case TYPE_1:
                // Only TYPE_1 rows show the sender name and load the avatar.
                holder.tv_name.setText(bean.getUser_name());
                holder.tv_time.setText(bean.getMsg_time());
                holder.tv_content.setText(bean.getMsg_content());
                x.image().bind(holder.iv, Httpurl.qz + "apicore/Uploads/Picture/201610/20161024162935426.jpg", options);
                break;
            case TYPE_2:
                // TYPE_2 rows set only the time and the content, so their name and image stay as
                // the layout defines them.
                holder2.tv_time.setText(bean.getMsg_time());
                holder2.tv_content.setText(bean.getMsg_content());
                break;
        }

        return convertView;
    }

    /**
     * Holder for TYPE_1 rows; it is kept apart from ViewHolder2 so that each tag cast matches its
     * layout.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv_time;
        TextView tv_content;
        TextView tv_name;
    }

    /**
     * Holder for TYPE_2 rows; it has the same fields as ViewHolder, but getView uses only the time
     * and content fields.
     */
    class ViewHolder2 {
        ImageView iv;
        TextView tv_time;
        TextView tv_content;
        TextView tv_name;
    }

}
