/*
 * Takes an order number and amount from the intent, lets the user pick one of three payment
 * channels, and requests a charge for that channel from the app server before handing it to
 * Pingpp. A channel click converts the amount to an integer count of cents and starts a
 * PaymentTask. The task removes the channel click listeners, posts the request as JSON on a
 * background thread and, when a body comes back, calls Pingpp.createPayment. The outcome returns
 * in onActivityResult, which restores the listeners and shows a dialog; confirming that dialog
 * always finishes with RESULT_OK.
 */
package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PayActivity extends Activity implements View.OnClickListener {
  /**
   * The charge endpoint on the app's own server; every PaymentTask posts here.
   */
  private static String YOUR_URL = Httpurl.qz + "apicore/ping/charge";
  public static final String URL = YOUR_URL;

  /**
   * Channel codes sent as pay_name in the charge request.
   */
  private static final String CHANNEL_WECHAT = "wx";
  private static final String CHANNEL_ALIPAY = "alipay";
  private static final String CHANNEL_UPACP = "upacp";

  private RelativeLayout mPayAliPay;
  private RelativeLayout mPayWx;
  private RelativeLayout mPayYl;
  private ImageButton mPayReturn;
  private DecimalFormat df;
  private TextView tv_order_pay;
  private String order_no_get;
  private double amount_get =  0.0;
  private String TAG = PayActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);
    init();
  }

  /**
   * 初始化
   */
  private void init() {
    tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);

    mPayReturn = (ImageButton) findViewById(R.id.pay_back);
    mPayReturn.setOnClickListener(this);

    mPayYl = (RelativeLayout) findViewById(R.id.tv_ylpay);
    mPayYl.setOnClickListener(this);

    mPayWx = (RelativeLayout) findViewById(R.id.tv_wx);
    mPayWx.setOnClickListener(this);

    mPayAliPay = (RelativeLayout) findViewById(R.id.tv_alipay);
    mPayAliPay.setOnClickListener(this);

    // 数字格式化
    df = new DecimalFormat("###.00");

    //获取订单编号和价格
    order_no_get = getIntent().getStringExtra("order_no");
    amount_get = getIntent().getDoubleExtra("amount", 0.0);
    Log.e(TAG, "init: "+amount_get );
    // Zero, which is also the value when the amount extra is missing, is spelled out as 0.00
    // because ###.00 would print ".00".
    if (amount_get==0.0){
      tv_order_pay.setText("0.00元");
    }else{
      tv_order_pay.setText(df.format(amount_get)+"元");
    }
  }

  /**
   * 点击事件监听
   */
  @Override
  public void onClick(View view) {
    // With a zero amount, only the back button does anything; channel clicks return before any
    // request is made.
    if (amount_get==0.0 && view.getId() != R.id.pay_back){//0.0元
      return;
    }
    // 去掉货币符号、空格和小数点，得到以分为单位的金额
    String reg = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
    String cleanString = df.format(amount_get).replaceAll(reg, "");
    String pay_money = new BigDecimal(cleanString).toString();
    // This conversion runs before the switch, so it also runs for the back button, where the
    // result is unused.
    int amount = Integer.valueOf(pay_money);
    switch (view.getId()) {
      case R.id.pay_back:
        finish();
        break;
      case R.id.tv_wx:
        getToast();
        new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, amount, order_no_get));
        break;
      case R.id.tv_alipay:
        getToast();
        new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY,amount, order_no_get));
        break;
      case R.id.tv_ylpay:
        getToast();
        new PaymentTask().execute(new PaymentRequest(CHANNEL_UPACP, amount, order_no_get));
        break;
    }

  }

  private void getToast() {
    Toast.makeText(this, "付款中，请稍等...", Toast.LENGTH_SHORT).show();
  }

  /**
   * 支付回调
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
    // 支付页面返回处理
    mPayWx.setOnClickListener(PayActivity.this);
    // The listeners removed in PaymentTask.onPreExecute are restored on every result, whatever the
    // request code, so the channels become clickable again.
    mPayAliPay.setOnClickListener(PayActivity.this);
    mPayYl.setOnClickListener(PayActivity.this);
    // Only Pingpp's request code with RESULT_OK is handled; showMsg maps the known pay_result
    // values to fixed text.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getExtras().getString("pay_result");
        /* 处理返回值
         * "success" - 支付成功
         * "fail"    - 支付失败
         * "cancel"  - 取消支付
         * "invalid" - 支付插件未安装
         */
        String errorMsg = data.getExtras().getString("error_msg"); //错误信息
        String extraMsg = data.getExtras().getString("extra_msg"); //额外信息
        showMsg(result, errorMsg, extraMsg);
      }
    }
  }

  public void showMsg(String title, String msg1, String msg2) {
    String str = "";

    // Any title not listed, such as the request-error title from onPostExecute, falls to default
    // and shows msg1 and msg2 on separate lines.
    switch (title) {
      case "success":
        str += "\n支付成功";
        break;
      case "fail":
        str += "\n支付失败";
        break;
      case "cancel":
        str += "\n取消支付";
        break;
      case "invalid":
        str += "\n支付插件未安装";
        break;
      default:
        str += "\n" + msg1 + "\n" + msg2;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
    builder.setMessage(str);
    builder.setTitle("提示");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // RESULT_OK is set for every outcome, success or failure, and ConfirmActivity closes on
        // it.
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    builder.create().show();
  }

  class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

    @Override
    protected void onPreExecute() {
      //禁用按钮防止重复提交
      mPayWx.setOnClickListener(null);
      mPayAliPay.setOnClickListener(null);
      mPayYl.setOnClickListener(null);
    }

    @Override
    protected String doInBackground(PaymentRequest... pr) {
      //请求的地址此处应该为应用后台的地址，而不应该为ping++的地址
      PaymentRequest paymentRequest = pr[0];
      // data stays null when postJson returns null for an unsuccessful status or throws, and
      // onPostExecute turns that into an error dialog.
      String data = null;
      // Gson writes the three PaymentRequest fields under their own names: pay_name, order_amount
      // in cents, and order_sn.
      String json = new Gson().toJson(paymentRequest);
      try {
        //发送post请求
        data = postJson(URL, json);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return data;
    }

    @Override
    protected void onPostExecute(String data) {
      if (data == null) {
        Log.e("charge", "返回结果失败");
          showMsg("请求出错", "请检查URL", "URL无法获取charge");
        return;
      }

      // The reply body is handed to Pingpp.createPayment as the charge; the result comes back
      // through onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
      Log.e("charge", "返回结果" + data);
      // 开始ping++支付
      Pingpp.createPayment(PayActivity.this, data);

    }
  }

  /**
   * Uses OkHttp's blocking execute, so it must run off the main thread, as doInBackground does. A
   * new client is built for each call; only a successful status returns the body, and any other
   * status returns null.
   */
  private static String postJson(String url, String json) throws IOException {
    MediaType type = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(type, json);
    Request request = new Request.Builder()
            .url(url)
            .post(body)
            .build();
    OkHttpClient client = new OkHttpClient();
    Response response = client.newCall(request).execute();
    return response.isSuccessful() ? response.body().string() : null;
  }

  /**
   * 支付请求参数实体
   */
  class PaymentRequest {
    String pay_name;
    int order_amount;
    String order_sn;

    public PaymentRequest(String pay_name, int order_amount,String order_sn) {
      this.pay_name = pay_name;
      this.order_amount = order_amount;
      this.order_sn = order_sn;
    }
  }

}
