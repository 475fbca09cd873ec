/** Stand-in for the host library's HTTP client: JDK HTTP; a status other than 2xx throws with the status code in its text. */
package norian.net;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import norian.json.JObject;

public class HTTPSession {
    HttpRequest.Builder request;

    public HTTPSession(String strURL) {
        request = HttpRequest.newBuilder(URI.create(strURL));
    }

    public void addHeader(String strName, String strValue) {
        request.header(strName, strValue);
    }

    public JObject getToJSON() throws Exception {
        return send(request.GET());
    }

    public JObject postWithJsonConentType(JObject jo) throws Exception {
        return send(request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(jo.getJSON())));
    }

    JObject send(HttpRequest.Builder b) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() / 100 != 2) {
            throw new IOException("HTTP status " + response.statusCode());
        }
        return new JObject(response.body());
    }
}
