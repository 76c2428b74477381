/*
 * Query configuration for aerobic exercise data that holds only the start and end time passed up
 * to BaseQueryConfig. The nested Builder builds it from the time range the base builder has
 * collected.
 */
package com.altania.ohos.health;

/**
 * 有氧运动查询配置
 */
public class WorkoutQueryConfig extends BaseQueryConfig {

    /**
     * 步行
     */
    public static final int TYPE_WALK = 1;

    /**
     * 跑步
     */
    public static final int TYPE_RUN = 2;


    WorkoutQueryConfig(long startTime, long endTime) {
        super(startTime, endTime);
    }

    public static class Builder extends BaseQueryConfig.Builder<WorkoutQueryConfig, WorkoutQueryConfig.Builder> {

        @Override
        public WorkoutQueryConfig build() {
            return new WorkoutQueryConfig(mStartTime, mEndTime);
        }
    }
}
