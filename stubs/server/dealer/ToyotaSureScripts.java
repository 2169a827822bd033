// Part of the dealer-server stand-in: Toyota Sure. The certified cars come from
// stubs/data/certified.json; the cars customers post (car_uplaod_api.php, then their pictures
// through uploadphoto.php) and the inspection requests are kept in memory.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ToyotaSureScripts {
    /** The order of the 26 feature flags certified_info_api.php answers. */
    private static final String[] FEATURES = {"navigation", "keyless_entry", "power_mirrors",
            "retractable_mirrors", "sunroof", "cruise", "ac", "power_windows", "power_steering", "fog_lights",
            "anti_lock_braking", "driver_airbags", "passenger_airbags", "leather_seats", "remote_locking",
            "steering_adjustment", "central_locking", "climate_control", "cd_player", "alloy_wheels",
            "certified", "tv", "back_camera", "front_camera", "seat_covers", "points_checked"};
    private static final String[] AD_FIELDS = {"dev_id", "name", "phone", "email", "price", "color", "mileage",
            "address", "registration_city", "make", "model", "variant", "year", "description", "extra_accessory"};
    private static final String[] AD_REQUIRED = {"name", "phone", "email", "price", "color", "mileage",
            "address", "make", "model", "variant", "year"};
    private static final String[] INSPECTION_FIELDS = {"name", "email", "phone", "address", "make", "model",
            "variant", "year"};

    /** The ads posted, by id, each with its fields and the paths of its pictures under /portal/api/. */
    public static final Map<Integer, JSONObject> ads = new ConcurrentHashMap<>();
    /** The inspection requests received, in order. */
    public static final List<Map<String, String>> inspections = new CopyOnWriteArrayList<>();
    private static final AtomicInteger adIds = new AtomicInteger();

    private ToyotaSureScripts() {
    }

    static void register(DealerServer server) {
        server.add("certified_api.php", request -> {
            JSONArray cars = Data.array("certified.json");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < cars.length(); i++) {
                JSONObject car = cars.getJSONObject(i);
                answer.put(new JSONArray().put(car.getInt("id")).put(car.getString("model"))
                        .put(car.getString("variant")).put(car.getString("image")).put(car.getString("price")));
            }
            return answer.toString();
        });
        server.add("certified_info_api.php", request -> {
            JSONObject car = certified(request.param("cat_id"));
            if (car == null) {
                return "{}";
            }
            JSONObject dealer = car.getJSONObject("dealer");
            JSONObject facts = car.getJSONObject("facts");
            JSONArray basic = new JSONArray();
            for (String fact : new String[] {"mileage", "colour", "year", "fuel", "owner", "engine", "transmission", "assembly"}) {
                basic.put(facts.getString(fact));
            }
            List<String> has = new ArrayList<>();
            for (int i = 0; i < car.getJSONArray("features").length(); i++) {
                has.add(car.getJSONArray("features").getString(i));
            }
            JSONArray features = new JSONArray();
            for (String feature : FEATURES) {
                features.put(has.contains(feature) ? "1" : "0");
            }
            features.put(car.getString("description"));
            return new JSONObject()
                    .put("dealer_contact_info", new JSONArray().put(dealer.getString("name"))
                            .put(dealer.getString("phone")).put(dealer.getString("city")).put(dealer.getString("email")))
                    .put("certified_images", car.getJSONArray("pictures"))
                    .put("certified_basic_information", basic)
                    .put("features", features).toString();
        });
        server.add("car_uplaod_api.php", request -> {
            if (!request.has(AD_REQUIRED)) {
                return "Access Denied";
            }
            int id = adIds.incrementAndGet();
            JSONObject ad = new JSONObject().put("id", id).put("pictures", new JSONArray());
            for (String field : AD_FIELDS) {
                ad.put(field, request.param(field));
            }
            ads.put(id, ad);
            return String.valueOf(id);
        });
        server.add("uploadphoto.php", request -> {
            JSONObject ad = request.has("image") ? ads.get(parseId(request.param("id"))) : null;
            if (ad == null) {
                return "0";
            }
            byte[] picture = Base64.getMimeDecoder().decode(request.param("image"));
            synchronized (ad) {
                JSONArray pictures = ad.getJSONArray("pictures");
                String path = "uploads/" + ad.getInt("id") + "-" + (pictures.length() + 1) + ".png";
                server.files.store("/portal/api/" + path, picture);
                pictures.put(path);
                return path;
            }
        });
        server.add("used_cars_api.php", request -> {
            List<Integer> ids = new ArrayList<>(ads.keySet());
            Collections.sort(ids);
            JSONArray answer = new JSONArray();
            for (int id : ids) {
                JSONObject ad = ads.get(id);
                synchronized (ad) {
                    JSONObject shown = new JSONObject(ad.toString());
                    shown.remove("dev_id");
                    answer.put(shown);
                }
            }
            return answer.toString();
        });
        server.add("inspection_api.php", request -> {
            if (!request.has(INSPECTION_FIELDS)) {
                return "0";
            }
            Map<String, String> inspection = new ConcurrentHashMap<>();
            for (String field : INSPECTION_FIELDS) {
                inspection.put(field, request.param(field));
            }
            inspections.add(inspection);
            return "1";
        });
    }

    private static JSONObject certified(String id) throws Exception {
        JSONArray cars = Data.array("certified.json");
        for (int i = 0; i < cars.length(); i++) {
            if (String.valueOf(cars.getJSONObject(i).getInt("id")).equals(id)) {
                return cars.getJSONObject(i);
            }
        }
        return null;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
