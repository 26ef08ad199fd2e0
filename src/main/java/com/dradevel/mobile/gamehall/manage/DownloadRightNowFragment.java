/*
 * Shows one list that combines active downloads with finished games that are ready to install or
 * start, and lets the user pause, resume, install, run or delete them. bindData reads both record
 * sets and keeps only finished games whose refreshed state is install or start. It then builds a
 * fresh DownloadRightNowAdapter, or shows the empty view when nothing is left. Clicks and long
 * clicks are routed by view id, and long clicks switch the adapter into multiple choice.
 * ManageActivity's operation bar then calls back onDelete or onCancle. Download listener callbacks
 * and a failure broadcast are posted back to refresh the list, and the active download count is
 * reported to ManageActivity through setMyNum.
 */
package com.dradevel.mobile.gamehall.manage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.homepage.HomePageTopControl;
import com.dradevel.mobile.gamehall.manage.DownloadRightNowAdapter.Hodler;
import com.dradevel.mobile.gamehall.manage.DownloadRightNowAdapter.Hodler2;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.ui.dialog.Listview_top;
import com.dradevel.mobile.ui.dialog.ShowdeleteDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The ValidFragment lint check is suppressed because of the constructor that takes a
 * ManageActivity. A fragment recreated by the system goes through the empty constructor instead,
 * so getManageActivity falls back to the hosting activity.
 */
@SuppressLint("ValidFragment")
public class DownloadRightNowFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener,ManageActivity.Nt_OperaI,DialogInterface.OnClickListener,OnDownloadListener{
    static final String TAG = DownloadRightNowFragment.class.getName();

    /**
     * The root container found in onCreateView; init looks up the empty view and the ListView
     * inside it.
     */
    private View contentview;
    private BroadcastReceiver broadReceiver;


    /**
     * Active download rows, replaced on every bindData. In onDelete their indices are the first
     * check positions of the adapter.
     */
    List<DownloadItem>  list;
    /**
     * The Handler is bound to the looper of the thread that creates the fragment, and both
     * listener callbacks post their UI work through it.
     */
    Handler mHandler = new Handler();

    /**
     * Every finished record read in bindData; only the filtered subset in listgameall reaches the
     * adapter.
     */
    List<GeneralItemBean>  games;
    private View empty;
    private ListView downloadList;
    private DownloadRightNowAdapter mAdapter;
    Button peopleDownloadButton;
    List<GeneralItemBean> listgameall;

    public DownloadRightNowFragment() {}

    /**
     * Header and footer views stay attached to the ListView across adapters, so this flag keeps
     * repeated bindData calls from adding them again.
     */
    boolean isHasAddHeard=false;
    public DownloadRightNowFragment(ManageActivity manageActivity) {
        this.manageActivity = manageActivity;

    }

