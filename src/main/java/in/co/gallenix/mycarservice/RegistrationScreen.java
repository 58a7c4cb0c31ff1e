/*
 * Collects new-user details, checks minimum lengths and that the two passwords match, then sends
 * everything as encoded query parameters to a registration endpoint. onCreate wires each of three
 * date fields to a DatePickerDialog that writes the chosen date back as year/month/day text.
 * click_SignUp validates the form and starts getNetData, which shows a progress dialog through the
 * handler, calls methods.postData off the UI thread, and reads "success" and "message" from the
 * JSON reply. On success the message is toasted and the screen closes; otherwise the message is
 * shown and the form stays open.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.Calendar;

import org.json.JSONObject;

public class RegistrationScreen extends Activity {

    private EditText etName, etEmail, etMobileNo, etAddress, etPassword, etConfPassword, etInsuranceDate, etPUCDate, etLicenseDate;
    private gtCommanMethods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_screen);

        ((TextView) findViewById(R.id.tvTitleText)).setText("New User Registration");
        methods = new gtCommanMethods(this);

        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfPassword = (EditText) findViewById(R.id.etConfPassword);
        etInsuranceDate = (EditText) findViewById(R.id.etInsuranceDate);
        etPUCDate = (EditText) findViewById(R.id.etPUCDate);
        etLicenseDate = (EditText) findViewById(R.id.etLicenseDate);

        // Tapping the field opens a picker preset to today, and the chosen date replaces the
        // field's text.
        etInsuranceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and DatePickerDialog also expects a zero-based
                // month, so it is passed on unchanged.
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(RegistrationScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The month from the picker is zero-based, hence the +1: month index 2
                        // with day 5 gives ".../3/5", with no zero padding.
                        etInsuranceDate.setText(selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
        // Same picker flow as the insurance date, writing into the license field.
        etLicenseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(RegistrationScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etLicenseDate.setText(selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
        // Same picker flow again, writing into the PUC field.
        etPUCDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(RegistrationScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etPUCDate.setText(selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

    }

    /**
     * Called from the layout by name. After trimming, name must have at least 2 characters, email
     * 6, mobile 9, address 6, and each password 2; the three date fields are not checked and may
     * be sent empty.
     */
    public void click_SignUp(View view) {
        if (sT(etName).length() > 1 && sT(etEmail).length() > 5 && sT(etMobileNo).length() > 8 && sT(etAddress).length() > 5
                && sT(etConfPassword).length() > 1 && sT(etPassword).length() > 1) {
            // Both passwords are compared after trimming, so "abc " and "abc" count as equal.
            if (sT(etConfPassword).equals(sT(etPassword))) {
                // Each user value is passed through encodeParam before being appended; UserId is
                // always 1, and the iState argument of 1 is never read by this task.
                new getNetData("https://api.carservice.example/motor.asmx/UserRegistration?UserId=1&name=" + gtCommanMethods.encodeParam(sT(etName)) + "&email=" + gtCommanMethods.encodeParam(sT(etEmail)) + "&mobile=" + gtCommanMethods.encodeParam(sT(etMobileNo)) + "&password=" + gtCommanMethods.encodeParam(sT(etPassword)) + "&address=" + gtCommanMethods.encodeParam(sT(etAddress)) + "&InsuranceEndDate=" + gtCommanMethods.encodeParam(sT(etInsuranceDate)) + "&PUCEndDate=" + gtCommanMethods.encodeParam(sT(etPUCDate)) + "&LicenseEndDate=" + gtCommanMethods.encodeParam(sT(etLicenseDate)), 1).execute();
            } else {
                Toast.makeText(this, "Password should be Same !!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Fill Valid Details !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the field text with surrounding whitespace removed; appending "" leaves that string
     * unchanged.
     */
    private String sT(EditText et) {
        return et.getText().toString().trim() + "";
    }

    /**
     * Created on the main thread, so the progress dialog posted in onPreExecute is shown on the UI
     * thread.
     */
    Handler handler = new Handler();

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
            handler.post(new Runnable() {
                public void run() {
                    //Show Progressive Dialog
                    progressDialog = ProgressDialog.show(getScreen(), "Loading", "Please wait ......");
                }
            });
        }

        @Override
        protected Object doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // The reply is kept in sRes for onPostExecute; the null return value is unused.
            sRes = methods.postData(sURL);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            //Dismiss progressDialog
            if (!isDestroyed()) progressDialog.dismiss();
            try {
                // A null or non-JSON reply throws here and ends in the generic "Network Error"
                // toast.
                JSONObject jObject = new JSONObject(sRes);
                // Only success == 1 closes the screen through finish(); any other value keeps the
                // form for correction, and a missing "message" key throws into the catch.
                if (jObject.getInt("success") == 1) {
                    Toast.makeText(RegistrationScreen.this, "" + jObject.getString("message"), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(RegistrationScreen.this, "" + jObject.getString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                System.out.println("Error in JSON " + e);
                Toast.makeText(RegistrationScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Gives the Runnable in onPreExecute the activity as a Context for ProgressDialog.show.
         */
        final RegistrationScreen getScreen() {
            return RegistrationScreen.this;
        }
    }

}
