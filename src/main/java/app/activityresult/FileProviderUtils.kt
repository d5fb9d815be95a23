package app.activityresult

/**
 * FileProvider authority for captured pictures; null means the package name plus ".provider".
 */
internal object FileProviderUtils {
    var authority: String? = null
}
