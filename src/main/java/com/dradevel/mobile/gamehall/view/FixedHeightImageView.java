/*
 * An ImageView that rescales each bitmap it is given to a set height, keeping its aspect ratio,
 * and can then widen it to the screen width. setHeight and setInScreen only store values, so they
 * must be called before setImageBitmap to affect the next image.
 */
package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedHeightImageView extends ImageView {
    private int mHeight;
    private boolean mIsInScreen = false;
    private int mScreenW;
    private float mDensity;

    public FixedHeightImageView(Context context) {
        super(context);
    }

    public FixedHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageBitmap(Bitmap bm) {
        try {
            if (bm != null) {
                // Example: a 200x100 bitmap with mHeight 50 becomes 100x50, and the width uses
                // integer division. With mHeight 0 the size is kept.
                bm = Bitmap.createScaledBitmap(bm,
                        mHeight == 0 ? bm.getWidth() : (bm.getWidth() * mHeight / bm.getHeight()),
                        mHeight == 0 ? bm.getHeight() : mHeight, false);
                if (mIsInScreen && mScreenW > 10) {
                    // Example: mScreenW 1080 at density 3 gives a threshold of 360, so a 400x200
                    // bitmap becomes 1080x540.
                    if (bm.getWidth() >= (mScreenW / mDensity)) {
                        bm = Bitmap.createScaledBitmap(bm, mScreenW, (int) (mScreenW * bm.getHeight() / (float) bm.getWidth()), false);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, the bitmap from the last step that succeeded is still shown.
            e.printStackTrace();
        }
        super.setImageBitmap(bm);
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 图片是否充满整个屏幕
     */
    public void setInScreen(boolean isInScreen, int w, float density) {
        this.mIsInScreen = isInScreen;
        this.mScreenW = w;
        this.mDensity = density;
    }
}
