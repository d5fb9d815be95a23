package app.membership.purchase

import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.modvip.R

/** Web pages of the VIP membership: its service agreement and the comparison of its benefits. */
object WebUrls {

    fun memberServiceAgreementUrl(): String =
        DalterexSDK.getContext().getString(R.string.url_member_service_agreement)

    fun privilegeComparisonUrl(): String =
        DalterexSDK.getContext().getString(R.string.url_privilege_comparison)
}
