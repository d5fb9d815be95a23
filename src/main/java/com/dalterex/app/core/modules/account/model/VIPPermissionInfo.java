/*
 * VIP membership state made of status codes, end times and a feature-set type, from which
 * effectiveness, permanence and function expiry are derived.
 */
package com.dalterex.app.core.modules.account.model;

import com.dalterex.app.core.modules.netdev.model.SalePacketResponse;

import java.util.List;

public class VIPPermissionInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_EXPIRE = 2;

    public int vip;
    public String username;
    public long expire;     //  function expire end time
    public long actime; // to judge is Permanent permission
    public String card;
    public int status;  //  membership status
    public long vipend; //  membership end time
    public int alarm;
    public String period;

    public List<String> func; // 功能列表
    public static final String FUNC_FULL = "full";
    public static final String FUNC_PART = "part";
    public String fset; // 功能列表配置类型
    public static final String NO_VIP_FUNC_PERMISSION = "no_vip_func_permission"; // 无 VIP 功能权限
    public static final String WAY_DEVICE = "device";
    public static final String WAY_PURCHASE = "purchase";
    public static final String WAY_FCODE = "fcode";
    public String way;

    public SalePacketResponse.Promo promo;

    /**
     * Order matters: a server-side expired status wins, then permanence, then the end time. A zero
     * end time makes this false for any non-permanent record.
     */
    public boolean isEffective(){
        if (status == STATUS_EXPIRE) return false; // 后台优先判定过期

        if (isPermanent()) return true; // 终身永久

        return System.currentTimeMillis() <= getEndTime();
    }

    /**
     * Takes the later of the two end times, e.g. vipend 100 and expire 250 give 250.
     */
    private long getExpireTime() {
        return Math.max(vipend, expire);
    }

    public long getEndTime() {
        if (FUNC_PART.equalsIgnoreCase(fset) && WAY_DEVICE.equals(way)) return 0; // 功能配置为 part 且权限获取渠道为 device 时，总期限返回 0
        return getExpireTime();
    }

    /**
     * Returns false for STATUS_EXPIRE, unlike isEffective; otherwise compares now with
     * getExpireTime, so the part/device zero rule does not apply.
     */
    public boolean isFuncExpired(){
        if (status == STATUS_EXPIRE) return false;

        return System.currentTimeMillis() > getExpireTime();
    }

    public boolean isPermanent() {
        if (status == STATUS_EXPIRE) return false; // 后台优先判定过期

        // Permanent means the end time is at least 10800 days, 933120000000 ms, after actime. A
        // part/device record fails here because getEndTime returns 0.
        return actime > 0 && getEndTime() > 0 && getEndTime() - actime >= 10800 * 24L * 60 * 60 * 1000;
    }

    public boolean isShowRenewPromo(){
        if (promo == null) return false;

        if (promo.getType() == 3 || promo.getType() == 4) return true;

        return false;
    }

}
