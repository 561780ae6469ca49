/*
 * A full-screen viewer for one stored ID card photo, with a re-choose button in the title bar. The
 * caller opens it through startActivity from a fragment, passing the phone number, photo type and
 * market type, which onCreate reads back. The image path is looked up in preferences under a key
 * built from the phone number and the type, and the type also picks the title. Any OK result from
 * an activity started here goes back to the caller together with its request code, and this screen
 * then closes.
 */
package com.evtanix.plat.android.meigukaihu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import unnamed.IdCardImageClickListener;
import unnamed.PreferenceUtils;
import unnamed.TitleBarViewBuilder;
import unnamed.TitleStruct;

/**
 * Declaration: 显示大图
 */
public class ShowIDCardImageActivity extends RazorActivity implements MeiguKaihuTitleBar.OnBackActionOnTopListener {
    private String phoneNumber; //手机号码
    private int photoType;     //选择的是哪种图片
    private int marketType;     //市场类型
    private MeiguKaihuTitleBar titleBar; //标题栏
    private PhotoView photoView;

    /**
     * Static accessors expose the launch values to code outside the class.
     */
    public static String getPhoneNumber(ShowIDCardImageActivity activity) {
        return activity.phoneNumber;
    }

    public static int getPhotoType(ShowIDCardImageActivity activity) {
        return activity.photoType;
    }

    public static int getMarketType(ShowIDCardImageActivity activity) {
        return activity.marketType;
    }

    public static void startActivity(Fragment fragment, String phone, int photoType, int marketType) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent();
        intent.putExtra("phoneNumber", phone);
        intent.putExtra("photoType", photoType);
        intent.putExtra("marketType", marketType);
        intent.setClass(activity, ShowIDCardImageActivity.class);
        // Started from the fragment with request code 5, so the result goes back to that fragment.
        fragment.startActivityForResult(intent, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bunde = intent.getExtras();

        phoneNumber = bunde.getString("phoneNumber");
        photoType = bunde.getInt("photoType");
        marketType = bunde.getInt("marketType");

        initViews();

    }

    private void initViews() {
        setContentView(R.layout.activity_show_big_pic);
        titleBar = (MeiguKaihuTitleBar) findViewById(R.id.title_bar);
        photoView = (PhotoView) findViewById(R.id.image_big_pic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and above the photo view is drawn in software instead of a hardware layer.
            photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        titleBar.setBGBitmapRes(R.drawable.weituo_flat_item_bg);
        titleBar.setTitleBarStruct(buildTitleStruct(), "");
        titleBar.setOnBackActionOnTopListener(this);

        // For phone P and type 1 the key is "P_1", looked up in the sp_idcard_image preferences.
        String phoneAndPhototype = phoneNumber + "_" + String.valueOf(photoType);
        String path = PreferenceUtils.getString("sp_idcard_image", phoneAndPhototype);
        Uri uri = Uri.fromFile(new File(path));
        photoView.setImageURI(uri);
    }

    private TitleStruct buildTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();

        int id = R.string.meiguanglu_idcard_brave_title;
        // Type 1 uses the verso title; every other type uses the brave title.
        if (photoType == 1) {
            id = R.string.meiguanglu_idcard_verso_title;
        }
        String title = getString(id);
        titleStruct.setTitle(title);
        String rechooseText = getString(R.string.com_re_choose);
        View rechooseRightView = TitleBarViewBuilder.createTextButton(this, rechooseText, 1, new IdCardImageClickListener(this));
        titleStruct.setRightView(rechooseRightView);

        return titleStruct;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are passed on, with the request code stored under rechoosePhotoReqCode
        // and an empty Intent made when none came back; any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (null == data) {
                data = new Intent();
            }
            data.putExtra("rechoosePhotoReqCode", requestCode);
            setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除titlebar中的返回监听
        titleBar.removeOnBackActionOnTopListener();
        if (photoView != null) {
            photoView.setImageBitmap(null);
            photoView = null;
        }
    }

    @Override
    public void onBackAction() {
        this.finish();
    }
}
