package in.co.dalrorex.coolguard;

/**
 * Tour of the dashboard screen.
 */
public class Take_Tour_Dashboard extends Take_Tour_Base {

    public Take_Tour_Dashboard() {
        super(R.string.tour_title_dashboard, R.string.tour_text_dashboard);
    }
}
