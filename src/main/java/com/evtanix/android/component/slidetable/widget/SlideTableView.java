/*
 * A frame layout that hosts a ListComponent whose title view is a SlideTableHead. Construction
 * reads styled attributes, inflates the list and the head, and waits for the first global layout
 * to compute column widths and refresh the head and the adapter. Widths are derived from the width
 * mode and the fixed and slide column settings. They are stored in the calculated fields and in
 * widthArrays, which callers read back through the getters. Most layout setters recompute widths
 * and notify both the head and the adapter without a null check, so an adapter must be set before
 * them and before the first layout. The list's expected height switches between the configured
 * height and an empty-state height, depending on whether the adapter reports empty data.
 */
package com.evtanix.android.component.slidetable.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.listview.ListComponent;
import com.evtanix.android.component.listview.SlidingRecyclerView;
import com.evtanix.android.component.slidetable.widget.adapter.SlideTableAdapter;
import com.evtanix.android.component.slidetable.widget.row.SlideTableHead;
import com.evtanix.lib.hxui.widget.basic.HXUIFrameLayout;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

import unnamed.ColumnInfo;
import unnamed.OnItemClickListener;
import unnamed.SlideTableLayoutManager;
import unnamed.TableModel;

/**
 * 表格组件
 * 通过setTableModelAndNotify设置表格数据，通过setAdapter设置自定义的适配器
 */

public class SlideTableView extends HXUIFrameLayout {
    public static final int DEFAULT_COLUMN_NUM = 4;
    public static final int DEFAULT_FIX_COLUMN_NUM = 1;
    /**
     * Used as-is as the pixel fallback for the head-height attribute.
     */
    public static final int DEFAULT_HEAD_HEIGHT = 80;
    /**
     * Sentinel for an unset size or count; the size-dependent code checks for it before using the
     * value.
     */
    public static final int NOT_SET = -1;

    /**
     * 均分列宽
     */
    public static final int WIDTH_MODE_AUTO = 0;
    /**
     * 自适应列宽
     */
    public static final int WIDTH_MODE_WRAP = 1;
    /**
     * 权重分配列宽
     */
    public static final int WIDTH_MODE_WEIGHT = 2;
    /**
     * 规定列宽数组
     */
    public static final int WIDTH_MODE_WIDTH_ARRAY = 3;

    //本地表格列数，固定为4
    public int getLocalColumnNum(){
        // Returns 4 regardless of columnNum.
        return 4;
    }

    //   属性   //
    public int columnNum = DEFAULT_COLUMN_NUM;
    public int fixColumnNum = DEFAULT_FIX_COLUMN_NUM;
    public int fixColumnWidth = NOT_SET;
    public int slideColumnWidth = NOT_SET;
    public int headHeight = NOT_SET;
    public int itemHeight = NOT_SET;
    //表格期望高度
    public int expectedHeight = NOT_SET;
    //空视图高度
    public int emptyHeight = NOT_SET;

    //每列宽度方式
    public int widthMode = WIDTH_MODE_AUTO;

    /**
     * One weight per column; these are used only in weight mode and only when the length equals
     * columnNum.
     */
    public int[] widthWeightArrays;
    /**
     * Per-column pixel widths, either supplied in width-array mode or filled by the weight
     * calculation. The position-based getter prefers these over calculatedSlideColumnWidth in any
     * mode, because nothing clears the array.
     */
    public int[] widthArrays;
    /**
     * Divisor for every weight; a zero here makes the weight calculation throw
     * ArithmeticException.
     */
    public int weightSum;

    //是否通过adjustLocal显示所有数据
    public boolean showAllDataByAdjustLocal;

    //   状态属性   //
    public int calculatedFixColumnWidth;
    /**
     * Both calculated widths are written only by calculateColumnWidths. Wrap mode sets both to 0,
     * while the weight and width-array modes leave the slide width at its previous value.
     */
    public int calculatedSlideColumnWidth;

