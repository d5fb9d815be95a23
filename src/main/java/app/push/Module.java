package app.push;

/**
 * An optional module resolved at start (ModuleProvider.resolveModule); no member is used.
 */
public interface Module {
}
