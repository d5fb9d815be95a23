// Stand-in for the Fragivity library (not served): fragment navigation by class on androidx Navigation.
package com.github.selroza

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import kotlin.reflect.KClass

/** Destination id of a fragment class (one destination per class). */
private fun KClass<out Fragment>.destinationId(): Int = java.name.hashCode()

private fun NavController.destinationFor(clazz: KClass<out Fragment>): FragmentNavigator.Destination =
    navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
        id = clazz.destinationId()
        setClassName(clazz.java.name)
    }

/** The NavHostFragment in the container [id], created there when missing. */
fun FragmentActivity.findOrCreateNavHostFragment(@IdRes id: Int): NavHostFragment {
    val found = supportFragmentManager.findFragmentById(id)
    if (found is NavHostFragment) return found
    val host = NavHostFragment()
    supportFragmentManager.beginTransaction()
        .replace(id, host)
        .setPrimaryNavigationFragment(host)
        .commitNow()
    return host
}

/** Starts the host's graph at [root]. */
fun NavHostFragment.loadRoot(root: KClass<out Fragment>) {
    val controller = navController
    val graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
    val start = controller.destinationFor(root)
    graph.addDestination(start)
    graph.setStartDestination(start.id)
    controller.graph = graph
}

/** Opens [clazz] on top of the back stack (its destination is added to the graph the first time). */
fun NavController.push(clazz: KClass<out Fragment>, optionsBuilder: NavOptions.Builder.() -> Unit = {}) {
    val id = clazz.destinationId()
    if (graph.findNode(id) == null) {
        graph.addDestination(destinationFor(clazz))
    }
    navigate(id, null, NavOptions.Builder().apply(optionsBuilder).build())
}

/** Shows the dialog fragment [clazz] as a dialog destination (added to the graph the first time). */
fun NavController.showDialog(clazz: KClass<out DialogFragment>, args: Bundle? = null) {
    val id = clazz.destinationId()
    if (graph.findNode(id) == null) {
        graph.addDestination(navigatorProvider.getNavigator(DialogFragmentNavigator::class.java).createDestination().apply {
            this.id = id
            setClassName(clazz.java.name)
        })
    }
    navigate(id, args)
}

/** Shows a bottom sheet dialog fragment the same way as [showDialog]. */
fun NavController.showBottomSheetDialog(clazz: KClass<out DialogFragment>, args: Bundle? = null) =
    showDialog(clazz, args)
