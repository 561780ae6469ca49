package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/** Shares texts: the device's share sheet, a message to a person, or the app's own page. */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** The share sheet with the text, the sharer's name as its subject. */
    public void share(Context context, String text, String userName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, userName);
        send.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, userName));
    }

    /** A message with the text to a person the user picks. */
    public void shareWithUser(Context context, String text, String userName) {
        Intent message = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        message.putExtra("sms_body", text);
        context.startActivity(message);
    }

    /** The app's page, shared as the user centre shares it. */
    public void showShareDialog(Context context) {
        Resources res = context.getResources();
        MiddlewareProxy.handleWebShare(context, res.getString(R.string.web_share_description),
                res.getString(R.string.web_phone), res.getString(R.string.web_share_summary), "10jqka");
    }
}
