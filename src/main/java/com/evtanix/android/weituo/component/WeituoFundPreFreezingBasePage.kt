/*
 * Drives a page view for pre-freezing a reserve fund, in one of two modes chosen by isCurrentPt().
 * By default it shows won and frozen amounts and sends freeze or unfreeze requests; when a
 * subclass returns false, it shows whether the service is enabled and sends open or cancel
 * requests. Inflation finds the views, registers the click and login listeners and sets a starting
 * status, while coming to the foreground or a login success sends a state query through
 * MiddlewareProxy. Replies arrive in receive(): control messages update amounts or status and call
 * switchStatus(), which sets views and, through applySkin(), colours from the shared
 * currentStatus. Table replies open dialogs, and ids 3016 or 3020 open a confirm dialog whose OK
 * sends the confirm request.
 */
package com.evtanix.android.weituo.component

import android.content.Context
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import com.evtanix.android.theme.ThemeManager
import unnamed.ComponentContainerCallback
import unnamed.ComponentHost
import com.evtanix.android.view.AutoScaleTextView
import com.evtanix.android.weituo.yyb.WeituoLoginManager
import unnamed.RuntimeParam
import com.evtanix.exception.QueueFullException
import com.evtanix.lib.hxui.widget.HXUIConstraintLayout
import com.evtanix.lib.hxui.widget.basic.HXUIButton
import com.evtanix.lib.hxui.widget.basic.HXUILinearLayout
import com.evtanix.lib.hxui.widget.basic.HXUITextView
import com.evtanix.middleware.MiddlewareProxy
import unnamed.StuffStruct
import com.evtanix.plat.android.R
import java.text.DecimalFormat
import com.evtanix.util.HexinUtils
import unnamed.DialogFactory
import unnamed.ConfigReader
import unnamed.InstanceIdAllocator
import unnamed.StuffTableMessage
import unnamed.RequestParams
import unnamed.StuffCtrlMessage
import unnamed.ToastHelper
import unnamed.UiThreadHelper

/**
 * 备付金预冻结&解冻
 **/
open class WeituoFundPreFreezingBasePage : HXUILinearLayout, ComponentContainerCallback, ComponentHost, View.OnClickListener, WeituoLoginManager.WeituoLoginStatusListener {

    companion object {
        const val FREEZE_REQUEST_ID = 22527 // 预冻结，解冻布尔通道号
        const val CONFIRM_REQUEST_ID = 22528 // 预冻结确认布尔通道号
        const val QUERY_STATE_REQUEST_ID = 22524 // 查询备付金业务开通状态布尔通道号
        const val OPEN_CLOSE_REQUEST_ID = 22525 // 执行备付金业务开关布尔通道号
        const val QUERY_CURRENT_REQUEST_ID = 22526 // 查询当前备付金解冻状态布尔通道号
        const val KEY_FUND_TYPE = 2016 // 备付金类型控件id
        const val KEY_OPERATE_KIND = 2109 // 操作类型控件id
        /**
         * Has the same id as KEY_OPERATE_KIND, just as KEY_FREEZE_MONEY and KEY_DATE_VALUE share
         * ids with the lines before them, so each pair addresses one field.
         */
        const val KEY_OPERATE_TYPE = 2109 // 操作类型控件id
        const val KEY_FREEZE_AMOUNT = 2113 // 冻结金额控件id
        const val KEY_FREEZE_MONEY = 2113 // 冻结金额控件id
        const val KEY_EXTRA = 36721 // 扩展字段控件id
        const val KEY_STATE = 36700 // 备付金业务开通状态控件id
        const val KEY_TIP_TEXT = 36701 // 状态提示语控件id
        const val KEY_WINNING_DATE = 2104 // 中签日期控件id
        const val KEY_DATE_VALUE = 2104 // 中签日期控件id
        const val KEY_WINNING_MONEY = 2110 // 中签金额控件id
        const val VALUE_ON = "1" // 备付金类型类型值
        const val VALUE_OPEN = "kaitong" // 操作类型开通备付金业务值
        const val VALUE_CANCEL = "quxiao" // 操作类型取消备付金业务值
        const val VALUE_FREEZE = "dongjie" // 操作类型预冻结值
        const val VALUE_UNFREEZE = "jiedong" // 操作类型解冻值
        /**
         * Values 0 and 1 come from the permission-mode reply, while 2 and 3 are set only in freeze
         * mode, by onFinishInflate() and receive().
         */
        const val STATUS_DEFAULT = 0 // 没开通备付金业务
        const val STATUS_ENABLED = 1 // 开通备付金业务
        const val STATUS_FREEZABLE = 2 // 可预冻结备付金
        const val STATUS_FROZEN = 3 // 已预冻结
        const val PLACEHOLDER_TEXT = "--"
        const val DEFAULT_MONEY = "0.00"
        const val CLICK_INTERVAL_MS = 500 // 点击事件查询中签金额防抖动
    }

