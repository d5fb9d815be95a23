package service;

/**
 * Router service key of the app module's third-party (WeChat) login.
 */
public interface AppThirdLoginServiceKey {
}