    //   View   //
    public ListComponent listComponent;
    public SlideTableHead tableHead;

    //   Helper   //
    public SlideTableAdapter adapter;
    public SlideTableLayoutManager layoutManager;
    /**
     * Held by reference; replacing it refreshes only the head.
     */
    public List<ColumnInfo> columnInfoList;

    public SlideTableView(@NonNull Context context) {
        this(context, null);
    }

    public SlideTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because initViews sizes the head with headHeight.
        readAttributes(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 读取attrs.xml中定义的属性
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SlideTableView, defStyleAttr, R.style.SlideTableStyle);
        // Attributes are fetched by fixed position, so these indexes must follow the declaration
        // order of the SlideTableView styleable.
        columnNum = typedArray.getInt(0, DEFAULT_COLUMN_NUM);
        fixColumnNum = typedArray.getInt(1, DEFAULT_FIX_COLUMN_NUM);
        fixColumnWidth = typedArray.getDimensionPixelSize(2, NOT_SET);
        slideColumnWidth = typedArray.getDimensionPixelSize(6, NOT_SET);
        headHeight = typedArray.getDimensionPixelSize(3, DEFAULT_HEAD_HEIGHT);
        // The default is WRAP_CONTENT (-2), not NOT_SET (-1).
        itemHeight = typedArray.getDimensionPixelSize(4, ViewGroup.LayoutParams.WRAP_CONTENT);
        showAllDataByAdjustLocal = typedArray.getBoolean(5, false);
        typedArray.recycle();
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_slide_table, this, true);
        // The head is inflated without attaching it to this frame, because the ListComponent hosts
        // it as its title view.
        tableHead = (SlideTableHead) inflater.inflate(R.layout.view_slide_table_head, this, false);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight);
        tableHead.setLayoutParams(layoutParams);
        tableHead.onAttachedToSlideTableView(this);
        listComponent = findViewById(R.id.list_component);
        listComponent.setTitleView(tableHead);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this setup runs once; later size changes
                // do not recompute widths.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (expectedHeight == NOT_SET) {
                    // Without an expected height, the table's own measured height becomes the
                    // list's height.
                    listComponent.setExpectedHeight(getMeasuredHeight());
                } else {
                    listComponent.setExpectedHeight(expectedHeight);
                }
                // Widths need the measured width, so they are computed here rather than in the
                // constructor.
                calculateColumnWidths();
                tableHead.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * SlideTableAdapter
     */
    public SlideTableAdapter getAdapter() {
        return adapter;
    }

    public int getCalculatedFixColumnWidth() {
        return calculatedFixColumnWidth;
    }

    public int getCalculatedSlideColumnWidth() {
        return calculatedSlideColumnWidth;
    }

    public List<ColumnInfo> getColumnInfoList() {
        return columnInfoList;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public int getFixColumnNum() {
        return fixColumnNum;
    }

    public int getFixColumnWidth() {
        return fixColumnWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * SlideTableLayoutManager
     */
    public SlideTableLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * 真正的RecycleView
     */
    public SlidingRecyclerView getRecycleView() {
        return listComponent.getRecyclerView();
    }

    public int getSlideColumnWidth() {
        return slideColumnWidth;
    }

    public int getWidthMode() {
        return widthMode;
    }

    public int[] getWidthWeightArrays() {
        return widthWeightArrays;
    }

    public boolean ismShowAllDataByAdjustLocal() {
        return showAllDataByAdjustLocal;
    }

    public void setAdapter(SlideTableAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is detached before the field is replaced.
            this.adapter.onDetachedFromSlideTableView(this);
        }
        this.adapter = adapter;
        //刷新期望的高度
        updateExpectedHeight();
        if (this.adapter != null) {
            this.adapter.onAttachedToSlideTableView(SlideTableView.this);
            // Passing null clears the field but leaves the list showing the previous adapter.
            listComponent.setAdapter(this.adapter);
        }

    }

    public void setColumnInfoList(@NonNull List<ColumnInfo> columnInfoList) {
        this.columnInfoList = columnInfoList;
        // Only the head is notified; rows pick up the new list on the next adapter refresh.
        tableHead.notifyDataSetChanged();
    }

    public void setColumnNum(int columnNum) {
        if (this.columnNum != columnNum) {
            this.columnNum = columnNum;
            refreshTable();
        }
    }

    /**
     * 设置表格监听滑动的布局的高度
     */
    public void setExpectedHeight(int expectedHeight) {
        // The value is only stored; it takes effect at the next setAdapter or
        // setTableModelAndNotify.
        this.expectedHeight = expectedHeight;
    }

    /**
     * 设置空状态表格监听滑动的布局的高度
     */
    public void setEmptyHeight(int emptyHeight) {
        // Used only while the adapter reports empty data and an expected height is set.
        this.emptyHeight = emptyHeight;
    }

    /**
     * 更新期望布局高度
     */
    private void updateExpectedHeight(){
        // With no expected height, the list keeps the height from the first layout, and
        // emptyHeight is ignored.
        if(expectedHeight == NOT_SET){
            return;
        }
        if(adapter.isDataEmpty() && emptyHeight != NOT_SET){
            // The empty height is raised to at least the hxui_dp_200 dimension; for example, if
            // that resolves to 600px and emptyHeight is 400, the result is 600.
            int needExpectHeight = Math.max(getResources().getDimensionPixelSize(com.evtanix.lib.hxui.R.dimen.hxui_dp_200),emptyHeight);
            if(listComponent.getExpectedHeight() != needExpectHeight){
                listComponent.setExpectedHeight(needExpectHeight);
            }
        }else{
            if(listComponent.getExpectedHeight() != expectedHeight){
                listComponent.setExpectedHeight(expectedHeight);
            }
        }
    }

    public void setFixColumnNum(int fixColumnNum) {
        if (this.fixColumnNum != fixColumnNum) {
            this.fixColumnNum = fixColumnNum;
            refreshTable();
        }
    }

    public void setFixColumnWidth(int fixColumnWidth) {
        if (this.fixColumnWidth != fixColumnWidth) {
            this.fixColumnWidth = fixColumnWidth;
            refreshTable();
        }
    }

    public void setItemHeight(int itemHeight) {
        // The value is not refreshed here; it is only read back through getItemHeight.
        this.itemHeight = itemHeight;
    }

    /**
     * 设置自定义LayoutManager
     */
    public void setLayoutManager(@NonNull SlideTableLayoutManager layoutManager) {
        // The manager is only stored here and is not handed to the recycler view.
        this.layoutManager = layoutManager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // This requires an adapter to be set already.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setSlideColumnWidth(int slideColumnWidth) {
        if (this.slideColumnWidth != slideColumnWidth) {
            this.slideColumnWidth = slideColumnWidth;
            refreshTable();
        }
    }

    //设置自定义列宽数组
    public void setSlideColumnWidths(int mode, int[] slideColumnWidths, int mColumnNum) {
        // A null array makes the whole call a no-op, so the mode and column count stay unchanged
        // too.
        if (slideColumnWidths != null) {
            this.widthMode = mode;
            this.widthArrays = slideColumnWidths;
            // The length is not checked here; width-array mode only uses the array when its length
            // equals columnNum, otherwise the calculated widths keep their old values.
            this.columnNum = mColumnNum;
            refreshTable();
        }
    }

    public void setTableHead(@NonNull SlideTableHead tableHead) {

        // initViews always creates a head, so there is always one to detach before the swap.
        this.tableHead.onDetachedFromSlideTableView(this);
        this.tableHead = tableHead;
        listComponent.setTitleView(this.tableHead);
        this.tableHead.onAttachedToSlideTableView(this);
        this.tableHead.notifyDataSetChanged();
    }

    public void setTableModelAndNotify(@Nullable TableModel tableModel) {
        // The model is set before the height update so that isDataEmpty reflects the new data.
        adapter.setTableModel(tableModel);
        updateExpectedHeight();
        adapter.notifyDataSetChanged();
    }

    public void setWidthMode(int widthMode) {
        if (this.widthMode != widthMode) {
            this.widthMode = widthMode;
            refreshTable();
        }
    }

    //设置权重列宽数组
    public void setWidthWeightArrays(int mode, int[] widthWeightArrays, int weightSum, int mColumnNum) {
        // A null weights array makes the call a no-op.
        if (widthWeightArrays != null) {
            this.columnNum = mColumnNum;
            this.widthMode = mode;
            this.widthWeightArrays = widthWeightArrays;
            this.weightSum = weightSum;
            refreshTable();
        }

    }

    public void setmShowAllDataByAdjustLocal(boolean showAllDataByAdjustLocal) {
        this.showAllDataByAdjustLocal = showAllDataByAdjustLocal;
    }

    private void calculateColumnWidths() {
        if (widthMode == WIDTH_MODE_AUTO) {
            // The available width excludes this view's horizontal padding.
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (fixColumnWidth != NOT_SET && slideColumnWidth != NOT_SET) {
                int slideWidth = width - fixColumnNum * fixColumnWidth;
                // Example: a width of 1080, one fixed column of 300 and a slide width of 250 leave
                // 780. That fits 3 columns, each stretched to 260. If not even one fits, the
                // configured slide width is used.
                int slideColumnNum = slideWidth / slideColumnWidth;
                calculatedFixColumnWidth = fixColumnWidth;
                calculatedSlideColumnWidth = slideColumnNum > 0 ? slideWidth / slideColumnNum : slideColumnWidth;
            } else if (fixColumnWidth != NOT_SET) {
                calculatedFixColumnWidth = fixColumnWidth;
                // Example: 1080 minus one 300px fixed column, split over 4-1 columns, gives 260.
                // When columnNum equals fixColumnNum the divisor is zero.
                calculatedSlideColumnWidth = (width - fixColumnWidth * fixColumnNum) / (columnNum - fixColumnNum);
            } else {
                // This branch uses the window width instead of the view width, also ignores a set
                // slideColumnWidth, and makes all columns equal; for example, 1080/4 = 270.
                calculatedFixColumnWidth = HexinUtils.getWindowWidth() / columnNum;
                calculatedSlideColumnWidth = calculatedFixColumnWidth;
            }
        } else if (widthMode == WIDTH_MODE_WRAP) {
            calculatedFixColumnWidth = 0;
            calculatedSlideColumnWidth = 0;
        } else if (widthMode == WIDTH_MODE_WEIGHT && widthWeightArrays != null && widthWeightArrays.length == columnNum) {
            int fullWidth = HexinUtils.getWindowWidth();
            //自适应权重
            if (widthArrays == null || widthArrays.length < columnNum) {
                // An existing widthArrays long enough is reused and overwritten in place.
                widthArrays = new int[columnNum];
            }
            for (int i = 0; i < columnNum; i++) {
                // Example: a window of 1080 with weights {2,1,1,1} and a sum of 5 gives 432, 216,
                // 216, 216. Integer division can leave the total short of the window width.
                widthArrays[i] = fullWidth * widthWeightArrays[i] / weightSum;
                if (i == 0) {
                    calculatedFixColumnWidth = widthArrays[0];
                }
            }
        } else if (widthMode == WIDTH_MODE_WIDTH_ARRAY && widthArrays != null && widthArrays.length == columnNum) {
            // The first entry is the fixed width; slide widths are read per position through
            // getCalculatedSlideColumnWidth(pos).
            calculatedFixColumnWidth = widthArrays[0];
        }
    }

    private void refreshTable() {
        calculateColumnWidths();
        tableHead.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    public int getCalculatedSlideColumnWidth(int pos) {
        // Positions beyond the array fall back to the single calculated slide width.
        return (widthArrays != null && widthArrays.length > pos) ? widthArrays[pos] : calculatedSlideColumnWidth;
    }
}
