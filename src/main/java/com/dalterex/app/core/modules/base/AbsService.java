package com.dalterex.app.core.modules.base;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.dalterex.libs.comnutils.utils.BaseThread;
import com.dalterex.libs.comnutils.utils.LogUtils;

/**
 * service base (init() runs on the calling thread, initDelay() and initInnerDelay() run on a worker thread).
 */
public abstract class AbsService {

    private boolean isInited;

    public final String TAG;

    public final Context context;

    public AbsService(Context context) {
        this.TAG = this.getClass().getSimpleName();
        this.context = context;
    }

    /**
     * Unregistering may throw when this service had no subscriber methods; that is ignored so
     * onDestroy() always runs.
     */
    private void destroy() {
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
        onDestroy();
    }

    public abstract void onDestroy();

    public abstract void init();

    public boolean isInited(){
        return isInited;
    }

    /**
     * Registers on EventBus, runs init() on the calling thread, then starts a worker for
     * initDelay() and initInnerDelay().
     */
    public void preInit(){
        //default inited is false
        isInited = false;

        // Registration throws for classes with no subscriber methods, so the failure is logged and
        // init continues.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            //this service without subscribe EventBus
            LogUtils.logVerbose(TAG,"this service without subscribe EventBus,e.msg:"+e.getMessage());
        }

        //base init
        init();

        LogUtils.logVerbose(TAG, "init done.");

        //async init on a worker thread
        new BaseThread("sdk_asyn_init: " + this.getClass().getSimpleName()) {
            @Override
            public void vrun() {

                initDelay();
                LogUtils.logVerbose(TAG, "initDelay done.");

                // Set before initInnerDelay(), so callers waiting in DalterexSDK.getModule() are
                // released once initDelay() is done.
                isInited = true;

                initInnerDelay();
                LogUtils.logVerbose(TAG, "initInnerDelay done.");
            }

            // Also sets the flag here, so a worker that ends without finishing initDelay() still
            // releases waiting callers.
            @Override
            public void onEnd() {
                // all done isInited=true
                isInited = true;
            }

        }.start();
    }


    /**
     * second step to init, after init()
     */
    @WorkerThread
    public abstract void initDelay();

    /**
     * third step to init, after the service is marked as inited
     */
    @WorkerThread
    public void initInnerDelay() {

    }
}
