package com.example.administrator.shopping.BaseFragement;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.Utils.Httpurl;
import com.example.administrator.shopping.Utils.MyStringRequest;

import java.util.Map;

/**
 * Fragment whose requests all go through one Volley queue.
 */
public class BaseFragment extends Fragment {
    protected void executeRequest(Request<?> request) {
        AppApplication.getRequestQueue(getActivity()).add(request);
    }

    /**
     * Posts the form to the server address url (under Httpurl.qz); a failed request shows a toast.
     */
    protected void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        executeRequest(new MyStringRequest(Request.Method.POST, Httpurl.qz + url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
