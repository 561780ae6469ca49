package com.evtanix.plat.android;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's own full-screen activities (outside the page container).
 */
public class RazorActivity extends FragmentActivity {
}
