/*
 * Shows categories from a GridViewBean in a grid, one name and picture per cell: getView inflates
 * a cell once, keeps its views in a ViewHodler tag for reuse and has xUtils load the category
 * image. The bean's data list is read on each call, so count and cells follow its current
 * contents.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.GridViewBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页分类九宫格：分类图片和名称
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private GridViewBean mGridViewBean;
    private ImageOptions options;

    public GridViewAdapter(Context context, GridViewBean gridViewBean) {
        mContext = context;
        mGridViewBean = gridViewBean;
        // Shared by every cell: one placeholder while loading and on failure, with memory caching
        // for pictures already loaded.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.jiazai)
                .setFailureDrawableId(R.mipmap.jiazai)
                .setUseMemCache(true)
                .build();
    }

    @Override
    public int getCount() {
        return mGridViewBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mGridViewBean.getData().get(position);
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
            // Inflated without a parent, so the root layout params of the cell layout are not
            // applied.
            convertView = View.inflate(mContext, R.layout.gridview_item, null);
            viewHodler.mImageView = (ImageView) convertView.findViewById(R.id.gridview_iv);
            viewHodler.mTextView = (TextView) convertView.findViewById(R.id.gridview_tv);
            convertView.setTag(viewHodler);
        } else {
            // A reused cell brings its holder in its tag, skipping the lookups.
            viewHodler = (ViewHodler) convertView.getTag();
        }
        GridViewBean.DataEntity dataEntity = mGridViewBean.getData().get(position);
        viewHodler.mTextView.setText(dataEntity.getCat_name());
        // The bean gives only the image file name, which is joined to Httpurl.qz and a fixed
        // category-image folder.
        x.image().bind(viewHodler.mImageView, Httpurl.qz + "mobile/data/catthumb/" + dataEntity.getType_img(), options);
        return convertView;
    }

    class ViewHodler {
        private TextView mTextView;
        private ImageView mImageView;
    }
}
