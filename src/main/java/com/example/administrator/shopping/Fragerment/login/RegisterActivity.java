package com.example.administrator.shopping.Fragerment.login;

import android.support.v4.app.FragmentActivity;

/**
 * Placeholder until its issue is done.
 */
public class RegisterActivity extends FragmentActivity {
}
