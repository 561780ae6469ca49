/*
 * Shows margin-trading record tables and handles taps on their rows. The page type comes from a
 * layout attribute and the menu type from the runtime parameter; together they choose the
 * middleware request in _request and requestRecordRange, the title in getTitleStruct and what a
 * row tap does in onItemClick and notifySelectColumn. Dated queries keep startDate and endDate as
 * yyyyMMdd strings, kept in step with the two edit fields by the date pickers, and page through
 * results 20 rows at a time. onReceiveTable turns each returned table into a TableModel and passes
 * it to the inherited handler as message 1. request() sends a query only once per foreground
 * cycle, and onBackground re-arms it.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.kfsjj.KFSJJList;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

import unnamed.StuffStruct;
import unnamed.Action;
import unnamed.ActionParam;
import unnamed.ConfigReader;
import unnamed.DialogFactory;
import unnamed.HexinEnvironment;
import unnamed.R;
import unnamed.RuntimeParam;
import unnamed.StockRowData;
import unnamed.StuffTableMessage;
import com.evtanix.android.component.TableModel;
import unnamed.TitleStruct;

/**
 * A draggable-column table view that also listens for clicks on its own date fields, icons and
 * query button through onClick.
 */
public class RzrqWeituoRecord extends WeiTuoColumnDragableTable implements View.OnClickListener, KFSJJList.ListListener {

    /**
     * Set true by onForeground and false by onBackground; nothing else in this class reads it.
     */
    private boolean isShowing = false;

    /**
     * Request text for a transfer-cancel, built when a row is picked on page type 2 and returned
     * by getConfirmRequestText for request id 1965.
     */
    private StringBuffer pendingReqCtrl = null;

    /**
     * Human-readable summary of the row being cancelled; showActionConfirm uses it as the dialog
     * body when the request id is 1965.
     */
    private StringBuffer confirmMessage = null;

    // 起始日期
    private String startDate = null;

    // 结束日期
    private String endDate = null;

    // 当前日期
    private String todayDate = null;

    // 是否初始查询
    private boolean hasRequested = false;

    /**
     * Runs when the start-date picker closes: stores the picked day as yyyyMMdd and shows it in
     * the start field, so the field and startDate stay equal.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startDate = formatDate(year, monthOfYear, dayOfMonth);
            startDateEdit.setText(startDate);
        }
    };

    /**
     * Same as the start listener but for the end field and endDate.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endDate = formatDate(year, monthOfYear, dayOfMonth);
            endDateEdit.setText(endDate);
        }
    };

    private LinearLayout dateLayout;

    private EditText startDateEdit;

    private RelativeLayout startDateLayout;

    private EditText endDateEdit;

    private RelativeLayout endDateLayout;

    private Button queryButton;

    private ImageView startDateIcon;

    private ImageView endDateIcon;

    /**
     * Total row count taken from extension 34056 of the last table; stays -1 until the first table
     * arrives and becomes 0 when that extension is absent.
     */
    private int recordCount = -1;

    /**
     * Selects which list this view shows. It is set from the menu id in parseRuntimeParam, or from
     * pageType 3 or 4 in initViews, and it drives the request branches, the title and row-tap
     * handling.
     */
    private int menuType;

    /**
     * Function value read in initViews. When it is 10000, the default range is the last week and a
     * date range is always sent, even when both fields show today.
     */
    private int queryType;

    /**
     * Static, so the selected row index is shared by every instance; onRemove resets it to -1.
     */
    public static int listViewSelPos = -1;

    /**
     * Sum of column 3663 per stock code from column 2102, rebuilt by getZjhqFzsl on each table
     * received while inZjhqPage is set.
     */
    public HashMap<String, Integer> hmzjhqFzsl;

    private String qsId;

    /**
     * Read from styled attribute index 0 in init. It stays 0 when the single-argument constructor
     * is used, because that constructor does not call init.
     */
    private int pageType;

    /**
     * Column 2135 of the last table, kept only for page type 2. notifySelectColumn requires its
     * length to equal rowList's size before it reads contractNos[pos].
     */
    private String[] contractNos;

    private ItemClickListener itemClickListener;

    /**
     * The three page flags pick which pageType-4 branch onItemClick takes. They are tested in the
     * order MQHQ, ZJHQ, GHRQFY, so the first flag that is set wins.
     */
    private boolean inMqhqPage = false;

    private boolean inZjhqPage = false;

    private boolean inGhrqfyPage = false;

    public interface ItemClickListener {
        public void clickAction(JSONArray ids);
    }

    /**
     * Row index used by the getContractId, getGDZH and getKCRQ getters. It starts at 0 and is
     * updated by onItemClick on page type 4 after the model offset has been subtracted.
     */
    private int selectedPos;

    private boolean isMxMode;

    /**
     * When true, history queries for menu types 10 and 11 are refused if the range spans more than
     * maxQueryDays; dateFormat is created only in that case.
     */
    private boolean limitHistoryQuery;

    private int maxQueryDays;

    private SimpleDateFormat dateFormat;

    private ArrayList<KFSJJList.RowData> rowList;

