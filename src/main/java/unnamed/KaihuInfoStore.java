/*
 * Keeps a user's account-opening form data in a SharedPreferences file named per phone, and clears
 * that file. The "basic_info_tag" and "more_info_tag" flags record which of the two sections have
 * been stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 存储开户信息
 */
public class KaihuInfoStore {

	/**
	 * The file name is "mgkh_" plus the phone, so phone "123" uses "mgkh_123". A null info or
	 * counter writes nothing for that section, and its earlier keys and tag stay as they were,
	 * because the editor only overwrites keys it is given.
	 */
	public static void saveKaihuInfo(Context context, String phone, KaihuInfo info, PageCounters counter) {
		SharedPreferences sp = context.getSharedPreferences("mgkh_" + phone, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (info != null) {
			editor.putBoolean("basic_info_tag", true);
			editor.putString("firstname", info.getFirstName());
			editor.putString("firstname_spelling", info.getFirstNameEn());
			editor.putString("lastname", info.getLastName());
			editor.putString("lastname_spelling", info.getLastNameEn());
			editor.putString("id_number", info.getIdNumber());
			editor.putString("address", info.getIdAddress());
			editor.putString("email", info.getEmail());

		}
		if (counter != null) {
			editor.putBoolean("more_info_tag", true);
			// The counter's index, count and limit are stored under selection_1, selection_2 and
			// selection_3, in that order.
			editor.putInt("selection_1", counter.getIndex());
			editor.putInt("selection_2", counter.getCount());
			editor.putInt("selection_3", counter.getLimit());
		}
		editor.commit();
	}

	/**
	 * 清除本地保存的信息
	 * 
	 * @param context
	 *            上下文对象
	 */
	public static void clearKaihuInfo(Context context, String phone) {
		// An empty or null phone skips the clear entirely; otherwise every key in that phone's
		// file is removed, including both tags.
		if (!TextUtils.isEmpty(phone)) {
			SharedPreferences sp = context.getSharedPreferences("mgkh_" + phone, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();

		}
	}

}
