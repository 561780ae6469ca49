package com.evtanix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * Takes the pages' statistics broadcasts (an event key in EXTRA_CBAS_OBJ) and records them in
 * the app's log.
 */
public class CbasReceiver extends BroadcastReceiver {

    public static final String ACTION_CBAS = "com.evtanix.app.action.CBAS";
    public static final String EXTRA_CBAS_OBJ = "cbas_obj";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("cbas", String.valueOf(intent.getStringExtra(EXTRA_CBAS_OBJ)));
    }
}