    /**
     * Static accessors give outside code access to the private date state; each setter returns the
     * value it has just stored.
     */
    public static String formatDateFor(RzrqWeituoRecord rzrqWeituoRecord,int y,int m,int d){
        return rzrqWeituoRecord.formatDate(y,m,d);
    }

    public static String setStartDate(RzrqWeituoRecord  rzrqWeituoRecord,String d){
        rzrqWeituoRecord.startDate=d;
        return rzrqWeituoRecord.startDate;
    }

    public static StringBuffer getPendingReqCtrl(RzrqWeituoRecord rzrqWeituoRecord){
        return rzrqWeituoRecord.pendingReqCtrl;
    }

    public static String getStartDate(RzrqWeituoRecord rzrqWeituoRecord){
        return rzrqWeituoRecord.startDate;
    }

    public static String setEndDate(RzrqWeituoRecord rzrqWeituoRecord,String d){
        rzrqWeituoRecord.endDate=d;
        return rzrqWeituoRecord.endDate;
    }

    public static EditText getStartDateEdit(RzrqWeituoRecord rzrqWeituoRecord){
        return rzrqWeituoRecord.startDateEdit;
    }

    public static String getEndDate(RzrqWeituoRecord rzrqWeituoRecord){
        return rzrqWeituoRecord.endDate;
    }

    public static EditText getEndDateEdit(RzrqWeituoRecord rzrqWeituoRecord){
        return rzrqWeituoRecord.endDateEdit;
    }

    /**
     * Does not call init, so pageType, isMxMode and the history limit keep their defaults.
     */
    public RzrqWeituoRecord(Context context) {
        super(context);
    }

