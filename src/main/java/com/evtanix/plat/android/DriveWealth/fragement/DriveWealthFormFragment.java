package com.evtanix.plat.android.DriveWealth.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evtanix.plat.android.R;

import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;

import unnamed.InvestmentPageCallback;
import unnamed.PageConfigInfo;
import unnamed.ProceedCallback;
import unnamed.RectInfo;
import unnamed.SharedPreferencesStore;
import unnamed.SignaturePageCallback;
import unnamed.VerifyResultCallback;

/**
 * The company, investment and signature pages: each field of the form carries the key the server
 * takes as its tag (a choice sends its index, 0 being the question, a text field its text). Next
 * posts them; the server's yes leads on: company to investment, investment to signature, and the
 * signed application to the verify page with the status the server gives it. The answers stored
 * for the account (a returned application's) fill the fields.
 */
public class DriveWealthFormFragment extends DriveWealthBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = "company_page".equals(getTag()) ? R.layout.drivewealth_company
                : "investment_page".equals(getTag()) ? R.layout.drivewealth_investment : R.layout.drivewealth_signature;
        final View view = inflater.inflate(layout, container, false);
        fill((ViewGroup) view.findViewById(R.id.dw_form), saved());
        view.findViewById(R.id.dw_form_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit((ViewGroup) view.findViewById(R.id.dw_form));
            }
        });
        return view;
    }

    /**
     * The answers stored for the account (SharedPreferencesStore), in the order of the form's
     * fields; null when the page has none stored.
     */
    private Object[] saved() {
        if ("company_page".equals(getTag())) {
            PageConfigInfo c = SharedPreferencesStore.loadCompanyInfo(activity, activity.getAccountId());
            return c == null ? null : new Object[]{c.getType(), c.getLevel(), c.getName(), c.getCount(), c.getIndex(),
                    c.getLabel(), c.getFlags(), c.getText(), c.getValue()};
        }
        if ("investment_page".equals(getTag())) {
            RectInfo r = SharedPreferencesStore.loadInvestmentInfo(activity, activity.getAccountId());
            return r == null ? null : new Object[]{r.getLeft(), r.getTop(), r.getRight(), r.getBottom(), r.getWidth(),
                    r.getHeight(), r.getPadding(), r.getMargin()};
        }
        return null;
    }

    /** Sets each field to its stored answer: a choice to its index, a text field to its text. */
    private static void fill(ViewGroup form, Object[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            View field = form.getChildAt(i);
            if (field instanceof Spinner) {
                ((Spinner) field).setSelection((Integer) values[i]);
            } else if (field instanceof EditText) {
                ((EditText) field).setText((String) values[i]);
            }
        }
    }

    private void submit(ViewGroup form) {
        HashMap<String, ContentBody> parts = new HashMap<>();
        parts.put("account_id", part(activity.getAccountId()));
        for (int i = 0; i < form.getChildCount(); i++) {
            View field = form.getChildAt(i);
            if (field instanceof Spinner) {
                parts.put((String) field.getTag(), part(String.valueOf(((Spinner) field).getSelectedItemPosition())));
            } else if (field instanceof EditText) {
                parts.put((String) field.getTag(), part(((EditText) field).getText().toString().trim()));
            }
        }
        if ("company_page".equals(getTag())) {
            post("companyInfo", parts, new InvestmentPageCallback(this));
        } else if ("investment_page".equals(getTag())) {
            post("investmentInfo", parts, new SignaturePageCallback(this));
        } else {
            post("signature", parts, new ProceedCallback(this));
        }
    }

    /** The signed application went through: its status shows on the verify page. */
    @Override
    public void onSubmitSuccess(boolean success) {
        if (!success) {
            return;
        }
        HashMap<String, ContentBody> parts = new HashMap<>();
        parts.put("account_id", part(activity.getAccountId()));
        post("userStatus", parts, new VerifyResultCallback(this, false));
    }
}
