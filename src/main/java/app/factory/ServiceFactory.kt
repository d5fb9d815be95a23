/*
 * Hands out a new ContextServiceImpl wrapping the given Context on every call.
 */
package app.factory

import android.content.Context
import app.service.ContextServiceImpl

/**
 *
 * @ClassName ServiceFactory
 */
object ServiceFactory {

    @JvmStatic
    fun create(context: Context): ContextService {
        return ContextServiceImpl(context)
    }

}
