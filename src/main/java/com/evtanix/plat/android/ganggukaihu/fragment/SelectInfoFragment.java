/*
 * Builds the personal-information form page from a fixed layout with six SelectView rows, one
 * extra label-and-input row and a submit button. onCreateView inflates the layout, binds the
 * views, hands them to the subclass through initSelectViews, and then themes the frame, the
 * button, the dividers and the input colors. The field names do not match the layout ids they are
 * read from, so renaming either side needs care.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.SelectView;

import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * Base for the personal-information page. The layout is fixed here; subclasses fill the fields in
 * initSelectViews and build the submission in buildFormParams.
 */
public abstract class SelectInfoFragment extends GangguKaihuBaseFragment {

    protected SelectView incomeView; // 年收入
    protected SelectView assetView; // 资产净值
    protected SelectView investYearsView;// 投资年限
    protected SelectView investTargetView; // 投资目标
    protected SelectView tradeFreqView; // 交易频率
    protected SelectView experienceView; // 投资经验
    protected LinearLayout inputLayout; // 额外一项填写资料的布局
    protected TextView labelText;
    protected EditText inputEdit;

    protected Button submitButton; // 提交按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // system adds the view itself.
        View view = inflater.inflate(R.layout.fragment_hk_info_data, container, false);
        // Binding must come first, because applyTheme reads labelText, inputEdit and submitButton.
        bindViews(view);
        applyTheme(view);
        return view;
    }

    private void bindViews(View view) {
        // incomeView comes from hk_select_name, assetView from hk_select_id, investYearsView from
        // hk_select_type and investTargetView from hk_select_date; the ids do not follow what the
        // fields hold.
        incomeView = (SelectView) view.findViewById(R.id.hk_select_name);
        assetView = (SelectView) view.findViewById(R.id.hk_select_id);
        investYearsView = (SelectView) view.findViewById(R.id.hk_select_type);
        investTargetView = (SelectView) view.findViewById(R.id.hk_select_date);

        // tradeFreqView and experienceView are read from the country and address ids.
        tradeFreqView = (SelectView) view.findViewById(R.id.hk_select_country);
        experienceView = (SelectView) view.findViewById(R.id.hk_select_address);

        inputLayout = (LinearLayout) view.findViewById(R.id.hk_select_education_layout);
        labelText = (TextView) view.findViewById(R.id.hk_select_education_text);
        inputEdit = (EditText) view.findViewById(R.id.hk_select_education_edit);

        // This class attaches no click listener to the submit button.
        submitButton = (Button) view.findViewById(R.id.hk_button_submit);

        // Runs before applyTheme, so the text and hint colors set there replace any colors the
        // subclass gives labelText and inputEdit.
        initSelectViews();
    }

    private void applyTheme(View view) {
        view.findViewById(R.id.hk_select_frame).setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.meiguokaihu_send_number_point));
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.next_step));
        // One divider color is read once and applied to all six dividers.
        int dividerColor = ThemeManager.getColor(activity, R.color.gangguDivider);
        view.findViewById(R.id.hk_select_divider_1).setBackgroundColor(dividerColor);
        view.findViewById(R.id.hk_select_divider_2).setBackgroundColor(dividerColor);
        view.findViewById(R.id.hk_select_divider_3).setBackgroundColor(dividerColor);
        view.findViewById(R.id.hk_select_divider_4).setBackgroundColor(dividerColor);
        view.findViewById(R.id.hk_select_divider_5).setBackgroundColor(dividerColor);
        view.findViewById(R.id.hk_select_divider_6).setBackgroundColor(dividerColor);

        int textColor = ThemeManager.getColor(activity, R.color.gangguBlue);
        labelText.setTextColor(textColor);
        inputEdit.setTextColor(textColor);
        int hintTextColor = ThemeManager.getColor(activity, R.color.gangguGray3);
        inputEdit.setHintTextColor(hintTextColor);
    }

    protected abstract void initSelectViews();

    /**
     * Not called in this class; it returns the same String-to-ContentBody map type that
     * UploadPhotoFragment posts as a multipart request.
     */
    protected abstract HashMap<String, ContentBody> buildFormParams();

}
