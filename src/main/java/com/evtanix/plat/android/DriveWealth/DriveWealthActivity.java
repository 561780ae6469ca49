package com.evtanix.plat.android.DriveWealth;

import com.evtanix.plat.android.RazorActivity;

/**
 * Host of the DriveWealth account opening (its pages are another issue's); here only what the
 * account-info parser calls: the account the stored sections are kept under (extra accountId).
 */
public class DriveWealthActivity extends RazorActivity {

    public String getAccountId() {
        return getIntent().getStringExtra("accountId");
    }
}
