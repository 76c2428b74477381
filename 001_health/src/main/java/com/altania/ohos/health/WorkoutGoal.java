/*
 * Mutable pair of goal type and goal value that HealthManager.startWorkout forwards to the proxy
 * unchanged. Either field can be reset after construction, and any int is accepted, not only the
 * TYPE_ constants.
 */
package com.altania.ohos.health;

public class WorkoutGoal {
    /**
     * 距离类型的锻炼
     */
    public static final int TYPE_DISTANCE = 1;

    /**
     * 时间类型的锻炼
     */
    public static final int TYPE_TIME = 2;

    /**
     * 卡路里类型的锻炼
     */
    public static final int TYPE_CALORIE = 3;

    private int mGoalType;
    private int mGoalValue;

    /**
     * No validation: for example, new WorkoutGoal(4, -1) is stored exactly as given.
     */
    public WorkoutGoal(int goalType, int goalValue) {
        this.mGoalType = goalType;
        this.mGoalValue = goalValue;
    }

    /**
     * 设置锻炼的类型
     *
     * @param goalType 锻炼类型
     */
    public void setGoalType(int goalType) {
        this.mGoalType = goalType;
    }

    /**
     * 设置锻炼的目标值
     *
     * @param goalValue 锻炼目标值
     */
    public void setGoalValue(int goalValue) {
        this.mGoalValue = goalValue;
    }

    public int getGoalType() {
        return mGoalType;
    }

    public int getGoalValue() {
        return mGoalValue;
    }
}
