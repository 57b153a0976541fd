/*
 * Fills a grid with the second-level categories of one category entry, each cell showing a
 * category image loaded over the network and its name. Cells are recycled through a holder kept as
 * the view tag.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.SortListViewBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SortGridViewAdapter extends BaseAdapter {
    private String TAG = "SortGridViewAdapter";
    private Context mContext;
    private List<SortListViewBean.DataBean.TwoBean> mTwo;
    private ImageOptions options;
    public SortGridViewAdapter(Context context, List<SortListViewBean.DataBean.TwoBean> two) {
        mContext = context;
        mTwo = two;
        // Shows the jiazai drawable while an image loads and when it fails to load, and keeps
        // loaded images in the memory cache.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.jiazai)
                .setFailureDrawableId(R.mipmap.jiazai)
                .setUseMemCache(true)
                .setCircular(false)
                .setIgnoreGif(false)
                .build();
    }

    @Override
    public int getCount() {
        // The list passed in must be non-null, and its size is the cell count.
        return mTwo.size();
    }

    @Override
    public Object getItem(int position) {
        return mTwo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;

        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.sort_gridview_item, null);
            viewHodler.mTextView = (TextView) convertView.findViewById(R.id.sort_gridview_tv);
            viewHodler.mImageView = (ImageView) convertView.findViewById(R.id.sort_gridview_iv);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // The image URL is the Httpurl.qz prefix, then the fixed mobile/data/catthumb/ folder,
        // then the entry's image name. For example, type_img "a.png" gives qz +
        // "mobile/data/catthumb/a.png".
        x.image().bind(viewHodler.mImageView, Httpurl.qz +"mobile/data/catthumb/" +mTwo.get(position).getType_img(), options);
        viewHodler.mTextView.setText(mTwo.get(position).getCat_name());
        return convertView;
    }

    class ViewHodler {
        private TextView mTextView;
        private ImageView mImageView;
    }
}
