/*
 * Tracks a usage quota as a maximum and a used count, and answers whether more is allowed and how
 * many remain.
 */
package com.dalterex.app.core.modules.skin.model;

public class AiResultAmount {
    public String period;
    public int maxCount; //最大个数
    public int useAmount; //已经使用的个数

    public boolean hasSufficientLimit(){
        // A maxCount of 0 or less means no use is allowed.
        if(maxCount <= 0) return false;
        return useAmount < maxCount;
    }
    public int remainingCount(){
        // Clamped at zero: max 5 and used 7 give 0, not -2.
        return Math.max(maxCount-useAmount,0);
    }
}
