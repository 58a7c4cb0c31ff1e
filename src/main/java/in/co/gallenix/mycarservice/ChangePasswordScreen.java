/*
 * Lets a signed-in user set a new password. click_Submit checks the two fields and builds a
 * ChangePassword request from the session values in Constants. The inner AsyncTask sends the
 * request on a worker thread through gtCommanMethods.postData. Back on the UI thread it shows the
 * server's message and closes the screen when success is 1.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONObject;

public class ChangePasswordScreen extends Activity {
    private EditText etNewPassword, etConfPassword;

    private gtCommanMethods methods;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_screen);

        ((TextView) findViewById(R.id.tvTitleText)).setText("Change Password");
        methods = new gtCommanMethods(this);

        etConfPassword = (EditText) findViewById(R.id.etConfPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);

    }

    /**
     * The empty check uses trimmed text but the match check does not. So "abc " and "abc" pass the
     * first test and are then rejected as different. The password that is sent is the untrimmed
     * text.
     */
    public void click_Submit(View v) {

        if (etNewPassword.getText().toString().trim().length() < 1 || etConfPassword.getText().toString().trim().length() < 1) {
            Toast.makeText(ChangePasswordScreen.this, "Enter valid password", Toast.LENGTH_LONG).show();
        } else if (!etNewPassword.getText().toString().equals(etConfPassword.getText().toString())) {
            Toast.makeText(ChangePasswordScreen.this, "Both Password should be same.", Toast.LENGTH_LONG).show();
        } else {
            String sUserType = "";
            // User type 1 maps to "U"; every other value, including the default 0, maps to "S".
            if (Constants.iUSER_TYPE == 1) {
                sUserType = "U";
            } else {
                sUserType = "S";
            }

            // The password goes into the form body, so it must be encoded
            new getNetData(Constants.sAPI_MAIN + "ChangePassword?UserId=" + Constants.sUserID + "&UserType=" + sUserType + "&NewPassword=" + gtCommanMethods.encodeParam(etNewPassword.getText().toString()), 1).execute();
        }
    }

    private String sT(EditText et) {
        return et.getText().toString().trim();
    }

    private class getNetData extends AsyncTask<Void, String, Object> {
        ProgressDialog progressDialog;
        String sURL, sRes;
        int iState;

        getNetData(String sURL, int iState) {
            this.sURL = sURL;
            this.iState = iState;
        }

        @Override
        protected void onPreExecute() {
            // Dialog creation is posted through the handler, so the dialog appears on a later pass
            // of the main loop rather than inside onPreExecute.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(ChangePasswordScreen.this, "Loading", "Please wait ......");
                }
            });

        }

        @Override
        protected Object doInBackground(Void... params) {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // sRes is written here on the worker thread and read in onPostExecute, which AsyncTask
            // runs after this method returns.
            sRes = methods.postData(sURL);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (!isDestroyed()) progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(sRes);
                // The message toast is shown before success is read. A reply that has a message
                // but no success key shows that message and then also the network-error toast from
                // the catch.
                Toast.makeText(ChangePasswordScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                int iError = jsonObject.getInt("success");
                if (iError == 1) {
                    finish();
                }
            } catch (Exception e) {
                System.out.println("Error in JSON " + e);
                Toast.makeText(ChangePasswordScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }
        }

    }
}
