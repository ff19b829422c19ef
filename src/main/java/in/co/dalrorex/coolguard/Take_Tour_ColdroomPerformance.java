package in.co.dalrorex.coolguard;

/**
 * Tour of the cold room performance screen.
 */
public class Take_Tour_ColdroomPerformance extends Take_Tour_Base {

    public Take_Tour_ColdroomPerformance() {
        super(R.string.tour_title_coldroom_performance, R.string.tour_text_coldroom_performance);
    }
}
