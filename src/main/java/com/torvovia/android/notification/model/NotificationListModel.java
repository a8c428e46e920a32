/*
 * Gson mapping of one notification entry. It has seven string fields and getters only.
 */
package com.torvovia.android.notification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationListModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * The date is kept as sent and not parsed here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Raw text from the reply. Any meaning of tag or status is decided by the caller.
     */
    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * Null when the entry carries no orderId key.
     */
    @SerializedName("orderId")
    @Expose
    private String orderId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getOrderId() {
        return orderId;
    }
}
