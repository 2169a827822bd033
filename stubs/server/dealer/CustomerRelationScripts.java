// Part of the dealer-server stand-in: customer_relation_email.php, which takes a complaint,
// suggestion or inquiry for a department and keeps it in memory.
package dealer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CustomerRelationScripts {
    /** Every query taken, as the fields it was posted with, oldest first. */
    public static final List<Map<String, String>> queries = new CopyOnWriteArrayList<>();

    private CustomerRelationScripts() {
    }

    static void register(DealerServer server) {
        server.add("customer_relation_email.php", request -> {
            if (!request.has("query", "department", "subject", "message")) {
                return "2";
            }
            queries.add(new HashMap<>(request.params));
            return "1";
        });
    }
}
