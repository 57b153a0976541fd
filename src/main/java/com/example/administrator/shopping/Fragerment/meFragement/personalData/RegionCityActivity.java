/*
 * Second step of region picking: lists the cities under the province passed in, lets the user pick
 * one, then moves on to the district screen. The city list is fetched by POSTing the province id
 * as parent_id. The parsed bean is kept so a tapped row can be mapped to a city id and name. When
 * the district screen returns, a combined city-and-district name and the ids become this screen's
 * result, and the screen finishes, handing control back to the province screen.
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
import com.example.administrator.shopping.Bean.RegionCityBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.adapter.CityAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionCityActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private ImageButton mBack;
    private ListView mListView;

    private String  TAG = "RegionCityActivity";
    private RegionCityBean mRegionCityBean;

    private String Url = Httpurl.qz+"apicore/Index/address_city_classification";
    /**
     * city_id and city_name are set when a row is tapped, district_id and district_name from the
     * district screen's reply. onActivityResult combines them.
     */
    private String province_id,city_id,city_name,district_id,district_name;
    public String province_name;
    private List<RegionCityBean.DataBean> data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_city);
        // The request is queued before init assigns mListView. This works because Volley delivers
        // the response later on the main thread, after onCreate has returned.
        requestCity();
        init();
    }
    private void requestCity(){
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Url,CityListener,CityErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                Intent intent = getIntent();
                // Read when the body is built rather than in onCreate, and the province screen
                // must pass province_id and province_name.
                province_id = intent.getStringExtra("province_id");//得到省级ID
                province_name = intent.getStringExtra("province_name");//得到省级province_name

                map.put("parent_id",province_id);
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    Response.ErrorListener CityErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };
    Response.Listener CityListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            try {

                // Any parse or adapter error is caught and only printed, which leaves the list
                // empty.
                mRegionCityBean = FastJsonUtils.ParserData(s,RegionCityBean.class,getApplication());
                CityListViewShow(mRegionCityBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void CityListViewShow(RegionCityBean mRegionCityBean){
        mListView.setAdapter(new CityAdapter(getApplication(),mRegionCityBean));
    }

    private void init() {
        mBack = (ImageButton)findViewById(R.id.region_city_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionCityActivity.this.finish();
            }
        });
        mListView = (ListView)findViewById(R.id.lv_city);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();

                // Maps the tapped row position to the entry at the same index in the stored bean's
                // data list.
                data= mRegionCityBean.getData();
                city_id = data.get(position).getRegion_id();
                city_name = data.get(position).getRegion_name();
                intent.putExtra("city_id",city_id);
                // Request code 3 is what onActivityResult checks. Only city_id is passed on, not
                // the province.
                startActivityForResult(intent.setClass(getApplication(),RegionDistrictActivity.class),3);
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Only a successful district reply with request code 3 updates the district fields,
            // and other returns keep any earlier values.
            if (requestCode == 3 && resultCode ==RESULT_OK){

                district_name = data.getStringExtra("district_name");
                district_id = data.getStringExtra("district_id");
            }
        // The result is set only once a district name exists. For example, city "A" with district
        // "B" returns city_name "AB" plus both ids.
        if (district_name!=null){
            Intent intent = new Intent();
            intent.putExtra("city_name",city_name+district_name);
            intent.putExtra("district_id",district_id);
            intent.putExtra("city_id",city_id);
            RegionCityActivity.this.setResult(RESULT_OK,intent);
        }
        // Runs on every return, so backing out of the district screen also closes this one. If no
        // result was set here, the caller gets RESULT_CANCELED.
        finish();


    }
}
