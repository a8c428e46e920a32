/*
 * Gson response holder for a notification list request; it reads the "result" string and the list
 * stored under the "dashboardNotificationList" key and exposes both through getters.
 */
package com.torvovia.android.notification.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.notification.model.NotificationListModel;

import java.util.List;

public class NotificationListResponse {
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * The field stays null when the JSON has no such key, so callers need to check it before
     * iterating.
     */
    @SerializedName("dashboardNotificationList")
    @Expose
    private List<NotificationListModel> notificationList = null;

    public String getResult() {
        return result;
    }

    public List<NotificationListModel> getNotificationList() {
        return notificationList;
    }
}
