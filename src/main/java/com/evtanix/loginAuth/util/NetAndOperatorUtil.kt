/*
 * Asks the AuthnHelper singleton, using DataManager.context, for its network-info JSONObject, then
 * reads either the network-type integer or the operator code from it.
 */
package com.evtanix.loginAuth.util

import android.content.Context
import com.cmic.sso.sdk.auth.AuthnHelper
import com.evtanix.loginAuth.data.DataManager

const val NETWORK_TYPE: String = "networkType"

const val OPERATOR_TYPE: String = "operatorType"

fun networkType(): Int {
    val context: Context = DataManager.context
    // getInt is not wrapped here, so a missing key throws JSONException.
    return AuthnHelper.getInstance(context).getNetworkType(context).getInt(NETWORK_TYPE)
}

fun operatorType(): OperatorType {
    val context: Context = DataManager.context
    val json = AuthnHelper.getInstance(context).getNetworkType(context)

    // The value is compared with strings, so a numeric 1 does not match "1" and falls through to
    // NONE_OPERATOR.
    return when (json[OPERATOR_TYPE]) {
        "1" -> OperatorType.CHINA_MOBILE_OPERATOR
        "2" -> OperatorType.CHINA_UNICOM_OPERATOR
        "3" -> OperatorType.CHINA_TELECOMMUNICATIONS_OPERATOR
        else -> OperatorType.NONE_OPERATOR
    }
}
