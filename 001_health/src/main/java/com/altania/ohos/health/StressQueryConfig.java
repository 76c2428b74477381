/*
 * Range read by HealthManager.queryStressRecords. The Builder adds only build, passing start and
 * end (0 if unset) to the constructor.
 */
package com.altania.ohos.health;

/**
 * 压力历史数据查询配置
 */
public class StressQueryConfig extends BaseQueryConfig {
    StressQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<StressQueryConfig, Builder> {
        @Override
        public StressQueryConfig build() {
            return new StressQueryConfig(mStartTime, mEndTime);
        }
    }
}
