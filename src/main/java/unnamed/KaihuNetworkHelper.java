/*
 * Sends multipart POST requests through one shared HttpRequestProcessor, built lazily with the
 * app's user agent, and passes each result to the caller through a RequestCallback that also
 * carries the URL. It also turns error codes into display messages and sends statistics
 * broadcasts. reset() drops the shared processor so that the next request builds a new client.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtanix.app.CbasReceiver;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class KaihuNetworkHelper {

	/**
	 * Created on the first execute and reused by later requests until reset() sets it back to
	 * null.
	 */
	private static HttpRequestProcessor requestProcessor;

	/**
	 * 发起multipart请求
	 * 
	 * @param action
	 *            请求的接口
	 * @param parts
	 *            multipart请求的数据
	 * @param callback
	 *            请求回调函数
	 */
	public static void postMultiParts(String action, HashMap<String, ?> parts, ResponseCallback callback) {
		HttpRequest httpRequest = new HttpRequest(action, 2);
		httpRequest.method = 1;
		httpRequest.multiParts = parts;
		KaihuNetworkHelper.execute(action, httpRequest, callback);

	}

	/**
	 * 调用统一的接口执行请求
	 * 
	 * @param url
	 *            请求的接口地址
	 * @param httpRequest
	 *            Http请求对象
	 * @param callback
	 *            请求结果回调
	 */
	private static void execute(String url, HttpRequest httpRequest, final ResponseCallback callback) {
		// With a null callback the request is never executed, so a caller must supply one to have
		// anything sent.
		if (callback != null) {
			if (requestProcessor == null) {
				BasicHttpParams httpParams = new BasicHttpParams();
				// The user agent is set on the params before the client is created, so every
				// request made by this processor carries it.
				HttpProtocolParams.setUserAgent(httpParams, HexinUtils.getHexinUA(HexinApplication.getInstance()));
				DefaultHttpClient client = new DefaultHttpClient();
				client.setParams(httpParams);
				requestProcessor = new HttpRequestProcessor(client);
			}
			requestProcessor.execute(httpRequest, new RequestCallback(url, callback));
		}

	}

	/**
	 * 根据错误代码处理错误消息
	 * 
	 * @param errorCode
	 *            错误代码
	 * @param errorMsg
	 *            服务器返回信息
	 * @return 处理后的错误信息，当服务器返回信息不为空时直接返回，否则根据错误代码进行相应的处理
	 */
	public static String getErrorMessage(int errorCode, String errorMsg) {
		// A non-empty server message is returned unchanged; for example getErrorMessage(-3,
		// "busy") gives "busy", while getErrorMessage(-3, "") gives the client-error string.
		if (TextUtils.isEmpty(errorMsg)) {
			Context context = HexinApplication.getInstance();
			switch (errorCode) {
			case -3:
				errorMsg = context.getString(R.string.mgkh_http_client_error);
				break;
			case -4:
				errorMsg = context.getString(R.string.mgkh_http_protocal_exception);
				break;
			// Code -2 and any unlisted code share the generic HTTP error text.
			case -2:
				errorMsg = context.getString(R.string.mgkh_http_error);
				break;
			default:
				errorMsg = context.getString(R.string.mgkh_http_error);
			}
		}
		return errorMsg;
	}

	/**
	 * 美股开户结果回调接口.
	 */
	public static interface ResponseCallback {
		public void onSuccess(String result); // 获取成功回调

		public void onFailure(String message); // 获取失败回调
	}

	/**
	 * 发送统计广播
	 * 
	 */
	public static void sendStatBroadcast(Activity activity, String statKey) {
		// A null activity sends nothing.
		if (activity != null) {
			// The statistics key travels as the CbasReceiver object extra of a broadcast with that
			// receiver's action.
			Intent intent = new Intent(CbasReceiver.ACTION_CBAS);
			intent.putExtra(CbasReceiver.EXTRA_CBAS_OBJ, statKey);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * 重置请求处理器
	 */
	public static void reset() {
		// The next execute builds a new client and processor.
		requestProcessor = null;
	}
}
