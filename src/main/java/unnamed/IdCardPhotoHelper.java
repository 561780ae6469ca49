package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evtanix.plat.android.meigukaihu.ShowIDCardImageActivity;
import com.evtanix.plat.android.meigukaihu.takephoto.TakePhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 身份证照片的处理要求： 保存到apk私有存储空间下的idcard目录，文件名为phone_idcardtype.png
 */
public class IdCardPhotoHelper {

	/**
	 * 显示已经在本地保存的身份证照片
	 * 
	 * @param fragment
	 *            用于展示的fragment
	 * @param phoneNo
	 *            手机号
	 * @param idCardType
	 *            照片类型 1 身份证正面 2 身份证反面
	 * @param requestCode
	 *            requestCode
	 */
	public static void showIdCardImage(Fragment fragment, String phoneNo, int idCardType, int requestCode) {
		ShowIDCardImageActivity.startActivity(fragment, phoneNo, idCardType, requestCode);
	}

	/**
	 * 显示选择对话框，处理在activity中的逻辑
	 * 
	 * @param activity
	 *            当前的activity
	 * @param phoneNo
	 *            手机号
	 * @param idCardType
	 *            照片类型 1 身份证正面，2 身份证反面
	 * @param flowType
	 *            用于区分统计点的来源类型
	 */
	public static void showActivityPhotoDialog(Activity activity, String phoneNo, int idCardType, int flowType) {
		// from 2 marks the activity caller, and no fragment is involved.
		buildPhotoDialog(activity, null, phoneNo, idCardType, 2, flowType);
	}

	/**
	 * 显示选择对话框，处理在fragment中的逻辑
	 * 
	 * @param fragment
	 *            用于展示的fragment
	 * @param phoneNo
	 *            手机号
	 * @param idCardType
	 *            照片类型 1 身份证正面，2 身份证反面
	 * @param flowType
	 *            用于区分统计点的来源类型
	 * @return 生成的对话框对象，便于调用方进行后续的处理
	 */
	public static Dialog showFragmentPhotoDialog(Fragment fragment, String phoneNo, int idCardType, int flowType) {
		// from 1 marks the fragment caller, so results come back to the fragment.
		return buildPhotoDialog(null, fragment, phoneNo, idCardType, 1, flowType);
	}

	/**
	 * 创建并显示一个选择对话框,由各个找图入口进行调用
	 * 
	 * @param activity
	 *            当前的activity
	 * @param fragment
	 *            当前的fragment
	 * @param phoneNo
	 *            手机号
	 * @param idCardType
	 *            照片类型 1 身份证正面，2 身份证反面
	 * @param from
	 *            1 fragment,2 activity
	 * @param flowType
	 *            用于区分统计点的来源类型
	 * @return 已显示的对话框
	 */
	private static Dialog buildPhotoDialog(Activity activity, Fragment fragment, String phoneNo, int idCardType,
			int from, int flowType) {
		// With only a fragment, it must be attached, since its activity hosts the dialog and
		// resolves the storage directory.
		if (activity == null) {
			activity = fragment.getActivity();
		}
		// The file is named from phone and side, e.g. idcard/123_1.png for phone 123, front side.
		// The camera is given its uri.
		File file = getIdCardFile(activity, phoneNo, idCardType);
		final Uri uri = Uri.fromFile(file);
		final Dialog dialog = new Dialog(activity, R.style.MeiguKaihuPhotoDialog);
		dialog.setContentView(R.layout.mgkh_photo_dialog);
		dialog.setCanceledOnTouchOutside(true);
		Button btnCamera = (Button) dialog.findViewById(R.id.btn_camera);
		Button btnAlbum = (Button) dialog.findViewById(R.id.btn_photo_album);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_photo_cancel);
		// from becomes the listeners' channelType.
		btnCamera.setOnClickListener(new CameraPhotoListener(activity, fragment, uri, idCardType,
				from, flowType, dialog));
		btnAlbum.setOnClickListener(new AlbumPickListener(activity, fragment, idCardType, from,
				flowType, dialog));
		btnCancel.setOnClickListener(new CancelDialogListener(dialog));

