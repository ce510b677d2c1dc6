package com.quadarix.middleware.cyber;

/**
 * One subtitle line with its start and end time in ms.
 */
public class SubtitleCue {
    private long startTime;
    private long endTime;
    private String text;

    public SubtitleCue(long startTime, long endTime, String text) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getText() {
        return text;
    }
}
