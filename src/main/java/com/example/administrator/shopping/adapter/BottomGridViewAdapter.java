/*
 * Shows goods from a BottomGridViewBean, one per grid cell: getView inflates a cell once, keeps
 * its image and two text views in a ViewHodler tag for reuse, fills name and price, and has xUtils
 * load the thumbnail. The bean's data list is read on each call, so count and cells follow its
 * current contents.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.BottomGridViewBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页新品上架：商品图片、名称和价格
 */
public class BottomGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private BottomGridViewBean mBottomGridViewBean;
    private ImageOptions options;

    public BottomGridViewAdapter(Context context, BottomGridViewBean bottomGridViewBean) {
        mContext = context;
        mBottomGridViewBean = bottomGridViewBean;
        // One options object serves every cell: the same placeholder while loading and on failure,
        // and memory caching so a picture already loaded can be reused.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.jiazai)
                .setFailureDrawableId(R.mipmap.jiazai)
                .setUseMemCache(true)
                .build();
    }

    @Override
    public int getCount() {
        return mBottomGridViewBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mBottomGridViewBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Inflated without a parent, so the layout params of the cell layout's root are not
            // applied.
            convertView = View.inflate(mContext, R.layout.bottom_gridview_item, null);
            viewHodler.mImageView = (ImageView) convertView.findViewById(R.id.bottom_gridview_iv);
            viewHodler.mName = (TextView) convertView.findViewById(R.id.bottom_gridview_name);
            viewHodler.mPrice = (TextView) convertView.findViewById(R.id.bottom_gridview_price);
            convertView.setTag(viewHodler);
        } else {
            // A reused cell brings its holder in its tag, skipping the findViewById lookups.
            viewHodler = (ViewHodler) convertView.getTag();
        }
        BottomGridViewBean.DataBean dataBean = mBottomGridViewBean.getData().get(position);
        viewHodler.mName.setText(dataBean.getGoods_name());
        // The price is shown with a yuan sign in front of whatever getShop_price returns.
        viewHodler.mPrice.setText("￥" + dataBean.getShop_price());
        // The bean holds only the thumbnail path, which is joined to the Httpurl.qz prefix.
        x.image().bind(viewHodler.mImageView, Httpurl.qz + dataBean.getGoods_thumb(), options);
        return convertView;
    }

    class ViewHodler {
        private ImageView mImageView;
        private TextView mName;
        private TextView mPrice;
    }
}