    public RzrqWeituoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        // Index 0 of the RzrqTransaction styleable is the page type; it defaults to 0 when the
        // attribute is missing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
        pageType = typedArray.getInt(0, 0);
        typedArray.recycle();
        // A function value of 10000 switches features on; any other value, including the default
        // 0, leaves them off.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("zjhq_is_mx", 0) == 10000) {
            isMxMode = true;
        }
        selectedPos = 0;
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("history_query_is_limit", 0) == 10000) {
            limitHistoryQuery = true;
            try {
                // The limit comes from a string resource. If it cannot be read or parsed, 30 days
                // is used instead.
                maxQueryDays = Integer.parseInt(getResources().getString(R.string.history_query_max_days));
            } catch (Exception e) {
                maxQueryDays = 30;
            }
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Page types 3 and 4 have fixed menu types, so getTitleStruct and the item-click branches
        // work without a runtime parameter.
        if (pageType != 0) {
            if (pageType == 3) {
                menuType = 8;
            } else if (pageType == 4) {
                menuType = 9;
            }
        }
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        queryType = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_rzrq_his_query_type", 0);
        // The date controls exist only in layouts that contain date_layout. todayDate, startDate
        // and endDate are first set inside this block, and _request for page type 0 reads
        // todayDate.
        if (dateLayout != null) {
            startDateLayout = (RelativeLayout) findViewById(R.id.start_date_layout);
            endDateLayout = (RelativeLayout) findViewById(R.id.end_date_layout);
            queryButton = (Button) findViewById(R.id.query_btn);
            queryButton.setOnClickListener(this);
            startDateEdit = (EditText) findViewById(R.id.start_date_edit);
            startDateEdit.setOnClickListener(this);
            endDateEdit = (EditText) findViewById(R.id.end_date_edit);
            endDateEdit.setOnClickListener(this);
            startDateIcon = (ImageView) findViewById(R.id.start_date_btn);
            startDateIcon.setOnClickListener(this);
            endDateIcon = (ImageView) findViewById(R.id.end_date_btn);
            endDateIcon.setOnClickListener(this);
            // When queryType is 10000 the range starts a week back; otherwise both fields start at
            // today.
            if (queryType == 10000) {
                setDefaultWeekRange();
            } else {
                setTodayDates();
            }
        }
        hmzjhqFzsl = new HashMap<String, Integer>();
        ConfigReader configReader = new ConfigReader(MiddlewareProxy.getUiManager().getActivity());
        qsId = configReader.getValue("qsid");
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dark_bg_color));
        // The null checks are needed because the date and query views exist only when the layout
        // contains them.
        if (queryButton != null) {
            queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_query_button_default_color));
        }
        if (startDateLayout != null && endDateLayout != null) {
            startDateLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_time_end_default_color));
            endDateLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_time_end_default_color));
        }
        if (startDateEdit != null && endDateEdit != null) {
            startDateEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.dark_list_code_color));
            startDateEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.dark_blue_color));
            endDateEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.dark_list_code_color));
            endDateEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.dark_blue_color));
        }
    }

    // 设置初始查询日期为今天
    private void setTodayDates() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        todayDate = sdf.format(date);
        startDate = endDate = todayDate;
        startDateEdit.setText(todayDate);
        endDateEdit.setText(todayDate);
    }

    // 设置初始查询范围为最近一周
    private void setDefaultWeekRange() {
        // Subtracts 7 days and then adds 6, so if today is day D the range runs from D-7 to D-1,
        // and todayDate still holds D.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String curDate = sdf.format(date);
        String startDate = sdf.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 6);
        String endDate = sdf.format(c.getTime());
        this.startDate = startDate;
        this.endDate = endDate;
        this.todayDate = curDate;
        startDateEdit.setText(startDate);
        endDateEdit.setText(endDate);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the views and fields before the superclass handles inflation.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void request() {
        // Makes request() send at most once until onBackground or setHasRequest clears the flag.
        if (!hasRequested) {
            _request();
            hasRequested = true;
        }
    }

    /**
     * Sends the query that fits pageType and menuType; the query button and request() both come
     * here. It does nothing beyond handleNotLoggedIn when the user is logged out.
     */
    public void _request() {
        if (!HexinEnvironment.getInstance().getUserInfo().isLoggedIn()) {
            handleNotLoggedIn();
        }
        else {
            if (pageType == 0) {
                String queryCtrl;
                // With both fields on today and queryType not 10000, no range is sent (null
                // control). Otherwise rows 0 to 19 of the chosen range are asked for.
                if ((todayDate.equals(startDateEdit.getText().toString()) && todayDate.equals(endDateEdit.getText()
                        .toString()))
                        && queryType != 10000) {
                    queryCtrl = null;
                } else {
                    queryCtrl = buildQueryCtrl(0, 20, startDate, endDate);
                }
                if (limitHistoryQuery && (menuType == 10 || menuType == 11)) {
                    try {
                        // Whole days between the two dates: the millisecond difference divided by
                        // 86,400,000. For example, a start and end 31 days apart gives 31, which
                        // is more than 30, so a message is shown and nothing is sent.
                        long offset = dateFormat.parse(endDate).getTime() - dateFormat.parse(startDate).getTime();
                        long dayCount = offset / (24 * 60 * 60 * 1000);
                        if (dayCount > maxQueryDays) {
                            showMsgDialog(0, "查询日期不得超过" + maxQueryDays + "天");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Only menus 10 and 11 carry the range control. The chain below sends fixed
                // requests with no range, and it matches neither 10 nor 11.
                if (menuType == 10) {
                    MiddlewareProxy.request(2606, 2014, getInstanceId(), queryCtrl);
                } else if (menuType == 11) {
                    MiddlewareProxy.request(2606, 2015, getInstanceId(), queryCtrl);
                }
                if (menuType == 0) {
                    MiddlewareProxy.request(2606, 2012, getInstanceId(), null);
                } else if (menuType == 1) {
                    MiddlewareProxy.request(2606, 2014, getInstanceId(), null);
                } else if (menuType == 2) {
                    MiddlewareProxy.request(2606, 2015, getInstanceId(), null);
                } else if (menuType == 16) {
                    MiddlewareProxy.request(2606, 20032, getInstanceId(), null);
                } else if (menuType == 14) {
                    MiddlewareProxy.request(2606, 2017, getInstanceId(), "reqctrl=2027");
                } else if (menuType == 8) {
                    MiddlewareProxy.request(2689, 1973, getInstanceId(), null);
                } else if (menuType == 9) {
                    MiddlewareProxy.request(2604, 1972, getInstanceId(), null);
                }

            } else if (pageType == 1) {
                MiddlewareProxy.request(2605, 2010, getInstanceId(), null);
            } else if (pageType == 2) {
                // The qsid config value "53" selects a different request for page type 2.
                if ("53".equals(qsId)) {
                    MiddlewareProxy.request(2609, 2012, getInstanceId(), null);
                } else {
                    MiddlewareProxy.request(2609, 1963, getInstanceId(), null);
                }
            } else if (pageType == 3) {
                MiddlewareProxy.request(2689, 1973, getInstanceId(), null);
            } else if (pageType == 4) {
                // Because | binds tighter than &&, this reads as isMxMode && (any of the three
                // page flags).
                if (isMxMode && inZjhqPage | inMqhqPage | inGhrqfyPage) {
                    MiddlewareProxy.request(2604, 1978, getInstanceId(), "reqctrl=5113\n", true, false);
                } else {
                    MiddlewareProxy.request(2604, 1972, getInstanceId(), null);
                }
            } else if (pageType == 5) {
                MiddlewareProxy.request(3063, 20030, getInstanceId(), null);
            }
        } // end else
    }

    /**
     * Paged variant of _request, used by the query button, next-page and scroll loading. Only page
     * type 0 with menu 10 or 11 actually sends anything here.
     */
    private void requestRecordRange(int from, int count, String startDate, String endDate) {
        if (!HexinEnvironment.getInstance().getUserInfo().isLoggedIn()) {
            handleNotLoggedIn();
        } else {
            if (pageType == 0) {
                String queryCtrl = null;
                // The same test as in _request written the other way: a range control is sent
                // unless both fields show today and queryType is not 10000.
                if (!todayDate.equals(startDateEdit.getText().toString())
                        || !todayDate.equals(endDateEdit.getText().toString()) || queryType == 10000) {
                    queryCtrl = buildQueryCtrl(from, count, startDate, endDate);
                }
                if (limitHistoryQuery && (menuType == 10 || menuType == 11)) {
                    try {
                        long offset = dateFormat.parse(endDate).getTime() - dateFormat.parse(startDate).getTime();
                        long dayCount = offset / (24 * 60 * 60 * 1000);
                        if (dayCount > maxQueryDays) {
                            showMsgDialog(0, "查询日期不得超过" + maxQueryDays + "天");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (menuType == 10) {
                    MiddlewareProxy.request(2606, 2014, getInstanceId(), queryCtrl);
                } else if (menuType == 11) {
                    MiddlewareProxy.request(2606, 2015, getInstanceId(), queryCtrl);
                }
            }
        } // end else
    }

    /**
     * Builds the paged range control from four id/value pairs. For example, from 0, count 20 gives
     * ctrlvalue_0=0 and ctrlvalue_1=20, followed by the start and end yyyyMMdd strings.
     */
    private String buildQueryCtrl(final int from, final int count, final String startDate, final String endDate) {
        StringBuilder builder = new StringBuilder();
        builder.append("reqctrl=2026\nctrlcount=4");
        builder.append("\nctrlid_0=36694\nctrlvalue_0=").append(from);
        builder.append("\nctrlid_1=36695\nctrlvalue_1=").append(count);
        builder.append("\nctrlid_2=36633\nctrlvalue_2=").append(startDate);
        builder.append("\nctrlid_3=36634\nctrlvalue_3=").append(endDate);
        return builder.toString();
    }

    public void setItemClickAction(ItemClickListener ic) {
        itemClickListener = ic;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        isShowing = false;
        // Clearing hasRequested makes the next request() query again after the view comes back.
        hasRequested = false;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (!isShowing) {
            isShowing = true;
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Clears the per-code sums and the shared static selection so nothing carries over to the
        // next instance.
        hmzjhqFzsl.clear();
        listViewSelPos = -1;
    }

    @Override
    public void notifySelectColumn(int pos) {
        // For page type 2, picking a row stages a cancel request from that row's contract number
        // and stock code, plus a summary for the confirm dialog. The guards make sure pos can
        // index both rowList and contractNos.
        if (pageType == 2) {
            if (rowList == null || rowList.size() == 0) {
                return;
            }
            if (contractNos == null || contractNos.length != rowList.size()) {
                return;
            }
            pendingReqCtrl = new StringBuffer();
            pendingReqCtrl.append("reqctrl=").append(5114).append("\n");
            pendingReqCtrl.append("ctrlcount=2\n");
            pendingReqCtrl.append("ctrlid_0=2135\n");
            pendingReqCtrl.append("ctrlvalue_0=").append(contractNos[pos]);
            pendingReqCtrl.append("\n");
            pendingReqCtrl.append("ctrlid_1=2102\n");
            pendingReqCtrl.append("ctrlvalue_1=").append(rowList.get(pos).stockCode);

            confirmMessage = new StringBuffer();
            confirmMessage.append("操作类别：").append(rowList.get(pos).operationType).append("\n");
            confirmMessage.append("证券代码：").append(rowList.get(pos).stockCode).append("\n");
            confirmMessage.append("证券名称：").append(rowList.get(pos).stockName).append("\n");
            confirmMessage.append("划转数量：").append(rowList.get(pos).amount).append("\n");

            confirmMessage.append("你是否确认以上撤单委托？");
            // Request id 1965 makes showActionConfirm use confirmMessage, and
            // getConfirmRequestText return pendingReqCtrl.
            showActionConfirm(new StuffTableMessage(pos), 1965);
        } else if (pageType == 0 && menuType != 1) {
            if (menuType == 0 || menuType == 1) {
                MiddlewareProxy.request(2606, 2012, getInstanceId(),
                        "reqtype=196608\nkeydown=ok\nindex=" + pos);
            }
        }
    }

    @Override
    public void notifyDialogClick(boolean isRight, int pos) {

    }

    @Override
    public void requestHelp(StuffStruct data) {

    }

    @Override
    public void requestNextPage(int startIndex) {
        // Asks for the next 20 rows from startIndex within the current date range.
        requestRecordRange(startIndex, 20, startDate, endDate);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param == null) {
            return;
        }
        // Value type 5 carries a menu item whose menuId is mapped to menuType; an id with no case
        // below leaves menuType at -1.
        if (param.getValueType() == 5) {
            int listType = ((MenuListViewWeituo.MenuItem) param.getValue()).menuId;
            // On page type 2, menu id 2659 is treated as 2661, which maps to menu type 7.
            if (listType == 2659 && pageType == 2) {
                listType = 2661;
            }
            menuType = -1;
            if (listType != -1) {
                switch (listType) {
                    case 2651:
                        menuType = 0;
                        break;
                    case 2661:
                        menuType = 7;
                        break;
                    case 2663:
                        menuType = 1;
                        break;
                    case 2664:
                        menuType = 2;
                        break;
                    case 2665:
                        menuType = 3;
                        break;
                    case 2676:
                        menuType = 8;
                        break;
                    case 2677:
                        menuType = 9;
                        break;
                    case 2949:
                        menuType = 10;
                        // Menus 10, 11 and 17 show the date row and query button. This assumes
                        // initViews found them, which it does only when date_layout is present.
                        dateLayout.setVisibility(View.VISIBLE);
                        queryButton.setVisibility(View.VISIBLE);
                        break;
                    case 2950:
                        menuType = 11;
                        dateLayout.setVisibility(View.VISIBLE);
                        queryButton.setVisibility(View.VISIBLE);
                        break;
                    case 2961:
                        menuType = 14;
                        break;
                    case 3325:
                        menuType = 15;
                        break;
                    case 3327:
                        menuType = 16;
                        break;
                    case 3328:
                        menuType = 17;
                        dateLayout.setVisibility(View.VISIBLE);
                        queryButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // query_btn_app queries straight away with the current state; query_btn first checks the
        // range.
        if (v.getId() == R.id.query_btn_app) {
            // 查询
            _request();
        } else if (v.getId() == R.id.query_btn) {
            // 查询
            if (startDate.compareTo(endDate) > 0) {
                showAlertDialog("起始日期不能大于截至日期");
                return;
            }
            if (startDate.compareTo(todayDate) > 0) {
                showAlertDialog("查询日期大于当前日期");
                return;
            }
            if (startDate.compareTo(endDate) <= 0) {
                // The row list is emptied before asking for the first page of a new range.
                if (rowList != null) {
                    rowList.clear();
                }
                requestRecordRange(0, 20, startDate, endDate);
            }
        } else if (v == startDateEdit || v == startDateIcon) {
            showDatePicker(1);
        } else if (v == endDateEdit || v == endDateIcon) {
            showDatePicker(2);
        }

    }

    @Override
    protected void onReceiveMessage(StuffTableMessage stuffmsg) {
        // Message 3008 gets a result dialog that finishes the view when dismissed. Messages 3020
        // and 3024 get confirm dialogs under request ids 1969 and 2013, and any other id gets a
        // plain result dialog.
        switch (stuffmsg.getId()) {
            case 3008:
                showResultDialog(stuffmsg, true);
                break;
            case 3020:
                showActionConfirm(stuffmsg, 1969);
                break;
            case 3024:
                showActionConfirm(stuffmsg, 2013);
                break;
            default:
                showResultDialog(stuffmsg, false);
                break;
        }
    }

    private void showResultDialog(StuffTableMessage stuffmsg, final boolean hasDetail) {
        String message = stuffmsg.getContent();
        String title = getResources().getString(R.string.dialog_yuyue_title);
        // Shows nothing when either the message text or the title resource is null or empty.
        if (message == null || "".equals(message) || title == null || "".equals(title)) {
            return;
        }
        String okStr = getResources().getString(R.string.button_ok);
        final Dialog resultDialog = DialogFactory.createDialog(getContext(),
                title == null ? "" : title,
                message == null ? "" : message,
                okStr);
        Button okButton = (Button) resultDialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resultDialog.dismiss();

            }
        });
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the 3008 result closes the page once its dialog is gone; other results just
                // dismiss.
                if (hasDetail) {
                    finish();
                    return;
                }
            }
        });

        resultDialog.show();
    }

    private void showActionConfirm(StuffTableMessage stuffmsg, final int reqId) {
        String title, content;

        // For 1965 the caller has already filled confirmMessage; other ids take their caption and
        // content from the server message.
        if (reqId == 1965) {
            title = "划转撤单确认";
            content = confirmMessage.toString();
        } else {
            title = stuffmsg.getCaption();
            content = stuffmsg.getContent();
        }
        // Returns only when both are null; if one of them is null, the dialog is still shown.
        if (title == null && content == null) {
            return;
        }
        // The dialog is posted to the view's message queue, so it opens on the UI thread after the
        // current work ends.
        post(new Runnable() {

            @Override
            public void run() {
                showConfirmDialog(reqId, title, content);
            }
        });
    }

    /**
     * Copies each column's strings and colours into row-by-column arrays indexed by the position
     * of its id. The arrays are then wrapped in a TableModel and sent to the handler as message 1.
     */
    @Override
    protected void onReceiveTable(StuffTableStruct data) {
        int rowNum = data.getRow(); // 实际行数
        int colNum = data.getCol(); // 实际列数
        String[] keys = data.getKeys(); // key值
        int[] colIds = data.getIds(); // 列ID
        if (colIds == null || keys == null) {
            return;
        }

        ArrayList<Integer> onSaleRowInfo = new ArrayList<Integer>();

        int ids[] = colIds;
        int row = rowNum;
        // The array width is the number of column ids, not the reported column count, which is
        // passed on separately through setCols.
        int col = ids.length;

        String[][] tableStrData = new String[row][col]; // 存储数据
        int[][] tableColor = new int[row][col];

        for (int i = 0; i < ids.length; i++) { // 控件ID
            int ctrlId = ids[i];

            String[] strInfo = data.getData(ctrlId); // 实际数据
            int[] clrInfo = data.getDataColor(ctrlId); // 数据颜色

            // Columns with no strings or no colours are skipped, so their cells stay null with
            // colour 0.
            if (strInfo == null || clrInfo == null) {
                continue;
            }

            // Rows are bounded by the reported row count and by both arrays' lengths, so a short
            // column leaves its later cells empty.
            for (int j = 0; j < row && j < strInfo.length && j < clrInfo.length; j++) {
                tableStrData[j][i] = strInfo[j];
                tableColor[j][i] = clrInfo[j];
            }
        }

        TableModel tableModel = new TableModel(modelConfig);

        tableModel.setIds(colIds);
        tableModel.setRows(row);
        tableModel.setCols(colNum);
        tableModel.setValues(tableStrData);
        tableModel.setColors(tableColor);
        tableModel.setKeys(keys);
        // onSaleRowInfo is always empty here, so no row is marked.
        tableModel.setMarkedRows(onSaleRowInfo);

        if (rowList == null) {
            rowList = new ArrayList<KFSJJList.RowData>();
        }

        Object extValue = data.getExtData(34056);
        recordCount = extValue != null ? (Integer) extValue : 0;

        extValue = data.getExtData(34055);
        // When extension 34055 is -1, the saved row list is cleared.
        int rsl = extValue != null ? (Integer) extValue : 0;
        if (rsl == -1) {
            rowList.clear();
        }

        if (pageType == 2) {
            // The contract numbers are kept so that notifySelectColumn can build a cancel request
            // by row.
            contractNos = data.getData(2135);
        }

        if (inZjhqPage) {
            getZjhqFzsl(tableModel);
        }

        Message msg = new Message();
        msg.what = 1;
        msg.obj = tableModel;
        handler.sendMessage(msg);
    }

    // 划转撤单: the confirmed cancel carries the row's contract number and code
    @Override
    protected String getConfirmRequestText(int reqId) {
        // Only request 1965 with a staged cancel returns request text; every other case returns an
        // empty string.
        return reqId == 1965 && pendingReqCtrl != null ? pendingReqCtrl.toString() : "";
    }

    // 表格无数据时显示的提示
    @Override
    protected String getNoDataTipStr() {
        return getResources().getString(R.string.transaction_no_data_tips);
    }

    // 按证券代码累加 3663 列的数量
    private void getZjhqFzsl(TableModel tableModel) {
        // Starts from an empty map on each call, so the sums reflect only the current table.
        hmzjhqFzsl.clear();
        if (tableModel == null) {
            return;
        }
        int lineNo = tableModel.getRowCount();
        for (int i = 0; i < lineNo; i++) {
            // For example, two rows with the same code and quantities "100" and " 50 " give 150,
            // because each value is trimmed and then added to the running sum for that code.
            String stockCode = tableModel.getValueById(i, 2102);
            if (hmzjhqFzsl.containsKey(stockCode)) {
                int fzsl = hmzjhqFzsl.get(stockCode);
                Object fzslTmp = tableModel.getValueById(i, 3663);
                // Values that are not strings or do not parse as integers are skipped and leave
                // the sum unchanged.
                if (fzslTmp instanceof String) {
                    String fzslStr = (String) fzslTmp;
                    try {
                        fzsl += Integer.parseInt(fzslStr.trim());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    hmzjhqFzsl.put(stockCode, fzsl);
                }
            } else {
                Object fzslTmp = tableModel.getValueById(i, 3663);
                if (fzslTmp instanceof String) {
                    String fzslStr = (String) fzslTmp;
                    try {
                        hmzjhqFzsl.put(stockCode, Integer.parseInt(fzslStr.trim()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Plain one-button dialog; its OK button only dismisses it.
     */
    public void showMsgDialog(int cmdId, String message) {
        String okStr = getResources().getString(R.string.button_ok);
        final Dialog messageDialog = DialogFactory.createDialog(getContext(),
                getResources().getString(R.string.rzrq_yuyue_title),
                message == null ? "" : message,
                okStr);
        Button button = (Button) messageDialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private void showDatePicker(int index) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The picker opens on the date in the field. Characters 0-4 are the year, 4-6 the month
        // and 6-8 the day, and the month is reduced by 1 because the picker counts months from 0.
        String startDate = startDateEdit.getText().toString();
        String endDate = endDateEdit.getText().toString();
        DatePickerDialog datePicker = null;
        // Index 1 opens the start picker and index 2 the end picker; any other index shows
        // nothing.
        if (index == 1) {
            if (startDate != null) {
                year = Integer.parseInt(startDate.substring(0, 4));
                month = Integer.parseInt(startDate.substring(4, 6)) - 1;
                day = Integer.parseInt(startDate.substring(6, 8));
            }
            datePicker = new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(),
                    startDateListener, year, month, day);
        } else if (index == 2) {
            if (endDate != null) {
                year = Integer.parseInt(endDate.substring(0, 4));
                month = Integer.parseInt(endDate.substring(4, 6)) - 1;
                day = Integer.parseInt(endDate.substring(6, 8));
            }
            datePicker = new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(), endDateListener, year, month, day);
        }
        if (datePicker != null) {
            datePicker.show();
        }
    }

    /**
     * Turns picker values back into yyyyMMdd. The month is raised by 1 because it arrives
     * zero-based; for example, month 0 and day 5 append "01" and "05" to the year.
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        return year +
                format2bits(monthOfYear + 1) +
                format2bits(dayOfMonth);
    }

    /**
     * Pads one-digit numbers: 7 becomes "07", while 12 stays "12".
     */
    private static String format2bits(int num) {
        return (num >= 10) ? String.valueOf(num) : "0" + String.valueOf(num);
    }

    private void showAlertDialog(String message) {
        if (message == null || "".equals(message)) {
            return;
        }
        // The button's listener is empty; AlertDialog dismisses itself when a button is pressed.
        new AlertDialog.Builder(getContext()).setTitle("提示：")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create().show();
    }

    // 请求更多
    @Override
    protected void requestByScroll() {
        // Does nothing until a model exists.
        if (model == null) return;
        super.requestByScroll();
        int first = dragableListView.getFirstVisiblePosition();
        int last = dragableListView.getLastVisiblePosition();
        int start = model.startRow;
        int count = model.rowCount;
        // Loads again when the visible rows leave the loaded window. For example, with startRow
        // 20, rowCount 20 and visible rows 45 to 52, 52 is at least 40, so 20 rows are asked for
        // from 37 (first minus 8).
        if (first < start || (last >= start + count && count > 0)) {
            int index = first - 8;
            requestRecordRange(Math.max(index, 0), 20, startDate, endDate);
        }
    }

    public void setInMQHQPage(boolean b) {
        inMqhqPage = b;
    }

    public void setInZJHQPage(boolean b) {
        inZjhqPage = b;
    }

    public void setInGHRQFYPage(boolean b) {
        inGhrqfyPage = b;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        // On page type 2, tapping a row stages the same cancel as notifySelectColumn, but reads
        // the contract, code, type, name and amount columns from the current model.
        if (pageType == 2) {
            if (model.rowCount != 0 && model.rowCount > position) {
                pendingReqCtrl = new StringBuffer();
                pendingReqCtrl.append("reqctrl=").append(5114).append("\n");
                pendingReqCtrl.append("ctrlcount=2\n");
                pendingReqCtrl.append("ctrlid_0=2135\n");
                pendingReqCtrl.append("ctrlvalue_0=").append(model.getValueById(position, 2135));
                pendingReqCtrl.append("\n");
                pendingReqCtrl.append("ctrlid_1=2102\n");
                pendingReqCtrl.append("ctrlvalue_1=").append(model.getValueById(position, 2102));

                confirmMessage = new StringBuffer();
                confirmMessage.append("操作类别：").append(model.getValueById(position, 2109)).append("\n");
                confirmMessage.append("证券代码：").append(model.getValueById(position, 2102)).append("\n");
                confirmMessage.append("证券名称：").append(model.getValueById(position, 2103)).append("\n");
                confirmMessage.append("划转数量：").append(model.getValueById(position, 2126)).append("\n");

                confirmMessage.append("你是否确认以上撤单委托？");
                showActionConfirm(new StuffTableMessage(position), 1965);
            }
        } else if (pageType == 0 && menuType != 1) {
            if (menuType == 0 || menuType == 1) {
                MiddlewareProxy.request(2606, 2012, getInstanceId(),
                        "reqtype=196608\nkeydown=ok\nindex=" + position);
            }
        } else if (pageType == 4 && menuType == 9 && inMqhqPage) {
            // Position is checked against the loaded window before the model offset is subtracted.
            // The offset-adjusted index is then used for the reads and the selection.
            if (model != null && position >= model.startRow && position < model.startRow + model.rowCount) {
                int offset = model.getOffset();
                if (offset > 0) {
                    position -= offset;
                }
                listViewSelPos = position;
                // In MX mode the previously selected and newly selected list children are redrawn,
                // so the selection highlight moves.
                if (isMxMode) {
                    if (dragableListView.getChildAt(selectedPos) != null) {
                        refreshItem((DragableListViewItem) dragableListView.getChildAt(selectedPos), selectedPos, model);
                    }
                    if (dragableListView.getChildAt(position) != null) {
                        refreshItem((DragableListViewItem) dragableListView.getChildAt(position), position, model);
                    }
                }
                selectedPos = position;
                String code = model.getValueById(position, 2102);
                String name = model.getValueById(position, 2103);
                StockRowData data = new StockRowData(name, code);
                data.quantity = model.getValueById(position, 3663);

                // Opens action 2654 with the row's name, code and column-3663 quantity.
                Action action = new Action(1, 2654);
                ActionParam param = new ActionParam(0, data);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        } else if (pageType == 4 && menuType == 9 && inZjhqPage) {
            if (model != null && position >= model.startRow && position < model.startRow + model.rowCount) {
                int offset = model.getOffset();
                if (offset > 0) {
                    position -= offset;
                }
                selectedPos = position;
                String code = model.getValueById(position, 2102);
                String name = model.getValueById(position, 2103);
                StockRowData data = new StockRowData(name, code);
                data.quantity = model.getValueById(position, 3663);
                Action action = new Action(1, 2653);
                // Passes the code and quantity joined as "code:quantity" with action 2653.
                String value = code + ":" + model.getValueById(position, 3663);
                ActionParam param = new ActionParam(0, value);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        } else if (pageType == 4 && menuType == 9 && inGhrqfyPage) {
            if (model != null && position >= model.startRow && position < model.startRow + model.rowCount) {
                int offset = model.getOffset();
                if (offset > 0) {
                    position -= offset;
                }
                selectedPos = position;
                // The value sent is the column-2106 code, the column-2135 name and two balances.
                // The balances are column 3632 minus column 3665 and column 2965 minus column
                // 3666; for example, "2000" and "500" give 1500.0.
                String code = model.getValueById(position, 2106);
                String name = model.getValueById(position, 2135);
                String curYe = model.getValueById(position, 3632);
                String dayYe = model.getValueById(position, 2965);
                double curYeNum = 0;
                double zyeNum = 0;
                try {
                    curYeNum = Double.parseDouble(model.getValueById(position, 3632))
                            - Double.parseDouble(model.getValueById(position, 3665));
                    zyeNum = Double.parseDouble(model.getValueById(position, 2965))
                            - Double.parseDouble(model.getValueById(position, 3666));
                } catch (Exception e) {
                }
                // When function "aaa" is 0, which is also its default, both balances are summed
                // over every loaded row instead. If any row fails to parse, both are reset to 0
                // and the loop stops.
                if (MiddlewareProxy.getFunctionManager().getFunctionValue("aaa", 0) == 0) {
                    curYeNum = 0;
                    zyeNum = 0;
                    for (int j = 0; j < model.rowCount; j++) {
                        try {
                            curYeNum += Double.parseDouble(model.getValueById(j, 3632))
                                    - Double.parseDouble(model.getValueById(j, 3665));
                            zyeNum += Double.parseDouble(model.getValueById(j, 2965))
                                    - Double.parseDouble(model.getValueById(j, 3666));
                        } catch (Exception e) {
                            curYeNum = 0;
                            zyeNum = 0;
                            break;
                        }
                    }

                }
                // The balances are sent in Java's double text form, such as "1500.0".
                curYe = curYeNum + "";
                dayYe = zyeNum + "";
                Action action = new Action(1, 2685);
                String value = code + ":" + name + ":" + curYe + ":" + dayYe;
                ActionParam param = new ActionParam(0, value);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        }
        // The listener is called after whichever branch ran. The row's code is put at index 2102
        // of a JSONArray, with lower indices filled with null by org.json, and any failure is
        // printed before the listener is still called.
        if (itemClickListener != null) {
            JSONArray array = new JSONArray();
            try {
                array.put(2102, model.getValueById(position, 2102));
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemClickListener.clickAction(array);
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        String tip = null;
        // Menu type 0, -1 or any type not listed leaves tip null, and then no title structure is
        // returned.
        switch (menuType) {
            case 0:
                tip = null;
                break;
            case 1:
                tip = "当日成交查询";
                break;
            case 2:
                tip = "当日委托查询";
                break;
            case 3:
                tip = getResources().getString(R.string.rzrq_query_bdzq_title);
                break;
            case 7:
                tip = getResources().getString(R.string.rzrq_query_dbphz_title);
                break;
            case 8:
                tip = getResources().getString(R.string.rzrq_query_rzfz_title);
                break;
            case 9:
                tip = getResources().getString(R.string.rzrq_query_rqfz_title);
                break;
            case 10:
                tip = getResources().getString(R.string.rzrq_query_lscj_title);
                break;
            case 11:
                tip = getResources().getString(R.string.rzrq_query_lswt_title);
                break;
            case 14:
                tip = getResources().getString(R.string.rzrq_query_zjls_title);
                break;
            case 15:
                tip = "信用负债资产";
                break;
            case 16:
                tip = "信用合约";
                break;
            case 17:
                tip = "信用合约已平仓";
                break;

            default:
                break;
        }
        if (tip != null) {
            titleStruct.setTitle(tip);
        }
        else {
            titleStruct = null;
        }

        return titleStruct;
    }

    /**
     * Lets outside code re-arm or suppress the one-time query in request().
     */
    public void setHasRequest(boolean hasQuest) {
        hasRequested = hasQuest;
    }

    public void setIsMx(boolean isMx) {
        isMxMode = isMx;
    }

    /**
     * The three getters read one column of the row at selectedPos and turn the "--" placeholder
     * into an empty string.
     */
    public String getContractId() {
        String id = model.getValueById(selectedPos, 2135);
        if ("--".equals(id)) {
            id = "";
        }
        return id;
    }

    public String getGDZH() {
        String id = model.getValueById(selectedPos, 2106);
        if ("--".equals(id)) {
            id = "";
        }
        return id;
    }

    public String getKCRQ() {
        String id = model.getValueById(selectedPos, 2104);
        if ("--".equals(id)) {
            id = "";
        }
        return id;
    }
}
