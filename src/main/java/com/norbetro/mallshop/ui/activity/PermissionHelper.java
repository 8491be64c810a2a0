/*
 * Asks for the runtime permissions in a fixed list one at a time, in list order, and reports once
 * every one of them is granted. applyPermissions requests only the first missing permission and
 * returns; the activity must pass its permission result to onRequestPermissionsResult, which
 * requests the next missing one after a grant, or shows a dialog after a denial. If the user picks
 * "don't ask again", the dialog opens the app's settings screen, and the activity must pass the
 * return from there to onActivityResult. Both the direct path and the settings path end in
 * onAfterApplyAllPermission, or finish the activity.
 */
package com.norbetro.mallshop.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.utils.CheckPermissionUtils;

/**
 * 描述：Android6.0动态权限申请工具类
 */
public class PermissionHelper {

	/**
	 * Each request code matches one permission, so a result can be routed back by its code;
	 * onRequestPermissionsResult treats all of these codes the same way.
	 */
	private static final int READ_PHONE_STATE_CODE = 101; // 读取手机状态
	private static final int WRITE_EXTERNAL_STORAGE_CODE = 102; // 写存储空间
	private static final int ACCESS_NETWORK_STATE_CODE = 103; // 获取网络状态
	private static final int INTERNET_CODE = 104; // 访问网络
	private static final int READ_EXTERNAL_STORAGE_CODE = 105; // 读取存储卡
	private static final int ACCESS_COARSE_LOCATION_CODE = 106; // 获取位置
	private static final int ACCESS_FINE_LOCATION_CODE = 107; // 获取位置
	private static final int ACCESS_WIFI_STATE_CODE = 108; // 获取WiFi状态

	private static final String TAG = "PermissionHelper";

	/** 权限请求后打开应用权限设置界面 */
	private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 12345;

	/**
	 * Used for every check, request and dialog, and finished when the user gives up.
	 */
	private Activity mActivity;

	public void setOnApplyPermissionListener(OnApplyPermissionListener mOnApplyPermissionListener) {
		this.mOnApplyPermissionListener = mOnApplyPermissionListener;
	}

	/**
	 * Optional; when null, being fully granted is not reported to anyone.
	 */
	private OnApplyPermissionListener mOnApplyPermissionListener;

