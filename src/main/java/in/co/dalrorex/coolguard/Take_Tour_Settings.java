package in.co.dalrorex.coolguard;

/**
 * Tour of the settings screen.
 */
public class Take_Tour_Settings extends Take_Tour_Base {

    public Take_Tour_Settings() {
        super(R.string.tour_title_settings, R.string.tour_text_settings);
    }
}
