/*
 * Lets the user pick a front and a back ID-card photo by camera or from the gallery, shows each
 * one scaled, and uploads them one request at a time as multipart posts. Picked photos arrive
 * through onActivityResult and handleResult and are drawn by showPhoto. Their file paths are
 * stored in preferences under the user id and side, and showSavedPhotos and uploadPhoto read them
 * back from there. Four flags track which sides are chosen and which are uploaded, and choosing a
 * side again clears its uploaded flag. UploadPhotoHandler and UploadResultCallback receive this
 * fragment and reach its state through the static methods at the end.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.BitmapUtil;
import unnamed.IdCardPhotoHelper;
import unnamed.ImagePathReader;
import unnamed.KaihuNetworkHelper;
import unnamed.PreferenceUtils;
import unnamed.ToastHelper;
import unnamed.UploadPhotoHandler;
import unnamed.UploadResultCallback;

/**
 * 上传身份证照片
 */
public class UploadPhotoFragment extends GangguKaihuBaseFragment implements android.view.View.OnClickListener {
    private ImageView photoOne; // 身份证照片：正面
    private ImageView photoTwo; // 身份证照片：反面

    private Button submitButton; // 提交按钮

    private boolean photoOneChosen; // 是否已经选择正面的照片
    private boolean photoTwoChosen; // 是否已经选择反面的照片

    private boolean photoOneUploaded; // 正面照片是否已上传，重新选择照片后置为false
    private boolean photoTwoUploaded; // 反面照片是否已上传，重新选择照片后置为false

