/*
 * Serves as the main menu, with one layout for customers (user type 1) and another for service
 * stations. Most button handlers start other activities. Where the target reads a static field,
 * such as EnquiryListScreen.iFormType, BreakDownScreen.iFormState or OldCarListScreen.iFormType,
 * the handler sets it just before startActivity. Breakdown, crane and emergency need GPS: if it is
 * off, iFormMap records which screen was asked for, the user is sent to location settings, and
 * onActivityResult opens that screen once GPS is on. Both layouts hold an offer slider that a
 * Timer advances every five seconds, with arrow buttons and a row of dots that mark the shown
 * page.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.gallenix.mycarservice.adapter.AdapterViewPagerSlider;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeScreen extends Activity {

    /**
     * Set only for the customer layout in onCreate.
     */
    private LocationManager locationManager;
    /**
     * Request code that lets onActivityResult recognise the return from location settings.
     */
    private final int iGPSCode = 1234;
    private Dialog dialogChoice = null;
    /**
     * Which screen to open after GPS is enabled: 1 for breakdown or crane, 2 for emergency.
     */
    private int iFormMap = 0;

    //*********************************************Slider*********************************************************************
    private ViewPager vpOffers;
    private LinearLayout liOfferDot;
    private TextView[] dots;
    private ArrayList<String[]> arrayListSlider = new ArrayList<>();
    /**
     * Index of the page the timer moves to next; only the timer advances it, not swipes or arrow
     * taps.
     */
    private int page_position = 0;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only user type 1 gets the customer layout and a location manager; every other type gets
        // the dealer layout and a fixed title.
        if(Constants.iUSER_TYPE==1)
        {
            setContentView(R.layout.activity_home_screen);
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }else
        {
            setContentView(R.layout.activity_home__service_station_screen);
            ((TextView)findViewById(R.id.tvTitleText)).setText("Dealer Section");
        }
        // Both layouts must contain the slider views, since initOfferSlider looks them up for
        // either user type.
        initOfferSlider();
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating slider task so it does not keep posting page changes after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }
    public void click_Service(View v)
    {
        startActivity(new Intent(this,ServiceScreen.class));
    }


    public void click_Breakdown(View v)
    {
        // Tells BreakDownScreen which form to show; breakdown uses 1 and crane uses 2, both in the
        // same screen.
        BreakDownScreen.iFormState=1;
        if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
            startBreakDown();

        }else
        {
            // Remembered so that onActivityResult opens the breakdown screen once GPS is on.
            iFormMap=1;
            showGPSDisabledAlertToUser();
        }

    }

    public void click_Crane(View v)
    {
        // Crane shares the breakdown screen and GPS flow. iFormMap is 1, as for breakdown, because
        // iFormState already tells the two apart.
        BreakDownScreen.iFormState=2;
        if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
            startBreakDown();

        }else
        {
            iFormMap=1;
            showGPSDisabledAlertToUser();
        }

    }




    public void click_Emergency(View v)
    {
        if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
            startEmergency();

        }else {
            // A value of 2 makes onActivityResult open the emergency screen instead.
            iFormMap=2;
            showGPSDisabledAlertToUser();

        }

    }

    private void startEmergency()
    {
        startActivity(new Intent(this,EmergencyScreen.class));
    }


    public void click_Insurance(View v)
    {
        startActivity(new Intent(this,InsuranceScreen.class));
    }


    public void click_Feedback(View v)
    {
        startActivity(new Intent(this,FeedbackScreen.class));
    }

    public void click_ChangePassword(View v)
    {
        startActivity(new Intent(HomeScreen.this,ChangePasswordScreen.class));
    }

    public void click_UsedCar(View v)
    {
        // A fresh dialog is built on each tap; the transparent window background lets the layout's
        // own shape show.
        dialogChoice = new Dialog(HomeScreen.this);
        dialogChoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChoice.setContentView(R.layout.dialog_choice_used_car);
        dialogChoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogChoice.show();
        dialogChoice.setCancelable(true);

        Button btSellCar = (Button) dialogChoice.findViewById(R.id.btSellCar);
        btSellCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoice.dismiss();

                Intent intent = new Intent(HomeScreen.this, SellOldCarScreen.class);
                startActivity(intent);

            }
        });

        Button btBuyCar = (Button) dialogChoice.findViewById(R.id.btBuyCar);
        btBuyCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoice.dismiss();

                Intent intent = new Intent(HomeScreen.this, BuyOldCarScreen.class);
                startActivity(intent);
            }
        });


    }
    public void click_NewCar(View v)
    {
        startActivity(new Intent(HomeScreen.this,BuyNewCarScreen.class));
    }

    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick one of the two buttons.
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Enable GPS ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Started for a result so that onActivityResult can check GPS again when
                        // the user returns.
                        startActivityForResult(callGPSSettingIntent, iGPSCode);
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == iGPSCode) {
            // GPS is checked again because the user may come back without turning it on; in that
            // case the prompt appears again. Any iFormMap other than 1 opens the emergency screen.
            if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER))
            {
                if(iFormMap==1) {
                    startBreakDown();
                } else startEmergency();

            }
            else showGPSDisabledAlertToUser();
        }
    }

    private void startBreakDown()
    {
        startActivity(new Intent(HomeScreen.this,BreakDownScreen.class));
    }

    public  void  click_ServiceRequestList(View v)
    {
        // The value set here picks the service type and title that EnquiryListScreen uses in
        // onCreate; each list button below does the same with its own number.
        EnquiryListScreen.iFormType =5;
        startActivity(new Intent(this,EnquiryListScreen.class));
    }
    public  void  click_NewCarEnquiryList(View v)
    {
        EnquiryListScreen.iFormType =1;
        startActivity(new Intent(this,EnquiryListScreen.class));
    }
    public  void  click_InsuranceEnquiryList(View v)
    {
        EnquiryListScreen.iFormType =2;
        startActivity(new Intent(this,EnquiryListScreen.class));
    }
    public  void  click_BreakDownEnquiryList(View v)
    {
        EnquiryListScreen.iFormType =3;
        startActivity(new Intent(this,EnquiryListScreen.class));
    }
    public  void  click_CraneEnquiryList(View v)
    {
        EnquiryListScreen.iFormType =4;
        startActivity(new Intent(this,EnquiryListScreen.class));
    }

    public void click_OldCarEnquiryList(View v)
    {
        // Reuses the used-car choice layout, relabelling its title and buttons for the dealer's
        // enquiry lists.
        dialogChoice = new Dialog(HomeScreen.this);
        dialogChoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChoice.setContentView(R.layout.dialog_choice_used_car);
        dialogChoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogChoice.show();
        dialogChoice.setCancelable(true);

        TextView tvTitle= (TextView) dialogChoice.findViewById(R.id.tvTitle);
        tvTitle.setText("Old Car Selection ");

        Button btSellCar = (Button) dialogChoice.findViewById(R.id.btSellCar);
        btSellCar.setText("Seller");
        btSellCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoice.dismiss();

                // Seller opens the old car list with type 2; Buyer opens it with type 1.
                OldCarListScreen.iFormType=2;
                Intent intent = new Intent(HomeScreen.this, OldCarListScreen.class);
                startActivity(intent);

            }
        });

        Button btBuyCar = (Button) dialogChoice.findViewById(R.id.btBuyCar);
        btBuyCar.setText("Buyer");
        btBuyCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoice.dismiss();
                OldCarListScreen.iFormType=1;
                Intent intent = new Intent(HomeScreen.this, OldCarListScreen.class);
                startActivity(intent);
            }
        });
    }

    public void click_Reminder(View v)
    {
        startActivity(new Intent(this,ReminderScreen.class));
    }

    //---------------------------------------------Slider----------------------------------------------------------

    private void initOfferSlider()
    {
        vpOffers=(ViewPager)findViewById(R.id.vpOffers);
        liOfferDot=(LinearLayout)findViewById(R.id.liOfferDot);

        // Cleared first so a second run does not add the entries twice; the dots and the timer's
        // wrap-around both follow this list's size.
        arrayListSlider.clear();
        arrayListSlider.add(new String[]{"#FF00FF", "TEXT 1"});
        arrayListSlider.add(new String[]{"#FF0000","TEXT 2"});
        arrayListSlider.add(new String[]{"#00FFFF","TEXT 3"});

        // One image per slider entry, in the same order.
        ArrayList<Integer> arrayListImg=new ArrayList<>();
        arrayListImg.add(R.drawable.logo);
        arrayListImg.add(R.drawable.logo);
        arrayListImg.add(R.drawable.logo);

        AdapterViewPagerSlider viewPagerAdapter=new AdapterViewPagerSlider(this,arrayListSlider,arrayListImg);
        vpOffers.setAdapter(viewPagerAdapter);

        // Draws the dots with the first page marked before any page change happens.
        addBottomDots(0);

        vpOffers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
        // Created on the main thread, so Update runs there even though the Timer fires on its own
        // thread; the ViewPager may only be changed from the main thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps after the last page: with three entries the index goes 0, 1, 2 and then
                // back to 0.
                if (page_position == arrayListSlider.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                vpOffers.setCurrentItem(page_position, true);
            }
        };

        // First tick after 100 ms, then one every 5000 ms until onDestroy cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 100, 5000);
        ((ImageView)findViewById(R.id.ivRightArrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vpOffers.getCurrentItem() < arrayListSlider.size())
                    vpOffers.setCurrentItem(vpOffers.getCurrentItem() + 1,true);
            }
        });
        ((ImageView)findViewById(R.id.ivLeftArrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page rather than wrapping.
                if(vpOffers.getCurrentItem() >0)
                    vpOffers.setCurrentItem(vpOffers.getCurrentItem() - 1,true);
            }
        });
    }

    private void addBottomDots(int currentPage) {
        // The dot row is rebuilt on every page change: one black bullet per entry, then the
        // current page's bullet turned white.
        dots = new TextView[arrayListSlider.size()];

        liOfferDot.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#000000"));
            liOfferDot.addView(dots[i]);
        }

        // The length check skips the highlight when the list is empty; currentPage must be below
        // the entry count.
        if (dots.length > 0) dots[currentPage].setTextColor(Color.parseColor("#FFFFFF"));

    }



}
