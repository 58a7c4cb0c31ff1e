/*
 * Lets the user narrow a service station search by state, city, taluka and car make, then shows
 * the matching stations both in a list and as map markers. Start-up chains the lookups: the car
 * make list loads first, its completion starts the state load, and the end of that load opens a
 * workshop-type dialog. Choosing a state or city clears the levels below it and fetches the next
 * level's options through the same getNetData task, which writes the parsed arrays into the
 * activity's fields. The selected ids live in string fields where "-1" marks nothing chosen, and
 * click_Search turns these into query parameters for the station lookup.
 */
package in.co.gallenix.mycarservice;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import in.co.gallenix.mycarservice.adapter.ServiceStationAdapter;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also the map callback owner: onMapReady stores the map that the station results draw on and
 * click_Search clears, so both need the map to have loaded first.
 */
public class ServiceScreen extends FragmentActivity implements OnMapReadyCallback {

    private LinearLayout linearBrand, liMap;
    private GoogleMap googleMap;
    private ListView listView;
    private Spinner spnState, spnCity, spnTaluka, spnMakeCar;
    private RadioButton rbAuthorised, rbMulti, rbList, rbMap;

    /**
     * Each Data array holds rows of {id, name}; row 0 is the {"-1", "Select"} placeholder, so a
     * spinner position indexes its row directly. An array is null while its level has no loaded
     * data, and the listeners test for that before reading.
     */
    private String[][] saStateData, saCityData, saTalukaData, saMakeCarData;
    /**
     * Display labels fed to the spinners, kept in the same order as the matching Data rows.
     */
    private String[] saStateName, saCityName, saTalukaName, saMakeCarName;

    /**
     * One row per station with twelve string columns in a fixed order: id, name, two address
     * lines, state, city, taluka, two phone numbers, latitude, longitude and service name.
     */
    private String[][] saServiceStationData;
    private ServiceStationAdapter adapter;

    /**
     * Current selections; an ID of "-1" means no choice, while "" means the parameter is sent
     * blank in the search URL, as set by click_Search or the Multi-Brand choice.
     */
    private String sStateID, sStateName, sCityID, sCityName, sTalukaID, sTalukaName, sMakeCarID, sMakeCarName;

