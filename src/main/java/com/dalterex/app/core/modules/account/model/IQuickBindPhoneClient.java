/*
 * Contract for a one-tap phone rebinding client that takes OAuthInfo credentials, launches
 * authorization and is released through destroy.
 */
package com.dalterex.app.core.modules.account.model;

import callback.VoidCallback;

public interface IQuickBindPhoneClient {

    /**
     * 拉起一键换绑页进行授权
     */
    void loginAuth(VoidCallback callback);

    void initOAuthInfo(OAuthInfo oAuthInfo);

    void destroy();
}
