// Part of the dealer-server stand-in: the campaign, safety and maintenance pictures listed by
// compaign_id (stubs/data/campaigns.json) and the booking procedure's pictures listed by
// b_procedure_category (stubs/data/booking_procedures.json); the pictures are served under /files/.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

final class CampaignScripts {
    private CampaignScripts() {
    }

    static void register(DealerServer server) {
        server.add("compaigns_api.php",
                request -> pictures(Data.object("campaigns.json"), request.param("compaign_id")));
        server.add("booking_procedure_api.php",
                request -> pictures(Data.object("booking_procedures.json"), request.param("b_procedure_category")));
    }

    /** The files listed under the key, each as a one-element row; none for an unknown key. */
    private static String pictures(JSONObject lists, String key) throws Exception {
        JSONArray answer = new JSONArray();
        JSONArray files = lists.optJSONArray(key.trim());
        for (int i = 0; files != null && i < files.length(); i++) {
            answer.put(new JSONArray().put(files.getString(i)));
        }
        return answer.toString();
    }
}
