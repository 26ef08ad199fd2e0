/*
 * Shows one banner page, a single image stretched to fill the page. The image URL comes from the
 * game set through setAdvGame or, when there is no game, from the "url" argument, and it is loaded
 * with the img_ads_top display options.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HotGame_Head_fm extends Fragment{


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * This is a plain field and is not saved in any bundle, so it is null in an instance the system
   * recreates.
   */
  GeneralItemBean advGame;

  public GeneralItemBean getAdvGame() {
    return advGame;
  }

  public void setAdvGame(GeneralItemBean advGame) {
    this.advGame = advGame;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // With a null parent, the layout_* attributes on the XML root are ignored.
    View view = inflater.inflate(R.layout.homepage_head_fragment, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
    // FIT_XY scales the image to the view's exact size, so an image whose proportions differ from
    // the view's is distorted rather than cropped.
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    // Without a game, for example after the fragment is recreated, the URL comes from the
    // arguments; with neither, an empty URI lets the loader fall back to img_ads_top.
    if (advGame == null) {
      ImageLoader.getInstance().displayImage(getArguments() == null ? "" : getArguments().getString("url"), imageView, ImageConfig.img_ads_top);
    } else {
      ImageLoader.getInstance().displayImage(advGame.getThumb(), imageView, ImageConfig.img_ads_top);
    }
    return view;
  }
  LinearLayout layout_2;

}
