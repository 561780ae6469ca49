/*
 * Builds statistics query strings from format templates and the current user id, and fires them as
 * background HTTP GETs. Report methods fill a template and may pass it through buildCountParams,
 * which merges logged event parameters and frame navigation data. sendStat then prefixes the count
 * base path and hands the result to executeRequest, which queues a StatRequestTask on the shared
 * executor. The build*Url methods only return a full URL without sending it. The cookie helpers
 * wrap the WebView CookieManager so StatRequestTask can replay and store cookies.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.net.URLEncoder;
import java.util.HashMap;

public class StatReporter {
    /**
     * Read from string resources when the class loads, so the application instance must exist
     * before any member is touched.
     */
    private static final String CLIENT_COUNT_PATH = HexinApplication.getInstance().getString(R.string.stat_count_url);
    private static final String APP_VERSION = "G037.08.55";
    /**
     * The templates are filled positionally with String.format, so each caller's argument order
     * must match the %s order. Too few arguments throws MissingFormatArgumentException.
     */
    private static final String CSID = "id=%s&platform=gphone&ld=mobile&client_userid=%s&order_num=%s&activity_id=%s&from_resourcesid=%s";
    private static final String CCID = "id=admc_yunying_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String CJD = "id=adm_jiaodian_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String CCJD = "id=admc_jiaodian_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String CFD = "id=admf_jiaodian_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&device=%s&screensize=%s&adsize=";
    private static final String CYD = "id=adm_yunying_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String LDID = "id=mkaiping_%s&ld=mobile&client_userid=%s&uuid=%s&number=%s&adid=%s&clicktype=%s";

    private static final String JIAODIAN_ID = "id=%s&fid=%s&ld=mobile&client_userid=%s&platform=gphone&app=AMGphone&version=%s";
    private static final String LUNGUTANG_EXPOSURE_ID = "id=adm_lungutangad_%s&ld=mobile&client_userid=%s&adid=%s&adtype=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String LUNGUTANG_CLICK_ID = "id=admc_lungutangad_%s&ld=mobile&client_userid=%s&adid=%s&adtype=%s&clicktype=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";

    /**
     * 订单数据上传
     */
    public static void reportOrder(String hevent, String orderid, String activityId) {
        // The filled CSID string is reparsed by buildCountParams, which adds logged parameters,
        // frame ids and the package name. The send is skipped only if that yields an empty string.
        String ccsid = String.format(CSID, hevent, userIdOrEmpty(), orderid, activityId, EventLogger.getParam("from_resourcesid"));
        ccsid = buildCountParams(ccsid);
        if (!TextUtils.isEmpty(ccsid)) {
            sendStat(ccsid);
        }
    }

    /**
     * 构造开屏统计地址
     */
    public static String buildKaipingUrl(String hevent, String uuid, String number, String adId, int clickType) {
        // A null or empty hevent falls back to the count base path. adId fills both the id suffix
        // and the adid parameter.
        String url = TextUtils.isEmpty(hevent) ? CLIENT_COUNT_PATH : hevent;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String clientUserid = "";
        if (userInfo != null && userInfo.getUserId() != null) {
            clientUserid = userInfo.getUserId().trim();
        }
        url += String.format(LDID, adId, clientUserid, uuid, number, adId, "" + clickType);
        return url;
    }

    /**
     * 构造运营广告统计地址
     */
    public static String buildJiaodianUrl(String hevent, String fId, int type) {
        String url;
        // Only null selects the base path here; an empty hevent yields a URL that starts with the
        // query string.
        if (hevent == null) {
            url = CLIENT_COUNT_PATH;
        } else {
            url = hevent;
        }

        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String clientUserId = "";
        if (userInfo != null && userInfo.getUserId() != null) {
            clientUserId = userInfo.getUserId().trim();
        }
        // Type 1 uses CYD and any other value uses CCID; fId fills both the id suffix and the fid
        // list.
        if (type == 1) {
            url += String.format(CYD, fId, fId, clientUserId, APP_VERSION, Build.VERSION.RELEASE);
        } else {
            url += String.format(CCID, fId, fId, clientUserId, APP_VERSION, Build.VERSION.RELEASE);
        }
        return url;
    }

    /**
     * 构造焦点广告统计地址
     */
    public static String buildAdUrl(String hevent, String fId, int type, String screenSize) {
        String url;
        if (hevent == null) {
            url = CLIENT_COUNT_PATH;
        } else {
            url = hevent;
        }


        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String clientUserId = "";
        if (userInfo != null && userInfo.getUserId() != null) {
            clientUserId = userInfo.getUserId().trim();
        }
        // Types other than 1, 2 or 3 add nothing, so the base alone is returned; only type 3 also
        // adds the device model and screenSize.
        if (type == 1) {
            url += String.format(CJD, fId, fId, clientUserId, APP_VERSION, Build.VERSION.RELEASE);
        } else if (type == 2) {
            url += String.format(CCJD, fId, fId, clientUserId, APP_VERSION, Build.VERSION.RELEASE);
        } else if (type == 3) {
            url += String.format(CFD, fId, fId, clientUserId, APP_VERSION, Build.VERSION.RELEASE, Build.MODEL, screenSize);
        }
        return url;
    }

    /**
     * 构造撸股堂广告联盟数据
     *
     * @param isExplosure 是否是曝光
     */
    private static String buildLungutangAdUrl(String adId, int adType,
                                              int clickType, boolean isExplosure) {
        String url;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String clientUserId = "";
        if (userInfo != null && userInfo.getUserId() != null) {
            clientUserId = userInfo.getUserId().trim();
        }

        // No base path is prefixed here, since reportLungutangAd sends the result through
        // sendStat, which adds it.
        if (isExplosure) {// 曝光
            url = String.format(LUNGUTANG_EXPOSURE_ID, adId, clientUserId, adId,
                    adType, APP_VERSION, Build.VERSION.RELEASE);
        } else {// 点击
            // A clickType of -1 leaves clicktype empty. For example, adId "7", adType 2 and
            // clickType 3 give id=admc_lungutangad_7 with adid=7&adtype=2&clicktype=3.
            url = String.format(LUNGUTANG_CLICK_ID, adId, clientUserId, adId,
                    adType, clickType == -1 ? "" : clickType, APP_VERSION, Build.VERSION.RELEASE);
        }

        return url;
    }

    private static String formatUrl(String format, String id, String fId, String userId, String version) {
        String url = null;
        // Returns null if format, id, userId or version is null; a null fId throws inside the try
        // and also ends in null. Each value is trimmed and UTF-8 URL-encoded, so " a b " becomes
        // "a+b".
        if (format != null && userId != null && id != null && version != null) {
            try {
                url = String.format(format, URLEncoder.encode(id.trim(), "utf-8"),
                        URLEncoder.encode(fId.trim(), "utf-8"),
                        URLEncoder.encode(userId.trim(), "utf-8"),
                        URLEncoder.encode(version.trim(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /** The user's id, or "" without a user or id. */
    private static String userIdOrEmpty() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo == null || userInfo.getUserId() == null ? "" : userInfo.getUserId();
    }

    /**
     * 焦点统计上传
     */
    public static void reportJiaodian(String id, String fId) {
        // A null fId becomes "" so formatUrl does not reject it; a null id still skips the send.
        String url = formatUrl(JIAODIAN_ID, id, fId == null ? "" : fId,
                userIdOrEmpty(), APP_VERSION);
        if (url != null) {
            sendStat(url);
        }
    }

    /**
     * 撸股堂广告联盟数据上传
     *
     * @param adId        广告Id
     * @param adType      广告类型
     * @param clickType   点击类型
     * @param isExplosure 是否是曝光
     */
    public static void reportLungutangAd(String adId, int adType, int clickType,
                                         boolean isExplosure) {
        String url = buildLungutangAdUrl(adId, adType, clickType, isExplosure);
        if (url != null) {
            sendStat(url);
        }
    }

    /**
     * 根据组装好的参数发送打点
     *
     * @param url 打点的参数
     */
    private static void sendStat(String url) {
        if (url != null) {
            // The base path is prefixed here, so callers pass only the query string.
            String fullUrl = StatReporter.CLIENT_COUNT_PATH + url;
            Logger.d("HTTPClientCount", "message id:" + url);
            executeRequest(fullUrl, false);
        }
    }

    /**
     * 在线程池中请求统计地址
     *
     * @param url 请求的Url地址
     */
    public static void executeRequest(String url, boolean isNeedPlat) {
        if (url != null) {
            // The request runs on the shared executor, so this returns before any network work and
            // errors never reach the caller.
            TaskScheduler.getExecutor().execute(new StatRequestTask(url));
        }
    }

    static String appendPackageName(String url) {
        String rc = url;
        boolean hasPackageName = false;
        // Null or empty input becomes "". Otherwise a packagename= parameter is searched for among
        // the &-separated pieces, with a substring check as fallback when splitting yields
        // nothing.
        if (TextUtils.isEmpty(url)) {
            rc = "";
        } else {
            String[] params = HexinUtils.split(url, "&");
            if (params == null || params.length <= 0) {
                hasPackageName = url.contains("packagename=");
            } else {
                for (String str : params) {
                    if (str != null && str.startsWith("packagename=")) {
                        hasPackageName = true;
                        break;
                    }
                }
            }

            // 如果URL中没有包名，则在URL中加入包名
            if (!hasPackageName) {
                // A separator is added only when needed: "a=1" and "a=1&" both become
                // "a=1&packagename=" plus the app's package name.
                if (!rc.endsWith("&")) {
                    rc = url + "&";
                }

                rc = rc + "packagename=" + HexinUtils.obtainCurrentAppPackagename();
            }
        }

        return rc;
    }

    public static void setCookie(String url, String cookie) {
        if (url != null && cookie != null) {
            try {
                CookieManager manager = CookieManager.getInstance();

                if (manager != null) {
                    manager.setCookie(url, cookie);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getCookie(String url) {
        String cookie = null;
        if (url != null) {
            try {
                // A CookieSyncManager is created with the application context before CookieManager
                // is used.
                CookieSyncManager.createInstance(HexinApplication.getInstance());
                CookieManager manager = CookieManager.getInstance();

                if (manager != null) {
                    cookie = manager.getCookie(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cookie;
    }

    public static int handleCountUrl(String countInfo) {
        String client_count = "client.html?action=Clientcount";
        String id_count = "client.html?action=idcount";
        int rc = 0;
        // indexOf > 0 means the marker must appear after the first character, so a string that
        // starts with it returns 0. The method returns 1 for a client count marker without sending
        // anything, 2 after sending for idcount, and 0 otherwise. countInfo must not be null.
        if (countInfo.indexOf(client_count) > 0) {
            rc = 1;
        } else if (countInfo.indexOf(id_count) > 0) {
            String[] infos = HexinUtils.split(countInfo, "^");
            if (infos != null && infos.length > 0) {
                // Only the text after the last ^ is reparsed and sent, so a string with no ^ is
                // reparsed whole.
                String tempinfo = infos[infos.length - 1];
                tempinfo = StatReporter.buildCountParams(tempinfo);
                if (!TextUtils.isEmpty(tempinfo)) {
                    sendStat(tempinfo);
                }
            }

            rc = 2;
        }

        return rc;
    }

    /**
     * 拼接client的统计信息
     *
     * @param dataInfo 统计信息
     * @return 返回拼接好的参数
     */
    private static String buildCountParams(String dataInfo) {
        StringBuilder cbaInfo = new StringBuilder();
        String[] infos = HexinUtils.split(dataInfo, "&");
        String rc = "";
        if (infos != null && infos.length > 0) {
            // Pieces are split on & and then on =. isclick=1 marks a click and is never output. A
            // piece with no = or starting with = is dropped, a one-piece split keeps the key with
            // an empty value, more than two pieces drop it, and a later duplicate key overwrites
            // an earlier one.
            HashMap<String, String> countMap = new HashMap<String, String>(infos.length + 5);
            boolean isClickEvent = false;
            for (String val : infos) {
                if (val != null && val.indexOf("=") > 0) {
                    String[] keys = HexinUtils.split(val, "=");
                    if ("isclick".equals(keys[0])) {
                        if (keys.length == 2 && "1".equals(keys[1])) {
                            isClickEvent = true;
                        }
                    } else {
                        if (keys != null && keys.length == 2) {
                            countMap.put(keys[0], keys[1]);
                        } else if (keys != null && keys.length == 1) {
                            countMap.put(keys[0], "");
                        }
                    }
                }
            }

            HashMap<String, String> generatedParams = EventLogger.getParams();
            if (generatedParams != null && generatedParams.size() > 0) {
                /**
                 * 相同key以定制的统计参数为优先级为最高级，故如果定制的统计参数在countMap中存在的话，外部生成的是不可能覆盖掉定制的统计参数的
                 */
                for (String key : generatedParams.keySet()) {
                    if (!countMap.containsKey(key)) {
                        countMap.put(key, generatedParams.get(key));
                    }
                }
            }

            FrameInfo to = EventLogger.getCurrentFrame();
            // Only non-click events store their id as the logged id and on the current frame, so a
            // click does not replace the id that later reports merge in.
            if (!isClickEvent) {
                EventLogger.putParam("id", countMap.get("id"));

                // 设置该条数据上传时的toFrameInfo的id字段
                if (to != null) {
                    to.setId(countMap.get("id"));
                }
            }

            // 如果生成的参数中包含了is_fanhui参数，那就以事先生成的参数值为优先级最高
            if (!countMap.containsKey("is_fanhui")) {
                FrameInfo from = EventLogger.getBackFrame();
                // The default is the back frame's flag, else the current frame's, else 0. For
                // example, with no back frame and a current frame flagged 1 this gives
                // is_fanhui=1.
                countMap.put("is_fanhui", String.valueOf(from != null ? from.isFanhui : (to != null ? to.isFanhui : 0)));
            }
            // A click resets the flag on both frames and in the logged parameters, so later
            // reports default to 0 until it is set again.
            if (isClickEvent) {
                FrameInfo from = EventLogger.getBackFrame();
                if (from != null) {
                    from.isFanhui = 0;
                }
                if (to != null) {
                    to.isFanhui = 0;
                }
                String fanhui = EventLogger.getParam("is_fanhui");
                if (fanhui != null) {
                    EventLogger.putParam("is_fanhui", String.valueOf(0));
                }
            }

            if (!countMap.containsKey("from_frameid")) {
                // A newly opened current frame reports the previous frame as its source,
                // preferring its custom object. A click clears isNewOpen, so later reports from
                // that frame use its own id. Without a current frame no from_frameid is added.
                if (to != null && to.isNewOpen) {
                    if (isClickEvent) {
                        to.isNewOpen = false;
                    }

                    FrameInfo from = EventLogger.getPreviousFrame();
                    if (from != null) {
                        countMap.put("from_frameid", from.getFrameId());
                        countMap.put("from_object", from.getCustomObject() != null ? from.getCustomObject() : from.getObject());
                    }
                } else if (to != null) {
                    countMap.put("from_frameid", to.getFrameId());
                }
            }

            if (!countMap.containsKey("to_frameid")) {
                to = EventLogger.getCurrentFrame();
                if (to != null) {
                    countMap.put("to_frameid", to.getFrameId());
                }
            }

            // HashMap order is unspecified, so parameter order in the output can vary; null values
            // are written as empty.
            for (String key : countMap.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String val = countMap.get(key);
                    if (val == null) {
                        val = "";
                    }

                    cbaInfo.append(key).append("=").append(val).append("&");
                }
            }

            // 拼接包名
            cbaInfo.append("packagename").append("=").append(HexinUtils.obtainCurrentAppPackagename()).append("&");

            // The package name is appended on every pass here, so appendPackageName later finds it
            // and adds no second one. Cutting the last character drops the trailing &, so
            // "id=5&packagename=p&" becomes "id=5&packagename=p".
            rc = "";
            if (cbaInfo != null && cbaInfo.length() > 0) {
                rc = cbaInfo.substring(0, cbaInfo.length() - 1);
            }

            Logger.error("HTTPClientCount", "the http client stat count info is :" + rc);
        }

        // Returns "" when splitting the input yields nothing; otherwise the result is never empty.
        return rc;
    }
}
