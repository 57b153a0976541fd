/*
 * Lets the user type a review and send it to the comment endpoint with xUtils x.http().post,
 * closing the screen on retcode 2000. Only user_id and the text are sent, and no order or goods id
 * is attached here. Empty input is stopped locally with a toast.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评价：提交评价内容，成功后关闭
 */
public class EvaluateActivity extends FragmentActivity implements View.OnClickListener {
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        mEditText = (EditText) findViewById(R.id.evaluate_et);
        findViewById(R.id.evaluate_back).setOnClickListener(this);
        findViewById(R.id.evaluate_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_back:
                finish();
                break;
            case R.id.evaluate_button:
                // The text is not trimmed, so input of only spaces passes the empty check and is
                // sent.
                String content = mEditText.getText().toString();
                if (content.equals("")) {
                    Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
                } else {
                    comment(content);
                }
                break;
        }
    }

    private void comment(String content) {
        RequestParams params = new RequestParams(Httpurl.qz + "apicore/index/comment");
        // user_id is read from the static AppApplication.UID at the moment the review is sent.
        params.addBodyParameter("user_id", AppApplication.UID);
        params.addBodyParameter("content", content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server's msg is toasted first, and only retcode 2000 closes the screen;
                // other codes keep the text for editing.
                try {
                    JSONObject obj = new JSONObject(result);
                    Toast.makeText(EvaluateActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (obj.getInt("retcode") == 2000) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP errors give one generic toast and leave the typed text in place
                // for another try.
                Toast.makeText(EvaluateActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            // Cancel and finish need no work here, but CommonCallback requires both methods.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
