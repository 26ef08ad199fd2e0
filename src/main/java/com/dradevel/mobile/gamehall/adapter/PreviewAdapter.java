/*
 * Feeds preview image URLs to a gallery-style view in two modes. When not full screen, it reports
 * Integer.MAX_VALUE items and maps each position onto the list modulo its size, so the previews
 * repeat endlessly. In full screen, it shows each preview once in a view that fills the parent.
 * Images load through the shared ImageLoader.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.detail.FocePortraitImageView;
import com.dradevel.mobile.gamehall.view.FixedHeightImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 简介预览图
 *
 */
public class PreviewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mPreviews;
    ImageLoader mImageLoader;
    boolean mIsFullScreen;

    public PreviewAdapter(Context context) {
        mContext = context;
        mIsFullScreen = false;
        mImageLoader = ImageLoader.getInstance();
    }

    public PreviewAdapter(Context context, boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Must be called with a list before the view asks for its count, since getCount reads its
     * size. The list is kept, not copied, and nothing here notifies the view.
     */
    public void updateDate(List<String> previews) {
        mPreviews = previews;
    }

    @Override
    public int getCount() {
        // 非全屏时可循环滑动
        return mIsFullScreen ? mPreviews.size() : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // 非全屏时按预览图数量取模循环
        return mIsFullScreen ? mPreviews.get(position) : mPreviews.get(position
                % mPreviews.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Which view type is built or reused depends only on mIsFullScreen, so a recycled view is
        // cast to the type of the current mode.
        ImageView iv = null;
        FocePortraitImageView portraitIv = null;
        if (convertView == null) {
            if (!mIsFullScreen) {
                iv = new FixedHeightImageView(mContext);
                ((FixedHeightImageView) iv)
                        .setHeight((int) (260 * ConstantConfig.screenDensity));
                iv.setAdjustViewBounds(true);
            } else {
                portraitIv = new FocePortraitImageView(mContext);
                portraitIv.setLayoutParams(new Gallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                portraitIv.setAdjustViewBounds(true);
            }
            
        } else {
            if (!mIsFullScreen) {
                iv = ((FixedHeightImageView) convertView);
            } else {
                portraitIv = ((FocePortraitImageView) convertView);
            }
        }

        // Outside full screen a non-empty list is needed, since position is taken modulo its size.
        // For example, position 7 with 3 previews shows index 1.
        String url = mIsFullScreen ? mPreviews.get(position) : mPreviews
                .get(position % mPreviews.size());

        if(!mIsFullScreen) {
            mImageLoader.displayImage(url, iv, ImageConfig.image_option_fullscreen);
        } else {
            
            mImageLoader.displayImage(url, portraitIv, ImageConfig.image_option_fullscreen);
            // Puts the full-screen view into iv so that one return serves both modes.
            iv = portraitIv;
        }
        return iv;
    }

}
