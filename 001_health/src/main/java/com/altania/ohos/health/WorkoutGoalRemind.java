/*
 * Carries a goal reminder for aerobic exercise: the remind type kept by the base class plus a goal
 * type, heart rate, distance, time and calorie values. Instances are made through the nested
 * Builder. Its setters fill the Builder's own copies of these fields, and build() hands them, with
 * the remind type from the base builder, to the protected constructor in one step. The fields are
 * assigned only in the constructor.
 */
package com.altania.ohos.health;

/**
 * 有氧运动目标提醒
 */
public class WorkoutGoalRemind extends WorkoutRemind {

    /**
     * 目标类型
     */
    private int mGoalType;

    /**
     * 当前心率
     */
    private int mCurHeartRate;

    /**
     * 当前距离
     */
    private int mDistance;

    /**
     * 当前时间
     */
    private int mTime;

    /**
     * 当前卡路里
     */
    private int mCalorie;

    private int mCount;

    /**
     * Protected, so outside the package and subclasses the Builder is the way to create one.
     * remindType goes to the base class before the goal fields are stored.
     */
    protected WorkoutGoalRemind(int remindType, int type, int hr, int distance, int time, int calorie) {
        super(remindType);
        mGoalType = type;
        mCurHeartRate = hr;
        mDistance = distance;
        mTime = time;
        mCalorie = calorie;
    }

    public int getGoalType() {
        return mGoalType;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getTime() {
        return mTime;
    }

    public int getCalorie() {
        return mCalorie;
    }

    /**
     * Binds the base builder's generics to this class, so setRemindType returns
     * WorkoutGoalRemind.Builder and can be chained with the setters below.
     */
    public static class Builder extends WorkoutRemind.Builder<WorkoutGoalRemind, WorkoutGoalRemind.Builder> {
        /**
         * Any value whose setter is never called reaches the reminder as 0, the int default.
         */
        private int mGoalType;

        private int mCurHeartRate;

        private int mDistance;

        private int mTime;

        private int mCalorie;

        /**
         * 设置目标类型
         * @param type the type
         * @return WorkoutGoalRemind.Builder
         */
        public WorkoutGoalRemind.Builder setGoalType(int type) {
            mGoalType = type;
            return this;
        }

        /**
         * 设置当前心率
         * @param hr the hr
         * @return WorkoutGoalRemind.Builder.
         */
        public WorkoutGoalRemind.Builder setCurHeartRate(int hr) {
            mCurHeartRate = hr;
            return this;
        }

        /**
         * 设置运动距离
         * @param distance the distance
         * @return WorkoutGoalRemind.Builder.
         */
        public WorkoutGoalRemind.Builder setDistance(int distance) {
            mDistance = distance;
            return this;
        }

        /**
         * 设置运动时间
         * @param time the time
         * @return WorkoutGoalRemind.Builder.
         */
        public WorkoutGoalRemind.Builder setTime(int time) {
            mTime = time;
            return this;
        }

        /**
         * 设置运动卡路里值
         * @param calorie the calorie
         * @return WorkoutGoalRemind.Builder.
         */
        public WorkoutGoalRemind.Builder setCalorie(int calorie) {
            mCalorie = calorie;
            return this;
        }

        @Override
        public WorkoutGoalRemind build() {
            // mRemindType comes from WorkoutRemind.Builder. If setRemindType was not called it is
            // 0, not TYPE_INVALID, because that builder field has no initializer.
            return new WorkoutGoalRemind(mRemindType, mGoalType, mCurHeartRate, mDistance, mTime, mCalorie);
        }
    }
}