		final Window win = dialog.getWindow();
		final WindowManager wm = activity.getWindowManager();
		WindowManager.LayoutParams lp = win.getAttributes();
		// 对话框的宽度为整个屏幕的宽度，以方便调整位置，设置gravity
		lp.width = wm.getDefaultDisplay().getWidth();
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mgkh_photo_chooser_in);
		dialog.show();
		return dialog;

	}

	/**
	 * 从相册里找照片，使用此方法后请在原调用类中添加处理相应的事件
	 * 
	 * @param activity
	 *            当前的activity
	 * @param fragment
	 *            当前的fragment
	 * @param idCardType
	 *            1 身份正面 2 身份反面
	 * @param width
	 *            目标宽度
	 * @param height
	 *            目标高度
	 * @param from
	 *            1 fragment,2 activity
	 * @param flowType
	 *            用于区分统计点的来源类型
	 */
	static void pickFromAlbum(Activity activity, Fragment fragment, int idCardType, int width, int height,
			int from, int flowType) {
		// Does nothing with neither host, or with a side other than 1 or 2.
		if (activity != null || fragment != null) {
			// 应该判断一下是正面还是反面，当正面反面只有一个成立时，进行请求标志的赋值
			int requestType = 0;
			// Album requests use codes 1 and 2 and camera requests use 3 and 4, so
			// onActivityResult can tell the source and side apart.
			if (idCardType == 1) {
				requestType = 1;
			} else if (idCardType == 2) {
				requestType = 2;

			} else {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*"); // 启动系统相册
			// 相册的统计点
			if(flowType == 1){
				if(from == 1){
					KaihuNetworkHelper.sendStatBroadcast(activity, "xiangce.rt.meigukaihu");
				}else if(from == 2){
					KaihuNetworkHelper.sendStatBroadcast(activity, "xiangce2.rt.meigukaihu");
				}
			}else if(flowType == 3){
				KaihuNetworkHelper.sendStatBroadcast(activity, "xiangce.90004.meigukaihu");
			}
			// When a fragment is given, the result goes to its onActivityResult, not the
			// activity's.
			if (fragment == null) {
				activity.startActivityForResult(intent, requestType);
			} else {
				fragment.startActivityForResult(intent, requestType);
			}
		}

	}

	/**
	 * 进行拍照
	 * 
	 * @param activity
	 *            当前的activity
	 * @param fragment
	 *            当前的fragment
	 * @param uri
	 *            文件的uri
	 * @param idCardType
	 *            1 身份证正面 2 身份证反面
	 * @param width
	 *            目标宽度
	 * @param height
	 *            目标高度
	 * @param from
	 *            1 fragment,2 activity
	 * @param flowType
	 *            用于区分统计点的来源类型
	 */
	static void takePhoto(Activity activity, Fragment fragment, Uri uri, int idCardType, int width, int height,
			int from, int flowType) {
		if (activity != null || fragment != null) {
			Activity currentActivity = activity;
			// A fragment-only call takes the host activity for strings and statistics.
			if (currentActivity == null) {
				currentActivity = fragment.getActivity();
			}
			String prompt = null;
			int requestType = 0;
			// 应该判断一下是正面还是反面，当正面反面只有一个成立时，进行请求标志的赋值
			if (idCardType == 1) {
				prompt = currentActivity.getString(R.string.mgkh_photo_front);
				requestType = 3;
			} else if (idCardType == 2) {
				prompt = currentActivity.getString(R.string.mgkh_photo_opposite);
				requestType = 4;
			} else {
				return;
			}
			String title = currentActivity.getString(R.string.mgkh_photo_title);
			// 拍照的统计点
			if(flowType == 1){
				if(from == 1){
					KaihuNetworkHelper.sendStatBroadcast(currentActivity, "paizhao.rt.meigukaihu");
				}else if(from == 2){
					KaihuNetworkHelper.sendStatBroadcast(currentActivity, "paizhao2.rt.meigukaihu");
				}
			}else if(flowType == 3){
				KaihuNetworkHelper.sendStatBroadcast(currentActivity, "paizhao.90004.meigukaihu");
			}
			if (fragment == null) {
				// The target size and the file uri pass through unchanged to TakePhotoActivity.
				TakePhotoActivity.startFromActivity(currentActivity, prompt, title, uri, requestType, width, height);
			} else {
				TakePhotoActivity.startFromFragment(fragment, prompt, title, uri, requestType, width, height);
			}

		}
	}

	/**
	 * 目标压缩宽，格式为W*H
	 */
	static final int W = 673;

	/**
	 * 目标压缩高
	 */
	static final int H = 425;

	/**
	 * 获取为当前应用分配的私有存储空间。
	 * 
	 * @param context
	 *            上下文对象
	 * @return 为当前应用分配的存储空间目录
	 */
	private static File getStorageDir(Context context) {
		// The internal files dir, which other apps can't read, whether or not an sdcard is mounted.
		File dir = context.getFilesDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 获取存储身份证照片的目录
	 * 
	 * @param context
	 *            上下文对象
	 * @return 存储身份证照片的目录
	 */
	private static File getIdCardDir(Context context) {
		File idcardDir = new File(getStorageDir(context), "idcard");
		if (!idcardDir.exists()) {
			idcardDir.mkdirs();
		}
		return idcardDir;
	}

	/**
	 * 根据手机号和身份证类别获取身份证文件，同时创建存储目录
	 * 
	 * @param context
	 *            上下文对象
	 * @param phoneNo
	 *            手机号
	 * @param idcardType
	 *            身份证类型，正面：1，反面：2
	 * @return 身份证文件，手机号为空时返回null
	 */
	public static File getIdCardFile(Context context, String phoneNo, int idcardType) {
		// An empty or null phone returns null without creating any directory.
		return TextUtils.isEmpty(phoneNo) ? null : new File(getIdCardDir(context), phoneNo + "_" + idcardType + ".png");
	}

	/**
	 * 获取调用系统相机时，传递给相机用于存储照片的临时文件
	 * 
	 * @param context
	 *            上下文对象
	 * @return 调用系统相机时，传递给相机用于存储照片的临时文件
	 */
	public static File getTempIdCardFile(Context context) {
		File dir = getIdCardDir(context);
		// One fixed name serves every photo, so each compression overwrites the previous result.
		return new File(dir, "temp_idcard.png");
	}

	/**
	 * 压缩原始的位图
	 * 
	 * @param src
	 *            原始位图
	 */
	private static ByteArrayOutputStream compressToJpeg(Bitmap src) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass at full quality only measures the size.
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int baoMinKb = 100;// 图片大小上限，当前为100KB
		int flagSize = baos.toByteArray().length / 1024; // 压缩后的图片大小,以kb为单位
		int options = 100;// 压缩使用的品质系数
		// Quality steps through 100, 90, 80, 70 and then stops, so the result can still exceed 100
		// KB. Size is whole KB by integer division: 103,000 bytes counts as 100 and ends the loop.
		while (flagSize > baoMinKb && options > 60) { // 当图片大于100KB且压缩品质大于60时，进行进一步压缩
			baos.reset();
			src.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
			flagSize = baos.toByteArray().length / 1024;
		}
		return baos;

	}

	/**
	 * 将压缩后的照片byte数组保存到临时文件
	 * 
	 * @param context
	 *            上下文对象
	 * @param src
	 *            原始位图
	 * @return 保存成功的临时文件，失败时返回null
	 */
	private static File saveTempBitmap(Context context, Bitmap src) {
		File file = null;
		// A null bitmap, e.g. from an undecodable file, returns null.
		if (src != null) {
			ByteArrayOutputStream baos = compressToJpeg(src);
			byte[] bs = baos.toByteArray();
			try {
				File tempFile = getTempIdCardFile(context);
				// 先删除已存在的临时文件
				if (tempFile.exists()) {
					// An old temp file is removed, and FileOutputStream creates it again.
					tempFile.delete();
				} else {
					tempFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(tempFile);
				try {
					fos.write(bs);
					fos.flush();
				} finally {
					fos.close();
				}
				// Assigned only after a complete write, so any exception leaves the result null.
				file = tempFile;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 压缩图片文件
	 * 
	 * @param context
	 *            上下文对象
	 * @param src
	 *            原始图片文件
	 * @param idcardType
	 *            图片类型
	 * @return 压缩后的位图文件
	 */
	public static File compressImageFile(Context context, File src, int idcardType) {

		// 图片压缩的三个步骤 1、比例压缩 2、质量压缩 3、保存
		Bitmap bitmap = decodeSampledBitmap(src, W, H);

		// Returns null when decoding or writing fails.
		File file = saveTempBitmap(context, bitmap);

		// The bitmap is recycled once written, so only the file outlives this call.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return file;
	}

	/**
	 * 对原始的图片进行按比例降低宽高等系数，获取新的位图对象
	 * 
	 * @param src
	 *            原始的图片文件
	 * @param reqWidth
	 *            目标宽度
	 * @param reqHeight
	 *            目标高度
	 * @return 宽高压缩后的新的位图对象
	 */
	private static Bitmap decodeSampledBitmap(File src, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		if (src != null && reqWidth > 0 && reqHeight > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src.getPath(), options);

			int width = options.outWidth;
			int height = options.outHeight;
			// 两个方向的压缩比例，一样，取最大比例进行处理。
			int blur = 1;
			// The larger ratio wins so neither side stays well above target. Example: 2692 x 1700
			// against 673 x 425 gives 4 and 4, so 4. 2000 x 1000 gives round(2.97)=3 and
			// round(2.35)=2, so 3.
			if (width > reqWidth || height > reqHeight) {
				int widthSample = Math.round((float) width / (float) reqWidth);
				int heightSample = Math.round((float) height / (float) reqHeight);
				blur = widthSample > heightSample ? widthSample : heightSample;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = blur;
			// Fresh options turn inJustDecodeBounds off so real pixels are decoded. An unreadable
			// file yields null.
			bitmap = BitmapFactory.decodeFile(src.getPath(), options);
		}
		return bitmap;

	}

}
