/*
 * Builds shared Universal Image Loader display presets once, when the class is first loaded, so
 * each screen can pass a ready DisplayImageOptions instead of configuring its own. Every preset
 * caches in memory and on disk, honours EXIF orientation, stretches to the exact target size and
 * decodes as RGB_565. They differ mainly in the placeholder image, the start delay and whether a
 * fade-in is applied. Several field initializers call getanquDrawable, which reads the
 * application's global context, so nothing may touch this class before that context is available.
 */
package com.dradevel.mobile.gamehall.comment;

import android.graphics.drawable.Drawable;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageConfig {

	/**
	 * Resolves a drawable resource id through the application-wide context, so it works from
	 * static initializers that have no Activity. Because it runs during class loading, it depends
	 * on that context already being set.
	 */
	public static Drawable getanquDrawable(int id) {
		return GameHallApplication.getGlobeContext()
				.getResources().getDrawable(id);
	}

	/**
	 * Default list icon: ic_anqu_big covers the loading, empty and failed cases. The empty and
	 * fail placeholders are set both as a drawable and as the same resource id, so either path
	 * shows the same image. FadeInBitmapDisplayer(360, true, false, false) fades over 360 ms only
	 * for images fetched from the network. Disk and memory hits appear at once, so scrolling back
	 * through a list does not re-flash icons.
	 */
	public static DisplayImageOptions img_list_item_icon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_anqu_big)
			.showImageForEmptyUri(getanquDrawable(R.drawable.ic_anqu_big))
			.showImageForEmptyUri(R.drawable.ic_anqu_big)
			.showImageOnFail(getanquDrawable(R.drawable.ic_anqu_big))
			.showImageOnFail(R.drawable.ic_anqu_big).delayBeforeLoading(0)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(360, true, false, false))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	/**
	 * Same settings as img_list_item_icon, but no displayer is set, so the library default is used
	 * and no fade is applied. Loading, empty and fail placeholders are each given twice, as
	 * drawable and as resource id.
	 */
	public static DisplayImageOptions img_list_item_icon_noanimation = new DisplayImageOptions.Builder()
			.showImageOnLoading(getanquDrawable(R.drawable.ic_anqu_big))
			.showImageOnLoading(R.drawable.ic_anqu_big)
			.showImageForEmptyUri(getanquDrawable(R.drawable.ic_anqu_big))
			.showImageForEmptyUri(R.drawable.ic_anqu_big)
			.showImageOnFail(getanquDrawable(R.drawable.ic_anqu_big))
			.showImageOnFail(R.drawable.ic_anqu_big).delayBeforeLoading(0)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	/**
	 * Waits 260 ms before starting each load, whereas every other preset here starts at 0. It uses
	 * ic_anqu_common_item for all placeholder states and has no fade.
	 */
	public static DisplayImageOptions img_hot_top_icon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_anqu_common_item)
			.showImageForEmptyUri(R.drawable.ic_anqu_common_item)
			.showImageOnFail(R.drawable.ic_anqu_common_item)
			.delayBeforeLoading(260).cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	/**
	 * Uses icon_ads_default for the loading, empty and failed states, with no fade.
	 */
	public static DisplayImageOptions img_ads_top = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_ads_default)
			.showImageForEmptyUri(R.drawable.icon_ads_default)
			.showImageOnFail(R.drawable.icon_ads_default).delayBeforeLoading(0)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	/**
	 * img_detail_icon and img_detail_hor_img carry identical settings with ic_headgallery_default
	 * placeholders. They are separate objects, so changing one leaves the other as it is.
	 */
	public static DisplayImageOptions img_detail_icon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_headgallery_default)
			.showImageForEmptyUri(R.drawable.ic_headgallery_default)
			.showImageOnFail(R.drawable.ic_headgallery_default)
			.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();
	
	public static DisplayImageOptions img_detail_hor_img = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_headgallery_default)
	.showImageForEmptyUri(R.drawable.ic_headgallery_default)
	.showImageOnFail(R.drawable.ic_headgallery_default)
	.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisc(true)
	.considerExifParams(true)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. A 200x200 bitmap therefore
	 * takes 80,000 bytes rather than 160,000, at the cost of transparency; this holds for every
	 * preset in the class. This preset uses pics_default_ico for all placeholders.
	 */
	public static DisplayImageOptions image_option = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pics_default_ico)
			.showImageForEmptyUri(R.drawable.pics_default_ico)
			.showImageOnFail(R.drawable.pics_default_ico).delayBeforeLoading(0)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();
	
	/**
	 * Uses icon_full_screen for all placeholders, otherwise matching image_option.
	 */
	public static DisplayImageOptions image_option_fullscreen = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.icon_full_screen)
	.showImageForEmptyUri(R.drawable.icon_full_screen)
	.showImageOnFail(R.drawable.icon_full_screen).delayBeforeLoading(0)
	.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();


	/**
	 * Uses ic_anqu_big_item for all placeholders and shows results without a fade.
	 */
	public static DisplayImageOptions img_album_header = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_anqu_big_item)
			.showImageForEmptyUri(R.drawable.ic_anqu_big_item)
			.showImageOnFail(R.drawable.ic_anqu_big_item).delayBeforeLoading(0)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	/**
	 * Built the same way as img_list_item_icon, including the network-only 360 ms fade and the
	 * doubled drawable and resource placeholders, but with icon_default1 throughout.
	 */
	public static DisplayImageOptions ONLINEGAME = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_default1)
			.showImageForEmptyUri(getanquDrawable(R.drawable.icon_default1))
			.showImageForEmptyUri(R.drawable.icon_default1)
			.showImageOnFail(getanquDrawable(R.drawable.icon_default1))
			.showImageOnFail(R.drawable.icon_default1).delayBeforeLoading(0)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(360, true, false, false))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

	
	/**
	 * Like ONLINEGAME but with ic_anqu_common_item placeholders. img_hot_top_icon uses the same
	 * image, but this preset starts loading immediately instead of after 260 ms and fades in
	 * network images.
	 */
	public static DisplayImageOptions BIGGAME = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_anqu_common_item)
	.showImageForEmptyUri(getanquDrawable(R.drawable.ic_anqu_common_item))
	.showImageForEmptyUri(R.drawable.ic_anqu_common_item)
	.showImageOnFail(getanquDrawable(R.drawable.ic_anqu_common_item))
	.showImageOnFail(R.drawable.ic_anqu_common_item).delayBeforeLoading(0)
	.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
	.displayer(new FadeInBitmapDisplayer(360, true, false, false))
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();
}
