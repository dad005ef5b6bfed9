/*
 * Shows a settings screen whose change-password row opens ModifyPasswordFragment over the
 * container. A back stack listener hides the row while the fragment is showing and brings it back
 * after Back.
 */
package com.quaralix.czddzc.menuActivity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.fragment.ModifyPasswordFragment;

/**
 * Drawer entry 设置: a 修改密码 row that opens ModifyPasswordFragment on the back stack.
 */
public class SettingActivity extends MBaseActivity {

    private View modifyRow;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is attached by the caller.
        View view = inflater.inflate(R.layout.activity_screens_container, container, false);
        modifyRow = view.findViewById(R.id.screens_tv_modify_pwd);
        modifyRow.setVisibility(View.VISIBLE);
        modifyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add keeps the existing layout underneath the fragment, and addToBackStack lets
                // Back remove the fragment again.
                getFragmentManager().beginTransaction()
                        .add(R.id.screens_container, new ModifyPasswordFragment()).addToBackStack(null).commit();
            }
        });
        return view;
    }

    @Override
    public void onActivityStart() {
        setTitle("设置");
        final FragmentManager fm = getFragmentManager();
        // The row hides while the fragment covers the screen.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Pushing one fragment gives a count of 1 and hides the row; popping back to 0
                // shows it again.
                modifyRow.setVisibility(fm.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
