package com.example.administrator.shopping.Fragerment.meFragement.meOrder;

import android.support.v4.app.Fragment;

/**
 * Placeholder until its issue is done.
 */
public class ThreeFragment extends Fragment {
}
