/*
 * Shows category goods as product rows. Each row has a name, the shop price, the market price
 * drawn struck through, and a thumbnail loaded by xUtils from the server base address plus the
 * item's thumb path. A holder is built when a row is first inflated and read back from the tag on
 * every call. One ImageOptions instance serves all rows: it shows the same placeholder while
 * loading and after a failure, and it uses the memory cache.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.FenleigoodsBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FenleigoodsAdapter extends BaseAdapter {
    private List<FenleigoodsBean.DataEntity> data;
    private Context mContext;
    /**
     * Built once per adapter and shared by every image bind in getView.
     */
    private ImageOptions options = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.jiazai)//加载链接的时候显示的图片
            .setFailureDrawableId(R.mipmap.jiazai)//加载失败后显示的图片
            .setUseMemCache(true)//是否使用内存缓存
            .setCircular(false)//是否将图片加载成圆形
            .setIgnoreGif(false)//是否忽略.Gif文件
            .build();
    public FenleigoodsAdapter(List<FenleigoodsBean.DataEntity> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list must not be null.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view and holder are made only when nothing is recycled; the line after the block
        // reads the tag in both cases.
        if (convertView==null){
            ViewHodler viewHodler=new ViewHodler();
            convertView=View.inflate(mContext, R.layout.product_item,null);
            viewHodler.mGoodsDetails=(TextView) convertView.findViewById(R.id.product_goodsDetails);
            viewHodler.mGoodsName=(TextView) convertView.findViewById(R.id.product_goodsname);
            viewHodler.mGoodsPrice=(TextView) convertView.findViewById(R.id.product_goodsPrice);
            viewHodler.mImageView=(ImageView)convertView.findViewById(R.id.product_imageView);
            convertView.setTag(viewHodler);
        }
        ViewHodler viewHodler= (ViewHodler) convertView.getTag();
        FenleigoodsBean.DataEntity dataEntity=data.get(position);
        viewHodler.mGoodsName.setText(dataEntity.getGoods_name());
        // The shop price is prefixed with "￥：", so 99 shows as "￥：99"; the market price below gets
        // the same prefix.
        viewHodler.mGoodsPrice.setText("￥："+dataEntity.getShop_price());
        viewHodler.mGoodsDetails.setText("￥："+dataEntity.getMarket_price());
        // The strike-through flag is OR'd into the existing paint flags, so other flags are kept,
        // and setting it again on a recycled row changes nothing.
        viewHodler.mGoodsDetails.getPaint().setFlags(viewHodler.mGoodsDetails.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG );
        // The image URL is the base Httpurl.qz joined directly with the item's thumb path, with no
        // separator added, so the path must carry whatever the base does not.
        x.image().bind(viewHodler.mImageView, Httpurl.qz+dataEntity.getGoods_thumb(),options);
        return convertView;
    }
     /**
      * Caches the four child views of a product row, stored as the row's tag.
      */
     class ViewHodler{
         private TextView mGoodsName;
         private TextView mGoodsDetails;
         private TextView mGoodsPrice;
         private ImageView mImageView;
     }
}
