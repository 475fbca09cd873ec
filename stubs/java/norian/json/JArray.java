/** Stand-in for the host library's JSON array of objects: hands on to org.json. */
package norian.json;

import org.json.JSONArray;

public class JArray {
    JSONArray ja;

    JArray(JSONArray ja) {
        this.ja = ja;
    }

    public int getSize() {
        return ja.length();
    }

    public JObject getObject(int n) {
        return new JObject(ja.getJSONObject(n));
    }
}
