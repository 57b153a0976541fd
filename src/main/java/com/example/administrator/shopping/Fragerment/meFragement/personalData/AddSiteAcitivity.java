/*
 * Collects a new delivery address and posts it to the server's add-address endpoint. The region is
 * picked on a separate screen started for result. Its onActivityResult stores the region name and
 * three ids in fields that addSite later reads when it builds the request. The default-address
 * checkbox keeps the defaults field at "1" or "0". Submitting is refused until a region has come
 * back, because Region stays null until then. On a "2000" reply the screen sets a result intent
 * with the submitted values and finishes.
 */
package com.example.administrator.shopping.Fragerment.meFragement.personalData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSiteAcitivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBack;
    private TextView mCity;//点击收货地区
    private CheckBox mCheckBox;
    private Button mButton;
    private EditText consignee_et,consignee_phone,detailed_address;

    /**
     * Region holds the name shown from the region screen and also acts as the "region chosen" flag
     * checked before submit. The other three are refreshed from the inputs on each submit.
     */
    private String Region,consignee,phone,address;

    /**
     * These are set only from a region-screen result with request code 1, then sent as the
     * province, city and district parameters.
     */
    private String province_id,city_id,district_id;
    private String Url = Httpurl.qz+"apicore/Index/add_address";
    private String  TAG = "AddSiteAcitivity";
    /**
     * Sent back as "defaults": "1" while the checkbox is checked, else "0".
     */
    private String defaults="0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsite);
        init();
    }
    private void init() {
        mCheckBox=  (CheckBox)findViewById(R.id.checkbox_addsite);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reads the state after the click has toggled it, so checking gives "1" and
               // unchecking gives "0". The value goes only into the result intent, not into the
               // request parameters.
               defaults=mCheckBox.isChecked()?"1":"0";
            }
        });
        mBack = (ImageButton)findViewById(R.id.adde_back);
        mBack.setOnClickListener(this);

        mCity = (TextView)findViewById(R.id.city_textview);
        mCity.setOnClickListener(this);

        consignee_et = (EditText)findViewById(R.id.consignee_et);
        consignee_phone = (EditText) findViewById(R.id.consignee_phone);
        detailed_address = (EditText)findViewById(R.id.detailed_address);

        mButton = (Button)findViewById(R.id.button_account);
        mButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.adde_back:
                finish();
                break;
            case R.id.city_textview:
                // Request code 1 is the one onActivityResult matches before it takes the region
                // fields.
                startActivityForResult(new Intent(this,RegionProvinceActivity.class),1);
                break;
            case R.id.button_account:
                consignee=consignee_et.getText().toString();
                phone=consignee_phone.getText().toString();
                address = detailed_address.getText().toString();

                // Each text must be non-empty and a region must have been picked, otherwise one
                // prompt covers every missing field. Text made only of spaces counts as filled.
                if(!consignee.equals("")&&!phone.equals("")&&!address.equals("")&& Region!=null){
                    // The phone is checked only after the completeness test, so an empty form
                    // shows the fill-in prompt rather than the phone error.
                    if(!isMobileNO(phone)){
                        Toast.makeText(this,"电话号码有误！",Toast.LENGTH_SHORT).show();
                    }else {
                        addSite();
                    }
                }else {
                    Toast.makeText(this,"请填充完整数据！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    public boolean isMobileNO(String mobiles) {
        // Needs exactly 11 characters: a leading 1, one character from the class, then nine
        // digits. For example, "13812345678" passes, "12812345678" fails on its second digit, and
        // a 10-digit number fails on length.
        String telRegex = "^1[3|4|5|7|8]\\d{9}$";
        //电话号码是11位数字
        return mobiles.matches(telRegex);
        //此处的matches方法:当且只有当此字符串匹配给定的正则表达式时返回true
    }

    Response.ErrorListener AddSiteErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
        }
    };
    /**
     * A reply counts as success only when retcode is "2000". A missing retcode or msg key, or text
     * that will not parse, throws JSONException, which is only printed, so the user sees no
     * message.
     */
    Response.Listener AddSiteListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            try {
                if (s != null) {
                    JSONObject res = new JSONObject(s);
                    String retcode = res.getString("retcode");
                    res.getString("msg");
                    if(retcode.equals("2000")){
                        Toast.makeText( getApplication(),"添加成功",Toast.LENGTH_SHORT).show();
                        //按提交的内容重新设置返回结果
                        onActivityResult(0,RESULT_OK,null);
                        AddSiteAcitivity.this.finish();
                    }else {
                        Toast.makeText( getApplication(),"添加失败",Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void addSite(){
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,Url,AddSiteListener,AddSiteErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();


                consignee=consignee_et.getText().toString();
                phone=consignee_phone.getText().toString();
                address = detailed_address.getText().toString();

                map.put("user_id", AppApplication.UID);
                map.put("address",address);
                map.put("mobile",phone);
                map.put("city",city_id);
                map.put("province",province_id);
                map.put("district",district_id);
                map.put("consignee",consignee);

                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the region screen updates the region, and that screen's
        // intent must carry province_name and the three ids.
        if (requestCode == 1 && resultCode ==RESULT_OK){
            Region = data.getStringExtra("province_name");
            province_id = data.getStringExtra("province_id");
            city_id = data.getStringExtra("city_id");
            district_id = data.getStringExtra("district_id");
            mCity.setText(Region);
        }
        // The result is set on every return from the region screen and again after a successful
        // submit, so it carries the consignee, phone and address that were sent.
        Intent intent = new Intent();
        intent.putExtra("consignee",consignee);
        intent.putExtra("mobile",phone);
        intent.putExtra("province",province_id);
        intent.putExtra("city",city_id);
        intent.putExtra("district",district_id);
        intent.putExtra("address",address);
        intent.putExtra("user_id",AppApplication.UID);
        intent.putExtra("defaults",defaults);
        setResult(RESULT_OK,intent);

    }
}
