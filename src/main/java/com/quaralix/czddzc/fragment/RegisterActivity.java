package com.quaralix.czddzc.fragment;

import com.quaralix.czddzc.LoginActivity;

/**
 * Drawer entry 招募: a LoginActivity, opening on RegisterFragment.
 */
public class RegisterActivity extends LoginActivity {

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        setTitle("招募");
    }
}