    private lateinit var clFundPreFreezingStatus: HXUIConstraintLayout
    private lateinit var tvFundPreFreezingStatus: HXUITextView
    private lateinit var tvFundPreFreezingTip: HXUITextView
    /**
     * Uptime in milliseconds of the last query sent, from SystemClock.elapsedRealtime(); onClick
     * compares against it so a button press sends a fresh query at most once per
     * CLICK_INTERVAL_MS.
     */
    private var latestQueryTime: Long = 0

    private lateinit var clFundPreFreezingState: HXUIConstraintLayout
    private lateinit var tvFundPreFreezingWinningMoney: AutoScaleTextView
    private lateinit var tvFundPreFreezingFreezeMoney: AutoScaleTextView

    private lateinit var btnFundPreFreezingOperate: HXUIButton

    // 页面参数
    private lateinit var qsid: String
    private var winningDate: String = "" // 中签日期
    /**
     * Stays "--" until the first freeze-mode reply; while either amount is this placeholder, the
     * numeric check in onClick fails and no freeze request goes out.
     */
    private var winningMoney = PLACEHOLDER_TEXT // 中签金额
    private var freezeMoney = PLACEHOLDER_TEXT // 冻结金额
    /**
     * Shared by switchStatus(), applySkin() and the request builders: it picks open versus cancel
     * in operatePermission() and freeze versus unfreeze in the freeze and confirm requests.
     */
    private var currentStatus = STATUS_DEFAULT

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun request() {

    }

    /**
     * After a login succeeds the page queries again, so the shown state follows the new account.
     */
    override fun handleLoginSuccssEvent(oldAccount: String?, newAccount: String?) {
        onForeground()
    }

    override fun handleLoginFailEvent() {

    }

    override fun lock() {

    }

    override fun unlock() {

    }

    override fun onBackground() {

    }

    override fun onActivity() {

    }

    override fun onPageFinishInflate() {

    }

    override fun parseRuntimeParam(param: RuntimeParam) {

    }

