/*
 * Full-screen camera screen that captures a photo at a size the caller chooses and hands the
 * result to a TakePhotoResultListener. Callers start it with startFromActivity or
 * startFromFragment, which pack size, title, note and target Uri into the Intent. onCreate reads
 * them back, and initViews wires the Preview, the two rotated text labels and the shutter, close
 * and flash buttons. The shutter asks the Preview to capture into the Uri's path, and onDestroy
 * releases the camera.
 */
package com.evtanix.plat.android.meigukaihu.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;

import unnamed.PhotoCameraManager;
import unnamed.TakePhotoResultListener;
import unnamed.ToastHelper;

public class TakePhotoActivity extends RazorActivity implements View.OnClickListener{

	private Preview previewView;
	private ImageView flashButton;
	private int photoWidth;
	private int photoHeight;
	private boolean flashOn;
	private String title;
	private String tip;

	/**
	 * Created together with this activity and passed through Preview.takePhoto to
	 * PhotoCameraManager.takePicture on every shot.
	 */
	private PhotoCameraManager.ResultCallback photoCallback = new TakePhotoResultListener(this);

	/**
	 * 
	 * @param title  标题
	 * @param note 注释
	 * @param path  要存放到的路径
	 * @param width  要拍摄的照片的宽
	 * @param height 要拍摄的照片的高
	 */
	public static void startFromActivity(Activity activity, String title, String note, Uri path, int requestCode, int width, int height) {
		launch(activity, null, title, note, path, requestCode, width, height);
	}

	public static void startFromFragment(Fragment fragment, String title, String note, Uri path, int requestCode, int width, int height) {
		launch(null, fragment, title, note, path, requestCode, width, height);
	}

	/**
	 * One of activity or fragment must be non-null; a null activity is taken from the fragment.
	 * When a fragment is given, the result is routed to it, so its onActivityResult receives the
	 * requestCode. The note is stored under the key "tip".
	 */
	private static void launch(Activity activity, Fragment fragment, String title, String note, Uri path, int requestCode, int width, int height) {
		if (activity == null) {
			activity = fragment.getActivity();
		}
		Intent intent = new Intent(activity, TakePhotoActivity.class);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("title", title);
		intent.putExtra("tip", note);
		intent.setData(path);
		if (fragment == null) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.take_photo_view);
		// Missing size extras default to 200x200.
		photoWidth = getIntent().getIntExtra("width", 200);
		photoHeight = getIntent().getIntExtra("height", 200);
		// 下面这两个title和tip可能为null
		title = getIntent().getStringExtra("title");
		tip = getIntent().getStringExtra("tip");
		initViews();
	}

	private void initViews() {
		previewView = (Preview) findViewById(R.id.preview_view);
		flashButton = (ImageView)findViewById(R.id.flash_button);
		// setOutSize must come before initView, because initView builds the MaskView from the
		// output size.
		previewView.setOutSize(photoWidth, photoHeight);
		flashButton.setOnClickListener(this);
		try {
			previewView.initView(this);
		}catch(RuntimeException e){
			e.printStackTrace();
			ToastHelper.makeText(getBaseContext(), getString(R.string.camera_permission_denied), 4000,
					4).show();
			finish();
			return;
		}
		VerticalTextView title = (VerticalTextView) findViewById(R.id.photo_title);
		title.setText(this.title);
		VerticalTextView note = (VerticalTextView) findViewById(R.id.note_title);
		note.setText(this.tip);
		findViewById(R.id.take_photo_button).setOnClickListener(this);
		findViewById(R.id.close_button).setOnClickListener(this);
		flashButton.setOnClickListener(this);
	}

	private void takePhoto() {
		// Only the path part of the data Uri set by launch is passed on.
		String photoUri = getIntent().getData().getPath();
		try {
			previewView.takePhoto(photoCallback, photoUri);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(getBaseContext(), getString(R.string.take_album_failed), 2000,
					3).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyCamera throws if initView never completed; the catch lets destruction finish.
		try {
			previewView.destroyCamera();
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.take_photo_button){
			takePhoto();
		}else if(v.getId() == R.id.close_button){
			finish();
		}else if(v.getId() == R.id.flash_button){
			// flashOn starts false, so the first tap turns the flash on and switches to the
			// matching icon.
			flashOn = !flashOn;
			previewView.setFlash(flashOn);
			flashButton.setImageResource(flashOn ? R.drawable.meiguphoto_flash_on : R.drawable.meiguphoto_flash_off);
		}
	}
}
