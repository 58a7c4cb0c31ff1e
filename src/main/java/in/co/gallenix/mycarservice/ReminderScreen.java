/*
 * Edits five reminder dates, one each for insurance, PUC and license and two custom slots, each
 * kept as a string under its own key in one private shared-preferences file. onCreate first loads
 * each stored value into its text field. It then wires every field to a date picker and every
 * toggle to a preference write. A picked date only changes the field; it reaches storage when the
 * matching toggle is turned on, which copies the field's current text, and turning the toggle off
 * stores an empty string.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Calendar;

/**
 * Each reminder is a pair: an EditText holding the date text and a ToggleButton whose checked
 * state decides whether that text is saved.
 */
public class ReminderScreen extends Activity {
    /**
     * Opened once in onCreate and then shared by every toggle listener; all keys read and written
     * by this screen live in this one file.
     */
    private SharedPreferences sharedPref = null;
    private EditText etInsuranceDate;
    private EditText etPUCDate;
    private EditText etCust1;
    private EditText etCust2;
    private EditText etLicenseDate;
    private ToggleButton tbLicense;
    private ToggleButton tbPUC;
    private ToggleButton tbInsurance;
    private ToggleButton tbCust1;
    private ToggleButton tbCust2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_screen);
        // Going through the application context reaches the same named file whichever activity
        // opens it.
        sharedPref = getApplicationContext().getSharedPreferences(
                "in.co.gallenix.mycarservice", Context.MODE_PRIVATE);
        ((TextView)findViewById(R.id.tvTitleText)).setText("Reminder");
        etInsuranceDate =(EditText)findViewById(R.id.etInsuranceDate);
        etPUCDate =(EditText)findViewById(R.id.etPUCDate);
        etLicenseDate =(EditText)findViewById(R.id.etLicenseDate);
        etCust1 =(EditText)findViewById(R.id.etCust1);
        etCust2 =(EditText)findViewById(R.id.etCust2);
        tbLicense = (ToggleButton)findViewById(R.id.tbLicense);
        tbPUC = (ToggleButton)findViewById(R.id.tbPUC);
        tbInsurance = (ToggleButton)findViewById(R.id.tbInsurance);
        tbCust1 = (ToggleButton)findViewById(R.id.tbCust1);
        tbCust2 = (ToggleButton)findViewById(R.id.tbCust2);
        // A value counts as stored only when it is longer than two characters. The empty default
        // has length 0 and fails, while a saved date such as 2/3/4 has five characters and passes.
        // On failure the field keeps its layout text and the toggle is forced off to show that
        // nothing is saved.
        if(sharedPref.getString("insurance_date", "").length() > 2) {
            etInsuranceDate.setText("" + sharedPref.getString("insurance_date", ""));
        }
        else{
            // No change listener is attached until further down, so unchecking here does not write
            // an empty string back to the preferences.
            tbInsurance.setChecked(false);
        }
        if(sharedPref.getString("puc_date", "").length() > 2) {
            etPUCDate.setText("" + sharedPref.getString("puc_date", ""));
        }
        else{
            tbPUC.setChecked(false);
        }
        if(sharedPref.getString("license_date", "").length() > 2) {
            etLicenseDate.setText("" + sharedPref.getString("license_date", ""));
        }
        else{
            tbLicense.setChecked(false);
        }
        // The two custom slots follow the same more-than-two-characters rule as the fixed
        // reminders.
        if(sharedPref.getString("cust_reminder1", "").length() > 2) {
            etCust1.setText("" + sharedPref.getString("cust_reminder1", ""));
        }
        else{
            tbCust1.setChecked(false);
        }
        if(sharedPref.getString("cust_reminder2", "").length() > 2) {
            etCust2.setText("" + sharedPref.getString("cust_reminder2", ""));
        }
        else{
            tbCust2.setChecked(false);
        }

        // Tapping the field opens a date picker; the four handlers below repeat this with their
        // own field and toggle.
        etInsuranceDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker always opens on the current day, not on the date already shown in the
                // field.
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ReminderScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are zero-based, so one is added; year Y, selectedmonth
                        // 2 and day 5 become Y/3/5, with no zero padding on month or day.
                        etInsuranceDate.setText(selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);
                        // If the toggle was on, unchecking it fires its listener, which clears the
                        // stored insurance date. The new date is saved only once the user turns
                        // the toggle on again. If the toggle was already off, no listener fires
                        // and storage is untouched.
                        tbInsurance.setChecked(false);
                    }
                },mYear, mMonth, mDay);

                mDatePicker.show();
            }
        });
        // Same flow as the insurance field, writing into the license field and unchecking the
        // license toggle, which clears license_date if it was on.
        etLicenseDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ReminderScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etLicenseDate.setText(selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);
                        tbLicense.setChecked(false);
                    }
                },mYear, mMonth, mDay);

                mDatePicker.show();
            }
        });
        // Same flow for PUC; a picked date unchecks tbPUC and so clears puc_date if it was on.
        etPUCDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ReminderScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etPUCDate.setText(selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);
                        tbPUC.setChecked(false);
                    }
                },mYear, mMonth, mDay);

                mDatePicker.show();
            }
        });
        // Same flow for the first custom slot, tied to tbCust1 and cust_reminder1.
        etCust1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ReminderScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etCust1.setText(selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);
                        tbCust1.setChecked(false);
                    }
                },mYear, mMonth, mDay);

                mDatePicker.show();
            }
        });
        // Same flow for the second custom slot, tied to tbCust2 and cust_reminder2.
        etCust2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ReminderScreen.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        etCust2.setText( selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);
                        tbCust2.setChecked(false);
                    }
                },mYear, mMonth, mDay);

                mDatePicker.show();
            }
        });
        // Turning a toggle on saves its field's current text under its key. Turning it off stores
        // an empty string, which the next load treats as nothing saved because its length is not
        // above two.
        tbLicense.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Concatenating with "" turns the field's Editable into a String. Whatever
                    // text is present is saved as is, including an empty field, which then loads
                    // as unset. commit writes synchronously before returning.
                    sharedPref.edit().putString("license_date", "" + etLicenseDate.getText()).commit();
                } else {
                    // An empty string is stored rather than removing the key; the load check
                    // treats both the same way.
                    sharedPref.edit().putString("license_date", "").commit();
                }

            }
        });
        // PUC toggle, same on-saves and off-clears rule, applied to puc_date.
        tbPUC.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    sharedPref.edit().putString("puc_date", "" + etPUCDate.getText()).commit();
                } else {
                    sharedPref.edit().putString("puc_date", "").commit();
                }

            }
        });
        // Insurance toggle, applied to insurance_date; picking an insurance date unchecks this
        // toggle and so lands in the else branch below.
        tbInsurance.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    sharedPref.edit().putString("insurance_date", "" + etInsuranceDate.getText()).commit();
                } else {
                    sharedPref.edit().putString("insurance_date", "").commit();
                }

            }
        });
        // First custom toggle, applied to cust_reminder1.
        tbCust1.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    sharedPref.edit().putString("cust_reminder1", "" + etCust1.getText()).commit();
                } else {
                    sharedPref.edit().putString("cust_reminder1", "").commit();
                }

            }
        });
        // Second custom toggle, applied to cust_reminder2.
        tbCust2.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    sharedPref.edit().putString("cust_reminder2", "" + etCust2.getText()).commit();
                } else {
                    // Clearing stores an empty string, so on the next launch etCust2 keeps its
                    // layout text and tbCust2 starts unchecked.
                    sharedPref.edit().putString("cust_reminder2", "").commit();
                }

            }
        });
    }

}
