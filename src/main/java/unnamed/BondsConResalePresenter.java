/*
 * Drives the bond conversion, resale and resale-cancel forms for cash and credit accounts, chosen
 * by the page type. On foreground it asks for the holdings, except on cancel pages; picking a bond
 * asks for that bond's data. submit builds the confirm list from the view, and confirmTrade sends
 * a control-value request. Every reply reaches receive through one instance id, allocated on first
 * use and released on removal. attachView has to come first, since most methods use the view
 * without a null check.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The convertible bond presenter: page types 1/4 convert to shares (转股), 2/5 resell (回售),
 * 3/6 cancel a resale (回售撤销); 4-6 are the credit account's. It asks the server for the bond
 * holdings and a bond's data, and sends the order or the cancel.
 */
public class BondsConResalePresenter implements BondsConResaleContract.Presenter,
        MBaseMVPComponent.MvpPresenter<BondsConResaleContract.View>, ComponentHost {

    /**
     * Frame of the cash account's pages, types 1-3.
     */
    public static final int FRAME_ID = 3690;
    /** The credit account's frame (its conversion page), for page types 4-6. */
    public static final int CREDIT_FRAME_ID = 3693;
    /**
     * Server pages: holdings list, one bond's data, convert order, the resale list searched on
     * cancel pages, resale order and cancel order.
     */
    public static final int PAGE_HOLDING = 20750;
    public static final int PAGE_BOND = 20751;
    public static final int PAGE_CONVERT = 20752;
    public static final int PAGE_RESALES = 20753;
    public static final int PAGE_RESALE = 20754;
    public static final int PAGE_CANCEL = 20755;
    /** Bonds are traded in lots of 10. */
    static final int STEP = 10;
    /**
     * Holding field ids, matched by index to HOLDING_TITLES; 2102, 2103 and 2121 are also read
     * from the single-bond reply as code, name and available quantity.
     */
    static final int[] HOLDING_IDS = {2102, 2103, 2117, 2121};
    static final String[] HOLDING_TITLES = {"债券代码", "债券名称", "持有数量", "可用数量"};

    private final int pageType;
    private final NormalTableComponent holding;
    private BondsConResaleContract.View view;
    /**
     * -1 until a request needs one, and again after removal.
     */
    private int instanceId = -1;

    public BondsConResalePresenter(int pageType, NormalTableComponent holding) {
        this.pageType = pageType;
        this.holding = holding;
    }

    private boolean isConvert() {
        return pageType == 1 || pageType == 4;
    }

    private int frameId() {
        return pageType > 3 ? CREDIT_FRAME_ID : FRAME_ID;
    }

    private boolean isCancel() {
        return pageType == 3 || pageType == 6;
    }

    /**
     * Allocates on first use. When the allocator's queue is full it returns -1 without storing it,
     * so the next call tries again while this request goes out with -1.
     */
    private int instanceId() {
        if (instanceId < 0) {
            try {
                instanceId = InstanceIdAllocator.allocate(this);
            } catch (QueueFullException e) {
                return -1;
            }
        }
        return instanceId;
    }

    @Override
    public void attachView(BondsConResaleContract.View view) {
        this.view = view;
    }

    @Override
    public void onForeground() {
        if (!isCancel()) {
            // Cancel pages skip the holdings list; their bond is looked up by code through
            // setStock.
            MiddlewareProxy.request(frameId(), PAGE_HOLDING, instanceId(), "");
        }
    }

    @Override
    public void onBackground() {
        view.hideConfirmDialog();
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
        instanceId = -1;
    }

    /** The credit account's pages sit under a tab bar, so the search panel moves up over it. */
    @Override
    public boolean shouldShiftPanel() {
        return pageType > 3;
    }

    @Override
    public void adjustNum(boolean decrease) {
        // Steps in lots of 10, never below zero, and on an increase caps at the available quantity
        // when that is positive. Trade 95 with 100 available gives 105, capped to 100; a decrease
        // from 5 gives 0.
        BigDecimal num = parse(view.getTradeNum());
        num = decrease ? num.subtract(BigDecimal.valueOf(STEP)).max(BigDecimal.ZERO) : num.add(BigDecimal.valueOf(STEP));
        BigDecimal avail = parse(view.getAvailQuantity());
        if (!decrease && avail.signum() > 0 && num.compareTo(avail) > 0) {
            num = avail;
        }
        view.setTradeNum(num.toPlainString());
    }

    /**
     * Null or non-numeric text counts as zero, since both throw a RuntimeException here.
     */
    private static BigDecimal parse(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void setStock(StockRowData stock) {
        if (stock == null || stock.stockCode == null) {
            return;
        }
        // Cancel pages ask for the bond's resale orders, the others for the bond's own data; the
        // reply is handled in receive.
        MiddlewareProxy.request(frameId(), isCancel() ? PAGE_RESALES : PAGE_BOND, instanceId(),
                "stockcode=" + stock.stockCode);
    }

    @Override
    public void submit(Context context) {
        List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem("债券代码", view.getBondCode()));
        items.add(new DialogItem("债券名称", view.getBondName()));
        // Only resale pages list a price, as only their order carries one.
        if (pageType == 2 || pageType == 5) {
            items.add(new DialogItem("回售价格", view.getBondPrice()));
        }
        items.add(new DialogItem("委托数量", view.getTradeNum()));
        view.showConfirmDialog(isConvert() ? "转股确认" : isCancel() ? "回售撤销确认" : "回售确认", items);
    }

    @Override
    public void confirmTrade(StockRowData bond) {
        view.hideConfirmDialog();
        // A bond passed in takes precedence over the code in the form.
        String code = bond != null ? bond.stockCode : view.getBondCode();
        if (isCancel()) {
            MiddlewareProxy.request(frameId(), PAGE_CANCEL, instanceId(), "ctrlcount=2"
                    + "\nctrlid_0=2102\nctrlvalue_0=" + code + "\nctrlid_1=2126\nctrlvalue_1=" + view.getTradeNum());
            return;
        }
        // A conversion sends only the code (2102) and quantity (2126). A resale replaces the count
        // with 3 and appends control 2127 with the price.
        String text = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + code
                + "\nctrlid_1=2126\nctrlvalue_1=" + view.getTradeNum();
        if (!isConvert()) {
            text = text.replace("ctrlcount=2", "ctrlcount=3") + "\nctrlid_2=2127\nctrlvalue_2=" + view.getBondPrice();
        }
        MiddlewareProxy.request(frameId(), isConvert() ? PAGE_CONVERT : PAGE_RESALE, instanceId(), text);
    }

    @Override
    public void receive(StuffStruct data) {
        if (view == null) {
            return;
        }
        // The holdings reply fills the table; any other table is taken as the one-bond lookup.
        if (data instanceof StuffTableStruct && data.getPageId() == PAGE_HOLDING) {
            holding.setTableData((StuffTableStruct) data, HOLDING_IDS, HOLDING_TITLES);
        } else if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            // An empty answer means no holding, or no cancellable resale, so the form is cleared
            // and a tip is shown.
            if (table.getRow() == 0) {
                view.clearData();
                view.showTipDialog("", isCancel() ? "该债券没有可撤销的回售委托" : "没有该债券的持仓");
                return;
            }
            // Only the first row of the reply is read.
            view.setBondCode(table.getData(2102)[0]);
            view.setBondName(table.getData(2103)[0]);
            if (isCancel()) {
                // On cancel pages the order's quantity fills both the available quantity and the
                // trade number.
                view.setAvailableQuantity(table.getData(2126)[0]);
                view.setTradeNum(table.getData(2126)[0]);
            } else {
                view.setAvailableQuantity(table.getData(2121)[0]);
                if (!isConvert()) {
                    view.setBondPrice(table.getData(2127)[0]);
                }
            }
        } else if (data instanceof StuffTableMessage) {
            StuffTableMessage message = (StuffTableMessage) data;
            view.showTipDialog(message.getCaption(), message.getContent());
            // After message 3004 the form is cleared, and pages other than cancel pages ask for
            // the holdings again.
            if (message.getId() == 3004) {
                view.clearData();
                onForeground();
            }
        }
    }

    @Override
    public void request() {
        // The container's request does the same as coming to the foreground.
        onForeground();
    }
}
