/*
 * When the dialog's confirm button is clicked, saves the basic information form, records a
 * statistics event and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

public class ConfirmClickListener implements View.OnClickListener {

    final BasicInfoFragment fragment;
    final Dialog dialog;

    public ConfirmClickListener(BasicInfoFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The seven texts are passed by position in this order: name, name spell, second name,
        // second spell, id number, address, phone. saveBasicInfo must take them in the same order.
        fragment.saveBasicInfo(
                BasicInfoFragment.getNameEdit(fragment).getText().toString(),
                BasicInfoFragment.getNameSpellEdit(fragment).getText().toString(),
                BasicInfoFragment.getSecondNameEdit(fragment).getText().toString(),
                BasicInfoFragment.getSecondSpellEdit(fragment).getText().toString(),
                BasicInfoFragment.getIdNumberEdit(fragment).getText().toString(),
                BasicInfoFragment.getAddressEdit(fragment).getText().toString(),
                BasicInfoFragment.getPhoneEdit(fragment).getText().toString()
        );
        // The event and the dismissal come after the save call, so the dialog stays open until
        // saveBasicInfo returns.
        fragment.sendCbasEvent("kaihu2.rt.meigukaihu");
        dialog.dismiss();
    }
}
