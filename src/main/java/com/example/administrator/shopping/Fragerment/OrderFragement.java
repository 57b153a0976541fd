/*
 * Supplies a fragment whose view is a TextView built in code with fixed text; while building it,
 * the fragment also inflates the ordr_item layout and puts the "arg" argument into that layout's
 * textview.
 */
package com.example.administrator.shopping.Fragerment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.shopping.R;

public class OrderFragement extends Fragment{



    public OrderFragement() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TextView textView=new TextView(getActivity());
        textView.setText("OrderFragement");
        TextView mTextView=(TextView) inflater.inflate(R.layout.ordr_item, container, false).findViewById(R.id.textview);
        // Arguments must be set before the view is created, because getArguments() is used here
        // without a null check.
        String title=getArguments().getString("arg");
        mTextView.setText(title);
        return textView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
