/*
 * Shows the home screen: a header with a search icon above a container that gets a
 * HomePageFragment on first creation. onCreate looks up the header views, adds the fragment only
 * when there is no saved state, then wires the search icon. Tapping the icon opens
 * SearchActivityNew through IntentUtils.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.fm.HomePageFragment;
import com.dradevel.mobile.gamehall.search.SearchActivityNew;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

/**
 * 首页显示
 */
public class HomePageActivity extends FragmentActivity implements View.OnClickListener {

    private FragmentManager manager;
    private FragmentTransaction transaction;
    public final int HTTP_ID_NEWSHANGJIA = 1;
    private ImageView head_search;
    private LinearLayout headlinear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepageactivity);
        // Must run before binddata, which sets a listener on the head_search view found here.
        inintview();
        // After a configuration change the fragment manager has already restored the fragment.
        if (savedInstanceState == null) adddata();
        binddata();
    }

    private void inintview() {
        headlinear=(LinearLayout) findViewById(R.id.headlinear);
        headlinear.setVisibility(View.VISIBLE);
        head_search=(ImageView) findViewById(R.id.head_search);
    }

    /**
     * 代码动态加载fragment
     */
    private void adddata() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The tag lets the fragment manager find this fragment again later. The container id must
        // exist in activity_homepageactivity.
        transaction.add(R.id.homepage_lin, HomePageFragment.newInstance(), "HomePageFragment.NewHomePageFragment");
        transaction.commit();
    }

    private void binddata() {
        head_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than head_search are ignored.
        if (v.getId()==R.id.head_search){
            Intent intent = new Intent(this, SearchActivityNew.class);
            // IntentUtils prepares the intent for a search sub-page before it is started, and
            // startSubActivity runs with this activity once startActivity has been called.
            IntentUtils.setSubSearchPage(intent);
            startActivity(intent);
            IntentUtils.startSubActivity(this);
        }
    }
}
