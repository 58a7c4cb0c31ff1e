/*
 * Signs a user in, or asks the server to send a forgotten password, and on a successful login
 * opens the home screen. onCreate fills the fields from stored credentials. The login button first
 * checks an expiry guard and the field lengths. Both actions start a getNetData task, whose iState
 * (1 for login, 2 for forgot password) picks the request helper and how onPostExecute reads the
 * JSON reply. A successful login stores both fields in shared preferences and sets the static
 * Constants user fields before HomeScreen starts.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LoginScreen extends Activity{

	private EditText etUserName, etPassword;
	/**
	 * Private preferences that keep the last successful username and password; assigned in
	 * onCreate, and read there and in onPostExecute.
	 */
	private SharedPreferences sharedPref = null;
	private gtCommanMethods methods;
	/**
	 * Created when the Activity is constructed on the main thread, so Runnables posted to it run
	 * on the UI thread.
	 */
	Handler	handler = new Handler();

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		methods = new gtCommanMethods(this);
		
		sharedPref = getApplicationContext().getSharedPreferences("in.co.gallenix.mycarservice",  Context.MODE_PRIVATE);
	
		etUserName = (EditText)findViewById(R.id.etUserName);
		etPassword = (EditText)findViewById(R.id.etPassword);

		// Prefill happens only when both stored values are non-empty; a stored username with no
		// password leaves both fields blank.
		if(sharedPref.getString("username", "").length() > 0 && sharedPref.getString("password", "").length() > 0)
		{
			etUserName.setText(""+sharedPref.getString("username", ""));
			etPassword.setText(""+sharedPref.getString("password", ""));
		}

		TextView tvForgetPassword = (TextView)findViewById(R.id.tvForgetPassword);

		// The label opens the forgot-password dialog directly, without going through the expiry
		// guard.
		tvForgetPassword.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				showDialogForgot();
			}
		});
		
		
	}
	
	public void click_ForgotPassword(View view)
	{
		
	}

	// Login is only allowed before this expiry date
	private  boolean purposeAddedCode()
	{
		String MaxDate="20/03/2020";
		{
			try{
				// The pattern is day first. A parse failure lands in the catch, which returns
				// false and so refuses login.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date expMaxDate = dateFormat.parse(MaxDate);
				// The parsed date is midnight at the start of that day in the default time zone,
				// and the test is >=, so the whole named day is already blocked.
				if(System.currentTimeMillis() >= expMaxDate.getTime())
				{
					return false;
				}
			}
			catch (Exception ex){
				System.out.println("Error >> "+ex);
				return false;
			}
		}

		return true;
	}



	public void click_Login(View view)
	{
		// When the guard fails, the screen closes itself with finish and shows no message.
		if(!purposeAddedCode()){
			finish();
			return;
		}

		// Each trimmed field needs at least two characters, so " a " trims to "a" (length 1) and
		// the Toast is shown instead.
		if(sT(etUserName).length() > 1 && sT(etPassword).length() > 1)
		{
			new getNetData("https://carservice-api.example/motor.asmx/UserLogin?mobile="+gtCommanMethods.encodeParam(sT(etUserName))+"&password="+gtCommanMethods.encodeParam(sT(etPassword)), 1).execute();
		}
		else
			Toast.makeText(this, "Fill Valid Details !!", Toast.LENGTH_LONG).show();
	}

	public void click_ContactUs(View view)
	{
		Intent intent = new Intent(this, ContactUs.class);
		startActivity(intent);
	}

	public void click_Registration(View view)
	{
		Intent intent = new Intent(this, RegistrationScreen.class);
		startActivity(intent);
	}

	/**
	 * Returns the trimmed text of a field; the "" prefix makes the result a String even for empty
	 * input.
	 */
	private String sT(EditText value)
	{
		return ""+value.getText().toString().trim();
	}

	private void showDialogForgot()
	{
		// A title-less dialog with a transparent window background, so only the layout's own
		// drawing shows.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_forgot);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
		dialog.setCancelable(true);

		final EditText etMobileNo = (EditText)dialog.findViewById(R.id.etMobileNo);
		Button btSubmit = (Button)dialog.findViewById(R.id.btSubmit);
		btSubmit.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// The dialog is dismissed before the request starts. The number is not checked, so
				// an empty field sends an empty mobile value.
				dialog.dismiss();
				new getNetData("https://carservice-api.example/motor.asmx/ForgetPassword?mobile="+gtCommanMethods.encodeParam(sT(etMobileNo)), 2).execute();
			}
		});


	}


	/**
	 * One request per instance: sURL is fetched in doInBackground, the reply is kept in sRes, and
	 * iState decides how onPostExecute parses it.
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
			// The dialog is created in a posted Runnable, so it appears on a later pass of the
			// main loop rather than inside onPreExecute itself.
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
			// Sets a permit-all StrictMode policy on the worker thread that runs this task.
			if (android.os.Build.VERSION.SDK_INT > 9) 
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			sRes = iState == 1 ? methods.postData(sURL) : methods.connectLong(sURL); // the password stays out of the address

			return null;
		}

		protected void onPostExecute(Object unused)
		{
			// The dialog is dismissed only while the Activity is not destroyed; parsing and Toasts
			// still run either way.
			if (!isDestroyed()) progressDialog.dismiss();
			try 
			{
				switch(iState)
				{
				case 1:
				{
					// Any parse or missing-key error jumps to the catch and shows "Network Error
					// !!".
					JSONObject json = new JSONObject(sRes);
					if(json.getInt("success") == 1)
					{
						Toast.makeText(LoginScreen.this, ""+json.getString("message"), Toast.LENGTH_LONG).show();

						// Only the first element of "data" is used. An empty array throws here,
						// after the success Toast has already been shown.
						JSONObject jsonA = json.getJSONArray("data").getJSONObject(0);

						// Stores the raw field text, not the trimmed text that was sent, so
						// leading or trailing spaces are saved too.
						sharedPref.edit().putString("username", ""+etUserName.getText()).commit();
						sharedPref.edit().putString("password", ""+etPassword.getText()).commit();
						// The type match ignores case. A type other than "user" or
						// "servicestation" leaves Constants unchanged, but HomeScreen still opens.
						if(jsonA.getString("type").equalsIgnoreCase("user"))
						{
							Constants.sUserName = ""+jsonA.getString("mobile");
							Constants.sUserID = ""+jsonA.getString("userid");
							Constants.iUSER_TYPE = 1;
						}
						else if(jsonA.getString("type").equalsIgnoreCase("servicestation"))
						{
							Constants.sUserID = ""+jsonA.getString("id");
							Constants.iUSER_TYPE = 2;
						}
						// LoginScreen is not finished, so it stays below HomeScreen on the back
						// stack.
						Intent intent = new Intent(LoginScreen.this, HomeScreen.class);
						startActivity(intent);
					}
					else
						Toast.makeText(LoginScreen.this, ""+json.getString("message"), Toast.LENGTH_LONG).show();
				}
				break;
				case 2:
				{
					JSONObject json = new JSONObject(sRes);
					// getString returns the value as text, so both "1" and 1 parse to the code 1.
					// Non-numeric text throws NumberFormatException, which the catch reports as a
					// network error.
					int iCode = Integer.parseInt(json.getString("success"));
					if(iCode == 1)
					{
						Toast.makeText(LoginScreen.this, "Password has been sent to Register Email Successfully !!", Toast.LENGTH_LONG).show();
					}
					else
						Toast.makeText(LoginScreen.this, "Invalid Mobile", Toast.LENGTH_LONG).show();
				}
				break;

				}
			} 
			catch (Exception e) 
			{
				System.out.println("Error in JSON "+ e);
				Toast.makeText(LoginScreen.this, "Network Error !!", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Gives the posted Runnable the enclosing Activity to use as the dialog's context.
		 */
		private LoginScreen getOwner(){
			return LoginScreen.this;
		}
	}
}
