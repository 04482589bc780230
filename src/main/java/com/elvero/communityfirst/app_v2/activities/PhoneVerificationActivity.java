/*
 * Shows the phone verification screen: on create it sets the layout without an action bar and
 * places a PhoneVerificationFragment, created with "PhoneVerification", into main_container.
 */
package com.elvero.communityfirst.app_v2.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvero.communityfirst.app.BaseConnectToAppActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.fragments.PhoneVerificationFragment;

public class PhoneVerificationActivity extends BaseConnectToAppActivity {

    FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoActionBar(R.layout.activity_v2);

        mFragmentManager = getSupportFragmentManager();

        setupInitialFragment();
    }

    /**
     * Uses replace, so calling it again, including after recreation, leaves a single fragment in
     * the container.
     */
    protected void setupInitialFragment() {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.main_container, PhoneVerificationFragment.newInstance("PhoneVerification"));
        fragmentTransaction.commit();
    }

}
