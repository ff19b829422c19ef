package in.co.dalrorex.timeinmillisec;

public class TimeInMill {

    /**
     * The current time in milliseconds, sent as the uts parameter of each request.
     */
    public static long timeInMillSec() {
        return System.currentTimeMillis();
    }
}
