package conditional

/**
 * Picks one of two values: [whenTrue] if [condition] holds, else [whenFalse].
 */
fun <T> choose(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse
