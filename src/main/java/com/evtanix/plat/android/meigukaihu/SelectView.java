/*
 * A tappable field that shows one choice from a string array, with an optional help popup. Tapping
 * the field opens a drop-down list in a PopupWindow as wide as the field; picking a row updates
 * the shown text and selectedPosition, closes the popups and tells the SwitchListener. Once
 * setMoreImageTip gives a tip, the help icon or the tip label toggles a second popup that shows
 * it. Hint text set by setHintText keeps its own color until a real selection restores the theme
 * text color. setDefaultPosition changes the selection without notice, while setPosition also
 * notifies the listener.
 */
package com.evtanix.plat.android.meigukaihu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.plat.android.R;

import unnamed.SelectViewDismissListener;

/**
 * Declaration: 选择控件
 */
public class SelectView extends RelativeLayout implements View.OnClickListener, PopupWindow.OnDismissListener, HexinSpinnerExpandView.OnSpinnerItemClickListener {
    private HexinSpinnerExpandView spinnerView; //下拉列表
    private PopupWindow spinnerPopup;           //下拉列表弹窗
    private PopupWindow morePopup;              //更多弹窗

    private TextView tipLabel;          //提示标签
    private TextView tipLabelSecondary; //二级提示标签
    private TextView selectedText;      //选中的文字
    private ImageView moreImage;        //更多帮助

    private int selectedPosition;               //选中的索引
    private String[] items;                     //item 数组
    private String moreTip;                     //帮助提示语
    /**
     * True after setHintText; every selection path checks it so the normal text color is restored
     * once.
     */
    private boolean showingHint;              //是否显示输入提示
    private SwitchListener switchListener;      //下拉列表的item切换的监听器

    public static PopupWindow getMorePopup(SelectView view) {
        return view.morePopup;
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.meigukaihu_select_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        applyTheme();
    }

    private void bindViews() {
        tipLabel = (TextView) findViewById(R.id.tip_label);
        tipLabelSecondary = (TextView) findViewById(R.id.tip_label_secondary);
        selectedText = (TextView) findViewById(R.id.input_text);
        moreImage = (ImageView) findViewById(R.id.more_tip);
        // Clicks on the root view open the drop-down list; clicks on the tip label may open the
        // help popup.
        setOnClickListener(this);
        tipLabel.setOnClickListener(this);
    }

