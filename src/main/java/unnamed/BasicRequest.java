/*
 * Finishes the base flow in the simplest way: the successful response closes the loading dialog
 * and becomes the request's body.
 */
package unnamed;

import android.content.Context;

public class BasicRequest extends BaseKaihuRequest {

    public BasicRequest(final Context context, final RequestData request) {
        super(context, request);
    }

    @Override
    public void handleResult(String result) {
        hideLoadingDialog();
        request.setBody(result);
    }
}
