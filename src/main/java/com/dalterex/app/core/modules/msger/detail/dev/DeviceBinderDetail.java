package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;

/**
 * The camera was bound to another account, replacing this user.
 */
public class DeviceBinderDetail extends BaseDetail {
}