    /**
     * Created for each fragment instance and given this fragment; uploadPhoto posts its error
     * codes here.
     */
    private Handler uploadHandler = new UploadPhotoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hk_upload_hold_id_photo, container, false);
        bindViews(view);
        applyTheme(view);
        showSavedPhotos();// 如果之前已经选择过身份证照片，显示已选择的正反面照片
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View view) {
        photoOne = (ImageView) view.findViewById(R.id.five_photo_id_one);
        photoTwo = (ImageView) view.findViewById(R.id.five_photo_id_two);

        submitButton = (Button) view.findViewById(R.id.hk_button_submit);

        // All three views share onClick, which tells them apart by id.
        photoOne.setOnClickListener(this);
        photoTwo.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void applyTheme(View view) {

        ((TextView) view.findViewById(R.id.top_hint)).setTextColor(ThemeManager.getColor(activity, R.color.gangguBlue));
        ((TextView) view.findViewById(R.id.five_photo_id_one_text)).setTextColor(ThemeManager.getColor(activity,
                R.color.gangguHoldPhotoText));
        ((TextView) view.findViewById(R.id.five_photo_id_two_text)).setTextColor(ThemeManager.getColor(activity,
                R.color.gangguHoldPhotoText));

        view.findViewById(R.id.select_frame).setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable
                .meiguokaihu_send_number_point));

        view.findViewById(R.id.ganggukaihu_divider).setBackgroundColor(ThemeManager.getColor(activity, R.color
                .gangguDivider));

        // These themed placeholders stay only until showSavedPhotos replaces them, for any side
        // whose saved path loads.
        photoOne.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.five_photo_id_one));
        photoTwo.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.five_photo_id_two));

        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.next_step));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Code 5 carries the real code in the extra
        // rechoosePhotoReqCode: for example, an extra of 4 is handled like a direct code 4, and
        // the default of 0 matches no branch.
        if (Activity.RESULT_OK == resultCode) {
            if (5 == requestCode) {
                handleResult(data.getIntExtra("rechoosePhotoReqCode", 0), data);
            } else {
                handleResult(requestCode, data);
            }
        }
    }

    /**
     * 处理获取图片结果
     *
     * @param requestCode
     * @param data
     */
    private void handleResult(int requestCode, Intent data) {
        // Codes 3 and 4 are camera results for sides 1 and 2, codes 1 and 2 are gallery results
        // for sides 1 and 2, and any other code is dropped.
        if (3 == requestCode) {// 照相机
            savePhotoFromCamera(1, data);
        } else if (4 == requestCode) {
            savePhotoFromCamera(2, data);
        } else if (1 == requestCode && data != null) {// 图库
            savePhotoFromGallery(data, 1);
        } else if (2 == requestCode) {
            savePhotoFromGallery(data, 2);
        }
    }

    /**
     * 从相机中得到的照片保存起来 index：idcard图片的顺序
     */
    private void savePhotoFromCamera(int index, Intent data) {
        // The camera photo is read from the file IdCardPhotoHelper names for this user and side,
        // not from the intent, so data is not used here.
        File photo = IdCardPhotoHelper.getIdCardFile(activity, activity.getKaihuUserId(), index);
        String result;
        if (photo != null) {
            result = photo.getPath();
        } else {
            return;
        }
        // The path is stored only if a bitmap could be shown, so a file that fails to decode never
        // marks the side chosen or saved.
        if (showPhoto(result, index)) {
            // Key example: user id u1 and side 2 give the key u1_2 in the sp_idcard_image
            // preferences, the same key that showSavedPhotos and uploadPhoto read.
            PreferenceUtils.putString("sp_idcard_image",
                    activity.getKaihuUserId() + "_" + index,
                    result);
        }
    }

    /**
     * 从图片库中选择照片
     *
     * @param imageData
     * @param index     图片顺序
     */
    public void savePhotoFromGallery(Intent imageData, int index) {
        // Resolves the picked image's file path from the gallery intent, then shows and stores it
        // the same way as a camera result.
        String result = ImagePathReader.readImagePath(imageData, activity);

        if (showPhoto(result, index)) {
            PreferenceUtils.putString("sp_idcard_image",
                    activity.getKaihuUserId() + "_" + index,
                    result);
        }
    }

    /**
     * index值为1-2，指定是第几张图片
     *
     * @param result 图片路径
     * @param index  1-2，指定显示到哪个view上
     *               返回值为true表示显示成功
     */
    private boolean showPhoto(String result, int index) {
        // The target size comes from the id_photo_width and id_photo_height dimensions.
        Bitmap bitmap = BitmapUtil.loadScaledBitmap(result,
                getResources().getDimensionPixelSize(R.dimen.id_photo_width),
                getResources().getDimensionPixelSize(R.dimen.id_photo_height));

        // A null bitmap changes no flag and returns false; an index other than 1 or 2 shows
        // nothing but still returns true.
        if (null != bitmap) {
            if (1 == index) {
                photoOne.setImageBitmap(bitmap);
                photoOneChosen = true;
                // A newly chosen front photo must be sent again, so its uploaded flag is cleared.
                photoOneUploaded = false;
            } else if (2 == index) {
                photoTwo.setImageBitmap(bitmap);
                photoTwoChosen = true;
                photoTwoUploaded = false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores both sides from their stored paths; a side with no loadable image keeps its
     * placeholder and stays unchosen.
     */
    private void showSavedPhotos() {
        showPhoto(PreferenceUtils.getString(
                "sp_idcard_image",
                activity.getKaihuUserId() + "_1"),
                1);
        showPhoto(PreferenceUtils.getString(
                "sp_idcard_image",
                activity.getKaihuUserId() + "_2"),
                2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.five_photo_id_one) {// 正面
            // A side that is already chosen opens its current image; a side not yet chosen opens
            // the picker dialog.
            if (photoOneChosen) {
                IdCardPhotoHelper.showIdCardImage(this, activity.getKaihuUserId(), 1, 2);
            } else {
                IdCardPhotoHelper.showFragmentPhotoDialog(this, activity.getKaihuUserId(), 1, 2);
            }
        } else if (v.getId() == R.id.five_photo_id_two) {// 反面
            if (photoTwoChosen) {
                IdCardPhotoHelper.showIdCardImage(this, activity.getKaihuUserId(), 2, 2);
            } else {
                IdCardPhotoHelper.showFragmentPhotoDialog(this, activity.getKaihuUserId(), 2, 2);
            }
        } else if (v.getId() == R.id.hk_button_submit) {
            // Once isSubmitted is set, the button only moves on and uploads nothing.
            if (isSubmitted) {
                goNext();
            } else {
                // 点击下一步按钮
                // checkPhotosChosen 先做提交数据的非空判断
                // 先上传正面照
                if (checkPhotosChosen()) {
                    // Each click starts at most one upload, front first; the back goes only once
                    // the front is uploaded. For example, with both sides chosen and only the
                    // front uploaded, the click calls uploadPhoto(2).
                    if (photoOneChosen && !photoOneUploaded) {// 正面照片尚未上传
                        uploadPhoto(1);
                    } else if (photoTwoChosen && !photoTwoUploaded) {
                        uploadPhoto(2);
                    } else {// 两张照片都已上传
                        // Both sides are uploaded, so the page moves on and sends the broadcast;
                        // with brandId abc the action becomes kaihu3.abc.ganggukaihu.
                        goNext();
                        sendCbasBroadcast("kaihu3.caitong.ganggukaihu".replace("caitong", brandId));
                    }
                }
            }
        }
    }

    /**
     * 检查两张照片是否都已选择
     */
    private boolean checkPhotosChosen() {
        // The both-missing case is checked first so it gets its own message; each failing case
        // shows one toast and returns false.
        if (!photoOneChosen && !photoTwoChosen) {// 两张图片都没有选择
            ToastHelper.makeText(activity, getString(R.string.toast_id_both_hint), 2000, 3).show();
            return false;
        } else if (!photoOneChosen) {// 没有选择第一张
            ToastHelper.makeText(activity, getString(R.string.toast_id_one_hint), 2000, 3).show();
            return false;
        } else if (!photoTwoChosen) {// 没有选择第二张
            ToastHelper.makeText(activity, getString(R.string.toast_id_two_hint), 2000, 3).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 照片上传
     *
     * @param index 图片的位置：1、2
     */
    private void uploadPhoto(int index) {
        // Any other index does nothing, not even the progress hint.
        if (1 == index || 2 == index) {
            showProgress(getString(1 == index ? R.string.PROGRESS_HINT_1 : R.string.PROGRESS_HINT_2));
            HashMap<String, ContentBody> contentBodyHashMap = new HashMap<String, ContentBody>();

            // The path is read back from preferences rather than from the view, so only a stored
            // selection can be uploaded.
            String ImagePath = PreferenceUtils.getString(
                    "sp_idcard_image",
                    activity.getKaihuUserId() + "_" + index);
            /* 压缩图片 */
            File decodeImage = IdCardPhotoHelper.compressImageFile(activity, new File(ImagePath), index);
            // A compressed file that is null or missing stops here with message 8, before any
            // request is made.
            if (decodeImage == null || !decodeImage.exists()) {// 找不到文件
                uploadHandler.sendEmptyMessage(8);
                return;
            }

            FileBody idcardFileBody = new FileBody(decodeImage, "image/jpeg");
            try {
                // 两张图片的image_no不一样
                contentBodyHashMap.put("image_no",
                        new StringBody(1 == index ? "6A" : "6B"));
                contentBodyHashMap.put("image_type",
                        new StringBody(".jpeg"));
                contentBodyHashMap.put("upload_image",
                        idcardFileBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                uploadHandler.sendEmptyMessage(
                        1 == index ? 2
                                : 4);
            }
            // 网络请求，将输入的内容发送过去
            KaihuNetworkHelper.postMultiParts(baseUrl + "action=Sendpic",
                    contentBodyHashMap,
                    new UploadResultCallback(this, index));
        }
    }


    @Override
    public void onDestroy() {
        // Clearing the bitmaps and dropping the view references lets the scaled bitmaps be freed
        // along with the fragment.
        super.onDestroy();
        if (photoOne != null) {
            photoOne.setImageBitmap(null);
            photoOne = null;
        }
        if (photoTwo != null) {
            photoTwo.setImageBitmap(null);
            photoTwo = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String titleBarText = getString(R.string.Gonggukaihu_title_upload_photo);
        // The title is passed through formatString before it is shown.
        titleBar.setTitleBarStruct(null, formatString(titleBarText));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every hide or show change, not only when the page becomes visible.
        String titleBarText = getString(R.string.Gonggukaihu_title_upload_photo);
        titleBar.setTitleBarStruct(null, formatString(titleBarText));
    }

    @Override
    public void setTitleBar(MeiguKaihuTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Both photos are uploaded: the next step, and the statistics event of this step.
     */
    public void gotoNextStep() {
        goNext();
        sendCbasBroadcast("kaihu3.caitong.ganggukaihu".replace("caitong", brandId));
    }

    /**
     * These static methods give the upload handler and callback access to this page's state.
     */
    public static Handler getHandler(UploadPhotoFragment fragment) {
        return fragment.uploadHandler;
    }

    /**
     * Setting a flag to true makes the next submit click skip that side; setting it to false makes
     * the click upload that side again.
     */
    public static void setFrontPhotoUploaded(UploadPhotoFragment fragment, boolean uploaded) {
        fragment.photoOneUploaded = uploaded;
    }

    public static void setBackPhotoUploaded(UploadPhotoFragment fragment, boolean uploaded) {
        fragment.photoTwoUploaded = uploaded;
    }

    /**
     * Reports whether a back photo is chosen, not whether it still needs uploading; use it
     * together with isBackPhotoUploaded.
     */
    public static boolean needsBackPhoto(UploadPhotoFragment fragment) {
        return fragment.photoTwoChosen;
    }

    public static boolean isBackPhotoUploaded(UploadPhotoFragment fragment) {
        return fragment.photoTwoUploaded;
    }

    /**
     * Static entry to the private upload method; an index other than 1 or 2 is ignored.
     */
    public static void uploadPhoto(UploadPhotoFragment fragment, int index) {
        fragment.uploadPhoto(index);
    }

}
