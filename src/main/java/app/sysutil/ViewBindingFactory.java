/*
 * Creates a ViewBinding for an activity or fragment. It reads the binding class from the generic
 * type arguments of the host's superclasses and calls that class's static inflate method by
 * reflection. Each create method passes findBindingOfGenericType a callback that picks an inflate
 * overload, and the walker tries the type arguments in turn until one inflates. A data binding
 * also gets the host as its lifecycle owner.
 */
package app.sysutil;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import callback.ViewBindingCallback;

public abstract class ViewBindingFactory {

    public static ViewBinding createForActivity(Object activity, LayoutInflater inflater) {
        ViewBinding binding = findBindingOfGenericType(activity, (viewClz) -> inflateViewBinding(inflater, (Class) viewClz));
        // Only a ViewDataBinding takes a lifecycle owner, and only a ComponentActivity is cast to
        // LifecycleOwner here.
        if (binding instanceof ViewDataBinding && activity instanceof ComponentActivity) {
            ((ViewDataBinding) binding).setLifecycleOwner((LifecycleOwner) activity);
        }
        return binding;
    }


    /**
     * 据fragment实例获取 ViewBinding 实例
     *
     * @param fragment The fragment.
     * @return ViewBinding 实例
     */
    public static ViewBinding createForFragment(Object fragment, LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // Uses the three-argument inflate, so the container and attach flag reach the binding.
        ViewBinding binding = findBindingOfGenericType(fragment, (viewClz)->inflateWithParent(inflater, container, attachToParent, (Class) viewClz));
        if (binding instanceof ViewDataBinding && fragment instanceof Fragment) {
            ((ViewDataBinding) binding).setLifecycleOwner((LifecycleOwner) fragment);
        }
        return binding;
    }


    /**
     * Inflate ViewBinding
     *
     * @param inflater LayoutInflater
     * @param clazz    ViewBinding class
     * @return {@link ViewBinding}
     */
    public static ViewBinding inflateViewBinding(LayoutInflater inflater, Class clazz) {
        try {
            // inflate is static, so it is invoked with a null receiver. A class without it throws
            // NoSuchMethodException, which is rethrown unchecked so findBindingOfGenericType can
            // move on to the next type argument.
            Method method = clazz.getMethod("inflate", LayoutInflater.class);
            return (ViewBinding) method.invoke(null, inflater);
        } catch (Throwable e) {
            sneakyThrow(e);
            // Never reached, because sneakyThrow always throws; the return only satisfies the
            // compiler.
            return null;
        }

    }

    /**
     * Inflate ViewBinding using generic ViewBinding and other args
     *
     * @param inflater   LayoutInflater Object
     * @param container  ViewGroup Object
     * @param attachToRoot whether attach to root view
     * @param clazz      ViewBinding class
     * @return {@link ViewBinding}
     */
    public static ViewBinding inflateWithParent(LayoutInflater inflater,
                                                ViewGroup container,
                                                boolean attachToRoot,
                                                Class clazz) {
        try {
            Method method = clazz.getMethod("inflate", LayoutInflater.class,
                    ViewGroup.class, boolean.class);
            return (ViewBinding) method.invoke(null, inflater, container, attachToRoot);
        } catch (Throwable e) {
            sneakyThrow(e);
            return null;
        }

    }


    /**
     * Starts at the instance's direct superclass and climbs toward Object. For class A extends
     * Base<MyViewModel, ActivityMainBinding>, the first argument fails in inflate, its stack trace
     * is printed, and the second argument returns the binding.
     */
    public static ViewBinding findBindingOfGenericType(Object fragmentOrActivity, ViewBindingCallback callback) {
        Type genericSuperclass = fragmentOrActivity.getClass().getGenericSuperclass();
        Class superclass = fragmentOrActivity.getClass().getSuperclass();
        while (superclass != null) {
            if (genericSuperclass instanceof ParameterizedType) {

                //获取所有的泛型参数
                Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                // A type argument that is not a plain Class fails the cast inside the try and is
                // skipped the same way.
                for (Type clz : actualTypeArguments) {
                    try {
                        //找到真正的ViewBinding子类的泛型
                        return (ViewBinding) callback.invoke(((Class) clz));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            genericSuperclass = superclass.getGenericSuperclass();
            superclass = superclass.getSuperclass();
        }
        // Reached when no superclass has a type argument that inflates.
        throw new IllegalArgumentException("There is no generic of ViewBinding.");
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site and the cast is erased at runtime,
        // so the original throwable is rethrown unchanged.
        throw (T) thrown;
    }

}
