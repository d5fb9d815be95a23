/*
 * Contract for a one-tap login client with separate login and re-login authorization pages,
 * released through destroy.
 */
package com.dalterex.app.core.modules.account.model;

import callback.VoidCallback;

public interface IQuickLoginClient {

    /**
     * 拉起一键登录页进行授权
     */
    void loginAuth(VoidCallback callback);

    /**
     * 拉起一键重新登录页进行授权
     */
    void reLoginAuth(VoidCallback callback);

    void destroy();
}
