/*
 * Shows a list of goods entries as rows with a thumbnail, name, price and a delete icon. The
 * caller registers one delete listener through setDetele before the list first renders. Each
 * delete icon is tagged with its row position, so that listener can look up which entry in the
 * passed-in list was clicked.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.ShoucangBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShoucangAdapter extends BaseAdapter {
    private List<ShoucangBean.DataEntity> data;
    private Context context;
    private View.OnClickListener detele;
    private ImageOptions options = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.jiazai)
            .setFailureDrawableId(R.mipmap.jiazai)
            .setUseMemCache(true)
            .setCircular(false)
            .setIgnoreGif(false)
            .build();

    public ShoucangAdapter(List<ShoucangBean.DataEntity> data, Context context) {
        this.data = data;
        this.context = context;

    }

    public void setDetele(View.OnClickListener detele) {
        this.detele = detele;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view requests no items and getItem and getView
        // are not reached.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shoucang_listview, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_sc_lv);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete_sc_lv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_sc_lv);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_sc_lv);
            // The listener is attached only on inflation, so a listener set after the first rows
            // exist does not reach those rows.
            holder.iv_delete.setOnClickListener(detele);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoucangBean.DataEntity dataEntity = data.get(i);
        // The price is shown after a yuan sign and a space, so 12.5 becomes "￥ 12.5".
        holder.tv_price.setText("￥ "+dataEntity.getShop_price());
        holder.tv_name.setText(dataEntity.getGoods_name());
        // The thumbnail URL is the entry's goods_thumb path appended to the Httpurl.qz prefix.
        x.image().bind(holder.iv, Httpurl.qz + dataEntity.getGoods_thumb());
        holder.iv_delete.setTag(i);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_price;
        ImageView iv_delete;
    }
}
