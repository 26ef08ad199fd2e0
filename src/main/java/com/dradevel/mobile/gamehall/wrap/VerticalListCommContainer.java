/*
 * Base for a LinearLayout with one child view per data item. loadedData clears the container and
 * builds one child per entry, from the item layout or from createItemViewIfNoRes. Each child gets
 * a click handler that reports its index, and its subviews are stored through saveItemViews.
 * setValuesInItem then fills each child from the matching list entry. Subclasses supply the four
 * abstract hooks. Headers and footers are extra children kept outside itemArray, so they receive
 * no values and no item click.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.listener.OnAnquItemClickListener;
import com.dradevel.mobile.gamehall.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class VerticalListCommContainer extends LinearLayout {
    /**
     * item 对应的view实现
     */
    private int itemLayout;

    private LayoutInflater mLayoutInflater;

    /**
     * item的view对象实例集合
     */
    private ArrayList<HashMap<String, View>> itemArray;

    /**
     * Passed to decorateItemView as the position of a header or footer, so a negative position
     * there means a non-data view.
     */
    public static final int HEADER_VIEW_FLAG = -1;
    public static final int FOOT_VIEW_FLAG = -2;

    public boolean screenOrientation;

	/**
	 * May be null. It is checked at click time, so it can be set before or after loadedData.
	 */
	private OnAnquItemClickListener mOnItemClickListener;

	public void setOnAnquItemClickListener(OnAnquItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

    public VerticalListCommContainer(Context context) {
        super(context);
        init();
    }

    public VerticalListCommContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        itemArray = new ArrayList<HashMap<String, View>>();
    }

    /**
     *
     * 保存数据项的子控件指针
     *
     * @param itemView
     * 数据项对象
     *
     * @param itemMap
     * 保存该对象的集合
     *
     */
    public abstract void saveItemViews(View itemView,
                                          HashMap<String, View> itemMap);

    /**
     *
     * 设置数据项子控件的值
     *
     * @param itemMap
     * 保存子控件对象的集合
     *
     * @param position
     * 数据项在列表数据集中的位置
     *
     * @param data
     * 数据项要显示的值
     */
    public abstract void setValuesInItem(HashMap<String, View> itemMap,
                                            int position, Object data);

    public abstract void decorateItemView(View itemView, int position);

    public abstract View createItemViewIfNoRes();

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    private View createItemView() {
        View itemView;
        // An item layout of 0 hands creation to the subclass. Every subclass shown returns null
        // here, so those rely on setItemLayout.
        if (itemLayout == 0) {
            itemView = createItemViewIfNoRes();
        } else {
            // attachToRoot is false, so this container supplies only layout parameters. The view
            // is added later by addView.
            itemView = mLayoutInflater.inflate(itemLayout, this, false);
        }

        return itemView;
    }

    /**
     *
     * 为列表数据集的每条数据创建对应的view对象<br>
     * 并为之指定需要显示的参数
     *
     * @param itemCount
     * 数据集的长度
     */
    private void createChildrenView(final int itemCount) {
        // Clearing both the children and itemArray stops repeated loads from piling up. It also
        // removes any header or footer added before this load.
        removeAllViews();
        itemArray.clear();

        for (int i = 0; i < itemCount; i++) {
            // The index is copied into a final local so each click handler reports its own
            // position.
            final int index = i;

            View itemView = createItemView();

            // Positions 0, 2, 4 and so on get the login_input_bg color. Odd positions keep the
            // layout's own background.
            if (i % 2 != 1) {
                itemView.setBackgroundResource(ResourceUtil.getColorId(getContext(), "login_input_bg"));
            }

            itemView.setLayoutParams(createItemLayoutParams(itemCount));

            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(index);
					}
                }
            });

            // Subclass decoration runs before the view is added and before its subviews are saved.
            decorateItemView(itemView, index);
            addView(itemView);

            HashMap<String, View> itemMap = new HashMap<String, View>();
            // The map is filled once here and reused by setValues, so subviews are looked up only
            // on creation.
            saveItemViews(itemView, itemMap);
            itemArray.add(itemMap);
        }
    }

    /**
     * Each item gets screen width / itemCount. For example, 1080 px across 3 items gives 360 px
     * each. With two or fewer items the right margin widens to 15. An itemCount of 0 never reaches
     * this division. Containers that stack their rows override this.
     */
    protected LayoutParams createItemLayoutParams(int itemCount) {
        LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                GameHallApplication.getScreenWidth() / itemCount, LayoutParams.MATCH_PARENT);
        if (itemCount > 2) {
            params.setMargins(1, 15, 1, 10);
        } else {
            params.setMargins(1, 15, 15, 10);
        }
        return params;
    }

    /**
     * 加载数据
     *
     * @param data
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setValues(ArrayList data) {
        // itemArray was just built from data.size(), so each index has a matching data entry.
        for (int i = 0; i < itemArray.size(); i++) {
            HashMap<String, View> itemMap = itemArray.get(i);
            setValuesInItem(itemMap, i, data.get(i));
        }
    }

    /**
     * 设置数据
     *
     * 从需要显示的数据项的数据集合创建相应数量的控件<br>
     * 并保存每个子控件的引用，以供之后的数据填充使用
     *
     * @param data
     *            需要显示的数据集合
     *
     */
    public void loadedData(ArrayList<? extends Object> data) {
        // Views must exist before values are set, because setValues walks the maps built here.
        createChildrenView(data.size());
        setValues(data);
    }

    public void loadedData(String[] data) {
        // The array is copied into a list so it goes through the same create-then-fill path.
        ArrayList<String> temp = new ArrayList<String>(data.length);

        for (int i = 0; i < data.length; i++) {
            temp.add(data[i]);
        }

        loadedData(temp);
    }

    public void setScreenOrientation(boolean screenIsLand) {
        this.screenOrientation = screenIsLand;
    }

    /**
     *
     * 为容器控件添加头部或尾巴控件，不能使用setOnItemClickListener(OnAnquItemClickListener)
     *
     * @param flag
     *            标识头部还是尾巴<br>
     *            如果是尾巴必须在loadedData之后调用该方法
     */
    public void addHeaderOrFooter(int flag) {
		// Only the two flag constants are accepted. Any other value throws before a view is
		// created.
		if (flag != HEADER_VIEW_FLAG && flag != FOOT_VIEW_FLAG) {
			throw new IllegalArgumentException("flag 不是 HEADER_VIEW_FLAG 或者 FOOT_VIEW_FLAG");
		}
		View itemView = createItemView();
        addAction(flag, itemView);

    }

    /**
     *
     * 为容器控件添加头部或尾巴控件，不能使用setOnItemClickListener(OnAnquItemClickListener)
     *
     * @param flag
     *            标识头部还是尾巴<br>
     *            如果是尾巴必须在loadedData之后调用该方法
     * @param itemView
     *            数据项view
     */
    public void addHeaderOrFooter(int flag, View itemView) {
		if (flag != HEADER_VIEW_FLAG && flag != FOOT_VIEW_FLAG) {
			throw new IllegalArgumentException("flag 不是 HEADER_VIEW_FLAG 或者 FOOT_VIEW_FLAG");
		}
		// A null view is rejected, because addView cannot take it.
		if (itemView == null) {
			throw new NullPointerException("flag 不是 HEADER_VIEW_FLAG 或者 FOOT_VIEW_FLAG");
		}
        addAction(flag, itemView);

    }

    /**
     * Header and footer views are decorated with their negative flag as the position and get no
     * click handler.
     */
    private void addAction(int flag, View itemView) {
        decorateItemView(itemView, flag);

        if (flag == HEADER_VIEW_FLAG) {
            // A header goes first. A footer goes after all current children, which is why it must
            // follow loadedData.
            addView(itemView, 0);
        } else {
            addView(itemView, getChildCount());
        }
    }
}
