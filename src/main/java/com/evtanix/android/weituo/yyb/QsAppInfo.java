package com.evtanix.android.weituo.yyb;

import unnamed.YybInfo;

/**
 * A broker whose trading runs in its own app page rather than through the common login.
 */
public class QsAppInfo extends YybInfo {

    public QsAppInfo(String name, String key) {
        super(name, key);
    }
}
