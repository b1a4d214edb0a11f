// Stand-in for JD's Kepler SDK (com.kepler.jd.Listener): result callbacks.
package com.kepler.jd;

public interface Listener {
    /** The outcome of opening a JD page in the JD app: code 3 = JD app not installed. */
    interface OpenAppAction {
        void onStatus(int code, String url);
    }
}
