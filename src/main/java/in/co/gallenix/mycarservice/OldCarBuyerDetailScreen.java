/*
 * Shows one old-car buyer enquiry, held as a String array, and lets the user call the buyer's
 * number. The static saData takes priority; the intent extra "saData" is read only when the static
 * field is null.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

public class OldCarBuyerDetailScreen extends Activity {

	TextView tvName,  tvManufacturingYear, tvMobileNo,tvEnquiryDateTime, tvMakeCar, tvModelCar, tvBudgetRange, tvRTO;
	/**
	 * Static, so a value set here outlives this Activity; later launches keep showing it and
	 * ignore the intent extra until the field is reset to null.
	 */
	public static String saData[];
	private gtCommanMethods methods;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_car_buyer_detail_screen);

		methods = new gtCommanMethods(this);

		TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
		tvTitleText.setText("Old Car Buyer Details");

		tvName = (TextView)findViewById(R.id.tvName);
		tvManufacturingYear = (TextView)findViewById(R.id.tvManufacturingYear);
		tvMobileNo = (TextView)findViewById(R.id.tvMobileNo);
		// Make and budget are shown in the layout views whose ids are tvColor and tvRunningKm.
		tvMakeCar = (TextView)findViewById(R.id.tvColor);
		tvModelCar = (TextView)findViewById(R.id.tvModelCar);
		tvBudgetRange = (TextView)findViewById(R.id.tvRunningKm);
		tvEnquiryDateTime = (TextView)findViewById(R.id.tvEnquiryDateTime);
		tvRTO = (TextView)findViewById(R.id.tvRTO);

		/* saData[0] = "Buycarid"
		   saData[1] = BuyerName
		   saData[2] = ContactNo
		   saData[3] = MakeCar
		   saData[4] = ModelCar
		   saData[5] = BudgetRange
		   saData[6] = ManufacturingYear
		   saData[7] = RTOCity
		   saData[8] = EnquiryDate*/

		if(saData == null)
			saData = getIntent().getStringArrayExtra("saData");
		// The array needs at least nine entries, because index 8 is read below; a shorter one
		// throws during onCreate.
		tvName.setText("Name : "+saData[1]);
		tvManufacturingYear.setText("Manufacture Year : "+saData[6]);
		tvMobileNo.setText("Mobile : "+saData[2]);
		tvMakeCar.setText("Make Car : "+saData[3]);
		tvModelCar.setText("Model Car : "+saData[4]);
		tvBudgetRange.setText("Budget Range : "+saData[5]);
		tvEnquiryDateTime.setText("Enquiry Date  : "+saData[8]);
		tvRTO.setText("RTO : "+saData[7]);

	}

	public void click_MakeCall(View view){

		if(saData != null && saData.length >= 2){
			// Index 2 holds the contact number in the buyer layout.
			methods.callPhoneNo(saData[2]);
		}
	}

}
