package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.Models.Item;
import invader.nomi.geek.toyotafsd.R;

import java.util.List;

/**
 * A section menu's rows: each item's picture, title and description. The list is the caller's
 * own, so items added to it after setAdapter show on the next layout.
 */
public class ListAdapter extends ArrayAdapter<Item> {
    private int resource;

    public ListAdapter(Context context, int resource, List<Item> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Item item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(item.getImageResource());
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.item_description)).setText(item.getDescription());
        return convertView;
    }
}
