/*
 * Range for queryCalorieInRange and querySegmentCalorieInRange in HealthManager. build copies the
 * builder's start and end, each 0 unless set.
 */
package com.altania.ohos.health;

/**
 * 卡路里历史数据查询配置
 */
public class CalorieQueryConfig extends BaseQueryConfig {
    CalorieQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<CalorieQueryConfig, Builder> {
        @Override
        public CalorieQueryConfig build() {
            return new CalorieQueryConfig(mStartTime, mEndTime);
        }
    }
}
