package com.evtanix.plat.android.DriveWealth.fragement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtanix.plat.android.R;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

import unnamed.IdCardPhotoHelper;
import unnamed.KaihuNetworkHelper;
import unnamed.PersonInfoHandler;
import unnamed.UppercaseTextWatcher;

/**
 * The person page: names (the English one kept upper-case), ID number and home address go to the
 * server; then the ID photos the camera took for this broker (front as step 1, back as step 2)
 * are uploaded, each once; then the company page follows (PersonInfoHandler).
 */
public class DriveWealthPersonInfoFragment extends DriveWealthBaseFragment {

    /** The broker id the ID photos are kept under (IdCardPhotoHelper.getIdCardFile). */
    private static final String PHOTO_KEY = "90004";

    public EditText uppercaseEditText;
    private EditText lastNameEdit;
    private EditText firstNameEdit;
    private EditText idNumberEdit;
    private EditText addressEdit;
    private boolean firstStepDone;
    private boolean secondStepDone;

    @Override
    protected Handler createHandler() {
        return new PersonInfoHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivewealth_person, container, false);
        lastNameEdit = (EditText) view.findViewById(R.id.dw_lastname);
        firstNameEdit = (EditText) view.findViewById(R.id.dw_firstname);
        uppercaseEditText = (EditText) view.findViewById(R.id.dw_name_en);
        idNumberEdit = (EditText) view.findViewById(R.id.dw_id_number);
        addressEdit = (EditText) view.findViewById(R.id.dw_address);
        uppercaseEditText.addTextChangedListener(new UppercaseTextWatcher(this));
        view.findViewById(R.id.dw_person_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        HashMap<String, ContentBody> parts = new HashMap<>();
        parts.put("account_id", part(activity.getAccountId()));
        parts.put("lastname_cn", part(lastNameEdit.getText().toString().trim()));
        parts.put("firstname_cn", part(firstNameEdit.getText().toString().trim()));
        parts.put("name_en", part(uppercaseEditText.getText().toString().trim()));
        parts.put("id_no", part(idNumberEdit.getText().toString().trim()));
        parts.put("address", part(addressEdit.getText().toString().trim()));
        post("personInfo", parts, new KaihuNetworkHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                handler.sendEmptyMessage(9);
            }

            @Override
            public void onFailure(String message) {
                handler.sendMessage(handler.obtainMessage(-1, message));
            }
        });
    }

    private File photo(int step) {
        return IdCardPhotoHelper.getIdCardFile(activity, PHOTO_KEY, step);
    }

    public static boolean hasFirstStep(DriveWealthPersonInfoFragment fragment) {
        return fragment.photo(1).exists();
    }

    public static boolean hasSecondStep(DriveWealthPersonInfoFragment fragment) {
        return fragment.photo(2).exists();
    }

    public static boolean isFirstStepDone(DriveWealthPersonInfoFragment fragment) {
        return fragment.firstStepDone;
    }

    public static boolean isSecondStepDone(DriveWealthPersonInfoFragment fragment) {
        return fragment.secondStepDone;
    }

    public static void setFirstStepDone(DriveWealthPersonInfoFragment fragment, boolean done) {
        fragment.firstStepDone = done;
    }

    public static void setSecondStepDone(DriveWealthPersonInfoFragment fragment, boolean done) {
        fragment.secondStepDone = done;
    }

    /** Uploads the photo of the step (1 front 6A, 2 back 6B); done posts 1 or 3, failure 2 or 4. */
    public static void startStep(final DriveWealthPersonInfoFragment fragment, final int step) {
        HashMap<String, ContentBody> parts = new HashMap<>();
        parts.put("account_id", part(fragment.activity.getAccountId()));
        parts.put("image_no", part(step == 1 ? "6A" : "6B"));
        parts.put("upload_image", new FileBody(fragment.photo(step), "image/jpeg"));
        fragment.post("sendpic", parts, new KaihuNetworkHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                fragment.handler.sendEmptyMessage(step == 1 ? 1 : 3);
            }

            @Override
            public void onFailure(String message) {
                Message msg = fragment.handler.obtainMessage(step == 1 ? 2 : 4, message);
                fragment.handler.sendMessage(msg);
            }
        });
    }
}
