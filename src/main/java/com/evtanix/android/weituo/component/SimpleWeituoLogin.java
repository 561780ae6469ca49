package com.evtanix.android.weituo.component;

/**
 * The simple trading login: how a login state is logged in again.
 */
public class SimpleWeituoLogin {

    /** The login mode (0 first login, 6 logged in, 7/8 other account kinds). */
    public static class LoginConfig {
        public int mode;
    }
}
