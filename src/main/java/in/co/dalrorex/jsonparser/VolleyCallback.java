/*
 * Single-method callback that receives a result string from its caller.
 */
package in.co.dalrorex.jsonparser;

public interface VolleyCallback {
    void onSuccessResponse(String result);
}
