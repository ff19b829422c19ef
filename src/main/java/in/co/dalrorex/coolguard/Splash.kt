package `in`.co.dalrorex.coolguard

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener

class Splash : AppCompatActivity() {

    internal lateinit var Prefs: SharedPreferences
    internal lateinit var drawerLayout: RelativeLayout

    private var appUpdateManager: AppUpdateManager? = null
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null

    private var fontLight: Typeface? = null
    private var fontMedium: Typeface? = null
    private var fontBold: Typeface? = null
    private var fontRegular: Typeface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        drawerLayout = findViewById(R.id.drawerLayout)

        // Check for app updates on launch
        checkForUpdates(true)

        // Font initialisation
        fontBold = Typeface.createFromAsset(applicationContext.assets, "roboto_medium.ttf")
        fontRegular = Typeface.createFromAsset(applicationContext.assets, "roboto_regular.ttf")
        fontMedium = Typeface.createFromAsset(applicationContext.assets, "roboto_medium.ttf")
        fontLight = Typeface.createFromAsset(applicationContext.assets, "roboto_light.ttf")

        // promptTutorial reads Prefs from the update-check callback. That callback is posted to
        // the main thread and runs after onCreate returns, so Prefs is set by then.
        Prefs = getSharedPreferences(
            "YOUR.OWN.APPLICATION.PACKAGENAME.COM",
            Context.MODE_PRIVATE
        )
    }

    fun init() {
        // This posts to the main looper, because init is only called on the main thread. The
        // dashboard opens after 3000 ms.
        Handler().postDelayed({
            val intent = Intent(this@Splash, DashBoard::class.java)
            startActivity(intent)
            // Finishing removes the splash, so Back from the dashboard does not return here.
            finish()
        }, 3000)
    }

    fun showDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_privacy_policy_layout)
        // Neither Back nor touching outside the dialog can dismiss it. The button is the path
        // that leads to init().
        dialog.setCancelable(false)
        val privacytv = dialog.findViewById<TextView>(R.id.privacytv)
        privacytv.typeface = fontMedium
        val btncontinue = dialog.findViewById<Button>(R.id.btncontinue)
        btncontinue.setOnClickListener {
            dialog.dismiss()
            init()
        }
        dialog.show()
    }

    // The privacy dialog on the first launch, else straight on to the dashboard.
    private fun goOn() {
        if (promptTutorial()) {
            showDialog()
        } else {
            init()
        }
    }

    private fun promptTutorial(): Boolean {

        // keyTutorial reads as NullTutorial if it has never been written before.

        var thisString = Prefs.getString("keyTutorial", "NullTutorial")
        Log.d("TAG", "Shared Pref read: [keyTutorial: $thisString]")

        // Any stored value containing "NullTutorial" counts as never prompted, including the
        // default for a missing key.
        return if (thisString!!.contains("NullTutorial")){

            // write entry for keyTutorial to save state here.PROMPTED means it has been done.

            saveKey("keyTutorial","PROMPTED")

            // return true because tutorial has never been prompted.
            true
        }else{
            false
        }
    }

    private fun saveKey (key: String,value: String) {
        val editor = Prefs.edit()

        Log.d("TAG", "Shared Prefs Write [$key:$value]")
        editor.putString(key, value)
        // commit() writes synchronously, so the key is stored before promptTutorial returns.
        editor.commit();
    }

    override fun onResume() {
        super.onResume()
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        // Checks that the immediate update is not interrupted.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // If an immediate update is already under way, it is resumed each time the
                    // screen returns to the foreground.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_IMMEDIATE_REQUEST_CODE)
                }
            }
        }
    }


    fun checkForUpdates(userTriggered: Boolean = false) {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        // Returns a task that you use to check for an update.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                // This throws if the success result is null.
                appUpdateInfo!!.let { info ->
                    val availability = info.updateAvailability()
                    // The UNKNOWN and UPDATE_NOT_AVAILABLE branches, and UPDATE_AVAILABLE when
                    // the immediate type is not allowed, go on to the privacy dialog or the
                    // dashboard; the others start an update flow (see onActivityResult) or show a
                    // notice and stay here.
                    when (availability) {

                        UpdateAvailability.UNKNOWN -> {
                            // Launch passes true, so this notice is shown and the app still moves
                            // on below.
                            if (userTriggered) {
                                AlertDialog.Builder(this@Splash)
                                    .setTitle(getString(R.string.update_unknown_title))
                                    .setMessage(getString(R.string.update_unknown_message))
                                    .setPositiveButton(getString(R.string.update_unknown_ok), null)
                                    .show()
                            }

                            // Show content even when update can't be checked
                            goOn()
                        }

                        UpdateAvailability.UPDATE_AVAILABLE -> {
                            if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                appUpdateManager.startUpdateFlowForResult(
                                    info, AppUpdateType.IMMEDIATE, this@Splash, UPDATE_IMMEDIATE_REQUEST_CODE
                                )
                            } else {
                                goOn()
                            }
                        }

                        UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                            Log.e("TAG", "no update available")
                            goOn()
                        }

                        UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                            AlertDialog.Builder(this@Splash)
                                .setTitle(getString(R.string.update_inprogress_title))
                                .setMessage(getString(R.string.update_inprogress_message))
                                .setPositiveButton(getString(R.string.update_inprogress_ok), null)
                                .show()
                        }
                    }
                }
            }
        })
        // The check fails offline or without the store; the app goes on as with no update.
        appUpdateInfoTask.addOnFailureListener {
            goOn()
        }
    }

    // A cancelled or failed immediate update goes on into the app.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UPDATE_IMMEDIATE_REQUEST_CODE && resultCode != RESULT_OK) {
            goOn()
        }
    }

    companion object {
        /**
         * Results of the immediate update flow come back under this request code.
         */
        const val UPDATE_IMMEDIATE_REQUEST_CODE = 4502
    }
}
