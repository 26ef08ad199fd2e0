/*
 * Shows stored gifts, each with icon, title, type, code and description, and gives each row copy,
 * delete and open-detail actions. Deleting opens a confirm dialog. Its confirm button posts
 * message 1 to handler, which removes the gift from mList and refreshes the rows. It then calls
 * callBack, clears the gift's stored flag and rewrites the saved "giftData" JSON without that
 * gift.
 */
package com.dradevel.mobile.gamehall.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.dradevel.mobile.ui.dialog.ShowdeleteDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    /**
     * Kept by reference, so a deletion also removes the item from the caller's list.
     */
    private ArrayList<GeneralItemBean> mList;
    /**
     * May be null; when set, fresh is called after each deletion.
     */
    private CommonInterface.FreshView callBack;

    public GiftListAdapter(Context ctx, ArrayList<GeneralItemBean> mList,
            CommonInterface.FreshView callBack) {
        this.context = ctx;
        this.mList = mList;
        this.callBack = callBack;
        mInflater = LayoutInflater.from(ctx);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when none is offered for reuse; a reused row gets its
        // ViewHolder back from the view's tag.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_gift, null);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.titleTxt = (TextView) v.findViewById(R.id.titleTxt);
            holder.typeTxt = (TextView) v.findViewById(R.id.typeTxt);
            holder.validCodeTxt = (TextView) v.findViewById(R.id.validCodeTxt);
            holder.despTxt = (TextView) v.findViewById(R.id.despTxt);
            holder.deleteView = v.findViewById(R.id.deleteView);
            holder.copyBtn = (TextView) v.findViewById(R.id.copyBtn);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final GeneralItemBean bean = mList.get(position);
        holder.titleTxt.setText(bean.getTypename());
        holder.typeTxt.setText(bean.getShorttitle());
        imageLoader.displayImage(bean.getThumb(), holder.icon,
                ImageConfig.img_list_item_icon);
        holder.despTxt.setText(bean.getDescription());
        holder.validCodeTxt.setText(bean.getCode());
        // The listeners are set again on every call, because a reused row must act on the bean now
        // at this position, not on the bean it showed before.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteDialog(bean);
            }
        });
        holder.copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AndroidUtils.copy(bean.getCode(), context);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast needs the adapter to have been built with an Activity context. The
                // detail screen receives the bean as the "giftBean" extra.
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("giftBean", bean);
                AndroidUtils.startActivity((Activity) context, intent);
            }
        });
        return v;
    }

    private class ViewHolder {
        ImageView icon;
        TextView titleTxt;
        TextView typeTxt;
        TextView validCodeTxt;
        TextView despTxt;
        View deleteView;
        View copyBtn;
    }

    /**
     * Only message 1, a confirmed deletion, is handled. The bean comes back out of the Bundle it
     * was posted in.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    GeneralItemBean bean = (GeneralItemBean) (msg.getData()
                            .getSerializable("bean"));
                    mList.remove(bean);
                    notifyDataSetChanged();
                    if (callBack != null) {
                        callBack.fresh();
                    }
                    // Clears the flag stored under "gift_" plus the gift's id.
                    SharedPreferencesUtil.getSharedPreferences().saveBool(
                            "gift_" + bean.getId(), false);
                    refreshGiftData(bean);
                    AndroidUtils.showToast(context, "删除成功!");
                    break;
            }
        }
    };

    /**
     * Reloads GameHallApplication.giftBeans from the saved "giftData" JSON, removes every entry
     * whose id matches the deleted gift, and saves the shortened list back.
     */
    public void refreshGiftData(GeneralItemBean giftBean) {
        String json = SharedPreferencesUtil.getSharedPreferences().readStr(
                "giftData", "");
        if (json != null) {
            GameHallApplication.giftBeans = (ArrayList<GeneralItemBean>) FastJsonHelper
                    .getListObject(json, GeneralItemBean.class);
        }
        ArrayList<GeneralItemBean> beans = GameHallApplication.giftBeans;
        // The index steps back after each removal, so the entry that moves into its place is
        // checked too.
        for (int i = 0; i < beans.size(); i++) {
            GeneralItemBean gb = beans.get(i);
            if (giftBean.getId().equals(gb.getId())) {
                beans.remove(i--);
            }
        }
        // Saves the list back under the same key, so the deleted gift is gone the next time it is
        // read.
        json = FastJsonHelper.createJsonString(beans);
        SharedPreferencesUtil.getSharedPreferences().saveStr("giftData", json);

    }

    public void showDeleteDialog(final GeneralItemBean bean) {
        // Only delectclik, the confirm action, does anything. It posts the deletion to handler
        // instead of removing the row directly; delectclik_right is left empty.
        ShowdeleteDialog.showdeletDialog(context, 4,
                new ShowdeleteDialog.Delectonclik() {

            @Override
            public void delectclik_right() {

            }

            @Override
            public void delectclik() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);

            }
        });
    }

}
