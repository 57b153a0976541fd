/*
 * Shows the phone-binding layout and wires its back and bind buttons to onClick. Only the back
 * button has a case, and it closes the screen.
 */
package com.example.administrator.shopping.Fragerment.meFragement.setting.accountAndSecurity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.administrator.shopping.R;

public class BindPhoneActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton mBind ;
    private Button verification;
    private Button bindphone_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        init();
    }

    private void init() {
        mBind = (ImageButton) findViewById(R.id.bindphone_back);
        mBind.setOnClickListener(this);
        bindphone_button = (Button) findViewById(R.id.bindphone_button);
        bindphone_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on bindphone_button reaches this switch but matches no case, so it does nothing.
        switch (v.getId()){
            case R.id.bindphone_back:
                finish();
                break;

        }
    }
}
