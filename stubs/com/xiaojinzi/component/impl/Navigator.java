// Stand-in for the KComponent router library (not served): builds a route and runs it through the interceptors to the page.
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.ActivityResult;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.error.ignore.NavigationFailException;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.support.Action;
import com.xiaojinzi.component.support.ParameterSupport;
import com.xiaojinzi.component.support.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class Navigator {

    private static final Random RANDOM = new Random();
    private static final AtomicInteger RESULT_KEYS = new AtomicInteger();

    private final Context context;
    private final Fragment fragment;
    private String url;
    private String scheme;
    private String host;
    private String path;
    private final Map<String, String> queryMap = new LinkedHashMap<>();
    private final Bundle bundle = new Bundle();
    private Bundle options;
    private Integer requestCode;
    private final List<Integer> intentFlags = new ArrayList<>();
    private final List<String> intentCategories = new ArrayList<>();
    private final List<Object> customInterceptors = new ArrayList<>();
    private Action beforeAction;
    private Action afterAction;
    private Action afterErrorAction;
    private Action afterEventAction;

    public Navigator() {
        this(null, null);
    }

    public Navigator(Context context) {
        this(context, null);
    }

    public Navigator(Fragment fragment) {
        this(null, fragment);
    }

    private Navigator(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    // ---- where to -------------------------------------------------------------------------

    public Navigator url(String url) {
        this.url = url;
        return this;
    }

    public Navigator scheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public Navigator host(String host) {
        this.host = host;
        return this;
    }

    public Navigator path(String path) {
        this.path = path;
        return this;
    }

    public Navigator hostAndPath(String hostAndPath) {
        int slash = hostAndPath.indexOf('/');
        if (slash < 0) {
            throw new IllegalArgumentException("hostAndPath must look like host/path: " + hostAndPath);
        }
        return host(hostAndPath.substring(0, slash)).path(hostAndPath.substring(slash + 1));
    }

    public Navigator query(String key, String value) {
        queryMap.put(key, value);
        return this;
    }

    public Navigator query(String key, int value) {
        return query(key, String.valueOf(value));
    }

    public Navigator query(String key, long value) {
        return query(key, String.valueOf(value));
    }

    public Navigator query(String key, boolean value) {
        return query(key, String.valueOf(value));
    }

    // ---- extras ---------------------------------------------------------------------------

    public Navigator putAll(Bundle extras) {
        if (extras != null) {
            bundle.putAll(extras);
        }
        return this;
    }

    public Navigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Navigator putStringArray(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }

    public Navigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Navigator putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public Navigator putFloat(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public Navigator putDouble(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Navigator putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Navigator putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    public Navigator putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    // ---- how ------------------------------------------------------------------------------

    public Navigator options(Bundle options) {
        this.options = options;
        return this;
    }

    public Navigator requestCode(Integer requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** A random request code (1..0xFFFF) for a page opened for its result. */
    public Navigator requestCodeRandom() {
        return requestCode(1 + RANDOM.nextInt(0xFFFF));
    }

    public Navigator addIntentFlags(Integer... flags) {
        intentFlags.addAll(Arrays.asList(flags));
        return this;
    }

    /** Interceptors for this route only: instances, classes, or names of registered interceptors. */
    public Navigator interceptors(Object... interceptors) {
        customInterceptors.addAll(Arrays.asList(interceptors));
        return this;
    }

    public Navigator beforeAction(Action action) {
        this.beforeAction = action;
        return this;
    }

    public Navigator afterAction(Action action) {
        this.afterAction = action;
        return this;
    }

    public Navigator afterErrorAction(Action action) {
        this.afterErrorAction = action;
        return this;
    }

    public Navigator afterEventAction(Action action) {
        this.afterEventAction = action;
        return this;
    }

    // ---- go -------------------------------------------------------------------------------

    public void forward() {
        forward(null);
    }

    public void forward(Callback callback) {
        navigate(build(false), callback, null, new ArrayList<>(customInterceptors));
    }

    public void navigate() {
        forward();
    }

    public void navigate(Callback callback) {
        forward(callback);
    }

    /** Opens the page for its result; the callback gets the result whatever its code. */
    public void forwardForResult(final BiCallback<? super ActivityResult> callback) {
        Utils.checkNullPointer(callback, "callback");
        final RouterRequest request = build(true);
        final RouterResult[] routed = new RouterResult[1];
        navigate(request, new Callback() {
            @Override
            public void onSuccess(RouterResult result) {
                routed[0] = result;
            }

            @Override
            public void onError(RouterErrorResult errorResult) {
                callback.onError(errorResult);
            }

            @Override
            public void onCancel(RouterRequest originalRequest) {
                callback.onCancel(originalRequest);
            }
        }, activityResult -> callback.onSuccess(routed[0], activityResult), new ArrayList<>(customInterceptors));
    }

    /** Opens the page for its result; success only when the result code matches. */
    public void forwardForResultCodeMatch(final Callback callback, final int expectedResultCode) {
        forwardForResult(new BiCallback<ActivityResult>() {
            @Override
            public void onSuccess(RouterResult result, ActivityResult activityResult) {
                if (callback == null) {
                    return;
                }
                if (activityResult.resultCode == expectedResultCode) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new RouterErrorResult(result.getOriginalRequest(),
                            new NavigationFailException("the resultCode is not matching " + expectedResultCode)));
                }
            }

            @Override
            public void onCancel(RouterRequest originalRequest) {
                if (callback != null) {
                    callback.onCancel(originalRequest);
                }
            }

            @Override
            public void onError(RouterErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /** Opens the page for the Intent it returns (an error when it returns none). */
    public void forwardForIntent(final BiCallback<Intent> callback) {
        forwardForResult(mapResult(callback, activityResult -> activityResult.data, null));
    }

    public void navigateForIntent(final BiCallback<Intent> callback) {
        forwardForIntent(callback);
    }

    private interface ResultMapper<T> {
        T map(ActivityResult activityResult);
    }

    private static <T> BiCallback<ActivityResult> mapResult(final BiCallback<T> callback, final ResultMapper<T> mapper,
                                                            final Integer expectedResultCode) {
        return new BiCallback<ActivityResult>() {
            @Override
            public void onSuccess(RouterResult result, ActivityResult activityResult) {
                if (expectedResultCode != null && activityResult.resultCode != expectedResultCode) {
                    callback.onError(new RouterErrorResult(result.getOriginalRequest(),
                            new NavigationFailException("the resultCode is not matching " + expectedResultCode)));
                    return;
                }
                T value = mapper.map(activityResult);
                if (value == null) {
                    callback.onError(new RouterErrorResult(result.getOriginalRequest(),
                            new NavigationFailException("the page returned no result data")));
                } else {
                    callback.onSuccess(result, value);
                }
            }

            @Override
            public void onCancel(RouterRequest originalRequest) {
                callback.onCancel(originalRequest);
            }

            @Override
            public void onError(RouterErrorResult errorResult) {
                callback.onError(errorResult);
            }
        };
    }

    // ---- machinery ------------------------------------------------------------------------

    private RouterRequest build(boolean forResult) {
        Uri.Builder builder;
        if (url != null) {
            builder = Uri.parse(url).buildUpon();
        } else {
            if (host == null || path == null) {
                throw new NavigationFailException("host and path must be set");
            }
            String realPath = path.startsWith("/") ? path.substring(1) : path;
            builder = new Uri.Builder()
                    .scheme(scheme != null ? scheme : Component.getConfig().getDefaultScheme())
                    .authority(host)
                    .path("/" + realPath);
        }
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        Integer code = requestCode;
        if (forResult && code == null) {
            code = 1 + RANDOM.nextInt(0xFFFF);
        }
        return new RouterRequest(context, fragment, builder.build(), new Bundle(bundle), options, code, forResult,
                intentFlags, intentCategories, beforeAction, afterAction, afterErrorAction, afterEventAction);
    }

    private interface ResultListener {
        void onResult(ActivityResult activityResult);
    }

    private static void runAction(Action action) {
        if (action != null) {
            action.run();
        }
    }

    private static void navigate(final RouterRequest request, final Callback callback, final ResultListener resultListener,
                                 final List<Object> routeInterceptors) {
        Utils.postActionToMainThread(() -> {
            Activity raw = request.getRawActivity();
            if (raw != null && (raw.isFinishing() || raw.isDestroyed())
                    || request.fragment != null && (request.fragment.isRemoving() || request.fragment.isDetached())) {
                if (callback != null) {
                    callback.onCancel(request);
                }
                return;
            }
            runAction(request.beforeAction);
            List<RouterInterceptor> interceptors = new ArrayList<>(InterceptorCenter.getGlobalInterceptorList());
            for (Object item : routeInterceptors) {
                interceptors.add(resolve(item));
            }
            RouterBean bean = RouterCenter.find(request.uri);
            if (bean != null) {
                List<Object> pageInterceptors = new ArrayList<>(bean.getPageInterceptors());
                Collections.sort(pageInterceptors, (a, b) -> Integer.compare(priorityOf(b), priorityOf(a)));
                for (Object item : pageInterceptors) {
                    interceptors.add(resolve(item));
                }
            }
            interceptors.add(new DoStartInterceptor(resultListener));
            InterceptorChain chain = new InterceptorChain(interceptors, 0, request, new RouteCallback(request, callback));
            chain.proceed(request);
        });
    }

    private static int priorityOf(Object item) {
        return item instanceof PageInterceptorBean ? ((PageInterceptorBean) item).getPriority() : 0;
    }

    @SuppressWarnings("unchecked")
    private static RouterInterceptor resolve(Object item) {
        RouterInterceptor interceptor = null;
        if (item instanceof RouterInterceptor) {
            interceptor = (RouterInterceptor) item;
        } else if (item instanceof String) {
            interceptor = InterceptorCenter.getByName((String) item);
        } else if (item instanceof Class) {
            interceptor = InterceptorCenter.getByClass((Class<? extends RouterInterceptor>) item);
        } else if (item instanceof PageInterceptorBean) {
            PageInterceptorBean bean = (PageInterceptorBean) item;
            interceptor = bean.getStringInterceptor() != null
                    ? InterceptorCenter.getByName(bean.getStringInterceptor())
                    : InterceptorCenter.getByClass(bean.getClassInterceptor());
        }
        if (interceptor == null) {
            throw new NavigationFailException("interceptor not found: " + item);
        }
        return interceptor;
    }

    /** Delivers the end of the chain once, then runs the request's after-actions. */
    private static final class RouteCallback implements RouterInterceptor.Callback {

        private final RouterRequest originalRequest;
        private final Callback callback;
        private boolean complete;

        RouteCallback(RouterRequest originalRequest, Callback callback) {
            this.originalRequest = originalRequest;
            this.callback = callback;
        }

        @Override
        public void onSuccess(RouterResult result) {
            if (isEnd()) {
                return;
            }
            complete = true;
            if (callback != null) {
                callback.onSuccess(result);
            }
            runAction(originalRequest.afterAction);
            runAction(originalRequest.afterEventAction);
        }

        @Override
        public void onError(Throwable error) {
            if (isEnd()) {
                return;
            }
            complete = true;
            if (callback != null) {
                callback.onError(new RouterErrorResult(originalRequest, error));
            }
            runAction(originalRequest.afterErrorAction);
            runAction(originalRequest.afterEventAction);
        }

        @Override
        public boolean isComplete() {
            return complete;
        }

        @Override
        public boolean isEnd() {
            return complete;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }

    /** Last interceptor: starts the page the (possibly rewritten) request names. */
    private static final class DoStartInterceptor implements RouterInterceptor {

        private final ResultListener resultListener;

        DoStartInterceptor(ResultListener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        public void intercept(Chain chain) {
            RouterRequest request = chain.request();
            RouterBean bean = RouterCenter.find(request.uri);
            if (bean == null || bean.getTargetClass() == null) {
                chain.callback().onError(new NavigationFailException("target page not found: " + request.uri));
                return;
            }
            Context from = request.getRawContext();
            if (from == null) {
                from = request.getRawOrTopActivity();
            }
            if (from == null) {
                from = Component.getApplication();
            }
            Intent intent = new Intent(from, bean.getTargetClass());
            Bundle extras = new Bundle(request.bundle);
            Bundle query = new Bundle();
            for (String name : request.uri.getQueryParameterNames()) {
                query.putString(name, request.uri.getQueryParameter(name));
            }
            if (!query.isEmpty()) {
                extras.putBundle(ParameterSupport.KEY_URI_QUERY_BUNDLE, query);
            }
            intent.putExtras(extras);
            for (Integer flag : request.intentFlags) {
                intent.addFlags(flag);
            }
            for (String category : request.intentCategories) {
                intent.addCategory(category);
            }
            Activity activity = request.getRawOrTopActivity();
            if (resultListener != null) {
                if (!(activity instanceof ComponentActivity)) {
                    chain.callback().onError(new NavigationFailException("a page for result needs an activity to start from"));
                    return;
                }
                final int code = request.requestCode;
                final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<Intent> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                        "component_router_" + RESULT_KEYS.incrementAndGet(),
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            holder[0].unregister();
                            resultListener.onResult(new ActivityResult(code, result.getResultCode(), result.getData()));
                        });
                holder[0] = launcher;
                chain.callback().onSuccess(new RouterResult(request, request));
                launcher.launch(intent);
                return;
            }
            if (request.requestCode != null && request.fragment != null) {
                request.fragment.startActivityForResult(intent, request.requestCode, request.options);
            } else if (request.requestCode != null && activity != null) {
                activity.startActivityForResult(intent, request.requestCode, request.options);
            } else {
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                from.startActivity(intent, request.options);
            }
            chain.callback().onSuccess(new RouterResult(request, request));
        }
    }

    /** Runs interceptor[index] with a chain for the next one; each chain may proceed once. */
    public static class InterceptorChain implements RouterInterceptor.Chain {

        private final List<RouterInterceptor> mInterceptors;
        private final int mIndex;
        private final RouterRequest mRequest;
        private final RouterInterceptor.Callback mCallback;
        private int calls;

        public InterceptorChain(List<RouterInterceptor> interceptors, int index, RouterRequest request,
                                RouterInterceptor.Callback callback) {
            this.mInterceptors = interceptors;
            this.mIndex = index;
            this.mRequest = request;
            this.mCallback = callback;
        }

        protected int index() {
            return mIndex;
        }

        protected List<RouterInterceptor> interceptors() {
            return mInterceptors;
        }

        protected RouterInterceptor.Callback rawCallback() {
            return mCallback;
        }

        @Override
        public RouterRequest request() {
            return mRequest;
        }

        @Override
        public RouterInterceptor.Callback callback() {
            return mCallback;
        }

        @Override
        public void proceed(RouterRequest request) {
            final RouterInterceptor.Callback callback = callback();
            if (callback.isEnd()) {
                return;
            }
            if (++calls > 1) {
                callback.onError(new NavigationFailException("an interceptor must call proceed() exactly once"));
                return;
            }
            if (mIndex >= mInterceptors.size()) {
                callback.onError(new NavigationFailException("the interceptor chain ended without starting the page"));
                return;
            }
            InterceptorChain next = new InterceptorChain(mInterceptors, mIndex + 1, request, callback);
            try {
                mInterceptors.get(mIndex).intercept(next);
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }
}
