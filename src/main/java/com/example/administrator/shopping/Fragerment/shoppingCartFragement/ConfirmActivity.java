/*
 * Shows an order confirmation screen built from intent extras and a saved address, then submits
 * the order to the server and opens the payment screen. init reads the extras and the per-user
 * address from AppApplication.SP, binds the views and calls initData to fill in the text. The list
 * shows one row per entry in the parallel name, number, price and image lists. Submit posts either
 * a plain or an itemised order depending on order_type, and on retcode 2000 starts PayActivity
 * with request code 2000. Address changes arrive through an EventBus subscriber, and the shipping
 * choice arrives through request code 112.
 */
package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.shopping.Bean.ShowSiteBean;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.ShippingAddressAcitivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyListView;
import com.example.administrator.shopping.Utils.WiperSwitch;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

// 确认订单页面
public class ConfirmActivity extends Activity implements View.OnClickListener {

	private MyListView lv;
	private TextView tv_name;
	private TextView tv_num;
	private TextView tv_add;
	private String sh_id;
	private TextView tv_price;
	private TextView tv_totalnum;
	private String sh_name;
	private String sh_num;
	private String sh_add;
	private String order_type;
	/**
	 * Read from the goods_amount extra, 0 when the extra is absent, and also the starting value of
	 * order_amount.
	 */
	private double goods_amount;
	private TextView tv_totalprice_submit;
	private double order_amount;// 订单总/实付价格
	private String goods_id;// 商品id
	private int totalcount;// 商品总数
	/**
	 * The four lists are parallel: the adapter takes its row count from totalGoods_name and reads
	 * the other three at the same position, so each must have at least as many entries.
	 */
	private ArrayList<String> totalGoods_name;
	private ArrayList<String> totalGoods_num;
	private ArrayList<String> totalGoods_price;
	private ArrayList<String> totalGoods_img;
	private RelativeLayout mConsignee_rl;
	private ImageView confirm_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		init();
	}

	private String TAG = ConfirmActivity.class.getSimpleName();
	private RelativeLayout mRelativeLayout;
	private Button mButton;
	private TextView mTextView;

	private void init() {
		// init runs on every onCreate, and greenrobot EventBus throws if the same subscriber is
		// registered twice, hence the guard; onDestroy unregisters with the matching check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		order_type = getIntent().getStringExtra("order_type");
		// Missing numeric extras fall back to 0, so a screen opened without them shows and submits
		// zero amounts and a zero count.
		goods_amount = getIntent().getDoubleExtra("goods_amount", 0);
		goods_id = getIntent().getStringExtra("goods_id");
		totalcount = getIntent().getIntExtra("totalcount", 0);

		totalGoods_name = getIntent().getStringArrayListExtra("names");
		totalGoods_num = getIntent().getStringArrayListExtra("nums");
		totalGoods_price = getIntent().getStringArrayListExtra("prices");
		totalGoods_img = getIntent().getStringArrayListExtra("imgs");

		// order_amount starts equal to goods_amount; both are sent with the order as separate
		// fields.
		order_amount = goods_amount;// 初始改为商品原价
		// 获取保存的地址信息
		sh_id = AppApplication.SP.getString(AppApplication.UID + "sh_id", "");
		sh_name = AppApplication.SP.getString(AppApplication.UID + "sh_name",
				"");
		sh_num = AppApplication.SP.getString(AppApplication.UID + "sh_num", "");
		sh_add = AppApplication.SP.getString(AppApplication.UID + "sh_add", "");

		// 自定义开关
		WiperSwitch wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
		// Clicks go to onClick, but its switch has no case for this id, so they fall through to
		// default.
		wiperSwitch.setChecked(false);
		wiperSwitch.setOnClickListener(this);

		// 提交订单
		mButton = (Button) findViewById(R.id.confirm_submit_button);
		mButton.setOnClickListener(this);

		// 已选择收货方式
		mTextView = (TextView) findViewById(R.id.shipping_name_tv);

		// 返回
		confirm_back = (ImageView) findViewById(R.id.confirm_back);
		confirm_back.setOnClickListener(this);

		mRelativeLayout = (RelativeLayout) findViewById(R.id.shipping_rl);
		mRelativeLayout.setOnClickListener(this);

		lv = (MyListView) findViewById(R.id.confirm_listview);
		// The adapter reads the four list fields on demand, so they must be assigned, as above,
		// before the list is bound.
		lv.setAdapter(new ConfirmAdapter());

		tv_name = (TextView) findViewById(R.id.tv_getGoods_name);
		tv_num = (TextView) findViewById(R.id.tv_getGoods_num);
		tv_add = (TextView) findViewById(R.id.tv_getGoods_add);
		tv_totalprice_submit = (TextView) findViewById(R.id.confirm_submit_totalprice);
		tv_price = (TextView) findViewById(R.id.confirm_goods_totalprice);
		tv_totalnum = (TextView) findViewById(R.id.confirm_goods_num);

		mConsignee_rl = (RelativeLayout) findViewById(R.id.consignee_rl);
		mConsignee_rl.setOnClickListener(this);

		// 数字格式化
		df = new DecimalFormat("###.00");

		initData();

	}

	private DecimalFormat df;
	/**
	 * Shared by every list row: the same drawable is shown while loading and on failure, and
	 * loaded images stay in the memory cache.
	 */
	private ImageOptions options = new ImageOptions.Builder()
			.setLoadingDrawableId(R.mipmap.jiazai)
			.setFailureDrawableId(R.mipmap.jiazai).setUseMemCache(true)
			.setCircular(false).setIgnoreGif(false).build();

	// 初始化数据
	private void initData() {
		// 设置地址和合计金额
		tv_name.setText("收货人：" + sh_name);
		// Only the three address lines are later rewritten by getResultmsg; the totals set here
		// stay as they were computed from the extras.
		tv_num.setText("电话：" + sh_num);
		tv_add.setText("收货地址：" + sh_add);
		tv_price.setText("￥" + df.format(goods_amount));
		tv_totalnum.setText("共计" + totalcount + "件商品：");
		tv_totalprice_submit.setText("￥" + df.format(order_amount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.confirm_back:
			finish();
			break;
		// Started without asking for a result, so any address chosen there can only reach this
		// screen through getResultmsg.
		case R.id.consignee_rl://更改收货地址
			Intent intent1 = new Intent(getApplication(),
					ShippingAddressAcitivity.class);
			intent1.putExtra("type", 0);
			startActivity(intent1);
			break;
		// Request code 112 is matched in onActivityResult, where the returned shipping_name is
		// shown.
		case R.id.shipping_rl:// 配送方式
			Intent intent = new Intent();
			startActivityForResult(intent.setClass(getApplicationContext(),
					ShippingActivity.class), 112);
			break;
		// 提交订单
		case R.id.confirm_submit_button:
			// An order_type equal to AppApplication.ORDER posts the plain order; any other value
			// posts order_li with item details.
			if (order_type.equals(AppApplication.ORDER)) {
				getOrder();
			} else {
				getOrder_li();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交订单（带商品明细）
	 */
	private void getOrder_li() {
		// Sends the same fields as getOrder plus goods_number (totalcount) and goods_name,
		// goods_price, market_price and goods_attr_id, which are read straight from the launching
		// intent at submit time.
		RequestParams params = new RequestParams(Httpurl.qz
				+ "apicore/index/order_li");
		params.addBodyParameter("user_id", AppApplication.UID);
		params.addBodyParameter("address_id", sh_id);
		// Amounts are sent as the default string of a double, e.g. 12.5 becomes "12.5", not the
		// two-decimal text shown on screen.
		params.addBodyParameter("order_amount", "" + order_amount);
		params.addBodyParameter("goods_amount", "" + goods_amount);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("goods_number", "" + totalcount);
		params.addBodyParameter("goods_name",
				getIntent().getStringExtra("goods_name"));
		params.addBodyParameter("goods_price",
				getIntent().getStringExtra("goods_price"));
		params.addBodyParameter("market_price",
				getIntent().getStringExtra("market_price"));
		params.addBodyParameter("goods_attr_id",
				getIntent().getStringExtra("goods_attr_id"));

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// The server message is shown for every reply that parses, whether or not the
					// order succeeded.
					Toast.makeText(ConfirmActivity.this,
							obj.getString("msg"), Toast.LENGTH_SHORT).show();
					int retcode = obj.getInt("retcode");
					// Only retcode 2000 counts as success. A "refresh" string event is posted,
					// then the order number and the server's order_amount from data are passed to
					// PayActivity, so payment uses the server's amount rather than the local one.
					if (retcode == 2000) {
						EventBus.getDefault().post("refresh");
						//开启支付页面
						Intent intent =new Intent(ConfirmActivity.this, PayActivity.class);
						intent.putExtra("order_no", obj.getJSONObject("data").getString("order_sn"));
						intent.putExtra("amount", obj.getJSONObject("data").getDouble("order_amount"));
						// Request code 2000 is checked in onActivityResult, where RESULT_OK closes
						// this screen.
						startActivityForResult(intent, 2000);
					}

				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks msg, retcode or the data fields,
					// ends here with only a stack trace; a missing msg stops the handler before
					// retcode is read.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void getOrder() {
		// Posts the user, address, both amounts and goods_id; the reply is handled exactly as in
		// getOrder_li.
		RequestParams params = new RequestParams(Httpurl.qz
				+ "apicore/index/order");
		params.addBodyParameter("user_id", AppApplication.UID);
		params.addBodyParameter("address_id", sh_id);
		params.addBodyParameter("order_amount", "" + order_amount);
		params.addBodyParameter("goods_amount", "" + goods_amount);
		params.addBodyParameter("goods_id", goods_id);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					Toast.makeText(ConfirmActivity.this,
							obj.getString("msg"), Toast.LENGTH_SHORT).show();
					int retcode = obj.getInt("retcode");
					if (retcode == 2000) {
						EventBus.getDefault().post("refresh");
						//开启支付页面
						Intent intent =new Intent(ConfirmActivity.this, PayActivity.class);
						intent.putExtra("order_no", obj.getJSONObject("data").getString("order_sn"));
						intent.putExtra("amount", obj.getJSONObject("data").getDouble("order_amount"));
						startActivityForResult(intent, 2000);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * EventBus订阅者
	 */
	@Subscribe
	public void getResultmsg(ShowSiteBean.DataBean bean) {
		// Runs when a ShowSiteBean.DataBean is posted on the default EventBus while this screen is
		// registered. It replaces the address_id sent with the next submission and builds the
		// address text by joining province, city, district and street with no separator.
		sh_id = bean.getAddress_id();
		sh_name = bean.getConsignee();
		sh_num = bean.getMobile();
		sh_add = bean.getProvince_name() + bean.getCity_name()
				+ bean.getDistrict_name() + bean.getAddress();
		tv_name.setText("收货人：" + sh_name);
		tv_num.setText("电话：" + sh_num);
		tv_add.setText("收货地址：" + sh_add);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 订单商品Adapter
	 */
	class ConfirmAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return totalGoods_name.size();
		}

		@Override
		public Object getItem(int position) {
			return totalGoods_name.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates the item layout and keeps its views in a ViewHolder stored as the
			// tag; a recycled row reuses that holder instead of calling findViewById again.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View
						.inflate(ConfirmActivity.this, R.layout.item_allorder_childern, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_allorder_goods);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_allorder_goodsname);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_allorder_goodsnum);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_allorder_goodsprice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(totalGoods_name.get(position));
			// A count of "2" shows as x2. Prices are shown as passed in, without the DecimalFormat
			// used for the totals.
			holder.tv_num.setText("x" + totalGoods_num.get(position));
			holder.tv_price.setText("￥" + totalGoods_price.get(position));
			// Image paths are relative and are joined to Httpurl.qz, the same base used for the
			// API endpoints.
			x.image().bind(holder.iv,
					Httpurl.qz + totalGoods_img.get(position), options);
			return convertView;
		}

	}

	class ViewHolder {
		ImageView iv;
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付页面返回成功则关闭当前页面
		if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
			// PayActivity sets RESULT_OK whenever its result dialog is confirmed, whatever the
			// payment outcome, so any confirmed payment attempt closes this screen; backing out of
			// PayActivity gives RESULT_CANCELED and keeps it open.
			ConfirmActivity.this.finish();
		}
		//显示选择的配送方式
		if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
			// ShippingActivity sets a result only when a row is tapped; leaving with its back
			// button gives no RESULT_OK, so the previous text stays.
			mTextView.setText(data.getStringExtra("shipping_name"));
		}
	}
}
