/*
 * Fills a list with ten fixed rows of the order_fivefragment_item layout and binds no data to
 * them. getView only inflates the layout and caches its child views, and getItem returns null.
 * Every row's button uses the adapter itself as its click listener, and a tap starts
 * EvaluateActivity from the stored context.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Fragerment.meFragement.meOrder.EvaluateActivity;
import com.example.administrator.shopping.R;

public class FiveListAdapter extends BaseAdapter implements View.OnClickListener{
   private Context mContext;
    /**
     * The context given here is also the one used to launch EvaluateActivity in onClick.
     */
    public FiveListAdapter(Context Context) {
        this.mContext=Context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at ten and does not depend on any data.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // There is no backing item, so a caller of getItem always gets null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler=null;
        if (convertView==null){
            viewHodler=new ViewHodler();
            convertView=View.inflate(mContext, R.layout.order_fivefragment_item,null);
            viewHodler.mButton=(Button) convertView.findViewById(R.id.five_button);
            // The adapter is the single listener for every row's button; it is attached once per
            // inflated view and stays on recycled views.
            viewHodler.mButton.setOnClickListener(this);
            viewHodler.imageView=(ImageView) convertView.findViewById(R.id.five_iv);
            viewHodler.mGoodsDetails=(TextView) convertView.findViewById(R.id.five_goods_Details);
            viewHodler.mGoodsPrice=(TextView) convertView.findViewById(R.id.five_goods_Price);
            viewHodler.mGoodsStyle=(TextView) convertView.findViewById(R.id.five_goods_style);
            viewHodler.mGoodsTitle=(TextView) convertView.findViewById(R.id.five_goods_title);
            convertView.setTag(viewHodler);
        }else {
            viewHodler= (ViewHodler) convertView.getTag();
        }
        // The row is returned with the layout's own default content, since nothing is set into the
        // holder's views.
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the five_button id leads to an action, and a click from any other view is ignored.
        switch (v.getId()){
            case R.id.five_button:
                Intent intent=new Intent(mContext, EvaluateActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
    /**
     * Caches a row's button, image and text views, although getView never writes to them after the
     * lookup.
     */
    class ViewHodler{
        private Button mButton;
        private ImageView imageView;
        private TextView mGoodsDetails;
        private TextView mGoodsTitle;
        private TextView mGoodsPrice;
        private TextView mGoodsStyle;
    }
}