    private gtCommanMethods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_screen);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitleText);
        tvTitle.setText("Service Station");

        methods = new gtCommanMethods(ServiceScreen.this);

        spnState = (Spinner) findViewById(R.id.spnState);
        spnCity = (Spinner) findViewById(R.id.spnCity);
        spnTaluka = (Spinner) findViewById(R.id.spnTaluka);
        spnMakeCar = (Spinner) findViewById(R.id.spnBrand);

        liMap = (LinearLayout) findViewById(R.id.liMap);
        rbList = (RadioButton) findViewById(R.id.rbList);
        rbMap = (RadioButton) findViewById(R.id.rbMap);

        listView = (ListView) findViewById(R.id.listview);

        linearBrand = (LinearLayout) findViewById(R.id.linearBrand);
        rbAuthorised = (RadioButton) findViewById(R.id.rbAuthorised);
        rbMulti = (RadioButton) findViewById(R.id.rbMulti);

        // The list and map share the same space: checking rbList shows the list and hides the map
        // container, and unchecking it does the reverse.
        rbList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listView.setVisibility(View.VISIBLE);
                    liMap.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    liMap.setVisibility(View.VISIBLE);
                }
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later on the main thread; until then googleMap stays null.
        mapFragment.getMapAsync(this);

        // Each spinner starts with a single "Select" entry and a "-1" id, so the listeners and
        // click_Search find non-null ids before any data arrives.
        NoDataForMakeCar();
        NoDataForState();
        NoDataForCity();
        NoDataForTaluka();

        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any state change, including going back to "Select", empties the city and taluka
                // spinners so stale lower-level choices are not sent with a new state.
                NoDataForCity();
                NoDataForTaluka();
                sStateID = "-1";
                // Position 0 is the placeholder and fetches nothing; with three loaded states,
                // position 2 reads row 2, which holds the second entry of the server's data array.
                if (saStateData != null) {
                    if (position > 0) {
                        sStateID = saStateData[position][0];
                        sStateName = saStateData[position][1];

                        // The reply arrives in getNetData case 2, which replaces saCityData and
                        // the city spinner's adapter.
                        String sURL = "https://api.example/motor.asmx/Motor_SelectAllCityMasterUsingStateId?StateId=" + sStateID;
                        new getNetData(sURL, 2).execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new city clears the taluka level before its talukas are requested.
                NoDataForTaluka();
                sCityID = "-1";
                if (saCityData != null) {
                    if (position > 0) {
                        sCityID = saCityData[position][0];
                        sCityName = saCityData[position][1];

                        String sURL = "https://api.example/motor.asmx/Motor_SelectAllTalukaUsingCityId?CityId=" + sCityID;
                        // Handled by case 3, which replaces the taluka spinner's data.
                        new getNetData(sURL, 3).execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Talukas are the last level, so a choice only records its id and name for
                // click_Search.
                sTalukaID = "-1";
                if (saTalukaData != null) {
                    if (position > 0) {
                        sTalukaID = saTalukaData[position][0];
                        sTalukaName = saTalukaData[position][1];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnMakeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 leaves the make id at "-1", which click_Search sends unchanged as
                // CarMakeId.
                sMakeCarID = "-1";
                if (saMakeCarData != null) {
                    if (position > 0) {
                        sMakeCarID = saMakeCarData[position][0];
                        sMakeCarName = saMakeCarData[position][1];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the start-up chain: the car makes load first, and onPostExecute then requests the
        // states.
        new getNetData("https://api.example/motor.asmx/Motor_SelectAllCarMake", 5).execute();

    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * getNetData uses it to show its progress dialog.
     */
    Handler handler = new Handler();

    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;

        // Without either location permission the method returns early, so the my-location layer
        // and the toolbar and zoom settings below are all skipped; it does not ask for the
        // permission here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

    }

    /**
     * Held as a field so the button handlers in popup_Authorised can dismiss the dialog they
     * belong to.
     */
    private Dialog dialogChoice = null;

    // iState: 1 = states, 2 = cities, 3 = talukas, 4 = service stations, 5 = car makes
    private class getNetData extends AsyncTask<Void, String, Object> {
        ProgressDialog progressDialog;
        String sURL;
        /**
         * Raw reply text from connectLong, read on the main thread in onPostExecute.
         */
        String sRes;
        int iState;

        /**
         * sURL is requested exactly as given; iState picks which onPostExecute branch parses the
         * reply.
         */
        getNetData(String sURL, int iState) {
            this.sURL = sURL;
            this.iState = iState;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created in a runnable posted to the main looper rather than directly,
            // so it is shown after onPreExecute returns; onPostExecute dismisses it.
            handler.post(new Runnable() {
                public void run() {
                    progressDialog = ProgressDialog.show(ServiceScreen.this, "Loading", "Please wait ......");
                }
            });
        }

        @Override
        protected Object doInBackground(Void... params) {

            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Runs off the main thread; the reply is stored in sRes rather than returned, and
            // onPostExecute parses it.
            sRes = methods.connectLong(sURL);

            return null;
        }

        @Override
        protected void onPostExecute(Object objects) {
            // Skips the dismiss once the activity has been destroyed.
            if (!isDestroyed()) progressDialog.dismiss();

                // Every case expects a JSON object with a "success" field whose string parses to
                // an int and, on 1, a "data" array; any other value shows the server's "message"
                // instead.
                try {
                    JSONObject jsonObject;
                    switch (iState) {
                        case 1:
                            jsonObject = new JSONObject(sRes);

                            if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                                JSONArray jAstate = jsonObject.getJSONArray("data");
                                // One extra row for the placeholder: a data array of 3 states
                                // gives arrays of length 4, with server entry i-1 stored at row i.
                                saStateData = new String[jAstate.length() + 1][2];
                                saStateName = new String[jAstate.length() + 1];

                                saStateName[0] = "Select";
                                saStateData[0][0] = "-1";
                                saStateData[0][1] = "Select";

                                for (int i = 1; i < saStateName.length; i++) {
                                    JSONObject temp = jAstate.getJSONObject(i - 1);

                                    saStateName[i] = temp.getString("statename");
                                    saStateData[i][0] = temp.getString("id");
                                    saStateData[i][1] = temp.getString("statename");
                                }
                                ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saStateName);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnState.setAdapter(aa);

                            } else {
                                Toast.makeText(ServiceScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                // On a failed reply the spinner falls back to the single
                                // placeholder and the id to "-1".
                                NoDataForState();
                            }
                            break;
                        case 2:
                            jsonObject = new JSONObject(sRes);

                            if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                                JSONArray jAstate = jsonObject.getJSONArray("data");
                                // Same placeholder layout as the states, with names read from
                                // "cityname".
                                saCityData = new String[jAstate.length() + 1][2];
                                saCityName = new String[jAstate.length() + 1];

                                saCityName[0] = "Select";
                                saCityData[0][0] = "-1";
                                saCityData[0][1] = "Select";

                                for (int i = 1; i < saCityName.length; i++) {
                                    JSONObject temp = jAstate.getJSONObject(i - 1);

                                    saCityName[i] = temp.getString("cityname");
                                    saCityData[i][0] = temp.getString("id");
                                    saCityData[i][1] = temp.getString("cityname");
                                }
                                ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saCityName);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnCity.setAdapter(aa);

                            } else {
                                Toast.makeText(ServiceScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                NoDataForCity();
                            }
                            break;
                        case 3:
                            jsonObject = new JSONObject(sRes);

                            if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                                JSONArray jAstate = jsonObject.getJSONArray("data");
                                // Talukas take their names from the "districtname" field.
                                saTalukaData = new String[jAstate.length() + 1][2];
                                saTalukaName = new String[jAstate.length() + 1];

                                saTalukaName[0] = "Select";
                                saTalukaData[0][0] = "-1";
                                saTalukaData[0][1] = "Select";

                                for (int i = 1; i < saTalukaName.length; i++) {
                                    JSONObject temp = jAstate.getJSONObject(i - 1);

                                    saTalukaName[i] = temp.getString("districtname");
                                    saTalukaData[i][0] = temp.getString("id");
                                    saTalukaData[i][1] = temp.getString("districtname");
                                }
                                ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saTalukaName);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnTaluka.setAdapter(aa);

                            } else {
                                Toast.makeText(ServiceScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                NoDataForTaluka();
                            }
                            break;
                        case 4:
                            jsonObject = new JSONObject(sRes);
                            if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                                JSONArray jAStation = jsonObject.getJSONArray("data");
                                // No placeholder row here: station i maps straight to data entry i
                                // and to list position i.
                                saServiceStationData = new String[jAStation.length()][12];

                                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                                for (int i = 0; i < saServiceStationData.length; i++) {
                                    JSONObject temp = jAStation.getJSONObject(i);
                                    // get plus "" turns any JSON value, numbers included, into
                                    // text; a missing key throws, and a JSON null becomes the text
                                    // "null".
                                    saServiceStationData[i][0] = temp.get("id") + "";
                                    saServiceStationData[i][1] = temp.get("stationname") + "";
                                    saServiceStationData[i][2] = temp.get("address1") + "";
                                    saServiceStationData[i][3] = temp.get("address2") + "";
                                    saServiceStationData[i][4] = temp.get("statename") + "";
                                    saServiceStationData[i][5] = temp.get("cityname") + "";
                                    saServiceStationData[i][6] = temp.get("talukaname") + "";
                                    saServiceStationData[i][7] = temp.get("phoneno") + "";
                                    saServiceStationData[i][8] = temp.get("officeno") + "";
                                    saServiceStationData[i][9] = temp.get("lat") + "";
                                    saServiceStationData[i][10] = temp.get("long") + "";
                                    saServiceStationData[i][11] = temp.get("servicename") + "";

                                    // Latitude and longitude are parsed from columns 9 and 10;
                                    // text that is not a number throws, ending the loop in the
                                    // catch below with the markers added so far left on the map
                                    // and the list not updated.
                                    LatLng lt = new LatLng(Double.parseDouble(saServiceStationData[i][9]), Double.parseDouble(saServiceStationData[i][10]));
                                    // Each marker's tag is its row index as a string, "0" for the
                                    // first station, matching its row in saServiceStationData and
                                    // its list position.
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(lt)
                                            .title(saServiceStationData[i][1] + "")
                                            .snippet("")).setTag(i + "");

                                    builder.include(lt);
                                }

                                // The adapter gets the freshly built array; a failed reply leaves
                                // the empty one set by click_Search in place.
                                adapter = new ServiceStationAdapter(ServiceScreen.this, saServiceStationData);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(ServiceScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 5:
                            jsonObject = new JSONObject(sRes);
                            if (Integer.parseInt(jsonObject.getString("success")) == 1) {
                                JSONArray jAMake = jsonObject.getJSONArray("data");
                                // Car makes come from "makename", with the same "-1"/"Select" row
                                // 0.
                                saMakeCarData = new String[jAMake.length() + 1][2];
                                saMakeCarName = new String[jAMake.length() + 1];

                                saMakeCarName[0] = "Select";
                                saMakeCarData[0][0] = "-1";
                                saMakeCarData[0][1] = "Select";

                                for (int i = 1; i < saMakeCarName.length; i++) {
                                    JSONObject temp = jAMake.getJSONObject(i - 1);

                                    saMakeCarName[i] = temp.getString("makename");
                                    saMakeCarData[i][0] = temp.getString("id");
                                    saMakeCarData[i][1] = temp.getString("makename");
                                }
                                ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saMakeCarName);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnMakeCar.setAdapter(aa);

                            } else {
                                Toast.makeText(ServiceScreen.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                NoDataForMakeCar();
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from the cases lands here, whether from JSON parsing or from
                    // number parsing, and the user sees the same network error toast.
                    System.out.println("Error in JSON " + e);
                    Toast.makeText(ServiceScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
                }
                // the states follow the car makes, and the workshop type the states, whatever became of these
                if (iState == 5) {
                    new getNetData("https://api.example/motor.asmx/Motor_SelectAllState", 1).execute();
                } else if (iState == 1) {
                    popup_Authorised();
                }
        }
    }

    /**
     * Clears the previous results from both list and map before sending the request, so a failed
     * search leaves both empty.
     */
    public void click_Search(View view) {
        saServiceStationData = new String[0][12];
        adapter = new ServiceStationAdapter(ServiceScreen.this, saServiceStationData);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Needs onMapReady to have run, as googleMap is null before that.
        googleMap.clear();

        // A "-1" level becomes an empty parameter; with only state 5 chosen, Authorised picked and
        // no make, the query ends StateId=5&CityId=&TalukaId=&CarMakeId=-1. The make id is not
        // converted, so it goes out as "-1", a chosen id, or "" after Multi-Brand.
        if (sStateID.equalsIgnoreCase("-1")) {
            // The blanked id stays "" until the state spinner fires again, and a later search
            // keeps it blank because only "-1" is converted.
            sStateID = "";
        }
        if (sCityID.equalsIgnoreCase("-1")) {
            sCityID = "";
        }
        if (sTalukaID.equalsIgnoreCase("-1")) {
            sTalukaID = "";
        }

        // The reply is handled in getNetData case 4, which fills the list and adds the map
        // markers.
        String sURl = "https://api.example/motor.asmx/Motor_SearchServiceStation?StateId=" + sStateID
                + "&CityId=" + sCityID + "&TalukaId=" + sTalukaID + "&CarMakeId=" + sMakeCarID;
        new getNetData(sURl, 4).execute();
    }

    /**
     * The four NoDataFor methods share one shape: reset the id to "-1", null the Data array so the
     * listeners skip lookups, and give the spinner a one-item "Select" adapter.
     */
    private void NoDataForMakeCar() {
        sMakeCarID = "-1";

        saMakeCarData = null;
        saMakeCarName = new String[]{"Select"};

        ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saMakeCarName);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMakeCar.setAdapter(aa);
    }

    /**
     * Called at start-up and when the state reply fails.
     */
    private void NoDataForState() {
        sStateID = "-1";

        saStateData = null;
        saStateName = new String[]{"Select"};

        ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saStateName);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnState.setAdapter(aa);
    }

    /**
     * Also run whenever a state is selected, since the cities depend on the state.
     */
    private void NoDataForCity() {
        sCityID = "-1";

        saCityData = null;
        saCityName = new String[]{"Select"};

        ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saCityName);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCity.setAdapter(aa);
    }

    /**
     * Run on any state or city selection, and when the taluka reply fails.
     */
    private void NoDataForTaluka() {
        sTalukaID = "-1";

        saTalukaData = null;
        saTalukaName = new String[]{"Select"};

        ArrayAdapter aa = new ArrayAdapter(ServiceScreen.this, R.layout.spinner_item, saTalukaName);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTaluka.setAdapter(aa);
    }

    /**
     * Opened once the state request finishes; the dialog cannot be cancelled with back or an
     * outside tap, so one of its two buttons must close it.
     */
    public void popup_Authorised() {

        dialogChoice = new Dialog(ServiceScreen.this);
        dialogChoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog layout's two buttons are relabelled here with the two workshop types.
        dialogChoice.setContentView(R.layout.dialog_choice_used_car);
        dialogChoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogChoice.show();

        dialogChoice.setCancelable(false);

        TextView tvTitle = (TextView) dialogChoice.findViewById(R.id.tvTitle);
        tvTitle.setText("Select workshop Type");

        Button btSellCar = (Button) dialogChoice.findViewById(R.id.btSellCar);
        btSellCar.setText("  Authorised  ");
        // Authorised shows the brand row so a car make can be chosen; sMakeCarID keeps its current
        // value.
        btSellCar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogChoice.dismiss();
                linearBrand.setVisibility(View.VISIBLE);
            }
        });

        Button btBuyCar = (Button) dialogChoice.findViewById(R.id.btBuyCar);
        btBuyCar.setText("  Multi-Brand  ");
        // Multi-Brand hides the brand row and blanks the make id, so the search sends an empty
        // CarMakeId.
        btBuyCar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogChoice.dismiss();
                sMakeCarID = "";
                linearBrand.setVisibility(View.GONE);
            }
        });
    }

}
