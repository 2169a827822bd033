/*
 * Shows inquiries as cards with a number and date, each offering an order action and a delete
 * action. Before EditInquiry opens, the order tap reads a string set stored under INQUIRIES_ORDER
 * in the LOGIN_SHARED_PREF preferences. It refuses any inquiry number already in that set. Delete
 * asks for confirmation, removes the record through DataBaseClass, then drops the row from the
 * list with a removal animation. Both handlers find their row through the holder's current adapter
 * position, so they stay correct after earlier rows are deleted.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import invader.nomi.geek.toyotafsd.EditInquiry;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.Models.Inquiries;
import invader.nomi.geek.toyotafsd.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InquiriesAdapter extends RecyclerView.Adapter<InquiriesAdapter.MyViewHolder> {
    private Context mContext;
    private List<Inquiries> inquiriesList;
    /**
     * Created once per adapter, and in this class it serves only deletes.
     */
    DataBaseClass dataBaseClass;

    /**
     * Opened in the constructor, while getInquriesArray opens its own local handle on the same
     * file.
     */
    SharedPreferences sharedPreferences;
    /**
     * The constructor and getInquriesArray both use this preference file name.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView number, date, delete;
        Button order;

        public MyViewHolder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.inquiry_number);
            date = (TextView) view.findViewById(R.id.inquiry_date);
            order = (Button) view.findViewById(R.id.order);
            delete = (TextView) view.findViewById(R.id.delete_car);


        }
    }


    public InquiriesAdapter(Context mContext, List<Inquiries> inquiriesList) {
        this.mContext = mContext;
        this.inquiriesList = inquiriesList;
        dataBaseClass = new DataBaseClass(mContext);
        sharedPreferences = mContext.getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
    }

    @Override
    public InquiriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inquiry_card, parent, false);

        return new InquiriesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final InquiriesAdapter.MyViewHolder holder, final int position) {
        final Inquiries inquiries = inquiriesList.get(position);
        holder.number.setText(" " + inquiries.getInquiryNumber());
        holder.date.setText(" " + inquiries.getInquiryDate());


        holder.order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound position goes stale once earlier rows are removed
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION, which is -1, means the row is being removed or a layout is pending.
                // Returning early avoids inquiriesList.get(-1).
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                String number = inquiriesList.get(currentPosition).getInquiryNumber();
                // Reading the set fresh on each tap picks up numbers written elsewhere without a
                // rebind.
                ArrayList<String> inquriesData = getInquriesArray("INQUIRIES_ORDER");
                // The check is an exact, case-sensitive string match. For example, "101" blocks
                // only an inquiry numbered exactly "101".
                if (inquriesData.contains(number))
                {
                    Toast.makeText(mContext, "Sorry Sir, We can't let you place multiple order against one inquiry", Toast.LENGTH_SHORT).show();
                }

                else
                {

                    String date = inquiriesList.get(currentPosition).getInquiryDate();
                    Intent editInquiry = new Intent(mContext,EditInquiry.class);
                    Bundle bundle = new Bundle();
                    // Only the inquiry number goes to EditInquiry, under the key InquiryNumber.
                    bundle.putString("InquiryNumber",number);
                    editInquiry.putExtras(bundle);
                    mContext.startActivity(editInquiry);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // Uses the Material alert theme on API 21 and later, and the builder's default
                // theme on older devices.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(mContext);
                }
                builder.setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The record is deleted by the number captured at bind, and the
                                // list row by the current position. Both point at the same inquiry
                                // while this card still shows it, because a rebind replaces the
                                // listener.
                                String id = inquiries.getInquiryNumber();
                                // The database delete runs before the position check, so the
                                // stored record goes even if the row has already left the layout.
                                dataBaseClass.deleteInquiry(id);
                                int currentPosition = holder.getAdapterPosition();
                                if (currentPosition != RecyclerView.NO_POSITION) {
                                    inquiriesList.remove(currentPosition);
                                    // notifyItemRemoved shifts the rows below with an animation
                                    // and lowers their adapter positions by one. The later
                                    // position lookups rely on that shift.
                                    notifyItemRemoved(currentPosition);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel dismisses the dialog, and nothing else happens because no
                                // cancel listener is set.
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return inquiriesList.size();
    }

    private ArrayList<String> getInquriesArray(String key)
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        // getStringSet returns the empty default when the key is missing. The returned set must
        // not be modified, so it is copied into a new ArrayList.
        Set<String> inquirySet = sharedPreferences.getStringSet(key,new HashSet<String>());
        return  new ArrayList<>(inquirySet);
    }
}
