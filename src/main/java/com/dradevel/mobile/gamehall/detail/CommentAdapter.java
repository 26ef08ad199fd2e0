/*
 * Turns a list of comment maps into ListView rows, fills each row's text views and loads its
 * avatar through Universal Image Loader. It also forwards list scroll events to an optional
 * listener that the owner sets. Each row reads its values by string key from the map at its
 * position.
 */
package com.dradevel.mobile.gamehall.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.CustomerScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one comment row per position with its "cai" and "ding" counts.
 */
public class CommentAdapter extends BaseAdapter implements CustomerScrollListener {

  private String TAG = CommentAdapter.class.getSimpleName() ;
  private List<HashMap<String, Object>> data;
  private Context context;
  private AbsListView.OnScrollListener mScrollListener;
  private long topicId;
  private String gameID;
  /**
   * These three fields hold the views of the row built most recently, and every getView call
   * overwrites them.
   */
  private TextView caiView;
  private TextView dingView;
  private ImageView userimg;
    /**
     * Keeps the caller's list by reference, so appends made by the caller show up once the list
     * view lays out again. The topic id and game id are only stored.
     */
    public CommentAdapter(Context context, List<HashMap<String, Object>> data, long topicID, String gameid) {

    this.context = context;
    this.data = data;
          topicId=topicID;
          gameID=gameid;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflates a new view on every call and ignores convertView.
    View view = inflater.inflate(R.layout.gdetail_comment_item, null);

    HashMap<String, Object> item = data.get(position);

    TextView commentuid = (TextView) view
        .findViewById(R.id.gdetail_comment_uid);
    // Each map must hold non-null "id", "nickname", "time", "content" and "avatar" values, or
    // toString throws; "cai" and "ding" hold the counts.
    commentuid.setText(item.get("id").toString());

    TextView commentuname = (TextView) view
        .findViewById(R.id.gdetail_comment_uname);
    commentuname.setText(item.get("nickname").toString());

    TextView comment_item_ctime = (TextView) view
        .findViewById(R.id.gdetail_comment_item_ctime);
    comment_item_ctime.setText(item.get("time").toString());

    TextView comment_item_text = (TextView) view
        .findViewById(R.id.gdetail_comment_itemtext);
    comment_item_text.setText(item.get("content").toString());
    // getInstance returns the shared loader, which has to be initialized before displayImage is
    // called or the library throws.
    ImageLoader mimgloader=ImageLoader.getInstance();
      userimg= (ImageView) view.findViewById(R.id.gdetail_comment_item_fromavatar);
      mimgloader.displayImage(item.get("avatar").toString(), userimg, ImageConfig.img_list_item_icon);

      dingView= (TextView) view.findViewById(R.id.gdetail_comment_ding);
      caiView= (TextView) view.findViewById(R.id.gdetail_comment_cai);
      // Must run after dingView and caiView are assigned, because setCounts reads those fields.
      setCounts(item);

      return view;
  }

    /** Shows the comment's "cai" and "ding" counts, which the map holds from the loaded comment. */
    private void setCounts(HashMap<String, Object> item) {
        // Concatenating with "" turns a missing key into the text "null" instead of throwing,
        // unlike the toString calls in getView. For example, an Integer 12 shows as "12".
        caiView.setText(item.get("cai") + "");
        dingView.setText(item.get("ding") + "");
    }

    @Override
  public int getCount() {
    // The row count is the list size at the moment of the call.
    return data.size();
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are simply positions, so they change if the list is reordered.
    return position;
  }

  /**
   * Optional. While it is null, both scroll callbacks below do nothing.
   */
  public void setScrollListener(AbsListView.OnScrollListener mScrollListener) {
    this.mScrollListener = mScrollListener;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisiableItem,
      int visibleItemCount, int totalItemCount) {
    if (null != mScrollListener) {
      mScrollListener.onScroll(view, firstVisiableItem, visibleItemCount,
          totalItemCount);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (null != mScrollListener) {
      mScrollListener.onScrollStateChanged(view, scrollState);
    }
  }

}
