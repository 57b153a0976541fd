/*
 * Lets the user pick a city from a server-supplied list ordered by pinyin, and shows the current
 * location. onCreate registers on EventBus, starts the shared location client and calls init. init
 * wires the views and sends a POST whose response is parsed into CityBean and handed to CityShow.
 * CityShow turns the region names into SortModel entries, sorts them and installs a SortAdapter.
 * List taps and location events update AppApplication.CITY, the saved "city" preference and the
 * header text, and leaving by back button or back key posts "home_city".
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Bean.CityBean;
import com.example.administrator.shopping.Bean.SortModel;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.Net.CharacterParser;
import com.example.administrator.shopping.Net.PinyinComparator;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;
import com.example.administrator.shopping.Utils.SideBar;
import com.example.administrator.shopping.adapter.SortAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityActivity extends FragmentActivity{

    private ListView mListView;
    private SideBar mSideBar;
    private TextView mTextView;
    private ProgressBar pb;
    private List<String> list;
    private SortAdapter adapter;
    /**
     * Turns a Chinese name into its pinyin spelling; the first letter of that spelling becomes the
     * entry's index letter.
     */
    private CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * Sorted entries behind the adapter; a row position in the list view indexes straight into
     * this list.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator = new PinyinComparator();
    private String url =Httpurl.qz+"apicore/Index/get_city";
    private String TAG = "CityActivity";
    private CityBean mCityBean;
    private List<CityBean.DataEntity> mCityDateList;
    private GoogleApiClient client;
    private ImageButton cityback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);//地址列表页面
        // The guard skips a second register call if this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件总线
        }
        if (!AppApplication.mLocationClient.isStarted()) {//定位
            AppApplication.mLocationClient.start();
        }
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销事件总线
    }

    private void init() {
        // With no city known yet, a placeholder is stored, so the header and the preference always
        // get a string.
        if (AppApplication.CITY == null){
            AppApplication.CITY ="请选择城市";
        }
            // commit() writes synchronously, so the preference holds this value before the rest of
            // the setup runs.
            AppApplication.EDITOR.putString("city", AppApplication.CITY);//保存当前城市到SharedPreferences
            AppApplication.EDITOR.commit();
        pb = (ProgressBar) findViewById(R.id.pb_city);
        cityback= (ImageButton) findViewById(R.id.city_back);
        cityback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit path as the back key: notify subscribers first so the home screen
                // rereads the saved city, then close.
                EventBus.getDefault().post("home_city");
                finish();
            }
        });
        list= new ArrayList<>();
        mListView = (ListView) findViewById(R.id.city_listview);//城市listVIEW
        // The progress bar stays visible until an adapter with rows is set, so it serves as the
        // loading indicator.
        mListView.setEmptyView(pb);//无数据时显示的
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the adapter shows the sorted list, so take the name from it
                AppApplication.CITY=SourceDateList.get(position).getName();
                Toast.makeText(CityActivity.this, "选定城市："+ AppApplication.CITY, Toast.LENGTH_SHORT).show();
                // The chosen city is saved at once but the activity stays open; the home screen
                // picks it up from the preference when "home_city" is posted on leaving.
                AppApplication.EDITOR.putString("city", AppApplication.CITY);
                AppApplication.EDITOR.commit();

            }
        });
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mTextView = (TextView) findViewById(R.id.city_tv);
        mTextView.setText("当前位置："+ AppApplication.CITY);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters can be touched before the network response arrives; with no adapter yet
                // there is nothing to scroll to.
                if (adapter == null) {
                    return;
                }
                // The adapter maps a letter to a row position, or to -1 when no city uses that
                // letter, in which case the selection is left unchanged.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });
        CityRequest();


    }

    /**
     * Receives every String posted on the default EventBus; only "city" and "city0" change the
     * header, and any other string is ignored.
     */
    @Subscribe
    public void getLocation(String location) {
       if (location.equals("city")){
           mTextView.setText("当前位置："+ AppApplication.CITY);
       }else  if (location.equals("city0")){
           mTextView.setText("当前位置："+"定位失败");
       }
    }

    Response.ErrorListener errorlistener = new Response.ErrorListener() {//网络访问错误返回的Log日志
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.d(TAG, "服务器返回异常arg0"+ arg0);
        }
    };
    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {//正确的服务器返回
            try {
                // Any exception from parsing or from CityShow, such as a missing data array, is
                // caught and printed, and the progress bar keeps showing.
                mCityBean = new Gson().fromJson(response, CityBean.class);
                CityShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void CityRequest() {
        RequestQueue mQueue = AppApplication.getRequestQueue(CityActivity.this);
        // POST with no parameters added here; the parsed response goes to listener, while failures
        // are only logged by errorlistener.
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,
                url, listener, errorlistener) {
        };
        mQueue.add(stringRequest);
    }
    private void CityShow() {
        // Names are appended to the list field, which starts empty in init and is filled only
        // through this response path.
        List<CityBean.DataEntity> data = mCityBean.getData();
        for (int x=0;x<data.size();x++){
            String region_name   = data.get(x).getRegion_name() ;
            list.add(region_name);

        }

        SourceDateList =filledDatalist(list);
        // Sorting runs after the index letters are assigned, and the same sorted list object then
        // feeds both the adapter and the item click handler.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this,SourceDateList);
        mListView.setAdapter(adapter);


    }
   private List<SortModel> filledData(String[] date){
       List<SortModel> mSortList =new ArrayList<SortModel>();
       for(int i=0; i<date.length;i++){
           SortModel sortModel =new SortModel();
           sortModel.setName(date[i]);
           //汉字转换成拼音
           String pinyin =characterParser.getSelling(date[i]);
           String sortString =pinyin.substring(0,1).toUpperCase();
           if (sortString.matches("[A-Z]")){
               sortModel.setSortLetters(sortString.toUpperCase());
           }else{
               sortModel.setSortLetters("#");
           }
           mSortList.add(sortModel);
       }
       return mSortList;
   }
   private List<SortModel> filledDatalist(List<String> date){
       List<SortModel> mSortList =new ArrayList<SortModel>();
       for(int i=0; i<date.size();i++){
           SortModel sortModel =new SortModel();
           sortModel.setName(date.get(i));
           //汉字转换成拼音
           String pinyin =characterParser.getSelling(date.get(i));
           // The first character of the spelling, upper-cased, is the index letter: a spelling
           // starting with b gives B, while one starting with a digit or a symbol fails the [A-Z]
           // test and goes under #. A name with an empty spelling would make substring throw.
           String sortString =pinyin.substring(0,1).toUpperCase();
           if (sortString.matches("[A-Z]")){
               sortModel.setSortLetters(sortString.toUpperCase());
           }else{
               sortModel.setSortLetters("#");
           }
           mSortList.add(sortModel);
       }
       return mSortList;
   }
     @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key posts "home_city" before finishing, so the home screen's city label is
        // reloaded from preferences.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:{
                if(keyCode== KeyEvent.KEYCODE_BACK)
                {
                    	EventBus.getDefault().post("home_city");
                    finish();
                }
            }
            break;
        }

        return false;
    }
  

}
