package in.co.dalrorex.coolguard;

/**
 * Tour of the notification screen.
 */
public class Take_Tour_Notification extends Take_Tour_Base {

    public Take_Tour_Notification() {
        super(R.string.tour_title_notification, R.string.tour_text_notification);
    }
}
