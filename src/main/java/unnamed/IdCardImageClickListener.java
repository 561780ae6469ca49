/*
 * On click, passes the activity's phone number, photo type and market type to
 * IdCardPhotoHelper.showActivityPhotoDialog, which opens its photo dialog over that activity.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.ShowIDCardImageActivity;

public class IdCardImageClickListener implements View.OnClickListener {

    final ShowIDCardImageActivity activity;

    public IdCardImageClickListener(ShowIDCardImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IdCardPhotoHelper.showActivityPhotoDialog(
                activity, ShowIDCardImageActivity.getPhoneNumber(activity),
                ShowIDCardImageActivity.getPhotoType(activity),
                ShowIDCardImageActivity.getMarketType(activity)
        );
    }
}
