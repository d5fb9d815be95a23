/*
 * Confirmation screen whose single rounded button closes it through the normal back handling,
 * returning to whatever activity lies beneath.
 */
package com.dalterex.app.custom.damalu

import com.dalterex.app.databinding.DmlActivityReviewSuccessBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity

class DMLReviewSuccessActivity : AbsViewBindingActivity<DmlActivityReviewSuccessBinding>() {
    override fun initViews() {
        binding.roundTextView.setOnClickListener {
            onBackPressed()
        }
    }

}
