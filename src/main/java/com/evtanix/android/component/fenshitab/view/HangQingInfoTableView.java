/*
 * Lays out table cells three to a line on a canvas. Each cell shows a left-aligned label and a
 * right-aligned value, and the value shrinks to fit the space the label leaves. setData stores a
 * HangQingTableData and triggers both a new measure and a redraw. onMeasure and onDraw both count
 * lines from the color-flag array, so the measured height follows the cell count. Text size and
 * row spacing come from dimension resources read in the constructors, and a new Paint is built for
 * every measure and draw.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.HangQingTableData;

public class HangQingInfoTableView extends View {

    public static final String TAG = "HangQingInfoTableView";

    /**
     * Source of every cell. While it is null, onDraw draws nothing and onMeasure keeps the size
     * the superclass chose.
     */
    private HangQingTableData tableData = null;

    /**
     * Vertical gap in pixels after each line of cells. The initial 10 is always replaced by a
     * dimension resource in both constructors.
     */
    private int rowSpacing = 10;

    /**
     * Recomputed on every draw from the current width, so it only holds the layout drawn last.
     */
    private float columnWidth;

    private int textSize;

    public HangQingInfoTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public HangQingInfoTableView(Context context) {
        super(context);
        initDimensions();
    }

    private void initDimensions() {
        rowSpacing = getResources().getDimensionPixelSize(R.dimen.hunhe_content_row_spacing);
        textSize = getResources().getDimensionPixelSize(R.dimen.hunhe_content_text_size);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(HangQingTableData data) {
        tableData = data;
        // onMeasure takes the height from the item count
        requestLayout();
        postInvalidate();
    }

    /**
     * Unlike setData, this only invalidates, so the measured height stays unchanged until a layout
     * is requested some other way. It does nothing when no data was ever set.
     */
    public void clearData() {
        if (tableData != null) {
            tableData.clear();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (tableData == null) {
                return;
            }
            String[][] texts = tableData.getTexts();
            int[][] colors = tableData.getColors();
            if (texts == null || colors == null) {
                return;
            }
            int rows = texts.length;
            int cols = colors.length;
            int[] colorFlags = tableData.getColorFlags();
            String[] labelTexts = tableData.getLabels();

            int length = colorFlags.length;
            // Texts, colors, color flags and labels must all have the same length, one entry per
            // cell. A mismatch, or a missing label array, draws nothing at all.
            if (labelTexts == null || rows != cols || colorFlags.length != labelTexts.length
                    || rows != colorFlags.length) {
                // data error
                return;
            }
            int labelsLength = labelTexts.length;

            int labelColor = ThemeManager.getColor(getContext(), R.color.hangqing_content_text_color);
            int separatorColor = ThemeManager.getColor(getContext(), R.color.hunhe_fenge);

            final float vmargin = getPaddingLeft();
            float yOffset = getPaddingTop();
            float validableLength = (getWidth() - getPaddingLeft() - getPaddingRight());
            int columnNum = 3;
            // Ceiling of the cell count over three columns: 7 cells give 7/3 + 1 = 3 lines, and 6
            // cells give 2.
            int lineNum = (length % columnNum == 0) ? length / columnNum : length / columnNum + 1;
            // vmargin is the left padding, also used as the gap after each cell, so the three
            // columns share the inner width minus two such gaps. With width 360 and padding 10 on
            // each side this gives (340 - 20) / 3 ≈ 106.7.
            columnWidth = (validableLength - 2 * vmargin) / 3;
            float textPaintHeight;
            Paint textPaint = getPaint();
            textPaintHeight = getTextHeight(textPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseTextPaintYOffset = 0;
            float zlzjBetweenSpacing = vmargin;
            for (int i = 0; i < lineNum; i++) {
                float xOffset = zlzjBetweenSpacing;
                // textPaintHeight is bottom - top, so this baseline equals yOffset - fm.top, which
                // puts the tops of the glyphs at yOffset.
                baseTextPaintYOffset = yOffset + (textPaintHeight - fm.bottom);
                for (int j = 0; j < columnNum; j++) {
                    int order = i * columnNum + j;
                    // A partial last line ends the whole draw here, so no separator follows it.
                    if (order >= labelsLength) {
                        return;
                    }
                    String label = labelTexts[order];
                    String[] text = texts[order];
                    // Missing entries fall back to "--" for text and -1 for color. Only the first
                    // element of each per-cell text and color array is shown.
                    if (text == null) {
                        text = new String[] { "--" };
                    }
                    int[] color = colors[order];
                    if (color == null) {
                        color = new int[] { -1 };
                    }
                    int _color = color[0];
                    String _text = text[0];
                    if (_text == null) {
                        _text = "--";
                    }
                    _text = truncateText(_text);
                    // draw label
                    textPaint.setColor(labelColor);
                    textPaint.setTextAlign(Align.LEFT);
                    textPaint.setTextSize(textSize);
                    // The label starts at the cell's left edge and the value ends at its right
                    // edge. With the example above, the label sits at x 10, the value ends at
                    // 116.7, and the next cell starts at 126.7.
                    canvas.drawText(label, xOffset, baseTextPaintYOffset, textPaint);
                    // draw value
                    xOffset += columnWidth;
                    textPaint.setTextAlign(Align.RIGHT);

                    textPaint.setColor(HexinUtils.getTransformedColor(_color, getContext()));
                    // The value gets the column width minus the label's width and 10 px. The
                    // setTextSize call before each label undoes any shrinking from the previous
                    // cell.
                    float measureWidth = columnWidth - textPaint.measureText(label) - 10.0F;
                    shrinkTextToWidth(_text, measureWidth, textPaint);
                    canvas.drawText(_text, xOffset, baseTextPaintYOffset, textPaint);
                    xOffset += vmargin;

                }
                yOffset = baseTextPaintYOffset + fm.bottom + rowSpacing;
                // After every second line, a separator spans the inner width one pixel below, and
                // the next line moves down a further rowSpacing + 1.
                if ((i + 1) % 2 == 0) {
                    textPaint.setColor(separatorColor);
                    canvas.drawLine(vmargin, yOffset + 1, vmargin + validableLength, yOffset + 1, textPaint);
                    yOffset += rowSpacing + 1;
                }
            }

        } catch (Exception e) {
            // A failure during drawing is only logged, and the cells drawn before it stay on
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Lowers the paint's size in steps of 0.2 until the text measures less than measureWidth. It
     * returns at once for empty text or no room, and it changes only the paint, never the text.
     */
    private void shrinkTextToWidth(String text, float measureWidth, Paint textPaint) {
        if (text == null || "".equals(text) || measureWidth <= 0) {
            return;
        }
        float textsize = textPaint.getTextSize();
        while (textPaint.measureText(text) >= measureWidth) {
            textsize -= 0.2f;
            textPaint.setTextSize(textsize);
        }
    }

    /**
     * Keeps at most 8 characters and drops a trailing dot. "12345.678" becomes "12345.67", and
     * "1234567.89" is cut to "1234567." and then to "1234567". Strings of 7 or fewer characters
     * pass through unchanged. The caller has already replaced null with "--".
     */
    private String truncateText(String _text) {
        String result = _text;
        int length = _text.length();
        if (length == 8 && _text.endsWith(".")) {
            result = _text.substring(0, 7);
        } else if (length > 8) {
            result = _text.substring(0, 8);
            if (result.endsWith(".")) {
                result = _text.substring(0, 7);
            }
        }
        return result;
    }

    /**
     * Builds a fresh paint at the resource text size on each call. onDraw overwrites its color,
     * alignment and size for every cell.
     */
    private Paint getPaint() {
        Paint textPaint = new Paint();
        textPaint.setColor(ThemeManager.getColor(getContext(), R.color.hangqing_content_title_text_color));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setAntiAlias(true);
        return textPaint;
    }

    private float getTextHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (tableData != null) {
            // get heightSize
            int columnNum = 3;
            int lineNum;
            // Lines are counted from the color-flag array, as in onDraw. The width is taken
            // straight from the spec.
            int length = tableData.getColorFlags().length;
            lineNum = (length % columnNum == 0) ? length / columnNum : length / columnNum + 1;
            int textPaintHeight = (int) getTextHeight(getPaint());
            // Height is one text height per line plus two rowSpacing gaps between lines, minus one
            // rowSpacing. For example, 7 cells, 30 px text, rowSpacing 10 and no padding give 3*30
            // + 2*2*10 - 10 = 120.
            int heightSize = textPaintHeight * lineNum + getPaddingTop() + getPaddingBottom() + (lineNum - 1) * 2
                    * rowSpacing;
            setMeasuredDimension(widthSize, heightSize - rowSpacing);
        }
    }

}
