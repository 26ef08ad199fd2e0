/*
 * Static factories that each build a new Universal Image Loader DisplayImageOptions for one kind
 * of picture, creating a fresh BitmapFactory.Options on every call so callers share no decoding
 * state. All of them cache on disk and decode to RGB_565. One drawable stands in for the loading,
 * empty-URI and failure cases. They differ in sample size, memory caching, scale type, displayer
 * and placeholder drawables. getOptions1 is the only one that caches in memory.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CustomOptions {

    /**
     * 显示options配置
     */
    public static DisplayImageOptions getOptions1() {
        /** 按inSampleSize缩小尺寸解码 */
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // false makes BitmapFactory decode real pixels instead of only filling in the image
        // bounds.
        bmpFactoryOptions.inJustDecodeBounds = false;
        // If BitmapFactory receives 5, it rounds down to the nearest power of two, 4, so a
        // 1000x800 source would decode at 250x200.
        bmpFactoryOptions.inSampleSize = 5;

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 200x200 bitmap
        // takes 80,000 bytes rather than 160,000; the fade-in here lasts 100 ms.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_anim_01)
                .showImageForEmptyUri(R.drawable.ic_loading_anim_01).
                        showImageOnFail(R.drawable.ic_loading_anim_01).
                        decodingOptions(bmpFactoryOptions).
                        cacheInMemory(true).
                        cacheOnDisc(true).
                        displayer(new FadeInBitmapDisplayer(100)).
                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                        bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /*** 显示options配置 **/
    public static DisplayImageOptions getOptionsPostList() {
        /** 按inSampleSize缩小尺寸解码  **/
        BitmapFactory.Options bmpFactoryOptionsAvater = new BitmapFactory.Options();
        bmpFactoryOptionsAvater.inJustDecodeBounds = false;
        // Ten is the largest sample size in this class; rounded down to a power of two it acts as
        // 8, so a 1600x1200 picture would decode at 200x150.
        bmpFactoryOptionsAvater.inSampleSize = 10;

        // Matches getOptions2 except for the sample size; bitmaps are cached on disk but not in
        // memory, and the fade-in lasts 300 ms.
        return new DisplayImageOptions.Builder().
        		showImageOnLoading(R.drawable.ic_loading_anim_01)
                .showImageForEmptyUri(R.drawable.ic_loading_anim_01).
                        showImageOnFail(R.drawable.ic_loading_anim_01).
                        cacheInMemory(false).
                        decodingOptions(bmpFactoryOptionsAvater).
                        cacheOnDisc(true).
                        displayer(new FadeInBitmapDisplayer(300)).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /*** 显示options配置 **/
    public static DisplayImageOptions getOptions2() {
        /** 按inSampleSize缩小尺寸解码  **/
        BitmapFactory.Options bmpFactoryOptionsAvater = new BitmapFactory.Options();
        bmpFactoryOptionsAvater.inJustDecodeBounds = false;
        bmpFactoryOptionsAvater.inSampleSize = 5;

        // Same settings as getOptionsPostList except for the smaller sample size of 5.
        return new DisplayImageOptions.Builder().
        		showImageOnLoading(R.drawable.ic_loading_anim_01)
                .showImageForEmptyUri(R.drawable.ic_loading_anim_01).
                        showImageOnFail(R.drawable.ic_loading_anim_01).
                        cacheInMemory(false).
                        decodingOptions(bmpFactoryOptionsAvater).
                        cacheOnDisc(true).
                        displayer(new FadeInBitmapDisplayer(300)).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /*** 显示options配置 男性默认头像 **/
    public static DisplayImageOptions getOptions3Male() {
        /** 按inSampleSize缩小尺寸解码  **/
        BitmapFactory.Options bmpFactoryOptionsAvater = new BitmapFactory.Options();
        bmpFactoryOptionsAvater.inJustDecodeBounds = false;
        bmpFactoryOptionsAvater.inSampleSize = 5;

        // RoundedBitmapDisplayer(15) draws the bitmap with corners of radius 15 pixels instead of
        // fading it in; an empty URI or a failed load shows the male default avatar, while loading
        // shows the shared loading drawable.
        return new DisplayImageOptions.Builder().
           showImageOnLoading(R.drawable.ic_loading_anim_01).//加载过程中显示
             showImageForEmptyUri(R.drawable.ic_male)  //空uri
                .showImageOnFail(R.drawable.ic_male). //获取失败
                        decodingOptions(bmpFactoryOptionsAvater).
                        cacheInMemory(false).
                        cacheOnDisc(true).
                        displayer(new RoundedBitmapDisplayer(15)).
                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                        bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /*** 显示options配置 女性默认头像 **/
    public static DisplayImageOptions getOptions3Female() {
        /** 按inSampleSize缩小尺寸解码  **/
        BitmapFactory.Options bmpFactoryOptionsAvater = new BitmapFactory.Options();
        bmpFactoryOptionsAvater.inJustDecodeBounds = false;
        bmpFactoryOptionsAvater.inSampleSize = 5;

        // Identical to getOptions3Male except that an empty URI or a failed load shows the female
        // default avatar.
        return new DisplayImageOptions.Builder().
           showImageOnLoading(R.drawable.ic_loading_anim_01).
             showImageForEmptyUri(R.drawable.ic_female).
                showImageOnFail(R.drawable.ic_female).
                        decodingOptions(bmpFactoryOptionsAvater).
                        cacheInMemory(false).
                        cacheOnDisc(true).
                        displayer(new RoundedBitmapDisplayer(15)).
                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                        bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 显示options配置
     */
    public static DisplayImageOptions getOptions4() {
        /** 降低一半的尺寸显示 避免OOM降低2次方尺寸2 */
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = false;
        // 2 is already a power of two, so width and height are both halved: an 800x600 source
        // decodes at 400x300, a quarter of the pixels.
        bmpFactoryOptions.inSampleSize = 2;

        // IN_SAMPLE_POWER_OF_2 limits the loader's own downscaling to power-of-two factors, unlike
        // the IN_SAMPLE_INT used by the factories above.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_anim_01)
                .showImageForEmptyUri(R.drawable.ic_loading_anim_01).
                        showImageOnFail(R.drawable.ic_loading_anim_01).
                        decodingOptions(bmpFactoryOptions).
                        cacheInMemory(false).
                        cacheOnDisc(true).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        displayer(new FadeInBitmapDisplayer(300)).
                        imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /**
     * 显示options配置 广告图片配置
     */
    public static DisplayImageOptions getOptions5() {
        // No decoding options or displayer are set, so the loader's defaults apply to both.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_ads_default)
                .showImageForEmptyUri(R.drawable.icon_ads_default).
                        showImageOnFail(R.drawable.icon_ads_default).
                        cacheInMemory(false).
                        cacheOnDisc(true).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /**
     * 显示options配置 广告图片配置
     */
    public static DisplayImageOptions getOptions6() {
        // Builds the same configuration as getOptions5, setting for setting.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_ads_default)
                .showImageForEmptyUri(R.drawable.icon_ads_default).
                        showImageOnFail(R.drawable.icon_ads_default).
                        cacheInMemory(false).
                        cacheOnDisc(true).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }
    
    
    
    /**
     * 显示options配置 头像
     */
    public static DisplayImageOptions getOptionsPersonal() {
        /** 降低一半的尺寸显示 避免OOM降低2次方尺寸2 */
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inSampleSize = 2;

        // Like getOptions4 but with its own placeholder drawable and no displayer, so the image
        // appears without the 300 ms fade.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_anqu_nommo)
                .showImageForEmptyUri(R.drawable.ic_anqu_nommo).
                        showImageOnFail(R.drawable.ic_anqu_nommo).
                        cacheInMemory(false).
                        cacheOnDisc(true).
                        decodingOptions(bmpFactoryOptions).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }
}
