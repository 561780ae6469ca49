/*
 * Shows a translucent login prompt bar. The caller decides whether to show it through
 * isNeedShowTip, which relies on the companion check isLoginTipSuppressed. Tapping login
 * dispatches an action through MiddlewareProxy, while tapping close only notifies closeListener,
 * so hiding the bar is the listener's job.
 */
package com.evtanix.android.component.hangqing

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import unnamed.CloseClickListener
import unnamed.Action
import unnamed.PreferenceUtils

/**
 * 港股、港股通行情显示登录提示
 */
class HangQingGgtLoginTip(context: Context, attrs: AttributeSet)
    : RelativeLayout(context, attrs) {

    var closeListener: CloseClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Drawable alpha runs from 0 to 255, so 60 leaves the inflated background mostly
        // transparent.
        background.alpha = 60
    }

    fun isNeedShowTip(): Boolean {
        // The resource flag only matters once the suppression check returns false.
        return !isLoginTipSuppressed() && context.resources.getBoolean(R.bool.show_login_wt_kan_ggt_hq_tip)
    }

    companion object {
        /**
         * 提示登录信息的显示总开关
         * true 不显示登录提示信息
         * false 按照默认的判断逻辑去判断是否显示登录提示信息
         */
        fun isLoginTipSuppressed(): Boolean {
            // Elvis binds tighter than ||, so a missing runtime manager counts as logged out and
            // the stored login date is still checked.
            return MiddlewareProxy.getmRuntimeDataManager()?.isWeituoLoggedIn() ?: false ||
                    HexinUtils.isToday(PreferenceUtils.getString("_sp_login_record_state", "last_weituo_login"))
        }
    }

    fun isClickCloseToday(): Boolean {
        return HexinUtils.isToday(PreferenceUtils.getString(context, "_sp_login_record_state", "show_ggt_login_tip"))
    }

    fun gotoLogin() {
        MiddlewareProxy.executorAction(Action(0, 2602))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<ImageView>(R.id.closeImg).setOnClickListener {
            closeListener?.onClose()
        }
        findViewById<TextView>(R.id.loginBtn).setOnClickListener {
            gotoLogin()
        }
    }
}
