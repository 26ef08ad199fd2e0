/*
 * Shows games that have an upgrade, games whose upgrade is ignored and installed games in one
 * sticky-header list, and lets the user open, uninstall, ignore or batch-delete them. bindData
 * rebuilds three shared lists from App_State_info and MyGamesContract. The adapter holds these
 * same list objects and reads them by position: upgrades first, then ignored, then installed. Taps
 * and long presses switch between a detail dialog and a multiple-choice mode driven by
 * ManageActivity's batch bar, which calls back onDelete or onCancle. Receivers are registered in
 * onResume and unregistered in onPause, and the adapter is started, paused and ended along with
 * the fragment.
 */
package com.dradevel.mobile.gamehall.manage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Constant;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.bean.GameBeans.Game;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.db.MyGamesContract;
import com.dradevel.mobile.gamehall.log.Nt_Log;
import com.dradevel.mobile.gamehall.manage.RemindUpgradeAdapter.Holder;
import com.dradevel.mobile.gamehall.manage.RemindUpgradeAdapter.HolderDownload;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.weight.Listview_top;
import com.dradevel.mobile.window.App_State_info;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.elrivex.mini.ui.GameInfoDialog;

/**
 * 提醒更新
 *
 */
@SuppressLint("ValidFragment")
public class RemindUpgradeFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, ManageActivity.Nt_OperaI, DialogInterface.OnClickListener, OnDownloadListener {

    /**
     * Popup menu content, inflated once by showPopupWindow and then reused.
     */
    private LinearLayout layout_2;

    /**
     * Created on the first three-dot tap and kept for later taps.
     */
    private PopupWindow popupWindow;

    /**
     * Non-null exactly while registered, so addReceiver and removeReceiver never register or
     * unregister it twice.
     */
    private BroadcastReceiver broadReceiver;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause for package-removed
     * broadcasts.
     */
    private UninstallReceiver mUninstallReceiver;

    private RemindUpgradeAdapter mAdapter;

    private StickyListHeadersListView remindList;

    /**
     * Host that shows the batch bar, the selection count and the upgrade badge. resetMode,
     * setMyNum and onPause guard it against null, but the click handlers call it directly.
     */
    private ManageActivity manageActivity;

    /**
     * Copy of App_State_info.INSTALL_GAMES refreshed by bindData; it fills the last block of
     * adapter positions.
     */
    List<Game> installgame = new ArrayList<GameBeans.Game>();

    /**
     * Games that need an update and are not ignored, each marked with state "7" by bindData; they
     * take adapter positions from zero.
     */
    List<Game> upgradeGames = new ArrayList<GameBeans.Game>();

    /**
     * Games with ignoreUpdate 1, placed after upgradeGames in adapter positions.
     */
    List<Game> mIgnore = new ArrayList<GameBeans.Game>();

    /**
     * Game whose three-dot popup was opened last; the popup's open, uninstall and ignore items act
     * on it.
     */
    Game mOperaGame = null;

    /**
     * Game whose uninstall was started from its progress view. bindData drops it from
     * INSTALL_GAMES once its package is gone, and keeps it for the next check while the package is
     * still installed.
     */
    Game deletGame = null;
    /**
     * Last all-downloads state, as reported back by the adapter in startAll.
     */
    boolean isAllStart = false;

    /**
     * Leaves batch mode on the activity side by hiding the batch bar and clearing its selection
     * flag; callers reset the adapter's choice mode themselves.
     */
    void resetMode() {
        if (manageActivity != null) {
            manageActivity.hideBookselfOpera();
            manageActivity.setIsSelect(false);
        }
    }

    /**
     * Used when the system recreates the fragment; onCreate then fills in manageActivity.
     */
    public RemindUpgradeFragment() {

    }

