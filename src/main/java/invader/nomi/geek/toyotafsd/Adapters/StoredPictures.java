package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.R;

import java.io.ByteArrayOutputStream;

/**
 * Pictures with offline copies, as the slider and the campaign screens keep them. Online the string
 * is the picture's URL: it is shown and, once loaded, handed to the keeper as Base64 PNG text with
 * its URL. Offline the string is such a kept copy and is shown as it is.
 */
final class StoredPictures {

    interface Keeper {
        void keep(String picture, String url);
    }

    private StoredPictures() {
    }

    static void show(Context context, final ImageView view, final String picture, boolean online, final Keeper keeper) {
        if (online) {
            Picasso.with(context).load(picture).placeholder(R.drawable.placeholder_fbc_loading_your_image)
                    .into(view, new Callback() {
                        @Override
                        public void onSuccess() {
                            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            keeper.keep(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT), picture);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } else {
            byte[] bytes = Base64.decode(picture, Base64.DEFAULT);
            view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
