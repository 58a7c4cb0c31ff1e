/*
 * Collects an insurance enquiry: spinners for state, city, taluka, car make and car model are
 * filled from a web service, and the typed fields plus the chosen names are sent as query
 * parameters. onCreate gives each spinner a single "Select" placeholder and wires selection
 * listeners that clear the dependent spinners and fetch the next level. It then requests car
 * makes, and when that finishes the states are requested. Every request goes through getNetData,
 * whose iState code picks which arrays and spinner onPostExecute refills. Chosen ids and names
 * live in activity fields, where "-1" marks no choice, and click_Submit checks them before
 * sending.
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

public class InsuranceScreen extends Activity {
	/**
	 * Shared helper built in onCreate; getNetData uses it from the background thread to fetch each
	 * URL.
	 */
	private gtCommanMethods methods;

	private Spinner spnState,spnCity,spnTaluka,spnModelCar,spnMakeCar;
	private EditText etFName,etMName,etLName,etContactNo,etVehRegNo,etPrevInsuranceNo,etAddress1,etAddress2,etPincode,etCarModel;
	
	/**
	 * Ids of the current selections; each NoDataFor method sets its level back to "-1", and the
	 * listeners overwrite it only when a row above the placeholder is picked.
	 */
	private String sStateID,sCityID,sTalukaID,sMakeCarID,sModelCarID;
	/**
	 * Names sent with the enquiry; only the listeners set these, for rows past position 0.
	 */
	private String sStateName,sCityName,sTalukaName,sMakeCarName,sModelCarName;
	/**
	 * Per-level rows from the service: row 0 is the placeholder {"-1","Select"}, each later row is
	 * {id, name}. They stay null until a successful response, which is why every listener checks
	 * for null.
	 */
	private	String[][] saStateData=null,saCityData=null,saTalukaData=null,saMakeCarData=null,saModelCarData=null;
	/**
	 * Display labels parallel to the data arrays, so a spinner position indexes both at once.
	 */
	private String[] saStateName=null,saCityName=null,saTalukaName=null,saMakeCar=null,saModelCar=null;
	
	/**
	 * Created with the activity on the main thread; onPreExecute posts the progress dialog through
	 * it.
	 */
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_screen);
		((TextView)findViewById(R.id.tvTitleText)).setText("Buy Insurance");
		methods = new gtCommanMethods(this);
		
		spnState	= (Spinner)findViewById(R.id.spnState);
		spnCity		= (Spinner)findViewById(R.id.spnCity);
		spnTaluka	= (Spinner)findViewById(R.id.spnTaluka);
		spnModelCar	= (Spinner)findViewById(R.id.spnModelCar);
		spnMakeCar	= (Spinner)findViewById(R.id.spnMakeCar);
		
		etFName				= (EditText)findViewById(R.id.etFName);
		etMName				= (EditText)findViewById(R.id.etMName);
		etLName				= (EditText)findViewById(R.id.etLName);
		etContactNo			= (EditText)findViewById(R.id.etContactNo);
		etVehRegNo			= (EditText)findViewById(R.id.etVehRegNo);
		etPrevInsuranceNo	= (EditText)findViewById(R.id.etPrevInsuranceNo);
		etAddress1			= (EditText)findViewById(R.id.etAddress1);
		etAddress2			= (EditText)findViewById(R.id.etAddress2);
		etPincode			= (EditText)findViewById(R.id.etPincode);
		etCarModel			= (EditText)findViewById(R.id.etCarModel);
		
		// Every spinner starts with a placeholder adapter, so the listeners and click_Submit see
		// "-1" ids and null data until responses arrive.
		NoDataForState();
		NoDataForCity();
		NoDataForTaluka();
		
		NoDataForMakeCar();
		NoDataForModelCar();
		
		spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// A new state invalidates city and taluka, so both are reset first even when the
				// placeholder is picked.
				NoDataForCity();
				NoDataForTaluka();
				if(saStateData!=null && position>0){
					// Position maps straight into the data array: picking row 3 reads
					// saStateData[3], which onPostExecute filled from JSON item 2.
					sStateID	 = saStateData[position][0];
					sStateName	 = saStateData[position][1];
					String sURL="https://service.example/motor.asmx/Motor_SelectAllCityMasterUsingStateId?StateId="+sStateID;
					// Code 2 routes the response to the city spinner.
					new getNetData(sURL,2).execute();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// A new city invalidates only the taluka level.
				NoDataForTaluka();
				if(saCityData!=null && position>0){
					sCityID		 = saCityData[position][0];
					sCityName	 = saCityData[position][1];
					String sURL="https://service.example/motor.asmx/Motor_SelectAllTalukaUsingCityId?CityId="+sCityID;
					// Code 3 fills the taluka spinner.
					new getNetData(sURL,3).execute();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spnTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Last location level, so a choice only records id and name and starts no request.
				if(saTalukaData!=null && position>0){
					sTalukaID	 = saTalukaData[position][0];
					sTalukaName	 = saTalukaData[position][1];
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		spnMakeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// A new make invalidates the model list before the models for the chosen make are
				// fetched with code 5.
				NoDataForModelCar();
				if(saMakeCarData!=null && position>0){
					sMakeCarID	 = saMakeCarData[position][0];
					sMakeCarName	 = saMakeCarData[position][1];
					String sURL="https://service.example/motor.asmx/Motor_SelectAllCarModelUsingCarMakeId?CarMakeId="+sMakeCarID;
					new getNetData(sURL,5).execute();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spnModelCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen model is stored but click_Submit neither checks nor sends it;
				// ModelCar comes from etCarModel.
				if(saModelCarData!=null && position>0){
					sModelCarID		 = saModelCarData[position][0];
					sModelCarName	 = saModelCarData[position][1];
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		
		
		// Only makes are requested here; states follow from onPostExecute once this code-4 request
		// ends, so the two lists load one after the other.
		String sURL="https://service.example/motor.asmx/Motor_SelectAllCarMake";
		new getNetData(sURL,4).execute();
	}
	
	/**
	 * Returns the state level to its empty form: id "-1", null data so the listener ignores
	 * selections, and a one-item adapter. A new adapter also moves the spinner back to position 0.
	 */
	private void NoDataForState(){
		sStateID		 = "-1";
		saStateData = null;
		saStateName	= new String[]{"Select"};
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, saStateName);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnState.setAdapter(dataAdapter);
		
	}
	/**
	 * Same reset for cities; the state listener calls it before each new city request.
	 */
	private void NoDataForCity(){
		sCityID		 = "-1";
		saCityData = null;
		saCityName	= new String[]{"Select"};
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, saCityName);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCity.setAdapter(dataAdapter);
		
	}
	/**
	 * Same reset for talukas; both the state and city listeners call it.
	 */
	private void NoDataForTaluka(){
		sTalukaID		 = "-1";
		saTalukaData = null;
		saTalukaName	= new String[]{"Select"};
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, saTalukaName);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTaluka.setAdapter(dataAdapter);
		
	}
	/**
	 * Same reset for makes; also used when the make request reports failure.
	 */
	private void NoDataForMakeCar(){
		sMakeCarID		 = "-1";
		saMakeCarData = null;
		saMakeCar	= new String[]{"Select"};
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, saMakeCar);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMakeCar.setAdapter(dataAdapter);
	}
	
	/**
	 * Same reset for models; the make listener calls it before fetching models.
	 */
	private void NoDataForModelCar(){
		sModelCarID		 = "-1";
		saModelCarData = null;
		saModelCar	= new String[]{"Select"};
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, saModelCar);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnModelCar.setAdapter(dataAdapter);
	}
	/**
	 * Sends only when make, state, city and taluka are all chosen, the trimmed contact number has
	 * at least 8 characters, the first name is non-empty and the registration number has at least
	 * 5 characters. A contact of "1234567" (7 characters) fails and only shows the toast.
	 */
	public void click_Submit(View v){
		
		if(sMakeCarID.equalsIgnoreCase("-1") || sStateID.equalsIgnoreCase("-1") || sCityID.equalsIgnoreCase("-1") || sTalukaID.equalsIgnoreCase("-1") ||
		   sT(etContactNo).length()<8 || sT(etFName).length()<1 || sT(etVehRegNo).length()<5){
			Toast.makeText(InsuranceScreen.this, "Enter Valid Data !!", Toast.LENGTH_LONG).show();
		}else{			
			// Typed values and chosen names each pass through encodeParam; EnquiryDate is appended
			// as returned by Constants.getTodayDate().
			String sURL ="https://service.example/motor.asmx/Motor_InsertInsuranceRenewalDetails?FirstName="+gtCommanMethods.encodeParam(sT(etFName))+
					"&MiddleName="+gtCommanMethods.encodeParam(sT(etMName))+"&LastName="+gtCommanMethods.encodeParam(sT(etLName))+"&VehicleRegistrationNo="+gtCommanMethods.encodeParam(sT(etVehRegNo))+"&PreviousInsuranceNo="+
					gtCommanMethods.encodeParam(sT(etPrevInsuranceNo))+"&ContactNo="+gtCommanMethods.encodeParam(sT(etContactNo))+"&MakeCar="+gtCommanMethods.encodeParam(sMakeCarName)+
					"&ModelCar="+gtCommanMethods.encodeParam(sT(etCarModel))+"&Address1="+gtCommanMethods.encodeParam(sT(etAddress1))+"&Address2="+gtCommanMethods.encodeParam(sT(etAddress2))+"&TalukaName="+gtCommanMethods.encodeParam(sTalukaName)+
					"&CityName="+gtCommanMethods.encodeParam(sCityName)+"&StateName="+gtCommanMethods.encodeParam(sStateName)+"&ZipCode="+gtCommanMethods.encodeParam(sT(etPincode))+"&EnquiryDate="+Constants.getTodayDate();
			// Code 6 handles the insert response.
			new getNetData(sURL,6).execute();
		}
	}
	/**
	 * Trimmed text of a field, so input of only spaces counts as length 0 in click_Submit.
	 */
	private String sT(EditText et){
		return ""+et.getText().toString().trim();
	}
	
	// iState picks the response handling: 1 states, 2 cities, 3 talukas, 4 car makes, 5 car models, 6 submit
	private class getNetData extends AsyncTask<Void, String, Object>{
		
		/**
		 * sRes is written in doInBackground and read in onPostExecute, which AsyncTask runs
		 * afterwards on the main thread.
		 */
		String sURL,sRes;
		int iState;
		/**
		 * Assigned only when the posted Runnable runs, not in the constructor.
		 */
		ProgressDialog progressDialog;
		
		/**
		 * iState takes the codes listed above the class; a code outside 1 to 6 matches no case, so
		 * onPostExecute only dismisses the dialog.
		 */
		getNetData(String sURL, int iState){
			this.sURL=sURL;
			this.iState=iState;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is created through the handler, so it appears on a later main-thread pass
			// rather than inside this call.
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog = ProgressDialog.show(InsuranceScreen.this, "Loading", "Please wait ......" );
				}
			});
		}

		@Override
		protected Object doInBackground(Void... params) {
			
			// On API levels above 9 the thread policy of the worker thread is set to permit
			// everything before the request.
			if (Build.VERSION.SDK_INT > 9) {
		        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        StrictMode.setThreadPolicy(policy);
		    }	
			// The raw response text is kept in sRes; the returned null is never read.
			sRes = methods.connectLong(sURL);
			return null;
		}

		protected void onPostExecute(Object result) {
			// The dialog is dismissed only while the activity is not destroyed.
			if (!isDestroyed()) progressDialog.dismiss();
			JSONArray jsonArray;
			JSONObject jsonObject;
			try {
				// Cases 1 to 5 expect an object whose "success" string parses to 1, with rows
				// under "data". A data array of 3 rows gives arrays of length 4: index 0 is the
				// placeholder, indexes 1 to 3 take JSON rows 0 to 2.
				switch(iState){
					case 1:
						jsonObject = new JSONObject(sRes);
						if(Integer.parseInt(jsonObject.getString("success"))==1){
							jsonArray = jsonObject.getJSONArray("data");
							saStateData = new String[jsonArray.length()+1][2];
							saStateName = new String[jsonArray.length()+1];
							
							saStateName[0] = "Select";
							saStateData[0][0] = "-1";
							saStateData[0][1] = "Select";
							
							for (int i = 1; i< saStateName.length; i++) {
								JSONObject row = jsonArray.getJSONObject(i-1);
								saStateName[i]	= row.getString("statename");
								saStateData[i][0]		= row.getString("id");	
								saStateData[i][1]		= row.getString("statename");
								
							}
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(InsuranceScreen.this,
									R.layout.spinner_item, saStateName);
							dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnState.setAdapter(dataAdapter);
						}else{
							// Any other success value shows the server's "message" and empties the
							// level again.
							Toast.makeText(InsuranceScreen.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							NoDataForState();
						}
						break;
					case 2:
						jsonObject = new JSONObject(sRes);
						if(Integer.parseInt(jsonObject.getString("success"))==1){
							jsonArray = jsonObject.getJSONArray("data");
							saCityData = new String[jsonArray.length()+1][2];
							saCityName = new String[jsonArray.length()+1];
							
							saCityName[0] = "Select";
							saCityData[0][0] = "-1";
							saCityData[0][1] = "Select";
							
							for (int i = 1; i< saCityName.length; i++) {
								JSONObject row = jsonArray.getJSONObject(i-1);
								// City rows carry their label in "cityname".
								saCityName[i]	= row.getString("cityname");
								saCityData[i][0]		= row.getString("id");	
								saCityData[i][1]		= row.getString("cityname");
								
							}
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(InsuranceScreen.this,
									R.layout.spinner_item, saCityName);
							dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnCity.setAdapter(dataAdapter);
						}else{
							Toast.makeText(InsuranceScreen.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							NoDataForCity();
						}
						break;
					case 3:
						jsonObject = new JSONObject(sRes);
						if(Integer.parseInt(jsonObject.getString("success"))==1){
							jsonArray = jsonObject.getJSONArray("data");
							saTalukaData = new String[jsonArray.length()+1][2];
							saTalukaName = new String[jsonArray.length()+1];
							
							saTalukaName[0] = "Select";
							saTalukaData[0][0] = "-1";
							saTalukaData[0][1] = "Select";
							
							for (int i = 1; i< saTalukaName.length; i++) {
								JSONObject row = jsonArray.getJSONObject(i-1);
								// Taluka rows carry their label in "districtname".
								saTalukaName[i]	= row.getString("districtname");
								saTalukaData[i][0]		= row.getString("id");	
								saTalukaData[i][1]		= row.getString("districtname");
								
							}
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(InsuranceScreen.this,
									R.layout.spinner_item, saTalukaName);
							dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnTaluka.setAdapter(dataAdapter);
						}else{
							Toast.makeText(InsuranceScreen.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							NoDataForTaluka();
						}
						break;
					case 4:
						jsonObject = new JSONObject(sRes);
						if(Integer.parseInt(jsonObject.getString("success"))==1){
							jsonArray = jsonObject.getJSONArray("data");
							saMakeCarData = new String[jsonArray.length()+1][2];
							saMakeCar = new String[jsonArray.length()+1];
							
							saMakeCar[0] = "Select";
							saMakeCarData[0][0] = "-1";
							saMakeCarData[0][1] = "Select";
							
							for (int i = 1; i< saMakeCar.length; i++) {
								JSONObject row = jsonArray.getJSONObject(i-1);
								// Make rows carry their label in "makename".
								saMakeCar[i]	= row.getString("makename");
								saMakeCarData[i][0]		= row.getString("id");	
								saMakeCarData[i][1]		= row.getString("makename");
								
							}
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(InsuranceScreen.this,
									R.layout.spinner_item, saMakeCar);
							dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnMakeCar.setAdapter(dataAdapter);
						}else{
							Toast.makeText(InsuranceScreen.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							NoDataForMakeCar();
						}
						break;
					case 5:
						jsonObject = new JSONObject(sRes);
						if(Integer.parseInt(jsonObject.getString("success"))==1){
							jsonArray = jsonObject.getJSONArray("data");
							saModelCarData = new String[jsonArray.length()+1][2];
							saModelCar = new String[jsonArray.length()+1];
							
							saModelCar[0] = "Select";
							saModelCarData[0][0] = "-1";
							saModelCarData[0][1] = "Select";
							
							for (int i = 1; i< saModelCar.length; i++) {
								JSONObject row = jsonArray.getJSONObject(i-1);
								// Model rows carry their label in "modelname".
								saModelCar[i]	= row.getString("modelname");
								saModelCarData[i][0]		= row.getString("id");	
								saModelCarData[i][1]		= row.getString("modelname");
								
							}
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(InsuranceScreen.this,
									R.layout.spinner_item, saModelCar);
							dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spnModelCar.setAdapter(dataAdapter);
						}else{
							Toast.makeText(InsuranceScreen.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							NoDataForModelCar();
						}
						break;
					case 6:
						jsonObject = new JSONObject(sRes);
						if(Integer.parseInt(jsonObject.getString("success"))==1){
							// On success the location ids are handed over through
							// ProviderListScreen's static fields, and its iState is set to 2,
							// before it starts.
							ProviderListScreen.sState=sStateID;
							ProviderListScreen.sCityID=sCityID;
							ProviderListScreen.sTalukaID=sTalukaID;
							
							ProviderListScreen.iState=2;
							Intent i = new Intent(InsuranceScreen.this, ProviderListScreen.class);
							startActivity(i);
						}
						// The server message is shown whether or not the insert succeeded.
						Toast.makeText(InsuranceScreen.this,""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						break;
				}

			} catch (Exception e) {
				// Bad JSON, a missing key or a non-numeric success value all end here with the
				// same toast; spinner data for that level keeps whatever it held before.
				System.out.println("Error in JSON "+e);
				Toast.makeText(InsuranceScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
			}
			// Placed after the try block, so the state request runs even when the make response
			// could not be parsed; only code 4 chains, so states are requested once per onCreate.
			if(iState == 4){
				// car makes are followed by loading the states, whatever became of the makes
				String sURL1="https://service.example/motor.asmx/Motor_SelectAllState";
				new getNetData(sURL1,1).execute();
			}
		}
	}
}
