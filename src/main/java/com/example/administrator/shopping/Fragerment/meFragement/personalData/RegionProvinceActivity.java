/*
 * Lists provinces from the server and chains to RegionCityActivity so that the caller gets a
 * province, city and district choice in one result. The list comes from a parameterless POST that
 * is parsed into mProvince and shown through ProvinceAdapter. A tap stores that province's id and
 * name in fields and starts the city screen with request code 2. onActivityResult then combines
 * the city screen's extras with the stored province and sets this screen's result before it
 * finishes.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Bean.Province;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.adapter.ProvinceAdapter;

import java.util.List;

public class RegionProvinceActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private ListView mProvinceListView;
    private String Url = Httpurl.qz+"apicore/Index/address_city_classification";
    private String TAG = "RegionProvinceActivity";
    private Province mProvince;
    private ImageButton mBack;
    private Intent intent;
    private String city_id;
    private String city_name;
    private String district_id;
    private String province_id;
   private String province_name;
   //当前页面下的操作（1.返回上一级list，2.查看下一级）
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_region);
      requestProvince();
      init();
   }
   //请求获取省市区层级关系
   private void requestProvince() {
      RequestQueue mQueue = AppApplication.getRequestQueue(this);
      // The empty anonymous subclass overrides no getParams, so this POST carries no body
      // parameters, unlike the district request, which sends parent_id.
      StringRequest stringRequest = new StringRequest(Request.Method.POST,Url,Provincelistener,Provinceerrorlistener){};
      mQueue.add(stringRequest);
   }
   //上下级页面不同操作
   private void init() {
      // One intent is reused for every tap; putExtra overwrites province_id, so only the latest
      // tapped province goes to the city screen.
      intent = new Intent();
      mBack = (ImageButton) findViewById(R.id.province_back);
      mBack.setOnClickListener(this);
      mProvinceListView = (ListView) findViewById(R.id.lv_Left);
      mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               List<Province.DataBean> data = mProvince.getData();
               // Kept in fields because onActivityResult needs them after the city screen returns.
               province_id = data.get(position).getRegion_id();
               province_name = data.get(position).getRegion_name();
               intent.putExtra("province_id",province_id);
               // Request code 2 is what onActivityResult checks for.
               startActivityForResult(intent.setClass(getApplication(),RegionCityActivity.class),2);
            }
         });
   }
   Response.ErrorListener Provinceerrorlistener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError arg0) {
         Log.d(TAG, "服务器返回异常arg0" + arg0);
      }
   };
   Response.Listener Provincelistener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
         try {
            mProvince  =
                    FastJsonUtils.ParserData(response,Province.class,getApplication());
            ProvinceListViewShow(mProvince);
         }catch (Exception e) {
            e.printStackTrace();
         }
      }
   };
   //各省份显示数据
   private void ProvinceListViewShow(Province mProvince) {
      ProvinceAdapter provinceAdapter = new ProvinceAdapter(getApplication(),mProvince);
      mProvinceListView.setAdapter(provinceAdapter);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

   }
   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.province_back:
            finish();
            break;
         default:
            break;
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only an OK result for code 2 updates the fields; any other result leaves the values from
      // an earlier pick, or null if there was none.
      if(requestCode == 2&&resultCode== RESULT_OK){
         city_name = data.getStringExtra("city_name");
         city_id = data.getStringExtra("city_id");
         district_id = data.getStringExtra("district_id");
      }
      // A null city_name means no city was ever picked, so no result is set and the caller sees
      // RESULT_CANCELED.
      if(city_name!= null){
         Intent intent = new Intent();
         // Names are joined with no separator, so a province named "A" and a city named "B" give
         // "AB".
         intent.putExtra("province_name",province_name+city_name);
         intent.putExtra("city_id",city_id);
         intent.putExtra("district_id",district_id);
         intent.putExtra("province_id",province_id);
         setResult(RESULT_OK,intent);
      }
      // Runs for every returned result, so coming back from the city screen always closes this
      // screen too, whether or not a city was picked.
      finish();
   }
}
