/*
 * Time range read by HealthManager.queryBodyTemperatureRecords. Its Builder only adds build, which
 * passes the inherited start and end (0 if unset) to the package-private constructor.
 */
package com.altania.ohos.health;

/**
 * 体温历史数据查询配置
 */
public class BodyTemperatureQueryConfig extends BaseQueryConfig {
    BodyTemperatureQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<BodyTemperatureQueryConfig, Builder> {
        @Override
        public BodyTemperatureQueryConfig build() {
            return new BodyTemperatureQueryConfig(mStartTime, mEndTime);
        }
    }
}
