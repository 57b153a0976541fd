/*
 * Keeps the logged-in user's cart in a local list that is filled from the cart endpoint and drawn
 * by SlidingItemListViewAdapter. Row buttons pass their position through the view tag. Quantity
 * changes and deletions are posted first and applied to the list only when the reply's retcode is
 * 2000; showTotal then sums the checked rows and redraws. The cart is reloaded when the view is
 * created, when the tab becomes visible and on a "refresh" EventBus string. Settling packs the
 * checked rows into parallel lists for ConfirmActivity.
 */
package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.administrator.shopping.BaseFragement.BaseFragment;
import com.example.administrator.shopping.Bean.SlidingItembean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.SlidingListView;
import com.example.administrator.shopping.adapter.SlidingItemListViewAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车：登录用户的购物车商品，加减数量、删除、勾选，合计勾选商品，结算进入确认订单
 */
public class ShoppingCartFragement extends BaseFragment {
    /**
     * Shared with the adapter by reference, so each change to it is followed by showTotal, which
     * notifies the adapter.
     */
    private List<SlidingItembean> list = new ArrayList<>();
    private SlidingItemListViewAdapter adapter;
    private TextView tv_total;
    /**
     * Sum of the checked rows as of the last showTotal; settle sends this value as the goods
     * amount.
     */
    private double total;
    /**
     * Always two decimals, e.g. 12.5 shows as 12.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shoppingcartfragement, container, false);
        // The view can be created more than once for one fragment, while onDestroy unregisters
        // only once, so registration is skipped when it already exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_total = (TextView) view.findViewById(R.id.cart_total);
        //右侧删除部分宽80dp
        adapter = new SlidingItemListViewAdapter(getActivity(), list, (int) (80 * getResources().getDisplayMetrics().density));
        adapter.setOnAddNum(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores each button's row position in its tag, and this cast relies
                // on that.
                int position = (Integer) v.getTag();
                // The new quantity is only proposed here; changeNum writes it into the list once
                // the server accepts it.
                changeNum(position, list.get(position).getNum() + 1);
            }
        });
        adapter.setOnSubNum(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                changeNum(position, list.get(position).getNum() - 1);
            }
        });
        adapter.setDetele(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete((Integer) v.getTag());
            }
        });
        adapter.setXuanzhong(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingItembean bean = list.get((Integer) v.getTag());
                // Checking is kept only in the local bean and is not sent to the server. A reload
                // builds new beans, so earlier check marks are not copied over.
                bean.setChecked(!bean.isChecked());
                showTotal();
            }
        });
        ((SlidingListView) view.findViewById(R.id.cart_listview)).setAdapter(adapter);
        view.findViewById(R.id.cart_settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        cartRequest();
        return view;
    }

    //切换到购物车标签时刷新
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tv_total is null until onCreateView runs, and this hint can arrive before that, so no
        // request is made until the views exist.
        if (isVisibleToUser && tv_total != null) {
            cartRequest();
        }
    }

    //下单后刷新
    @Subscribe
    public void refresh(String s) {
        // Every String posted on the bus reaches here, e.g. the "city" string from AppApplication,
        // so only "refresh" is acted on.
        if (s.equals("refresh")) {
            cartRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void cartRequest() {
        // UID "0" means no one is logged in: the list is emptied and the total shows 0.00 without
        // a request.
        if (AppApplication.UID.equals("0")) {
            list.clear();
            showTotal();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppApplication.UID);
        post("apicore/index/cart", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray data = new JSONObject(s).getJSONArray("data");
                    // Cleared only after the reply has parsed and its data array has been read, so
                    // a reply that fails at that point keeps the old rows.
                    list.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        // The price stays a string, and showTotal parses it when summing.
                        list.add(new SlidingItembean(o.getString("rec_id"), o.getString("goods_id"), o.getString("goods_name"),
                                o.getString("goods_price"), o.getInt("goods_number"), o.getString("goods_attr"), o.getString("goods_thumb")));
                    }
                    showTotal();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //服务器改数量成功后才改本地数量，数量不能小于1由服务器检查
    private void changeNum(final int position, final int num) {
        Map<String, String> params = new HashMap<>();
        // rec_id names the cart row on the server, while position only indexes the local list.
        params.put("rec_id", list.get(position).getRec_id());
        params.put("goods_number", "" + num);
        // Listener calls onSuccess and then showTotal only when the reply's retcode is 2000.
        post("apicore/index/cart_num", params, new Listener() {
            @Override
            void onSuccess() {
                list.get(position).setNum(num);
            }
        });
    }

    private void delete(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("rec_id", list.get(position).getRec_id());
        post("apicore/index/cart_delete", params, new Listener() {
            @Override
            void onSuccess() {
                // The row is removed by index only after the server confirms; Listener then
                // recomputes the total and redraws.
                list.remove(position);
            }
        });
    }

    /**
     * retcode为2000时执行onSuccess并刷新合计，否则提示服务器的msg
     */
    abstract class Listener implements Response.Listener<String> {
        /**
         * Applies the local change; it runs before showTotal, so the new total already reflects
         * it.
         */
        abstract void onSuccess();

        @Override
        public void onResponse(String s) {
            try {
                JSONObject obj = new JSONObject(s);
                // Any other retcode shows the server's msg and leaves the list as it was. A reply
                // that is not JSON, or lacks retcode, is only logged.
                if (obj.getInt("retcode") == 2000) {
                    onSuccess();
                    showTotal();
                } else {
                    Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showTotal() {
        // Rebuilt from zero on each call, so the total always matches the current list and checks.
        total = 0;
        for (SlidingItembean bean : list) {
            if (bean.isChecked()) {
                // E.g. price "12.50" with quantity 3 adds 37.50, and unchecked rows add nothing.
                total += Double.parseDouble(bean.getPrice()) * bean.getNum();
            }
        }
        tv_total.setText("合计：￥" + df.format(total));
        // Also redraws the rows, so callers that change the list rely on this instead of notifying
        // the adapter themselves.
        adapter.notifyDataSetChanged();
    }

    //结算勾选的商品
    private void settle() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> nums = new ArrayList<>();
        ArrayList<String> prices = new ArrayList<>();
        ArrayList<String> imgs = new ArrayList<>();
        String goods_id = "";
        int totalcount = 0;
        for (SlidingItembean bean : list) {
            if (bean.isChecked()) {
                // Builds a comma-separated id list with no leading comma, e.g. ids 5 then 9 give
                // "5,9".
                goods_id += (goods_id.isEmpty() ? "" : ",") + bean.getGoods_id();
                // Sum of the quantities of the checked rows, e.g. 2 and 3 give 5.
                totalcount += bean.getNum();
                // names, nums, prices and imgs are parallel lists: index i in each belongs to the
                // same checked row.
                names.add(bean.getName());
                nums.add("" + bean.getNum());
                prices.add(bean.getPrice());
                imgs.add(bean.getPic());
            }
        }
        // If nothing is checked, a warning is shown and the order screen is not opened.
        if (names.isEmpty()) {
            Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), ConfirmActivity.class);
        // AppApplication.ORDER marks the order type as cart settlement rather than ORDER_LI.
        intent.putExtra("order_type", AppApplication.ORDER);
        intent.putExtra("goods_id", goods_id);
        // Each check toggle calls showTotal, so this stored total matches the checked rows packed
        // above.
        intent.putExtra("goods_amount", total);
        intent.putExtra("totalcount", totalcount);
        intent.putExtra("names", names);
        intent.putExtra("nums", nums);
        intent.putExtra("prices", prices);
        intent.putExtra("imgs", imgs);
        startActivity(intent);
    }
}
