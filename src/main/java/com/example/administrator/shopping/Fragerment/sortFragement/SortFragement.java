/*
 * Loads the category tree once from the sort endpoint with Gson, then shows top-level categories
 * in the list and the subcategories of the selected one in the grid. show(position) is the single
 * place that changes the selection: it rebuilds both adapters and sets the field two, which a grid
 * click reads to pick the cat_id it passes to ProductActivity. The first category is selected as
 * soon as the data arrives.
 */
package com.example.administrator.shopping.Fragerment.sortFragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.Response;
import com.example.administrator.shopping.BaseFragement.BaseFragment;
import com.example.administrator.shopping.Bean.SortListViewBean;
import com.example.administrator.shopping.Fragerment.homeFragement.productActivity.ProductActivity;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.adapter.SortGridViewAdapter;
import com.example.administrator.shopping.adapter.SortListViewAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 分类页：左边一级分类，右边所选分类的二级分类，点二级分类进入商品列表
 */
public class SortFragement extends BaseFragment {
    private ListView mListView;
    private GridView mGridView;
    /**
     * Null until the reply is parsed. The list has no rows before that, so a list tap cannot reach
     * show earlier.
     */
    private List<SortListViewBean.DataBean> data;
    /**
     * Subcategories of the selected top-level category; grid positions index into this list.
     */
    private List<SortListViewBean.DataBean.TwoBean> two;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sortfragement, container, false);
        mListView = (ListView) view.findViewById(R.id.sort_lv);
        mGridView = (GridView) view.findViewById(R.id.sort_gv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                // A grid position maps straight into two, because show built the grid adapter from
                // that same list.
                intent.putExtra("cat_id", two.get(position).getCat_id());
                startActivity(intent);
            }
        });
        SortRequest();
        return view;
    }

    private void SortRequest() {
        post("apicore/index/sort", new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The broad catch also covers an empty or missing data list, since show(0)
                    // then fails on get(0), so the screen stays empty instead of crashing.
                    data = new Gson().fromJson(s, SortListViewBean.class).getData();
                    show(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //选中的一级分类换一个新的适配器来高亮，并显示它的二级分类
    private void show(int position) {
        mListView.setAdapter(new SortListViewAdapter(data, getActivity(), position));
        // Moves the list to the selected row after the adapter is replaced.
        mListView.setSelection(position);
        two = data.get(position).getTwo();
        mGridView.setAdapter(new SortGridViewAdapter(getActivity(), two));
    }
}
