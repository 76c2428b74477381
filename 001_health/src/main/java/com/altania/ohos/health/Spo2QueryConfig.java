/*
 * Range read by HealthManager.querySpo2Records. build passes the inherited start and end, 0 when
 * never set, to the package-private constructor.
 */
package com.altania.ohos.health;

/**
 * 血氧历史数据查询配置
 */
public class Spo2QueryConfig extends BaseQueryConfig {
    Spo2QueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<Spo2QueryConfig, Builder> {
        @Override
        public Spo2QueryConfig build() {
            return new Spo2QueryConfig(mStartTime, mEndTime);
        }
    }
}
