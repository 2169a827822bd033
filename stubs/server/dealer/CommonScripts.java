// Part of the dealer-server stand-in: what several sections call. The makes, models and variants
// come from stubs/data/vehicles.json; update_name.php keeps each device's phone number.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CommonScripts {
    /** The phone number each device id confirmed last. */
    static final Map<String, String> phones = new ConcurrentHashMap<>();

    private CommonScripts() {
    }

    static void register(DealerServer server) {
        server.add("car_model_api.php", request -> {
            JSONObject vehicles = Data.object("vehicles.json");
            JSONObject answer = new JSONObject();
            for (Iterator<String> makes = vehicles.keys(); makes.hasNext(); ) {
                String make = makes.next();
                answer.put(make, vehicles.getJSONObject(make).names());
            }
            return answer.toString();
        });
        server.add("car_varient_api.php", request -> {
            JSONObject vehicles = Data.object("vehicles.json");
            JSONObject answer = new JSONObject();
            for (Iterator<String> makes = vehicles.keys(); makes.hasNext(); ) {
                JSONObject models = vehicles.getJSONObject(makes.next());
                for (Iterator<String> names = models.keys(); names.hasNext(); ) {
                    String model = names.next();
                    answer.put(model, models.getJSONArray(model));
                }
            }
            return answer.toString();
        });
        server.add("update_name.php", request -> {
            if (!request.has("phone")) {
                return "failed";
            }
            phones.put(request.param("device_id"), request.param("phone"));
            return "successful";
        });
    }
}
