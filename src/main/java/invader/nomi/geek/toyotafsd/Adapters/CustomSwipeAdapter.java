package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.R;

import java.io.ByteArrayOutputStream;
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
        final ImageView imageView = (ImageView) page.findViewById(R.id.swipe_image);
        final String image = images.get(position);
        if (online) {
            Picasso.with(context).load(image).placeholder(R.drawable.placeholder_fbc_loading_your_image)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            new DataBaseClass(context).insertSlider(
                                    Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT), image);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } else {
            byte[] picture = Base64.decode(image, Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
