/*
 * Collects a feedback form and submits it to the server. click_Submit checks the trimmed fields,
 * then builds a GET URL from them, encoding each value with gtCommanMethods.encodeParam and adding
 * today's date from Constants. It then starts getNetData, which shows a progress dialog and
 * fetches the response in the background. Finally getNetData reads the response's "success" and
 * "message" fields to decide whether to close the screen.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONObject;

public class FeedbackScreen extends Activity {


    private gtCommanMethods methods;
    private EditText etName,etPhoneNo,etAddress,etComment;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_screen);

        ((TextView)findViewById(R.id.tvTitleText)).setText("Feedback");
        methods = new gtCommanMethods(this);

        etName      = (EditText) findViewById(R.id.etName);
        etPhoneNo   = (EditText) findViewById(R.id.etPhoneNo);
        etAddress   = (EditText) findViewById(R.id.etAddress);
        etComment    = (EditText) findViewById(R.id.etComment);


    }

    public void click_Submit(View v)
    {
        // After trimming, the name and comment must be longer than two characters and the phone
        // number exactly ten characters; the address may be empty. For example, a name of "Al" is
        // rejected with a toast and nothing is sent.
        if(sT(etName).length()>2 && sT(etPhoneNo).length()==10 && sT(etComment).length()>2) {
            new getNetData("https://erp-portal.example/motor.asmx/Motor_InsertFeedBackDetails?CustomerFullName="+gtCommanMethods.encodeParam(sT(etName))+"&ContactNo="+gtCommanMethods.encodeParam(sT(etPhoneNo))+"&Address="+gtCommanMethods.encodeParam(sT(etAddress))+"&Comments="+gtCommanMethods.encodeParam(sT(etComment))+"&FeedbackDate="+Constants.getTodayDate(), 1).execute();

        }else Toast.makeText(this, "Enter Valid Data", Toast.LENGTH_LONG).show();

    }
    /**
     * Because values are trimmed here, leading and trailing spaces count toward none of the length
     * checks and are not sent.
     */
    private String sT(EditText et)
    {
        return et.getText().toString().trim();
    }


    ////-------------------------------------------NetData---------------------------------------------------
    @SuppressWarnings("deprecation")
    private class getNetData extends AsyncTask<Void, String, Object> {

        String sURL, sRes;
        int iState;
        ProgressDialog progressDialog;


        getNetData(String sURL, int iState) {
            this.sURL=sURL;
            this.iState=iState;
        }

        @Override
        protected void onPreExecute() {

            // Posted to the main thread through the activity's handler rather than shown directly.
            handler.post(new Runnable() {
                public void run() {

                    progressDialog = ProgressDialog.show(getOuterActivity(), "Loading", "Please wait ......");
                }
            });

        }

        @Override
        protected Object doInBackground(Void... params) {

            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }
            // The request blocks, so it stays off the main thread; the response text is stored for
            // onPostExecute.
            sRes=methods.connectLong(sURL);
            return null;
        }

        protected void onPostExecute(Object result1) {
            if (!isDestroyed()) progressDialog.dismiss();
            try
            {
                JSONObject jsonObject = new JSONObject(sRes);
                // The success flag is read as a string and then parsed, so a non-numeric value
                // throws and is reported as a network error.
                int success = Integer.parseInt(jsonObject.getString("success"));

                // On 1 the server's message is shown and the screen closes; any other value shows
                // the message and keeps the form open for another try.
                if (success == 1) {
                    Toast.makeText(FeedbackScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    finish();

                } else {

                    Toast.makeText(FeedbackScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                // Malformed JSON, a missing key or a null response all end here with a generic
                // toast.
                System.out.println("Error in JSON "+e);
                Toast.makeText(FeedbackScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }

        }
        final FeedbackScreen getOuterActivity() {
            return FeedbackScreen.this;
        }



    }
    ////-----------------------------------------NetData-----------------------------------------------------

}
