/*
 * Shows the awaiting-delivery tab as a bare ListView from order_listview, whose root must be a
 * ListView for the cast to hold. It is filled by FoueListAdapter, which gets only the activity, so
 * this fragment loads no orders itself.
 */
package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.FoueListAdapter;

/**
 * 待收货
 */
public class FourFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.order_listview, container, false);
        listView.setAdapter(new FoueListAdapter(getActivity()));
        return listView;
    }
}
