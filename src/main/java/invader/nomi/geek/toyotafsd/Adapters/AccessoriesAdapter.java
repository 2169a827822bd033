/*
 * Feeds a RecyclerView with one card per Accessories entry, and each card shows the accessory
 * image that Picasso loads behind a placeholder. Each bind wires two taps. The order button opens
 * ActivityAccessoryOrder with the accessory name and quantity as extras, and the image opens
 * ZoomImageActivity with the image URL. The constructor keeps the caller's list reference and
 * reads it on every bind and count, so edits to that list show only after the owner notifies the
 * adapter.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.ActivityAccessoryOrder;
import invader.nomi.geek.toyotafsd.Models.Accessories;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.ZoomImageActivity;

import java.util.List;

public class AccessoriesAdapter extends RecyclerView.Adapter<AccessoriesAdapter.MyViewHolder> {
    private Context mContext;

    private List<Accessories> accessoriesList;

    int width;
    int height;

    /**
     * Looks up the image and order button once per inflated card, so later binds reuse them
     * without searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Button order;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.safety_image);
            order = (Button) itemView.findViewById(R.id.book_accessories);

            imageView.requestLayout();
        }
    }

    public AccessoriesAdapter(Context mContext, List<Accessories> accessoriesList) {
        this.mContext = mContext;
        this.accessoriesList = accessoriesList;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        height = display.getHeight();
        width = display.getWidth();

    }

    @Override
    public AccessoriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself, while passing
        // the parent still lets the layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.accessory_card, parent, false);



        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position must lie between 0 and size minus 1 of the list. That holds while the list
        // matches what getItemCount last reported.
        final Accessories accessory = accessoriesList.get(position);
        final String url = accessory.getAccessory_image();
        final String quantity = accessory.getQuantity();
        // Picasso cancels any earlier request on the same ImageView, so a recycled card never ends
        // up with the image of the item it showed before.
        Picasso.with(mContext).load(url).
                placeholder(R.drawable.placeholder_fbc_loading_your_image).into(holder.imageView);

        // Each bind replaces the listeners, so a recycled holder acts on the accessory captured
        // here.
        holder.order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent bookIntent = new Intent(mContext,ActivityAccessoryOrder.class);
                Bundle bundle = new Bundle();
                // The ACCESSORY_NUMBER key carries the accessory name, and the order screen reads
                // it under that key.
                bundle.putString("ACCESSORY_NUMBER",accessory.getAccessory_name());
                bundle.putString("QUANTITY",quantity);
                bookIntent.putExtras(bundle);
                mContext.startActivity(bookIntent);


            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent zoomIntent = new Intent(mContext,ZoomImageActivity.class);
                Bundle bundle = new Bundle();
                // The zoom screen gets the same URL Picasso loaded for the card.
                bundle.putString("IMAGE_FOR_ZOOM",url);
                zoomIntent.putExtras(bundle);
                mContext.startActivity(zoomIntent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return accessoriesList.size();
    }



}
