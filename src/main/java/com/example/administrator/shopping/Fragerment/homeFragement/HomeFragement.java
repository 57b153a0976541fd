/*
 * Builds the shop's home tab: a pull-to-refresh page with a rotating banner, a category grid, a
 * grid of new goods, a search bar, a message button and the selected city. onCreateView wires the
 * views and starts three independent POST requests through BaseFragment.executeRequest. Each
 * response is parsed into a bean that is kept for item clicks and handed to a new adapter. Search
 * and messages check AppApplication.UID, where "0" blocks entry with a login prompt, and String
 * events on EventBus keep the city label and the goods grid current.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.BaseFragement.BaseFragment;
import com.example.administrator.shopping.Bean.BottomGridViewBean;
import com.example.administrator.shopping.Bean.GridViewBean;
import com.example.administrator.shopping.Bean.ViewPagerBean;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.ProductActivity;
import com.example.administrator.shopping.GoodsmesActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.FastJsonUtils;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.View.autoViewPager.InfiniteIndicatorLayout;
import com.example.administrator.shopping.View.autoViewPager.slideview.BaseSliderView;
import com.example.administrator.shopping.View.autoViewPager.slideview.DefaultSliderView;
import com.example.administrator.shopping.adapter.BottomGridViewAdapter;
import com.example.administrator.shopping.adapter.GridViewAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Map;

public class HomeFragement extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Last parsed category response; category clicks read cat_id from it by grid position.
     */
    private GridViewBean mGridViewBean;
    /**
     * Last parsed new-goods response, replaced on each refresh and read by bottom-grid clicks.
     */
    private BottomGridViewBean mBottomGridViewBean;
    private SharedPreferences sp;
    private GridView mGridView, mBottomGridView;
    /**
     * Banner list endpoint; each banner's ad_code is appended to Url below to form the image
     * address.
     */
    private String viewpagerUrl = Httpurl.qz + "apicore/index/get_banner";
    private String Url = Httpurl.qz + "mobile/data/afficheimg";
    private GridViewAdapter mGridViewAdapter;
    private BottomGridViewAdapter mBottomGridViewAdapter;
    private String gridviewUrl = Httpurl.qz + "apicore/index/category";
    private String bottomUrl = Httpurl.qz + "apicore/index/get_goods_new";
    private InfiniteIndicatorLayout banner;
    private String cat_id;
    private Intent intent;
    private RelativeLayout mRelativeLayout, mSearchLayout;
    private TextView mTextView;
    private ImageButton mImageButton;
    private ImageView iv_msg;
    private PullToRefreshScrollView refreshsv;
    private TextView home_city;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.homefragement, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件总线
        }
        // Private preference file named by Httpurl.USERINOF; the city label reads its "city"
        // entry.
        sp = getActivity().getSharedPreferences(Httpurl.USERINOF, getActivity().MODE_PRIVATE);
        refreshsv = (PullToRefreshScrollView) contextView.findViewById(R.id.refreshsv_home);
        // Only pulling from the top is enabled, so only onPullDownToRefresh fires, and it reloads
        // just the new-goods grid, not the banner or the categories.
        refreshsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                BottomGridViewRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        mGridView = (GridView) contextView.findViewById(R.id.main_gv);
        mGridView.setFocusable(false);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the bean's data order because GridViewAdapter is built from the
                // same bean, and items exist only after the response arrives, so the bean is set
                // by the time a click happens.
                List<GridViewBean.DataEntity> data = mGridViewBean.getData();
                cat_id = data.get(position).getCat_id();
                intent = new Intent();
                Log.e("88888", "onItemClick: "+cat_id );
                intent.putExtra("cat_id", cat_id);
                intent.setClass(getActivity(), ProductActivity.class);
                startActivity(intent);
            }
        });
        // The request methods only queue work; Volley delivers responses on the main thread after
        // onCreateView returns, so banner and both grids are assigned before any response uses
        // them.
        GridViewRequest();
        banner = (InfiniteIndicatorLayout) contextView.findViewById(R.id.banner);
        ViewpagerRequest();

        iv_msg = (ImageView) contextView.findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(this);
        mBottomGridView = (GridView) contextView.findViewById(R.id.main_bottom_gridview);
        mBottomGridView.setFocusable(false);
        BottomGridViewRequest();

        mBottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                List<BottomGridViewBean.DataBean> data = mBottomGridViewBean.getData();
                final String goods_id = data.get(position).getGoods_id();
                // The chosen item's goods id is passed to UnifyActivity as the "goods_id" extra.
                intent = new Intent(getActivity(), UnifyActivity.class);
                intent.putExtra("goods_id", goods_id);
                startActivity(intent);
            }
        });
        mSearchLayout = (RelativeLayout) contextView.findViewById(R.id.home_tv_ll);
        mTextView = (TextView) contextView.findViewById(R.id.tv_home);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UID "0" means no logged-in user here; search opens only for any other value.
                if (AppApplication.UID.equals("0")){
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            }
        });
        home_city = (TextView) contextView.findViewById(R.id.tv_home_city);
        // Shows the placeholder text when no city has been saved yet.
        home_city.setText(sp.getString("city", "请选择城市"));
        home_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CityActivity.class));
            }
        });
        // Starts the shared location client only if it is not already running, as CityActivity
        // also does.
        if (!AppApplication.mLocationClient.isStarted()) {//定位
            AppApplication.mLocationClient.start();
        }

        return contextView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; a later view creation checks isRegistered
        // first, so the fragment is never registered twice.
        EventBus.getDefault().unregister(this);//注销事件总线
    }

    //事件总线接收
    @Subscribe
    public void refresh(String s) {
        // Every String event arrives here: "home_refresh" reloads new goods, "home_city" rereads
        // the saved city, "city" takes the located city, and other strings are ignored.
        if (s.equals("home_refresh")) {
            BottomGridViewRequest();

        } else if (s.equals("home_city")) {
            home_city.setText(sp.getString("city", "请选择城市"));
        }else if (s.equals("city")){
            // A located city is saved as the new preference and shown; when the value is the
            // failure text, the last saved city is shown instead, or the failure text if nothing
            // was saved.
            if (!AppApplication.CITY.equals("定位失败")) {
                AppApplication.EDITOR.putString("city", AppApplication.CITY);//保存当前城市到SharedPreferences
                AppApplication.EDITOR.commit();
                home_city.setText(AppApplication.CITY);
            }else {
                home_city.setText(sp.getString("city", "定位失败"));
            }
        }

    }

    private void BottomGridViewRequest() {

        StringRequest request = new StringRequest(Request.Method.POST,
                bottomUrl, new Response.Listener<String>() {
            @Override

            public void onResponse(String s) {
                // The pull spinner is stopped on both success and error, so a failed refresh never
                // leaves it running.
                refreshsv.onRefreshComplete();
                try {
                    // Parse or display errors are swallowed, so a bad response leaves the grid as
                    // it was.
                    mBottomGridViewBean = FastJsonUtils.ParserData(s,
                            BottomGridViewBean.class, getActivity());
                    BottomGridViewShow(mBottomGridViewBean);

                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshsv.onRefreshComplete();
            }
        }) {
            // Returns the base parameters unchanged, so no form fields are added to the POST here.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                return map;
            }
        };
        executeRequest(request);

    }

    private void BottomGridViewShow(BottomGridViewBean mBottomGridViewBean) {
        // Each response gets a new adapter that replaces the previous one instead of updating it
        // in place.
        mBottomGridViewAdapter = new BottomGridViewAdapter(getActivity(), mBottomGridViewBean);
        mBottomGridView.setAdapter(mBottomGridViewAdapter);
    }

    //===========================GridView数据请求------------------------------------
    private void GridViewRequest() {

        StringRequest request = new StringRequest(Request.Method.POST,
                gridviewUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    mGridViewBean = new Gson().fromJson(s, GridViewBean.class);
                    GridViewShow(mGridViewBean);

                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the category request tells the user about a network failure; the banner and
                // new-goods requests fail silently.
                new AlertDialog.Builder(getActivity()).setTitle("提示：").setMessage("当前网络不可用，请检查网络").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                return map;
            }
        };
        executeRequest(request);

    }

    private void GridViewShow(GridViewBean mGridViewBean) {
        mGridViewAdapter = new GridViewAdapter(getActivity(), mGridViewBean);
        mGridView.setAdapter(mGridViewAdapter);
    }
    //===========================GridView数据请求======================================

    //===========================viewpager配置===========================================
    private void ViewpagerRequest() {

        StringRequest request = new StringRequest(Request.Method.POST,
                viewpagerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Any failure in parsing or in initBanner is swallowed, and no banner slides
                    // are added.
                    ViewPagerBean mBanner = FastJsonUtils.ParserData(s,
                            ViewPagerBean.class, getContext());
                    initBanner(mBanner);


                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                return map;
            }
        };
        executeRequest(request);

    }

    private void initBanner(ViewPagerBean mBanner) {
        for (int i = 0; i < mBanner.getData().size(); i++) {
            // Example: an ad_code of a.jpg gives Url + "/a.jpg" as the slide's image address.
            String url = mBanner.getData().get(i).getAd_code();
            final String link = mBanner.getData().get(i).getAd_link();
            String newUrl = Url + "/" + url;
            DefaultSliderView textSliderView = new DefaultSliderView(getContext());
            textSliderView
                    .image(newUrl)
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                    // A slide with an empty ad_link does nothing on tap; otherwise the link opens
                    // in GoodsmesActivity with a fixed title.
                    if (!link.equals("")){
                        Intent intent=new Intent(getActivity(),GoodsmesActivity.class);
                        intent.putExtra("title","商品介绍");
                        intent.putExtra("url",link);
                        startActivity(intent);
                    }

                }
            });

            // Slides are added in the order of the response data.
            banner.addSlider(textSliderView);

        }
        // Indicator placement and timing are set only after every slide is added, just before
        // auto-scroll starts.
        banner.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        banner.setInterval(5000);
        banner.startAutoScroll(3000);

    }

    //===========================viewpager配置===========================================
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // setMenuVisibility can be called before the view exists; the null check skips it then.
        if (getView() == null) {
            return;
        }

        // The root view is shown while the menu is visible and set to GONE otherwise, so it also
        // takes no layout space.
        if (menuVisible) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        // Only the message icon uses this listener; like search, it needs a UID other than "0".
        switch (view.getId()) {
            case R.id.iv_msg:
                if (AppApplication.UID.equals("0")) {
                    Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(getActivity(), MessActivity.class));
                }
                break;
        }

    }
}
