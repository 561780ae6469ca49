/*
 * Drives the person page's upload steps from messages posted by network callbacks. It tracks step
 * 1 and an optional step 2 through static done-flags on the fragment and moves to company_page
 * once the needed steps are finished. Each handled code dismisses the progress dialog, and
 * failures show toasts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthPersonInfoFragment;

public class PersonInfoHandler extends Handler {
    final DriveWealthPersonInfoFragment fragment;
    
    public PersonInfoHandler(DriveWealthPersonInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                DriveWealthPersonInfoFragment.setFirstStepDone(this.fragment, true);
                this.fragment.dismissProgressDialog();
                // After step 1, step 2 runs only if the fragment has one and it is not yet done;
                // otherwise the flow goes straight to company_page.
                if((DriveWealthPersonInfoFragment.hasSecondStep(this.fragment))
                && (!DriveWealthPersonInfoFragment.isSecondStepDone(this.fragment))) {
                    DriveWealthPersonInfoFragment.startStep(this.fragment, 2);
                } else {
                    this.fragment.activity.showPage("company_page");
                }
                break;
            case 3:
                DriveWealthPersonInfoFragment.setSecondStepDone(this.fragment, true);
                this.fragment.dismissProgressDialog();
                this.fragment.activity.showPage("company_page");
                break;
            case 9:
                this.fragment.dismissProgressDialog();
                // If step 1 is absent or already done, posting code 1 reuses the step-1 branch
                // above, which then chooses step 2 or company_page.
                if((DriveWealthPersonInfoFragment.hasFirstStep(this.fragment))
                && (!DriveWealthPersonInfoFragment.isFirstStepDone(this.fragment)))
                    DriveWealthPersonInfoFragment.startStep(this.fragment, 1);
                else
                    sendEmptyMessage(1);
                break;
            case 5:
                this.fragment.dismissProgressDialog();
                // Code 5 has no break, so after the upload-failed toast it continues into the -1
                // branch, which dismisses again and shows msg.obj as a second toast.
                ToastHelper.makeText(this.fragment.activity, this.fragment.getString(R.string.mgkh_upload_failed), 4000, 4).show();
                // falls through to the message toast
            case -1:
                this.fragment.dismissProgressDialog();
                ToastHelper.makeText(this.fragment.activity, (String)msg.obj, 2000, 3).show();
                break;
            // Here 2, 4 and 8 mean a network error, while in VerifyPageHandler the same numbers
            // open pages.
            case 2:
            case 4:
            case 8:
                this.fragment.dismissProgressDialog();
                ToastHelper.makeText(this.fragment.activity, this.fragment.getString(R.string.network_error_retry), 4000, 3).show();
                break;
        }
        
    }
}
