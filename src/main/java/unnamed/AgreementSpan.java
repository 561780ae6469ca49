/*
 * Clickable text span that opens the account agreement. When tapped, it sends a statistics
 * broadcast tagged with the host activity's qsid, then opens a web page whose URL comes from a
 * string resource looked up by name. It draws itself in the theme's link color with no underline.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerSignFragment;

public class AgreementSpan extends ClickableSpan {
    final TigerSignFragment fragment;

    public AgreementSpan(TigerSignFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        KaihuNetworkHelper.sendStatBroadcast(TigerSignFragment.getHostActivity(fragment),
                String.format("zhanghuxieyi.%s.meigukaihu", TigerSignFragment.getHostActivity(fragment).getQsid()));
        int urlId = fragment.getResourceId("account_agreement_url_", "string");
        String url = fragment.getString(urlId);
        TigerSignFragment.getHostActivity(fragment).showWebPage(url, fragment.getString(R.string.tiger_agreement_title));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        int color = ThemeManager.getColor(TigerSignFragment.getHostActivity(fragment), R.color.kaihu_link_color);
        paint.setColor(color);
        // Underline is switched off explicitly because ClickableSpan's default draw state
        // underlines the link text.
        paint.setUnderlineText(false);
    }
}
