/*
 * Shows one old-car seller enquiry, with a picture slider and a call button. The record comes from
 * the static saData, or from the intent extra "saData" when that is null. Slot 13 is split on
 * commas into slider images. The remaining slots fill labelled text views, and the slider's auto
 * cycling is stopped in onStop.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

public class OldCarSellerDetailScreen extends Activity {

	private SliderLayout mDemoSlider;
	private TextView tvName, tvMobileNo, tvVehRegistration, tvManufacturingYear, tvRTO, 
	tvColor, tvModelCar, tvRunningKm, tvInsuType, tvInsuExpired, tvNoOfOwner,tvEnquiryDateTime;

	/**
	 * Static, so once set it persists across launches, and the intent extra is ignored until the
	 * field is reset to null.
	 */
	public static String saData[];
	private gtCommanMethods methods;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_car_seller_detail_screen);

		methods = new gtCommanMethods(this);

		TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
		tvTitleText.setText("Old Car Seller Details");

		mDemoSlider = (SliderLayout)findViewById(R.id.slider);
		if(saData == null)
			saData = getIntent().getStringArrayExtra("saData");
		// For "a.jpg, b.jpg" this gives two entries, and trim below removes the space. An empty
		// value still gives one empty entry, so one slide is added.
		String saImage[] = saData[13].split(",");

		for(int i=0; i<saImage.length; i++){
			System.out.println(":>>---"+saImage[i]);
			TextSliderView textSliderView = new TextSliderView(this);
			// Descriptions are 1-based, so the first slide reads "Image 1".
			textSliderView.description("Image "+(i+1))
			.image(saImage[i].trim())
			.setScaleType(BaseSliderView.ScaleType.Fit);

			// Each slide carries a bundle whose "extra" key repeats its description.
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putString("extra", "Image "+(i+1));

			mDemoSlider.addSlider(textSliderView);
		}

		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		// 6000 ms is passed as the slider's auto-cycle duration.
		mDemoSlider.setDuration(6000);

		tvName = (TextView)findViewById(R.id.tvName);
		tvMobileNo = (TextView)findViewById(R.id.tvMobileNo);
		tvVehRegistration = (TextView)findViewById(R.id.tvVehRegistration);
		tvManufacturingYear = (TextView)findViewById(R.id.tvManufacturingYear);
		tvRTO = (TextView)findViewById(R.id.tvRTO);
		tvColor = (TextView)findViewById(R.id.tvColor);
		tvModelCar = (TextView)findViewById(R.id.tvModelCar);
		tvRunningKm = (TextView)findViewById(R.id.tvRunningKm);
		tvInsuType = (TextView)findViewById(R.id.tvInsuType);
		tvInsuExpired = (TextView)findViewById(R.id.tvInsuExpired);
		tvNoOfOwner = (TextView)findViewById(R.id.tvNoOfOwner);
		tvEnquiryDateTime = (TextView)findViewById(R.id.tvEnquiryDateTime);


		/*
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
		 * */

		tvName.setText("Name : "+saData[1]);
		// Indices follow the seller layout above; for example, slot 8 (RTO city) is shown before
		// slots 6 and 5.
		tvMobileNo.setText("Contact No : "+saData[2]);
		tvVehRegistration.setText("Vehicle Registration : "+saData[3]);
		tvManufacturingYear.setText("Manufacture Year : "+saData[4]);
		tvRTO.setText("RTO : "+saData[8]);
		tvColor.setText("Color : "+saData[6]);
		tvModelCar.setText("Model Car : "+saData[5]);
		tvRunningKm.setText("Running KM : "+saData[7]);
		tvInsuType.setText("Insurance Type : "+saData[9]);
		tvInsuExpired.setText("Insurance Expired : "+saData[10]);
		tvNoOfOwner.setText("No Of Owner : "+saData[11]);
		tvEnquiryDateTime.setText("Enquiry Date : "+saData[12]);

	}

	@Override
	protected void onStop() {
		// Stops the auto cycling before the Activity is stopped by super.onStop.
		mDemoSlider.stopAutoCycle();
		super.onStop();
	}

	public void click_MakeCall(View view){

		if(saData != null && saData.length >= 2){
			// Index 2 holds the contact number in the seller layout.
			methods.callPhoneNo(saData[2]);
		}
	}

}
