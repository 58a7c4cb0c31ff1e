/*
 * Shows a service provider's details from public static fields set before launch. The title and an
 * enquiry type are chosen from ProviderListScreen.iState. Buttons call the office or mobile
 * number; the SMS button first logs an enquiry on a background thread, then sends a message worded
 * for the current state.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

public class ProviderDetailScreen extends Activity{

	private gtCommanMethods methods;
	/**
	 * Must be assigned before this screen starts; a field left null is shown as "null" by the
	 * string concatenation below.
	 */
	public static String sPhoneNo, sOfficeNo, sName,sAddress, sState, 
	sCity, sTaluka, sCountry, sAuthorisation, sAuthBrand, sID;
	private TextView tvName, tvAddress, tvState, tvCity, tvTaluka, tvCountry, 
	tvPhoneNo, tvOfficeNo, tvAuthorisation, tvAuthBrand;
	private String sStationType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provider_detail_screen);
		// States 1 and 2 both map to "Insurance". Any other state keeps the layout's title and
		// leaves sStationType empty.
		if(ProviderListScreen.iState == 1){
			TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
			tvTitleText.setText("Insurance Renewal Provider Details");
			sStationType = "Insurance";
		}
		else if(ProviderListScreen.iState == 2){
			TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
			tvTitleText.setText("Insurance Provider Details");
			sStationType = "Insurance";
		}
		else if(ProviderListScreen.iState == 3){
			TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
			tvTitleText.setText("New Car Dealer Details");
			sStationType = "NewCar";
		}


		methods = new gtCommanMethods(this);

		tvName = (TextView)findViewById(R.id.tvName);
		// The address is shown in the view whose id is tvManufacturingYear.
		tvAddress = (TextView)findViewById(R.id.tvManufacturingYear);
		tvState = (TextView)findViewById(R.id.tvState);
		tvCity = (TextView)findViewById(R.id.tvCity);
		tvTaluka = (TextView)findViewById(R.id.tvTaluka);
		tvCountry = (TextView)findViewById(R.id.tvCountry);
		tvPhoneNo = (TextView)findViewById(R.id.tvPhoneNo);
		tvOfficeNo = (TextView)findViewById(R.id.tvOfficeNo);
		tvAuthorisation = (TextView)findViewById(R.id.tvAuthorisation);
		tvAuthBrand = (TextView)findViewById(R.id.tvAuthBrand);

		tvName.setText(""+sName);
		tvAddress.setText("Address : "+sAddress);
		tvState.setText("State : "+sState);
		tvCity.setText("City : "+sCity);
		tvTaluka.setText("Taluka : "+sTaluka);
		tvCountry.setText("Country : "+sCountry);
		tvPhoneNo.setText("Phone No : "+sPhoneNo);
		tvOfficeNo.setText("Office No :"+sOfficeNo);
		tvAuthorisation.setText("Authorised Name : "+sAuthorisation);
		tvAuthBrand.setText("Authorised by : "+sAuthBrand);
	}

	public void click_OfficeNo(View view){
		methods.callPhoneNo(sOfficeNo);
	}

	public void click_MobileNo(View view){
		methods.callPhoneNo(sPhoneNo);
	}

	public void click_SendSms(View view){
		// The enquiry is logged first on its own thread, so the SMS does not wait for that
		// request.
		sendCallAPI("SMS");
		switch (ProviderListScreen.iState) {
		case 1:
			methods.sendSMS(sPhoneNo, "Please call me for car insurance renewal");
			break;
		case 2:
			methods.sendSMS(sPhoneNo, "Please call me for car new insurance.");
			break;
		case 3:
			methods.sendSMS(sPhoneNo, "Please call me for new car buy.");
			break;

		// With an unknown state no SMS is sent, though the enquiry was already logged.
		default:
			break;
		}

	}

	/**
	 * Fire-and-forget: the reply is ignored and no result or error reaches the screen.
	 */
	private void sendCallAPI(final String sType){
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Most values pass through encodeParam; sStationType and sType are fixed words and
				// are appended as they are.
				methods.connectLong("https://carservice-api.example/motor.asmx/Motor_Insert_InquiryDetails?UserId="+gtCommanMethods.encodeParam(Constants.sUserID)+
						"&UserName="+gtCommanMethods.encodeParam(Constants.sUserName)+"&ServiceStationId="+gtCommanMethods.encodeParam(sID)+"&ServiceStationName="+gtCommanMethods.encodeParam(sName)+
						"&ServiceStationType="+sStationType+"&InquiryType="+sType+"&InquiryDateTime="+gtCommanMethods.encodeParam(Constants.getTodayDateTime()));
			}
		});
		thread.start();
	}

}
