/*
 * Fixed query type and time window, passed to ITdHealService history queries, plus a changeable
 * map of integer extras.
 */
package com.altania.ohos.health;

import ohos.utils.PacMap;

/**
 * 健康数据查询条件：数据类型、时间窗口以及附加参数
 */
public class HealthQueryOption {
    private final int mType;
    private final long mStartTime;
    private final long mEndTime;
    /**
     * Created with the option and returned as is by getExtras, so values put through that map show
     * up in the option too.
     */
    private final PacMap mExtras = new PacMap();

    public HealthQueryOption(int type, long startTime, long endTime) {
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public int getType() {
        return mType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void putExtra(String key, int value) {
        mExtras.putIntValue(key, value);
    }

    public PacMap getExtras() {
        return mExtras;
    }
}
