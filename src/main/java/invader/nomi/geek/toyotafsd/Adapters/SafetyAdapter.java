package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import invader.nomi.geek.toyotafsd.CampaignPicturesActivity;
import invader.nomi.geek.toyotafsd.Models.CampaignClass;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.R;

import java.util.List;

/**
 * One campaign picture a row. Online, getCampaign_image() is the picture's URL: it is loaded, and
 * once loaded kept as Base64 PNG text with its URL in the screen's table (a campaign screen names
 * its own, else the safety table). Offline, getCampaign_image() is that stored text and is shown.
 */
public class SafetyAdapter extends RecyclerView.Adapter<SafetyAdapter.SafetyHolder> {

    private Context mContext;
    private List<CampaignClass> campaignList;
    private boolean online;
    private DataBaseClass dataBaseClass;

    public class SafetyHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public SafetyHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.safety_image);
        }
    }

    public SafetyAdapter(Context mContext, List<CampaignClass> campaignList, boolean online) {
        this.mContext = mContext;
        this.campaignList = campaignList;
        this.online = online;
        dataBaseClass = new DataBaseClass(mContext);
    }

    @Override
    public SafetyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safety_item, parent, false);
        return new SafetyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SafetyHolder holder, int position) {
        StoredPictures.show(mContext, holder.image, campaignList.get(position).getCampaign_image(), online,
                new StoredPictures.Keeper() {
                    @Override
                    public void keep(String picture, String url) {
                        keepCopy(picture, url);
                    }
                });
    }

    private void keepCopy(String picture, String url) {
        if (mContext instanceof CampaignPicturesActivity) {
            ((CampaignPicturesActivity) mContext).storePicture(dataBaseClass, picture, url);
        } else {
            dataBaseClass.insertSafety(picture, url);
        }
    }

    @Override
    public int getItemCount() {
        return campaignList.size();
    }
}
