/*
 * Drives a form step that collects a full name, English first and last names, an id number, an
 * email address and front and back id card photos. initView binds views and listeners, then
 * initListeners applies theme colours and calls restoreSavedInfo to refill the inputs and photos.
 * Submitting runs dataController, the KaihuVerifyRequest created in onCreate. getBody gives the
 * first validation message, or null when the form is complete; getPayloadAt builds one image
 * upload and getPayload the text form. Photo results pass through onActivityResult and
 * dispatchResult into setIdImage, which sets the uploaded flags and stores each path in
 * preferences under "account_sequence".
 */
package com.evtanix.plat.android.meigukaihu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import unnamed.ImagePathReader;
import unnamed.TitleStruct;
import unnamed.ToastHelper;
import unnamed.KaihuVerifyRequest;
import unnamed.InputValidator;
import unnamed.IdCardPhotoHelper;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.PayloadIndexedData;
import unnamed.PrimaryUppercaseWatcher;
import unnamed.SecondaryUppercaseWatcher;
import unnamed.AdjustScrollRunnable;
import unnamed.BitmapUtil;
import unnamed.PreferenceUtils;

public class PersonalInfoFragment extends BaseKaihuFragment implements
        View.OnClickListener, View.OnFocusChangeListener, PayloadIndexedData {
    private EditText idNumberInput, emailInput;
    // firstname lastname fullname
    private EditText firstNameInput, lastNameInput, fullNameInput;
    private Button submitButton;
    private ImageView frontIdPlaceholder, backIdPlaceholder;

    private ImageView frontIdImage, backIdImage;
    /**
     * Set to true only by setIdImage after a bitmap loads, and nothing here sets them back to
     * false; getBody refuses submission until both are true, and onClick uses them to choose
     * between showing the image and opening the photo dialog.
     */
    private boolean frontUploaded, backUploaded;

    
    /**
     * emailTipView is visible only while the email input has focus, as driven by onFocusChange.
     */
    private TextView emailTipView, disclaimerView;
    private View contentView;

    /**
     * Distance from the bottom of the first view to the top of the second view
     * plus a margin of 10 pixels, or -1 if either view is missing.
     */
    private int measureGap(View editText, View decorView) {
        // -1 is the result whenever either view is null, so callers can tell "not measurable"
        // apart from a real gap.
        int gap = -1;
        if (editText != null && decorView != null) {
            int[] location = new int[2];
            int[] decorLocation = new int[2];
            editText.getLocationOnScreen(location);
            decorView.getLocationOnScreen(decorLocation);
            // Example: an input at screen y=800 with height 100 ends at 900; with the second
            // view's top at 850 the gap is 900 - 850 + 10 = 60, so a positive value means the
            // input's bottom lies below the other view's top.
            int lowerPoint = location[1] + editText.getHeight();
            gap = lowerPoint - decorLocation[1] + 10;
        }
        return gap;
    }

    /**
     * These static accessors expose private fields and measureGap to code outside this class that
     * holds a reference to the fragment.
     */
    public static EditText getFirstNameInput(PersonalInfoFragment fragment) {
        return fragment.firstNameInput;
    }

    public static EditText getLastNameInput(PersonalInfoFragment fragment) {
        return fragment.lastNameInput;
    }

    public static int measureGapOf(PersonalInfoFragment fragment, View editText, View decorView) {
        return fragment.measureGap(editText, decorView);
    }

    public static View getDisclaimerView(PersonalInfoFragment fragment) {
        return fragment.disclaimerView;
    }

    public static View getContentView(PersonalInfoFragment fragment) {
        return fragment.contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // layoutId is assigned before delegating, because this override passes its layout to the
        // base class's onCreateView only through that field.
        layoutId = R.layout.fragment_name_id;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        submitButton = (Button) view.findViewById(R.id.submit_button);
        fullNameInput = (EditText) view.findViewById(R.id.fullname_input);
        firstNameInput = (EditText) view.findViewById(R.id.first_name);
        lastNameInput = (EditText) view.findViewById(R.id.last_name);
        frontIdPlaceholder = (ImageView) view.findViewById(R.id.tip_front_img);
        backIdPlaceholder = (ImageView) view.findViewById(R.id.tip_back_img);
        idNumberInput = (EditText) view.findViewById(R.id.id_input);
        frontIdImage = (ImageView) view.findViewById(R.id.id_img1);
        backIdImage = (ImageView) view.findViewById(R.id.id_img2);
        emailInput = (EditText) view.findViewById(R.id.email);
        emailTipView = (TextView) view.findViewById(R.id.email_tip);
        disclaimerView = (TextView) view.findViewById(R.id.disclaimer);

        // Only the submit button and the two id image views are clickable; the placeholders
        // overlaid on the images get no listener.
        submitButton.setOnClickListener(this);
        frontIdImage.setOnClickListener(this);
        backIdImage.setOnClickListener(this);
        contentView = view.findViewById(R.id.content_layout);

        // The inputs share this fragment as focus listener so that onFocusChange can put the
        // cursor at the end of the text and toggle the email tip.
        idNumberInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        fullNameInput.setOnFocusChangeListener(this);
        firstNameInput.setOnFocusChangeListener(this);
        lastNameInput.setOnFocusChangeListener(this);
        // Each English name input gets its own watcher class, constructed with this fragment.
        firstNameInput.addTextChangedListener(new PrimaryUppercaseWatcher(this));
        lastNameInput.addTextChangedListener(new SecondaryUppercaseWatcher(this));
    }

    @Override
    protected void initListeners(View view) {
        // Despite its name this method applies themed colours and drawables, then loads saved
        // data; it relies on initView having already bound every field it touches.
        submitButton.setTextColor(ThemeManager.getColor(activity,
                R.color.kaihu_submit_btn_text));
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                R.drawable.big_transparent_btn_selector));
        int textColor = ThemeManager.getColor(activity,
                R.color.kaihu_normal_text);
        ((TextView) view.findViewById(R.id.title_id)).setTextColor(textColor);
        ((TextView) view.findViewById(R.id.title_first_name))
                .setTextColor(textColor);
        ((TextView) view.findViewById(R.id.title_last_name))
                .setTextColor(textColor);
        ((TextView) view.findViewById(R.id.title_email))
                .setTextColor(textColor);
        ((TextView) view.findViewById(R.id.title_fullname))
                .setTextColor(textColor);
        fullNameInput.setTextColor(textColor);
        firstNameInput.setTextColor(textColor);
        lastNameInput.setTextColor(textColor);
        idNumberInput.setTextColor(textColor);
        emailInput.setTextColor(textColor);

        // textColor is reused: from here on it holds the hint colour rather than the normal text
        // colour.
        textColor = ThemeManager.getColor(activity, R.color.kaihu_hint);
        fullNameInput.setHintTextColor(textColor);
        firstNameInput.setHintTextColor(textColor);
        lastNameInput.setHintTextColor(textColor);
        idNumberInput.setHintTextColor(textColor);
        emailInput.setHintTextColor(textColor);
        int resId = ThemeManager.getDrawableRes(activity,
                R.drawable.setting_input_content);
        view.findViewById(R.id.fullname_block).setBackgroundResource(resId);
        view.findViewById(R.id.first_name_block).setBackgroundResource(resId);
        view.findViewById(R.id.last_name_block).setBackgroundResource(resId);
        view.findViewById(R.id.id_block).setBackgroundResource(resId);
        view.findViewById(R.id.card_tip_block).setBackgroundResource(resId);
        textColor = ThemeManager.getColor(activity, R.color.kaihu_card_front);
        ((TextView) view.findViewById(R.id.card_tip_front_title))
                .setTextColor(textColor);
        ((TextView) view.findViewById(R.id.card_tip_back_title))
                .setTextColor(textColor);
        
        int upLoadLogoColor = ThemeManager.getColor(activity, R.color.kaihu_line_image_tip_color); 
        view.findViewById(R.id.upload_image_logo_1)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_2)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_3)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_4)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_5)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_6)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_7)
        .setBackgroundColor(upLoadLogoColor);
        view.findViewById(R.id.upload_image_logo_8)
        .setBackgroundColor(upLoadLogoColor);
        
        resId = ThemeManager.getDrawableRes(activity,
                R.drawable.idcard_tip_front_img);
        frontIdPlaceholder.setBackgroundResource(resId);
        backIdPlaceholder.setBackgroundResource(resId);
        textColor = ThemeManager.getColor(activity, R.color.kaihu_line_tip_color);
        emailTipView.setTextColor(textColor);
        disclaimerView.setTextColor(textColor);
        // Runs last, once every input and image view is bound and themed, so the restored text and
        // bitmaps are not overwritten.
        restoreSavedInfo();
    }

    /**
     * Shows the id card placeholders or restores the saved id images, then
     * fills the inputs from the stored basic info.
     */
    private void restoreSavedInfo() {
        // In upload mode only the placeholders are shown; otherwise the saved photo paths are
        // reloaded, which also sets the uploaded flags for any image that loads.
        if (activity.needsIdCardUpload()) {
            frontIdPlaceholder.setVisibility(View.VISIBLE);
            backIdPlaceholder.setVisibility(View.VISIBLE);
        } else {
            restoreSavedIdImages();
        }
        // resultsObject is a static shared by the activity; optString gives "" for a missing key,
        // so an absent field clears the matching input.
        if (BaseKaihuActivity.resultsObject != null) {
            JSONObject basicInfo = BaseKaihuActivity.resultsObject
                    .optJSONObject("basic_info");
            if (basicInfo != null) {
                fullNameInput.setText(basicInfo.optString("fullname_cn"));
                firstNameInput.setText(basicInfo.optString("firstname_en"));
                lastNameInput.setText(basicInfo.optString("lastname_en"));
                idNumberInput.setText(basicInfo.optString("id_no"));
                emailInput.setText(basicInfo.optString("email"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is built with this fragment; onClick runs it, and setIdImage casts it back
        // to KaihuVerifyRequest to reset its state.
        dataController = new KaihuVerifyRequest(activity, this);
    }

    @Override
    public String getBody() {
        // Checks run in a fixed order and stop at the first failure. For example, with the names
        // and id valid but the email invalid, the email hint is returned even if no photo has been
        // loaded. A null result means every check passed.
        String body = null;
        if (TextUtils.isEmpty(fullNameInput.getText().toString())
                || TextUtils.isEmpty(firstNameInput.getText().toString())
                || TextUtils.isEmpty(lastNameInput.getText().toString())) {
            body = getString(R.string.toast_tip_fullname_first_name_last_name);
        } else if (!InputValidator
                .isValidIdCard(idNumberInput.getText().toString())) {
            body = getString(R.string.fragment_invest_tip);
        } else if (!InputValidator.isValidEmail(emailInput.getText()
                .toString())) {
            body = getString(R.string.email_hint);
        } else if (!frontUploaded) {
            body = getString(R.string.tip_id_front_content);
        } else if (!backUploaded) {
            body = getString(R.string.tip_id_back_content);
        }
        return body;
    }

    @Override
    public RequestData.Payload getPayloadAt(int position) {
        // "action=SendPic" is appended with +=, so it adds to whatever text newRequestParams
        // already placed in the payload.
        RequestData.Payload requestParams = newRequestParams();
        requestParams.text += "action=SendPic";
        try {
            requestParams.parts.put("qsid", new StringBody(activity
                    .getQsid()));
            // 1 is the front side of the id card, anything else the back side
            String imageNumber = position == 1 ? "6A" : "6B";
            requestParams.parts.put("image_no", new StringBody(
                    imageNumber));
            String filePath = PreferenceUtils.getString(
                    "sp_idcard_image",
                    activity.getAccount() + "_"
                            + position);
            // The stored path is compressed first; if this gives null or a missing file, a toast
            // asks the user to pick an image and the method returns null instead of a payload.
            File uploadImageFile = IdCardPhotoHelper.compressImageFile(activity,
                    new File(filePath), position);
            if (uploadImageFile == null || !uploadImageFile.exists()) {
                ToastHelper.makeText(
                        activity,
                        getString(R.string.toast_tip_select_image),
                        4000, 3)
                        .show();
                requestParams = null;
            } else {
                requestParams.parts.put("upload_image", new FileBody(
                        uploadImageFile));
            }
        } catch (UnsupportedEncodingException e) {
            // A failure while building the string parts is only printed, and the payload is still
            // returned with whatever parts were added before it.
            e.printStackTrace();
        }
        return requestParams;
    }

    @Override
    public void setBody(String json) {
        // The response json is not read; only the entered full name is saved before moving on to
        // the next page.
        activity.saveFullName(fullNameInput.getText().toString());
        activity.goNext();
    }

    @Override
    public String getTitle() {
        return getString(R.string.id_field_name);
    }

    /**
     * Intentionally empty, so the back action does nothing on this page.
     */
    @Override
    public void goBack() {
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            if (hasFocus) {
                EditText editText = (EditText) v;
                // Placing the selection at the text length puts the cursor after any restored text
                // when the field gains focus.
                editText.setSelection(editText.getText().length());
            }
        }

        switch (v.getId()) {
        case R.id.email:
            // INVISIBLE rather than GONE keeps the tip's space reserved, so the form below does
            // not shift as the focus changes.
            emailTipView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {

        Dialog dialog = null;
        switch (v.getId()) {
        case R.id.submit_button:
            KaihuNetworkHelper.sendStatBroadcast(activity,
                    String.format("gerenziliao.%s.meigukaihu", activity.getQsid()));
            // When the base class's needRefresh is set, the request is skipped and the flow
            // advances directly; otherwise the request runs.
            if (needRefresh) {
                activity.goNext();
            } else {
                dataController.execute();
            }
            break;

        case R.id.id_img1:
            KaihuNetworkHelper.sendStatBroadcast(activity,
                    String.format("IDzhengmian.%s.meigukaihu", activity.getQsid()));

            // Sequence 1 is the front side and 2 the back side, matching the sequences used by
            // dispatchResult and getPayloadAt.
            if (frontUploaded) {
                IdCardPhotoHelper.showIdCardImage(this,
                        activity.getAccount(), 1, 4);
            } else {
                // Only the photo dialog is repositioned; showing an already loaded image returns
                // no dialog here.
                dialog = IdCardPhotoHelper.showFragmentPhotoDialog(this,
                        activity.getAccount(), 1, 4);
                positionDialog(dialog);
            }
            break;

        case R.id.id_img2:
            KaihuNetworkHelper.sendStatBroadcast(activity,
                    String.format("IDfanmian.%s.meigukaihu", activity.getQsid()));

            if (backUploaded) {
                IdCardPhotoHelper.showIdCardImage(this,
                        activity.getAccount(), 2, 4);
            } else {
                dialog = IdCardPhotoHelper.showFragmentPhotoDialog(this,
                        activity.getAccount(), 2, 4);
                positionDialog(dialog);
            }
            break;
        }
    }

    private void positionDialog(Dialog dialog) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            // Posting to the decor view runs the runnable later on the UI thread, after the dialog
            // has been shown, so its window has a size and screen position to measure.
            decorView
                    .post(new AdjustScrollRunnable(this, decorView, dialog));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 5: the user chose to pick the photo again, the original request code is in the extras
            if (requestCode == 5) {
                // If the extra is missing the default 0 matches no branch in dispatchResult, so
                // the result is silently dropped.
                int rechoosePhotoReqCode = data.getIntExtra(
                        "rechoosePhotoReqCode", 0);
                dispatchResult(rechoosePhotoReqCode, data);

            } else {
                dispatchResult(requestCode, data);
            }
        }
    }

    /**
     * 3/4: photo taken for the front/back side, 1/2: image picked for the
     * front/back side.
     * 
     * @param reqCode
     * @param data
     */
    private void dispatchResult(int reqCode, Intent data) {
        // Camera results 3 and 4 do not read data because the photo sits at the known file from
        // getIdCardFile; picker results 1 and 2 need data to resolve the image path.
        if (reqCode == 3) {
            saveIdImage(1, data);
        } else if (reqCode == 4) {
            saveIdImage(2, data);
        } else if (reqCode == 1 && data != null) {
            handleCroppedImage(data, 1);
        } else if (reqCode == 2 && data != null) {
            handleCroppedImage(data, 2);
        }
    }

    /**
     * Saves the id image(front or back) after taking picture
     * 
     * @param sequence
     * @param data
     */
    private void saveIdImage(int sequence, Intent data) {
        // The path is written to preferences only after setIdImage manages to load it, so a failed
        // capture leaves the previously saved path in place.
        File path = IdCardPhotoHelper.getIdCardFile(activity,
                activity.getAccount(), sequence);
        if (path != null) {
            String filePath = path.getPath();
            if (setIdImage(filePath, sequence)) {
                PreferenceUtils.putString("sp_idcard_image", activity.getAccount()
                        + "_" + sequence, filePath);
            }
        }
    }

    /**
     * Shows and remembers the image returned in data.
     * 
     * @param data
     */
    public void handleCroppedImage(Intent data, int sequence) {
        // The path comes from the returned intent; as in saveIdImage, it is remembered only when a
        // bitmap can be loaded from it.
        String filePath = ImagePathReader.readImagePath(data, activity);
        if (setIdImage(filePath, sequence)) {
            PreferenceUtils.putString("sp_idcard_image", activity.getAccount()
                    + "_" + sequence, filePath);
        }
    }

    /**
     * set the Id image(front or back).
     * 
     * @param filePath
     * @param sequence
     * @return whether the image could be loaded
     */
    private boolean setIdImage(String filePath, int sequence) {
        // The image is decoded scaled to the kaihu_image_width and kaihu_image_height dimensions;
        // a null bitmap leaves the flags, views and preferences unchanged.
        Bitmap bitmap = BitmapUtil.loadScaledBitmap(filePath,
                getResources()
                        .getDimensionPixelSize(R.dimen.kaihu_image_width),
                getResources().getDimensionPixelSize(
                        R.dimen.kaihu_image_height));
        if (bitmap == null) {
            return false;
        }
        if (1 == sequence) {
            frontIdImage.setImageBitmap(bitmap);
            frontUploaded = true;
            // A new front image calls setReady(false) on the request, while a new back image below
            // calls setVerified(false).
            KaihuVerifyRequest request = ((KaihuVerifyRequest) dataController);
            request.setReady(false);
            if (activity.needsIdCardUpload()) {
                // In non-upload mode the placeholders were never made visible, so this check only
                // acts in upload mode.
                if (frontIdPlaceholder.getVisibility() == View.VISIBLE) {
                    // The placeholder is hidden only in upload mode, where restoreSavedInfo made it
                    // visible.
                    frontIdPlaceholder.setVisibility(View.INVISIBLE);
                }
            }
        } else if (2 == sequence) {
            backIdImage.setImageBitmap(bitmap);
            backUploaded = true;
            KaihuVerifyRequest request = ((KaihuVerifyRequest) dataController);
            request.setVerified(false);
            if (activity.needsIdCardUpload()) {
                if (backIdPlaceholder.getVisibility() == View.VISIBLE) {
                    backIdPlaceholder.setVisibility(View.INVISIBLE);
                }
            }
        }
        return true;
    }

    private void restoreSavedIdImages() {
        // Keys are the account followed by "_1" or "_2"; a slot whose saved path does not load
        // leaves its uploaded flag false, and getBody then reports it as missing.
        String file = PreferenceUtils.getString(
                "sp_idcard_image", activity.getAccount() + "_1");
        setIdImage(file, 1);
        file = PreferenceUtils.getString(
                "sp_idcard_image", activity.getAccount() + "_2");
        setIdImage(file, 2);
    }

    @Override
    public RequestData.Payload getPayload() {
        // Unlike getPayloadAt, this payload also sets its own url from a string resource and
        // carries the action setBasicInfo.
        RequestData.Payload payload = newRequestParams();
        payload.text += "action=setBasicInfo";
        payload.url = getString(R.string.url_kaiu_submit_raw);
        try {
            payload.parts.put("qsid", new StringBody(activity
                    .getQsid()));
            // Both name parts and the full name are sent explicitly as UTF-8, while qsid, id_no
            // and email use StringBody's default charset; the part keys match those read back from
            // basic_info in restoreSavedInfo.
            payload.parts.put("fullname_cn", new StringBody(fullNameInput
                    .getText().toString(), Charset.forName("UTF-8")));
            payload.parts.put("firstname_en", new StringBody(firstNameInput
                    .getText().toString(), Charset.forName("UTF-8")));
            payload.parts.put("lastname_en", new StringBody(lastNameInput
                    .getText().toString(), Charset.forName("UTF-8")));
            payload.parts.put("id_no", new StringBody(idNumberInput.getText()
                    .toString()));
            payload.parts.put("email", new StringBody(emailInput.getText()
                    .toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return payload;
    }
}
