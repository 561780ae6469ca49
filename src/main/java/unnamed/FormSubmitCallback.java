/*
 * Network callback for a form submission. On success it stores the submitted form on the activity
 * and posts message 2, which the handler turns into goNext. On failure it posts message -1 with
 * the error text.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class FormSubmitCallback implements KaihuNetworkHelper.ResponseCallback {
    final GangguKaihuBaseFragment fragment;
    final ClientFormData form;

    public FormSubmitCallback(GangguKaihuBaseFragment gangguKaihuBaseFragment,
                              ClientFormData clientFormData) {
        fragment = gangguKaihuBaseFragment;
        form = clientFormData;
    }

    @Override
    public void onSuccess(String result) {
        // The reply body is ignored; the form stored here is the one passed to the constructor.
        fragment.activity.setFormData(form);
        fragment.handler.sendEmptyMessage(2);
    }

    @Override
    public void onFailure(String err) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = err;
        fragment.handler.sendMessage(msg);
    }
}
