/*
 * Inflates a photo_item per row and hands its ImageView to Picasso; the holder keeps that view, so
 * binding needs no lookup.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.Models.CampaignClass;
import invader.nomi.geek.toyotafsd.R;

import java.util.List;

/**
 * One picture a row, loaded from each entry's getCampaign_image(). The list is the caller's own, so
 * notifyDataSetChanged shows what was added to it.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoHolder> {

    private Context mContext;
    private List<CampaignClass> photoList;

    public class PhotoHolder extends RecyclerView.ViewHolder {
        /**
         * Found once when the row is inflated and reused on every bind of that row.
         */
        public ImageView photo;

        public PhotoHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.photo_image);
        }
    }

    public PhotosAdapter(Context mContext, List<CampaignClass> photoList) {
        this.mContext = mContext;
        this.photoList = photoList;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        return new PhotoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // The placeholder shows until the download finishes. Loading into a recycled row's view
        // replaces any pending load for that view, so a scrolled row does not end up with an
        // earlier row's picture.
        Picasso.with(mContext).load(photoList.get(position).getCampaign_image())
                .placeholder(R.drawable.placeholder_fbc_loading_your_image).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }
}
