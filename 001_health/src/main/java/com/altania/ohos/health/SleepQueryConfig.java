/*
 * Range plus an int type. querySleepRecords sends the type as the "sleepType" extra, while
 * queryScientificSleepRecords reads only the range.
 */
package com.altania.ohos.health;

/**
 * 睡眠历史数据查询配置
 */
public class SleepQueryConfig extends BaseQueryConfig {
    public static final int TYPE_SCIENCE = 1;

    private int mType = TYPE_SCIENCE;

    SleepQueryConfig(long startTime, long endTime, int type) {
        super(startTime, endTime);
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public static class Builder extends BaseQueryConfig.Builder<SleepQueryConfig, Builder> {
        /**
         * Defaults to TYPE_SCIENCE, 1, so build passes that unless setType is called.
         */
        private int mType = TYPE_SCIENCE;

        public Builder setType(int type) {
            this.mType = type;
            // Returns Builder directly, so setType chains with the inherited setters in any order.
            return this;
        }

        @Override
        public SleepQueryConfig build() {
            return new SleepQueryConfig(mStartTime, mEndTime, mType);
        }
    }
}
