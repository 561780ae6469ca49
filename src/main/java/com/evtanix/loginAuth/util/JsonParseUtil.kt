/*
 * Reads typed fields from an org.json JSONObject and catches JSONException and
 * NumberFormatException, returning a fallback: an empty string, INVALID_NUMBER from ValueUtil, or
 * false. Because of this, callers cannot tell a missing or malformed field from one that actually
 * holds the fallback value. The constants name the response fields that are read.
 */
package com.evtanix.loginAuth.util

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

const val JSON_DESC_FIELD_STR: String = "desc"
const val JSON_TOKEN_FIELD_STR: String = "token"
const val JSON_TRACE_ID_FIELD_STR: String = "traceId"

const val JSON_CODE_FIELD: String = "resultCode"

const val JSON_DESC_FIELD: String = "resultDesc"

//提取json对象内部的内容

fun getJsonStrInfoByField(`object`: JSONObject, field: String): String {
    var result: String = ""

    try {
        // Android's getString turns non-string values into text, so a numeric 5 gives "5". Only a
        // missing key falls back to the empty string.
        result = `object`.getString(field)
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }

    return result
}

fun getJsonIntInfoByField(`object`: JSONObject, field: String): Int {
    // Yields INVALID_NUMBER when absent or not numeric; a stored -1 looks the same.
    var result: Int = INVALID_NUMBER

    try {
        result = `object`.getInt(field)
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }

    return result
}

fun getJsonBooleanInfoByField(`object`: JSONObject, field: String): Boolean {
    var result: Boolean = false

    try {
        // A missing or non-boolean field reads as false, which looks the same as a stored false.
        result = `object`.getBoolean(field)
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }

    return result
}


fun hasSomeStringFiledInJson(`object`: JSONObject, field: String): Boolean {
    var hasSomeField: Boolean = false
    try {
        // This returns true only when the key exists and its text is non-empty. A missing key is
        // logged and gives false.
        val value: String? = `object`.getString(field)
        hasSomeField = !TextUtils.isEmpty(value)

    } catch (ex: JSONException) {
        ex.printStackTrace()
    }

    return hasSomeField

}
