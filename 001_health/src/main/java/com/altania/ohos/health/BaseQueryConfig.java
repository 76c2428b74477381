/*
 * Shared time-range base for the query configs. The constructor fixes start and end, and no
 * setters exist afterwards. The generic Builder collects both bounds for each subclass's build.
 */
package com.altania.ohos.health;

class BaseQueryConfig {
    private long mStartTime;

    private long mEndTime;

    BaseQueryConfig(long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    abstract static class Builder<T extends BaseQueryConfig, B extends Builder> {
        protected long mStartTime;
        protected long mEndTime;

        public B setStartTime(long startTime) {
            this.mStartTime = startTime;
            // Casting to B keeps chained calls typed as the subclass builder, so build returns the
            // concrete config.
            return (B) this;
        }

        public B setEndTime(long endTime) {
            this.mEndTime = endTime;
            return (B) this;
        }

        public abstract T build();
    }
}
