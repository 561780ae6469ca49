/*
 * Keeps the saved-account list in memory, loaded once per application context from a single
 * preference string, and writes it back on demand. The list is stored as one account per line,
 * followed by a tab and the password when one was kept. Branch and account-type indexes go to a
 * separate preference file.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The login page's saved accounts (the dropdown) and its chosen branch and account type, kept in
 * the "weituo_login_index" and "weituo_login_cache" preferences.
 */
public class LoginCacheManager {
    private static final String INDEX_FILE = "weituo_login_index";
    private static final String CACHE_FILE = "weituo_login_cache";
    private static final String CACHE_KEY = "accounts";
    private static LoginCacheManager instance;

    private final Context context;
    private final List<LoginAccountCache> accounts = new ArrayList<>();

    private LoginCacheManager(Context context) {
        this.context = context.getApplicationContext();
        // A line without a tab becomes an account with a null password; null or empty text gives
        // an empty list.
        String saved = PreferenceUtils.getString(this.context, CACHE_FILE, CACHE_KEY);
        for (String line : saved == null || saved.isEmpty() ? new String[0] : saved.split("\n")) {
            int tab = line.indexOf('\t');
            accounts.add(tab < 0 ? new LoginAccountCache(line, null)
                    : new LoginAccountCache(line.substring(0, tab), line.substring(tab + 1)));
        }
    }

    public static synchronized LoginCacheManager getInstance(Context context) {
        // A new application context makes a fresh instance that reads the preferences again.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LoginCacheManager(context);
        }
        return instance;
    }

    public List<LoginAccountCache> getAccounts() {
        // The live list is returned, so edits through it are what saveCache writes.
        return accounts;
    }

    /** Puts the account first, in place of an earlier entry of it. */
    public void addAccount(LoginAccountCache entry) {
        // Walking backwards lets remove(i) run without skipping the next entry.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).account.equals(entry.account)) {
                accounts.remove(i);
            }
        }
        // Nothing is saved here; saveCache must be called to keep the change.
        accounts.add(0, entry);
    }

    /** Removes the entry and saves; false when it was not there. */
    public boolean removeAccount(LoginAccountCache entry) {
        // LoginAccountCache does not override equals, so only the same object taken from this list
        // is found.
        boolean removed = accounts.remove(entry);
        if (removed) {
            saveCache();
        }
        return removed;
    }

    public void saveCache() {
        StringBuilder text = new StringBuilder();
        for (LoginAccountCache entry : accounts) {
            text.append(text.length() == 0 ? "" : "\n").append(entry.account);
            // An empty password is written with no tab, so it reloads as null; a with p and b
            // without one give "a\tp\nb".
            if (entry.password != null && !entry.password.isEmpty()) {
                text.append('\t').append(entry.password);
            }
        }
        PreferenceUtils.putString(context, CACHE_FILE, CACHE_KEY, text.toString());
    }

    public void saveTypeIndex(int index) {
        PreferenceUtils.putInt(context, INDEX_FILE, "_key_wt_account_type_index", index);
    }

    public void saveYybIndex(int index) {
        PreferenceUtils.putInt(context, INDEX_FILE, "_key_wt_yyb_index", index);
    }
}
