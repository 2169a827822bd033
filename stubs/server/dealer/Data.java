// Part of the dealer-server stand-in: reads its data files, the JSON under stubs/data.
package dealer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class Data {
    private Data() {
    }

    static String text(String name) throws IOException {
        String folder = System.getProperty("stubs.data", "stubs/data");
        try (InputStream in = new FileInputStream(folder + "/" + name)) {
            return new String(DealerServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    static JSONArray array(String name) throws Exception {
        return new JSONArray(text(name));
    }

    static JSONObject object(String name) throws Exception {
        return new JSONObject(text(name));
    }
}
