/*
 * Range read by HealthManager.queryHeartRateRecords. build copies the builder's start and end,
 * each 0 unless set, into the package-private constructor.
 */
package com.altania.ohos.health;

public class HeartRateQueryConfig extends BaseQueryConfig {
    HeartRateQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<HeartRateQueryConfig, Builder> {
        @Override
        public HeartRateQueryConfig build() {
            return new HeartRateQueryConfig(mStartTime, mEndTime);
        }
    }
}
