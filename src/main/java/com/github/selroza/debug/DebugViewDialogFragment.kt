/*
 * Shows the current activity's view hierarchy in an alert dialog, with this dialog left out of it.
 * show keeps one instance per tag by swapping out an existing one, and onCreateDialog gives the
 * collected tree to a DebugHierarchyViewContainer.
 */
package com.github.selroza.debug

import hierarchy.collectViewHierarchy
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class DebugViewDialogFragment: DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        val old = manager.findFragmentByTag(tag)
        if (old == null) {
            super.show(manager, tag)
        } else {
            // Removing the old fragment and showing this one in the same transaction means the
            // manager does not hold two fragments with this tag.
            manager.beginTransaction().let {
                it.remove(old)
                super.show(it, tag)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the simple class name is compared, so any class with the same simple name is also
        // filtered out.
        val curClsName = this::class.java.simpleName
        // leave this dialog itself out of the collected hierarchy
        val node = requireActivity().collectViewHierarchy { it.javaClass.simpleName != curClsName }
        val container = DebugHierarchyViewContainer(requireContext())
        container.data = node
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return AlertDialog.Builder(requireContext())
            .setView(container)
            .setPositiveButton(android.R.string.cancel, null)
            .setCancelable(true)
            .create()
    }
}
