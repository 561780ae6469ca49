/*
 * A read-only summary page shown before final submission, listing name, gender, ID number, phone,
 * card number and address from the activity's general info and card number, with the ID and card
 * number split into groups for reading. The view is inflated once in onCreateView, but the data is
 * read, bound and themed again on every onResume, so the page shows whatever was last stored with
 * setGeneralInfo. The confirm button calls confirmSubmit and then sends a stat broadcast.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.KaihuInfo;
import unnamed.KaihuNetworkHelper;

public class ConfirmInfoFragment extends MeiguKaihuBaseFragment implements View.OnClickListener {
    private Button submitButton;
    private TextView nameView, genderView, idNumberView, phoneView, cardNumberView, addressView;
    private KaihuInfo generalInfo;
    private String cardNumber;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Both values are read again on each resume; generalInfo must be non-null here, since
        // bindViews calls its getters directly.
        generalInfo = activity.getGeneralInfo();
        cardNumber = activity.getCardNumber();
        // rootView comes from onCreateView, which the fragment lifecycle runs before onResume.
        bindViews(rootView);
        applyTheme(rootView);
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.meiguakiki_fragment_confirmdata, container, false);
        return rootView;
    }

    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_name);
        genderView = (TextView) view.findViewById(R.id.tv_gender);
        idNumberView = (TextView) view.findViewById(R.id.tv_id_number);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        cardNumberView = (TextView) view.findViewById(R.id.tv_card_number);
        addressView = (TextView) view.findViewById(R.id.tv_address);
        submitButton = (Button) view.findViewById(R.id.btn_confirm_info);

        submitButton.setOnClickListener(this);
        // Each line is a label string followed by a value; a null value shows as the text "null"
        // through string concatenation.
        nameView.setText(getString(R.string.meigukaihu_info_name) + generalInfo.getFullName());
        genderView.setText(getString(R.string.meigukaihu_info_gender) + generalInfo.getGender());
        idNumberView.setText(getString(R.string.meigukaihu_info_id_number) + formatIdNumber(generalInfo.getIdNumber()));
        phoneView.setText(getString(R.string.meigukaihu_info_phone) + generalInfo.getPhone());
        cardNumberView.setText(getString(R.string.meigukaihu_info_card_number) + formatCardNumber(cardNumber));
        addressView.setText(getString(R.string.meigukaihu_info_address) + generalInfo.getIdAddress());
    }

    private void applyTheme(View view) {
        view.findViewById(R.id.layout_confirm_title).setBackgroundResource(
                ThemeManager.getDrawableRes(activity, R.drawable.wukaohe_beijing));
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.meigukaihu_btn_red));

        ((TextView) view.findViewById(R.id.tv_confirm)).setTextColor(ThemeManager.getColor(
                activity, R.color.mkhd_main_text_color));
        nameView.setTextColor(ThemeManager.getColor(activity,
                R.color.mkhd_main_text_color));
        genderView.setTextColor(ThemeManager.getColor(
                activity, R.color.mkhd_main_text_color));
        idNumberView.setTextColor(ThemeManager.getColor(activity,
                R.color.mkhd_main_text_color));
        phoneView.setTextColor(ThemeManager.getColor(activity,
                R.color.mkhd_main_text_color));
        cardNumberView.setTextColor(ThemeManager.getColor(activity,
                R.color.mkhd_main_text_color));
        addressView.setTextColor(ThemeManager.getColor(activity,
                R.color.mkhd_main_text_color));
    }

    /**
     * A 15-character number is split 6-6-3 and an 18-character one 6-8-4, so "123456789012345678"
     * becomes "123456 78901234 5678"; other lengths are returned unchanged and null stays null.
     */
    private String formatIdNumber(String idNumber){
        if(idNumber==null){
            idNumber = null;
        }else if(idNumber.length()==15){
            idNumber = idNumber.substring(0,6)
                    +" "+idNumber.substring(6,12)
                    +" "+idNumber.substring(12,15);
        }else if(idNumber.length()==18){
            idNumber = idNumber.substring(0,6)
                    +" "+idNumber.substring(6,14)
                    +" "+idNumber.substring(14,18);
        }
        return idNumber;
    }

    /**
     * An 11-character number is split 3-4-4 with hyphens, so "12345678901" becomes
     * "123-4567-8901"; any other length is returned unchanged.
     */
    private String formatCardNumber(String cardNumber){
        if(cardNumber==null){
            cardNumber = null;
        }else if(cardNumber.length()==11){
            cardNumber = cardNumber.substring(0,3)
                    +"-"+cardNumber.substring(3,7)
                    +"-"+cardNumber.substring(7,11);
        }
        return cardNumber;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_confirm_info) {
            // The submission starts before the stat broadcast is sent.
            confirmSubmit();
            KaihuNetworkHelper.sendStatBroadcast(activity, "kaihu5.rt.meigukaihu");
        }
    }

}
