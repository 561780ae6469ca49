/*
 * Turns result codes from network callbacks into page changes for the verification flow. Each
 * handled code dismisses the progress dialog first. Codes 1 and 6 call onSubmitSuccess with true
 * or false, codes 2, 4 and 5 open the person, investment and signature pages, and codes 7 and 10
 * carry a VerifyResult. Code -1 shows its string as a toast, and unlisted codes are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class VerifyPageHandler extends Handler {
    final DriveWealthBaseFragment fragment;
    
    public VerifyPageHandler(DriveWealthBaseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 1:
                this.fragment.dismissProgressDialog();
                this.fragment.onSubmitSuccess(true);
                break;
            case 2:
                this.fragment.dismissProgressDialog();
                this.fragment.activity.showPage("person_page");
                break;
            case 4:
                this.fragment.dismissProgressDialog();
                this.fragment.activity.showPage("investment_page");
                break;
            case 5:
                this.fragment.dismissProgressDialog();
                this.fragment.activity.showPage("signature_page");
                break;
            case 6:
                this.fragment.dismissProgressDialog();
                this.fragment.onSubmitSuccess(false);
                break;
            // message.obj must be a VerifyResult; VerifyResultCallback sends one for codes 7 and
            // 10, and the parser never returns null.
            case 7: {
                String status;
                String checkTime;
                String rejectedReason;
                String applyTime;
                String username;
                VerifyResult verifyResult;
                this.fragment.dismissProgressDialog();
                verifyResult = (VerifyResult)message.obj;
                status = verifyResult.getStatus();
                checkTime = verifyResult.getCheckTime();
                rejectedReason = verifyResult.getRejectedReason();
                applyTime = verifyResult.getApplyTime();
                username = verifyResult.getUsername();
                // Keys here are upper case, and the rejection reason sits under REJECTED, unlike
                // the lower-case keys of VerifyResult.toBundle.
                Bundle bundle = new Bundle();
                bundle.putString("STATUS", status);
                bundle.putString("CHECK_TIME", checkTime);
                bundle.putString("REJECTED", rejectedReason);
                bundle.putString("APPLY_TIME", applyTime);
                bundle.putString("USERNAME", username);
                // status "0" leaves the verify flow, anything else shows the verify page
                if("0".equals(status)) {
                    // The current page name must equal the literal "quert_page" exactly for the
                    // tip dialog to appear instead of a page change.
                    if("quert_page".equals(this.fragment.activity.getCurrentPage())) {
                        DriveWealthBaseFragment.showTipDialog(fragment);
                    } else {
                        this.fragment.activity.setStatusFlag(true);
                        // Mode 0 is Context.MODE_PRIVATE, and the file name and tag match
                        // SharedPreferencesStore, so this picks login_page when basic_info was
                        // saved for this account. Unlike loadLoginInfo, it does not reject an
                        // empty account id and checks the prefix-only file instead.
                        if(this.fragment.activity.getSharedPreferences("drivewealth_" + this.fragment.activity.getAccountId(), 0).contains("login_info_tag")) {
                            this.fragment.activity.showPage("login_page");
                        } else {
                            this.fragment.activity.showPage("welcome_page");
                        }
                    }
                } else {
                    this.fragment.activity.showPageWithArgs("verify_page", bundle);
                }
                break;
            }
            // When sent by AccountInfoCallback, code 8 arrives after the account data is saved. It
            // clears the status flag, the reverse of case 7, and closes verify_page after
            // login_page is shown.
            case 8:
                this.fragment.dismissProgressDialog();
                this.fragment.activity.setStatusFlag(false);
                this.fragment.activity.showPage("login_page");
                this.fragment.activity.closePage("verify_page");
                break;
            // Builds the same bundle as code 7, but opens verify_page whatever the status.
            case 10: {
                String status;
                String checkTime;
                String rejectedReason;
                String applyTime;
                String username;
                VerifyResult verifyResult;
                this.fragment.dismissProgressDialog();
                verifyResult = (VerifyResult)message.obj;
                status = verifyResult.getStatus();
                checkTime = verifyResult.getCheckTime();
                rejectedReason = verifyResult.getRejectedReason();
                applyTime = verifyResult.getApplyTime();
                username = verifyResult.getUsername();
                Bundle bundle = new Bundle();
                bundle.putString("STATUS", status);
                bundle.putString("CHECK_TIME", checkTime);
                bundle.putString("REJECTED", rejectedReason);
                bundle.putString("APPLY_TIME", applyTime);
                bundle.putString("USERNAME", username);
                this.fragment.activity.showPageWithArgs("verify_page", bundle);
                break;
            }
            // msg.obj is expected to be the String from a callback's onFailure; as the last case,
            // this branch needs no break.
            case -1:
                this.fragment.dismissProgressDialog();
                ToastHelper.makeText(this.fragment.activity, (String)message.obj, 2000, 3).show();
        }
        
    }
}
