package com.elvero.communityfirst.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.utils.DialogUtils;

/**
 * One app for all: the user types the company code, the login info request sends it, and the
 * company's theme and login settings come back. Then the login screen or the phone login follows.
 */
public class CompanyCodeActivity extends BaseConnectToAppActivity {

    private EditText mCompanyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoActionBar(R.layout.activity_company_code);

        mCompanyCode = (EditText) findViewById(R.id.company_code_input);
        findViewById(R.id.company_code_connect_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String companyCode = mCompanyCode.getText().toString().trim();
        if (companyCode.isEmpty()) {
            DialogUtils.popErrorMsg(getString(R.string.company_code_popup_failure_insert_code), this);
            return;
        }

        // The login info request sends the stored code, so it is stored first.
        ThemeDataSourceManager.getInstance(this).setCompanyCode(companyCode);
        MobiLessonRequestManager.PerformLoginInfoRequest(this, createLoginRequestListner());
    }

    /**
     * The code is forgotten, so the next try starts from an empty code. Any answer of the server
     * means the code was not accepted; no answer (code 0) is a network issue.
     */
    @Override
    protected void onLoginFailed(int errorCode) {
        hideProgressLoading();
        ThemeDataSourceManager.getInstance(this).setCompanyCode("");
        DialogUtils.popErrorMsg(getString(errorCode == 0 ? R.string.network_issue : R.string.company_code_failure_unknown_code), this);
    }

    @Override
    protected void launchApp() {
        if (ThemeDataSourceManager.getInstance(this).isShouldLoginViaPhoneNumber()) {
            askPhoneNumberAndSMSPermissionsIfNeeded();
            return;
        }

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("EXTRA_DATA", mLoginData);
        startActivity(intent);
        finish();
    }
}