    /**
     * The activity is kept for the batch bar, badge and selection count; with the no-argument
     * constructor onCreate takes it from getActivity.
     */
    public RemindUpgradeFragment(ManageActivity manageActivity) {
        this.manageActivity = manageActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity, so the host must be a ManageActivity or this cast
        // throws.
        if (manageActivity == null) manageActivity = (ManageActivity) getActivity();
        mUninstallReceiver = new UninstallReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_fragment_remindupgrade, null);
        init(view);
        return view;
    }

    // ============== 管理窗口 ====================
    public void setMyNum(int count) {
        // Only the installed-games count is ever passed here, from bindData and onDelete.
        if (manageActivity != null)
            manageActivity.setUpdataNum(count);

    }

    private void init(View view) {

        remindList = ((StickyListHeadersListView) view.findViewById(R.id.remindList));
        mAdapter = new RemindUpgradeAdapter(this);
        mAdapter.setIgnore(mIgnore);
        // The adapter gets these very list objects, so the clear and addAll in bindData reach it
        // without another setData once notifyDataSetChanged runs.
        mAdapter.setData(upgradeGames, installgame, getActivity(), remindList, this);
        // Registers this fragment, an OnDownloadListener, with the adapter's pool.
        mAdapter.mPool.regSelf(this);

        // The header is added only when the activity is alive and Listview_top returns a view, and
        // always before setAdapter.
        if (getActivity() != null && !getActivity().isFinishing())
            if (Listview_top.listviewtop(getActivity()) != null)
                remindList.addHeaderView(Listview_top.listviewtop(getActivity()));
        remindList.setAdapter(mAdapter);

    }

    /**
     * Bound to the looper of the thread that creates the fragment; bindData and the onHasupdata
     * redraw are posted through it.
     */
    Handler mHandler = new Handler();

    void bindData() {
        List<Game> mineGames;
        // The lists are cleared and refilled under the adapter's lock, so any code that
        // synchronises on the adapter never sees them half rebuilt.
        synchronized (mAdapter) {
            installgame.clear();
            upgradeGames.clear();
            mIgnore.clear();
            // deletGame is dropped only once the package for its selected channel is no longer
            // installed.
            if (deletGame != null && !DeviceUtils.checkIsInstall(CommonUtil.getApkFromChannel(deletGame, deletGame.getChanSelected()))) {
                App_State_info.INSTALL_GAMES.remove(deletGame);
                deletGame = null;
            }
            installgame.addAll(App_State_info.INSTALL_GAMES);
            mAdapter.setInstallgames(installgame);
            mineGames = MyGamesContract.query();
            for (Game game : mineGames) {
                // Needs an update and ignoreUpdate 0 goes to upgradeGames with state "7".
                // ignoreUpdate 1 goes to mIgnore whether or not an update is needed. A game with
                // ignoreUpdate 0 that needs no update lands in no list.
                boolean isNeedUpdate = DeviceUtils.needUpdate(game);
                if (isNeedUpdate && game.getIgnoreUpdate() == 0) {
                    game.setState("7");
                    upgradeGames.add(game);
                    continue;
                } else if (game.getIgnoreUpdate() == 1) {
                    mIgnore.add(game);
                }
            }
        }
        setMyNum(installgame.size());
        // Hidden when there are no upgrades and no installed games, even if mIgnore holds games: 0
        // upgrades, 2 ignored and 0 installed gives GONE.
        if (upgradeGames.size() <= 0 && installgame.size() <= 0) {
            remindList.setVisibility(View.GONE);
        } else
            remindList.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.onStart();
        // Posted rather than called directly, so bindData runs after onResume returns, on the
        // handler's looper.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                bindData();
            }
        });
        addReceiver();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);

        // Each resume registers this receiver and the matching onPause unregisters it.
        getActivity().registerReceiver(mUninstallReceiver, intentFilter);
        MobclickAgent.onPageStart("下载更新");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also leaves batch mode, so a half-made selection does not survive leaving the
        // screen.
        if (mAdapter != null) {
            if (manageActivity != null)
                manageActivity.hideBookselfOpera();
            onCancle();
            mAdapter.onPause();
        }
        removeReceiver();
        getActivity().unregisterReceiver(mUninstallReceiver);
        MobclickAgent.onPageEnd("下载更新");
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null)
            mAdapter.onEnd();
        super.onDestroy();
    }

    /**
     * The receiver only redraws the list when a download fails; the null check keeps repeated
     * calls to a single registration.
     */
    public void addReceiver() {
        if (broadReceiver == null) {
            broadReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    mAdapter.notifyDataSetChanged();
                }
            };
            getActivity().registerReceiver(broadReceiver, new IntentFilter("com.dradevel.mobile.gamehall_ApkDownFail"));
        }
    }

    public void removeReceiver() {
        if (broadReceiver != null) {
            getActivity().unregisterReceiver(broadReceiver);
            // Cleared so the next addReceiver registers again.
            broadReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Rows carry two tags: the Holder under the key R.id.remin_content for the adapter
        // position, and the Game as the plain tag.
        if (v.getId() == R.id.remin_content) {
            // In multiple choice a tap toggles the row and reports the new selected count to the
            // activity; otherwise it opens the game's detail dialog.
            if (mAdapter.isMultipleChoice()) {
                Holder tag = (Holder) v.getTag(R.id.remin_content);
                mAdapter.setChecked(tag.position, !mAdapter.getCheck(tag.position));
                mAdapter.notifyDataSetChanged();
                manageActivity.setSelect(mAdapter.getCheckStates().size());
            } else {
                Game game = (Game) v.getTag();
                CommonUtil.setInitialGameInfo(game);
                Nt_Log.Log_V(CommonUtil.class.getName(), "[RemindUpgradeFragment]调用setInitialGameInfo，游戏=" + game.getTypename() + "，组合渠道=" + game.getChannelCompound() + ",默认包名=" + game.getApkname() + ",默认渠道==" + game.getDefaultChannel() + ",状态=" + game.getState());
                GameInfoDialog dialog = new GameInfoDialog(getActivity(), game, mAdapter.mPool);
                dialog.show();
            }
        } else if (v.getId() == R.id.manage_bolow_lin) {
            // Same handling for download rows, whose position holder is a HolderDownload under its
            // own key.
            if (mAdapter.isMultipleChoice()) {
                HolderDownload tag = (HolderDownload) v.getTag(R.id.manage_bolow_lin);
                mAdapter.setChecked(tag.position, !mAdapter.getCheck(tag.position));
                mAdapter.notifyDataSetChanged();
                manageActivity.setSelect(mAdapter.getCheckStates().size());
            } else {
                Game game = (Game) v.getTag();
                GameInfoDialog dialog = new GameInfoDialog(getActivity(), game, mAdapter.mPool);
                dialog.show();
            }
        } else if (v.getId() == R.id.more_dian_info) {
            // The three-dot menu does nothing while in multiple choice.
            if (!mAdapter.isMultipleChoice()) {
                mOperaGame = (Game) v.getTag();
                showPopupWindow(v);
            }
        } else if (v.getId() == R.id.nt_updta_item_open) {
            // Each popup item acts on mOperaGame and then closes the popup.
            if (mOperaGame != null)
                DeviceUtils.run(mOperaGame);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else if (v.getId() == R.id.nt_updta_item_uninstall) {
            if (mOperaGame != null)
                DeviceUtils.uninstallGame(mOperaGame);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else if (v.getId() == R.id.nt_updta_item_ingone) {
            // Toggles ignoreUpdate and stores it under the selected channel, updating the
            // MyGamesContract row when one exists for that game id and channel, otherwise
            // inserting one. The game moves between upgradeGames and mIgnore only if it was in the
            // list it leaves.
            if (mOperaGame != null) {
                String channel = mOperaGame.getChanSelected();
                if (mOperaGame.getIgnoreUpdate() == 0) {
                    mOperaGame.setIgnoreUpdate(1);// 忽略升级
                    if (MyGamesContract.query(mOperaGame.getGameid(), channel) != null)
                        MyGamesContract.update(mOperaGame, channel);
                    else
                        MyGamesContract.insert(mOperaGame, channel);
                    if (upgradeGames.remove(mOperaGame)) {
                        mIgnore.add(mOperaGame);
                    }
                    // Ignoring also stops any running download of the upgrade; un-ignoring starts
                    // nothing.
                    LoadManager.stopLoadApk(mOperaGame, channel);
                } else {
                    mOperaGame.setIgnoreUpdate(0);
                    if (MyGamesContract.query(mOperaGame.getGameid(), channel) != null)
                        MyGamesContract.update(mOperaGame, channel);
                    else
                        MyGamesContract.insert(mOperaGame, channel);
                    if (mIgnore.remove(mOperaGame)) {
                        upgradeGames.add(mOperaGame);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

        } else if (v.getId() == R.id.up_progress_my) {
            // Kept in deletGame so a later bindData can remove the game from the installed list
            // after the uninstall.
            deletGame = (Game) v.getTag();
            if (deletGame != null)
                DeviceUtils.uninstallGame(deletGame);
        }
    }

    /**
     * Required by DialogInterface.OnClickListener; the dialogs opened here do not use this
     * fragment as their listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Called from the batch bar. Checked positions map onto the lists in adapter order: with 2
     * upgrades, 1 ignored and 3 installed, positions 0–1 are upgrades, 2 is ignored and 3–5 are
     * installed.
     */
    @Override
    public void onDelete() {
        // For each checked upgrade: stop its download, drop both download records, delete the APK
        // and delete the MyGames row.
        for (int i = 0; i < upgradeGames.size(); i++) {
            if (mAdapter.getCheck(i)) {
                Game upgradeGame = upgradeGames.get(i);
                LoadManager.stopLoadApk(upgradeGame, upgradeGame.getChanSelected());
                DownloadRightNowContract.delete(upgradeGame.getGameid(), upgradeGame.getChanSelected());
                DownloadSuccessContract.delete(upgradeGame.getGameid(), upgradeGame.getChanSelected());
                DeviceUtils.deleteApk(upgradeGame, upgradeGame.getChanSelected());
                MyGamesContract.delete(upgradeGame.getGameid(), upgradeGame.getChanSelected());
            }
        }

        // For checked ignored games no download is stopped and the in-progress record stays; only
        // the finished record, the APK and the MyGames row are removed.
        for (int i = 0; i < mIgnore.size(); i++) {
            if (mAdapter.getCheck(upgradeGames.size() + i)) {
                Game igoreGame = mIgnore.get(i);
                DownloadSuccessContract.delete(igoreGame.getGameid(), igoreGame.getChanSelected());
                DeviceUtils.deleteApk(igoreGame, igoreGame.getChanSelected());
                MyGamesContract.delete(igoreGame.getGameid(), igoreGame.getChanSelected());
            }
        }

        // Checked installed games keep their MyGames row; their finished record and APK are
        // removed and an uninstall is started.
        for (int i = 0; i < installgame.size(); i++) {
            if (mAdapter.getCheck(upgradeGames.size() + i + mIgnore.size())) {
                DownloadSuccessContract.delete(installgame.get(i).getGameid(), installgame.get(i).getChanSelected());
                DeviceUtils.deleteApk(installgame.get(i), installgame.get(i).getChanSelected());
                DeviceUtils.uninstallGame(installgame.get(i));
            }
        }
        // The fragment's own three lists are not changed here; after the adapter's onDelete the
        // view is refreshed and choice mode is left.
        mAdapter.onDelete();
        mAdapter.notifyDataSetChanged();
        mAdapter.setChoseMode(RemindUpgradeAdapter.CHOICE_MODE_NONE);
        resetMode();
        setMyNum(installgame.size());
    }

    /**
     * Called from the batch bar and from onPause; leaves multiple choice without acting on the
     * selection.
     */
    @Override
    public void onCancle() {
        mAdapter.setChoseMode(RemindUpgradeAdapter.CHOICE_MODE_NONE);
        resetMode();
    }

    // ==================== 管理窗口end ========================

    @Override
    public boolean onLongClick(View v) {
        // A long press on a row outside multiple choice enters that mode with the row toggled, and
        // shows the batch bar with this fragment as its callback. Returning true consumes the
        // press.
        if (v.getId() == R.id.remin_content) {
            if (!mAdapter.isMultipleChoice()) {
                Holder tag = (Holder) v.getTag(R.id.remin_content);
                mAdapter.setChoseMode(RemindUpgradeAdapter.CHOICE_MODE_MULTIPLE);
                manageActivity.setIsSelect(true);
                mAdapter.setChecked(tag.position, !mAdapter.getCheck(tag.position));
                manageActivity.showBookselfOpera(this);
                mAdapter.notifyDataSetChanged();
                manageActivity.setSelect(mAdapter.getCheckStates().size());
                return true;
            } else {
                // Already in multiple choice, a long press only toggles the row, and returns true
                // so that no click toggles it back.
                Holder tag = (Holder) v.getTag(R.id.remin_content);
                mAdapter.setChecked(tag.position, !mAdapter.getCheck(tag.position));
                mAdapter.notifyDataSetChanged();
                manageActivity.setSelect(mAdapter.getCheckStates().size());
                return true;
            }
        }
        if (v.getId() == R.id.manage_bolow_lin) {
            if (!mAdapter.isMultipleChoice()) {
                HolderDownload tag = (HolderDownload) v.getTag(R.id.manage_bolow_lin);
                mAdapter.setChoseMode(RemindUpgradeAdapter.CHOICE_MODE_MULTIPLE);
                manageActivity.setIsSelect(true);
                mAdapter.setChecked(tag.position, !mAdapter.getCheck(tag.position));
                manageActivity.showBookselfOpera(this);
                mAdapter.notifyDataSetChanged();
                manageActivity.setSelect(mAdapter.getCheckStates().size());
                return true;
            } else {
                HolderDownload tag = (HolderDownload) v.getTag(R.id.manage_bolow_lin);
                mAdapter.setChecked(tag.position, !mAdapter.getCheck(tag.position));
                mAdapter.notifyDataSetChanged();
                manageActivity.setSelect(mAdapter.getCheckStates().size());
                return true;
            }

        }
        // Other views fall back to default long-click handling.
        return false;
    }

    /**
     * Reuses one popup, and the game's state chooses which items it shows. mOperaGame must be set
     * before the call.
     */
    public void showPopupWindow(View view) {
        // PopupWindow 弹出框
        if (popupWindow == null) {
            layout_2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.nt_updata_item_dot3_dialog, null);
            popupWindow = new PopupWindow(layout_2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // With a background drawable and outside touches enabled, a tap outside the popup
            // closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            layout_2.findViewById(R.id.nt_updta_item_open).setOnClickListener(this);
            layout_2.findViewById(R.id.nt_updta_item_uninstall).setOnClickListener(this);
            layout_2.findViewById(R.id.nt_updta_item_ingone).setOnClickListener(this);
            // measure(0, 0) is an unspecified measure that gives layout_2 its natural size, which
            // is needed to place the popup above the anchor.
            layout_2.measure(0, 0);
        }
        // Every item is made visible first, because the reused popup may still hide some from the
        // last game.
        layout_2.findViewById(R.id.nt_updta_item_open).setVisibility(View.VISIBLE);
        layout_2.findViewById(R.id.nt_updta_item_uninstall).setVisibility(View.VISIBLE);
        layout_2.findViewById(R.id.nt_updta_item_ingone).setVisibility(View.VISIBLE);

        layout_2.findViewById(R.id.nt_updta_item_open_line).setVisibility(View.VISIBLE);
        layout_2.findViewById(R.id.nt_updta_item_uninstall_baseline).setVisibility(View.VISIBLE);
        // State "7" shows all three items, with the ignore label matching ignoreUpdate. State "6"
        // leaves only open and hides both dividers.
        if ("7".equals(mOperaGame.getState())) {
            if (mOperaGame.getIgnoreUpdate() == 0)
                ((TextView) layout_2.findViewById(R.id.nt_updta_item_ingone)).setText("忽略升级");
            else
                ((TextView) layout_2.findViewById(R.id.nt_updta_item_ingone)).setText("取消忽略");

        } else if ("6".equals(mOperaGame.getState())) {
            layout_2.findViewById(R.id.nt_updta_item_uninstall).setVisibility(View.GONE);
            layout_2.findViewById(R.id.nt_updta_item_ingone).setVisibility(View.GONE);

            layout_2.findViewById(R.id.nt_updta_item_open_line).setVisibility(View.GONE);
            layout_2.findViewById(R.id.nt_updta_item_uninstall_baseline).setVisibility(View.GONE);
        }

        int[] location = new int[2];
        int[] loc = new int[2];
        view.getLocationOnScreen(location);

        // If the anchor is in the top half, the popup drops below it at its left edge. Otherwise
        // it opens above, starting at the anchor's horizontal middle: x 600, width 80, top 1200
        // and popup height 300 give x 640, y 900.
        if (location[1] < Constant.screenH / 2) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
        } else {
            view.getLocationOnScreen(location);

            loc[0] = location[0] + view.getWidth() / 2;
            loc[1] = location[1];
            layout_2.measure(0, 0);
            popupWindow.update();
            popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, loc[0], loc[1] - layout_2.getMeasuredHeight());
        }
    }

    /**
     * Flips the requested state, then keeps whatever the adapter reports back; without an adapter
     * the flipped value is returned as is.
     */
    public boolean startAll() {
        isAllStart = !isAllStart;
        if (mAdapter != null)
            isAllStart = mAdapter.startAllDownload(isAllStart);
        return isAllStart;
    }

    public boolean isAllStart() {
        return isAllStart;
    }

    @Override
    public void onDownloading(DownloadItem item) {
    }

    @Override
    public void onHasupdata() {
        // Posted so the redraw runs on the handler's looper, whichever thread calls this.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Registered between onResume and onPause for package-removed broadcasts.
     */
    private class UninstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

}