	/**
	 * Order matters: applyPermissions always asks for the first entry that is not yet granted, so
	 * the user sees the requests in this order.
	 */
	private PermissionModel[] mPermissionModels = new PermissionModel[]{
			new PermissionModel("电话", Manifest.permission.READ_PHONE_STATE, "我们需要读取手机信息的权限来标识您的身份", READ_PHONE_STATE_CODE),

			new PermissionModel("网络状态", Manifest.permission.ACCESS_NETWORK_STATE, "我们需要访问手机的网络状态", ACCESS_NETWORK_STATE_CODE),
			new PermissionModel("网络", Manifest.permission.INTERNET, "我们需要开启手机网络", INTERNET_CODE),
			new PermissionModel("网络状态", Manifest.permission.ACCESS_WIFI_STATE, "我们需要访问手机的网络状态", ACCESS_WIFI_STATE_CODE),

			new PermissionModel("读取存储空间", Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要您允许我们读取你的存储卡", READ_EXTERNAL_STORAGE_CODE),
			new PermissionModel("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", WRITE_EXTERNAL_STORAGE_CODE)


	};

	public PermissionHelper(Activity activity){
		mActivity = activity;
	}

	/**
	 * 申请权限
	 */
	public void applyPermissions() {

		try{
			for (int i = 0; i < mPermissionModels.length; i++) {
				PermissionModel model = mPermissionModels[i];
				if ((ContextCompat.checkSelfPermission(mActivity, model.permission)) != PackageManager.PERMISSION_GRANTED) {
					// Only one permission is requested per call, and the loop stops here. For
					// example, if phone state is granted but network state is not, only code 103
					// is requested, and the next step starts from the result callback.
					CheckPermissionUtils.requestPermissions(mActivity, new String[]{model.permission}, model.requestCode);
					return;
				}
			}

			// Reached only when no entry is missing, for example on a later launch after
			// everything was granted.
			if (mOnApplyPermissionListener != null) {
				mOnApplyPermissionListener.onAfterApplyAllPermission();
			}
		}catch(Throwable e){
			Log.e(TAG, "", e);
		}
	}

	/**
	 * The activity must forward its own callback here. Only index 0 is read because every request
	 * carries a single permission; an interrupted request comes back with empty arrays.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		// Codes that are not listed fall through without any action, so the activity can pass
		// every permission result here.
		switch(requestCode){
		case READ_PHONE_STATE_CODE:
		case WRITE_EXTERNAL_STORAGE_CODE:
		case ACCESS_NETWORK_STATE_CODE:
		case INTERNET_CODE:
		case READ_EXTERNAL_STORAGE_CODE:
		case ACCESS_COARSE_LOCATION_CODE:
		case ACCESS_FINE_LOCATION_CODE:
		case ACCESS_WIFI_STATE_CODE:
			if (grantResult.length == 0) { // 请求被打断，按取消处理
				break;
			}
			if (grantResult[0] != PackageManager.PERMISSION_GRANTED) { // 权限被拒绝

				// Returns false when the user ticked "don't ask again", so a system request would
				// not be shown any more.
				if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) { // 没有选中“以后不再提示”选项

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("权限申请").setMessage(findPermissionExplain(permissions[0]))
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// Runs the whole chain again, which asks again for the first
									// permission still missing.
									applyPermissions();
								}
							});
					// Back and outside taps can't close the dialog, so the user must choose a
					// button.
					builder.setCancelable(false);
					builder.show();
				} else { // 选中了“以后不再提示”选项

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("权限申请").setMessage("请在打开的窗口的权限中开启" + findPermissionName(permissions[0]) + "权限，以正常使用本应用")
							.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The return from the settings screen arrives at
									// onActivityResult with this code.
									openApplicationSettings(REQUEST_OPEN_APPLICATION_SETTINGS_CODE); // 打开设置窗口
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mActivity.finish();
								}
							});
					builder.setCancelable(false);
					builder.show();
				}
			} else { // 用户允许权限
				// Checks the whole list again instead of tracking which codes came back, so
				// permissions granted earlier or elsewhere are counted too.
				if (isAllRequestedPermissionGranted()) { // 如果所有的权限都授予了
					if (mOnApplyPermissionListener != null) {
						mOnApplyPermissionListener.onAfterApplyAllPermission();
					}
				} else { // 如果所有的权限没有都授予
					applyPermissions();
				}
			}
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_OPEN_APPLICATION_SETTINGS_CODE:
			if (isAllRequestedPermissionGranted()) { // 所有的权限都授予了
				if (mOnApplyPermissionListener != null) {
					mOnApplyPermissionListener.onAfterApplyAllPermission();
				}
			} else { // 没有全部授予权限
				// Leaving settings with anything still missing ends the activity; there is no
				// second prompt.
				mActivity.finish();
			}
			break;
		}
	}

	/**
	 * 是否全部权限已被授权
	 */
	public boolean isAllRequestedPermissionGranted() {
		for (int i = 0; i < mPermissionModels.length; i++) {
			PermissionModel model = mPermissionModels[i];
			if (ContextCompat.checkSelfPermission(mActivity, model.permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 打开本应用的应用信息界面
	 */
	private boolean openApplicationSettings(int requestCode) {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI opens this app's own details page, where its permissions can be
			// changed.
			intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			mActivity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Throwable e) {
			Log.e(TAG, "", e);
			return false;
		}
	}

	/**
	 * Linear search by permission string; returns null when nothing matches, and the dialog then
	 * shows no message.
	 */
	private String findPermissionExplain(String permission) {
		if (mPermissionModels != null) {
			for (PermissionModel model : mPermissionModels) {
				if (model != null && model.permission != null && model.permission.equals(permission)) {
					return model.explain;
				}
			}
		}
		return null;
	}

	private String findPermissionName(String permission) {
		if (mPermissionModels != null) {
			for (PermissionModel model : mPermissionModels) {
				if (model != null && model.permission != null && model.permission.equals(permission)) {
					return model.name;
				}
			}
		}
		return null;
	}

	private static class PermissionModel {

		public String name;
		public String permission;
		public String explain;
		public int requestCode;

		public PermissionModel(String name, String permission, String explain, int requestCode) {
			super();
			this.name = name;
			this.permission = permission;
			this.explain = explain;
			this.requestCode = requestCode;
		}
	}

	public interface OnApplyPermissionListener {

		/**
		 * 当申请完全部权限后
		 */
		public void onAfterApplyAllPermission();
	}
}
