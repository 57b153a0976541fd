package com.example.administrator.shopping.BaseFragement;

import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Fragment whose requests all go through one Volley queue.
 */
public class BaseFragment extends Fragment {
    private static RequestQueue mQueue;

    protected void executeRequest(Request<?> request) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        mQueue.add(request);
    }
}
