/*
 * Shows the account tab: a login entry when no user is signed in, or the saved nickname and mobile
 * when one is, plus entries for orders, favourites, address and settings. Sign-in state comes from
 * the static AppApplication.UID, where "0" means signed out, and the shown values come from the
 * preferences in AppApplication.SP. While its view exists the fragment is subscribed to EventBus
 * and redraws on the "main_refresh" string. It also updates the nickname itself when the launch
 * with request code 1 returns.
 */
package com.example.administrator.shopping.Fragerment.meFragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.shopping.Fragerment.login.LoginActivity;
import com.example.administrator.shopping.Fragerment.meFragement.meOrder.MeOrderActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.NickNameActivity;
import com.example.administrator.shopping.Fragerment.meFragement.personalData.ShippingAddressAcitivity;
import com.example.administrator.shopping.Fragerment.meFragement.setting.SettingActivity;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 我的：未登录时显示登录按钮，登录后显示昵称和手机号；我的订单、我的收藏、收货地址、设置
 */
public class MeFragement extends Fragment implements View.OnClickListener {
    private View mLogin, mUser;
    private TextView mNickname, mMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mefragement, container, false);
        mLogin = view.findViewById(R.id.me_login);
        mUser = view.findViewById(R.id.me_user);
        mNickname = (TextView) view.findViewById(R.id.me_nickname);
        mMobile = (TextView) view.findViewById(R.id.me_mobile);
        // Every id in this array must exist in mefragement, because each one gets this fragment as
        // its click listener.
        for (int id : new int[]{R.id.me_login, R.id.me_nickname, R.id.me_order_rl, R.id.me_shoucang_rl, R.id.me_address_rl, R.id.me_setting_rl}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The isRegistered check prevents a second registration when the view is created again,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        show();
        return view;
    }

    //显示登录状态；第三方登录只保存了user_id，没有昵称时显示user_id
    private void show() {
        // Any UID other than the exact string "0" counts as signed in.
        boolean login = !AppApplication.UID.equals("0");
        mLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        mUser.setVisibility(login ? View.VISIBLE : View.GONE);
        mNickname.setText(AppApplication.SP.getString("nickname", AppApplication.UID));
        mMobile.setText(AppApplication.SP.getString("mobile", ""));
    }

    //登录或退出后刷新
    @Subscribe
    public void refresh(String s) {
        // Every String posted on the default bus reaches this method, so strings other than
        // "main_refresh" are ignored.
        if (s.equals("main_refresh")) {
            show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onCreateView, so the bus keeps no reference after the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Login and settings open without a sign-in check and return early; every other id must
        // pass the UID test below.
        switch (v.getId()) {
            case R.id.me_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            case R.id.me_setting_rl:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                return;
        }
        if (AppApplication.UID.equals("0")) {
            Toast.makeText(getActivity(), "请先去登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.me_nickname:
                // Request code 1 ties this launch to the branch in onActivityResult.
                startActivityForResult(new Intent(getActivity(), NickNameActivity.class), 1);
                break;
            case R.id.me_order_rl:
                startActivity(new Intent(getActivity(), MeOrderActivity.class));
                break;
            case R.id.me_shoucang_rl:
                startActivity(new Intent(getActivity(), ShoucangActivity.class));
                break;
            case R.id.me_address_rl:
                startActivity(new Intent(getActivity(), ShippingAddressAcitivity.class));
                break;
        }
    }

    //修改昵称后保存并显示新昵称
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String nickname = data.getStringExtra("nickname");
            // The new nickname is saved with commit, a synchronous write, before it is shown.
            AppApplication.EDITOR.putString("nickname", nickname).commit();
            mNickname.setText(nickname);
        }
    }
}
