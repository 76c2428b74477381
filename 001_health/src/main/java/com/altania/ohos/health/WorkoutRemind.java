package com.altania.ohos.health;

/**
 * 有氧运动提醒数据
 */
public class WorkoutRemind {

    /**
     * 无效类型
     */
    public static final int TYPE_INVALID = -1;

    /**
     * 目标完成一半
     */
    public static final int TYPE_GOAL_HALF = 4;

    /**
     * 已达成目标
     */
    public static final int TYPE_GOAL_COMPLETE = 5;



    /**
     * 提醒类型，取值：
     * TYPE_INVALID
     * TYPE_GOAL_HALF
     * TYPE_GOAL_COMPLETE
     */
    protected int mRemindType = TYPE_INVALID;

    public int getRemindType() {
        return mRemindType;
    }

    /**
     * The field initializer to TYPE_INVALID is always overwritten here, so any int the caller
     * passes is kept unchecked.
     */
    protected WorkoutRemind(int remindType) {
        mRemindType = remindType;
    }

    /**
     * B is the concrete builder type, so setRemindType can return it and chaining keeps the
     * subclass setters.
     */
    public static abstract class Builder<W extends WorkoutRemind, B extends Builder> {
        protected int mRemindType;

        /**
         * type
         * @param remindType the remindType
         * @return the builder
         */
        public B setRemindType(int remindType){
            mRemindType = remindType;
            // Unchecked cast; it is only correct when each subclass declares itself as B, as
            // WorkoutGoalRemind.Builder does.
            return (B)this;
        }

        /**
         * build
         * @return the remind
         */
        public abstract W build();
    }
}
