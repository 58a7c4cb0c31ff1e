/*
 * Runs a new-car purchase enquiry form whose location choices (state, city, taluka) and car
 * choices (make, model) are cascading spinners filled from web-service JSON replies. Every request
 * goes through the getNetData task, and its iState tag picks which spinner and data arrays the
 * reply fills. onCreate first requests the makes, and that task then requests the states. Picking
 * a parent item clears its children and fetches them by the parent's id. A successful submit
 * copies the selected ids into static fields of ProviderListScreen before opening it.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all selection state in instance fields that the spinner listeners, the submit handler and
 * the getNetData tasks read and write, all on the main thread except the network call itself.
 */
public class BuyNewCarScreen extends Activity {
    private EditText etName, etContactNo, etPrice, etColor,etPincode,etRTOCity,etCarModel;
    private Spinner spnState, spnCity, spnTaluka,spnModelCar,spnMakeCar;
    private gtCommanMethods methods;
    /**
     * Current selection per level, taken from row [id, name] of the matching data array; each
     * NoDataFor method resets its ID to "-1" and, apart from the model one, its name to "".
     */
    private String sStateName, sStateID, sCityName, sCityID, sTalukaName, sTalukaID, sMakeCarName, sMakeCarID, sModelCarName, sModelCarID;
    /**
     * One row per spinner entry as {id, name}, with row 0 the placeholder {"-1", "Select"} so a
     * spinner position indexes its row directly; null until a successful reply for that level
     * arrives.
     */
    private String[][] saStateData = null, saCityData = null, saTalukaData = null,saMakeCarData=null,saModelCarData=null;
    /**
     * Labels shown by each spinner, index-aligned with the data rows: a reply of 3 items gives
     * both arrays length 4, and position 2 maps to the second JSON item.
     */
    private String[] saStateName = null, saCityName = null, saTalukaName = null,saMakeCar=null,saModelCar=null;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_new_car_screen);

        TextView tvTitleText = (TextView) findViewById(R.id.tvTitleText);
        tvTitleText.setText("Buy New Car");

        // Helper that performs the HTTP calls for every task; it must exist before any getNetData
        // runs.
        methods = new gtCommanMethods(this);

        spnState = (Spinner) findViewById(R.id.spnState);
        spnCity = (Spinner) findViewById(R.id.spnCity);
        spnTaluka = (Spinner) findViewById(R.id.spnTaluka);
        spnModelCar = (Spinner) findViewById(R.id.spnModelCar);
        spnMakeCar=(Spinner) findViewById(R.id.spnMakeCar);

        etName = (EditText) findViewById(R.id.etName);
        etContactNo = (EditText) findViewById(R.id.etContactNo);
        etPrice = (EditText) findViewById(R.id.etPrice);
        etColor = (EditText) findViewById(R.id.etColor);
        etPincode=(EditText)findViewById(R.id.etPincode);
        etRTOCity=(EditText)findViewById(R.id.etRTOCity);
        etCarModel=(EditText)findViewById(R.id.etCarModel);

        // Gives every spinner a single "Select" entry before any listener is attached, so the
        // listeners always see an adapter and the ids start at "-1".
        NoDataForState();
        NoDataForCity();
        NoDataForTaluka();
        NoDataForMakeCar();
        NoDataForModelCar();

        // A state choice drives the city request; tag 2 routes the reply to the city branch.
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Lower levels are cleared before the new fetch so an old city or taluka never
                // stays paired with a different state, including when the user returns to
                // "Select".
                NoDataForCity();
                NoDataForTaluka();
                // Null data means only the placeholder is listed, so there is no row to read.
                if (saStateData != null) {
                    // Position 0 is the "Select" placeholder and triggers no request.
                    if (position > 0) {
                        sStateID = saStateData[position][0];
                        sStateName=saStateData[position][1];
                        String sURL = "https://carservice.example/motor.asmx/Motor_SelectAllCityMasterUsingStateId?StateId=" + sStateID;
                        new getNetData(sURL, 2).execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same pattern one level down: a city choice clears the talukas and fetches them with tag
        // 3.
        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the taluka level sits below a city, so only it is reset here.
                NoDataForTaluka();
                if (saCityData != null) {
                    if (position > 0) {
                        sCityID = saCityData[position][0];
                        sCityName=saCityData[position][1];
                        String sURL = "https://carservice.example/motor.asmx/Motor_SelectAllTalukaUsingCityId?CityId=" + sCityID;
                        new getNetData(sURL, 3).execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Leaf level: records the taluka id and name without any further request.
        spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (saTalukaData != null) {
                    if (position > 0) {
                        sTalukaID = saTalukaData[position][0];
                        sTalukaName=saTalukaData[position][1];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The car chain is independent of the location chain; a make choice clears models and
        // fetches them with tag 5.
        spnMakeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Clears the model list first so a model from the previous make cannot be
                // submitted with the new one.
                NoDataForModelCar();
                if (saMakeCarData != null) {
                    if (position > 0) {
                        sMakeCarID = saMakeCarData[position][0];
                        sMakeCarName=saMakeCarData[position][1];
                        new getNetData("https://carservice.example/motor.asmx/Motor_SelectAllCarModelUsingCarMakeId?CarMakeId=" + sMakeCarID, 5).execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Leaf of the car chain: stores the chosen model's id and name.
        spnModelCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (saModelCarData != null) {
                    if (position > 0) {
                        sModelCarID = saModelCarData[position][0];
                        sModelCarName=saModelCarData[position][1];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Starts the load chain with the makes (tag 4); the states follow once this reply has been
        // handled.
        String sURL = "https://carservice.example/motor.asmx/Motor_SelectAllCarMake";
        new getNetData(sURL, 4).execute();
    }

    /**
     * Restores the state spinner to its placeholder-only form and clears the chosen state; also
     * used when the state reply reports failure.
     */
    private void NoDataForState() {
        sStateID = "-1";
        sStateName = "";
        saStateData = null;
        saStateName = new String[1];
        saStateName[0] = "Select";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saStateName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnState.setAdapter(adapter);
    }

    /**
     * Same reset for the city level, used on state change and on a failed city reply.
     */
    private void NoDataForCity() {
        sCityID = "-1";
        sCityName = "";
        saCityData = null;
        saCityName = new String[1];
        saCityName[0] = "Select";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saCityName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCity.setAdapter(adapter);
    }

    /**
     * Same reset for the taluka level, used on state or city change and on a failed taluka reply.
     */
    private void NoDataForTaluka() {
        sTalukaID = "-1";
        sTalukaName = "";
        saTalukaData = null;
        saTalukaName = new String[1];
        saTalukaName[0] = "Select";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saTalukaName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTaluka.setAdapter(adapter);
    }

    /**
     * Same reset for the make spinner, used at start-up and on a failed make reply.
     */
    private void NoDataForMakeCar() {
        sMakeCarID = "-1";
        sMakeCarName = "";
        saMakeCarData = null;
        saMakeCar = new String[1];
        saMakeCar[0] = "Select";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saMakeCar);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMakeCar.setAdapter(adapter);
    }
    /**
     * Resets the model spinner and id; runs on every make change and on a failed model reply.
     */
    private void NoDataForModelCar() {
        sModelCarID = "-1";
        saModelCarData = null;
        saModelCar = new String[1];
        saModelCar[0] = "Select";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saModelCar);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnModelCar.setAdapter(adapter);
    }

    /**
     * Submit handler, presumably bound from the layout's onClick since nothing here registers it;
     * it sends every form value as query parameters and hands the reply to tag 6.
     */
    public void click_Submit(View view) {
        // Only checks that the trimmed contact number has at least 8 characters and the trimmed
        // name is not empty; "  1234567 " trims to 7 characters and gets the toast instead.
        if (sT(etContactNo).length() >= 8 && sT(etName).length() > 0) {
            // Free-text fields and selected names each go through encodeParam before being
            // appended; a level with nothing selected sends its name as "". The model is read from
            // the etCarModel text field.
            String sURL = "https://carservice.example/motor.asmx/Motor_InsertNewCarDetails?EnquiryFullName=" + gtCommanMethods.encodeParam(sT(etName)) + "&ContactNo=" + gtCommanMethods.encodeParam(sT(etContactNo)) + "&MakeCar=" + gtCommanMethods.encodeParam(sMakeCarName) +
                    "&ModelCar=" + gtCommanMethods.encodeParam(sT(etCarModel)) + "&Color=" + gtCommanMethods.encodeParam(sT(etColor)) + "&ExpectedPrice=" + gtCommanMethods.encodeParam(sT(etPrice))+
                    "&TalukaName=" + gtCommanMethods.encodeParam(sTalukaName) + "&CityName=" + gtCommanMethods.encodeParam(sCityName) + "&StateName=" + gtCommanMethods.encodeParam(sStateName)+"&ZipCode="+gtCommanMethods.encodeParam(sT(etPincode))+"&EnquiryDate="+Constants.getTodayDate();

            // The reply decides whether the provider list opens; see case 6 of the task.
            new getNetData(sURL, 6).execute();
        } else
            Toast.makeText(this, "Enter Valid Data !!", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the field text with leading and trailing whitespace removed; the "" prefix forces a
     * String result.
     */
    private String sT(EditText eT) {
        return "" + eT.getText().toString().trim();
    }

    // iState selects how the response is handled: 1 state, 2 city, 3 taluka, 4 make, 5 model, 6 submit
    private class getNetData extends AsyncTask<Void, String, Object> {
        /**
         * sRes holds whatever connectLong returned, set on the worker thread and read afterwards
         * in onPostExecute.
         */
        String sURL, sRes;
        int iState;
        ProgressDialog progressDialog;

        getNetData(String sURL, int iState) {
            this.sURL = sURL;
            this.iState = iState;
        }

        /**
         * Runs on the UI thread before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            // The dialog is created on a later pass of the main loop rather than immediately, so
            // progressDialog is assigned only when that runnable runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(BuyNewCarScreen.this, "Loading", "Please wait ......");
                }
            });
        }

        /**
         * Runs on a worker thread; only the network call happens here, and all parsing and UI work
         * is left to onPostExecute.
         */
        @Override
        protected Object doInBackground(Void... params) {
            // Relaxes the StrictMode thread policy of the worker thread on API levels above 9
            // before the call is made.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // The return value is not used; the response travels to onPostExecute through the sRes
            // field.
            sRes = methods.connectLong(sURL);
            return null;
        }

        /**
         * Back on the UI thread: parses sRes according to iState and updates the spinners, arrays
         * or screen.
         */
        @Override
        protected void onPostExecute(Object result) {
            // Skips the dismiss once the activity has been destroyed, since the dialog's window is
            // gone by then.
            if (!isDestroyed()) progressDialog.dismiss();
            try {
                // Cases 1 to 5 share one shape: read "success", build arrays one longer than
                // "data" with the placeholder in slot 0, fill slots 1..n from the JSON items, then
                // set a new adapter; anything else shows the server's "message" and resets that
                // level.
                switch (iState) {
                    case 1:
                        JSONObject jObj1 = new JSONObject(sRes);
                        // "success" is read as a string and parsed, so a non-numeric value throws
                        // and lands in the catch below.
                        if (Integer.parseInt(jObj1.getString("success")) == 1) {
                            JSONArray jArr1 = jObj1.getJSONArray("data");
                            // Sized length + 1 for the placeholder row; an empty "data" array
                            // yields just the "Select" entry.
                            saStateData = new String[jArr1.length() + 1][2];
                            saStateName = new String[jArr1.length() + 1];
                            saStateName[0] = "Select";
                            saStateData[0][0] = "-1";
                            saStateData[0][1] = "Select";

                            // Loop index iC fills slot iC from JSON item iC - 1, keeping spinner
                            // positions and data rows aligned.
                            for (int iC = 1; iC < saStateName.length; iC++) {
                                JSONObject jCat = jArr1.getJSONObject(iC - 1);
                                saStateName[iC] = jCat.getString("statename");
                                saStateData[iC][0] = jCat.getString("id");
                                saStateData[iC][1] = jCat.getString("statename");

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyNewCarScreen.this, R.layout.spinner_item, saStateName);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnState.setAdapter(adapter);
                        } else {
                            // The "" prefix turns the message into a plain String for the toast; a
                            // missing "message" key throws into the catch.
                            Toast.makeText(BuyNewCarScreen.this, "" + jObj1.getString("message"), Toast.LENGTH_LONG).show();
                            NoDataForState();
                        }

                        break;
                    // City reply: same build as the states, reading "cityname" for both the label
                    // and the name column.
                    case 2:
                        JSONObject jObj2 = new JSONObject(sRes);
                        if (Integer.parseInt(jObj2.getString("success")) == 1) {
                            JSONArray jArr2 = jObj2.getJSONArray("data");
                            saCityData = new String[jArr2.length() + 1][2];
                            saCityName = new String[jArr2.length() + 1];
                            saCityName[0] = "Select";
                            saCityData[0][0] = "-1";
                            saCityData[0][1] = "Select";

                            for (int iC = 1; iC < saCityName.length; iC++) {
                                JSONObject jCat = jArr2.getJSONObject(iC - 1);
                                saCityName[iC] = jCat.getString("cityname");
                                saCityData[iC][0] = jCat.getString("id");
                                saCityData[iC][1] = jCat.getString("cityname");

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyNewCarScreen.this, R.layout.spinner_item, saCityName);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnCity.setAdapter(adapter);
                        } else {
                            Toast.makeText(BuyNewCarScreen.this, "" + jObj2.getString("message"), Toast.LENGTH_LONG).show();
                            NoDataForCity();
                        }
                        break;
                    // Taluka reply: same build, but the label and name come from the
                    // "districtname" key.
                    case 3:
                        JSONObject jObj3 = new JSONObject(sRes);
                        if (Integer.parseInt(jObj3.getString("success")) == 1) {
                            JSONArray jArr3 = jObj3.getJSONArray("data");
                            saTalukaData = new String[jArr3.length() + 1][2];
                            saTalukaName = new String[jArr3.length() + 1];
                            saTalukaName[0] = "Select";
                            saTalukaData[0][0] = "-1";
                            saTalukaData[0][1] = "Select";

                            for (int iC = 1; iC < saTalukaName.length; iC++) {
                                JSONObject jCat = jArr3.getJSONObject(iC - 1);
                                saTalukaName[iC] = jCat.getString("districtname");
                                saTalukaData[iC][0] = jCat.getString("id");
                                saTalukaData[iC][1] = jCat.getString("districtname");

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyNewCarScreen.this, R.layout.spinner_item, saTalukaName);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnTaluka.setAdapter(adapter);
                        } else {
                            Toast.makeText(BuyNewCarScreen.this, "" + jObj3.getString("message"), Toast.LENGTH_LONG).show();
                            NoDataForTaluka();
                        }
                        break;
                    // Make reply: same build, with labels read from "makename".
                    case 4:
                        JSONObject jObj4 = new JSONObject(sRes);
                        if (Integer.parseInt(jObj4.getString("success")) == 1) {
                            JSONArray jArr4 = jObj4.getJSONArray("data");
                            saMakeCarData = new String[jArr4.length() + 1][2];
                            saMakeCar = new String[jArr4.length() + 1];
                            saMakeCar[0] = "Select";
                            saMakeCarData[0][0] = "-1";
                            saMakeCarData[0][1] = "Select";

                            for (int iC = 1; iC < saMakeCar.length; iC++) {
                                JSONObject jCat = jArr4.getJSONObject(iC - 1);
                                saMakeCar[iC] = jCat.getString("makename");
                                saMakeCarData[iC][0] = jCat.getString("id");
                                saMakeCarData[iC][1] = jCat.getString("makename");

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyNewCarScreen.this, R.layout.spinner_item, saMakeCar);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnMakeCar.setAdapter(adapter);
                        } else {
                            Toast.makeText(BuyNewCarScreen.this, "" + jObj4.getString("message"), Toast.LENGTH_LONG).show();
                            NoDataForMakeCar();
                        }
                        break;
                    // Model reply: same build, with labels read from "modelname".
                    case 5:
                        JSONObject jObj5 = new JSONObject(sRes);
                        if (Integer.parseInt(jObj5.getString("success")) == 1) {
                            JSONArray jArr5 = jObj5.getJSONArray("data");
                            saModelCarData = new String[jArr5.length() + 1][2];
                            saModelCar = new String[jArr5.length() + 1];
                            saModelCar[0] = "Select";
                            saModelCarData[0][0] = "-1";
                            saModelCarData[0][1] = "Select";

                            for (int iC = 1; iC < saModelCar.length; iC++) {
                                JSONObject jCat = jArr5.getJSONObject(iC - 1);
                                saModelCar[iC] = jCat.getString("modelname");
                                saModelCarData[iC][0] = jCat.getString("id");
                                saModelCarData[iC][1] = jCat.getString("modelname");

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyNewCarScreen.this, R.layout.spinner_item, saModelCar);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnModelCar.setAdapter(adapter);
                        } else {
                            Toast.makeText(BuyNewCarScreen.this, "" + jObj5.getString("message"), Toast.LENGTH_LONG).show();
                            NoDataForModelCar();
                        }
                        break;
                    // Submit reply: no spinner changes, and the server message is toasted whether
                    // or not it succeeded.
                    case 6:
                        JSONObject jObj6 = new JSONObject(sRes);
                        if (Integer.parseInt(jObj6.getString("success")) == 1) {
                           // The next screen gets its input through static fields, so they must be
                           // set before startActivity; ids still at "-1" are passed as they are.
                           ProviderListScreen.sState=sStateID;
                            ProviderListScreen.sCityID=sCityID;
                            ProviderListScreen.sTalukaID=sTalukaID;
                            ProviderListScreen.sMakeCar=sMakeCarID;
                            ProviderListScreen.iState=3;
                            Intent iP = new Intent(BuyNewCarScreen.this, ProviderListScreen.class);
                            startActivity(iP);
                        }
                        // Shown after the navigation call too, so the message is still visible
                        // while the provider list opens.
                        Toast.makeText(BuyNewCarScreen.this, "" + jObj6.getString("message"), Toast.LENGTH_LONG).show();
                        break;
                }
            } catch (Exception ee) {
                // Any parse or key error from any branch ends here and is reported to the user as
                // a network error, leaving the spinners as they were before the reply.
                System.out.println("Error in JSON " + ee);
                Toast.makeText(BuyNewCarScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
            }
            if (iState == 4) {
                // the states are loaded after the car makes, whatever became of these
                String sURL11 = "https://carservice.example/motor.asmx/Motor_SelectAllState";
                new getNetData(sURL11, 1).execute();
            }
        }
    }
}
