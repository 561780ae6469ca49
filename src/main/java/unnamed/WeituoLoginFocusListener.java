/*
 * Pads the typed account with its yyb prefix when the account field loses focus. It acts only for
 * brokerId "33", a yyb index inside accountPrefixes, a non-empty prefix and a non-empty account.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginFocusListener implements View.OnFocusChangeListener {
    final WeituoLogin login;

    public WeituoLoginFocusListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing.
        if (!hasFocus) {
            int i;
            if ("33".equals(this.login.brokerId) && this.login.accountPrefixes != null && WeituoLogin.getYybIndex(this.login) < this.login.accountPrefixes.length) {
                String prefix = this.login.accountPrefixes[WeituoLogin.getYybIndex(this.login)];
                if (prefix != null && prefix.length() > 0) {
                    String oriAccount = this.login.accountEdit.getText().toString();
                    if (oriAccount.length() > 0) {
                        // Put the prefix in front and fill with zeros up to 12 characters
                        int num = 12 - (oriAccount.length() + prefix.length());
                        // Example: prefix "A" and account "1234" give num 7, so seven zeros follow
                        // the prefix and the field becomes "A00000001234", 12 characters.
                        if (num >= 0) {
                            i = 0;
                            while (i < num) {
                                i++;
                                prefix = prefix + "0";
                            }
                            oriAccount = prefix + oriAccount;
                        }
                        // When prefix plus account already exceed 12 characters, num is negative
                        // and the account is written back unchanged.
                        this.login.accountEdit.setText(oriAccount);
                    }
                }
            }
        }
    }
}
