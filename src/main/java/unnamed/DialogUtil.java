/*
 * Builds and shows an AlertDialog with a title, a message and a single OK button that only closes
 * it. Also provides a dismiss helper that tolerates null. If the context, title or message is
 * null, nothing is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 对各种dialog的包装
 *
 */
public class DialogUtil {

    /**
     * 显示含有一个确定按钮的dialog
     *
     * @param context 上下文
     * @param title   消息标题
     * @param msg     消息内容
     */
    public static void showMessage(Context context, String title, String msg) {
        if (context == null || title == null || msg == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.show();
    }

    public static Dialog createMessageDialog(Context context, String title, String msg) {
        if (context == null || title == null || msg == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.button_ok, null);
        // show() creates the dialog, displays it and returns it, so the caller receives a dialog
        // that is already on screen.
        return builder.show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            // cancel runs any cancel listener before dismissing, unlike a plain dismiss.
            dialog.cancel();
        }
    }
}
