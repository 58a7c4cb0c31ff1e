/*
 * Shows a list of service stations fetched from a remote JSON service, picking the endpoint and
 * title from the static iState selector that another screen sets before starting this activity.
 * onCreate builds the request URL from the static location and model strings and starts a
 * getNetData task. The task shows a progress dialog through the activity's handler, fetches the
 * response on a background thread with methods.connectLong, and then, back on the UI thread,
 * parses the "data" array into a String grid that it hands to InsuranceProviderAdapter for the
 * ListView. Any parse or network failure ends in a toast instead of a list.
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

import in.co.gallenix.mycarservice.adapter.InsuranceProviderAdapter;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderListScreen extends Activity {

    /**
     * Selector read by onCreate: 1 is the renewal list, 2 the insurance search, 3 the new-car
     * dealer search; being static, it keeps its last value across launches until someone changes
     * it.
     */
    public static int iState = 0;
    /**
     * Static query values appended without encoding to the URLs for states 2 and 3; sMakeCar is
     * sent as ModelId only in state 3, and the renewal request uses none of them.
     */
    public static String sTalukaID = "185", sCityID = "20", sState = "1", sMakeCar = "";
    private gtCommanMethods methods;
    private ListView listView;
    /**
     * One row per station, filled in onPostExecute; the adapter reads columns by index, so the
     * column order below must stay in step with it.
     */
    private String[][] saInsuranceProviderData = null;
    private InsuranceProviderAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_list);
        methods = new gtCommanMethods(this);
        listView = (ListView) findViewById(R.id.listview);


        // With no final else, an iState other than 1, 2 or 3 sets no title and starts no request,
        // leaving the list empty.
        if (iState == 1)//Renewal
        {
            ((TextView) findViewById(R.id.tvTitleText)).setText("Insurance Renewal Provider");
            new getNetData("https://api.carservice.example/motor.asmx/Motor_InsuranceRenewalServiceStationList", iState).execute();
        } else if (iState == 2)//New Insurance
        {
            ((TextView) findViewById(R.id.tvTitleText)).setText("Insurance Provider");
            new getNetData("https://api.carservice.example/motor.asmx/Motor_SearchServiceStationForInsurance?TalukaId=" + sTalukaID + "&CityId=" + sCityID + "&StateId=" + sState, iState).execute();
        } else if (iState == 3)//Dealer
        {
            ((TextView) findViewById(R.id.tvTitleText)).setText("New Car Dealer");
            new getNetData("https://api.carservice.example/motor.asmx/Motor_SearchServiceStationForNewCar?TalukaId=" + sTalukaID + "&CityId=" + sCityID + "&StateId=" + sState + "&ModelId=" + sMakeCar, iState).execute();
        }


    }


    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Each task keeps its own iState from the constructor, so parsing matches the URL it fetched
     * even if the static selector changes meanwhile.
     */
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
            // The dialog is posted to the handler rather than shown directly, so it appears on a
            // later pass of the main thread's loop.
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
            // The reply is kept in sRes for onPostExecute; the null return value is not used.
            sRes = methods.connectLong(sURL);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            //Dismiss progressDialog
            if (!isDestroyed()) progressDialog.dismiss();
            // obj.get throws when a key is absent, so a single missing field in any row, a null
            // sRes or a missing "data" array drops the whole list into the catch.
            try {

                if (iState == 1)// Renewal
                {
                    JSONObject jObject = new JSONObject(sRes);
                    JSONArray jArr = jObject.getJSONArray("data");

                    // Renewal rows use ten columns: id, station name, address, phone, office
                    // number, the two authorised-station fields, taluka, state and country.
                    saInsuranceProviderData = new String[jArr.length()][10];
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject obj = jArr.getJSONObject(i);
                        // Appending "" turns any JSON value into text, so a JSON null arrives as
                        // the string "null".
                        saInsuranceProviderData[i][0] = obj.get("id") + "";
                        saInsuranceProviderData[i][1] = obj.get("stationname") + "";
                        saInsuranceProviderData[i][2] = obj.get("address") + "";
                        saInsuranceProviderData[i][3] = obj.get("phoneno") + "";
                        saInsuranceProviderData[i][4] = obj.get("officeno") + "";
                        saInsuranceProviderData[i][5] = obj.get("authorisecarstation") + "";
                        saInsuranceProviderData[i][6] = obj.get("authorisecarstationname") + "";
                        saInsuranceProviderData[i][7] = obj.get("taluka") + "";
                        saInsuranceProviderData[i][8] = obj.get("state") + "";
                        saInsuranceProviderData[i][9] = obj.get("country") + "";
                    }
                    adapter = new InsuranceProviderAdapter(ProviderListScreen.this, saInsuranceProviderData);
                    listView.setAdapter(adapter);
                    // Called right after setAdapter on a fresh adapter, so the list draws the new
                    // grid.
                    adapter.notifyDataSetChanged();
                } else if (iState == 2)// New Insurance
                {
                    JSONObject jObject = new JSONObject(sRes);
                    JSONArray jArr = jObject.getJSONArray("data");

                    // Twelve columns are allocated, but only indices 0 to 10 are filled, so index
                    // 11 stays null.
                    saInsuranceProviderData = new String[jArr.length()][12];
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject obj = jArr.getJSONObject(i);
                        saInsuranceProviderData[i][0] = obj.get("id") + "";
                        saInsuranceProviderData[i][1] = obj.get("stationname") + "";
                        // Two address parts are joined with a newline, so address1 "12 Main Rd"
                        // and address2 "Sector 4" show as two lines.
                        saInsuranceProviderData[i][2] = obj.get("address1") + "\n" + obj.get("address2");
                        saInsuranceProviderData[i][3] = obj.get("phoneno") + "";
                        saInsuranceProviderData[i][4] = obj.get("officeno") + "";
                        saInsuranceProviderData[i][5] = obj.get("authorisecarstation") + "";
                        saInsuranceProviderData[i][6] = obj.get("authorisecarstationname") + "";
                        saInsuranceProviderData[i][7] = obj.get("talukaname") + "";
                        saInsuranceProviderData[i][8] = obj.get("statename") + "";
                        // Country is fixed text in this branch rather than read from the response.
                        saInsuranceProviderData[i][9] = "India";
                        saInsuranceProviderData[i][10] = obj.get("servicename") + "";
                    }
                    adapter = new InsuranceProviderAdapter(ProviderListScreen.this, saInsuranceProviderData);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (iState == 3)// New Car
                {
                    JSONObject jObject = new JSONObject(sRes);
                    JSONArray jArr = jObject.getJSONArray("data");

                    // Parsed exactly like state 2; only the endpoint that produced sRes differs.
                    saInsuranceProviderData = new String[jArr.length()][12];
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject obj = jArr.getJSONObject(i);
                        saInsuranceProviderData[i][0] = obj.get("id") + "";
                        saInsuranceProviderData[i][1] = obj.get("stationname") + "";
                        saInsuranceProviderData[i][2] = obj.get("address1") + "\n" + obj.get("address2");
                        saInsuranceProviderData[i][3] = obj.get("phoneno") + "";
                        saInsuranceProviderData[i][4] = obj.get("officeno") + "";
                        saInsuranceProviderData[i][5] = obj.get("authorisecarstation") + "";
                        saInsuranceProviderData[i][6] = obj.get("authorisecarstationname") + "";
                        saInsuranceProviderData[i][7] = obj.get("talukaname") + "";
                        saInsuranceProviderData[i][8] = obj.get("statename") + "";
                        saInsuranceProviderData[i][9] = "India";
                        saInsuranceProviderData[i][10] = obj.get("servicename") + "";
                    }
                    adapter = new InsuranceProviderAdapter(ProviderListScreen.this, saInsuranceProviderData);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Every failure gets the same generic toast, and a list built by an earlier
                // successful load stays in place.
                System.out.println("Error in JSON " + e);
                Toast.makeText(ProviderListScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Gives the Runnable in onPreExecute the activity as a Context, because inside run()
         * "this" refers to the Runnable.
         */
        final ProviderListScreen getScreen() {
            return ProviderListScreen.this;
        }
    }

}
