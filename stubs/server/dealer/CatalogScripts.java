// Part of the dealer-server stand-in: the vehicles catalogue and the accessories. The cars, their
// photos and specifications come from stubs/data/catalog.json, the accessories and their opening
// stock from stubs/data/accessories.json; accessory_email.php takes each order off the stock.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CatalogScripts {
    /** The sections color_api.php answers besides car_colors, as catalog.json names them. */
    private static final String[] SECTIONS = {"dimension", "engine_specification", "interior", "exterior",
            "safety", "performance", "offroad", "battery"};
    /** Each accessory's stock by name, read from accessories.json on first use. */
    public static final Map<String, Integer> stock = new LinkedHashMap<>();
    private static final Map<String, String> images = new LinkedHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger(500);

    private CatalogScripts() {
    }

    static void register(DealerServer server) {
        server.add("api.php", request -> {
            JSONArray cars = Data.array("catalog.json");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < cars.length(); i++) {
                JSONObject car = cars.getJSONObject(i);
                answer.put(new JSONArray().put(car.getInt("id")).put(car.getString("image"))
                        .put(car.getString("model")).put(car.getString("variant")).put(car.getString("price"))
                        .put(car.getString("pdf_name")).put(car.getString("pdf")).put(car.getString("drive")));
            }
            return answer.toString();
        });
        server.add("color_api.php", request -> {
            JSONArray cars = Data.array("catalog.json");
            JSONObject answer = new JSONObject();
            for (int i = 0; i < cars.length(); i++) {
                JSONObject car = cars.getJSONObject(i);
                if (String.valueOf(car.getInt("id")).equals(request.param("cat_id"))) {
                    answer.put("car_colors", car.getJSONArray("colors"));
                    for (String section : SECTIONS) {
                        answer.put(section, car.getJSONArray(section));
                    }
                }
            }
            return answer.toString();
        });
        server.add("accessory_api.php", request -> {
            JSONArray answer = new JSONArray();
            synchronized (stock) {
                load();
                for (Map.Entry<String, Integer> item : stock.entrySet()) {
                    answer.put(new JSONArray().put(item.getKey()).put(item.getValue()).put(images.get(item.getKey())));
                }
            }
            return answer.toString();
        });
        server.add("accessory_email.php", request -> {
            if (!request.has("name", "email", "phone", "address", "accessory_number", "quantity")) {
                return "0";
            }
            int quantity;
            try {
                quantity = Integer.parseInt(request.param("quantity").trim());
            } catch (NumberFormatException notANumber) {
                return "0";
            }
            synchronized (stock) {
                load();
                Integer left = stock.get(request.param("accessory_number"));
                if (left == null || quantity < 1 || quantity > left) {
                    return "0";
                }
                stock.put(request.param("accessory_number"), left - quantity);
            }
            return String.valueOf(orders.incrementAndGet());
        });
    }

    /** Reads the accessories and their opening stock once; callers hold the stock's lock. */
    private static void load() throws Exception {
        if (!stock.isEmpty()) {
            return;
        }
        JSONArray accessories = Data.array("accessories.json");
        for (int i = 0; i < accessories.length(); i++) {
            JSONObject item = accessories.getJSONObject(i);
            stock.put(item.getString("name"), item.getInt("quantity"));
            images.put(item.getString("name"), item.getString("image"));
        }
    }
}
