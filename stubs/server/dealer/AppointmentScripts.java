// Part of the dealer-server stand-in: the service appointments. Services and advisers come from
// stubs/data/services.json; appointment_api.php keeps the bookings and refuses a taken slot.
package dealer;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppointmentScripts {
    /** The bookings by appointment id: the parameters each was posted with. */
    public static final Map<Integer, Map<String, String>> appointments = new ConcurrentHashMap<>();
    /** The appointment id that holds each "date time" slot. */
    private static final Map<String, Integer> slots = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    private AppointmentScripts() {
    }

    static void register(DealerServer server) {
        server.add("services_api.php", request -> names("services"));
        server.add("advisor_api.php", request -> names("advisers"));
        server.add("appointment_api.php", request -> {
            if (!request.has("brand", "version", "registration", "service", "date", "time")) {
                return "2";
            }
            String slot = request.param("date") + " " + request.param("time");
            synchronized (slots) {
                if (slots.containsKey(slot)) {
                    return "-1";
                }
                int id = ids.incrementAndGet();
                slots.put(slot, id);
                appointments.put(id, request.params);
                return String.valueOf(id);
            }
        });
    }

    /** The named list of services.json as rows of one name each. */
    private static String names(String list) throws Exception {
        JSONArray names = Data.object("services.json").getJSONArray(list);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            answer.put(new JSONArray().put(names.getString(i)));
        }
        return answer.toString();
    }
}
