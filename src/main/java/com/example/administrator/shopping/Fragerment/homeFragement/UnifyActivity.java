/*
 * Shows one product's detail page and lets the user pick options, then buy it, collect it or add
 * it to the cart. onCreate reads goods_id from the launching intent and starts two independent
 * POSTs, one for product details and one for option attributes, then binds views in init(). The
 * detail response fills name, prices, image and one-item order lists. The attribute response
 * splits options into leixings and colors and preselects the first of each. The displayed price is
 * goods_price plus the color and leixing surcharges, recomputed by showTotalPrice whenever any of
 * the three changes. Buy, collect, install and cart actions require AppApplication.UID to differ
 * from "0", and send goods_price_total with the "leixing,color" attribute-id pair.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.administrator.shopping.Bean.BaoxiuBean;
import com.example.administrator.shopping.Bean.Goods_newBean;
import com.example.administrator.shopping.Bean.Goods_shuxingBean;
import com.example.administrator.shopping.Bean.UnifyBean;
import com.example.administrator.shopping.Fragerment.shoppingCartFragement.ConfirmActivity;
import com.example.administrator.shopping.GoodsmesActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.adapter.ArrayWheelAdapter;
import com.example.administrator.shopping.adapter.ColorAdapter;
import com.example.administrator.shopping.widget.WheelView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnifyActivity extends AppCompatActivity implements View.OnClickListener {

    private String market_price;
    private Button coloerButton;
    private Button purchase_unify;
    private Button collect_unify;
    private Button shopig_unify;
    private String attr_value;
    private String good_sn;
    private TextView goods_model;
    private RelativeLayout install_rl;
    private PullToRefreshScrollView refreshsv;
    private String weburl;
    private TextView tv_smaz;
    private RelativeLayout layout_bx;
    private TextView tv_bx_time;
    private TextView tv_bx_price;
    private LinearLayout R1_ll;
    //保修类型列表
    private List<String> bx_list;
    private BaoxiuBean baoxiuBean;
    private ListView mListView;
    private TextView tv_color;
    private ColorAdapter mColorAdapter;
    private ValueCallback<Uri> mUploadMessage;

    private ImageLoader loader;
    private Intent intent;
    private String goods_id;//商品id
    private String goods_img;//商品图片
    private String goods_name;//商品名字
    private ImageView mBack;
    private ImageView mImageView;
    private TextView unbify_goods_name;
    private TextView tv_market_price;
    private TextView shop_price;
    private TextView goods_sn;
    private RelativeLayout unify_goodscolor;
    private RelativeLayout unify_goodsleixing;
    private RelativeLayout layout_xq;

    private TextView tv_leixing_home;

    private WheelView main_wheelview;
    private TextView tv_wheel_type;
    private PopupWindow window;
    private DisplayImageOptions options;
    /**
     * One shared listener is passed to every displayImage call, so the fade-in decision is made
     * per image URI rather than per view.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Base shop price parsed from the detail response. It stays 0 until that response arrives, so
     * a showTotalPrice call from the attribute response shows only the surcharges until the detail
     * response recomputes it.
     */
    private double goods_price;//原价
    private String az_type;
    private String install_id;
    private UnifyBean munifyBean;
    private String install_the_door;
    private String TAG = "UnifyActivity";
    private String Url = Httpurl.qz + "apicore/Index/goods_xiangqing";
    private String ShuxingUrl = Httpurl.qz + "apicore/Index/goods_attr";
    private String collectUrl = Httpurl.qz + "apicore/index/collect";
    private String cartaddUrl = Httpurl.qz + "apicore/index/cartadd";
    private String ccommodity_orderUrl = Httpurl.qz + "apicore/index/commodity_order";
    private int RESULT_CODE = 0;
    /**
     * Option entries from the attribute groups whose names contain 类型 and 颜色. Each list is
     * replaced wholesale by the attribute response and indexed by wheel position in setViewhome.
     */
    private List<Goods_shuxingBean.DataEntity.GoodsAttrEntity> leixings = new ArrayList<>();
    private List<Goods_shuxingBean.DataEntity.GoodsAttrEntity> colors = new ArrayList<>();
    //内存中方便直接取用
    public String goods_attr_id_color = "";
    public String goods_attr_id_leixing = "";
    //所选属性的附加价格
    public double shuxingPrice_color = 0;
    public double shuxingPrice_leixing = 0;

    /**
     * Display strings built from leixings and colors in the same order, so a wheel position is
     * also an index into the entry list. These lists are cleared and refilled but never
     * reassigned, which keeps the identity checks in setViewhome valid.
     */
    private List<String> colors_only = new ArrayList<>();
    private List<String> leixing_only = new ArrayList<>();
    /**
     * Parallel one-element lists (name, price, quantity, image) handed to ConfirmActivity to
     * describe a single-line order.
     */
    private ArrayList<String> totalGoods_name = new ArrayList<>();
    private ArrayList<String> totalGoods_price = new ArrayList<>();
    private ArrayList<String> totalGoods_num = new ArrayList<>();
    private ArrayList<String> totalGoods_img = new ArrayList<>();
    private double totalPrice;
    private int totalCount;
    /**
     * Base price plus both surcharges; this is the figure shown, passed to the purchase screen and
     * sent to the cart.
     */
    private double goods_price_total;
    /**
     * Completion flags for the detail and attribute requests. Each callback sets its own flag and
     * ends the pull-to-refresh only if the other flag is already set, so the spinner stops once
     * both have answered, in either order, on success or error.
     */
    private boolean isxiangqing = false;//判断详情是否加载完成
    private boolean isshuxing = false;

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. The static
     * synchronized list is shared by every instance in the process, so later loads of the same
     * URI, even in a new instance of this activity, appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored and its URI stays unrecorded, so a later successful load of
            // it still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unify);

        loader = ImageLoader.getInstance();
        // The same placeholder is used while loading, for an empty URI and on failure. Images are
        // cached in memory and decoded as RGB_565, which takes two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.jiazai)
                .showImageForEmptyUri(R.mipmap.jiazai)
                .showImageOnFail(R.mipmap.jiazai)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // goods_id from the intent is the only input. Both requests start before init() binds the
        // views, and their callbacks then use those views.
        goods_id = getIntent().getStringExtra("goods_id");
        detailsRequest();
        goodsShuxing();
        init();
    }

    //商品属性
    private void goodsShuxing() {
        // Posts goods_id to the attribute endpoint and fills the leixing and color pickers from
        // the reply.
        RequestParams params = new RequestParams(ShuxingUrl);
        params.addBodyParameter("goods_id", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                Goods_shuxingBean bean;
                // The flag is set before parsing, so the refresh is released even if the JSON
                // below fails to parse.
                isshuxing = true;
                if (isxiangqing) {
                    refreshsv.onRefreshComplete();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // Surcharges are reset only for retcode 2000. Any other code leaves the
                    // previous lists and surcharges in place, and the code below rebuilds the
                    // labels from them.
                    if (retcode == 2000) {
                        shuxingPrice_leixing = 0;
                        shuxingPrice_color = 0;
                        bean = new Gson().fromJson(result, Goods_shuxingBean.class);
                        // Groups are matched by substring of their attr name. If several groups
                        // match one keyword, the last one wins; a name containing both keywords
                        // fills both lists.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            if (bean.getData().get(i).getAttr().contains("类型")) {
                                leixings = bean.getData().get(i).getGoods_attr();
                            }
                            if (bean.getData().get(i).getAttr().contains("颜色")) {
                                colors = bean.getData().get(i).getGoods_attr();
                            }
                        }
                    }
                    // The first option is preselected: its id and surcharge become current and the
                    // label shows its value. For example, attr_price "5" with goods_price 100.0
                    // and no leixing surcharge shows ￥105.0.
                    if (colors.size() != 0) {
                        colors_only.clear();
                        for (int i = 0; i < colors.size(); i++) {
                            colors_only.add(colors.get(i).getAttr_value());
                        }
                        goods_attr_id_color = colors.get(0).getGoods_attr_id();
                        shuxingPrice_color = Double.parseDouble(colors.get(0).getAttr_price());
                        showTotalPrice();
                        tv_color.setText("选择商品颜色：  " + colors.get(0).getAttr_value());
                    } else {
                        tv_color.setText("选择商品颜色：  " + "默认颜色");
                    }
                    if (leixings.size() != 0) {
                        leixing_only.clear();
                        for (int i = 0; i < leixings.size(); i++) {
                            leixing_only.add(leixings.get(i).getAttr_value());
                        }
                        goods_attr_id_leixing = leixings.get(0).getGoods_attr_id();
                        shuxingPrice_leixing = Double.parseDouble(leixings.get(0).getAttr_price());
                        showTotalPrice();
                        tv_leixing_home.setText("选择商品类型：  " + leixings.get(0).getAttr_value());
                    } else {
                        tv_leixing_home.setText("选择商品类型：  " + "默认类型");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error path sets the flag just as success does, so the refresh still stops;
                // option lists and labels keep their previous state.
                isshuxing = true;
                if (isxiangqing) {
                    refreshsv.onRefreshComplete();
                }
                Toast.makeText(UnifyActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void showTotalPrice() {
        Log.e("12345", "showTotalPrice: " + (shuxingPrice_color + shuxingPrice_leixing));
        Log.e("12345", "showTotalPrice: total" + goods_price);
        // Example: goods_price 100.0, color 5.0 and leixing 10.0 give 115.0, shown as "￥115.0"
        // because the double is concatenated with no formatting.
        goods_price_total = goods_price + (shuxingPrice_color + shuxingPrice_leixing);
        shop_price.setText("￥" + goods_price_total);
    }

    //商品详情
    private void detailsRequest() {

        // Posts goods_id to the detail endpoint. Only retcode 2000 fills the page; any other code,
        // or a parse error, leaves the page as it was while still ending the refresh.
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("goods_id", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Goods_newBean bean;
                isxiangqing = true;
                if (isshuxing) {
                    refreshsv.onRefreshComplete();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        bean = new Gson().fromJson(result, Goods_newBean.class);
                        UnifyAdaptershow(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isxiangqing = true;
                if (isshuxing) {
                    refreshsv.onRefreshComplete();
                }
                Toast.makeText(UnifyActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void UnifyAdaptershow(Goods_newBean goodsnewBean) {
        // Only the first data entry is used. goods_id is overwritten with the id it returns, and
        // later requests and the detail link use that id.
        Goods_newBean.DataEntity goodsEntity = goodsnewBean.getData().get(0);
        goods_img = goodsEntity.getGoods_thumb();
        String newUrl = Httpurl.qz + goods_img;
        goods_id = goodsEntity.getGoods_id();
        goods_name = goodsEntity.getGoods_name();
        // is_shipping "0" makes the install row unclickable; any other value enables it and shows
        // the service-offered text.
        if (goodsEntity.getIs_shipping().equals("0")) {
            install_rl.setClickable(false);
            tv_smaz.setText("不提供上门安装服务");
        } else {
            install_rl.setClickable(true);
            tv_smaz.setText("提供上门安装服务");
        }
        // The thumbnail path is appended to Httpurl.qz to form the image URL.
        loader.displayImage(newUrl, mImageView, options, animateFirstListener);
        unbify_goods_name.setText(goodsEntity.getGoods_name());
        market_price = goodsEntity.getMarket_price();
        tv_market_price.setText("￥" + market_price);
        // Setting goods_price and then calling showTotalPrice folds in any surcharges the
        // attribute response already set, so the final price does not depend on which response
        // arrives first.
        goods_price = Double.parseDouble(goodsEntity.getShop_price());
        showTotalPrice();
        goods_sn.setText("货号：" + goodsEntity.getGoods_sn());
        //商品重量和单位
        if (goodsEntity.getGoods_weight() != null) {
            goods_model.setText("重量：" + goodsEntity.getGoods_weight() + "kg");
        } else {
            goods_model.setVisibility(View.GONE);
        }
        // Orders from this page are always one unit. totalPrice holds the base shop price without
        // surcharges.
        totalCount = 1;
        totalPrice = Double.parseDouble(goodsEntity.getShop_price());
        //下拉刷新时重新填充，避免重复
        totalGoods_name.clear();
        totalGoods_num.clear();
        totalGoods_price.clear();
        totalGoods_img.clear();
        totalGoods_name.add(goodsEntity.getGoods_name());
        totalGoods_num.add("1");
        totalGoods_price.add(goodsEntity.getShop_price());
        // The order image comes from the first goods_images entry, not the thumbnail shown above,
        // so this line needs at least one image entry.
        totalGoods_img.add(goodsEntity.getGoods_images().get(0).getImg_url());
    }

    private void init() {
        // Binds every view and click listener; the detail and attribute callbacks write to these
        // views.
        R1_ll = (LinearLayout) findViewById(R.id.R1_ll);
        mBack = (ImageView) findViewById(R.id.unify_back);
        mBack.setOnClickListener(this);
        //购买，收藏，加入购物车
        purchase_unify = (Button) findViewById(R.id.purchase_unify);
        purchase_unify.setOnClickListener(this);
        collect_unify = (Button) findViewById(R.id.collect_unify);
        collect_unify.setOnClickListener(this);
        shopig_unify = (Button) findViewById(R.id.shopig_unify);
        shopig_unify.setOnClickListener(this);

        layout_xq = (RelativeLayout) findViewById(R.id.layout_xq);
        layout_xq.setOnClickListener(this);

        mImageView = (ImageView) findViewById(R.id.unify_goods_img);

        unbify_goods_name = (TextView) findViewById(R.id.unbify_goods_name);

        tv_market_price = (TextView) findViewById(R.id.market_price);

        shop_price = (TextView) findViewById(R.id.shop_price);

        goods_sn = (TextView) findViewById(R.id.goods_sn);
        goods_model = (TextView) findViewById(R.id.goods_model);

        unify_goodsleixing = (RelativeLayout) findViewById(R.id.unify_goods_leixing);
        tv_leixing_home = (TextView) findViewById(R.id.tv_leixing_home);
        unify_goodsleixing.setOnClickListener(this);

        unify_goodscolor = (RelativeLayout) findViewById(R.id.unify_goods_color);
        tv_color = (TextView) findViewById(R.id.tv_color_home);
        unify_goodscolor.setOnClickListener(this);

        install_rl = (RelativeLayout) findViewById(R.id.install_rl);
        tv_smaz = (TextView) findViewById(R.id.tv_smaz);
        install_rl.setOnClickListener(this);

        layout_bx = (RelativeLayout) findViewById(R.id.layout_bx);
        layout_bx.setOnClickListener(this);
        tv_bx_time = (TextView) findViewById(R.id.tv_bx_time);
        tv_bx_price = (TextView) findViewById(R.id.tv_bx_price);
        refreshsv = (PullToRefreshScrollView) findViewById(R.id.refreshsv_unify);
        // Refresh is allowed only by pulling from the top, so onPullUpToRefresh is left empty.
        refreshsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Both flags are cleared before the same two requests are reissued, so the spinner
                // waits for both new answers rather than stopping on stale flags.
                isxiangqing = false;
                isshuxing = false;
                detailsRequest();
                goodsShuxing();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Install, collect, buy and cart need AppApplication.UID to differ
        // from "0"; otherwise only a toast is shown and no request or screen starts.
        switch (v.getId()) {
            case R.id.unify_back:
                finish();
                break;
            case R.id.layout_bx:
                // The warranty list is reset to one zero-fee placeholder at index 0 before each
                // fetch, so repeated taps do not accumulate entries. The picker opens only if the
                // fetch succeeds.
                if (bx_list == null) {
                    bx_list = new ArrayList<String>();
                    bx_list.add("无保修" + "  " + "0.00" + "元");
                } else {
                    bx_list.clear();
                    bx_list.add("无保修" + "  " + "0.00" + "元");
                }
                getBxdata();//获取保修信息
                break;
            case R.id.layout_xq:
                Intent intent = new Intent(this, GoodsmesActivity.class);
                intent.putExtra("title", "商品详情");
                // The link carries goods_id, which after the detail response is the id returned by
                // the server.
                intent.putExtra("url", Httpurl.qz + "mobile/goods.php?id=" + goods_id);
                startActivity(intent);
                break;
            case R.id.install_rl:
                if (!AppApplication.UID.equals("0")) {
                    Intent intents = new Intent(this, InstallActivity.class);
                    intents.putExtra("goods_id", goods_id);
                    // Request code 9007 is matched in onActivityResult to receive the chosen
                    // install_id.
                    startActivityForResult(intents, 9007);
                } else {
                    Toast.makeText(this, "请您先进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case R.id.unify_goods_leixing:
                // The picker opens only when the attribute response supplied options; otherwise a
                // toast reports that only the default is available.
                if (leixings.size() != 0) {
                    showWheelPicker(leixing_only, "类型");
                } else {
                    Toast.makeText(this, "只提供默认型号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.unify_goods_color:
                if (colors.size() != 0) {
                    showWheelPicker(colors_only, "颜色");

                } else {
                    Toast.makeText(this, "只提供默认颜色！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.collect_unify:
                if (!AppApplication.UID.equals("0")) {
                    collectRequest();
                } else {
                    Toast.makeText(this, "请您先进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.purchase_unify:
                if (!AppApplication.UID.equals("0")) {
                    purchaseRequest();
                } else {
                    Toast.makeText(this, "请您先进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.shopig_unify:
                Log.e(TAG, "onClick: 加入购物车");
                if (!AppApplication.UID.equals("0")) {
                    shopigRequest();
                } else {

                    Toast.makeText(this, "请您先进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    //获取保修类型
    private void getBxdata() {
        // GET with no parameters. Each card is appended after the placeholder as its name and fee,
        // then the picker opens. An error does nothing, so no picker appears.
        RequestParams params = new RequestParams(Httpurl.qz + "apicore/Index/warranty_card");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                baoxiuBean = new Gson().fromJson(result, BaoxiuBean.class);
                for (int i = 0; i < baoxiuBean.getData().size(); i++) {
                    bx_list.add("保修" + baoxiuBean.getData().get(i).getCard_name() + "  " + baoxiuBean.getData().get(i).getCard_fee() + "元");
                }

                showWheelPicker(bx_list, "保修类型");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 弹出滚轮选择框
     */
    private void showWheelPicker(List<String> mlist, String type) {
        // Builds a new focusable, full-width popup on each call, rather than reusing the window
        // field. The window is dimmed to 0.8 alpha, and the dismiss listener restores it to 1.
        View view_home = View.inflate(this, R.layout.item_wheelview, null);
        PopupWindow pw_home = new PopupWindow(view_home, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.8f);
        setViewhome(view_home, mlist, type);

        pw_home.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        pw_home.setBackgroundDrawable(new BitmapDrawable());
        pw_home.showAtLocation(R1_ll, Gravity.NO_GRAVITY, 0, Gravity.END);
        pw_home.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, dimming everything behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //显示数据
    private void setViewhome(View view, final List<String> mList, String type) {
        // Each call reassigns tv_wheel_type and main_wheelview to the newest popup's views.
        tv_wheel_type = (TextView) view.findViewById(R.id.tv_wheel_type);
        tv_wheel_type.setText("请选择" + type);
        main_wheelview = (WheelView) view.findViewById(R.id.main_wheelview);
        main_wheelview.setWheelAdapter(new ArrayWheelAdapter(this));
        main_wheelview.setSkin(WheelView.Skin.Holo);
        main_wheelview.setWheelData(mList);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        main_wheelview.setStyle(style);
        main_wheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The branch is chosen by reference identity with the fields, not by contents,
                // which works because callers pass the fields themselves.
                if (mList == colors_only) {
                    goods_attr_id_color = colors.get(position).getGoods_attr_id();
                    shuxingPrice_color = Double.parseDouble(colors.get(position).getAttr_price());//价格变化
                    showTotalPrice();
                    tv_color.setText("选择商品颜色：  " + colors.get(position).getAttr_value());

                } else if (mList == bx_list) {
                    // Index 0 is the no-warranty placeholder. Other positions map to data index
                    // position - 1, so position 2 shows card 1.
                    if (position == 0) {
                        tv_bx_time.setText("保修信息");
                        tv_bx_price.setText("");
                    } else {
                        //列表首项为“无保修”，保修数据下标需减一
                        tv_bx_time.setText("保修时间：" + baoxiuBean.getData().get(position - 1).getCard_name());
                        tv_bx_price.setText("保修费用：" + baoxiuBean.getData().get(position - 1).getCard_fee());
                    }


                } else if (mList == leixing_only) {
                    // Selecting a leixing updates its id and surcharge and recomputes the total,
                    // just like the color branch.
                    goods_attr_id_leixing = leixings.get(position).getGoods_attr_id();
                    shuxingPrice_leixing = Double.parseDouble(leixings.get(position).getAttr_price());
                    showTotalPrice();
                    tv_leixing_home.setText("选择商品类型：  " + leixings.get(position).getAttr_value());
                }
            }
        });
    }

    //购买
    private void purchaseRequest() {
        // Starts ConfirmActivity with the order. goods_amount and goods_price include the
        // surcharges, while the prices list holds the base shop price. For example, base "100"
        // with 15 in surcharges sends goods_amount 115.0, goods_price "115.0" and prices ["100"].
        intent = new Intent();
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("order_type", AppApplication.ORDER_LI);
        intent.putExtra("goods_amount", goods_price_total);
        intent.putExtra("totalcount", totalCount);
        intent.putExtra("names", totalGoods_name);
        intent.putExtra("nums", totalGoods_num);
        intent.putExtra("prices", totalGoods_price);
        intent.putExtra("imgs", totalGoods_img);
        intent.putExtra("goods_name", goods_name);
        intent.putExtra("goods_price", "" + goods_price_total);
        intent.putExtra("market_price", market_price);
        // The pair is always leixing first, then color. The same order is used for the cart
        // request.
        intent.putExtra("goods_attr_id", goods_attr_id_leixing + "," + goods_attr_id_color);
        startActivity(intent.setClass(getApplication(), ConfirmActivity.class));
    }


    //收藏的请求
    Response.ErrorListener collectErrorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Volley errors are only logged, so the user sees nothing when collecting fails.
            Log.d(TAG, "服务器返回异常arg0" + error);
        }
    };

    /**
     * Shows the fixed success text for retcode 2000 and otherwise the server's msg. A null or
     * unparsable response shows nothing.
     */
    @SuppressWarnings("static-access")
    Response.Listener collectListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    Toast.makeText(getApplication(), object.getInt("retcode") == 2000 ? "收藏成功！" : object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    private void collectRequest() {
        // Posts through the Volley queue obtained from AppApplication. getParams supplies user_id
        // and goods_id as form fields.
        RequestQueue mQueue = AppApplication.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, collectUrl,
                collectListener, collectErrorlistener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppApplication.UID);
                params.put("goods_id", goods_id);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }

    //网络请求加入购物车
    private void shopigRequest() {
        // Adds one unit to the cart at the current total, surcharges included, sent as a string
        // such as "115.0". The server's msg is toasted whatever the retcode, and errors are
        // silent.
        RequestParams params = new RequestParams(cartaddUrl);
        params.addBodyParameter("user_id", AppApplication.UID);
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("goods_name", goods_name);
        params.addBodyParameter("goods_price", "" + goods_price_total);
        params.addBodyParameter("goods_number", "1");
        params.addBodyParameter("goods_attr_id", goods_attr_id_leixing + "," + goods_attr_id_color);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Toast.makeText(UnifyActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // install_id is stored only for request 9007 with RESULT_OK, so a cancelled install screen
        // leaves the previous value unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9007:
                if (resultCode == RESULT_OK) {
                    install_id = data.getStringExtra("install_id");
                }
                break;

        }
    }
}
