/*
 * Shows up to four game icons with their names, taken from the "PeopleLike_games" and
 * "PeopleLike_list_gamenames" argument lists. onCreate inflates the layout once and loads each
 * icon through ImageLoader. onCreateView returns that same view after detaching it from any old
 * parent. The width getters measure the first icon or its ancestor layouts and cache the result. A
 * value of 0, as before layout, is not kept, so it is measured again on the next call.
 */
package com.dradevel.mobile.gamehall.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示人人都爱玩动画的小类
 */
public class PeopleAllLikeFragment extends Fragment {
    private final String TAG = PeopleAllLikeFragment.class.getSimpleName();
    private View mMainView = null;

    private List<String> list;  //传入进来的数据路径和名称
    private List<String> list_name;
    private List<ImageView> listimg;  //中间需要转的控件
    private List<TextView> list_tv;

    /**
     * Layout params width can be the negative MATCH_PARENT or WRAP_CONTENT constants. These are
     * non-zero, so they are cached as they are.
     */
    public int getImageWidth() {
        if(width==0 && imageView!=null ) {
            width = imageView.getLayoutParams().width;
        }
        return width;
    }

    private int width = 0;

    /**
     * Walks four parents up from the first icon and casts that view to LinearLayout. Unlike
     * getImageWidth it does not check imageView, so onCreate must have run.
     */
    public float getParentWidth() {
        if(parentWidth==0) {
            parentWidth =  ((LinearLayout) imageView.getParent().getParent().getParent().getParent()).getWidth();
        }
        return parentWidth;
    }
    private int parentWidth = 0;  //父类宽度

    /**
     * Uses the layout two parents above the first icon; the same rule that onCreate must have run
     * applies.
     */
    public float getChildWidth() {
        if(childWidth==0) {
            childWidth =  ((LinearLayout) imageView.getParent().getParent()).getWidth();
        }
        return childWidth;
    }
    private int childWidth = 0;     //子类宽度

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists come from the arguments, so the fragment must be created with a Bundle
        // carrying them.
        list = getArguments().getStringArrayList("PeopleLike_games");//路径
        list_name = getArguments().getStringArrayList("PeopleLike_list_gamenames");
        listimg = new ArrayList<>();
        list_tv = new ArrayList<>();
        // Inflated with no root in onCreate, so one view serves every onCreateView call.
        View SectionContentView =  getActivity().getLayoutInflater().inflate(R.layout.hotgame_head_fragment_viewpage, null);//要显示的主要数据
        hotgame_lin = (LinearLayout) SectionContentView.findViewById(R.id.hotgame_lin);
        imageView = (ImageView) SectionContentView
                .findViewById(R.id.imageView1);
        imageView2 = (ImageView) SectionContentView
                .findViewById(R.id.imageView2);
        imageView3= (ImageView) SectionContentView
                .findViewById(R.id.imageView3);
        imageView4 = (ImageView) SectionContentView
                .findViewById(R.id.imageView4);

        textView= (TextView) SectionContentView
                .findViewById(R.id.textView1);
        textView2= (TextView) SectionContentView
                .findViewById(R.id.textView2);
        textView3= (TextView) SectionContentView
                .findViewById(R.id.textView3);
        textView4= (TextView) SectionContentView
                .findViewById(R.id.textView4);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        list_tv.add(textView);
        list_tv.add(textView2);
        list_tv.add(textView3);
        list_tv.add(textView4);
        listimg.add(imageView);
        listimg.add(imageView2);
        listimg.add(imageView3);
        listimg.add(imageView4);
        // There are only four image and text views, so the path list may hold at most four
        // entries. The name list must be at least as long as the path list.
        for (int i = 0; i < list.size(); i++) {
            listimg.get(i).setTag(list.get(i));
            ImageLoader.getInstance().displayImage(list.get(i), listimg.get(i), ImageConfig.img_list_item_icon);//同步问题采用框架处理

            list_tv.get(i).setText(list_name.get(i));

        }


        mMainView = SectionContentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The kept view may still sit in a previous container, which must drop it before it is
        // returned again.
        ViewGroup pGroup = (ViewGroup) mMainView.getParent();
        if (pGroup != null) {
            pGroup.removeView(mMainView);
        }
        return mMainView;
    }



    private LinearLayout hotgame_lin;
    private ImageView imageView, imageView2, imageView3, imageView4;
    private TextView textView, textView2, textView3, textView4;

}
