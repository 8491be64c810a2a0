/*
 * Bottom dialog offering a camera shot or a gallery pick. The camera path checks for a camera,
 * then for the CAMERA permission; if it has to ask, it resumes in onRequestPermissionsResult. The
 * gallery path tries ACTION_PICK and falls back to ACTION_GET_CONTENT. Both results come back
 * through onActivityResult, which turns them into a Uri, saving a camera thumbnail to a cache file
 * when needed, then passes the Uri to the shared static listener and dismisses.
 */
package com.norbetro.mallshop.customizedialog;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片：拍照或从相册选择。拿到图片后把它的 Uri 交给监听并关闭；
 * 拍照得到的是存到缓存目录的 jpg 文件（file Uri），相册得到的是相册返回的 Uri。
 * 取消拍照或选图时对话框保持打开，可以重新选择。
 */
public class SelectPictureBottomDialog extends BaseBottomDialog {

    /**
     * Three distinct codes route activity and permission results issued from this fragment back to
     * the right branch.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_ALBUM = 302;
    private static final int REQUEST_CAMERA_PERMISSION = 303;

    /**
     * 与 SelectPayTypeDialog 一样是静态的，所有实例共用一个监听。
     */
    private static OnSelectPictureListener listener;

    public static class Builder {
        public Builder() {
        }

        /**
         * Stores into the static field, so the latest listener set is used by whichever instance
         * delivers a picture.
         */
        public void setOnSelectPictureListener(OnSelectPictureListener listener) {
            SelectPictureBottomDialog.listener = listener;
        }

        public SelectPictureBottomDialog build() {
            return new SelectPictureBottomDialog();
        }
    }

    public interface OnSelectPictureListener {
        void onSelectPicture(Uri path);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_picture, container, false);
        rootView.findViewById(R.id.picture_camera_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        rootView.findViewById(R.id.picture_album_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromAlbum();
            }
        });
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * 拍照：没有相机时提示；声明了相机权限的应用要先取得授权才能调起相机。
     */
    private void takePhoto() {
        Activity activity = getActivity();
        // getActivity() is null when the fragment is not attached, and the checks below need a
        // Context.
        if (activity == null) {
            return;
        }
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            ToastUtils.showToast("当前设备没有相机");
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult rather than the activity's.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        openCamera();
    }

    private void openCamera() {
        try {
            // ActivityNotFoundException covers devices where no app handles the capture intent.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("无法打开相机");
        }
    }

    /**
     * 相册：优先用系统相册，没有时用通用的内容选择器。
     */
    private void pickFromAlbum() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // The fallback limits the generic picker to image types and to items that can be
            // opened as a stream.
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e2) {
                ToastUtils.showToast("无法打开相册");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the prompt toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.showToast("请允许使用相机");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before reading data, since both branches below dereference the Intent.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_ALBUM) {
            uri = data.getData();
        } else if (requestCode == REQUEST_CAMERA) {
            uri = data.getData();
            // 未指定输出文件时相机在 "data" 里返回缩略图，存成缓存文件再交出去
            if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                uri = saveBitmap((Bitmap) data.getExtras().get("data"));
            }
        }
        // uri stays null for an unknown request code, for a result with neither a data Uri nor a
        // thumbnail, or for a failed save; none of these dismiss.
        if (uri == null) {
            return;
        }
        if (listener != null) {
            listener.onSelectPicture(uri);
        }
        // Dismissal follows the callback, so the listener runs while the dialog is still attached.
        dismiss();
    }

    private Uri saveBitmap(Bitmap bitmap) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // The millisecond timestamp in the name keeps successive photos from overwriting each
        // other in the cache directory.
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100 trades some size for detail; the returned file Uri points into the
            // app's private cache directory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
            return null;
        } finally {
            // The finally block closes the stream on both the success and the IOException return
            // paths; a failed close is only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
