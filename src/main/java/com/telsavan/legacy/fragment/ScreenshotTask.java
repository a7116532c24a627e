/*
 * Saves an image of the fragment's contentView as a JPEG named after the user, in the app's
 * external pictures directory. It renders the view through the drawing cache and then restores the
 * view's earlier cache setting. It reads the fragment's contentView and userName fields directly.
 * As a Runnable, it runs on whatever thread the caller chooses.
 */
package com.telsavan.legacy.fragment;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.xd.android.XAndroidUtils;

import java.io.File;

class ScreenshotTask implements Runnable{

    final GARegisterSuccessFragment fragment;

    ScreenshotTask(GARegisterSuccessFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Remembers the current setting so that it can be restored after the capture.
        boolean cacheMode = fragment.contentView.isDrawingCacheEnabled();
        fragment.contentView.setDrawingCacheEnabled(true);
        fragment.contentView.buildDrawingCache();
        Bitmap bitmap = fragment.contentView.getDrawingCache();
        // A null userName still builds a name, because Java string concatenation turns it into
        // "null".
        File file = new File(fragment.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "account_" + fragment.userName + ".jpeg");
        // getDrawingCache can return null, for example for a view that has not been laid out. In
        // that case a short toast is shown and nothing is saved.
        if (bitmap != null) {
            XAndroidUtils.savePhotoAlbum(fragment.getContext(), bitmap, file);
        }else{
            Toast.makeText(fragment.getContext(), "截屏失败", Toast.LENGTH_SHORT).show();
        }
        fragment.contentView.setDrawingCacheEnabled(cacheMode);
    }
}
