/**
 * Stand-in for the manufacturer's pricing web services, on the JDK's HttpServer at
 * http://localhost:PORT/security, /products and /prices. Answers from a CSV file with the columns
 * sku, description, agencyCode, bookPrice, bookCommissionRate, lowPrice, lowCommissionRate.
 * Start: PricingServer PORT CLIENT_ID CLIENT_SECRET DATA_CSV
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import istad.io.Delimited;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONObject;

public class PricingServer {

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]));
        System.out.println("Pricing services on http://localhost:" + args[0]);
    }

    public static HttpServer start(int nPort, String strClientID, String strClientSecret, Path data) throws IOException {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
        server.createContext("/security", x -> {
            JSONObject request = new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (strClientID.equals(request.optString("clientId")) && strClientSecret.equals(request.optString("clientSecret"))) {
                String strToken = UUID.randomUUID().toString();
                tokens.add(strToken);
                answer(x, 200, new JSONObject().put("access_token", strToken));
            } else {
                answer(x, 401, new JSONObject().put("error", "unknown client"));
            }
        });
        server.createContext("/products", x -> find(x, tokens, data, (q, df) -> field(df, "sku").startsWith(q.get("skuStartsWith"))
                ? new JSONObject().put("sku", field(df, "sku")).put("description", field(df, "description")) : null));
        server.createContext("/prices", x -> find(x, tokens, data, (q, df) -> field(df, "sku").equals(q.get("sku")) && field(df, "agencyCode").equals(q.get("agencyCode"))
                ? new JSONObject().put("sku", field(df, "sku")).put("bookPrice", df.getBigDecimal(df.getHeader("bookPrice")))
                        .put("bookCommissionRate", df.getBigDecimal(df.getHeader("bookCommissionRate"))).put("lowPrice", df.getBigDecimal(df.getHeader("lowPrice")))
                        .put("lowCommissionRate", df.getBigDecimal(df.getHeader("lowCommissionRate"))) : null));
        server.start();
        return server;
    }

    static String field(Delimited df, String strName) {
        return df.get(df.getHeader(strName));
    }

    /** Answers the rows that match the query, each once; none is 404, no valid bearer token 401. */
    static void find(HttpExchange x, Set<String> tokens, Path data, BiFunction<Map<String, String>, Delimited, JSONObject> match) throws IOException {
        String strAuthorization = x.getRequestHeaders().getFirst("Authorization");
        if (strAuthorization == null || !tokens.contains(strAuthorization.replaceFirst("^Bearer ", ""))) {
            answer(x, 401, new JSONObject().put("error", "no valid token"));
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String strPair : x.getRequestURI().getRawQuery().split("&")) {
            String[] kv = strPair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        Set<String> found = new LinkedHashSet<>();
        try (Reader r = Files.newBufferedReader(data)) {
            Delimited df = new Delimited(r);
            df.readHeaders();
            while (df.readLine() != null) {
                JSONObject jo = match.apply(query, df);
                if (jo != null) {
                    found.add(jo.toString());
                }
            }
        }
        JSONArray response = new JSONArray();
        found.forEach(s -> response.put(new JSONObject(s)));
        answer(x, found.isEmpty() ? 404 : 200, new JSONObject().put("status", found.isEmpty() ? "Not Found" : "Success").put("response", response));
    }

    static void answer(HttpExchange x, int nStatus, JSONObject jo) throws IOException {
        byte[] bytes = jo.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(nStatus, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }
}
