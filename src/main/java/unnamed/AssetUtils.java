/*
 * Loads text from the app's assets, either as a whole string decoded as UTF-8 or straight into a
 * TextView through HexinUtils.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.evtanix.util.HexinUtils;

import java.io.InputStream;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

public class AssetUtils {

    public static String readAssetFile(final Context context, final String assetName) {
        String result = "";
        try (InputStream stream = context.getResources().getAssets().open(assetName)) {
            // The buffer is sized from available() and filled by one read. Any exception is
            // printed, and the method then returns the empty string it started with.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            result = EncodingUtils.getString(buffer, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setTextFromAsset(final Context context, final TextView textView,
                                        final String assetName) {
        // With a null name or view, or a null string from HexinUtils, the view keeps its current
        // text.
        if ((null != assetName) && (null != textView)) {
            AssetManager assets = context.getResources().getAssets();
            String text = HexinUtils.readStringFromAssets(assets, assetName);
            if (null != text) {
                textView.setText(text);
            }
        }
    }
}
