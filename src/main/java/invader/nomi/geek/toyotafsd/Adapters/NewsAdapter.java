/*
 * Fills one row per News entry by inflating the layout resource passed to the constructor and
 * writing the entry's title, date and description into its three text views.
 */
package invader.nomi.geek.toyotafsd.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.Models.News;
import invader.nomi.geek.toyotafsd.R;

import java.util.List;

/**
 * Shows each news entry's title, date and description; the list is the caller's own, so
 * notifyDataSetChanged shows what was added to it.
 */
public class NewsAdapter extends ArrayAdapter<News> {
    /**
     * The row layout, which must contain news_title, news_date and news_description text views.
     */
    private int resource;

    public NewsAdapter(Context context, int resource, List<News> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every bind overwrites all three texts.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        News news = getItem(position);
        ((TextView) convertView.findViewById(R.id.news_title)).setText(news.getTitle());
        ((TextView) convertView.findViewById(R.id.news_date)).setText(news.getDate());
        ((TextView) convertView.findViewById(R.id.news_description)).setText(news.getDescription());
        return convertView;
    }
}