    /**
     * Reads the field directly, so the count is dropped while manageActivity is still null, for
     * example after the empty constructor and before getManageActivity has run.
     */
    public void setMyNum(int num) {
        if (manageActivity != null) {
            manageActivity.setTaskNum(num);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_fragment_downloadrightnow, null);
        contentview = view
                .findViewById(R.id.manage_downloading_out);

        // init must run here because bindData, called from onResume, uses the empty view and
        // downloadList that it looks up.
        init(view);


        return view;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dip at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts an adapter kept from before the pause, before bindData may replace it.
        if (mAdapter != null) {
            mAdapter.onStart();
        }
        bindData();
        // Registered on every resume and removed in onPause, so the receiver only lives while the
        // page is in front.
        addReceiver();

        MobclickAgent.onPageStart("正在下载");


    }
    @Override
    public void onPause() {
        removeReceiver();
        if (mAdapter != null) {
            // A selection left open when pausing is cancelled and the operation bar hidden, so the
            // page comes back in normal mode.
            if (mAdapter.isMultipleChoice()) {
                getManageActivity().hideBookselfOpera();
                onCancle();
            }
            mAdapter.onPause();

        }
        super.onPause();
        MobclickAgent.onPageEnd("正在下载");
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onEnd();

        }
        super.onDestroy();
    }

    /**
     * Re-queries both record sets and rebuilds the adapter from scratch on each call. It runs on
     * resume, after deletions, and when a download reaches the install state.
     */
    void bindData(){

        list = DownloadRightNowContract.qurey();

        games = DownloadSuccessContract.qurey();

        listgameall=new ArrayList<GeneralItemBean>();
        for(int i = 0;i <games.size();i++){

            GeneralItemBean game = games.get(i);
            LoadManager.getItemState(game,game.getChanSelected(), true);

            // Only finished games whose refreshed state is 100005 (install) or 100006 (start) are
            // listed. The state comes from LoadManager.getItemState just above, so that call must
            // stay before these checks.
            if(game.getState()==CommentConfig.DOWNLOAD_INSTALL)
            {
                listgameall.add(game);
            }
            if(game.getState()==CommentConfig.DOWNLOAD_START)
            {
                listgameall.add(game);
            }

        }

        // The list is shown when at least one of the two collections has entries. With 0 active
        // downloads and 2 installable games, the list is still shown.
        if (((list  == null || list.size() <= 0) && (listgameall == null || listgameall.size() <= 0)) == false) {
            empty.setVisibility(View.GONE);
            downloadList.setVisibility(View.VISIBLE);
            if(mAdapter!=null){
                // The old adapter is ended before it is replaced, so it is not left running
                // alongside the new one.
                mAdapter.onEnd();
            }

            // Only active downloads count toward the task number; finished games are left out.
            setMyNum(list.size());
            mAdapter = new DownloadRightNowAdapter(getActivity(),
                    list,listgameall,this,downloadList);
            // Header and footer are added at most once, only while the activity is alive and
            // before the first setAdapter. Older Android versions reject header views once an
            // adapter is set.
            if(isHasAddHeard==false&&(getActivity()!=null&&getActivity().isFinishing()==false)){
                if(Listview_top.listviewtop(getActivity())!=null&&downloadList.getAdapter()==null){
                    downloadList.addHeaderView(Listview_top.listviewtop(getActivity()));
                }
                if(Listview_top.listviewtop(getActivity())!=null&&downloadList.getAdapter()==null){
                    downloadList.addFooterView(Listview_top.listviewtop(getActivity()));
                }
                isHasAddHeard=true;
            }
            downloadList.setAdapter(mAdapter);
            // The new adapter is started right after it is attached, matching the onStart done in
            // onResume.
            mAdapter.onStart();
        } else {
            empty.setVisibility(View.VISIBLE);
            downloadList.setVisibility(View.GONE);

            setMyNum(list.size());
        }
    }
    /**
     * Must run before bindData, because empty and downloadList are only assigned here.
     */
    private void init(View view){
        empty = contentview
                .findViewById(R.id.nt_list_empty);
        downloadList = (ListView) contentview
                .findViewById(R.id.downloadList);
        peopleDownloadButton = (Button) view
                .findViewById(R.id.nt_peple_download);
        peopleDownloadButton.setOnClickListener(this);

    }


    private ManageActivity manageActivity;
    /**
     * The null check makes repeated calls register only one receiver. Any broadcast with this
     * action just redraws the current rows.
     */
    public void addReceiver() {
        if (broadReceiver == null) {
            broadReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver only redraws the current adapter; while the empty view shows
                    // there is none yet.
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            };
            getActivity().registerReceiver(broadReceiver,
                    new IntentFilter("com.dradevel.mobile.gamehall_ApkDownFail"));
        }
    }
    /**
     * Clearing the field lets the next addReceiver register a fresh receiver after a pause.
     */
    public void removeReceiver() {
        if (broadReceiver != null) {
            getActivity().unregisterReceiver(broadReceiver);
            broadReceiver = null;
        }
    }

    /**
     * Hides the operation bar and clears ManageActivity's selection flag; both delete and cancel
     * end with this.
     */
    void resetMode() {
        getManageActivity().hideBookselfOpera();
        getManageActivity().setIsSelect(false);
    }


    /**
     * Dispatches on the clicked view's id. Row holders are read from tags keyed by view id, and
     * the row's data from the plain tag.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.nt_peple_download) {
            Intent intent = new Intent(getActivity(), HomePageTopControl.class);
            intent.putExtra("homepage_key", 9);

            startActivity(intent);
            IntentUtils.startSubActivity(getActivity());

        }

        // Outside multiple choice, tapping a row body does nothing here. Inside it, the tap
        // toggles that row, and setSelect receives the number of entries in the check state
        // collection.
        if (v.getId() == R.id.content_view) {
            if (mAdapter.isMultipleChoice()) {
                Hodler holder = (Hodler) v.getTag(R.id.content_view);
                mAdapter.setChecked(holder.position,
                        !mAdapter.getCheck(holder.position));
                mAdapter.notifyDataSetChanged();
                getManageActivity().setSelect(mAdapter.getCheckStates().size());
            }
        }

        if (v.getId() == R.id.Lin_my_pop) {
            if (mAdapter.isMultipleChoice()) {
                Hodler2 holder = (Hodler2) v.getTag(R.id.Lin_my_pop);
                mAdapter.setChecked(holder.position,
                        !mAdapter.getCheck(holder.position));
                mAdapter.notifyDataSetChanged();
                getManageActivity().setSelect(mAdapter.getCheckStates().size());
            }
        }

        // The tapped game is kept in game_cha so the dialog callback can read it later. Finished
        // games are removed in delectclik; their record, APK, adapter row and pool registration
        // all go.
        if(v.getId() == R.id.success_cha){
            game_cha = (GeneralItemBean)v.getTag();
            ShowdeleteDialog.showdeletDialog(getActivity(), 1, new ShowdeleteDialog.Delectonclik() {
                @Override
                public void delectclik() {
                    if (game_cha != null) {

                        DownloadSuccessContract.delete(game_cha.getGameid(),
                                game_cha.getChanSelected());
                        DeviceUtils.deleteApk(game_cha,
                                game_cha.getChanSelected());
                        mAdapter.delGame(game_cha);
                        mAdapter.mPool.unRegGame(game_cha);
                        mAdapter.notifyDataSetChanged();

                        // Once the last row is removed the empty view replaces the list. The count
                        // shown is still the size of the active download list.
                        if(mAdapter.getCount()==0){
                            empty.setVisibility(View.VISIBLE);
                            downloadList.setVisibility(View.GONE);
                            setMyNum(list.size());
                        }
                    }
                }

                @Override
                public void delectclik_right() {

                }
            });

        }
        if(v.getId() == R.id.chacha_seucce){

            // Active downloads are removed in delectclik_right, not delectclik. The download is
            // stopped before its record and APK are deleted, and then bindData rebuilds the whole
            // list.
            item_cha_RightNow = (DownloadItem)v.getTag();
            ShowdeleteDialog.showdeletDialog(getActivity(), 1, new ShowdeleteDialog.Delectonclik() {
                @Override
                public void delectclik() {

                }

                @Override
                public void delectclik_right() {
                    GeneralItemBean game_cha_RightNow = item_cha_RightNow.getGame();
                    if (game_cha_RightNow != null) {
                        LoadManager.stopLoadApk(game_cha_RightNow,
                                item_cha_RightNow.getChannel());
                        DownloadRightNowContract.delete(game_cha_RightNow.getGameid(),
                                item_cha_RightNow.getChannel());
                        DeviceUtils.deleteApk(game_cha_RightNow, item_cha_RightNow.getChannel());
                        mAdapter.delGame(game_cha_RightNow);
                        mAdapter.mPool.unRegGame(game_cha_RightNow);

                        bindData();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // The label on the row's version view decides between launching the installed game and
        // starting installation for its selected channel. Any other label does nothing.
        if(v.getId() == R.id.bt_isinstall){
            Hodler2 holder = (Hodler2) v.getTag(R.id.bt_isinstall);
            GeneralItemBean game = (GeneralItemBean) v.getTag();
            if (holder.version.getText().equals("已安装") ){
                DeviceUtils.run(game);
            }
            if (holder.version.getText().equals("等待安装") ) {
                DeviceUtils.installGame(getActivity(), game,game.getChanSelected());

            }
        }

        // The button's current text is its state. The continue label resumes the download and
        // switches to the waiting look; the waiting label stops it and switches back to continue.
        if (v.getId() == R.id.download_button) {
            DeviceUtils.isNetwotEnable_false(getActivity());
            DownloadItem item = (DownloadItem) v.getTag();
            Hodler holder = (Hodler) v.getTag(R.layout.manage_fragment_downloadrightnow_item);

            if (holder.download_button.getText().equals(getString(R.string.gcenter_str_continue))) {
                // loadApk receives only the game, so the item's channel is copied into the game's
                // selected channel first.
                item.getGame().setChanSelected(item.getChannel());
                LoadManager.loadApk(item.getGame(), getActivity());
                mAdapter.notifyDataSetChanged();
                holder.download_button.setBackgroundResource(R.drawable.anqu4);
                holder.download_button.setTextColor(Color.BLACK);
                holder.download_button.setText(R.string.gcenter_str_waiti);
            }else if (holder.download_button.getText().equals(getString(R.string.gcenter_str_waiti))) {
                LoadManager.stopLoadApk(item.getGame(), item.getChannel());
                mAdapter.notifyDataSetChanged();
                holder.download_button.setBackgroundResource(R.drawable.anqu1);
                holder.download_button.setTextColor(Color.WHITE);
                holder.download_button.setText(getString(R.string.gcenter_str_continue));
            }

        }

    }
    /**
     * The first long press on a row enters multiple choice, checks that row and shows the
     * operation bar with this fragment as its handler, and returns true to consume the event.
     * Later long presses toggle like a click and fall through to return false.
     */
    @Override
    public boolean onLongClick(View v) {

        if (v.getId() == R.id.content_view) {
            if (! mAdapter.isMultipleChoice()) {
                Hodler holder = (Hodler) v.getTag(R.id.content_view);
                mAdapter.setChoseMode(DownloadRightNowAdapter.CHOICE_MODE_MULTIPLE);
                getManageActivity().setIsSelect(true);
                mAdapter.setChecked(holder.position,
                        !mAdapter.getCheck(holder.position));
                getManageActivity().showBookselfOpera(this);
                mAdapter.notifyDataSetChanged();
                getManageActivity().setSelect(mAdapter.getCheckStates().size());
                return true;
            } else {
                Hodler holder = (Hodler) v.getTag(R.id.content_view);
                mAdapter.setChecked(holder.position,
                        !mAdapter.getCheck(holder.position));
                mAdapter.notifyDataSetChanged();
                getManageActivity().setSelect(mAdapter.getCheckStates().size());
            }
        }
        if (v.getId() == R.id.Lin_my_pop) {
            if (! mAdapter.isMultipleChoice()) {
                Hodler2 holder = (Hodler2) v.getTag(R.id.Lin_my_pop);
                mAdapter.setChoseMode(DownloadRightNowAdapter.CHOICE_MODE_MULTIPLE);
                getManageActivity().setIsSelect(true);
                mAdapter.setChecked(holder.position,
                        !mAdapter.getCheck(holder.position));
                getManageActivity().showBookselfOpera(this);
                mAdapter.notifyDataSetChanged();
                getManageActivity().setSelect(mAdapter.getCheckStates().size());
                return true;
            } else {
                Hodler2 holder = (Hodler2) v.getTag(R.id.Lin_my_pop);
                mAdapter.setChecked(holder.position,
                        !mAdapter.getCheck(holder.position));
                mAdapter.notifyDataSetChanged();
                getManageActivity().setSelect(mAdapter.getCheckStates().size());
            }
        }
        return false;
    }

    /**
     * Positions 0 to list.size() - 1 are active downloads. Each checked one has its download
     * stopped, its records removed from both tables and its APK deleted, and then a download
     * change is published.
     */
    @Override
    public void onDelete() {
        for(int i = 0;i <list.size();i++){
            if(mAdapter.getCheck(i)){
                DownloadItem item = list.get(i);
                LoadManager.stopLoadApk(item.getGame(),
                        item.getChannel());
                DownloadRightNowContract.delete(item.getGame().getGameid(),
                        item.getChannel());
                DownloadSuccessContract.delete(item.getGame().getGameid(),
                        item.getChannel());
                DeviceUtils.deleteApk(item.getGame(), item.getChannel());
                LoadApkManager.publicDownloadChange();
            }
        }
        for(int i = 0;i <listgameall.size();i++){
            // Check positions for finished games come after all active downloads, so listed
            // finished entry i is looked up at list.size() + i. With 3 downloads, the second
            // listed finished game is checked at position 4.
            if(mAdapter.getCheck(list.size() + i)){
                GeneralItemBean game = listgameall.get(i);
                DownloadSuccessContract.delete(game.getGameid(),
                        game.getChanSelected());
                DeviceUtils.deleteApk(game, game.getChanSelected());
            }
        }

        // After the stored data is gone the adapter drops its checked rows and leaves multiple
        // choice. bindData then rebuilds everything from the updated tables.
        mAdapter.delSelect();
        mAdapter.setChoseMode(DownloadRightNowAdapter.CHOICE_MODE_NONE);
        resetMode();
        setMyNum(list.size());
        bindData();
        mAdapter.notifyDataSetChanged();

    }
    /**
     * Called by ManageActivity's operation bar and by onPause; it leaves multiple choice without
     * touching any data.
     */
    @Override
    public void onCancle() {
        mAdapter.setChoseMode(DownloadRightNowAdapter.CHOICE_MODE_NONE);
        resetMode();
    }


    /**
     * Set from the tag of the last tapped delete button and kept after the dialog closes.
     */
    GeneralItemBean game_cha;
    DownloadItem item_cha_RightNow;
    /**
     * On the positive button, removes both the finished game in game_cha and the download in
     * item_cha_RightNow. The operation bar is shown again afterwards.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            if (game_cha != null) {

                DownloadSuccessContract.delete(game_cha.getGameid(),
                        game_cha.getChanSelected());
                DeviceUtils.deleteApk(game_cha,
                        game_cha.getChanSelected());
                mAdapter.delGame(game_cha);
                mAdapter.mPool.unRegGame(game_cha);
                getManageActivity().showBookselfOpera(this);
                mAdapter.notifyDataSetChanged();
            }
            if (item_cha_RightNow.getGame() != null) {
                LoadManager.stopLoadApk(item_cha_RightNow.getGame(),
                        item_cha_RightNow.getChannel());
                DownloadRightNowContract.delete(item_cha_RightNow.getGame().getGameid(),
                        item_cha_RightNow.getChannel());
                DeviceUtils.deleteApk(item_cha_RightNow.getGame(), item_cha_RightNow.getChannel());
                mAdapter.delGame(item_cha_RightNow.getGame());
                mAdapter.mPool.unRegGame(item_cha_RightNow.getGame());
                getManageActivity().showBookselfOpera(this);

                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Only the transition to the install state, which means the download finished, triggers a
     * rebuild. The row can then move from active downloads to installable games; other progress
     * updates are ignored here.
     */
    @Override
    public void onDownloading(DownloadItem item) {
        if (CommentConfig.DOWNLOAD_INSTALL == item.getGame().getState()) {
            mHandler.post(new Runnable() {
                public void run() {
                    bindData();
                }
            });
        }
    }

    /**
     * Posted so the redraw runs on the handler's looper rather than on the thread that reported
     * the update.
     */
    @Override
    public void onHasupdata() {
        mHandler.post(new Runnable() {
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The host is cast lazily the first time it is needed, which requires the fragment to be
     * hosted by a ManageActivity.
     */
    public ManageActivity getManageActivity() {
        if (manageActivity == null) {
            manageActivity = (ManageActivity) getActivity();
        }
        return manageActivity;
    }
}
