/*
 * Shows a map of nearby service stations in one of two modes set by the static iFormState: 1 is
 * breakdown, with a car-make search row, and any other value is crane service. A poll thread posts
 * to the UI handler every five seconds until the map has a location, then centers the map, loads
 * car makes and, in crane mode, searches at once. getNetData fetches a URL off the UI thread and
 * either fills the make spinner or rebuilds the station markers and arrayListData. Opening a
 * marker's info window runs setValues, which fills the detail views and saCurrentData for the call
 * and SMS handlers.
 */
package in.co.gallenix.mycarservice;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakDownScreen extends FragmentActivity implements OnMapReadyCallback, Runnable {
    /**
     * 1 selects breakdown mode and any other value selects crane mode. Being static, it is shared
     * by all instances, and it is read again at each search, SMS and inquiry, not only in
     * onCreate.
     */
    public static int iFormState = 0;
    private GoogleMap googleMap;
    private gtCommanMethods methods;
    private String sOfficeNo;
    private String sPhoneNo;
    private Spinner spnMakeCar;
    private TextView tvAddress1;
    private TextView tvAddress2;
    private TextView tvAuthorise;
    private TextView tvCity;
    private TextView tvDistance;
    private TextView tvOfficeNo;
    private TextView tvPhoneNo;
    private TextView tvServices;
    private TextView tvState;
    private TextView tvStationName;
    private TextView tvTaluka;
    /**
     * Rows parallel to the spinner entries, each {id, name}. Row 0 is the Select placeholder with
     * id -1, and the field is null while the spinner holds only that placeholder.
     */
    private String[][] saMakeCarData = null;
    private String[] saMakeCarName = null;
    /**
     * Id of the chosen make, or -1 when none is chosen; click_Search refuses to search with -1.
     */
    private String sMakeCarID = "";
    private Thread thread = null;
    /**
     * Keeps the poll loop in run() going. It is cleared by the first successful location fix, by
     * finish and by onDestroy.
     */
    private boolean blThreadRun = true;
    /**
     * One 15-string row per station from the last successful search, in the order of the JSON data
     * array. A marker's tag is the index of its row.
     */
    private ArrayList<String[]> arrayListData = new ArrayList<>();
    /**
     * Created on the main thread along with the activity, so runnables posted to it run on the UI
     * thread, where the map and views may be touched.
     */
    Handler handler = new Handler();
    /**
     * Row last shown by setValues; sendCallAPI reads its id and name.
     */
    private String[] saCurrentData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakdown_screen);
        this.methods = new gtCommanMethods(this);
        System.out.println("=>>>>>>>>>>>>>>>.KKKKKKKKKKKKKKKKKKK");
        // Breakdown mode shows the search row with the make spinner. Crane mode hides it and
        // relies on the automatic search in run().
        if (iFormState == 1) {
            ((TextView) findViewById(R.id.tvTitleText)).setText("Break Down Service");
            findViewById(R.id.liSearch).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tvTitleText)).setText("Crane Service");
            findViewById(R.id.liSearch).setVisibility(View.GONE);
        }
        this.tvStationName = (TextView) findViewById(R.id.tvStationName);
        this.tvAddress1 = (TextView) findViewById(R.id.tvAddress1);
        this.tvAddress2 = (TextView) findViewById(R.id.tvAddress2);
        this.tvTaluka = (TextView) findViewById(R.id.tvTaluka);
        this.tvCity = (TextView) findViewById(R.id.tvCity);
        this.tvState = (TextView) findViewById(R.id.tvState);
        this.tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        this.tvOfficeNo = (TextView) findViewById(R.id.tvOfficeNo);
        this.tvAuthorise = (TextView) findViewById(R.id.tvAuthorise);
        this.tvServices = (TextView) findViewById(R.id.tvServices);
        this.tvDistance = (TextView) findViewById(R.id.tvDistance);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        this.blThreadRun = true;
        this.thread = new Thread(this);
        this.thread.start();
        this.spnMakeCar = (Spinner) findViewById(R.id.spnMakeCar);
        // Fills the spinner with the single Select entry until the make list arrives, so
        // sMakeCarID starts at -1.
        NoDataForMakeCar();
        this.spnMakeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the placeholder, and saMakeCarData is null while only it is shown,
                // so both cases give -1. Otherwise the id comes from the matching row: position 2
                // takes saMakeCarData[2][0], the second make the server sent.
                if (BreakDownScreen.this.saMakeCarData != null && position > 0) {
                    BreakDownScreen.this.sMakeCarID = BreakDownScreen.this.saMakeCarData[position][0];
                } else {
                    BreakDownScreen.this.sMakeCarID = "-1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Resets the spinner to the lone Select entry and clears the make data. Used at start and when
     * the make request reports failure.
     */
    private void NoDataForMakeCar() {
        this.sMakeCarID = "-1";
        this.saMakeCarData = null;
        this.saMakeCarName = new String[]{"Select"};
        ArrayAdapter<String> adapterSpnMakeCar = new ArrayAdapter<>(this, R.layout.spinner_item, this.saMakeCarName);
        adapterSpnMakeCar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnMakeCar.setAdapter(adapterSpnMakeCar);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The my-location layer, whose location run() and click_Search read through getMyLocation,
        // is enabled only if either location permission is already granted; nothing here requests
        // a permission.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    @Override
    public void finish() {
        // Clearing the flag ends the poll loop after its current sleep and makes any queued
        // runnable return early.
        this.blThreadRun = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared here as well, so polling also stops when the activity is destroyed without
        // finish being called.
        this.blThreadRun = false;
        super.onDestroy();
    }

    // Polls until the first location fix, then centers the map and loads the data.
    @Override
    public void run() {
        while (this.blThreadRun) {
            try {
                // Sleeps five seconds before every post, so the first check comes at least five
                // seconds after onCreate. An interrupted sleep is caught below and the loop goes
                // on.
                Thread.sleep(5000L);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Several posts may be queued. Only the first one to find a location goes
                        // on, and later ones return because the flag is already cleared. A null
                        // location just waits for the next post.
                        if (!BreakDownScreen.this.blThreadRun || BreakDownScreen.this.googleMap.getMyLocation() == null) {
                            return;
                        }
                        // Clearing the flag here also ends the background loop at its next check.
                        BreakDownScreen.this.blThreadRun = false;
                        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(BreakDownScreen.this.googleMap.getMyLocation().getLatitude(), BreakDownScreen.this.googleMap.getMyLocation().getLongitude()));
                        // The camera jumps to the fix first, then animates to zoom 15.
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15.0f);
                        BreakDownScreen.this.googleMap.moveCamera(center);
                        BreakDownScreen.this.googleMap.animateCamera(zoom);
                        // State 2 loads the car makes into the spinner in both modes.
                        new getNetData("https://backend.example/motor.asmx/Motor_SelectAllCarMake", 2).execute();
                        // Crane mode has no search row, so it searches at once with the fixed
                        // ModelId=-2 and Distance=1. Breakdown mode waits for click_Search.
                        if (BreakDownScreen.iFormState != 1) {
                            new getNetData("https://backend.example/motor.asmx/Motor_CraneServiceSearchServiceStation?Latitude=" + BreakDownScreen.this.googleMap.getMyLocation().getLatitude() + "&Longitude=" + BreakDownScreen.this.googleMap.getMyLocation().getLongitude() + "&Distance=1&ModelId=-2", 1).execute();
                        }
                    }
                });
            } catch (Exception e) {
                System.out.println(":===" + e);
            }
        }
    }

    /**
     * Reads the row layout built in onPostExecute. Index 11 is the authorisecarstation value, not
     * its name at index 12, and index 13 is shown with a Km suffix. Both numbers are kept for the
     * call and SMS handlers.
     */
    private void setValues(String[] sData) {
        this.saCurrentData = sData;
        this.tvStationName.setText("Station Name : " + sData[1]);
        this.tvAddress1.setText("Address : " + sData[2]);
        this.tvAddress2.setText("Address : " + sData[3]);
        this.tvTaluka.setText("Taluka : " + sData[6]);
        this.tvCity.setText("City : " + sData[5]);
        this.tvState.setText("State : " + sData[4]);
        this.tvPhoneNo.setText("Phone No : " + sData[7]);
        this.sPhoneNo = sData[7];
        this.tvOfficeNo.setText("Office No : " + sData[8]);
        this.sOfficeNo = sData[8];
        this.tvAuthorise.setText("Authorised : " + sData[11]);
        this.tvServices.setText("List of Services : " + sData[14]);
        this.tvDistance.setText("Distance : " + sData[13] + " Km");
    }

    /**
     * Starts logging a CALL inquiry, then dials the office number of the last station shown.
     * sOfficeNo is null until setValues has run.
     */
    public void click_OfficeNo(View v) {
        sendCallAPI("CALL");
        this.methods.callPhoneNo(this.sOfficeNo);
    }

    /**
     * Same as click_OfficeNo, but dials the station's phone number.
     */
    public void click_MobileNo(View v) {
        sendCallAPI("CALL");
        this.methods.callPhoneNo(this.sPhoneNo);
    }

    /**
     * The inquiry request starts before sending, so it goes out even if sendSMS throws and only
     * the toast appears.
     */
    public void click_SendSms(View v) {
        sendCallAPI("SMS");
        try {
            if (iFormState == 1) {
                this.methods.sendSMS(this.sPhoneNo, "Please call me for car Brakedown");
            } else {
                this.methods.sendSMS(this.sPhoneNo, "Please call me for car Crane Service");
            }
        } catch (Exception e) {
            Toast.makeText(this, "SMS could not be sent !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on a new thread because connectLong does network I/O, and its response is ignored. It
     * reads saCurrentData, so a station must have been shown first. ServiceStationType depends on
     * the mode, and InquiryType is not encoded because callers pass only CALL or SMS.
     */
    private void sendCallAPI(final String sCallAPI) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BreakDownScreen.iFormState == 1) {
                    BreakDownScreen.this.methods.connectLong("https://backend.example/motor.asmx/Motor_Insert_InquiryDetails?UserId=" + gtCommanMethods.encodeParam(Constants.sUserID) + "&UserName=" + gtCommanMethods.encodeParam(Constants.sUserName) + "&ServiceStationId=" + gtCommanMethods.encodeParam(BreakDownScreen.this.saCurrentData[0]) + "&ServiceStationName=" + gtCommanMethods.encodeParam(BreakDownScreen.this.saCurrentData[1]) + "&ServiceStationType=Breakdown&InquiryType=" + sCallAPI + "&InquiryDateTime=" + gtCommanMethods.encodeParam(Constants.getTodayDateTime()));
                } else {
                    BreakDownScreen.this.methods.connectLong("https://backend.example/motor.asmx/Motor_Insert_InquiryDetails?UserId=" + gtCommanMethods.encodeParam(Constants.sUserID) + "&UserName=" + gtCommanMethods.encodeParam(Constants.sUserName) + "&ServiceStationId=" + gtCommanMethods.encodeParam(BreakDownScreen.this.saCurrentData[0]) + "&ServiceStationName=" + gtCommanMethods.encodeParam(BreakDownScreen.this.saCurrentData[1]) + "&ServiceStationType=CraneService&InquiryType=" + sCallAPI + "&InquiryDateTime=" + gtCommanMethods.encodeParam(Constants.getTodayDateTime()));
                }
            }
        }).start();
    }

    /**
     * Checks the make before the location, so with neither the user sees only the make message.
     * Both modes search within Distance=1 for the chosen make using state 1, which replaces the
     * markers.
     */
    public void click_Search(View view) {
        if (!this.sMakeCarID.equalsIgnoreCase("-1")) {
            if (this.googleMap.getMyLocation() != null) {
                if (iFormState == 1) {
                    new getNetData("https://backend.example/motor.asmx/Motor_BreakDownSearchServiceStation?Latitude=" + this.googleMap.getMyLocation().getLatitude() + "&Longitude=" + this.googleMap.getMyLocation().getLongitude() + "&Distance=1&ModelId=" + this.sMakeCarID, 1).execute();
                    return;
                } else {
                    new getNetData("https://backend.example/motor.asmx/Motor_CraneServiceSearchServiceStation?Latitude=" + this.googleMap.getMyLocation().getLatitude() + "&Longitude=" + this.googleMap.getMyLocation().getLongitude() + "&Distance=1&ModelId=" + this.sMakeCarID, 1).execute();
                    return;
                }
            }
            Toast.makeText(this, "Gathering Location !!", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Select Make Car !!", Toast.LENGTH_LONG).show();
    }

    /**
     * One-shot request: iState 1 turns station search results into markers, 2 turns the car make
     * list into spinner entries, and any other value only fetches. sRes carries the response from
     * the worker thread to onPostExecute.
     */
    private class getNetData extends AsyncTask<Void, String, Object> {
        int iState;
        ProgressDialog pd;
        String sRes;
        String sURL;

        getNetData(String sURL, int iState) {
            this.sURL = sURL;
            this.iState = iState;
        }

        @Override
        protected void onPreExecute() {
            // pd is set only when this posted runnable runs, so onPostExecute depends on it having
            // run first.
            BreakDownScreen.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    getNetData.this.pd = ProgressDialog.show(getNetData.this.getActivity(), "Loading", "Please wait ......");
                }
            });
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Relaxes the thread policy of the worker thread before the network call. The version
            // check keeps the StrictMode calls off old platform levels.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // The text is parsed later in onPostExecute; if it is not valid JSON, the catch there
            // shows Network Error.
            this.sRes = BreakDownScreen.this.methods.connectLong(this.sURL);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismissing is skipped on a destroyed activity, but parsing still runs.
            if (!isDestroyed()) this.pd.dismiss();
            try {
                switch (this.iState) {
                    case 1:
                        // The camera eases to zoom 13 at the current location before the reply is
                        // read, even if the search fails.
                        BreakDownScreen.this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(BreakDownScreen.this.googleMap.getMyLocation().getLatitude(), BreakDownScreen.this.googleMap.getMyLocation().getLongitude()), 13.0f));
                        JSONObject object = new JSONObject(this.sRes);
                        // When success is not 1, the earlier markers and rows stay as they were
                        // and nothing is shown.
                        if (object.getInt("success") == 1) {
                            // The list and the map are cleared together so that marker tags, which
                            // index the list, point at the new rows.
                            BreakDownScreen.this.arrayListData.clear();
                            BreakDownScreen.this.googleMap.clear();
                            JSONArray ar = object.getJSONArray("data");
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (int i = 0; i < ar.length(); i++) {
                                JSONObject jsonObject = ar.getJSONObject(i);
                                System.out.println(":==>>" + jsonObject.getString("stationname"));
                                // Field order here defines the row layout that setValues reads: 0
                                // id, 1 stationname, 2-3 addresses, 4 state, 5 city, 6 taluka, 7
                                // phone, 8 office, 9-10 lat and long, 11-12 authorisation value
                                // and name, 13 distance and 14 services. A missing key throws and
                                // ends the loop.
                                String[] sDataStore = {"" + jsonObject.getString("id"), "" + jsonObject.getString("stationname"), "" + jsonObject.getString("address1"), "" + jsonObject.getString("address2"), "" + jsonObject.getString("statename"), "" + jsonObject.getString("cityname"), "" + jsonObject.getString("talukaname"), "" + jsonObject.getString("phoneno"), "" + jsonObject.getString("officeno"), "" + jsonObject.getString("lat"), "" + jsonObject.getString("long"), "" + jsonObject.getString("authorisecarstation"), "" + jsonObject.getString("authorisecarstationname"), "" + jsonObject.getString("distance"), "" + jsonObject.getString("servicename")};
                                BreakDownScreen.this.arrayListData.add(sDataStore);
                                // A lat or long that is not a number throws here, leaving the
                                // markers already added for earlier rows and showing Network
                                // Error.
                                LatLng latlong = new LatLng(Double.parseDouble(sDataStore[9]), Double.parseDouble(sDataStore[10]));
                                // The marker tag holds the station's index in arrayListData.
                                BreakDownScreen.this.googleMap.addMarker(new MarkerOptions().position(latlong).title("" + sDataStore[1]).snippet("")).setTag("" + (BreakDownScreen.this.arrayListData.size() - 1));
                                builder.include(latlong);
                            }
                            // Set after the loop, replacing any adapter from an earlier search.
                            BreakDownScreen.this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    // Used as a hook: it shows the tapped station's row in the
                                    // detail views, then returns null. The map then asks
                                    // getInfoContents, which also returns null, so the default
                                    // window with the title is used.
                                    String[] saTag = BreakDownScreen.this.arrayListData.get(Integer.parseInt((String) marker.getTag()));
                                    BreakDownScreen.this.setValues(saTag);
                                    return null;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    return null;
                                }
                            });
                            return;
                        }
                        return;
                    case 2:
                        JSONObject objectMake = new JSONObject(this.sRes);
                        // success is read as a string and parsed here, unlike the getInt in state
                        // 1. A non-numeric value throws and shows Network Error.
                        if (Integer.parseInt(objectMake.getString("success")) == 1) {
                            JSONArray arMake = objectMake.getJSONArray("data");
                            // Both arrays get one extra slot for the placeholder. With three makes
                            // each has length 4, and index i takes JSON entry i - 1.
                            BreakDownScreen.this.saMakeCarData = new String[arMake.length() + 1][2];
                            BreakDownScreen.this.saMakeCarName = new String[arMake.length() + 1];
                            BreakDownScreen.this.saMakeCarName[0] = "Select";
                            BreakDownScreen.this.saMakeCarData[0][0] = "-1";
                            BreakDownScreen.this.saMakeCarData[0][1] = "Select";
                            for (int i = 1; i < BreakDownScreen.this.saMakeCarName.length; i++) {
                                JSONObject obj = arMake.getJSONObject(i - 1);
                                BreakDownScreen.this.saMakeCarName[i] = obj.getString("makename");
                                BreakDownScreen.this.saMakeCarData[i][0] = obj.getString("id");
                                BreakDownScreen.this.saMakeCarData[i][1] = obj.getString("makename");
                            }
                            ArrayAdapter<String> adapterSpnMakeCar = new ArrayAdapter<>(BreakDownScreen.this, R.layout.spinner_item, BreakDownScreen.this.saMakeCarName);
                            adapterSpnMakeCar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The spinner now lists Select, followed by the makes in server order.
                            BreakDownScreen.this.spnMakeCar.setAdapter(adapterSpnMakeCar);
                            return;
                        }
                        // On failure the server's message is shown and the spinner is reset to the
                        // placeholder.
                        Toast.makeText(BreakDownScreen.this, "" + objectMake.getString("message"), Toast.LENGTH_LONG).show();
                        BreakDownScreen.this.NoDataForMakeCar();
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                // Any JSON, number-format or null-location error from either state ends here.
                System.out.println("Error in JSON " + e);
                Toast.makeText(BreakDownScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Returns the outer activity, used as the dialog's context from inside the posted
         * runnable.
         */
        final BreakDownScreen getActivity() {
            return BreakDownScreen.this;
        }
    }
}
