// Stand-in for JD's Kepler SDK (com.kepler.jd.sdk.bean.KeplerAttachParameter): extra tracking
// parameters of a Kepler call; none are set by the app.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
