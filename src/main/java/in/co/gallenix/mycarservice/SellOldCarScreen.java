/*
 * Collects a used-car sale listing and posts it to a remote motor web service. At startup the make
 * spinner is filled from the service, and picking a make fetches that make's models. Camera or
 * gallery results fill four photo slots, each kept as a Base64 JPEG string. Submit checks a few
 * text fields, then sends the text fields, the chosen make name, the insurance type and the photos
 * as one form POST, and a success reply closes the screen. Every network call goes through the
 * inner AsyncTask: its state number picks the request and how the reply is parsed, and it writes
 * results back into the activity's spinner arrays and selected IDs.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SellOldCarScreen extends Activity {
	private EditText  etSellerName,etContactNo,etVehRegNo,etManfYr,etRunningKm,etRTOCity,
			etColor,etInsuranceExpired,etNoOfOwner,etExpectedPrice,etCarModel;
	private ImageView ivCarPhoto1,ivCarPhoto2,ivCarPhoto3,ivCarPhoto4;
	private Spinner spnModelCar,spnMakeCar,spnInsuranceType;
	
	/**
	 * Passed to startActivityForResult and matched again in onActivityResult, which is how a
	 * camera result is told apart from a gallery result.
	 */
	private final int iCAMERA_REQUEST_CODE = 12,iGALLERY_REQUEST_CODE = 13;
	/**
	 * One Base64 JPEG per photo slot. Each stays empty until a photo is loaded into it, and submit
	 * only uploads a slot whose string is longer than 100 characters.
	 */
	private String sBaseImage1 = "",sBaseImage2 = "",sBaseImage3 = "",sBaseImage4 = "";
	/**
	 * Slot (1 to 4) that the next picker result is written into. It stays 0 until a photo view is
	 * tapped, and a result with slot 0 falls to the default case and is dropped.
	 */
	private int iSelectedPhoto = 0;
	
	private gtCommanMethods methods;
	ProgressDialog progressDialog;
	
	/**
	 * Row 0 is the "Select" placeholder with id "-1", and row i holds {id, name} for spinner
	 * position i, so a spinner position indexes these arrays directly. Null means no list is
	 * loaded, and the selection listeners then ignore events.
	 */
	private String[][] saMakeCarData = null,saModelCarData = null;
	private String[] saMakeCar = null,saModelCar = null,saInsuranceType = null;
	private String sMakeCarID,sModelCarID,sMakeCarName,sModelCarName,sInsuranceType;

	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted from
	 * the task's onPreExecute run on the UI thread.
	 */
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_old_car_screen);
		((TextView)findViewById(R.id.tvTitleText)).setText("Sell Old Car");
		methods = new gtCommanMethods(SellOldCarScreen.this);
		ivCarPhoto1 = (ImageView) findViewById(R.id.ivCarPhoto1);
		ivCarPhoto2 = (ImageView) findViewById(R.id.ivCarPhoto2);
		ivCarPhoto3 = (ImageView) findViewById(R.id.ivCarPhoto3);
		ivCarPhoto4 = (ImageView) findViewById(R.id.ivCarPhoto4);
		spnModelCar = (Spinner) findViewById(R.id.spnModelCar);
		spnMakeCar = (Spinner) findViewById(R.id.spnMakeCar);
		spnInsuranceType = (Spinner) findViewById(R.id.spnInsuranceType);
		etSellerName = (EditText) findViewById(R.id.etSellerName);
		etContactNo = (EditText) findViewById(R.id.etContactNo);
		etVehRegNo = (EditText) findViewById(R.id.etVehRegNo);
		etManfYr = (EditText) findViewById(R.id.etManfYr);
		etColor = (EditText) findViewById(R.id.etColor);
		etRunningKm = (EditText) findViewById(R.id.etRunningKm);
		etRTOCity = (EditText) findViewById(R.id.etRTOCity);
		etExpectedPrice = (EditText) findViewById(R.id.etExpectedPrice);
		etInsuranceExpired = (EditText) findViewById(R.id.etInsuranceExpired);
		etNoOfOwner = (EditText) findViewById(R.id.etNoOfOwner);
		etCarModel = (EditText) findViewById(R.id.etCarModel);
		
		// Installs one-item "Select" adapters and nulls the data arrays before any reply arrives,
		// so early selection events change nothing.
		NoDataForMakeCar();
		NoDataForModelCar();
		
		saInsuranceType = new String[]{"Select","First Party","Third Party"};
		ArrayAdapter<String> aspnData = new ArrayAdapter<String>(this,R.layout.spinner_item,saInsuranceType);
		aspnData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnInsuranceType.setAdapter(aspnData);
		// On each make change the model list is cleared first, so a model from the previous make
		// can no longer be picked. Then, for a real make (position above 0), that make's models
		// are requested in state 5.
		spnMakeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NoDataForModelCar();
				if(saMakeCarData!=null){
					if(position>0){
						sMakeCarID = saMakeCarData[position][0];
						sMakeCarName = saMakeCarData[position][1];
						String sURL = "https://carsales.example/motor.asmx/"+
								"Motor_SelectAllCarModelUsingCarMakeId?CarMakeId="+sMakeCarID;
						new getNetData(sURL,5).execute();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// Records the model id and name only for a loaded list and a non-placeholder position.
		// Going back to "Select" keeps the earlier values.
		spnModelCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(saModelCarData!=null){
					if(position>0){
						sModelCarID = saModelCarData[position][0];
						sModelCarName = saModelCarData[position][1];
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// Stores the label text itself, for example "Third Party" at position 2. Position 0 leaves
		// the previous value in place.
		spnInsuranceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(saInsuranceType!=null){
					if(position>0){
						sInsuranceType = saInsuranceType[position];
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		// Startup request for the make list, handled by state 4 in onPostExecute.
		new getNetData("https://carsales.example/motor.asmx/Motor_SelectAllCarMake", 4).execute();
	}
	/**
	 * Maps the tapped image view to its slot number before the picker opens, so the later result
	 * knows where it belongs.
	 */
	public void click_PhotoSelect(View v){
		if(v==ivCarPhoto1){iSelectedPhoto = 1;}
		else if(v==ivCarPhoto2){iSelectedPhoto = 2;}
		else if(v==ivCarPhoto3){iSelectedPhoto = 3;}
		else if(v==ivCarPhoto4){iSelectedPhoto = 4;}
		showPhotoPicker();
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		showPhotoProgress();
		super.onActivityResult(requestCode, resultCode, data);
		// The worker thread at once posts everything back with runOnUiThread, so the bitmap
		// loading and Base64 encoding below run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (requestCode == iCAMERA_REQUEST_CODE) {
							if (data != null) {
								// A capture intent with no output Uri returns a small thumbnail
								// Bitmap in the "data" extra.
								Bitmap bitPhoto = (Bitmap) data.getExtras().get("data");

								switch (iSelectedPhoto) {
								case 1:
									ivCarPhoto1.setImageBitmap(bitPhoto);
									sBaseImage1 = bitmapToBase64(bitPhoto);
									break;
								case 2:
									ivCarPhoto2.setImageBitmap(bitPhoto);
									sBaseImage2 = bitmapToBase64(bitPhoto);
									break;

								case 3:
									ivCarPhoto3.setImageBitmap(bitPhoto);
									sBaseImage3 = bitmapToBase64(bitPhoto);
									break;
								case 4:
									ivCarPhoto4.setImageBitmap(bitPhoto);
									sBaseImage4 = bitmapToBase64(bitPhoto);
									break;

								default:
									break;
								}
								hidePhotoProgress();
							}

							
						} else if (requestCode == iGALLERY_REQUEST_CODE) {
							if (data != null) {
								// The gallery returns a content Uri, and getBitmap loads the full
								// image from it. If loading fails, a toast is shown and the slot
								// keeps its old photo and string.
								Uri selectedImage = data.getData();
								try {
									Bitmap bitPhoto = MediaStore.Images.Media
											.getBitmap(getContentResolver(),
													selectedImage);

									switch (iSelectedPhoto) {
									case 1:
										ivCarPhoto1.setImageBitmap(bitPhoto);
										sBaseImage1 = bitmapToBase64(bitPhoto);
										break;
									case 2:
										ivCarPhoto2.setImageBitmap(bitPhoto);
										sBaseImage2 = bitmapToBase64(bitPhoto);
										break;

									case 3:
										ivCarPhoto3.setImageBitmap(bitPhoto);
										sBaseImage3 = bitmapToBase64(bitPhoto);
										break;
									case 4:
										ivCarPhoto4.setImageBitmap(bitPhoto);
										sBaseImage4 = bitmapToBase64(bitPhoto);
										break;

									default:
										break;
									}
								} catch (Exception e) {
									Toast.makeText(SellOldCarScreen.this, "Photo could not be loaded !!", Toast.LENGTH_LONG).show();
								}
							} 
							hidePhotoProgress();
						}
					}
				});
			}
		}).start();
	}
	/**
	 * Compresses to JPEG at quality 50, then Base64-encodes. DEFAULT mode adds line breaks, and
	 * the form encoder escapes them later. Every 3 bytes become 4 characters, so a 30,000-byte
	 * JPEG gives about 40,000 characters, far over the 100-character upload threshold.
	 */
	private String bitmapToBase64(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] byteArrayImage = baos.toByteArray();
		System.out.println("==>>Size "+byteArrayImage.length);
		String encodedImage = "";
		encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		return encodedImage;
	}
	/**
	 * Full-width dialog offering camera or gallery. It cannot be cancelled by touch, and its key
	 * listener consumes every key. Back finishes the whole screen, not just the dialog.
	 */
	private void showPhotoPicker(){
		final Dialog dialog = new Dialog(SellOldCarScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.photo_choice);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new OnKeyListener() 
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) 
			{
				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					finish();
					dialog.dismiss();
				}
				return true;
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		LinearLayout liCamera = (LinearLayout) dialog.findViewById(R.id.liCamera);
		// Dismisses the dialog, then starts the camera; the thumbnail comes back under the camera
		// request code.
		liCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent,
						iCAMERA_REQUEST_CODE);
			}
		});
		LinearLayout liGallery = (LinearLayout) dialog
				.findViewById(R.id.liGallery);
		liGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent,
								"Select Picture"),
						iGALLERY_REQUEST_CODE);
			}
		});
	}
	private void hidePhotoProgress(){
	}
	private void showPhotoProgress(){
	}
	/**
	 * Puts the make spinner back to its placeholder state, with id "-1", no data rows and only
	 * "Select".
	 */
	private void NoDataForMakeCar(){
		sMakeCarID = "-1";
		saMakeCarData = null;
		saMakeCar = new String[]{"Select"};
		ArrayAdapter<String> aspnData = new ArrayAdapter<String>(this,R.layout.spinner_item,saMakeCar);
		aspnData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMakeCar.setAdapter(aspnData);
	}
	/**
	 * Same reset for models. It runs at startup and on every make selection, before the new model
	 * list arrives.
	 */
	private void NoDataForModelCar(){
		sModelCarID = "-1";
		saModelCarData = null;
		saModelCar = new String[]{"Select"};
		ArrayAdapter<String> aspnData = new ArrayAdapter<String>(this,R.layout.spinner_item,saModelCar);
		aspnData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnModelCar.setAdapter(aspnData);
	}
	/**
	 * State 4 fetches makes, 5 fetches a make's models, and 6 submits the form. sRes holds the raw
	 * reply text and stays null if the POST throws.
	 */
	private class getNetData extends AsyncTask<Void, String, Object> {
		String sURL,sRes;
		int iState;
		ProgressDialog progressDialog;
		getNetData(String fURL,int fState){
			sURL = fURL;
			iState = fState;
		}
		@Override
		protected void onPreExecute() {
			// The progress dialog is posted through the handler, so it appears after onPreExecute
			// returns. Each task keeps its own dialog in this field.
			handler.post(new Runnable() {

				public void run() {
					progressDialog = ProgressDialog
							.show(SellOldCarScreen.this, "Loading",
									"Please wait ......");
				}
			});

		}

		@Override
		protected Object doInBackground(Void... params) {
			// Applies a permit-all StrictMode thread policy to the thread running doInBackground
			// on API levels above 9.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Only the submit state builds a POST body. The other states hand the URL to
			// methods.connectLong and keep its result as the reply.
			if(iState==6){
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(sURL);
				try { 
					List<NameValuePair> httpData = new ArrayList<NameValuePair>();
					httpData.add(new BasicNameValuePair("SellerFullName", "" + sT(etSellerName)));
					httpData.add(new BasicNameValuePair("ContactNo", "" + sT(etContactNo)));
					httpData.add(new BasicNameValuePair("VehicleRegistrationNo", "" + sT(etVehRegNo)));
					httpData.add(new BasicNameValuePair("ManufacturingYear", "" + sT(etManfYr)));
					// MakeCar is the name chosen in the make spinner, while ModelCar is the typed
					// model text, not the model spinner. If no make or insurance type was ever
					// chosen, "" + null sends the text "null".
					httpData.add(new BasicNameValuePair("MakeCar", "" + sMakeCarName));
					httpData.add(new BasicNameValuePair("ModelCar", "" + sT(etCarModel)));
					httpData.add(new BasicNameValuePair("Color", "" + sT(etColor)));
					httpData.add(new BasicNameValuePair("RunningKM", "" + sT(etRunningKm)));
					httpData.add(new BasicNameValuePair("RTOCity", "" + sT(etRTOCity)));
					httpData.add(new BasicNameValuePair("InsuranceType", "" + sInsuranceType));
					httpData.add(new BasicNameValuePair("InsuranceDateExpire", "" + sT(etInsuranceExpired)));
					httpData.add(new BasicNameValuePair("NoofOwner", "" + sT(etNoOfOwner)));
					httpData.add(new BasicNameValuePair("ExpectedPrice", "" + sT(etExpectedPrice)));
					httpData.add(new BasicNameValuePair("EnquiryDate", "" + Constants.getTodayDate()));

					// An unfilled slot is still "" (length 0), so it goes out as empty photo1 and
					// photoextension1 fields and the server always gets all eight photo keys.
					if(sBaseImage1.length()>100){
						httpData.add(new BasicNameValuePair("photo1", "" + sBaseImage1));
						httpData.add(new BasicNameValuePair("photoextension1", "" + "jpg"));
					}else{
						httpData.add(new BasicNameValuePair("photo1", ""));
						httpData.add(new BasicNameValuePair("photoextension1","" ));
					}
					if(sBaseImage2.length()>100){
						httpData.add(new BasicNameValuePair("photo2", "" + sBaseImage2));
						httpData.add(new BasicNameValuePair("photoextension2", "" + "jpg"));
					}else{
						httpData.add(new BasicNameValuePair("photo2", ""));
						httpData.add(new BasicNameValuePair("photoextension2","" ));
					}
					if(sBaseImage3.length()>100){
						httpData.add(new BasicNameValuePair("photo3", "" + sBaseImage3));
						httpData.add(new BasicNameValuePair("photoextension3", "" + "jpg"));
					}else{
						httpData.add(new BasicNameValuePair("photo3", ""));
						httpData.add(new BasicNameValuePair("photoextension3","" ));
					}
					if(sBaseImage4.length()>100){
						httpData.add(new BasicNameValuePair("photo4", "" + sBaseImage4));
						httpData.add(new BasicNameValuePair("photoextension4", "" + "jpg"));
					}else{
						httpData.add(new BasicNameValuePair("photo4", ""));
						httpData.add(new BasicNameValuePair("photoextension4","" ));
					}
					// The name/value list becomes a URL-encoded form body, and the reply entity is
					// read fully into a string.
					httpPost.setEntity(new UrlEncodedFormEntity(httpData));
					HttpResponse response = httpclient.execute(httpPost);
					HttpEntity resEntity = response.getEntity();
					sRes = "" + EntityUtils.toString(resEntity);
				} catch (Exception e) {
					System.out.println(":>>>EEE"+ e);
				}
				// Runs after the try/catch, so the connection manager is shut down whether the
				// POST worked or failed.
				httpclient.getConnectionManager().shutdown();
			}else{
				sRes = methods.connectLong(sURL);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed only while the activity is not destroyed.
			if (!isDestroyed()) progressDialog.dismiss();
			try {
				JSONObject jObj;
				// Every state expects a JSON object whose "success" string parses to 1 on success
				// and which carries a "message".
				switch (iState) {
				case 4:
					jObj = new JSONObject(sRes);
					if (Integer.parseInt(jObj.getString("success"))==1) {
						// Arrays get one extra row for the placeholder. For example, a data array
						// of 3 makes gives length 4: "Select" at 0 and the makes at 1 to 3, each
						// row copied from data index iMC-1.
						saMakeCarData = new String[jObj.getJSONArray("data").length()+1][2];
						saMakeCar = new String[jObj.getJSONArray("data").length()+1];
						saMakeCar[0] = "Select";
						saMakeCarData[0][0] = "-1";
						saMakeCarData[0][1] = "Select";
						for (int iMC = 1; iMC < saMakeCar.length; iMC++) {
							JSONObject jObj2 = jObj.getJSONArray("data").getJSONObject(iMC-1);
							saMakeCar[iMC] = jObj2.getString("makename");
							saMakeCarData[iMC][0] = jObj2.getString("id");
							saMakeCarData[iMC][1] = jObj2.getString("makename");
						}
						ArrayAdapter<String> aspnData = new ArrayAdapter<String>(SellOldCarScreen.this,R.layout.spinner_item,saMakeCar);
						aspnData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Setting a new adapter puts the spinner back at position 0, so the user
						// must pick a make again.
						spnMakeCar.setAdapter(aspnData);
					}else{
						Toast.makeText(SellOldCarScreen.this, ""+ jObj.getString("message"),Toast.LENGTH_LONG).show();
						NoDataForMakeCar();
					}
					break;
				case 5:
					jObj = new JSONObject(sRes);
					// Same layout as the make list, using "modelname" for each row.
					if (Integer.parseInt(jObj.getString("success"))==1) {
						saModelCarData = new String[jObj.getJSONArray("data").length()+1][2];
						saModelCar = new String[jObj.getJSONArray("data").length()+1];
						saModelCar[0] = "Select";
						saModelCarData[0][0] = "-1";
						saModelCarData[0][1] = "Select";
						for (int iMC = 1; iMC < saModelCar.length; iMC++) {
							JSONObject jObj2 = jObj.getJSONArray("data").getJSONObject(iMC-1);
							saModelCar[iMC] = jObj2.getString("modelname");
							saModelCarData[iMC][0] = jObj2.getString("id");
							saModelCarData[iMC][1] = jObj2.getString("modelname");
						}
						ArrayAdapter<String> aspnData = new ArrayAdapter<String>(SellOldCarScreen.this,R.layout.spinner_item,saModelCar);
						aspnData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spnModelCar.setAdapter(aspnData);
					}else{
						Toast.makeText(SellOldCarScreen.this, ""+ jObj.getString("message"),Toast.LENGTH_LONG).show();
						NoDataForModelCar();
					}
					break;
				// A success reply closes the screen. The server's message is shown as a toast
				// either way.
				case 6:
					jObj = new JSONObject(sRes);
					if (Integer.parseInt(jObj.getString("success"))==1) {
						finish();
					}
					Toast.makeText(SellOldCarScreen.this, ""+ jObj.getString("message"),Toast.LENGTH_LONG).show();
					
					break;
				default:
					break;
				}
			} catch (Exception e) {
				System.out.println("Error in JSON "+e);
				Toast.makeText(SellOldCarScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	/**
	 * Minimum trimmed lengths are: contact 8, registration 5, and name, RTO city and colour 1
	 * each. Other fields and the spinners are not checked; for example, contact "1234567" (7
	 * characters) is refused.
	 */
	public void click_Submit(View v){
		if(sT(etContactNo).length()<8 || sT(etSellerName).length()<1 || sT(etVehRegNo).length()<5
				|| sT(etRTOCity).length()<1 || sT(etColor).length()<1){
			Toast.makeText(SellOldCarScreen.this,"Enter Valid Data !!",Toast.LENGTH_LONG).show();
		} else{
			String sURL = "https://carsales.example/motor.asmx/"+"Motor_InsertSellCarDetails";
			new getNetData(sURL, 6).execute();
		}
	}
	/**
	 * Trimmed field text, so input made only of spaces counts as empty in the length checks.
	 */
	private String sT(EditText etValue){
		return ""+etValue.getText().toString().trim();
	}
}
