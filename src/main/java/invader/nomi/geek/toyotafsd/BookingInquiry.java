package invader.nomi.geek.toyotafsd;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import invader.nomi.geek.toyotafsd.OtherFragments.BookingInquiryFirstLayout;

/**
 * Hosts the booking inquiry, starting with BookingInquiryFirstLayout in booking_inquiry_layout,
 * where the first step later puts the second.
 */
public class BookingInquiry extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_inquiry);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Booking Inquiry");
        // The platform FragmentManager, as the steps are android.app.Fragment subclasses.
        // On a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.booking_inquiry_layout, new BookingInquiryFirstLayout());
            transaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
