/*
 * Registers a service implementation whose only method returns a new LoginWithProgressUseCase for
 * the given context, typed as a Completable, so each call gets a fresh instance.
 */
package com.dalterex.app.ui.fw.services;

import service.AppThirdLoginServiceKey;

import android.content.Context;

import app.media.util.Completable;

import com.xiaojinzi.component.anno.ServiceAnno;

import app.usecase.LoginWithProgressUseCase;

@ServiceAnno(AppThirdLoginServiceKey.class)
public class AppThirdLoginServicesImp implements AppThirdLoginServiceKey {
    /**
     * 微信登录的流程
     */
    public Completable getWechatLoginUserCase(Context ctx) {
        return  new LoginWithProgressUseCase(ctx);
    }
}
