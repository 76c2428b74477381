/*
 * Routes reminders by type. Goal-half and goal-complete reminders that carry a WorkoutGoalRemind
 * go to the subclass's onGoalRemind, and errors are written to HiLog.
 */
package com.altania.ohos.health;

import ohos.hiviewdfx.HiLog;
import ohos.hiviewdfx.HiLogLabel;

/**
 * 有氧运动监听器
 */
public abstract class WorkoutRemindListener implements WorkoutListener {

    public static final String TAG = WorkoutRemindListener.class.getSimpleName();

    private static final HiLogLabel LOG_LABEL = new HiLogLabel(3, TdUtils.HILOG_DOMAIN, TAG);


    @Override
    public void onRemind(int remindType, WorkoutRemind remind) {
        // Any other remind type, including TYPE_INVALID, is dropped without a callback.
        switch (remindType) {
            case WorkoutRemind.TYPE_GOAL_HALF:
            case WorkoutRemind.TYPE_GOAL_COMPLETE:
                if (remind instanceof WorkoutGoalRemind) {
                    onGoalRemind((WorkoutGoalRemind) remind);
                } else {
                    // A goal remind type with a null object or one of another class is reported as
                    // TYPE_INVALID (-1) through onError.
                    onError(WorkoutRemind.TYPE_INVALID);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorCode) {
        HiLog.error(LOG_LABEL, "onError, code: %{public}d", errorCode);
    }

    public abstract void onGoalRemind(WorkoutGoalRemind remind);
}
