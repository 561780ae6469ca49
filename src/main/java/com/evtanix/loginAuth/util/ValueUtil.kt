/*
 * Treats null or empty strings and INVALID_NUMBER as unset. A Rect is valid only when it is
 * non-null and both width and high are set.
 */
package com.evtanix.loginAuth.util

import android.text.TextUtils
import com.evtanix.loginAuth.bean.Rect

const val INVALID_NUMBER: Int = -1

fun isValueValid(s: String?): Boolean {
    return !TextUtils.isEmpty(s)
}

fun isValueValid(i: Int): Boolean {
    return i != INVALID_NUMBER
}

fun isValueValid(rect: Rect?): Boolean {
    return rect?.let {
        isValueValid(rect.width) && isValueValid(rect.high)
    } ?: false
}
