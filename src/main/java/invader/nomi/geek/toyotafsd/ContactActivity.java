/*
 * Shows one department's phone number and e-mail address and wires a button to each. Subclasses
 * supply three values: a title word and two string resource ids. onCreate turns the ids into text
 * and puts both on screen. Each listener captures the resolved text, so a tap uses the values
 * fixed at creation.
 */
package invader.nomi.geek.toyotafsd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A department's contact screen: its phone number with a button that dials it and its e-mail
 * address with a button that writes to it. Each department names its title and its two strings.
 */
public abstract class ContactActivity extends AppCompatActivity {

    protected abstract String department();

    /**
     * Returns a string resource id, not the number itself; onCreate resolves it with getString.
     */
    protected abstract int phoneNumber();

    protected abstract int emailAddress();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // The subclass word is followed by " Contact", so "Sales" becomes "Sales Contact".
        getSupportActionBar().setTitle(department() + " Contact");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Final so the anonymous click listeners below can capture them.
        final String phone = getString(phoneNumber());
        final String email = getString(emailAddress());
        ((TextView) findViewById(R.id.contact_phone)).setText(phone);
        ((TextView) findViewById(R.id.contact_email)).setText(email);

        Button call = (Button) findViewById(R.id.contact_call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves the call to
                // the user, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

        Button mail = (Button) findViewById(R.id.contact_mail);
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + email));
                // The chooser asks every time which mail app should handle the mailto address.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
