package service;

/**
 * Router service of an optional module, looked up by ModuleProvider at start when the app mode
 * enables modules; no member is called on it.
 */
public interface ModuleService {
}
