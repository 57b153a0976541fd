/*
 * Shows the districts of one city as a list and hands the one the user taps back to the screen
 * that started it. onCreate queues a POST whose parent_id comes from the "city_id" extra. The
 * response is parsed into mRegionDistrictBean and bound to the list through a new DistrictAdapter.
 * A tap reads the name and id at that position from the same bean, returns them with RESULT_OK and
 * finishes; the back button finishes without setting a result.
 */
package com.example.administrator.shopping.Fragerment.meFragement.personalData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Bean.RegionDistrictBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.adapter.DistrictAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionDistrictActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private ListView mDistrictListView;
    /**
     * The district request differs from the province one only by the parent_id body parameter sent
     * from getParams.
     */
    private String Url = Httpurl.qz+"apicore/Index/address_city_classification";
    private String TAG = "RegionDistrictActivity";
    private RegionDistrictBean mRegionDistrictBean;
    private String city_id;
    private ImageButton mBack;
    public String province_name;
    private String district_name;
    private String district_id;
    private String city_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_district);
        // The request is queued before init finds the list view; Volley delivers the response
        // later on the main thread, by which time init has run.
        requestDistrict();
        init();
    }
    private void init() {
        mDistrictListView = (ListView) findViewById(R.id.lv_district);
        mDistrictListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Rows exist only after the response sets mRegionDistrictBean and the adapter, so
               // the tapped position indexes the data list of that same bean.
               List<RegionDistrictBean.DataBean> data = mRegionDistrictBean.getData();
                district_name = data.get(position).getRegion_name();
                district_id = data.get(position).getRegion_id();
                Intent intent = new Intent();
                intent.putExtra("district_name",district_name);
                intent.putExtra("district_id",district_id);
                // The caller reads the keys district_name and district_id from this result.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        mBack = (ImageButton) findViewById(R.id.district_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // No result is set, so the caller sees RESULT_CANCELED and no district.
                  finish();
            }
        });
    }

    private void requestDistrict() {
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Url,DistrictListener,DistrictErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> params = new HashMap<>();
                Intent intent = getIntent();
                city_id = intent.getStringExtra("city_id");
                params.put("parent_id",city_id);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    Response.ErrorListener DistrictErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Errors are only logged; the list stays empty and nothing is returned.
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };
    Response.Listener DistrictListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // A parse or adapter exception is caught and printed, and the list stays as it
                // was.
                mRegionDistrictBean  =
                        FastJsonUtils.ParserData(response,RegionDistrictBean.class,getApplication());
                DistrictListViewShow(mRegionDistrictBean);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //区县显示数据
    private void DistrictListViewShow(RegionDistrictBean mRegionDistrictBean) {
        DistrictAdapter districtAdapter = new DistrictAdapter(getApplication(),mRegionDistrictBean);
        mDistrictListView.setAdapter(districtAdapter);

    }
}
