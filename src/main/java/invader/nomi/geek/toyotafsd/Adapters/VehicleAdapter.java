/*
 * Shows saved vehicles as cards in a RecyclerView, one card for each entry of the list passed to
 * the constructor. Each card prints the version, brand, year, registration and frame number. Its
 * button opens the Mileage screen with those five values as extras. Its delete link asks for
 * confirmation, then removes the vehicle from the DataBaseClass store and from the list. The
 * adapter keeps the caller's list reference rather than a copy, so removals made here are seen by
 * whoever holds that list, and getItemCount reads its size live.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.Mileage;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.Models.Vehicles;
import invader.nomi.geek.toyotafsd.R;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.MyViewHolder>{

    private Context mContext;
    private List<Vehicles> vehiclesList;
    /**
     * One database helper per adapter, built on the same context; only the delete confirmation
     * uses it.
     */
    DataBaseClass dataBaseClass;

    /**
     * Looks up each card's views once, when the card is inflated, so binding only sets text and
     * listeners on the cached references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, model, year, registration, frame, delete;
        public ImageView thumbnail;
        Button appointment;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            model = (TextView) view.findViewById(R.id.model);
            year = (TextView) view.findViewById(R.id.year);
            registration = (TextView)view.findViewById(R.id.registraion) ;
            frame = (TextView) view.findViewById(R.id.frame);
            delete = (TextView) view.findViewById(R.id.delete_car);
            appointment = (Button) view.findViewById(R.id.button_1);
        }
    }


    public VehicleAdapter(Context mContext, List<Vehicles> vehiclesList) {
        this.mContext = mContext;
        this.vehiclesList = vehiclesList;
        dataBaseClass = new DataBaseClass(mContext);
    }

    @Override
    public VehicleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the root of my_card get layout params suited to the list.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_card, parent, false);

        return new VehicleAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VehicleAdapter.MyViewHolder holder, final int position) {
        // Captured as final so the appointment button and the delete dialog act on this exact
        // object even if the row's position shifts later.
        final Vehicles vehicles = vehiclesList.get(position);
        // Version, brand and year get a leading space, while the registration and frame lines
        // carry their own labels instead.
        holder.title.setText(" " + vehicles.getCarVersion());
        holder.model.setText(" " + vehicles.getCarBrand());
        holder.year.setText(" " + vehicles.getCarYear());
        holder.registration.setText("Registration Number: " + vehicles.getCarRegistration());
        holder.frame.setText("Frame Number: " + vehicles.getFrameNumber());
        holder.appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads through the row's own object, which stays right after earlier removals
                // shift the rows below without binding them again.
                String version = vehicles.getCarVersion();
                String brand = vehicles.getCarBrand();
                String year = vehicles.getCarYear();
                String registration = vehicles.getCarRegistration();
                String frame = vehicles.getFrameNumber();

                // The five values travel under the keys CarBrand, CarVersion, CarYear,
                // CarRegistration and CarFrame, so the receiving screen has to read exactly these
                // names.
                Intent appointment = new Intent(mContext, Mileage.class);
                Bundle b = new Bundle();
                b.putString("CarBrand", brand);
                b.putString("CarVersion", version);
                b.putString("CarYear", year);
                b.putString("CarRegistration", registration);
                b.putString("CarFrame", frame);
                appointment.putExtras(b);
                mContext.startActivity(appointment);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // The Material alert dialog theme exists only from API 21, so older devices fall
                // back to the builder's default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(mContext);
                }
                builder.setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is deleted by its id before the list changes,
                                // so the card disappears only after the delete has been issued.
                                int id = vehicles.getId();
                                dataBaseClass.deleteVehicle(id);
                                // the bound position can be stale after earlier removals
                                int index = vehiclesList.indexOf(vehicles);
                                // indexOf gives -1 once the object is no longer in the list, for
                                // instance when two dialogs for the same card are both confirmed;
                                // the second then removes and notifies nothing. Example: with rows
                                // A, B, C, deleting A moves B to index 0 while B's bound position
                                // is still 1, and indexOf returns 0, so notifyItemRemoved(0)
                                // targets the right slot.
                                if (index != -1) {
                                    vehiclesList.remove(index);
                                    notifyItemRemoved(index);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing no only closes the dialog, leaving the database and the
                                // list untouched.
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
        // Reads the list's current size, so the count drops by one after each confirmed delete.
        return vehiclesList.size();
    }
}
