package com.example.administrator.shopping.Fragerment.meFragement;

import android.support.v4.app.Fragment;

/**
 * Placeholder until its issue is done.
 */
public class MeFragement extends Fragment {
}