    override fun onClick(v: View) {
        when (v) {
            btnFundPreFreezingOperate -> {
                if (isCurrentPt()) {
                    // 中签日期为空时重新查询，间隔内不重复查询
                    if (TextUtils.isEmpty(winningDate) && SystemClock.elapsedRealtime() - latestQueryTime > CLICK_INTERVAL_MS) {
                        // The query is asynchronous, so this press still goes on with the amounts
                        // held now; new values arrive only later through receive().
                        queryFundPreFreezingState()
                    }

                    // 中签金额和冻结金额均为0时提示未中签，否则发起预冻结/解冻
                    if (HexinUtils.isNumberDecimal(winningMoney) && HexinUtils.isNumberDecimal(
                            freezeMoney
                        )
                    ) {
                        if (winningMoney.toDouble() == 0.0 && freezeMoney.toDouble() == 0.0) {
                            ToastHelper.makeText(
                                context,
                                resources.getString(R.string.fund_pre_freezing_no_win_tip),
                                4000, 0
                            ).show()
                            return
                        }
                        // Sends the freeze or unfreeze request; the confirm dialog only appears if
                        // its table reply carries id 3016 or 3020.
                        operatePreFreezingFund()
                    }
                } else {
                    // 开通/取消备付金业务
                    operatePermission()
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
        initListener()
        initData()

        // Sets a starting layout before any reply arrives: freeze mode shows the amount panel with
        // "--" values, and permission mode shows the not-enabled panel.
        switchStatus(if (isCurrentPt()) STATUS_FREEZABLE else STATUS_DEFAULT)
    }

    /**
     * Returning false in a subclass switches the whole page to permission mode: another frame id,
     * another query, other reply parsing and a button that sends open or cancel.
     */
    open fun isCurrentPt(): Boolean {
        return true
    }

    /**
     * Every request in this class is sent under this frame: 3837 in freeze mode, 3838 in
     * permission mode.
     */
    val frameID: Int
        get() = if (isCurrentPt()) 3837 else 3838

    /**
     * Computed anew on every read, so each request asks InstanceIdAllocator for an id; when it
     * throws QueueFullException the request goes out with -1.
     */
    val instanceId: Int
        get() = try {
            InstanceIdAllocator.allocate(this)
        } catch (e: QueueFullException) {
            e.printStackTrace()
            -1
        }

    override fun receive(stuffBaseStruct: StuffStruct) {
        if (stuffBaseStruct is StuffCtrlMessage) {
            if (isCurrentPt()) {
                // Numeric amounts are reformatted to two decimals, and any other text falls back
                // to 0.00; for example "1234.5" becomes "1234.50" and "--" becomes "0.00".
                val winningMoneyStr = stuffBaseStruct.getCtrlContent(KEY_WINNING_MONEY)
                winningMoney = decimalFormat.format(if (HexinUtils.isNumberDecimal(winningMoneyStr)) winningMoneyStr.toDouble() else DEFAULT_MONEY.toDouble())
                val freezeMoneyStr = stuffBaseStruct.getCtrlContent(KEY_FREEZE_MONEY)
                freezeMoney = decimalFormat.format(if (HexinUtils.isNumberDecimal(freezeMoneyStr)) freezeMoneyStr.toDouble() else DEFAULT_MONEY.toDouble())
                winningDate = stuffBaseStruct.getCtrlContent(KEY_WINNING_DATE)

                // View updates are posted so they run on the UI thread; a frozen amount above zero
                // selects the unfreeze layout, otherwise the freeze layout.
                post {
                    switchStatus(if (HexinUtils.isNumberDecimal(freezeMoney) && freezeMoney.toDouble() > 0) STATUS_FROZEN else STATUS_FREEZABLE)
                }
            } else {
                val preFreezingState = stuffBaseStruct.getCtrlContent(KEY_STATE)
                val preFreezingTipText = stuffBaseStruct.getCtrlContent(KEY_TIP_TEXT)
                if (HexinUtils.isNumberDecimal(preFreezingState)) {
                    // Any number above STATUS_ENABLED is reset to STATUS_DEFAULT, so this mode
                    // shows only the enabled or not-enabled layouts; a non-numeric state keeps the
                    // previous status.
                    currentStatus = Integer.parseInt(preFreezingState)
                    if (currentStatus > STATUS_ENABLED) {
                        currentStatus = STATUS_DEFAULT
                    }
                }

                post {
                    if (!TextUtils.isEmpty(preFreezingTipText)) {
                        // An empty tip leaves the text already shown in place.
                        tvFundPreFreezingTip.text = preFreezingTipText
                    }
                    switchStatus(currentStatus)
                }
            }
        } else if (stuffBaseStruct is StuffTableMessage) {
            val code = stuffBaseStruct.id
            val caption = stuffBaseStruct.caption
            val content = stuffBaseStruct.content
            when (code) {
                3016, 3020 -> {
                    // Locates the won amount inside the reply text to colour it red; end reaches
                    // one character past the amount, clipped to the text length.
                    val start = content.indexOf(winningMoney)
                    // For content "确认冻结1000.00元？" and winningMoney "1000.00", start is 4 and end
                    // is min(12, 13) = 12, so "1000.00元" is red and "？" gray; if the amount is
                    // absent, end is 0 and the whole text is gray.
                    val end = if (start < 0) 0 else minOf(start + winningMoney.length + 1, content.length)
                    val spannableString = SpannableString(content)
                    if (start >= 0) spannableString.setSpan(
                        ForegroundColorSpan(
                            ThemeManager.getColor(
                                context, R.color.app_main_red
                            )
                        ), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            ThemeManager.getColor(
                                context, R.color.gray_A3A3A3
                            )
                        ), end, content.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    UiThreadHelper.post {
                        val dialog = DialogFactory.createDialog(
                            context, caption, spannableString, "取消", "确定"
                        )
                        val oKBtn = dialog?.findViewById<View>(R.id.ok_btn)
                        // Only OK sends the confirm request, and it reads currentStatus,
                        // winningMoney and winningDate as they stand when pressed.
                        oKBtn?.setOnClickListener {
                            confirmPreFreezingFund()
                            dialog?.dismiss()
                        }

                        val cancelBtn = dialog?.findViewById<View>(R.id.cancel_btn)
                        cancelBtn?.setOnClickListener { dialog?.dismiss() }

                        dialog?.show()
                    }
                }

                else -> {
                    // These reply ids trigger a fresh state query before the message is shown, so
                    // the page picks up its state again.
                    if (code == 3004 || code == 3006 || code == 3005 || code == 3007) {
                        // 重新查询状态
                        queryFundPreFreezingState()
                    }

                    // 弹窗提示返回的消息
                    UiThreadHelper.post {
                        // Any other table reply is shown unchanged in a dialog with a single OK
                        // button.
                        val dialog = DialogFactory.createDialog(
                            context, caption, content, context.resources.getString(R.string.button_ok)
                        )
                        val okBtn = dialog?.findViewById<View>(R.id.ok_btn)
                        okBtn?.setOnClickListener { dialog?.dismiss() }

                        dialog?.show()
                    }
                }
            }
        }
    }

    override fun OnNotifyProcess(url: String): Int {
        return 0
    }

    override fun onForeground() {
        // 进入页面查询
        queryFundPreFreezingState()
    }

    override fun onRemove() {
        // Pairs with the registration in initListener(), so the login manager stops calling this
        // page after removal.
        WeituoLoginManager.getInstance().unRegisterListener(this)
    }

    /**
     * The colours depend on currentStatus, so this must run after the status is set;
     * switchStatus() calls it at its end for that reason.
     */
    override fun applySkin() {
        super.applySkin()
        when (currentStatus) {
            STATUS_FREEZABLE, STATUS_FROZEN -> {
                // 可预冻结，已预冻结-状态显示已开通，其余文字取主体字色
                tvFundPreFreezingStatus.setTextColor(
                    ThemeManager.getColor(
                        context, R.color.new_stock_red
                    )
                )
                tvFundPreFreezingWinningMoney.setTextColor(
                    ThemeManager.getColor(context, R.color.main_text_color)
                )
                tvFundPreFreezingFreezeMoney.setTextColor(
                    ThemeManager.getColor(context, R.color.main_text_color)
                )
            }

            STATUS_ENABLED -> {
                // 已开通
                tvFundPreFreezingStatus.setTextColor(
                    ThemeManager.getColor(
                        context, R.color.new_stock_red
                    )
                )
            }

            else -> {
                // 未开通，状态取关闭字色
                tvFundPreFreezingStatus.setTextColor(
                    ThemeManager.getColor(
                        context, R.color.fund_pre_freezing_status_close_color
                    )
                )
            }
        }
    }

    private fun initView() {
        clFundPreFreezingStatus =
            findViewById<HXUIConstraintLayout>(R.id.cl_fund_pre_freezing_status)
        tvFundPreFreezingStatus = findViewById<HXUITextView>(R.id.tv_fund_pre_freezing_status)
        tvFundPreFreezingTip = findViewById<HXUITextView>(R.id.tv_fund_pre_freezing_tip)

        clFundPreFreezingState = findViewById<HXUIConstraintLayout>(R.id.cl_fund_pre_freezing_state)
        tvFundPreFreezingWinningMoney =
            findViewById<AutoScaleTextView>(R.id.tv_fund_pre_freezing_winning_money)
        tvFundPreFreezingFreezeMoney =
            findViewById<AutoScaleTextView>(R.id.tv_fund_pre_freezing_freeze_money)

        btnFundPreFreezingOperate = findViewById<HXUIButton>(R.id.btn_fund_pre_freezing_operate)
    }

    private fun initData() {
        // Reads qsid from config through the UI manager's current activity.
        qsid = ConfigReader(MiddlewareProxy.getUiManager().activity).getValue("qsid")
    }

    private fun initListener() {
        btnFundPreFreezingOperate.setOnClickListener(this)
        WeituoLoginManager.getInstance().registerListener(this)
    }

    /**
     * 开通备付金操作权限（开通/取消）
     */
    private fun operatePermission() {
        // Example: with currentStatus STATUS_DEFAULT the request carries fund type "1" and
        // operation "kaitong"; any other status, including STATUS_ENABLED, sends "quxiao".
        val params = RequestParams()
            .put(KEY_FUND_TYPE, VALUE_ON)
            .put(KEY_OPERATE_KIND, if (currentStatus == STATUS_DEFAULT) VALUE_OPEN else VALUE_CANCEL)
            .put(KEY_EXTRA, "")

        MiddlewareProxy.request(
            frameID,
            OPEN_CLOSE_REQUEST_ID,
            instanceId,
            params.build()
        )
    }

    /**
     * 预冻结/解冻操作
     */
    private fun operatePreFreezingFund() {
        // Any status other than STATUS_FREEZABLE sends "jiedong"; both cases pass winningMoney as
        // the amount, not freezeMoney.
        val params = RequestParams()
            .put(KEY_OPERATE_TYPE, if (currentStatus == STATUS_FREEZABLE) VALUE_FREEZE else VALUE_UNFREEZE)
            .put(KEY_FREEZE_MONEY, winningMoney)

        MiddlewareProxy.request(
            frameID,
            FREEZE_REQUEST_ID,
            instanceId,
            params.build()
        )
    }

    /**
     * Always overwrites currentStatus before touching views; every branch leaves the button
     * visible, and only the FREEZABLE and FROZEN branches fill the amount texts.
     */
    private fun switchStatus(status: Int) {
        currentStatus = status
        when (status) {
            STATUS_ENABLED -> {
                // 已开通：点按钮关闭
                clFundPreFreezingStatus.visibility = VISIBLE
                tvFundPreFreezingStatus.text =
                    resources.getString(R.string.fund_pre_freezing_status_open)

                clFundPreFreezingState.visibility = GONE
                tvFundPreFreezingTip.visibility = VISIBLE

                btnFundPreFreezingOperate.visibility = VISIBLE
                btnFundPreFreezingOperate.text =
                    resources.getString(R.string.fund_pre_freezing_go_close)
            }

            STATUS_FREEZABLE -> {
                // 可预冻结：点按钮预冻结
                clFundPreFreezingStatus.visibility = GONE
                tvFundPreFreezingStatus.text =
                    resources.getString(R.string.fund_pre_freezing_status_open)

                clFundPreFreezingState.visibility = VISIBLE
                tvFundPreFreezingTip.visibility = GONE

                btnFundPreFreezingOperate.visibility = VISIBLE
                btnFundPreFreezingOperate.text =
                    resources.getString(R.string.fund_pre_freezing_freeze_btn)

                tvFundPreFreezingWinningMoney.text = winningMoney
                tvFundPreFreezingFreezeMoney.text = freezeMoney
            }

            STATUS_FROZEN -> {
                // 已预冻结：点按钮解冻
                clFundPreFreezingStatus.visibility = GONE
                tvFundPreFreezingStatus.text =
                    resources.getString(R.string.fund_pre_freezing_status_open)

                clFundPreFreezingState.visibility = VISIBLE
                tvFundPreFreezingTip.visibility = GONE

                btnFundPreFreezingOperate.visibility = VISIBLE
                btnFundPreFreezingOperate.text =
                    resources.getString(R.string.fund_pre_freezing_unfreeze_btn)

                tvFundPreFreezingWinningMoney.text = winningMoney
                tvFundPreFreezingFreezeMoney.text = freezeMoney
            }

            else -> {
                // 未开通：点按钮开通
                clFundPreFreezingStatus.visibility = VISIBLE
                tvFundPreFreezingStatus.text =
                    resources.getString(R.string.fund_pre_freezing_status_close)

                clFundPreFreezingState.visibility = GONE
                // 展示开通预冻结权限
                tvFundPreFreezingTip.visibility = VISIBLE

                // 展示开通权限按钮
                btnFundPreFreezingOperate.visibility = VISIBLE
                btnFundPreFreezingOperate.text =
                    resources.getString(R.string.fund_pre_freezing_go_open)
            }
        }

        applySkin()
    }

    /**
     * Pattern "0.00" gives at least one integer digit and exactly two decimals, for example 5
     * becomes "5.00".
     */
    private val decimalFormat: DecimalFormat by lazy { DecimalFormat(DEFAULT_MONEY) }

    /**
     * 查询备付金中签状态和冻结金额
     */
    private fun queryFundPreFreezingState() {
        // Stamped before sending, so the click debounce counts from the request and not from its
        // reply.
        latestQueryTime = SystemClock.elapsedRealtime()
        // Freeze mode sends no params and passes an empty string, while permission mode sends the
        // fund type.
        val params = if (isCurrentPt()) null else RequestParams()
            .put(KEY_FUND_TYPE, VALUE_ON)

        MiddlewareProxy.request(
            frameID,
            if (isCurrentPt()) QUERY_CURRENT_REQUEST_ID else QUERY_STATE_REQUEST_ID,
            instanceId,
            params?.build() ?: ""
        )
    }

    /**
     * 预冻结确认
     */
    private fun confirmPreFreezingFund() {
        // Same fields as operatePreFreezingFund() plus the won date, sent on the confirm channel
        // from the dialog's OK button.
        val params = RequestParams()
            .put(KEY_OPERATE_TYPE, if (currentStatus == STATUS_FREEZABLE) VALUE_FREEZE else VALUE_UNFREEZE)
            .put(KEY_FREEZE_MONEY, winningMoney)
            .put(KEY_WINNING_DATE, winningDate)

        MiddlewareProxy.request(
            frameID,
            CONFIRM_REQUEST_ID,
            instanceId,
            params.build()
        )
    }
}
