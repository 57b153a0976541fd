/*
 * Fills a list with ten fixed rows of the order_fourfragment_item layout and binds no data to
 * them. Every row's button uses the adapter as its click listener, and a tap sends a Volley POST
 * to the confirm-receipt endpoint under Httpurl.qz through the application-wide request queue. The
 * response listener shows a short toast for any non-null reply without parsing it, and the error
 * listener only logs. The form parameters are an empty map, so the request is the same whichever
 * row was tapped.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.HashMap;
import java.util.Map;

public class FoueListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
/**
 * The endpoint is built once per adapter from the base address followed by this path.
 */
private String Url=Httpurl.qz+"apicore/Index/confirm_receipt";
    /**
     * The tag used by the error listener's log line.
     */
    private String TAG="FoueListAdapter";
    public FoueListAdapter(Context Context) {
        this.mContext = Context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at ten.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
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
            convertView = View.inflate(mContext, R.layout.order_fourfragment_item, null);
            viewHodler.mButton = (Button) convertView.findViewById(R.id.four_button);
            // One listener, the adapter, serves every row's button; recycled views keep it.
            viewHodler.mButton.setOnClickListener(this);
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.four_iv);
            viewHodler.mGoodsDetails = (TextView) convertView.findViewById(R.id.four_goods_Details);
            viewHodler.mGoodsNum = (TextView) convertView.findViewById(R.id.four_goods_num);
            viewHodler.mGoodsPrice = (TextView) convertView.findViewById(R.id.tv_shopp_Price);
            viewHodler.mGoodsStyle = (TextView) convertView.findViewById(R.id.four_goods_style);
            viewHodler.mGoodsTitle = (TextView) convertView.findViewById(R.id.four_goods_title);
            viewHodler.mGoodsTotalPrices = (TextView) convertView.findViewById(R.id.four_goods_totalPrices);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only four_button starts the request, and clicks from other ids fall through with no
        // effect.
        switch (v.getId()) {
            //确认收货
            case R.id.four_button:
                ReceiptRequest();
                break;
        }
    }

    /**
     * 确认收货网络请求
     */
    private void ReceiptRequest(){
        // The request runs off the main thread, and the listeners are called back on it.
        RequestQueue mQueue = AppApplication.getRequestQueue(mContext);
        // The anonymous subclass overrides getParams, which Volley calls to build the form body of
        // a POST. The two listener fields are already set by the time this runs, because field
        // initializers run when the adapter is constructed, before any click can happen.
        StringRequest stringRequest=new StringRequest(Request.Method.POST,Url,HelpListener,HelpErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is empty, so the POST body carries no fields.
                Map<String,String> params=new HashMap<String, String>();
                return params;
            }
        };
        // Adding the request to the queue is all that is needed to send it; the result arrives
        // later at one of the two listeners.
        mQueue.add(stringRequest);
    }

    /**
     * On failure the error is only logged under TAG, and no message is shown to the user.
     */
    Response.ErrorListener HelpErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };

    /**
     * Declared with a raw type but created as a String listener, which matches the StringRequest
     * above.
     */
    Response.Listener HelpListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String s) {
            // Any non-null body, whatever its content, shows the success toast.
            if (s != null) {
                Toast.makeText(mContext,"请求成功",Toast.LENGTH_SHORT).show();
            }
        }

    };
    /**
     * Caches the row's button, image and text views, although nothing is written to them after the
     * lookup.
     */
    class ViewHodler {
        private Button mButton;
        private ImageView imageView;
        private TextView mGoodsDetails;
        private TextView mGoodsTitle;
        private TextView mGoodsPrice;
        private TextView mGoodsStyle;
        private TextView mGoodsTotalPrices;
        private TextView mGoodsNum;
    }
}
