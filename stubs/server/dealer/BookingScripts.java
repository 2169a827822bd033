// Part of the dealer-server stand-in: the booking inquiry and the test drive of the Sales section.
// Categories (Local, Imported), their sub-categories per make and each sub-category's models come
// from stubs/data/booking_inquiry.json; inquiries and test-drive bookings are kept in memory.
package dealer;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BookingScripts {
    /** Each booking inquiry's fields by its number. */
    public static final Map<Integer, Map<String, String>> inquiries = new ConcurrentHashMap<>();
    /** Each test drive's fields by the moment booked, in milliseconds. */
    public static final Map<Long, Map<String, String>> testDrives = new ConcurrentHashMap<>();
    private static final AtomicInteger lastInquiry = new AtomicInteger();

    private BookingScripts() {
    }

    static void register(DealerServer server) {
        // {"Local<make>": [sub, …], "Imported<make>": [sub, …]}
        server.add("subcategory_api.php", request -> {
            JSONObject categories = Data.object("booking_inquiry.json");
            JSONObject answer = new JSONObject();
            for (Iterator<String> names = categories.keys(); names.hasNext(); ) {
                String category = names.next();
                JSONObject makes = categories.getJSONObject(category);
                for (Iterator<String> made = makes.keys(); made.hasNext(); ) {
                    String make = made.next();
                    answer.put(category + make, makes.getJSONObject(make).names());
                }
            }
            return answer.toString();
        });
        // {"<sub>": [model, …]}
        server.add("booking_inquiry_vehicles_api.php", request -> {
            JSONObject categories = Data.object("booking_inquiry.json");
            JSONObject answer = new JSONObject();
            for (Iterator<String> names = categories.keys(); names.hasNext(); ) {
                JSONObject makes = categories.getJSONObject(names.next());
                for (Iterator<String> made = makes.keys(); made.hasNext(); ) {
                    JSONObject subs = makes.getJSONObject(made.next());
                    for (Iterator<String> sub = subs.keys(); sub.hasNext(); ) {
                        String name = sub.next();
                        answer.put(name, subs.getJSONArray(name));
                    }
                }
            }
            return answer.toString();
        });
        // a new inquiry number; 0 when a required field is missing
        server.add("booking_inquiry.php", request -> {
            if (!request.has("name", "email", "phone", "address", "type", "sub_type", "model", "variant", "existing")) {
                return "0";
            }
            int number = lastInquiry.incrementAndGet();
            inquiries.put(number, new HashMap<>(request.params));
            return String.valueOf(number);
        });
        // 1 booked; -1 that date and time is already booked; 2 a required field is missing
        server.add("test_drive_email.php", request -> {
            if (!request.has("name", "email", "phone", "address", "occupation", "make", "model", "variant",
                    "license", "car_owned", "date")) {
                return "2";
            }
            long at;
            try {
                at = new SimpleDateFormat("d-M-yyyy H:m").parse(request.param("date")).getTime();
            } catch (ParseException e) {
                return "2";
            }
            return testDrives.putIfAbsent(at, new HashMap<>(request.params)) == null ? "1" : "-1";
        });
    }
}
