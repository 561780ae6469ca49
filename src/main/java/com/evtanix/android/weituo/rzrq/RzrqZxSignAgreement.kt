/*
 * Shows an agreement in a web view and lets the user sign it once a checkbox is ticked.
 * initRequest sets the ids for the content query. Replies reach handleResourceDataReply, which
 * turns the GBK bytes into text and passes them to parseInteractData. That method takes the
 * content field, from a nested extend_data object if one is present and Base64-decoded if flagged,
 * and posts it to UIHandler. UIHandler loads it either as a URL or as inline HTML. contentWeb is
 * filled in by initView, so replies must be handled only after inflation.
 */
package com.evtanix.android.weituo.rzrq

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import com.evtanix.android.view.base.MLinearLayout
import com.evtanix.android.weituo.base.BaseWebView
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import unnamed.Base64WeituoUtil
import unnamed.NetResponse

/**
 * 融资融券——融资融券协议
 * 1、请求查询协议内容 FrameId 3148、PageId 20764
 * 2、请求签约 PageId 20763
 */
class RzrqZxSignAgreement(context: Context, attrs: AttributeSet): MLinearLayout(context, attrs) {

    /**
     * The handler runs on the main looper, so web view loading stays on the UI thread whatever
     * thread parses the reply.
     */
    var uiHandler:UIHandler = UIHandler(this)
    /**
     * Null until initView runs; only UIHandler reads it.
     */
    private var contentWeb: BaseWebView ?= null

    private fun initView() {
        contentWeb = findViewById(R.id.web_view)
        var checkBox = findViewById<CheckBox>(R.id.check_box)
        var confirm = findViewById<Button>(R.id.btn_confirm)

        // The confirm button's colour and enabled state follow the checkbox; before the first
        // toggle the button keeps whatever state the layout gives it.
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (buttonView.isChecked) {
                    confirm.setBackgroundColor(resources.getColor(R.color.new_red))
                    confirm.isEnabled = true
                } else {
                    confirm.setBackgroundColor(resources.getColor(R.color.new_gray))
                    confirm.isEnabled = false
                }
            }
        })

        confirm.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Unticking first fires the listener above, which disables the button, so another
                // sign request needs a fresh tick; the request reuses FRAME_ID with the signing
                // page and an empty body.
                if (checkBox.isChecked) {
                    checkBox.isChecked = false
                    MiddlewareProxy.request(FRAME_ID, 20763, getInstanceId(), "")
                }
            }
        })
    }

    override fun handleResourceDataReply(struct: NetResponse) {
        // Only replies of data type 5 carry agreement content; all others are dropped.
        if (struct.getDataType() != 5) {
            return
        }
        val datas = struct.getData()
        try {
            val charsetName = "GBK"
            val pjson = String(datas, Charset.forName(charsetName))
            parseInteractData(pjson)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun initRequest() {
        FRAME_ID = 3148
        PAGE_ID = 20764
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Example: {"extend_data":"{\"content\":\"Terms.HTML\"}"} swaps to the inner object, finds no
     * encode flag, lowercases to terms.html and posts MSG_LOAD_URL.
     */
    private fun parseInteractData(pjson: String) {
        if (TextUtils.isEmpty(pjson)) {
            return
        }
        try {
            var jsonObject = JSONObject(pjson)
            var extendDataJsonString: String? = null
            if (jsonObject.has(EXTEND_DATA_KEY)) {
                extendDataJsonString = jsonObject.optString(EXTEND_DATA_KEY)
            }
            // A non-empty extend_data replaces the outer object entirely, so keys on the outer
            // object are then ignored.
            if (!TextUtils.isEmpty(extendDataJsonString)) {
                jsonObject = JSONObject(extendDataJsonString)
            }
            if (jsonObject.has(CONTENT_KEY)) {
                var contentString: String
                // Base64 decoding with GBK applies only when encode is exactly "1"; a missing key
                // or any other value uses the raw text.
                if (jsonObject.has(ENCODE_KEY) && ENCODE_BASE64_FLAG == jsonObject.optString(ENCODE_KEY)) {
                    var base64Content = jsonObject.optString(CONTENT_KEY)
                    contentString = Base64WeituoUtil.base64DecodeString(base64Content, "GBK")
                } else {
                    contentString = jsonObject.optString(CONTENT_KEY)
                }
                // Lowercasing lets ".HTM" match too; "page.htm" loads as a URL, while
                // "<p>terms</p>" goes to loadDataWithBaseURL.
                if (contentString.lowercase(Locale.CHINA).endsWith(HTML_SUFFIX) ||
                    contentString.lowercase(Locale.CHINA).endsWith(HTM_SUFFIX)) {
                    var urlMsg: Message = Message()
                    urlMsg.what = MSG_LOAD_URL
                    urlMsg.obj = contentString
                    uiHandler.sendMessage(urlMsg)
                } else {
                    var contentMsg = Message()
                    contentMsg.what = MSG_LOAD_DATA
                    contentMsg.obj = contentString
                    uiHandler.sendMessage(contentMsg)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Only a weak reference is held, so queued messages do not keep the view alive; once the view
     * is collected, messages are dropped.
     */
    class UIHandler(rzrqZxSignAgreement: RzrqZxSignAgreement) : Handler(Looper.getMainLooper()) {

        val agreementRef: WeakReference<RzrqZxSignAgreement> = WeakReference(rzrqZxSignAgreement)

        override fun handleMessage(msg: Message?) {
            var agreement = agreementRef.get()
            agreement ?: return

            val what = msg!!.what
            if (what == MSG_LOAD_URL) {
                if (msg.obj is String) {
                    agreement.contentWeb!!.loadUrl(msg.obj as String)
                }
            } else if (what == MSG_LOAD_DATA) {
                if (msg.obj is String) {
                    // The HTML is loaded with no base URL, so relative links in it have nothing to
                    // resolve against.
                    agreement.contentWeb!!.loadDataWithBaseURL(null, msg.obj as String, "text/html", "utf-8", null)
                }
            }
        }

    }

    companion object {
        const val EXTEND_DATA_KEY = "extend_data"
        const val CONTENT_KEY = "content"
        const val ENCODE_KEY = "encode"
        /**
         * The only encode value that triggers Base64 decoding.
         */
        const val ENCODE_BASE64_FLAG = "1"
        // 以html/htm结尾的内容采用loadUrl加载
        const val HTML_SUFFIX = ".html"
        const val HTM_SUFFIX = ".htm"
        /**
         * Message codes that UIHandler switches on; any other code is ignored.
         */
        const val MSG_LOAD_URL = 0
        const val MSG_LOAD_DATA = 1
    }
}
