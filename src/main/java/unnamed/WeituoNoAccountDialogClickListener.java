/*
 * Click handler that dismisses the dialog passed at construction; a null dialog makes the click do
 * nothing, and the page reference is not read here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

public class WeituoNoAccountDialogClickListener implements View.OnClickListener {
    final Dialog opDialog;
    final WeituoNoAccountPage page;

    public WeituoNoAccountDialogClickListener(WeituoNoAccountPage page, Dialog opDialog) {
        this.page = page;
        this.opDialog = opDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.opDialog != null) {
            this.opDialog.dismiss();
        }
    }
}
