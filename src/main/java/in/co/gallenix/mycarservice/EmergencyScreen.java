/*
 * Finds emergency contacts near the user on a Google map. onCreate requests the map, puts a single
 * placeholder in the spinner, starts a thread that centers the camera once the device location
 * appears, and fetches the service categories (task state 2). Picking a category sets
 * sEmergencyID. click_Search needs both that id and a known location, then fetches nearby contacts
 * (state 1), which become markers whose tags index arrayListData. Opening a marker's info window
 * copies its row into the detail views, and the phone button dials the stored number.
 */
package in.co.gallenix.mycarservice;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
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

public class EmergencyScreen extends FragmentActivity implements OnMapReadyCallback, Runnable {
    private GoogleMap googleMap;
    /**
     * Holds one row per contact from the last search, in JSON array order: 0 id, 1 name, 2 contact
     * number, 3 description, 4 distance, 5 taluka, 6 district, 7 state, 8 latitude, 9 longitude. A
     * marker's tag is its row index as a string.
     */
    private ArrayList<String[]> arrayListData = new ArrayList<>();
    private TextView tvStationName, tvAddress1, tvPhoneNo, tvDistance, tvDescription;
    private Thread thread = null;
    /**
     * Shared by the polling thread and the UI thread. It is cleared by finish, by onDestroy, and
     * by the poll itself once the camera is centered, which ends the loop at its next check.
     */
    private boolean blThreadRun = true;
    private String sPhoneNo;
    private gtCommanMethods methods;
    private Spinner spnEmergency;

    /**
     * Row i matches spinner position i. Row 0 is the placeholder with id "-1", and each later row
     * holds id, service name and numbers. The field is null while only the placeholder is shown.
     */
    private String[][] saEmergencyData = null;
    private String[] saEmergencyName = null;
    /**
     * "-1" means no category is chosen, and click_Search will not search in that case.
     */
    private String sEmergencyID = "";

