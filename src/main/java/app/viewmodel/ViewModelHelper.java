package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Gets a screen's view model from its owner (activity or fragment), so one instance lives as long
 * as the owner's store.
 */
public abstract class ViewModelHelper {

    public static <T extends ViewModel> T get(ViewModelStoreOwner owner, Class<T> cls) {
        return new ViewModelProvider(owner).get(cls);
    }

    public static <T extends ViewModel> T obtain(ViewModelStoreOwner owner, Class<T> cls) {
        return get(owner, cls);
    }
}
