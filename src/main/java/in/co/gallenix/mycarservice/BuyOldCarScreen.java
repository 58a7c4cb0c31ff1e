/*
 * Screen that collects a used-car purchase enquiry through cascading spinners for state, city,
 * taluka, car make and model, plus free-text fields, and sends it to a web service as URL query
 * parameters. Every server call runs in getNetData, whose iState code (1 state, 2 city, 3 taluka,
 * 4 make, 5 model, 6 submit) decides how onPostExecute parses the JSON reply and which spinner it
 * refills. Loading starts with the make list; once that reply is handled, the state list is
 * requested, and later picks chain onward: state loads cities, city loads talukas, make loads
 * models. Each list keeps row 0 as a "Select" entry with ID "-1", and the NoDataFor methods put a
 * level back to that single entry whenever a parent changes or a reply reports failure.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyOldCarScreen extends Activity {

	/**
	 * Created in onCreate before any getNetData runs, because doInBackground calls connectLong on
	 * it; encodeParam is used statically from click_Submit.
	 */
	private gtCommanMethods				methods;

	// Spinner Declaration
	private Spinner						spnState, spnCity, spnTaluka, spnModelCar, spnMakeCar;

	// EditText Declaration
	private EditText					etName, etContactNo, etExpectedPrice, etColor, etRTOCity, etPincode, etCarModel,
			etMinYear, etMaxYear;

	// Variables Declaration
	private String						sStateID, sStateName, sCityID, sCityName, sTalukaID, sTalukaName, sMakeCarID,
			sMakeCarName, sModelCarID, sModelCarName;

	// Array Declaration
	private String[][]					saStateData = null, saCityData = null, saTalukaData = null,
			saMakeCarData = null, saModelCarData = null;
	/**
	 * Each saXData row i holds {id, name} for the item at position i of the matching name array,
	 * so a spinner position indexes both directly; both are rebuilt together and row 0 is always
	 * the placeholder.
	 */
	private String[]					saStateName = null, saCityName = null, saTalukaName = null, saMakeCar = null,
			saModelCar = null;
	
	/**
	 * Built when the activity is constructed on the main thread, so runnables posted through it
	 * run on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_old_car_screen);

		((TextView) findViewById(R.id.tvTitleText)).setText("Buy Old Car");
		methods = new gtCommanMethods(this);

		spnState = (Spinner) findViewById(R.id.spnState);
		spnCity = (Spinner) findViewById(R.id.spnCity);
		spnTaluka = (Spinner) findViewById(R.id.spnTaluka);
		spnModelCar = (Spinner) findViewById(R.id.spnModelCar);
		spnMakeCar = (Spinner) findViewById(R.id.spnMakeCar);

		etName = (EditText) findViewById(R.id.etName);
		etContactNo = (EditText) findViewById(R.id.etContactNo);
		etExpectedPrice = (EditText) findViewById(R.id.etExpectedPrice);
		etColor = (EditText) findViewById(R.id.etColor);
		etRTOCity = (EditText) findViewById(R.id.etRTOCity);
		etPincode = (EditText) findViewById(R.id.etPincode);
		etCarModel = (EditText) findViewById(R.id.etCarModel);
		etMinYear = (EditText) findViewById(R.id.etMinYear);
		etMaxYear = (EditText) findViewById(R.id.etMaxYear);

		// Every spinner gets a placeholder adapter and every ID becomes "-1" before the listeners
		// are attached, so no spinner is left without an adapter while the first network replies
		// are pending.
		NoDataForState();
		NoDataForCity();
		NoDataForTaluka();
		NoDataForMakeCar();
		NoDataForModelCar();

		spnState.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Lower levels are cleared on every selection, including position 0, so switching
				// back to "Select" or to another state drops any city and taluka chosen earlier.
				NoDataForCity();
				NoDataForTaluka();
				// saStateData is null while only the placeholder is shown, and position 0 is the
				// placeholder itself, so both checks keep placeholder picks from indexing data or
				// starting a request.
				if (saStateData != null && position > 0) {
					sStateID = saStateData[position][0];
					sStateName = saStateData[position][1];
					String sURL = "https://motor-service.example/motor.asmx/Motor_SelectAllCityMasterUsingStateId?StateId="
							+ sStateID;
					// Code 2 makes onPostExecute parse the reply as cities and fill spnCity.
					new getNetData(sURL, 2).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spnCity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Only the taluka level depends on the city, so the state choice is left
				// untouched.
				NoDataForTaluka();
				if (saCityData != null && position > 0) {
					sCityID = saCityData[position][0];
					sCityName = saCityData[position][1];
					String sURL = "https://motor-service.example/motor.asmx/Motor_SelectAllTalukaUsingCityId?CityId="
							+ sCityID;
					new getNetData(sURL, 3).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spnTaluka.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Taluka is a leaf of the chain, so a pick only records its ID and name and starts
				// no request.
				if (saTalukaData != null && position > 0) {
					sTalukaID = saTalukaData[position][0];
					sTalukaName = saTalukaData[position][1];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spnMakeCar.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A new make invalidates any model loaded for the previous make.
				NoDataForModelCar();
				if (saMakeCarData != null && position > 0) {
					sMakeCarID = saMakeCarData[position][0];
					sMakeCarName = saMakeCarData[position][1];
					String sURL = "https://motor-service.example/motor.asmx/Motor_SelectAllCarModelUsingCarMakeId?CarMakeId="
							+ sMakeCarID;
					new getNetData(sURL, 5).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spnModelCar.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Model is a leaf; its name is kept but click_Submit sends the typed etCarModel
				// text instead.
				if (saModelCarData != null && position > 0) {
					sModelCarID = saModelCarData[position][0];
					sModelCarName = saModelCarData[position][1];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Only the make list is requested here; the state list is chained from onPostExecute once
		// this code 4 reply has been handled.
		new getNetData("https://motor-service.example/motor.asmx/Motor_SelectAllCarMake", 4).execute();
	}

	// Set Spinner State to Null values
	private void NoDataForState() {
		// "-1" matches the ID stored in row 0 of every loaded list, and the empty name is what
		// click_Submit sends when no state is picked.
		sStateID = "-1";
		sStateName = "";
		saStateData = null;
		saStateName = new String[] { "Select" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saStateName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnState.setAdapter(adapter);
	}

	// Set Spinner City to Null values
	private void NoDataForCity() {
		sCityID = "-1";
		sCityName = "";
		saCityData = null;
		saCityName = new String[] { "Select" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saCityName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCity.setAdapter(adapter);
	}

	// Set Spinner Taluka to Null values
	private void NoDataForTaluka() {
		sTalukaID = "-1";
		sTalukaName = "";
		saTalukaData = null;
		saTalukaName = new String[] { "Select" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saTalukaName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTaluka.setAdapter(adapter);
	}

	// Set Spinner MakeCar to Null values
	private void NoDataForMakeCar() {
		sMakeCarID = "-1";
		sMakeCarName = "";
		saMakeCarData = null;
		saMakeCar = new String[] { "Select" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saMakeCar);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMakeCar.setAdapter(adapter);
	}

	// Set Spinner ModelCar to Null values
	private void NoDataForModelCar() {
		sModelCarID = "-1";
		saModelCarData = null;
		saModelCar = new String[] { "Select" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, saModelCar);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnModelCar.setAdapter(adapter);
	}

	/**
	 * Button OnClick
	 * 
	 * @param view
	 */
	public void click_Submit(View view) {
		// Only the contact number (at least 8 characters after trimming, inner spaces included)
		// and a non-empty name are checked; all other fields and spinners may be empty or on
		// "Select", in which case empty strings are sent.
		if (sT(etContactNo).length() >= 8 && sT(etName).length() > 0) {
			// Spinner levels are sent by name, not ID. ManufacturingYear joins the two year fields
			// with a hyphen, e.g. 2010 and 2015 give "2010-2015", and two empty fields give just
			// "-".
			String sURL = "https://motor-service.example/motor.asmx/Motor_InsertCarBuyDetails?BuyerFullName=" + gtCommanMethods.encodeParam(sT(etName))
					+ "&ContactNo=" + gtCommanMethods.encodeParam(sT(etContactNo)) + "&MakeCar=" + gtCommanMethods.encodeParam(sMakeCarName) + "&ModelCar=" + gtCommanMethods.encodeParam(sT(etCarModel))
					+ "&BudgetRange=" + gtCommanMethods.encodeParam(sT(etExpectedPrice)) + "&ManufacturingYear=" + gtCommanMethods.encodeParam(sT(etMinYear) + "-"
					+ sT(etMaxYear)) + "&RTOCity=" + gtCommanMethods.encodeParam(sT(etRTOCity)) + "&TalukaName=" + gtCommanMethods.encodeParam(sTalukaName) + "&CityName="
					+ gtCommanMethods.encodeParam(sCityName) + "&StateName=" + gtCommanMethods.encodeParam(sStateName) + "&ZipCode=" + gtCommanMethods.encodeParam(sT(etPincode)) + "&EnquiryDate="
					+ Constants.getTodayDate();

			// Code 6 makes onPostExecute show the server message and close the screen on success.
			new getNetData(sURL, 6).execute();
		} else {
			Toast.makeText(BuyOldCarScreen.this, "Enter Valid Data !!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the field text without leading or trailing whitespace, never null for a shown
	 * EditText.
	 */
	private String sT(EditText mEditText) {
		return "" + mEditText.getText().toString().trim();
	}

	/**
	 * Retrieve data from Server
	 */
	private class getNetData extends AsyncTask<Void, String, Object> {
		/**
		 * progressDialog is shown in onPreExecute and dismissed in onPostExecute; sRes is written
		 * on the worker thread and read only after it finishes; iState selects the reply handling
		 * listed at the top of the file.
		 */
		ProgressDialog	progressDialog;
		String			sURL, sRes;
		int				iState = 0;

		getNetData(String sURL, int iState) {
			this.sURL = sURL;
			this.iState = iState;
		}

		@Override
		protected void onPreExecute() {
			// Dialog creation is queued on the main looper rather than run inline, so it appears
			// when the UI thread next processes its message queue.
			handler.post(new Runnable() {
				public void run() {
					progressDialog = ProgressDialog.show(BuyOldCarScreen.this, "Loading", "Please wait ......");
				 }
			});
		}

		@Override
		protected Object doInBackground(Void... squadra) {
			// On API levels above 9 the StrictMode thread policy of the current worker thread is
			// replaced with one that permits all operations before the network call.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(threadPolicy);
			}
			// The raw reply goes into the field rather than the return value; null is returned, so
			// onPostExecute ignores its argument.
			sRes = methods.connectLong(sURL);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismissal is skipped once the activity is destroyed; the reply is still processed
			// below.
			if (!isDestroyed()) progressDialog.dismiss();
			try {
				// Each list case sizes its arrays one larger than the JSON "data" array, e.g. 3
				// items give length 4, with index 0 the placeholder and position iC filled from
				// JSON element iC - 1. "success" is read as a string and parsed, so "1" and the
				// number 1 both count as success.
				switch (iState) {
					case 1:
						// State Data Retrived
						JSONObject jsonObject = new JSONObject(sRes);
						if (Integer.parseInt(jsonObject.getString("success")) == 1) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							saStateName = new String[jsonArray.length() + 1];
							saStateData = new String[jsonArray.length() + 1][2];
							saStateName[0] = "Select";
							saStateData[0][0] = "-1";
							saStateData[0][1] = "Select";
							for (int iC = 1; iC < saStateName.length; iC++) {
								JSONObject jsnobject = jsonArray.getJSONObject(iC - 1);
								saStateName[iC] = jsnobject.getString("statename");
								saStateData[iC][0] = jsnobject.getString("id");
								saStateData[iC][1] = jsnobject.getString("statename");
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyOldCarScreen.this,
									R.layout.spinner_item, saStateName);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnState.setAdapter(adapter);
						} else {
							// On a non-success reply the server's message is shown and the level
							// falls back to the placeholder list.
							Toast.makeText(BuyOldCarScreen.this, "" + jsonObject.getString("message"),
									Toast.LENGTH_LONG).show();
							NoDataForState();
						}
						break;
					case 2:
						// City Data Retrived
						JSONObject childJSONObject = new JSONObject(sRes);
						if (Integer.parseInt(childJSONObject.getString("success")) == 1) {
							JSONArray jsonArray = childJSONObject.getJSONArray("data");
							saCityName = new String[jsonArray.length() + 1];
							saCityData = new String[jsonArray.length() + 1][2];
							saCityName[0] = "Select";
							saCityData[0][0] = "-1";
							saCityData[0][1] = "Select";
							for (int iC = 1; iC < saCityName.length; iC++) {
								JSONObject jsnobject = jsonArray.getJSONObject(iC - 1);
								saCityName[iC] = jsnobject.getString("cityname");
								saCityData[iC][0] = jsnobject.getString("id");
								saCityData[iC][1] = jsnobject.getString("cityname");
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyOldCarScreen.this,
									R.layout.spinner_item, saCityName);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnCity.setAdapter(adapter);
						} else {
							Toast.makeText(BuyOldCarScreen.this, "" + childJSONObject.getString("message"),
									Toast.LENGTH_LONG).show();
							NoDataForCity();
						}
						break;
					case 3:
						// Taluk Data Retrived
						JSONObject taluk = new JSONObject(sRes);
						if (Integer.parseInt(taluk.getString("success")) == 1) {
							JSONArray jsonArray = taluk.getJSONArray("data");
							saTalukaName = new String[jsonArray.length() + 1];
							saTalukaData = new String[jsonArray.length() + 1][2];
							saTalukaName[0] = "Select";
							saTalukaData[0][0] = "-1";
							saTalukaData[0][1] = "Select";
							for (int iC = 1; iC < saTalukaName.length; iC++) {
								JSONObject jsnobject = jsonArray.getJSONObject(iC - 1);
								saTalukaName[iC] = jsnobject.getString("districtname");
								saTalukaData[iC][0] = jsnobject.getString("id");
								saTalukaData[iC][1] = jsnobject.getString("districtname");
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyOldCarScreen.this,
									R.layout.spinner_item, saTalukaName);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnTaluka.setAdapter(adapter);
						} else {
							Toast.makeText(BuyOldCarScreen.this, "" + taluk.getString("message"), Toast.LENGTH_LONG)
									.show();
							NoDataForTaluka();
						}
						break;
					case 4:
						// MakeCar Data Retrived
						JSONObject childJSONObjectCar = new JSONObject(sRes);
						if (Integer.parseInt(childJSONObjectCar.getString("success")) == 1) {
							JSONArray jsonArray = childJSONObjectCar.getJSONArray("data");
							saMakeCar = new String[jsonArray.length() + 1];
							saMakeCarData = new String[jsonArray.length() + 1][2];
							saMakeCar[0] = "Select";
							saMakeCarData[0][0] = "-1";
							saMakeCarData[0][1] = "Select";
							for (int iC = 1; iC < saMakeCar.length; iC++) {
								JSONObject jsnobject = jsonArray.getJSONObject(iC - 1);
								saMakeCar[iC] = jsnobject.getString("makename");
								saMakeCarData[iC][0] = jsnobject.getString("id");
								saMakeCarData[iC][1] = jsnobject.getString("makename");
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyOldCarScreen.this,
									R.layout.spinner_item, saMakeCar);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnMakeCar.setAdapter(adapter);
						} else {
							Toast.makeText(BuyOldCarScreen.this, "" + childJSONObjectCar.getString("message"),
									Toast.LENGTH_LONG).show();
							NoDataForMakeCar();
						}
						break;
					case 5:
						// ModelCar Data Retrived
						JSONObject childJSONObjectModel = new JSONObject(sRes);
						if (Integer.parseInt(childJSONObjectModel.getString("success")) == 1) {
							JSONArray jsonArray = childJSONObjectModel.getJSONArray("data");
							saModelCar = new String[jsonArray.length() + 1];
							saModelCarData = new String[jsonArray.length() + 1][2];
							saModelCar[0] = "Select";
							saModelCarData[0][0] = "-1";
							saModelCarData[0][1] = "Select";
							for (int iC = 1; iC < saModelCar.length; iC++) {
								JSONObject jsnobject = jsonArray.getJSONObject(iC - 1);
								saModelCar[iC] = jsnobject.getString("modelname");
								saModelCarData[iC][0] = jsnobject.getString("id");
								saModelCarData[iC][1] = jsnobject.getString("modelname");
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyOldCarScreen.this,
									R.layout.spinner_item, saModelCar);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnModelCar.setAdapter(adapter);
						} else {
							Toast.makeText(BuyOldCarScreen.this, "" + childJSONObjectModel.getString("message"),
									Toast.LENGTH_LONG).show();
							NoDataForModelCar();
						}
						break;
					case 6:
						JSONObject jObject = new JSONObject(sRes);
						if (Integer.parseInt(jObject.getString("success")) == 1) {
							// finish() only schedules closing, so the toast below still shows the
							// server message, on success as well as failure.
							finish();
						}
						Toast.makeText(BuyOldCarScreen.this, "" + jObject.getString("message"), Toast.LENGTH_LONG)
								.show();
					default:
						break;
				}
			} catch (Exception e) {
				System.out.println("Error in JSON " + e);
				Toast.makeText(BuyOldCarScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
			}
			// This runs outside the try, so the state list is requested after the make reply
			// whether it parsed or failed, keeping the two startup requests one after the other.
			if (iState == 4) {
				//get all state's data, after the car makes, whatever became of these
				String sURL = "https://motor-service.example/motor.asmx/Motor_SelectAllState";
				new getNetData(sURL, 1).execute();
			}
		}
	}
}
