/*
 * First step of a booking inquiry form: it collects a driver's name, phone, address, email and
 * optional CNIC, prefilled from saved preferences. When the next button is pressed, the click
 * handler validates the fields, writes them back to the same preferences, packs them into a Bundle
 * and replaces this fragment with BookingInquirySecondLayout. On invalid input it instead marks
 * the empty fields with errors and shows a red Snackbar, leaving the form in place.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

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
import android.widget.EditText;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.R;

public class BookingInquiryFirstLayout extends Fragment{
    EditText clientName,clientPhone,clientCnic,clientAddress,clientEmail;
    Button goToNext;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the preference file read when the view is built and written on each accepted click;
     * both sides must use the same name and keys for prefill to work.
     */
    private String Shared_Pref_Name="LOGIN_SHARED_PREF";

    /**
     * Shared between the prefill step and the click handler; an empty string means no CNIC was
     * given.
     */
    String cnic="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.booking_inquiry_first_layout, container, false);
        final CoordinatorLayout coordinatorLayout=(CoordinatorLayout)view.findViewById(R.id.coordinatorLayout);

        clientAddress=(EditText)view.findViewById(R.id.driver_address);
        clientPhone=(EditText)view.findViewById(R.id.driver_phone);
        clientCnic=(EditText)view.findViewById(R.id.driver_cnic);
        clientName=(EditText)view.findViewById(R.id.driver_name);
        clientEmail=(EditText)view.findViewById(R.id.driver_email);

        goToNext=(Button)view.findViewById(R.id.move_next);


        sharedPreferences=getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        String name=sharedPreferences.getString("UserName","");
        String email=sharedPreferences.getString("UserEmail","");
        // Saved values come from earlier accepted submissions of this form; each is copied into
        // its field only when non-empty.
        cnic=sharedPreferences.getString("CNIC","");
        //if we have CNIC,No need to enter it again.
        if(!cnic.equals("")){
            clientCnic.setText(cnic);
        }
        String address=sharedPreferences.getString("ADDRESS","");
        if(!address.equals("")){
            clientAddress.setText(address);
        }
        String phone=sharedPreferences.getString("PHONE_NUMBER","");
        if(!phone.equals("")){
            clientPhone.setText(phone);
        }
        if(!name.equals("")){
            clientName.setText(name);
        }
        if(!email.equals("")){
            clientEmail.setText(email);
        }

        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name=clientName.getText().toString();
                if(clientCnic.getText().toString().equals(""))
                    cnic="";
                else
                    cnic=clientCnic.getText().toString();
                String phone=clientPhone.getText().toString();
                String address=clientAddress.getText().toString();

                // Name, phone, address and email are required; CNIC is not part of this check
                // because it is optional.
                if(!name.equals("")&&!phone.equals("")&&!address.equals("")&&!clientEmail.getText().toString().equals("")){
                    // The CNIC length counts every character, so only an empty value or exactly 13
                    // characters passes; for example a 15-character entry with two dashes is
                    // rejected with the Invalid CNIC message.
                    if(cnic.length()==13 || cnic.length()==0){
                        //send fields to next fragment.
                        Bundle bundle=new Bundle();
                        // These keys are the names the next fragment must use to read the values
                        // from its arguments.
                        bundle.putString("DriverName",name);
                        bundle.putString("DriverCnic",cnic);
                        bundle.putString("DriverPhone",phone);
                        bundle.putString("DriverAddress",address);
                        bundle.putString("DriverEmail",clientEmail.getText().toString());

                        //save shared pref of Driver

                        SharedPreferences sharedPreferencesLocal=getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferencesLocal.edit();

                        // Stored under the same keys read at startup, so the next time this form
                        // opens the fields come prefilled.
                        editor.putString("CNIC",cnic);
                        editor.putString("PHONE_NUMBER",phone);
                        editor.putString("ADDRESS",address);
                        editor.putString("UserName",clientName.getText().toString());
                        editor.putString("UserEmail",clientEmail.getText().toString());

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the transaction below does not wait for the disk.
                        editor.apply();


                        FragmentManager fragmentManager=getFragmentManager();
                        FragmentTransaction tx=fragmentManager.beginTransaction();

                        Fragment obj=new BookingInquirySecondLayout();
                        obj.setArguments(bundle);

                        // Replaces whatever is in the booking_inquiry_layout container; without
                        // addToBackStack the back button will not return to this form.
                        tx.replace(R.id.booking_inquiry_layout,obj);
                        tx.commit();
                    }
                    else{
                        Snackbar snackbar= Snackbar.make(coordinatorLayout,"Invalid CNIC",Snackbar.LENGTH_LONG);
                        View v1=snackbar.getView();
                        // The Snackbar's message TextView is looked up by its id so its text can
                        // be colored red.
                        TextView snackText= (TextView) v1.findViewById(R.id.snackbar_text);
                        snackText.setTextColor(Color.RED);
                        snackbar.show();
                    }
                }
                else{
                    // Every empty required field gets its own error, so the user sees all missing
                    // ones at once; CNIC gets no error here.
                    if(name.equals(""))
                        clientName.setError("Enter Name");
                    if(phone.equals(""))
                        clientPhone.setError("Enter Phone");
                    if(address.equals(""))
                        clientAddress.setError("Enter Address");
                    if(clientEmail.getText().toString().equals(""))
                        clientEmail.setError("Enter Email");


                    Snackbar snackbar= Snackbar.make(coordinatorLayout,"Fill all Fields",Snackbar.LENGTH_LONG);
                    View v2=snackbar.getView();
                    TextView snackText= (TextView) v2.findViewById(R.id.snackbar_text);
                    snackText.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });

        return view;
    }

}
