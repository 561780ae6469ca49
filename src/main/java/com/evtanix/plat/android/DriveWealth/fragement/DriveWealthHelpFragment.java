/*
 * Builds the help page from its layout. The questions block shows only when the arguments carry
 * "faq" under the key "to". Each of the two document entries gets a click that plays a short fade.
 * That fade's listener, a HelpAnimationListener, receives this fragment and the entry's page
 * index.
 */
package com.evtanix.plat.android.DriveWealth.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evtanix.plat.android.R;

import unnamed.HelpAnimationListener;

/**
 * The help page: the questions and answers when opened for "faq", and the two documents (the
 * agreement, the deposit and withdrawal guide), each opened once its entry has blinked.
 */
public class DriveWealthHelpFragment extends DriveWealthBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivewealth_help, container, false);
        // Missing arguments count as not faq: the null check keeps getString off absent arguments,
        // and putting the literal first makes a missing "to" key give false.
        boolean faq = "faq".equals(getArguments() == null ? null : getArguments().getString("to"));
        view.findViewById(R.id.dw_help_faq).setVisibility(faq ? View.VISIBLE : View.GONE);
        bind(view.findViewById(R.id.dw_help_agreement), 0);
        bind(view.findViewById(R.id.dw_help_outgiving), 1);
        return view;
    }

    private void bind(final View entry, final int pageIndex) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades from full to 30% opacity over 200 ms; with no fillAfter set, the entry
                // returns to full opacity when the fade ends.
                Animation blink = new AlphaAnimation(1f, 0.3f);
                blink.setDuration(200);
                // The listener is set before startAnimation so it receives the animation's events;
                // index 0 is the agreement entry and 1 the guide entry.
                blink.setAnimationListener(new HelpAnimationListener(DriveWealthHelpFragment.this, pageIndex));
                entry.startAnimation(blink);
            }
        });
    }
}
