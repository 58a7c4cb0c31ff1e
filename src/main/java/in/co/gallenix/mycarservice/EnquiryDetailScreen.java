/*
 * Displays one enquiry from the static saData array, which must be filled before the activity
 * starts, and picks the title from EnquiryListScreen.iFormType. The call button dials the mobile
 * number at index 4.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

public class EnquiryDetailScreen extends Activity {
    /**
     * Indices read here: 2 name, 3 email, 4 mobile, 5 taluka, 6 service type, 7 enquiry type, 8
     * date and time. Slots that were never filled are null and show as "null" after the label.
     */
    public static String[] saData = new String[10];
    private TextView tvName, tvAddress, tvMobileNo, tvServiceType, tvEnquiryType;
    private TextView tvEmail, tvEnquiryDateTime;
    private gtCommanMethods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail_screen);
        methods = new gtCommanMethods(this);

        // Form types 1 to 5 set the title; any other value leaves the layout's own title text.
        switch (EnquiryListScreen.iFormType) {
            case 1:
                ((TextView) findViewById(R.id.tvTitleText)).setText("New Car Enquiry");
                break;
            case 2:
                ((TextView) findViewById(R.id.tvTitleText)).setText("Insurance Enquiry");
                break;
            case 3:
                ((TextView) findViewById(R.id.tvTitleText)).setText("Break Down Enquiry");
                break;
            case 4:
                ((TextView) findViewById(R.id.tvTitleText)).setText("Crane Enquiry");
                break;
            case 5:
                ((TextView) findViewById(R.id.tvTitleText)).setText("Service Station Enquiry");
                break;
        }

        tvName = (TextView) findViewById(R.id.tvName);
        // The view ids differ from what they show: tvManufacturingYear shows the taluka, tvColor
        // the email, tvModelCar the service type and tvRunningKm the enquiry type.
        tvAddress = (TextView) findViewById(R.id.tvManufacturingYear);
        tvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
        tvEmail = (TextView) findViewById(R.id.tvColor);
        tvServiceType = (TextView) findViewById(R.id.tvModelCar);
        tvEnquiryType = (TextView) findViewById(R.id.tvRunningKm);
        tvEnquiryDateTime = (TextView) findViewById(R.id.tvEnquiryDateTime);

        tvName.setText("Name : " + saData[2]);
        tvAddress.setText("Taluka : " + saData[5]);
        tvMobileNo.setText("Mobile : " + saData[4]);
        tvEmail.setText("Email : " + saData[3]);
        tvServiceType.setText("Service Type : " + saData[6]);
        tvEnquiryType.setText("Enquiry Type : " + saData[7]);
        tvEnquiryDateTime.setText("Enquiry Date Time : " + saData[8]);

    }

    public void click_MakeCall(View v) {
        // With the initial ten-slot array the length test passes, so index 4 may still be null
        // when it is passed to callPhoneNo.
        if (saData != null && saData.length > 4) {
            methods.callPhoneNo(saData[4]);
        }
    }
}
