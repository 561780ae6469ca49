package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * sdk 14以上处理无障碍事件辅助类
 */
public class AccessibilityHelper {

	/**
	 * SDK 14 以上 处理无障碍事件
	 * 
	 * @param parent
	 *            父控件
	 * @param child
	 *            当前控件
	 * @param event
	 *            无障碍事件
	 * @return 是否继续发送该事件
	 */
	public static boolean requestSendAccessibilityEvent(ViewGroup parent, View child, AccessibilityEvent event) {

		// Returns the parent's own decision unchanged. False keeps the event from being sent
		// further.
		return parent.onRequestSendAccessibilityEvent(child, event);
	}

}
