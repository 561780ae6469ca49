/*
 * Reacts to a choice in a dialog for the stock list adapter, selected by the which index. 0 clears
 * the selection. 1 and 2 build a share text from a resource string plus query parameters for
 * platform, app version and the current user's name and id, then share it through two different
 * ShareManager calls. 6 opens the share dialog, 7 opens settings and 8 starts a config request.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.evtanix.app.QsConfigManager;
import com.evtanix.middleware.MiddlewareProxy;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final StockListAdapter stockListAdapter;

    ShareDialogClickListener(StockListAdapter stockListAdapter) {
        this.stockListAdapter = stockListAdapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Indexes 3 to 5, and any value not listed, fall to default and do nothing.
        switch (which) {
            case 0:
                stockListAdapter.clearSelection();
                break;
            case 1:
                StringBuffer sbBuffer = new StringBuffer();
                String name = "";
                // The user info is fetched again for each check. A missing user or a null name
                // gives an empty value, so the text still carries username= and userid= when no
                // user is known.
                if (MiddlewareProxy.getUserInfo() == null) name = "";
                else if (MiddlewareProxy.getUserInfo().getUserName() == null) name = "";
                else name = MiddlewareProxy.getUserInfo().getUserName();
                String id = "";
                if (MiddlewareProxy.getUserInfo() == null) id = "";
                else if (MiddlewareProxy.getUserInfo().getUserId() == null) id = "";
                else id = MiddlewareProxy.getUserInfo().getUserId();
                sbBuffer.append(stockListAdapter.context.getResources().getString(R.string.investor_recommend));
                // The parameters are appended straight after the resource string with no
                // separator, so that string must already end where the query begins. Uri.encode
                // keeps spaces and & inside a name or id from breaking the parameter list; for
                // example, "A B" becomes "A%20B".
                sbBuffer.append("platform=gphone").append("&appver=").append("G037.08.559.00.01")
                        .append("&username=").append(Uri.encode(name)).append("&userid=").append(Uri.encode(id));

                // The plain name, not the encoded one, goes to share as its last argument.
                ShareManager.getInstance().share(stockListAdapter.context, sbBuffer.toString(), name);
                break;
            case 2:
                StringBuffer sb = new StringBuffer();
                String nameStr = "";
                if (MiddlewareProxy.getUserInfo() == null) nameStr = "";
                else if (MiddlewareProxy.getUserInfo().getUserName() == null) nameStr = "";
                else nameStr = MiddlewareProxy.getUserInfo().getUserName();
                String idStr = "";
                if (MiddlewareProxy.getUserInfo() == null) idStr = "";
                else if (MiddlewareProxy.getUserInfo().getUserId() == null) idStr = "";
                else idStr = MiddlewareProxy.getUserInfo().getUserId();
                // Builds the same text as case 1; only the ShareManager method differs.
                sb.append(stockListAdapter.context.getResources().getString(R.string.investor_recommend));
                sb.append("platform=gphone").append("&appver=").append("G037.08.559.00.01")
                        .append("&username=").append(Uri.encode(nameStr)).append("&userid=").append(Uri.encode(idStr));
                ShareManager.getInstance().shareWithUser(stockListAdapter.context, sb.toString(), nameStr);
                break;
            case 6:
                // 显示分享窗口
                ShareManager.getInstance().showShareDialog(stockListAdapter.context);
                break;
            case 7:
                stockListAdapter.openSettings();
                break;
            case 8:
                QsConfigManager.getInstance().request();
                break;
            default:
                break;
        }
    }
}
