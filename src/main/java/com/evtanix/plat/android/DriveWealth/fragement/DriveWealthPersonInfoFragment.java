/*
 * Collects the applicant's person details and the two ID-card photos. onCreateView fills the
 * fields from the PersonInfo stored for the activity's account, then wires the two photo slots and
 * the next button. onActivityResult lands a new camera or album picture in its side's file and
 * clears that side's done flag. submit posts the text fields as personInfo and reports to the
 * handler from createHandler. The static accessors and startStep expose the photo files, the done
 * flags and the per-side upload to code outside the instance.
 */
package com.evtanix.plat.android.DriveWealth.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtanix.plat.android.R;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

import unnamed.BitmapUtil;
import unnamed.IdCardPhotoHelper;
import unnamed.ImagePathReader;
import unnamed.KaihuNetworkHelper;
import unnamed.PersonInfo;
import unnamed.PersonInfoHandler;
import unnamed.SharedPreferencesStore;
import unnamed.UppercaseTextWatcher;

/**
 * The person page: names (the English one kept upper-case), ID number and home address go to the
 * server; then the ID photos taken on this page for this broker (front as step 1, back as step 2)
 * are uploaded, each once; then the company page follows (PersonInfoHandler).
 */
public class DriveWealthPersonInfoFragment extends DriveWealthBaseFragment {

    /** The broker id the ID photos are kept under (IdCardPhotoHelper.getIdCardFile). */
    private static final String PHOTO_KEY = "90004";

    /**
     * Public, unlike the other fields; it is the English-name field that the UppercaseTextWatcher
     * built with this fragment is attached to.
     */
    public EditText uppercaseEditText;
    private EditText lastNameEdit;
    private EditText firstNameEdit;
    private EditText idNumberEdit;
    private EditText addressEdit;
    /**
     * Whether the front photo (step 1) counts as uploaded. It is cleared whenever a new front
     * photo arrives, and in this class only setFirstStepDone can set it true.
     */
    private boolean firstStepDone;
    /**
     * The same flag for the back photo (step 2).
     */
    private boolean secondStepDone;

    @Override
    protected Handler createHandler() {
        // Receives this page's messages: 9 after personInfo succeeds, -1 with the server's text on
        // failure, and 1 to 4 from startStep.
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
        // a returned application edited again: the account's person info as the server gave it
        PersonInfo saved = SharedPreferencesStore.loadPersonInfo(activity, activity.getAccountId());
        if (saved != null) {
            lastNameEdit.setText(saved.getLastName());
            firstNameEdit.setText(saved.getFirstName());
            // Shown as "last first"; trim drops the joining space when a part is empty, e.g.
            // "ZHANG" and "" give "ZHANG " and then "ZHANG".
            uppercaseEditText.setText((saved.getLastNameSpelling() + " " + saved.getFirstNameSpelling()).trim());
            idNumberEdit.setText(saved.getIdCard());
            addressEdit.setText(saved.getHomeAddress());
        }
        // Added after the saved text is set, so filling from storage does not pass through the
        // watcher.
        uppercaseEditText.addTextChangedListener(new UppercaseTextWatcher(this));
        bindPhoto(view, 1);
        bindPhoto(view, 2);
        view.findViewById(R.id.dw_person_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    /** A tap on a side's photo offers the camera and the album; a photo already taken shows. */
    private void bindPhoto(View view, final int side) {
        // Any side other than 1 is treated as the back.
        ImageView image = (ImageView) view.findViewById(side == 1 ? R.id.dw_photo_front : R.id.dw_photo_back);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdCardPhotoHelper.showFragmentPhotoDialog(DriveWealthPersonInfoFragment.this, PHOTO_KEY, side, 3);
            }
        });
        Bitmap bitmap = BitmapUtil.loadScaledBitmap(photo(side).getPath(), getResources().getDimensionPixelSize(R.dimen.id_photo_width),
                getResources().getDimensionPixelSize(R.dimen.id_photo_height));
        // When no bitmap comes back, the slot keeps the image its layout gave it.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }

    /**
     * 3 and 4: the camera took the front or back into its file; 1 and 2: a picture from the album,
     * compressed into that file. A new photo is uploaded again with the next submit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and request codes outside 1 to 4 are not this page's photos and change
        // nothing.
        if (resultCode != Activity.RESULT_OK || requestCode < 1 || requestCode > 4) {
            return;
        }
        // Odd codes are the front and even codes the back: 1 and 3 give side 1, 2 and 4 give side
        // 2.
        int side = requestCode % 2 == 1 ? 1 : 2;
        // Camera results (3, 4) skip this block because the photo is already in the side's file.
        // Album results are resolved to a path, compressed, then moved onto the side's file.
        if (requestCode <= 2) {
            String path = ImagePathReader.readImagePath(data, activity);
            File picked = path == null ? null : IdCardPhotoHelper.compressImageFile(activity, new File(path), side);
            // With no path, no compressed file or a failed rename, the slot and its done flag stay
            // as they were.
            if (picked == null || !picked.renameTo(photo(side))) {
                return;
            }
        }
        // Clearing the flag marks the new photo as not yet uploaded.
        if (side == 1) {
            firstStepDone = false;
        } else {
            secondStepDone = false;
        }
        // Redraws the slot from the file now on disk.
        bindPhoto(getView(), side);
    }

    private void submit() {
        // Each value goes through part into a ContentBody keyed by the server's field name; inputs
        // are trimmed but not validated here.
        HashMap<String, ContentBody> parts = new HashMap<>();
        parts.put("account_id", part(activity.getAccountId()));
        parts.put("lastname_cn", part(lastNameEdit.getText().toString().trim()));
        parts.put("firstname_cn", part(firstNameEdit.getText().toString().trim()));
        parts.put("name_en", part(uppercaseEditText.getText().toString().trim()));
        parts.put("id_no", part(idNumberEdit.getText().toString().trim()));
        parts.put("address", part(addressEdit.getText().toString().trim()));
        // The callbacks only post messages; what follows success or failure is decided by the
        // handler.
        post("personInfo", parts, new KaihuNetworkHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                handler.sendEmptyMessage(9);
            }

            @Override
            public void onFailure(String message) {
                // The failure text travels as the message's obj, with what set to -1.
                handler.sendMessage(handler.obtainMessage(-1, message));
            }
        });
    }

    /**
     * The file for side 1 or 2 under PHOTO_KEY; the same file is shown, overwritten and uploaded
     * throughout this page.
     */
    private File photo(int step) {
        return IdCardPhotoHelper.getIdCardFile(activity, PHOTO_KEY, step);
    }

    /**
     * True once a front photo file exists, whether or not it has been uploaded; isFirstStepDone
     * tells the upload state.
     */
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
        // Any step other than 1 sends 6B together with the back file.
        parts.put("image_no", part(step == 1 ? "6A" : "6B"));
        // The photo is sent as a JPEG file part; hasFirstStep and hasSecondStep tell whether each
        // file exists.
        parts.put("upload_image", new FileBody(fragment.photo(step), "image/jpeg"));
        fragment.post("sendpic", parts, new KaihuNetworkHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The done flags are not set here; only the setters change them.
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
