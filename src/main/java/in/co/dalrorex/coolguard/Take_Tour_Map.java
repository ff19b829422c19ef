package in.co.dalrorex.coolguard;

/**
 * Tour of the map screen.
 */
public class Take_Tour_Map extends Take_Tour_Base {

    public Take_Tour_Map() {
        super(R.string.tour_title_map, R.string.tour_text_map);
    }
}
