// Stand-in for the Fragivity library's ReportHelper (not served): puts a fragment factory in front of the activity's default one.
package androidx.fragment.app

object ReportHelper {

    /** Fragments are made by the default factory; a fragment that can't be made is reported with its class name. */
    @JvmStatic
    fun proxyFragmentFactory(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        val original = fragmentManager.fragmentFactory
        fragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try {
                    original.instantiate(classLoader, className)
                } catch (e: Fragment.InstantiationException) {
                    throw Fragment.InstantiationException("can't create fragment $className: ${e.message}", e)
                }
        }
    }
}
