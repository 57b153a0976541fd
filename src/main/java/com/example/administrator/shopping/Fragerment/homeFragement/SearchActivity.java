/*
 * Searches goods by keyword and lists the results, fetching further pages through LoadListView's
 * load callback. The search button resets the page index to 0, empties data and refreshes the
 * adapter before the first request, while load increments index and requests the next page with
 * the stored keywords. A reply with retcode 2000 is parsed with Gson into FenleigoodsBean and
 * appended to data; any other retcode shows the server's msg. loadingComplete is called once a
 * reply has been handled or the request fails. Tapping a row opens UnifyActivity with that goods'
 * id.
 */
package com.example.administrator.shopping.Fragerment.homeFragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.administrator.shopping.Bean.FenleigoodsBean;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.LoadListView;
import com.example.administrator.shopping.adapter.FenleigoodsAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索商品：按关键字分页列出商品，点击进入商品详情
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener, LoadListView.LoadListerer {
    private ImageButton mBack;
    private EditText mEditText;
    private Button mButton;
    private LoadListView mListView;
    private FenleigoodsAdapter adapter;
    /**
     * Changed in place with clear and addAll, each followed by notifyDataSetChanged, and never
     * reassigned.
     */
    private List<FenleigoodsBean.DataEntity> data = new ArrayList<>();
    private String Url = Httpurl.qz + "apicore/index/search";
    /**
     * Kept from the last button press, so later pages repeat the same query even if the text box
     * has since changed.
     */
    private String keywords;
    /**
     * Zero-based page number sent as page: 0 for a new search, then 1, 2 and so on for each load.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mBack = (ImageButton) findViewById(R.id.search_back);
        mBack.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.search_et);
        mButton = (Button) findViewById(R.id.search_bt);
        mButton.setOnClickListener(this);
        mListView = (LoadListView) findViewById(R.id.search_listview);
        adapter = new FenleigoodsAdapter(data, this);
        mListView.setAdapter(adapter);
        mListView.setInterface(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, UnifyActivity.class);
                // Position indexes data directly, the list the adapter shows.
                intent.putExtra("goods_id", data.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_bt:
                keywords = mEditText.getText().toString().trim();
                if (keywords.equals("")) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Reset before the request, so a new keyword starts again from page 0 instead
                    // of continuing the old query's paging.
                    index = 0;
                    data.clear();
                    // Clears the old results from view before the new ones arrive.
                    adapter.notifyDataSetChanged();
                    searchRequest();
                }
                break;
        }
    }

    @Override
    public void load() {
        // Incremented before the request; for example, after a search for page 0 the first load
        // asks for page 1.
        index++;
        searchRequest();
    }

    private void searchRequest() {
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("keywords", keywords);
        // Joined with an empty string to send the int as text, for example "2".
        params.addBodyParameter("page", "" + index);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only 2000 leads to Gson parsing, so other replies never touch data.
                    if (jsonObject.getInt("retcode") == 2000) {
                        // Appends rather than replaces, so pages build up in the order they
                        // arrive.
                        data.addAll(new Gson().fromJson(result, FenleigoodsBean.class).getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SearchActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both branches and after a JSON error, so LoadListView is told the
                // load ended whatever the reply held.
                mListView.loadingComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mListView.loadingComplete();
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
