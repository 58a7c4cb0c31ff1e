/*
 * Lists either old-car buyer or old-car seller enquiries, chosen by the static iFormType that must
 * be set before launch. onCreate starts a getNetData task whose iState matches the form type. The
 * task fetches JSON, turns each object in "data" into a String array in a fixed index order, and
 * hands the list to the matching adapter. With any other iFormType, no request is made and the
 * list stays empty.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.adapter.OldCarBuyerListAdapter;
import in.co.gallenix.mycarservice.adapter.OldCarSellerListAdapter;
import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldCarListScreen extends Activity{

	private gtCommanMethods methods;
	Handler	handler = new Handler();
	private ListView listView;
	/**
	 * Read only in onCreate: 1 selects buyers, 2 selects sellers.
	 */
	public static int iFormType;
	private String sType="";
	/**
	 * Replaced with a new list on each reply, so the adapter built just afterwards holds the fresh
	 * list.
	 */
	private ArrayList<String[]> arrayList = new ArrayList<String[]>();
	private OldCarBuyerListAdapter adapterBuyer = null;
	private OldCarSellerListAdapter adapterSeller = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry_list_screen);
		methods = new gtCommanMethods(this);

		listView = (ListView)findViewById(R.id.listview);


		if(iFormType == 1){
			sType = "";
			TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
			tvTitleText.setText("Old Car Buyer");

			// iState 1 makes onPostExecute parse buyer records into nine-slot arrays.
			new getNetData("https://carservice-api.example/motor.asmx/Select_BuyOldCarListingForServiceStation", 1).execute();
		}
		else if(iFormType ==2){
			sType = "Old Car Seller";
			TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
			tvTitleText.setText("Old Car Seller");

			// iState 2 makes onPostExecute parse seller records into fourteen-slot arrays.
			new getNetData("https://carservice-api.example/motor.asmx/Select_BuySellCarListingForServiceStation", 2).execute();

		}

		/*Old CAR BUYER
		 * 
		 * saData[0] = "Buycarid"
		   saData[1] = BuyerName
		   saData[2] = ContactNo
		   saData[3] = MakeCar
		   saData[4] = ModelCar
		   saData[5] = BudgetRange
		   saData[6] = ManufacturingYear
		   saData[7] = RTOCity
		   saData[8] = EnquiryDate*/

		/*Old CAR Seller
		 * 
		 * saData[0] = "SellcarId"
		   saData[1] = "CustomerName"
		   saData[2] = "ContactNo"
		   saData[3] = "VehicleRegistrationNo"
		   saData[4] = "ManufacturingYear"
		   saData[5] = "ModelCar"
		   saData[6] = "Color"
		   saData[7] = "RunningKM"
		   saData[8] = "RTOCity"
		   saData[9] = "InsuranceType"
		   saData[10] = "InsuranceDateExpire"
		   saData[11] = "NoofOwner"
		   saData[12] = "EnquiryDate"
		   saData[13] = "ImageName"
		 * */
	}

	/**
	 * Same request pattern as the login screen's task, but it always fetches with connectLong and
	 * only fills the list.
	 */
	private class getNetData extends AsyncTask<Void, String, Object> 
	{
		ProgressDialog progressDialog;
		String sRes = "";
		String sURL = "";
		int iState = 1;

		getNetData(String sURL, int iState)
		{
			this.sURL =sURL;
			this.iState =iState;
		}

		protected void onPreExecute() 
		{
			// The dialog is created on a later main-loop pass through the handler.
			handler.post(new Runnable() 
			{
				public void run() 
				{
					progressDialog = ProgressDialog.show(getOwner(), "Loading", "Please wait ......");

				}
			});

		}

		protected Object doInBackground(Void ...unused)
		{
			if (android.os.Build.VERSION.SDK_INT > 9) 
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// The reply text is kept for onPostExecute; the return value is unused.
			sRes = methods.connectLong(sURL);

			return null;
		}

		protected void onPostExecute(Object unused)
		{
			// The dialog is dismissed only while the Activity is not destroyed.
			if (!isDestroyed()) progressDialog.dismiss();
			try 
			{
				switch(iState)
				{
				case 1:
				{
					JSONObject jsonO = new JSONObject(sRes);
					JSONArray jsonA = jsonO.getJSONArray("data");	

					arrayList = new ArrayList<String[]>();
					String saData[];
					for(int i=0; i<jsonA.length(); i++)
					{
						// Nine slots, in the order of the buyer index layout above.
						saData = new String[9];
						JSONObject json = jsonA.getJSONObject(i);

						// get throws when a key is missing, so one incomplete record aborts the
						// whole list and shows "Network Error !!". A JSON null becomes the text
						// "null".
						saData[0] = ""+json.get("Buycarid");
						saData[1] = ""+json.get("BuyerName");
						saData[2] = ""+json.get("ContactNo");
						saData[3] = ""+json.get("MakeCar");
						saData[4] = ""+json.get("ModelCar");
						saData[5] = ""+json.get("BudgetRange");
						saData[6] = ""+json.get("ManufacturingYear");
						saData[7] = ""+json.get("RTOCity");
						saData[8] = ""+json.get("EnquiryDate");

						arrayList.add(saData);
					}

					// Creating the adapter after the loop means the list appears all at once.
					adapterBuyer	= new OldCarBuyerListAdapter(OldCarListScreen.this, arrayList);
					listView.setAdapter(adapterBuyer);
					adapterBuyer.notifyDataSetChanged();
				}
				break;
				case 2:
				{
					JSONObject jsonO = new JSONObject(sRes);
					JSONArray jsonA = jsonO.getJSONArray("data");	

					arrayList = new ArrayList<String[]>();
					String saData[];
					for(int i=0; i<jsonA.length(); i++)
					{
						// Fourteen slots, in the seller order above; slot 13 carries the image
						// names.
						saData = new String[14];
						JSONObject json = jsonA.getJSONObject(i);

						saData[0] = ""+json.get("SellcarId");
						saData[1] = ""+json.get("CustomerName");
						saData[2] = ""+json.get("ContactNo");
						saData[3] = ""+json.get("VehicleRegistrationNo");
						saData[4] = ""+json.get("ManufacturingYear");
						saData[5] = ""+json.get("ModelCar");
						saData[6] = ""+json.get("Color");
						saData[7] = ""+json.get("RunningKM");
						saData[8] = ""+json.get("RTOCity");
						saData[9] = ""+json.get("InsuranceType");
						saData[10] = ""+json.get("InsuranceDateExpire");
						saData[11] = ""+json.get("NoofOwner");
						saData[12] = ""+json.get("EnquiryDate");
						// OldCarSellerDetailScreen splits this value on commas to build its image
						// slides.
						saData[13] = ""+json.get("ImageName");

						arrayList.add(saData);
					}
					adapterSeller	= new OldCarSellerListAdapter(OldCarListScreen.this, arrayList);
					listView.setAdapter(adapterSeller);
					adapterSeller.notifyDataSetChanged();
				}
				break;
				}
			} 
			catch (Exception e) 
			{
				// Reached on any parse failure, including a reply that is not JSON at all.
				System.out.println("Error in JSON "+ e);
				Toast.makeText(OldCarListScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
			}
		}

		private OldCarListScreen getOwner(){
			return OldCarListScreen.this;
		}
	}

}
