/*
 * Shows the current user's message board and posts new messages to it. onCreate calls lybRequest,
 * which posts AppApplication.UID to the list endpoint with xUtils, parses the reply with Gson into
 * LybBean and fills the list through MsgAdapter, scrolled to the last entry. The send button trims
 * the text, rejects empty input with a toast, and otherwise calls addRequest with user_id and
 * msg_content. On a retcode of 2000 the input is cleared and lybRequest runs again, so the list is
 * rebuilt with a fresh adapter rather than appended to. Both requests ignore errors and
 * cancellations.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.shopping.Bean.LybBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.adapter.MsgAdapter;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 留言板：用户的留言和客服的回复，可以发新留言
 */
public class MessActivity extends FragmentActivity implements View.OnClickListener {
    private ImageButton mBack;
    private ListView mListView;
    private EditText mEditText;
    private Button mButton;
    private String lybUrl = Httpurl.qz + "apicore/index/lyb";
    private String lybAddUrl = Httpurl.qz + "apicore/index/lyb_add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess);
        mBack = (ImageButton) findViewById(R.id.mess_back);
        mBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.mess_listview);
        mEditText = (EditText) findViewById(R.id.mess_et);
        mButton = (Button) findViewById(R.id.mess_send);
        mButton.setOnClickListener(this);
        lybRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mess_back:
                finish();
                break;
            case R.id.mess_send:
                String content = mEditText.getText().toString().trim();
                // Whitespace-only input counts as empty because trim runs first.
                if (content.equals("")) {
                    Toast.makeText(this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addRequest(content);
                }
                break;
        }
    }

    private void lybRequest() {
        RequestParams params = new RequestParams(lybUrl);
        // The user id is read when the request is built, so it must already be set when this
        // screen opens.
        params.addBodyParameter("user_id", AppApplication.UID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // LybBean keeps only the data list, so any status in the reply is not read; a null
                // list leaves the current adapter in place.
                LybBean lybBean = new Gson().fromJson(result, LybBean.class);
                if (lybBean.getData() != null) {
                    mListView.setAdapter(new MsgAdapter(MessActivity.this, lybBean.getData()));
                    // Scrolls to the final entry; for example, with 12 messages the selection goes
                    // to position 11.
                    mListView.setSelection(lybBean.getData().size() - 1);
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

    private void addRequest(String content) {
        RequestParams params = new RequestParams(lybAddUrl);
        params.addBodyParameter("user_id", AppApplication.UID);
        params.addBodyParameter("msg_content", content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject res = new JSONObject(result);
                    // The server's msg is shown whatever the outcome, so the user also sees the
                    // reason for a failure.
                    Toast.makeText(MessActivity.this, res.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Only 2000 counts as success; otherwise the typed text stays in the box so it
                    // can be sent again.
                    if (res.getInt("retcode") == 2000) {
                        mEditText.setText("");
                        // Reloads the whole board instead of inserting the new message locally, so
                        // the list shows what the server holds.
                        lybRequest();
                    }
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
}
