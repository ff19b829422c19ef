/*
 * Holds one notification's id, message and date-time as strings, plus a selection flag. It has no
 * Gson annotations, and its three string fields are public, so they can be read or written
 * directly as well as through the getters and setters.
 */
package in.co.dalrorex.model;

public class NotificationModel {

    public String notificationId;
    public String notificatioMsg;
    public String notificationDateTime;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;


    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificatioMsg() {
        return notificatioMsg;
    }

    public void setNotificatioMsg(String notificatioMsg) {
        this.notificatioMsg = notificatioMsg;
    }

    public String getNotificationDateTime() {
        return notificationDateTime;
    }

    public void setNotificationDateTime(String notificationDateTime) {
        this.notificationDateTime = notificationDateTime;
    }
}
