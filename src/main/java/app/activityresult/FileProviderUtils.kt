package app.activityresult

import com.dalterex.app.ui.fw.provider.MyContentProvider

/**
 * FileProvider authority for captured pictures: the provider the manifest declares
 * (MyContentProvider); null would mean the package name plus ".provider".
 */
internal object FileProviderUtils {
    var authority: String? = MyContentProvider.CONTENT_AUTHORITY
}
