// Part of the dealer-server stand-in: the news, oldest first, from stubs/data/news.json.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

final class NewsScripts {
    private NewsScripts() {
    }

    static void register(DealerServer server) {
        server.add("news_api.php", request -> {
            JSONArray news = Data.array("news.json");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                answer.put(new JSONArray().put(item.getString("title"))
                        .put(item.getString("description")).put(item.getString("date")));
            }
            return answer.toString();
        });
    }
}
