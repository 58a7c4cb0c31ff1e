/*
 * Shows a list of enquiries of one kind for the current service station. The kind comes from the
 * static iFormType, which the caller sets before starting the activity. onCreate maps that value
 * to a service-type string and a title, then starts getNetData to fetch the list. getNetData shows
 * a progress dialog and downloads the response on a background thread through
 * gtCommanMethods.connectLong. Back on the UI thread it parses the response's "data" array into
 * nine-field string rows that EnquiryListAdapter shows in the list view.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.adapter.EnquiryListAdapter;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnquiryListScreen extends Activity {

    private gtCommanMethods methods;
    private ListView listView;
    private String sType ="";
    /**
     * Each entry holds one enquiry's nine fields in the order onPostExecute fills them: id, user
     * id, customer name, email, mobile, address, service type, enquiry type and date-time.
     */
    private ArrayList<String[]> arrayList = new ArrayList<>();
    private EnquiryListAdapter adapter = null;

    /**
     * Static so that HomeScreen can set it before startActivity; it keeps its value until another
     * caller changes it.
     */
    public static int iFormType = 0;//1 Car ,2 Insurance,3 Break Down,4 Crane,5 Service Station

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list_screen);

        methods = new gtCommanMethods(this);
        listView=(ListView)findViewById(R.id.listview);

        // Maps the form type to the ServiceType value sent to the server; for example, 3 gives
        // "Breakdown". Any other value matches no case, so sType keeps its initial value and the
        // title stays as the layout sets it.
        switch (iFormType)
        {
            case 1:
                sType= "NewCar";
                ((TextView) findViewById(R.id.tvTitleText)).setText("New Car Enquiry");
                break;
            case 2:
                sType= "Insurance";
                ((TextView) findViewById(R.id.tvTitleText)).setText("Insurance Enquiry");
                break;
            case 3:
                sType= "Breakdown";
                ((TextView) findViewById(R.id.tvTitleText)).setText("Break Down Enquiry");
                break;
            case 4:
                sType= "CraneService";
                ((TextView) findViewById(R.id.tvTitleText)).setText("Crane Enquiry");
                break;
            case 5:
                sType= "ServiceStation";
                ((TextView) findViewById(R.id.tvTitleText)).setText("Service Station Enquiry");
                break;
        }
        // State 1 selects the list-parsing branch in onPostExecute; the station id is taken from
        // Constants.sUserID.
        new getNetData("https://erp-portal.example/motor.asmx/Select_NewCar_Inquiry_Using_ServiceStationIdAndInquiryName?ServiceType="+sType+"&ServiceStationId="+Constants.sUserID, 1).execute();
    }

    ////-------------------------------------------NetData---------------------------------------------------
    @SuppressWarnings("unused")
    Handler handler = new Handler();

    /**
     * Runs one GET request. doInBackground fills sRes, onPostExecute reads it once the background
     * work ends, and iState tells onPostExecute how to read it.
     */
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

            // The dialog is posted through the handler that was created with the activity, so it
            // is shown from the main thread's queue rather than directly.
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
            // connectLong blocks, so it runs here off the main thread; its result is kept in the
            // field for onPostExecute.
            sRes=methods.connectLong(sURL);
            return null;
        }

        protected void onPostExecute(Object result1) {
            // The dialog is dismissed only while the activity is still alive.
            if (!isDestroyed()) progressDialog.dismiss();
            if (iState == 1) {
                try {
                    JSONObject object = new JSONObject(sRes);
                    JSONArray array = object.getJSONArray("data");
                    // A new list replaces the old one, so rows from any earlier load are dropped.
                    arrayList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String[] s = new String[9];

                        JSONObject jsonObject = array.getJSONObject(i);
                        // Prefixing with an empty string turns any JSON value, numbers included,
                        // into text; a missing key throws and ends in the catch below.
                        s[0] = "" + jsonObject.get("inquiryid");
                        s[1] = "" + jsonObject.get("userid");
                        s[2] = "" + jsonObject.get("customername");
                        s[3] = "" + jsonObject.get("email");
                        s[4] = "" + jsonObject.get("mobile");
                        s[5] = "" + jsonObject.get("address");
                        s[6] = "" + jsonObject.get("servicetype");
                        s[7] = "" + jsonObject.get("inquirytype");
                        s[8] = "" + jsonObject.get("inquirydatetime");

                        arrayList.add(s);
                    }
                    // A new adapter is built over the fresh list on each load.
                    adapter = new EnquiryListAdapter(EnquiryListScreen.this,arrayList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any parse failure or missing key lands here with a generic toast, and the
                    // list view keeps whatever adapter it had before.
                    System.out.println("Error 765 " + e);
                    Toast.makeText(EnquiryListScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
                }
            }

        }
        final EnquiryListScreen getOuterActivity() {
            return EnquiryListScreen.this;
        }



    }
    ////-----------------------------------------NetData-----------------------------------------------------

}
