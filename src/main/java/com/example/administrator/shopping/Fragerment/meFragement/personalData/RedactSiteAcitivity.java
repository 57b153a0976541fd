/*
 * Edits an existing delivery address. The launching intent supplies the current consignee, phone
 * and detailed address, the record's address_id, the region names shown at the top and the region
 * ids. Submitting posts the edited text fields together with those region ids and the address_id
 * to the save-address endpoint. A "2000" reply closes the screen with a toast. onActivityResult
 * copies region data from a returned intent into fields and sets a result intent for the caller.
 */
package com.example.administrator.shopping.Fragerment.meFragement.personalData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RedactSiteAcitivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBack;
    private TextView mCity;
    private Button mButton;
    private EditText consignee_et,consignee_phone,detailed_address;

    /**
     * Seeded from the launching intent in init, then overwritten with the edited text when the
     * request is sent.
     */
    private String Region,consignee,phone,address;
    /**
     * Names the stored address that the save request replaces. It is taken once from the launching
     * intent and never changed.
     */
    private String address_id;

    private String province_id,city_id,district_id;
    private String Url = Httpurl.qz+"apicore/Index/save_address";
    private String  TAG = "RedactSiteAcitivity";
    private TextView tv_city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redactsite);
        init();
    }
    private void init() {
        Intent intent = getIntent();
        consignee = intent.getStringExtra("consignee");
        phone = intent.getStringExtra("mobile");
        // The prefill keys read here are "consignee", "mobile" and "Address", so the caller must
        // use them exactly, capital A included.
        address = intent.getStringExtra("Address");
        address_id = intent.getStringExtra("address_id");

        mBack = (ImageButton)findViewById(R.id.redact_back);
        mBack.setOnClickListener(this);


        tv_city = (TextView)findViewById(R.id.city_textview);
        // The three region names are joined with no separator, so "X", "Y" and "Z" show as "XYZ".
        // Through string concatenation, an absent extra becomes the text "null".
        tv_city.setText(getIntent().getStringExtra("province_name")+getIntent().getStringExtra("city_name")+getIntent().getStringExtra("district_name"));


        consignee_et = (EditText)findViewById(R.id.redact_consignee_et);
        consignee_et.setText(consignee);
        consignee_phone = (EditText) findViewById(R.id.redact_consignee_phone);
        consignee_phone.setText(phone);
        detailed_address = (EditText)findViewById(R.id.redact_detailed_address);
        detailed_address.setText(address);


        mButton = (Button)findViewById(R.id.redact_button_account);
        mButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.redact_back:
                finish();
                break;
            case R.id.redact_button_account:
                // No completeness or phone check is made here, so the edited fields are sent as
                // they are.
                addSite();
                break;
        }
    }


    Response.ErrorListener redactSiteErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0" + arg0);
            Toast.makeText(RedactSiteAcitivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    };
    Response.Listener redactSiteListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            try {
                if (s != null) {
                    JSONObject res = new JSONObject(s);
                    String retcode = res.getString("retcode");
                    res.getString("msg");
                    // Only "2000" gives feedback and closes the screen. Any other retcode leaves
                    // it open with no message, and a JSON error is only printed.
                    if(retcode.equals("2000")){

                        Toast.makeText( getApplication(),"修改成功",Toast.LENGTH_SHORT).show();
                        RedactSiteAcitivity.this.finish();


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void addSite(){
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        // Uses the plain Volley StringRequest on the app-wide queue, and the params below are
        // built when Volley creates the body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Url,redactSiteListener,redactSiteErrorlistener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();


                consignee=consignee_et.getText().toString();
                phone=consignee_phone.getText().toString();
                address = detailed_address.getText().toString();

                // The region ids come from the launching intent under "province", "city" and
                // "district", not from the id fields that onActivityResult fills. The saved region
                // therefore stays the one the screen was opened with.
                Intent intent = getIntent();
                String province = intent.getStringExtra("province");
                String city = intent.getStringExtra("city");
                String district = intent.getStringExtra("district");
                RedactSiteAcitivity.this.getSharedPreferences("mUserId",MODE_PRIVATE);

                map.put("consignee",consignee);
                map.put("mobile",phone);
                map.put("province",province);
                map.put("city",city);
                map.put("district",district);
                map.put("address",address);
                map.put("user_id", AppApplication.UID);
                // Sent alongside user_id so the request names the stored address being replaced.
                map.put("address_id",address_id);

                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the region name and ids under the same keys the add screen reads, then copies the
        // current values into a result intent for whoever opened this screen.
        Region = data.getStringExtra("province_name");
        province_id = data.getStringExtra("province_id");
        city_id = data.getStringExtra("city_id");
        district_id = data.getStringExtra("district_id");
        mCity.setText(Region);

        Intent intent = new Intent();
        intent.putExtra("consignee",consignee);
        intent.putExtra("mobile",phone);
        intent.putExtra("province",province_id);
        intent.putExtra("city",city_id);
        intent.putExtra("district",district_id);
        intent.putExtra("address",address);
        intent.putExtra("user_id",AppApplication.UID);
        setResult(RESULT_OK,intent);


    }
}
