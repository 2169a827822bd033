/*
 * Lets the user choose between maintenance and oil-change alerts. When the button is pressed with
 * a radio button checked, the choice is saved as NOTIFICATION_TYPE in the private preferences file
 * named by MY_SHARED_PREF. A MaintenanceFragment is then swapped into the host's
 * inner_notification_layout container, with the same label as its HEADER argument. With neither
 * button checked, a red Snackbar asks for a choice. The fragment needs its host to have that
 * container, as NotificationAlerts does.
 */
package invader.nomi.geek.toyotafsd;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.OtherFragments.MaintenanceFragment;

public class NotificationFragment extends Fragment {

    RadioButton maintenance;
    RadioButton oilChange;
    /**
     * Preferences file name; any code that reads NOTIFICATION_TYPE must open the same name.
     */
    public String MY_SHARED_PREF = "TOYOTA SHARED PREF";
    Button button;
    /**
     * Label for the chosen alert, used both as the stored preference value and as the header
     * passed to the next fragment.
     */
    String alertType;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_layout, container, false);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)view.findViewById(R.id.coordinatorLayout);

        maintenance = (RadioButton) view.findViewById(R.id.maintenance_alerts);
        oilChange = (RadioButton) view.findViewById(R.id.oil_change_alerts);
        button = (Button) view.findViewById(R.id.getNotify);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maintenance is tested first, so if both were ever checked, Maintenance would
                // win.
                if(maintenance.isChecked() || oilChange.isChecked()){

                    if(maintenance.isChecked()){
                        alertType = "Maintenance";

                        SharedPreferences sharedpreferences = getActivity().getApplicationContext().getSharedPreferences(MY_SHARED_PREF,
                                Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("NOTIFICATION_TYPE", alertType);
                        // commit() writes synchronously, so the value is stored before the next
                        // fragment is shown.
                        editor.commit();

                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        MaintenanceFragment fragment = new MaintenanceFragment();
                        Bundle args = new Bundle();
                        args.putString("HEADER", alertType);
                        fragment.setArguments(args);
                        // replace removes this picker from the container. The transaction is not
                        // added to the back stack, so back leaves the activity rather than
                        // returning to the picker.
                        transaction.replace(R.id.inner_notification_layout,fragment);
                        transaction.commit();
                    }else if(oilChange.isChecked()){
                        // Same steps as the maintenance branch, only with the "Oil Change" label.
                        alertType = "Oil Change";

                        SharedPreferences sharedpreferences = getActivity().getApplicationContext().getSharedPreferences(MY_SHARED_PREF,
                                Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("NOTIFICATION_TYPE", alertType);
                        editor.commit();

                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        MaintenanceFragment fragment = new MaintenanceFragment();
                        Bundle args = new Bundle();
                        args.putString("HEADER", alertType);
                        fragment.setArguments(args);
                        transaction.replace(R.id.inner_notification_layout,fragment);
                        transaction.commit();
                    }
                }else{
                    // Reached when neither radio button is checked: nothing is stored and the
                    // picker stays in place.
                    Snackbar snackbar= Snackbar.make(coordinatorLayout,"Select One Category must", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }

            }
        });


        return view;
    }
}
