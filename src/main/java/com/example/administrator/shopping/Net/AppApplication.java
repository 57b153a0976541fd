/*
 * Runs once at process start. It reads the stored user id, starts xUtils and the image loader,
 * registers the WeChat app and attaches a listener to the location client. Screens read and write
 * the static fields directly. Two EventBus strings link them: the location listener posts "city"
 * after setting CITY, and a "main_refresh" post makes refresh read UID again from the preferences.
 */
package com.example.administrator.shopping.Net;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.administrator.shopping.Utils.Httpurl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.xutils.x;

/**
 * The app's state shared by all screens: the stored user, the located city, the category being
 * listed, the WeChat API and the location client.
 */
public class AppApplication extends Application {
    public static SharedPreferences SP;
    /**
     * One editor shared by all screens, taken from SP; edits reach the preferences only after
     * commit or apply.
     */
    public static SharedPreferences.Editor EDITOR;
    //当前登录用户的id，未登录为"0"
    public static String UID = "0";
    public static String CITY;
    //商品列表页正在显示的分类
    public static String CART_ID;
    //订单类型：购物车结算、立即购买
    public static final String ORDER = "order";
    public static final String ORDER_LI = "order_li";
    public static IWXAPI sApi;
    public static LocationClient mLocationClient;
    private static RequestQueue sQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        SP = getSharedPreferences(Httpurl.USERINOF, MODE_PRIVATE);
        EDITOR = SP.edit();
        // Falls back to "0" when no id is stored, the same not-logged-in value the field starts
        // with.
        UID = SP.getString("user_id", "0");
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        sApi = WXAPIFactory.createWXAPI(this, Httpurl.WX_APP_ID, true);
        sApi.registerApp(Httpurl.WX_APP_ID);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix without a city name still sets CITY, to the failure text.
                CITY = location.getCity() != null ? location.getCity() : "定位失败";
                // Posted after CITY is set, so subscribers read the new value.
                EventBus.getDefault().post("city");
            }
        });
        // Needed so that refresh receives bus posts.
        EventBus.getDefault().register(this);
    }

    //所有页面共用一个Volley请求队列
    public static RequestQueue getRequestQueue(Context context) {
        // Created on first use. It is built from the application context, so the queue does not
        // hold on to the Activity that asked first.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    //登录或退出后重新读取用户id
    @Subscribe
    public void refresh(String s) {
        // Any other string, e.g. "city", is ignored.
        if (s.equals("main_refresh")) {
            UID = SP.getString("user_id", "0");
        }
    }
}
