/*
 * Binds each OfferParts entry to an offer_parts_card. Number, model code, price and quantity are
 * formatted through string resources, and the card's button starts the order screen with that
 * part's details in a Bundle.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.ActivityOfferPartOrder;
import invader.nomi.geek.toyotafsd.Models.OfferParts;
import invader.nomi.geek.toyotafsd.R;

import java.util.List;

/**
 * One card per promoted part: its number, description, model code, price and the quantity
 * available, with an order button that opens ActivityOfferPartOrder for that part.
 */
public class OfferPartsAdapter extends RecyclerView.Adapter<OfferPartsAdapter.MyViewHolder> {
    private Context mContext;
    private List<OfferParts> offerPartsList;

    /**
     * Looks up the card's six views once when the card is created, so binding a recycled card only
     * sets texts and the listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView number, description, modelCode, price, quantity;
        Button order;

        public MyViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.offer_part_number);
            description = (TextView) itemView.findViewById(R.id.offer_part_description);
            modelCode = (TextView) itemView.findViewById(R.id.offer_model_code);
            price = (TextView) itemView.findViewById(R.id.offer_price);
            quantity = (TextView) itemView.findViewById(R.id.offer_quantity);
            order = (Button) itemView.findViewById(R.id.order_part);
        }
    }

    /**
     * Keeps the caller's list, so changes to it show once the caller notifies the adapter.
     */
    public OfferPartsAdapter(Context mContext, List<OfferParts> offerPartsList) {
        this.mContext = mContext;
        this.offerPartsList = offerPartsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as the RecyclerView adds the card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_parts_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OfferParts part = offerPartsList.get(position);
        // Each label resource takes the part's value as its format argument; the description is
        // shown without a label.
        holder.number.setText(mContext.getString(R.string.spare_part_number_label, part.getPartsNumber()));
        holder.description.setText(part.getPartsDescription());
        holder.modelCode.setText(mContext.getString(R.string.spare_model_code_label, part.getModelCode()));
        holder.price.setText(mContext.getString(R.string.spare_price_label, part.getPartPrice()));
        holder.quantity.setText(mContext.getString(R.string.spare_quantity_label, part.getQuantity()));
        // A new listener is set on every bind, so a recycled card orders the part it now shows,
        // which the listener captures through the final part above.
        holder.order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the number, description, model code and quantity; the price is
                // not passed.
                Intent orderIntent = new Intent(mContext, ActivityOfferPartOrder.class);
                Bundle bundle = new Bundle();
                bundle.putString("PART_NUMBER", part.getPartsNumber());
                bundle.putString("PART_DESCRIPTION", part.getPartsDescription());
                bundle.putString("PART_MODEL_CODE", part.getModelCode());
                // ActivityOfferPartOrder reads the quantity available with getInt
                bundle.putInt("PART_QUANTITY", Integer.parseInt(part.getQuantity()));
                orderIntent.putExtras(bundle);
                mContext.startActivity(orderIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held rather than rebuilt, so its current size is read on each call.
        return offerPartsList.size();
    }
}
