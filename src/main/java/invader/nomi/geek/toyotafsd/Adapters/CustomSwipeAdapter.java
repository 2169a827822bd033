package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.R;

import java.util.ArrayList;

/**
 * The Services slider, one picture a page. Online the strings are the pictures' URLs: each picture
 * is shown and, once loaded, kept as Base64 PNG text with its URL in the slider table. Offline the
 * strings are those kept pictures, shown as they are.
 */
public class CustomSwipeAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> images;
    private final boolean online;

    public CustomSwipeAdapter(Context context, ArrayList<String> images, boolean online) {
        this.context = context;
        this.images = images;
        this.online = online;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.swipe_layout, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.swipe_image);
        StoredPictures.show(context, imageView, images.get(position), online, new StoredPictures.Keeper() {
            @Override
            public void keep(String picture, String url) {
                new DataBaseClass(context).insertSlider(picture, url);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
