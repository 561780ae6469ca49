package com.evtanix.loginAuth.data

import android.content.Context
import com.evtanix.plat.android.HexinApplication

/** What the one-tap login helpers share: the app's context. */
object DataManager {
    val context: Context
        get() = HexinApplication.getAppContext()
}
