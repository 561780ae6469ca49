/*
 * Builds a bond trade page whose layout and wording depend on an integer page type read from XML
 * attributes. The constructor reads the type, and createPresenter and createView then pass it on:
 * to the presenter together with the holdings table, and to the form view as a ResaleViewBuilder
 * of visibilities and label resources. getTitleStruct puts either a fixed title or a help button
 * in the title bar, depending on the type and on which page is current. Background and foreground
 * events are forwarded to the form view so it can hide the keyboard and swap its back-key
 * listener.
 */
package com.evtanix.android.weituo.zghs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.weituo.zghs.structure.BondsConResaleView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.UiManager;
import unnamed.BondsCancelPage;
import unnamed.BondsConResaleContract;
import unnamed.BondsConResalePresenter;
import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import unnamed.PageJumper;
import unnamed.TitleStruct;
import unnamed.ViewUtils;

public class BondsConversionResale extends MBaseMVPComponent<BondsConResaleContract.View, BondsConResaleContract.Presenter> {
    /**
     * 页面类型
     */
    public int pageType;

    /**
     * pageType keeps its field default of 0 until readStyleAttributes runs after the superclass
     * constructor returns.
     */
    public BondsConversionResale(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    @NonNull
    @Override
    public BondsConResaleContract.Presenter createPresenter() {
        // The holdings table is looked up in this component's own view tree and handed to the
        // presenter along with pageType.
        NormalTableComponent holdingView = findViewById(R.id.ntc_holding);
        return new BondsConResalePresenter(pageType, holdingView);
    }

    @NonNull
    @Override
    public BondsConResaleContract.View createView(ViewGroup parent) {
        // The form view is taken from the inflated parent by id, not created here, and is
        // configured by setBuilder before it is returned.
        BondsConResaleView v = parent.findViewById(R.id.view_main);
        v.setBuilder(getBuilder());
        return v;
    }

    private BondsConResaleView.ResaleViewBuilder getBuilder() {
        BondsConResaleView.ResaleViewBuilder builder = new BondsConResaleView.ResaleViewBuilder();
        // Types come in pairs that share one layout: 1 and 4 show the table without price, 2 and 5
        // show both table and price, and 3 and 6 hide both and use the cancel labels.
        switch (pageType) {
            case 1:
            case 4:
                builder.setTableVisibility(View.VISIBLE).setPriceVisibility(View.GONE);
                builder.setTexts(new BondsConResaleView.ResaleViewBuilder.LabelBuilder()
                        .setCodeLabel(R.string.zghs_zg_code_text)
                        .setNameHint(R.string.zghs_zg_code_text_hint)
                        .setVolumeLabel(R.string.zghs_zg_num_text)
                        .setTradeHint(R.string.zghs_zg_num_text_hint)
                        .setAvailLabel(R.string.zghs_avaluable_num_text)
                        .setButtonText(R.string.zghs_zg_btn_text)
                );
                break;
            case 2:
            case 5:
                builder.setTableVisibility(View.VISIBLE).setPriceVisibility(View.VISIBLE);
                builder.setTexts(new BondsConResaleView.ResaleViewBuilder.LabelBuilder()
                        .setCodeLabel(R.string.zghs_hs_code_text)
                        .setNameHint(R.string.zghs_hs_code_text_hint)
                        .setVolumeLabel(R.string.zghs_hs_num_text)
                        .setTradeHint(R.string.zghs_hs_num_text_hint)
                        .setAvailLabel(R.string.zghs_avaluable_num_text)
                        .setButtonText(R.string.zghs_hs_btn_text)
                );
                break;
            case 3:
            case 6:
                builder.setTableVisibility(View.GONE).setPriceVisibility(View.GONE);
                builder.setTexts(new BondsConResaleView.ResaleViewBuilder.LabelBuilder()
                        .setCodeLabel(R.string.zghs_hs_cancel_code_label)
                        .setNameHint(R.string.zghs_hs_cancel_code_text_hint)
                        .setVolumeLabel(R.string.zghs_hs_cancel_num_label)
                        .setTradeHint(R.string.zghs_hs_cancel_text_hint)
                        .setAvailLabel(R.string.zghs_hs_cancel_avail_label)
                        .setButtonText(R.string.zghs_hs_cancel_btn_text)
                );
                break;
            // Any other value leaves both visibility fields at 0, which equals View.VISIBLE, and
            // leaves texts null, so setBuilder shows the table and price but keeps the layout's
            // own labels.
            default:
                break;
        }
        return builder;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // 帮助按钮
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(com.evtanix.lib.hxui.R.dimen.hxui_dp_19), getContext().getResources().getDimensionPixelSize(com.evtanix.lib.hxui.R.dimen.hxui_dp_19));
        // The icon is square, with the 19dp dimension used for both sides, and the end margin
        // keeps it off the title bar edge.
        lp.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.hxui_dp_15));

        View helpButton = ViewUtils.createView(getContext(), R.drawable.img_zghs_help, lp);
        // createView may return null, so no click listener is attached in that case and a null
        // right view may reach the else branch.
        if (helpButton != null) {
            helpButton.setOnClickListener(v -> {
                // The search state is cleared first, so an open search panel is released before
                // the help page opens.
                getView().clearSearchState();
                PageJumper.jump(getResources().getString(R.string.url_zghs_help), getResources().getString(R.string.zhhs_help_page_title), 3699, "no", true);
            });
        }
        TitleStruct titleStruct = new TitleStruct();
        UiManager.Page curPage = MiddlewareProxy.getUiManager().getCurPage();
        // A missing current page gives null, and since null is never an instance of
        // BondsCancelPage, types 3 and 6 then get their title.
        Object basePage = curPage == null ? null : curPage.view;
        // Example: type 3 shown inside a BondsCancelPage falls through to the else branch and gets
        // the help button with no title, while type 3 on any other page gets the cancel title and
        // no help button.
        if (pageType == 3 && !(basePage instanceof BondsCancelPage)) {
            titleStruct.setTitle(getResources().getString(R.string.bonds_resale_cancel_title));
        } else if (pageType == 6 && !(basePage instanceof BondsCancelPage)) {
            titleStruct.setTitle(getResources().getString(R.string.rzrq_bonds_resale_cancel_title));
        } else {
            titleStruct.setRightView(helpButton);
        }
        return titleStruct;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The superclass handles its own work first, then the view hides the keyboard and detaches
        // its back listener.
        getView().onPageBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Re-attaches the view's back listener to the title bar, which onBackground removed.
        getView().onPageForeground();
    }

    private void readStyleAttributes(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BondsConversionResale);
        // Index 0 is the first attribute of the BondsConversionResale styleable, and it is read
        // only when it is present in XML, so an absent attribute keeps pageType at 0.
        if (typedArray.hasValue(0)) {
            pageType = typedArray.getInteger(0, 1);
        }
        // The TypedArray has to be recycled once it has been read, as Android requires.
        typedArray.recycle();
    }
}
