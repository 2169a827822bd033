/*
 * Lists certified used vehicles as cards with an image, the name and model together, and the
 * price. The image and the details text both open other screens. Image paths from the model are
 * relative and get the shared media base prefixed. Tapping details opens CertifiedVehicleDetails
 * with the id, name, model, price and relative cover path as extras. Tapping the image opens
 * ZoomImageActivity with the full URL.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.CertifiedVehicleDetails;
import invader.nomi.geek.toyotafsd.Models.CertifiedVehicles;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.ZoomImageActivity;

import java.util.List;

public class CertifiedVehicleAdapter extends RecyclerView.Adapter<CertifiedVehicleAdapter.MyCardHolder> {
    private Context mContext;



    private List<CertifiedVehicles> certifiedList;

    private int width;
    private int height;

    /**
     * details is a TextView used as a tappable link, not a Button.
     */
    public class MyCardHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView carNameTextView,carModelTextView,details , carPriceTextView;
        CardView cardView;


        public MyCardHolder(View itemView) {
            super(itemView);
            carImage = (ImageView) itemView.findViewById(R.id.car_image);
            carNameTextView = (TextView) itemView.findViewById(R.id.car_name);
            carModelTextView = (TextView) itemView.findViewById(R.id.car_model);
            details = (TextView) itemView.findViewById(R.id.details);
            carPriceTextView = (TextView) itemView.findViewById(R.id.car_price);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    public CertifiedVehicleAdapter(Context mContext,List<CertifiedVehicles> vehicleList)
    {
        this.mContext = mContext;

        // Keeps the caller's list reference, so later changes show only after the owner notifies
        // the adapter.
        certifiedList = vehicleList;
    }

    @Override
    public MyCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.certified_card,parent,false);

        return new CertifiedVehicleAdapter.MyCardHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyCardHolder holder, int position) {
        final CertifiedVehicles vehicles = certifiedList.get(position);
        // Picasso cancels any earlier load on this ImageView, so a recycled card shows only this
        // vehicle's image.
        Picasso.with(mContext).load("http://app.dealer.example/media/" + vehicles.getImage())
                .placeholder(R.drawable.placeholder_fbc_loading_your_image).into(holder.carImage);
        holder.carNameTextView.setText(vehicles.getCarName() + " " + vehicles.getCarModel());
        holder.carPriceTextView.setText(vehicles.getCarPrice());

        // Builds the same URL Picasso loaded, as a final local the zoom listener can capture.
        final String url = "http://app.dealer.example/media/"+vehicles.getImage();

        // Each bind replaces the listeners, so a recycled holder acts on the vehicle captured
        // here.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent detailsIntent = new Intent(mContext, CertifiedVehicleDetails.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CERTIFIED_ID", vehicles.getId());
                // CAR_MODEL gets getCarName and CAR_VARIANT gets getCarModel. The details screen
                // must read them under these keys.
                bundle.putString("CAR_MODEL",vehicles.getCarName());
                bundle.putString("CAR_VARIANT",vehicles.getCarModel());
                bundle.putString("CAR_PRICE",vehicles.getCarPrice());
                // The cover image is passed as the relative path, not the full URL used for
                // zooming.
                bundle.putString("COVER_IMAGE",vehicles.getImage());
                detailsIntent.putExtras(bundle);

                mContext.startActivity(detailsIntent);

            }
        });

        holder.carImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent zoomIntent = new Intent(mContext,ZoomImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("IMAGE_FOR_ZOOM",url);
                zoomIntent.putExtras(bundle);
                mContext.startActivity(zoomIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return certifiedList.size();
    }
}