    Handler handler = new Handler();
    private String[] saCurrentData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_screen);
        methods = new gtCommanMethods(this);

        ((TextView) findViewById(R.id.tvTitleText)).setText("Emergency Services");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then googleMap is null.
        mapFragment.getMapAsync(this);


        spnEmergency = (Spinner) findViewById(R.id.spnEmergency);

        NoDataForEmergency();
        spnEmergency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: with three categories loaded the arrays have four rows, and picking
                // position 2 takes saEmergencyData[2][0], the id of the second JSON item. Position
                // 0, or a list that has not loaded, gives "-1".
                if (saEmergencyData != null && i > 0) {
                    sEmergencyID = saEmergencyData[i][0];
                } else {
                    sEmergencyID = "-1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvStationName = (TextView) findViewById(R.id.tvStationName);
        tvAddress1 = (TextView) findViewById(R.id.tvAddress1);
        tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        blThreadRun = true;
        thread = new Thread(this);
        thread.start();

        // State 2 loads the category list into the spinner.
        new getNetData("https://api.mycarservice.example/motor.asmx/Motor_SelectAllEmergencyServices", 2).execute();
    }

    /**
     * Resets the spinner to a single placeholder item. It is used before categories arrive and
     * when the server reports failure.
     */
    private void NoDataForEmergency() {
        sEmergencyID = "-1";
        saEmergencyData = null;
        saEmergencyName = new String[1];
        saEmergencyName[0] = "Select";

        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, saEmergencyName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnEmergency.setAdapter(dataAdapter);
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        googleMap = mMap;
        // Without either location permission the method returns right after storing the map. The
        // my-location layer then stays off and getMyLocation keeps returning null. As a result the
        // poll never centers the camera and click_Search keeps showing the gathering message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

    }

    @Override
    public void finish() {
        blThreadRun = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        blThreadRun = false;
        super.onDestroy();
    }

    // Polls every 5 seconds until the user's location is known, then centers the map on it once
    @Override
    public void run() {
        while (blThreadRun) {
            try {
                // The sleep comes before each check, so the first attempt happens five seconds
                // after start.
                Thread.sleep(5000);
                // GoogleMap must be used on the main thread, so each check is posted to the
                // handler rather than run on this thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because finish or onDestroy may have cleared the flag
                        // between posting and running.
                        if (blThreadRun) {
                            if (googleMap.getMyLocation() != null) {
                                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()));
                                CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
                                googleMap.moveCamera(center);
                                // Moves the camera at once to the location, then animates to zoom
                                // level 15.
                                googleMap.animateCamera(zoom);
                                blThreadRun = false;
                            }

                        }

                    }
                });

            } catch (Exception e) {
                System.out.println(":===" + e);
            }
        }
    }


    /**
     * Fills the detail views from one arrayListData row. The address is shown as district, taluka,
     * state (indices 6, 5, 7), and index 2 is kept in sPhoneNo for the call button.
     */
    private void setValues(String[] saDt) {
        saCurrentData = saDt;

        tvStationName.setText("Station Name : " + saDt[1]);
        tvAddress1.setText("Address : " + saDt[6] + "," + saDt[5] + "," + saDt[7]);
        sPhoneNo = saDt[2];
        tvDistance.setText("Distance : " + saDt[4] + " Km");
        tvPhoneNo.setText("Phone No : " + saDt[2]);
        tvDescription.setText("Description : " + saDt[3]);
    }

    /**
     * Empties every detail view and sets sPhoneNo to an empty string, so the call button passes an
     * empty number until another marker's window is opened.
     */
    private void clearText() {
        saCurrentData = null;
        tvStationName.setText("Station Name : ");
        tvAddress1.setText("Address : ");
        sPhoneNo = "";
        tvDistance.setText("Distance : ");
        tvPhoneNo.setText("Phone No : ");
        tvDescription.setText("Description : ");
    }

    public void click_PhoneNo(View v) {
        methods.callPhoneNo(sPhoneNo);
    }

    public void click_Search(View v) {
        // Compared against the "-1" value set by NoDataForEmergency and by the spinner listener.
        if (!sEmergencyID.equalsIgnoreCase("-1")) {
            if (googleMap.getMyLocation() != null) {
                // Latitude and longitude are appended as Java's default text form of a double.
                new getNetData(Constants.sAPI_MAIN + "Motor_SearchEmergecyContact?Latitude=" + googleMap.getMyLocation().getLatitude() + "&Longitude=" + googleMap.getMyLocation().getLongitude() + "&EmergencyServicesId=" + sEmergencyID, 1).execute();
            } else {
                Toast.makeText(this, "Gathering Location !!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Select Emergency !!", Toast.LENGTH_LONG).show();
        }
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(EmergencyScreen.this, "Loading", "Please wait ......");
                }
            });

        }

        @Override
        protected Object doInBackground(Void... params) {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // connectLong is used for both states, and its result reaches onPostExecute through
            // sRes.
            sRes = methods.connectLong(sURL);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (!isDestroyed()) progressDialog.dismiss();
            JSONArray jsonArray;
            try {
                switch (iState) {
                    case 1:
                        // Zooms toward the user first; when contacts are found, the bounds
                        // animation further down replaces this move.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()), 13));
                        JSONObject jsonObject = new JSONObject(sRes);
                        // Old rows, markers and details are cleared before new ones are added, so
                        // marker tags always index into the current list.
                        arrayListData.clear();
                        googleMap.clear();
                        clearText();
                        if (jsonObject.getInt("success") == 1) {
                            jsonArray = jsonObject.getJSONArray("data");
                            LatLng latLng;
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j1 = jsonArray.getJSONObject(i);

                                String[] sData = new String[]{
                                        "" + j1.getString("id"),
                                        "" + j1.getString("name"),
                                        "" + j1.getString("contactno"),
                                        "" + j1.getString("description"),
                                        "" + j1.getString("distance"),
                                        "" + j1.getString("taluka"),
                                        "" + j1.getString("district"),
                                        "" + j1.getString("state"),
                                        "" + j1.getString("latitude"),
                                        "" + j1.getString("longitude")
                                };
                                arrayListData.add(sData);
                                latLng = new LatLng(Double.parseDouble(sData[8]), Double.parseDouble(sData[9]));
                                Marker mkCurr = googleMap.addMarker(new MarkerOptions().position(latLng).title("" + sData[1]).snippet(""));
                                // The tag is the index of the row just added. Rows and markers
                                // stay aligned because both are rebuilt together in this loop.
                                mkCurr.setTag("" + (arrayListData.size() - 1));
                                builder.include(latLng);
                            }
                            // If success is 1 but the data array is empty, the builder has no
                            // points and build throws IllegalStateException, which the catch
                            // reports as a network error.
                            LatLngBounds bounds = builder.build();
                            // 150 is the padding in pixels kept between the fitted bounds and the
                            // map edges.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 150);
                            googleMap.animateCamera(cu);

                            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    // getInfoWindow runs when a marker's info window is about to
                                    // open, so the details panel follows the tapped marker.
                                    String[] sAD = arrayListData.get(Integer.parseInt(marker.getTag()+""));
                                    setValues(sAD);
                                    // Returning null from both methods makes the map fall back to
                                    // its default info window, which shows the marker title.
                                    return null;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    return null;
                                }
                            });
                        } else {
                            Toast.makeText(EmergencyScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        jsonObject = new JSONObject(sRes);
                        // Reading success as a string and then parsing it accepts either a JSON
                        // number or a numeric string.
                        if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                            jsonArray = jsonObject.getJSONArray("data");
                            // One extra row at index 0 holds the placeholder; JSON item i-1 fills
                            // row i.
                            saEmergencyData = new String[jsonArray.length() + 1][3];
                            saEmergencyName = new String[jsonArray.length() + 1];

                            saEmergencyName[0] = "Select";
                            saEmergencyData[0][0] = "-1";
                            saEmergencyData[0][1] = "Select";

                            for (int i = 1; i < saEmergencyName.length; i++) {
                                JSONObject jData = jsonArray.getJSONObject(i - 1);
                                saEmergencyName[i] = jData.getString("emergencyservice");
                                saEmergencyData[i][0] = jData.getString("id");
                                saEmergencyData[i][1] = jData.getString("emergencyservice");
                                saEmergencyData[i][2] = jData.getString("numbers");

                            }
                            ArrayAdapter dataAdapter = new ArrayAdapter(EmergencyScreen.this, R.layout.spinner_item, saEmergencyName);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnEmergency.setAdapter(dataAdapter);

                        } else {
                            Toast.makeText(EmergencyScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                            NoDataForEmergency();
                        }
                        break;
                }

            } catch (Exception e) {
                System.out.println("Error in JSON " + e);
                Toast.makeText(EmergencyScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }
        }

    }

}
