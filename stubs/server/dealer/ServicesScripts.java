// Part of the dealer-server stand-in: the Services home's slider. stubs/data/slider.json groups the
// slider's picture files; the reply gives each as a full URL under /images/slider/, where the
// stand-in serves a plain picture for it.
package dealer;

import org.json.JSONArray;

final class ServicesScripts {
    static final String SLIDER_FOLDER = "http://app.dealer.example/images/slider/";

    private ServicesScripts() {
    }

    static void register(DealerServer server) {
        server.add("slider_images_api.php", request -> {
            JSONArray groups = Data.array("slider.json");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONArray files = groups.getJSONArray(i);
                JSONArray urls = new JSONArray();
                for (int j = 0; j < files.length(); j++) {
                    urls.put(SLIDER_FOLDER + files.getString(j));
                }
                answer.put(urls);
            }
            return answer.toString();
        });
    }
}
