package handlers;

import com.dalterex.libs.comnutils.utils.LogUtils;

import hooks.HookRegistry;

/**
 * Writes the errors handed to the hook registry to the app log.
 */
public class DefaultHandler implements HookRegistry.Handler {
    @Override
    public void handle(Throwable error) {
        LogUtils.logErrorException("DefaultHandler", error);
    }
}
