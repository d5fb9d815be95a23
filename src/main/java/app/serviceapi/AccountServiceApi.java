package app.serviceapi;

/**
 * Key of the account service that the component ServiceManager hands out when the app comes
 * back to the foreground (see app.service.ServiceInitializer).
 */
public interface AccountServiceApi {
}
