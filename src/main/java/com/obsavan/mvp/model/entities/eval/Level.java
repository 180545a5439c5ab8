/*
 * Pairs a numeric levelId with a summary string through plain accessors; levelId starts at 0 and
 * summary at null until set.
 */
package com.obsavan.mvp.model.entities.eval;

/**
 * @description Level Model Class
 */

public class Level {
    private long levelId;
    private String summary;

    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


}
