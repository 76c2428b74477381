/*
 * Range shared by HealthManager's queryDistanceInRange and querySegmentDistanceInRange. The
 * Builder's build hands both inherited bounds to the package-private constructor.
 */
package com.altania.ohos.health;

/**
 * 里程历史数据查询配置
 *
 */
public class DistanceQueryConfig extends BaseQueryConfig {
    DistanceQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<DistanceQueryConfig, Builder> {
        @Override
        public DistanceQueryConfig build() {
            return new DistanceQueryConfig(mStartTime, mEndTime);
        }
    }
}
