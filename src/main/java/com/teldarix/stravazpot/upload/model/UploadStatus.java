/*
 * Read-only upload status: a fresh instance reports id 0 and a null error, status and activity id.
 * activity_id is a boxed Long, so an absent value stays null rather than becoming 0.
 */
package com.teldarix.stravazpot.upload.model;

/**
 * The upload status that UploadRest's calls return.
 */
public class UploadStatus {
    private long id;
    private String error;
    private String status;
    private Long activity_id;

    public long getId() {
        return id;
    }

    public String getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public Long getActivityId() {
        return activity_id;
    }
}
