package com.example.administrator.shopping.Fragerment.shoppingCartFragement;

import android.support.v4.app.Fragment;

/**
 * Placeholder until its issue is done.
 */
public class ShoppingCartFragement extends Fragment {
}
