package invader.nomi.geek.toyotafsd;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import invader.nomi.geek.toyotafsd.OtherFragments.DirectOrderFirstFragment;

/**
 * Hosts the parts-order flow, starting with DirectOrderFirstFragment placed in order_layout.
 */
public class DirectOrder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_order);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order Parts");
        // This is the platform FragmentManager, not the support one, so the fragments it adds must
        // be android.app.Fragment subclasses.
        // On a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            DirectOrderFirstFragment firstFragment = new DirectOrderFirstFragment();
            // setContentView must run first so that order_layout exists as the container.
            transaction.add(R.id.order_layout, firstFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
