/** Stand-in for the host library's JSON object: hands on to org.json. */
package norian.json;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class JObject {
    JSONObject jo;

    public JObject() {
        this(new JSONObject());
    }

    public JObject(String strJSON) {
        this(new JSONObject(strJSON));
    }

    JObject(JSONObject jo) {
        this.jo = jo;
    }

    public void set(String strKey, Object value) {
        jo.put(strKey, value);
    }

    public String getStringForKey(String strKey) {
        return jo.optString(strKey, null);
    }

    public BigDecimal getBigDecimalForKey(String strKey) {
        return jo.optBigDecimal(strKey, null);
    }

    /** The array under the key, or null when there is none. */
    public JArray getArrayForKey(String strKey) {
        JSONArray ja = jo.optJSONArray(strKey);
        return ja == null ? null : new JArray(ja);
    }

    public String getJSON() {
        return jo.toString();
    }

    @Override
    public String toString() {
        return getJSON();
    }
}
