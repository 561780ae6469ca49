package com.evtanix.android.weituo.ykfx;

/**
 * A trading account bound to the app user for profit monitoring.
 */
public class BindingWTInfo {
    public final String userId;
    public final String accountId;

    public BindingWTInfo(String userId, String accountId) {
        this.userId = userId;
        this.accountId = accountId;
    }
}
