/*
 * Shows contact details where each tap starts an outside action. The two phone entries go through
 * gtCommanMethods.callPhoneNo, the web site entry opens a browser view intent, and the email entry
 * opens a chooser for a prefilled mail.
 */
package in.co.gallenix.mycarservice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

public class ContactUs extends Activity {
    private gtCommanMethods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus_screen);
        // methods is created before the listeners are set, because the phone handlers use it when
        // tapped.
        methods = new gtCommanMethods(this);

        ((TextView) findViewById(R.id.tvTitleText)).setText("Contact Us");
        ((TextView) findViewById(R.id.tvContactUsPhone1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methods.callPhoneNo("910000000001");
            }
        });

        ((TextView) findViewById(R.id.tvContactUsPhone2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methods.callPhoneNo("910000000002");
            }
        });


        ((TextView) findViewById(R.id.tvContactUsWebSite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
                startActivity(browserIntent);
            }
        });

        ((TextView) findViewById(R.id.tvContactUsEmail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that declare they handle mail
                // messages.
                i.setType("message/rfc822");
                // EXTRA_EMAIL takes a String array of recipients, not a single string.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contactus@company.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Contact Me.");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // If no app can take the intent, the exception is caught and the user is told
                    // that no email client is installed.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ContactUs.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
