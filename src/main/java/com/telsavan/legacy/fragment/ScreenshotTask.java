package com.telsavan.legacy.fragment;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.xd.android.XAndroidUtils;

import java.io.File;

class ScreenshotTask implements Runnable{

    final GARegisterSuccessFragment f;

    ScreenshotTask(GARegisterSuccessFragment fragment){
        f = fragment;
    }

    @Override
    public void run() {
        // The previous drawing-cache setting is saved here and restored at the end, so the view's
        // mode is left unchanged.
        boolean cacheMode = f.contentView.isDrawingCacheEnabled();
        f.contentView.setDrawingCacheEnabled(true);
        f.contentView.buildDrawingCache();
        Bitmap bitmap = f.contentView.getDrawingCache();
        // The file name is built from userName, so it depends on that field being set beforehand.
        File directory = new File(f.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "account_" + f.userName + ".jpeg");
        if (bitmap != null) {
            XAndroidUtils.savePhotoAlbum(f.getContext(), bitmap, directory);
        }else{
            Toast.makeText(f.getContext(), "截屏失败", Toast.LENGTH_SHORT).show();
        }
        f.contentView.setDrawingCacheEnabled(cacheMode);
    }
}