    private void applyTheme() {
        tipLabel.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        ((ImageView) findViewById(R.id.select_icon)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_zixuangu_arrow_expand));
    }

    //弹出下拉列表
    private void showSpinner() {
        // Nothing opens when there are no items. A new list view and a new popup are built on each
        // open.
        if (null != items && items.length > 0) {
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.zx_right_view, null);
            spinnerPopup = new PopupWindow(this);

            spinnerView.setAdapter(getContext(), items, 1, this, 1);

            // The popup matches the field's width and drops directly below it.
            spinnerPopup.setWidth(this.getWidth());
            spinnerPopup.setHeight(LayoutParams.WRAP_CONTENT);
            // An empty bitmap background is set together with outside-touch and focus, so touches
            // outside the list can close it.
            spinnerPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            spinnerPopup.setOutsideTouchable(true);
            spinnerPopup.setFocusable(true);

            spinnerPopup.setContentView(spinnerView);
            spinnerPopup.showAsDropDown(this, 0, 0);
            // On dismissal, onDismiss clears the list view's data.
            spinnerPopup.setOnDismissListener(this);
        }
    }

    public void setTip(String tip) {
        tipLabel.setText(tip);
        tipLabelSecondary.setText(tip);
    }

    public void setItemsAndSelect(String[] array) {
        items = array;
        // A null or empty array still replaces items, but the shown text and the index stay as
        // they were.
        if (array != null && array.length > 0) {
            if (showingHint) {
                selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
                showingHint = false;
            }
            selectedText.setText(array[0]);
            selectedPosition = 0;
        }
    }

    public void setItems(String[] array) {
        // Unlike setItemsAndSelect, this leaves the shown text and the index unchanged.
        items = array;
    }

    //设置默认的位置，此时不会回调 SwitchListener接口方法
    public void setDefaultPosition(int position) {
        // Example with items {A, B}: 1 shows B; 2 is ignored; -1 blanks the text but keeps the
        // previous selectedPosition.
        if (null != items && position <= items.length - 1) {
            if (showingHint) {
                selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
                showingHint = false;
            }
            if (position < 0) {
                selectedText.setText("");
            } else {
                selectedText.setText(items[position]);
                selectedPosition = position;
            }
        }
    }

    //设置展示的位置，即索引position
    public void setPosition(int position) {
        if (null != items && position <= items.length - 1) {
            if (showingHint) {
                selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
                showingHint = false;
            }
            if (position < 0) {
                selectedText.setText("");
            } else {
                selectedText.setText(items[position]);
                selectedPosition = position;
                // This path notifies the listener and setDefaultPosition does not; a negative
                // position does not notify either.
                if (null != switchListener) {
                    switchListener.updateChoiceView(this);
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getShowingString() {
        return null != selectedText ? selectedText.getText().toString() : "";
    }

    @Override
    public void onClick(View view) {
        // The tip label opens help only when a tip text exists; otherwise clicking it does
        // nothing.
        if (view.equals(moreImage) || (view.equals(tipLabel) && !TextUtils.isEmpty(moreTip))) {
            TextView tipView = new TextView(getContext());
            tipView.setText(moreTip);
            tipView.setTextColor(getResources().getColor(R.color.gray_b3b3b3));
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font34));

            // A second tap while the popup is showing closes it instead of opening another.
            if (null != morePopup && morePopup.isShowing()) {
                morePopup.dismiss();
            } else {
                // Half the screen width, for example 540 px on a 1080 px screen.
                morePopup = new PopupWindow(tipView, getResources().getDisplayMetrics().widthPixels / 2, LayoutParams.WRAP_CONTENT, true);
                morePopup.setOutsideTouchable(true);
                morePopup.setFocusable(true);
                tipView.setOnClickListener(new SelectViewDismissListener(this));

                int theme = ThemeManager.getCurrentTheme();
                Drawable drawable = getResources().getDrawable(R.drawable.ui_small_popup_nl_bg);
                // When getCurrentTheme returns 1, the other popup background is used.
                if (theme == 1) {
                    drawable = getResources().getDrawable(R.drawable.ui_small_popup_bl_bg);
                }
                morePopup.setBackgroundDrawable(drawable);
                if (null != morePopup && !morePopup.isShowing()) {
                    int moreTipW = morePopup.getWidth();
                    // Shifts the popup left by 35% of its width, e.g. -189 px for a 540 px popup,
                    // anchored under the help icon.
                    morePopup.showAsDropDown(moreImage, -(int) (moreTipW * 0.35), 0);
                }
            }
        } else if (view.equals(this)) {
            showSpinner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, int theme) {
        // For an out-of-range position the text stays unchanged, but the popups still close and
        // the listener is still told.
        if (position >= 0) {
            if (null != items && position < items.length) {
                if (showingHint) {
                    selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
                    showingHint = false;
                }
                selectedText.setText(items[position]);
                selectedPosition = position;
            }
        }
        if (null != morePopup) {
            morePopup.dismiss();
        }
        // The listener fires only once a drop-down list has been opened at some point, since
        // spinnerPopup is set only in showSpinner and never cleared.
        if (null != spinnerPopup) {
            spinnerPopup.dismiss();
            if (null != switchListener) {
                switchListener.updateChoiceView(this);
            }
        }
    }

    public void setSwitchLister(SwitchListener listener) {
        switchListener = listener;
    }

    public int totalSize() {
        return null != items ? items.length : 0;
    }

    public void setMoreImageTip(String tip) {
        // Also makes the icon clickable, so the help popup can be opened from it.
        moreImage.setVisibility(VISIBLE);
        moreImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_zhenduan_gupiaomingcheng_tishi));
        moreImage.setOnClickListener(this);
        moreTip = tip;
    }

    public interface SwitchListener {
        public void updateChoiceView(View view);
    }

    @Override
    public void onDismiss() {
        if (null != spinnerView) {
            // Frees the list's data; the next open inflates a new list.
            spinnerView.clearData();
            spinnerView = null;
        }
    }

    public void setHintText(int color, String text) {
        selectedText.setTextColor(color);
        selectedText.setText(text);
        showingHint = true;
    }

    public boolean isShowingHint() {
        return showingHint;
    }

    public void hideLabel() {
        tipLabel.setVisibility(GONE);
        tipLabelSecondary.setVisibility(GONE);
        moreImage.setVisibility(GONE);
    }

    // 返回选项的索引
    public int getItemPosition(String item) {
        // Returns the index of the first exact match, or -1 for an empty item, no items or no
        // match.
        if (TextUtils.isEmpty(item) || null == items || items.length == 0) return -1;
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i]))
                return i;
        }
        return -1;
    }
}
