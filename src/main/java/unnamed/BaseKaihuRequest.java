/*
 * Posts a request's multipart payload and brings the outcome back to the main thread. execute
 * sends only when the request has no body yet. ProcessCallback and ErrorCallback post
 * ProcessResultTask or ErrorResultTask to a main-looper Handler, which either calls the subclass's
 * handleResult or hides the loading dialog and toasts the error. Subclasses add further posts with
 * their own ErrorCallback subclasses.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class BaseKaihuRequest implements KaihuStepHandler {

    protected Handler handler;
    protected Context context;
    protected KaihuLoadingDialog loadingDialog;
    protected RequestData request;

    public abstract class ErrorCallback implements KaihuNetworkHelper.ResponseCallback {

        // the request this callback belongs to, used by the tasks posted to the main thread
        final BaseKaihuRequest outer = BaseKaihuRequest.this;

        @Override
        public void onFailure(final String error) {
            handler.post(new ErrorResultTask(this, error));
        }
    }

    class ProcessCallback extends ErrorCallback {

        private ProcessCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new ProcessResultTask(this, result));
        }
    }

    public BaseKaihuRequest(final Context context, final RequestData request) {
        this.context = context;
        // Network callbacks may arrive on any thread; posting through this main-looper Handler
        // keeps dialog and request changes on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.request = request;
    }

    public void execute() {
        String error = request.getBody();
        // A non-empty body is shown as a toast instead of being sent; payload.url serves as the
        // dialog message.
        if (TextUtils.isEmpty(error)) {
            RequestData.Payload payload = request.getPayload();
            String url = payload.url;
            showLoadingDialog(url);
            KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new ProcessCallback());
        } else {
            showToast(error);
        }
    }

    protected void showLoadingDialog(final String message) {
        if (!TextUtils.isEmpty(message)) {
            // A dialog that is already showing is left as it is, message included.
            if ((null == loadingDialog) || (!loadingDialog.isShowing())) {
                if ((null == loadingDialog) && (null != context)) {
                    loadingDialog = new KaihuLoadingDialog(context);
                }
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(message);
                loadingDialog.show();
            }
        }
    }

    public void hideLoadingDialog() {
        if ((null != loadingDialog) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(final String message) {
        if ((!TextUtils.isEmpty(message)) && (null != context)) {
            ToastHelper.makeText(context, message, 2000, 3).show();
        }
    }

    public void release() {
        hideLoadingDialog();
        // Null clears every pending task and message, so no result task runs after release.
        handler.removeCallbacksAndMessages(null);
    }
}
