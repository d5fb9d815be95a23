/*
 * Plain holder of one function's usage quota: funcType selects text chat or image recognition
 * through the two constants, limitNum caps the uses and usedNum counts them. AiRecognizeService
 * reads the image quota to decide whether another recognition may run.
 */
package com.dalterex.app.core.modules.recognize.model;

public class AiResultQuota {
    public static final int FUNC_TYPE_IMAGE_RECOGNIZE = 2;
    public static final int FUNC_TYPE_TEXT_CHAT = 1;
    private int funcType;
    private int limitNum;
    private int period;
    private int usedNum;

    public int getFuncType() {
        return this.funcType;
    }

    public int getLimitNum() {
        return this.limitNum;
    }

    public int getPeriod() {
        return this.period;
    }

    public int getUsedNum() {
        return this.usedNum;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }
}
