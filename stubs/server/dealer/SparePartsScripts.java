// Part of the dealer-server stand-in: the spare parts section. Inquiries and orders are checked for
// their required fields and kept in memory with ids counting up; the promoted parts come from
// stubs/data/promotion_parts.json and their stock goes down with each order.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SparePartsScripts {
    /** The fields an inquiry or a parts order must carry. */
    private static final String[] REQUIRED = {"name", "email", "phone", "address", "make", "model", "variant",
            "model_code", "frame", "description", "quantity"};
    /** Each inquiry, order and promoted-part order taken, by its id. */
    public static final Map<Integer, Map<String, String>> inquiries = new ConcurrentHashMap<>();
    public static final Map<Integer, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final Map<Integer, Map<String, String>> promotionOrders = new ConcurrentHashMap<>();
    /** What is left of each promoted part, by part number. */
    public static final Map<String, Integer> stock = new ConcurrentHashMap<>();
    private static final AtomicInteger inquiryIds = new AtomicInteger();
    private static final AtomicInteger orderIds = new AtomicInteger();
    private static final AtomicInteger promotionIds = new AtomicInteger();

    private SparePartsScripts() {
    }

    static void register(DealerServer server) {
        server.add("spare_parts_inquiry.php", request -> take(request, inquiries, inquiryIds));
        server.add("spare_parts_order.php", request -> take(request, orders, orderIds));
        server.add("spare_part_promotion_api.php", request -> {
            JSONArray parts = Data.array("promotion_parts.json");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                answer.put(new JSONArray().put(part.getString("number")).put(part.getString("description"))
                        .put(part.getString("model_code")).put(part.getString("price")).put(left(part)));
            }
            return answer.toString();
        });
        server.add("promotion_parts_order.php", request -> {
            JSONArray parts = Data.array("promotion_parts.json");
            int wanted;
            try {
                wanted = Integer.parseInt(request.param("quantity").trim());
            } catch (NumberFormatException e) {
                return "0";
            }
            if (wanted < 1 || !request.has("name", "phone", "address", "email", "part_number")) {
                return "0";
            }
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                if (part.getString("number").equals(request.param("part_number"))) {
                    synchronized (stock) {
                        int left = left(part);
                        if (wanted > left) {
                            return "0";
                        }
                        stock.put(part.getString("number"), left - wanted);
                    }
                    int id = promotionIds.incrementAndGet();
                    promotionOrders.put(id, request.params);
                    return String.valueOf(id);
                }
            }
            return "0";
        });
    }

    /** The part's stock: what the data file gives until an order takes some. */
    private static int left(JSONObject part) throws Exception {
        synchronized (stock) {
            Integer left = stock.get(part.getString("number"));
            return left == null ? part.getInt("quantity") : left;
        }
    }

    /** Keeps an inquiry or order that has its required fields under a new id; -1 otherwise. */
    private static String take(DealerServer.Request request, Map<Integer, Map<String, String>> into, AtomicInteger ids) {
        if (!request.has(REQUIRED)) {
            return "-1";
        }
        int id = ids.incrementAndGet();
        into.put(id, request.params);
        return String.valueOf(id);
    }
}
