/*
 * Shows one service station's details, read from static fields that must be set before the screen
 * opens, and lets the user call its office or mobile number or send it an SMS. Each call or SMS
 * also records an inquiry on the server from a background thread. The record carries the user from
 * Constants and the station's id and name.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import static in.co.gallenix.mycarservice.util.gtCommanMethods.encodeParam;

public class ServiceCentreDetailScreen extends Activity {

    private TextView tvName,tvAddress1,tvAddress2,tvState,tvCity,tvTaluka,tvPhoneNo,tvOfficeNo,tvServices;
    private gtCommanMethods methods;

    /**
     * These statics are read once in onCreate, so they must be filled before this activity starts.
     */
    public static String sID,sName,sPhoneNo,sOfficeNo,sAddress1,sAddress2,sTaluka,sCity,sState,
            sServices,sLat,sLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_centre_detail_screen);

        TextView tv = (TextView) findViewById(R.id.tvTitleText);
        tv.setText("Service Station Details");

        methods = new gtCommanMethods(this);

        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress1 = (TextView) findViewById(R.id.tvAddress1);
        tvAddress2 = (TextView) findViewById(R.id.tvAddress2);
        tvState = (TextView) findViewById(R.id.tvState);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvTaluka = (TextView) findViewById(R.id.tvTaluka);
        tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        tvOfficeNo = (TextView) findViewById(R.id.tvOfficeNo);
        tvServices = (TextView) findViewById(R.id.tvServices);


        // The ""+ concatenation turns a null field into the text "null" instead of throwing.
        tvName.setText(""+sName);
        tvAddress1.setText(""+sAddress1);
        tvAddress2.setText(""+sAddress2);
        tvState.setText(""+sState);
        tvCity.setText(""+sCity);
        tvTaluka.setText(""+sTaluka);
        tvPhoneNo.setText(""+sPhoneNo);
        tvOfficeNo.setText(""+sOfficeNo);
        tvServices.setText(""+sServices);

    }


    //Click OfficeNO
    public void click_OfficeNo(View view){
        // Logging runs on its own thread, so dialing does not wait for the server request.
        sendCallAPI("CALL");
        methods.callPhoneNo(sOfficeNo);
    }

    //Click MobileNO
    public void click_MobileNo(View view)
    {
        sendCallAPI("CALL");
        methods.callPhoneNo(sPhoneNo);
    }

    //Click Send SMS
    public void click_SendSms(View view)
    {
        try {
            methods.sendSMS(sPhoneNo, "Call This No For Car Service. ");
            // The inquiry is logged only if sendSMS returns normally. If sendSMS throws, the toast
            // is shown and nothing is logged.
            sendCallAPI("SMS");
        }
        catch (Exception e)
        {
            Toast.makeText(this, "SMS could not be sent !!", Toast.LENGTH_LONG).show();
        }

    }

    // Records the inquiry (call or SMS) for this service station on the server
    private void sendCallAPI(final String sType)
    {
        // The network request runs off the main thread. The thread is never joined and
        // connectLong's result is not used, so a failed log is not reported to the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each value goes through encodeParam before joining the query string, while
                // ServiceStationType is a fixed literal. sID and sName are read when the thread
                // runs, not when it is created.
                methods.connectLong("https://carinquiry.example/motor.asmx/Motor_Insert_InquiryDetails?UserId="+ encodeParam(Constants.sUserID)+
                                                    "&UserName="+ encodeParam(Constants.sUserName)+"&ServiceStationId="+ encodeParam(sID)
                +"&ServiceStationName="+ encodeParam(sName)+"&ServiceStationType=ServiceStation&InquiryType="+ encodeParam(sType)+"&InquiryDateTime="+encodeParam(Constants.getTodayDateTime()));
            }
        }).start();
    }
}
