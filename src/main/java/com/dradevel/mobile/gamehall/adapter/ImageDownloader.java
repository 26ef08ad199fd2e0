/*
 * Loads a bitmap on BitmapUtil's thread pool and hands it to the listener on the thread that
 * called downloadImage, through a Handler created there. That thread needs a Looper.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dradevel.mobile.gamehall.utils.BitmapUtil;

class ImageDownloader {
    /**
     * Always returns null at once. The bitmap, possibly null, arrives only through the listener,
     * matched by message code 11.
     */
    public Bitmap downloadImage(final Context ctx, final String url,
            final BitmapUtil.OnImageDownloadListener listener) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) {
                    listener.onImageDownload(url, (Bitmap) msg.obj);
                }
            }
        };

        BitmapUtil.getThreadPool().execute(new Runnable() {
            
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.getBitMap(ctx, url);
                Message msg = Message.obtain(handler, 11, bitmap);
                msg.sendToTarget();
            }
        });

        return null;
    }

}
