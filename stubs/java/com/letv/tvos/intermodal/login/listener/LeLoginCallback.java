/* Stand-in for the LeTV intermodal SDK's LeLoginCallback: the outcome of a sign-in. */
package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

public interface LeLoginCallback {

    void onLeLoginSuccess(UserInfo userInfo);

    void onLeLoginFailure(int code, String message);
}
