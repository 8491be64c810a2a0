/*
 * Renders a view into an ARGB bitmap and writes it as PNG under the external storage root.
 * createBitmap first lays out a view that has no size yet, at its unconstrained measured size.
 * saveView compresses the bitmap, then closes the stream and recycles the bitmap in a finally
 * block. saveView2 wraps saveView and turns any IO or runtime exception into a false result for
 * the listener.
 */
package com.norbetro.mallshop.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 View 的内容保存成图片，文件放在外部存储根目录下。
 */
public class ViewUtils {

    public interface OnItemClickListener {
        void onItemClick(boolean isSuccess);
    }

    /**
     * 把 view 画成 PNG 保存到 外部存储根目录/fileName
     */
    public static void saveView(Activity activity, View view, String fileName) throws IOException {
        Bitmap bitmap = createBitmap(view);
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // An existing file with this name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    /**
     * 同 saveView，保存结束后通过 listener 告知是否成功
     */
    public static void saveView2(Activity activity, RelativeLayout view, String fileName, OnItemClickListener listener) {
        boolean isSuccess;
        try {
            saveView(activity, view, fileName);
            isSuccess = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        if (listener != null) {
            // Runs on the same thread as saveView2, after the file is written or the error is
            // printed.
            listener.onItemClick(isSuccess);
        }
    }

    private static Bitmap createBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // A view with no size is measured with UNSPECIFIED specs, taking its natural size,
            // then laid out at the origin so draw has bounds.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // max(1, ...) keeps createBitmap from getting a zero size, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
