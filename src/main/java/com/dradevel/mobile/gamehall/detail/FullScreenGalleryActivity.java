/*
 * Builds its gallery in code, with no layout file, from the intent's preview list and start
 * position.
 */
package com.dradevel.mobile.gamehall.detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.dradevel.mobile.gamehall.adapter.PreviewAdapter;

import java.util.ArrayList;

/**
 * 全屏查看游戏截图，从点击的那一张开始，一次滑动一张
 */
public class FullScreenGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> previews = getIntent().getStringArrayListExtra("previews");
		SlowSpeedGallery gallery = new SlowSpeedGallery(this);
		gallery.setBackgroundColor(Color.BLACK);
		PreviewAdapter adapter = new PreviewAdapter(this, true);
		// A missing extra becomes an empty list, so the adapter always gets a non-null list.
		adapter.updateDate(previews == null ? new ArrayList<String>() : previews);
		gallery.setAdapter(adapter);
		// Without a position extra the gallery opens on the first image.
		gallery.setSelection(getIntent().getIntExtra("position", 0));
		setContentView(gallery);
	}
}
