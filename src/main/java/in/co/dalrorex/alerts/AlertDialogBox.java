package in.co.dalrorex.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogBox {

    /**
     * Shows a dialog with the title, the message and an OK button that dismisses it. The status
     * passed by callers does not change the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Integer status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
