package com.altania.ohos.health;

/**
 * 有氧运动监听器
 */
public interface WorkoutListener {

    /**
     * 有氧运动提醒
     * @param remindType the type
     * @param remind the remind
     */
    void onRemind(int remindType, WorkoutRemind remind);

    /**
     * 提醒错误
     * @param errorCode the errorCode
     */
    void onError(int errorCode);
}
