/*
 * Lets the user photograph or pick the front (type 1) and back (type 2) of an ID card, previews
 * each side, uploads the sides and then moves on to the "moreInfo" page. Image paths are stored in
 * preferences under "sp_idcard_image" with the key qsid + "_" + type. They are written when a
 * preview loads, and read back both when the view is rebuilt and when a side is uploaded. Ready
 * flags record loaded previews, and uploaded flags record sides already sent. The static accessors
 * expose the handler, the flags and uploadImage to the upload handler and result callback built
 * with this fragment. On submit, checkRequirements judges the ready flags against the account's
 * open status and its unpassed document codes before any upload.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.BitmapUtil;
import unnamed.DialogFactory;
import unnamed.ImagePathReader;
import unnamed.IdCardPhotoHelper;
import unnamed.KaihuInfo;
import unnamed.KaihuNetworkHelper;
import unnamed.PreferenceUtils;
import unnamed.ToastHelper;
import unnamed.UploadPhotoDismissListener;
import unnamed.MeiguUploadPhotoHandler;
import unnamed.MeiguUploadResultCallback;
import com.evtanix.plat.android.R;

public class UploadPhotoFragment extends MeiguKaihuBaseFragment implements View.OnClickListener {

    private Button submitButton;
    private ImageView frontImageView;
    private ImageView backImageView;

    
    /**
     * A ready flag means a preview bitmap loaded for that side. Loading a preview also clears that
     * side's uploaded flag.
     */
    private boolean frontReady;
    private boolean backReady;
    
    /**
     * Cleared by showPreview when a new picture loads, and otherwise written only through the
     * static setters.
     */
    private boolean frontUploaded;
    private boolean backUploaded;
	
	/**
	 * Each fragment instance gets its own handler, built with a reference to this fragment;
	 * uploadImage sends its failure messages here.
	 */
	private Handler uploadHandler = new MeiguUploadPhotoHandler(this);
	
    /**
     * These static accessors give the handler and callback classes, which hold the fragment,
     * access to its private state and to uploadImage.
     */
    public static Handler getHandler(UploadPhotoFragment fragment) {
        return fragment.uploadHandler;
    }

    public static void setFrontUploaded(UploadPhotoFragment fragment, boolean uploaded) {
        fragment.frontUploaded = uploaded;
    }

    public static void setBackUploaded(UploadPhotoFragment fragment, boolean uploaded) {
        fragment.backUploaded = uploaded;
    }

    public static boolean isBackReady(UploadPhotoFragment fragment) {
        return fragment.backReady;
    }

    public static boolean isBackUploaded(UploadPhotoFragment fragment) {
        return fragment.backUploaded;
    }

    public static void uploadImageSlot(UploadPhotoFragment fragment, int type) {
        fragment.uploadImage(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mgkh_page_upload_photo, container, false);
        bindViews(root);
        applyTheme(root);
        // Runs after applyTheme, so saved photos replace the placeholder card images that
        // applyTheme just set; in the other order the placeholders would cover the previews.
        showSavedPreviews();
        // Runs each time the view is created, so returning to this page shows the reupload notice
        // again while the unpassed codes still name a side.
        showReuploadDialog();

        return root;
    }

    @Override
    public void onResume() {
    	super.onResume();
    }

    private void bindViews(View root) {
        frontImageView = (ImageView) root.findViewById(R.id.iv_idcard_front);
        backImageView = (ImageView) root.findViewById(R.id.iv_idcard_back);
        submitButton = (Button) root.findViewById(R.id.btn_submit);

        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void applyTheme(View root) {
        ((TextView) root.findViewById(R.id.tv_upload_hint)).setTextColor(ThemeManager.getColor(
                activity, R.color.mgkh_page_text));
        ((TextView) root.findViewById(R.id.tv_front_label)).setTextColor(ThemeManager.getColor(
                activity, R.color.mgkh_page_hint));
        ((TextView) root.findViewById(R.id.tv_back_label)).setTextColor(ThemeManager.getColor(
                activity, R.color.mgkh_page_hint));

        root.findViewById(R.id.layout_upload_title).setBackgroundResource(
                ThemeManager.getDrawableRes(activity, R.drawable.mgkh_title_bg));
        root.findViewById(R.id.view_upload_divider).
        	setBackgroundColor(ThemeManager.getColor(activity, R.color.mgkh_page_divider));

        frontImageView.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_idcard_front));
        backImageView.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_idcard_back));

        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_btn_red_bg));
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed picks stop here, leaving previews, flags and stored paths as they
		// were.
		if (resultCode!=Activity.RESULT_OK)
			return;
		//重新选择照片时，原请求码放在rechoosePhotoReqCode中
		if (requestCode == 5) {
			requestCode = data.getIntExtra("rechoosePhotoReqCode", 0);
			dispatchResult(requestCode, data);
		} else {
			dispatchResult(requestCode, data);
		}
	}
	
	private void dispatchResult(int requestCode, Intent data) {
		// Request codes 3 and 4 are camera captures of the front and back; codes 1 and 2 are
		// picked images of the front and back.
		if (requestCode == 3) {
			handleCameraResult(1, data);
		} else if (requestCode == 4) {
			handleCameraResult(2, data);
		} else if (requestCode == 1 && data != null) {
			handleImageResult(data, 1);
		} else if (requestCode == 2) {
			handleImageResult(data, 2);
		}
	}
	
	private void handleCameraResult(int type, Intent data) {
		// The camera result is read from the per-qsid, per-side file given by IdCardPhotoHelper
		// rather than from the intent, and its path is saved only if a preview bitmap loads from
		// it.
		File file = IdCardPhotoHelper.getIdCardFile(activity, activity.getQsid(), type);
		if (file != null) {
			String imagePath = file.getPath();
			if (showPreview(imagePath, type)) {
				PreferenceUtils.putString("sp_idcard_image", 
						activity.getQsid() + "_" + type, imagePath);
			}
		}
	}
	
	public void handleImageResult(Intent data, int type) {
		// The picked image's path is resolved from the intent by ImagePathReader and is stored
		// only if showPreview succeeds.
		String imagePath = ImagePathReader.readImagePath(data, activity);
        if (showPreview(imagePath, type)) {
        	PreferenceUtils.putString("sp_idcard_image", 
        			activity.getQsid() + "_" + type, imagePath);
        }
	}
    
    /**
     * Decodes the image scaled to the id_photo width and height dimensions. A null bitmap leaves
     * the image view and both flags unchanged and returns false. A loaded bitmap returns true even
     * for a type other than 1 or 2, but then changes no view or flag.
     */
    private boolean showPreview(String imagePath, int type) {
    	boolean result = false;
    	
    	Bitmap bitmap = BitmapUtil.loadScaledBitmap(imagePath, 
    			getResources().getDimensionPixelSize(R.dimen.id_photo_width),
    			getResources().getDimensionPixelSize(R.dimen.id_photo_height));
    	if (bitmap != null) {
    		if (1 == type) {
    			frontImageView.setImageBitmap(bitmap);
    			frontReady = true;
    			frontUploaded = false;
    		} else if (2 == type) {
    			backImageView.setImageBitmap(bitmap);
    			backReady = true;
    			backUploaded = false;
    		}
    		result = true;
    	}
    	
    	return result;
    }
    
    /**
     * Restores both previews from stored paths; a side with no stored or decodable image keeps its
     * placeholder, and its ready flag stays false.
     */
    private void showSavedPreviews() {
    	String frontImagePath = PreferenceUtils.getString("sp_idcard_image", 
    			activity.getQsid() + "_1");
    	showPreview(frontImagePath, 1);
    	
    	String backImagePath = PreferenceUtils.getString("sp_idcard_image", 
    			activity.getQsid() + "_2");
		showPreview(backImagePath, 2);
    }

    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.iv_idcard_front) {
    		// A side with a loaded preview opens the image viewer; a side without one opens the
    		// photo-source dialog.
    		if (frontReady) {
    			IdCardPhotoHelper.showIdCardImage(this, activity.getQsid(), 1, 1);
    		} else {
    			IdCardPhotoHelper.showFragmentPhotoDialog(this, activity.getQsid(), 1, 1);
    		}
		} else if (v.getId() == R.id.iv_idcard_back) {
			if (backReady) {
    			IdCardPhotoHelper.showIdCardImage(this, activity.getQsid(), 2, 1);
    		} else {
    			IdCardPhotoHelper.showFragmentPhotoDialog(this, activity.getQsid(), 2, 1);
    		}
		} else if (v.getId() == R.id.btn_submit) {
			// Each click uploads at most one side, front first. The page moves to "moreInfo" only
			// when neither side is both ready and not yet uploaded.
			if (checkRequirements()) {
				if (frontReady && !frontUploaded) {
					uploadImage(1);
				} else if (backReady && !backUploaded) {
					uploadImage(2);
				} else {
					activity.switchPage("moreInfo");
					sendCbasEvent("kaihu3.rt.meigukaihu");
				}
			}
		}
    }
    
    private void showReuploadDialog() {
    	KaihuInfo kaihuInfo = activity.getKaihuInfo();
    	if (kaihuInfo != null) {
    		String docCodes = kaihuInfo.getUnpassReason();
    		// Codes are matched as substrings of the unpass reason. For example, "20101,20202"
    		// sets both needFront and needBack, so the both-sides notice is shown.
    		boolean needFront = docCodes.contains("20102") || docCodes.contains("20101");
    		boolean needBack = docCodes.contains("20202") || docCodes.contains("20201");
    		if (needFront || needBack) {
    			String retry = "";
    			if (needFront && needBack) {
    				retry = getString(R.string.mgkh_reupload_both);
    			} else if (needFront) {
    				retry = getString(R.string.mgkh_reupload_front);
    			} else {
    				retry = getString(R.string.mgkh_reupload_back);
    			}
    			// The ok button's click listener is an UploadPhotoDismissListener built with this
    			// fragment and the dialog.
    			final Dialog alertDialog = DialogFactory.createDialog(activity, getString(R.string.mgkh_reupload_title), 
    					retry, getString(R.string.mgkh_i_know));
    			Button iKnow = (Button) alertDialog.findViewById(R.id.ok_btn);
    			iKnow.setOnClickListener(new UploadPhotoDismissListener(this, alertDialog));
    			alertDialog.show();
    		}
    	}
    }
	
	/**
	 * Status "0" requires both sides ready. Status "2" requires only the sides named by unpassed
	 * codes. Any other status, or missing KaihuInfo, returns false with no toast. For example,
	 * with status "2", codes "20201" and neither side ready, hasFront stays true and hasBack
	 * becomes false, so the back-side hint shows.
	 */
	private boolean checkRequirements() {
		boolean result = false;
		
		KaihuInfo kaihuInfo = activity.getKaihuInfo();
		if (kaihuInfo != null) {
			String checkStatus = kaihuInfo.getOpenStatus();
			if ("0".equals(checkStatus)) {
				if (!frontReady && !backReady) {
					ToastHelper.makeText(activity, getString(R.string.toast_id_both_hint), 2000, 3).show();
				} else if (!frontReady) {
					ToastHelper.makeText(activity, getString(R.string.toast_id_one_hint), 2000, 3).show();
				} else if (!backReady) {
					ToastHelper.makeText(activity, getString(R.string.toast_id_two_hint), 2000, 3).show();
				} else {
					result = true;
				}
			} else if ("2".equals(checkStatus)) {
				String docCodes = kaihuInfo.getUnpassReason();
				// With status "2" and no unpassed codes, the check passes even when no side is
				// ready; onClick then finds nothing to upload and switches straight to "moreInfo".
				if (TextUtils.isEmpty(docCodes)) {
					result = true;
				} else {
					boolean hasFront = true;
					boolean hasBack = true;
					
					if (!frontReady) {
						if (docCodes.contains("20101") 
								|| docCodes.contains("20102")) {
							hasFront = false;
						}
					}
					
					if (!backReady) {
						if (docCodes.contains("20201") 
								|| docCodes.contains("20202")) {
							hasBack = false;
						}
					}
					
					if (!hasFront && !hasBack) {
						ToastHelper.makeText(activity, getString(R.string.toast_id_both_hint), 2000, 3).show();
					} else if (!hasFront) {
						ToastHelper.makeText(activity, getString(R.string.toast_id_one_hint), 2000, 3).show();
					} else if (!hasBack) {
						ToastHelper.makeText(activity, getString(R.string.toast_id_two_hint), 2000, 3).show();
					} else {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	private void uploadImage(final int type) {
		if ((1 == type) || (2 == type)) {
			// The loading hint is shown before the file is read or compressed, and its text is
			// picked by side.
			showLoading(getString(1 == type ? R.string.PROGRESS_HINT_1 : R.string.PROGRESS_HINT_2));
			HashMap partMap = new HashMap();
			// The upload reads the path from preferences rather than from the preview, so it sends
			// the last image saved for this qsid and side.
			String imagePath = PreferenceUtils.getString("sp_idcard_image", 
					activity.getQsid() + "_" + type);
			File file = new File(imagePath);
			// The compressed copy is uploaded. If compression gives null or no file, message 8
			// goes to uploadHandler instead of a post.
			file = IdCardPhotoHelper.compressImageFile(activity, file, type);
			if (file!=null && file.exists()) {
				FileBody fileBody = new FileBody(file, "image/jpeg");
				try {
					// The side is told apart by image_no: "6A" for the front and "6B" for the
					// back.
					StringBody imageNo = new StringBody(1 == type ? "6A" : "6B");
					StringBody imageType = new StringBody(".jpeg");
					partMap.put("image_no", imageNo);
					partMap.put("image_type", imageType);
					partMap.put("upload_image", fileBody);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// A StringBody encoding failure sends message 2 for the front and message 4
					// for the back to uploadHandler.
					uploadHandler.sendEmptyMessage(1 == type ? 
							2 : 4);
				}
				// The URL is the mgkh_format2 string with "action=Sendpic" appended; the callback
				// receives this fragment and the side being sent.
				KaihuNetworkHelper.postMultiParts(getString(R.string.mgkh_format2) + 
						"action=Sendpic", partMap, new MeiguUploadResultCallback(this, type));
			} else {
				uploadHandler.sendEmptyMessage(8);
			}
		}
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears each preview bitmap and drops the view references, so the fragment no longer
		// holds the decoded images after it is destroyed.
		if (frontImageView != null) {
			frontImageView.setImageBitmap(null);
			frontImageView = null;
		}
		
		if (backImageView != null) {
			backImageView.setImageBitmap(null);
			backImageView = null;
		}
    }
}
