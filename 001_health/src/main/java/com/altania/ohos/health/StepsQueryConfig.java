/*
 * Range shared by queryStepsInRange and querySegmentStepInRange in HealthManager. build copies
 * both inherited bounds, each defaulting to 0.
 */
package com.altania.ohos.health;

/**
 * 步数历史数据查询配置
 *
 */
public class StepsQueryConfig extends BaseQueryConfig {
    StepsQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<StepsQueryConfig, Builder> {
        @Override
        public StepsQueryConfig build() {
            return new StepsQueryConfig(mStartTime, mEndTime);
        }
    }
}
