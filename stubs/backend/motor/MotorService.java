/*
 * Stand-in for the app's own backend web service, motor.asmx, which can't be had here.
 * A small working replacement on the JDK's HTTP server: it answers every method the app calls,
 * keeps users, inquiries, feedback and enquiries in memory, and reads places, car makes, service
 * stations and emergency contacts from stubs/motor-data.json. stubs/hosts points the app's host
 * names at 127.0.0.1, where it listens for HTTPS on port 443 with the key that pom.xml makes with keytool
 * (target/motor.p12, which the tests' JVM also trusts). Answers are {"success", "message", "data"}.
 */
package motor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MotorService {
    private static MotorService instance;

    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> inquiries = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> insurance = new ArrayList<>();
    public final List<JSONObject> newCars = new ArrayList<>();
    public final List<JSONObject> buyers = new ArrayList<>();
    public final List<JSONObject> sellers = new ArrayList<>();
    public final Map<String, byte[]> images = new HashMap<>();
    public final List<String> calls = new ArrayList<>(); // each request's method and address, as "POST /motor.asmx/ChangePassword"
    public volatile boolean down; // a test sets it to stand for a failing network: every request then gets 503 and no body

    private final JSONObject data;
    private final Map<String, JSONObject[]> places = new HashMap<>(); // taluka id -> {state, city, taluka}
    private int lastId = 0;

    /** Starts the service once for this JVM and returns it. */
    public static synchronized MotorService start() throws IOException, JSONException, GeneralSecurityException {
        if (instance == null) {
            instance = new MotorService(new String(Files.readAllBytes(Paths.get("stubs/motor-data.json")), StandardCharsets.UTF_8));
            char[] password = "motor-stub".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("target/motor.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", instance::handle);
            server.start();
        }
        return instance;
    }

    private MotorService(String json) throws IOException, JSONException {
        data = new JSONObject(json);
        for (JSONObject state : rows(data.getJSONArray("states"))) {
            for (JSONObject city : rows(state.getJSONArray("cities"))) {
                for (JSONObject taluka : rows(city.getJSONArray("talukas"))) {
                    places.put(taluka.getString("id"), new JSONObject[]{state, city, taluka});
                }
            }
        }
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        BufferedImage plain = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = plain.createGraphics();
        paint.setColor(new Color(0x607D8B));
        paint.fillRect(0, 0, 64, 48);
        ImageIO.write(plain, "jpg", picture);
        images.put("default.jpg", picture.toByteArray());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (down) {
                status = 503;
                body = new byte[0];
            } else if (path.startsWith("/images/")) {
                body = images.get(path.substring(8));
                type = "image/jpeg";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
                String method = path.substring(path.lastIndexOf('/') + 1);
                calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                String host = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
                body = answer(method, params, host).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String method, Map<String, String> p, String imageUrl) throws JSONException {
        switch (method) {
            case "UserLogin": {
                JSONObject account = account(p.get("mobile"));
                if (account == null || !account.getString("password").equals(p.get("password"))) {
                    return fail("Invalid Mobile No or Password");
                }
                JSONObject row = account.has("userid")
                        ? new JSONObject().put("type", "user").put("userid", account.get("userid")).put("mobile", account.get("mobile"))
                        : new JSONObject().put("type", "servicestation").put("id", account.get("id"));
                return ok("Login Successfully", new JSONArray().put(row));
            }
            case "ForgetPassword":
                return account(p.get("mobile")) == null ? fail("Invalid Mobile") : ok("Password has been sent", new JSONArray());
            case "UserRegistration": {
                if (account(p.get("mobile")) != null) {
                    return fail("Mobile No Already Registered");
                }
                users.add(record(p, "userid"));
                return ok("Registration Successfully", new JSONArray());
            }
            case "ChangePassword": {
                JSONObject account = null;
                if ("U".equals(p.get("UserType"))) {
                    account = find(users, "userid", p.get("UserId"));
                } else if ("S".equals(p.get("UserType"))) {
                    account = find(rows(data.getJSONArray("stations")), "id", p.get("UserId"));
                }
                if (account == null) {
                    return fail("Invalid User");
                }
                account.put("password", p.get("NewPassword"));
                return ok("Password Changed Successfully", new JSONArray());
            }
            case "Motor_SelectAllCarMake":
                return list(data.getJSONArray("makes"), "makename");
            case "Motor_SelectAllCarModelUsingCarMakeId": {
                JSONObject make = find(rows(data.getJSONArray("makes")), "id", p.get("CarMakeId"));
                return make == null ? fail("No Model Found") : list(make.getJSONArray("models"), "modelname");
            }
            case "Motor_SelectAllState":
                return list(data.getJSONArray("states"), "statename");
            case "Motor_SelectAllCityMasterUsingStateId": {
                JSONObject state = find(rows(data.getJSONArray("states")), "id", p.get("StateId"));
                return state == null ? fail("No City Found") : list(state.getJSONArray("cities"), "cityname");
            }
            case "Motor_SelectAllTalukaUsingCityId": {
                JSONObject[] place = null;
                for (JSONObject[] candidate : places.values()) {
                    if (candidate[1].getString("id").equals(p.get("CityId"))) {
                        place = candidate;
                    }
                }
                return place == null ? fail("No Taluka Found") : list(place[1].getJSONArray("talukas"), "districtname");
            }
            case "Motor_SearchServiceStation":
                return stations(p, null, p.get("CarMakeId"));
            case "Motor_BreakDownSearchServiceStation":
                return stations(p, "Breakdown", p.get("ModelId"));
            case "Motor_CraneServiceSearchServiceStation":
                return stations(p, "Crane", p.get("ModelId"));
            case "Motor_SearchServiceStationForInsurance":
            case "Motor_InsuranceRenewalServiceStationList":
                return stations(p, "Insurance", null);
            case "Motor_SearchServiceStationForNewCar":
                return stations(p, "NewCar", p.get("ModelId"));
            case "Motor_SelectAllEmergencyServices":
                return list(data.getJSONArray("emergency"), "emergencyservice", "numbers");
            case "Motor_SearchEmergecyContact": {
                JSONObject service = find(rows(data.getJSONArray("emergency")), "id", p.get("EmergencyServicesId"));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject contact : service == null ? new ArrayList<JSONObject>() : rows(service.getJSONArray("contacts"))) {
                    JSONObject[] place = places.get(contact.getString("taluka"));
                    found.add(new JSONObject(contact.toString()).put("taluka", place[2].get("districtname"))
                            .put("district", place[1].get("cityname")).put("state", place[0].get("statename"))
                            .put("distance", distance(p, contact.getDouble("latitude"), contact.getDouble("longitude"))));
                }
                return nearest(found, "No Emergency Contact Found");
            }
            case "Motor_Insert_InquiryDetails":
                inquiries.add(record(p, "inquiryid"));
                return ok("Inquiry Saved", new JSONArray());
            case "Select_NewCar_Inquiry_Using_ServiceStationIdAndInquiryName": {
                JSONArray found = new JSONArray();
                for (JSONObject inquiry : inquiries) {
                    if (inquiry.optString("ServiceStationType").equals(p.get("ServiceType"))
                            && inquiry.optString("ServiceStationId").equals(p.get("ServiceStationId"))) {
                        JSONObject user = find(users, "userid", inquiry.optString("UserId"));
                        if (user == null) {
                            user = new JSONObject().put("name", inquiry.optString("UserName"));
                        }
                        found.put(new JSONObject().put("inquiryid", inquiry.get("inquiryid")).put("userid", inquiry.optString("UserId"))
                                .put("customername", user.optString("name")).put("email", user.optString("email"))
                                .put("mobile", user.optString("mobile")).put("address", user.optString("address"))
                                .put("servicetype", inquiry.optString("ServiceStationType")).put("inquirytype", inquiry.optString("InquiryType"))
                                .put("inquirydatetime", inquiry.optString("InquiryDateTime")));
                    }
                }
                return found.length() > 0 ? ok("Record Found", found) : fail("No Inquiry Found");
            }
            case "Delete_InquiryMasterUsingInquiryId": // the dealer's inquiries, and the old-car buyers and sellers
                return inquiries.remove(find(inquiries, "inquiryid", p.get("InquiryId"))) || buyers.remove(find(buyers, "Buycarid", p.get("InquiryId")))
                        || sellers.remove(find(sellers, "SellcarId", p.get("InquiryId"))) ? ok("Inquiry Deleted", new JSONArray()) : fail("Inquiry Not Found");
            case "Motor_InsertInsuranceRenewalDetails":
                insurance.add(record(p, "id"));
                return ok("Insurance Enquiry Submitted Successfully", new JSONArray());
            case "Motor_InsertNewCarDetails":
                newCars.add(record(p, "id"));
                return ok("New Car Enquiry Submitted Successfully", new JSONArray());
            case "Motor_InsertCarBuyDetails":
                buyers.add(record(p, "Buycarid").put("BuyerName", p.get("BuyerFullName")));
                return ok("Buy Car Enquiry Submitted Successfully", new JSONArray());
            case "Motor_InsertSellCarDetails": {
                JSONObject seller = record(p, "SellcarId").put("CustomerName", p.get("SellerFullName"));
                StringBuilder names = new StringBuilder();
                for (int i = 1; i <= 4; i++) {
                    String photo = p.get("photo" + i);
                    if (photo != null && !photo.isEmpty()) {
                        String name = "sell" + seller.get("SellcarId") + "_" + i + "." + p.get("photoextension" + i);
                        images.put(name, Base64.getMimeDecoder().decode(photo));
                        names.append(names.length() > 0 ? "," : "").append(imageUrl).append(name);
                    }
                    seller.remove("photo" + i);
                }
                sellers.add(seller.put("ImageName", names.length() > 0 ? names.toString() : imageUrl + "default.jpg"));
                return ok("Sell Car Enquiry Submitted Successfully", new JSONArray());
            }
            case "Select_BuyOldCarListingForServiceStation":
                return nearest(buyers, "No Buyer Found");
            case "Select_BuySellCarListingForServiceStation":
                return nearest(sellers, "No Seller Found");
            case "Motor_InsertFeedBackDetails":
                feedback.add(record(p, "id"));
                return ok("Feedback Submitted Successfully", new JSONArray());
            default:
                return fail("Unknown method " + method);
        }
    }

    /** Service stations that offer the service (null: any), serve the make and lie in the place asked for, nearest first. */
    private JSONObject stations(Map<String, String> p, String service, String makeId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject station : rows(data.getJSONArray("stations"))) {
            JSONObject[] place = places.get(station.getString("taluka"));
            List<String> makes = strings(station.getJSONArray("makes"));
            if ((service == null || strings(station.getJSONArray("services")).contains(service))
                    && (any(makeId) || "-2".equals(makeId) || makes.contains(makeId))
                    && matches(p.get("StateId"), place[0]) && matches(p.get("CityId"), place[1]) && matches(p.get("TalukaId"), place[2])) {
                JSONObject make = find(rows(data.getJSONArray("makes")), "id", station.getString("authorised"));
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "stationname", "address1", "address2", "phoneno", "officeno", "lat", "long"}) {
                    row.put(key, station.get(key));
                }
                found.add(row.put("address", station.get("address1") + ", " + station.get("address2"))
                        .put("statename", place[0].get("statename")).put("state", place[0].get("statename"))
                        .put("cityname", place[1].get("cityname"))
                        .put("talukaname", place[2].get("districtname")).put("taluka", place[2].get("districtname")).put("country", "India")
                        .put("authorisecarstation", make == null ? "No" : "Yes")
                        .put("authorisecarstationname", make == null ? "Multi-Brand" : make.get("makename"))
                        .put("servicename", String.join(", ", strings(station.getJSONArray("services"))))
                        .put("distance", distance(p, station.getDouble("lat"), station.getDouble("long"))));
            }
        }
        return nearest(found, "No Service Station Found");
    }

    private static boolean any(String id) {
        return id == null || id.isEmpty() || id.equals("-1");
    }

    private static boolean matches(String id, JSONObject row) throws JSONException {
        return any(id) || id.equals(row.getString("id"));
    }

    /** Great-circle distance in km from the Latitude/Longitude asked for, or "" when none was sent. */
    private static String distance(Map<String, String> p, double lat, double lon) {
        if (p.get("Latitude") == null || p.get("Longitude") == null) {
            return "";
        }
        double lat1 = Math.toRadians(Double.parseDouble(p.get("Latitude"))), lat2 = Math.toRadians(lat);
        double dLon = Math.toRadians(lon - Double.parseDouble(p.get("Longitude")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return String.format(Locale.US, "%.2f", 2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    /** The rows found, nearest first where they have a distance. */
    private static JSONObject nearest(List<JSONObject> found, String emptyMessage) throws JSONException {
        found.sort((a, b) -> a.optString("distance").isEmpty() ? 0
                : Double.compare(Double.parseDouble(a.optString("distance")), Double.parseDouble(b.optString("distance"))));
        return found.isEmpty() ? fail(emptyMessage) : ok("Record Found", new JSONArray(found));
    }

    private JSONObject account(String mobile) throws JSONException {
        JSONObject user = find(users, "mobile", mobile);
        return user != null ? user : find(rows(data.getJSONArray("stations")), "phoneno", mobile);
    }

    private JSONObject record(Map<String, String> p, String idKey) throws JSONException {
        return new JSONObject(p).put(idKey, String.valueOf(++lastId));
    }

    /** The rows of a data list, each with only the fields named. */
    private static JSONObject list(JSONArray all, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows(all)) {
            JSONObject item = new JSONObject().put("id", row.get("id"));
            for (String field : fields) {
                item.put(field, row.get(field));
            }
            out.put(item);
        }
        return ok("Record Found", out);
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> rows(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getString(i));
        }
        return out;
    }

    private static JSONObject ok(String message, JSONArray rows) throws JSONException {
        return new JSONObject().put("success", 1).put("message", message).put("data", rows);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message).put("data", new JSONArray());
    }

    /** Query or form parameters, %-decoded as UTF-8. */
    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // a stray '%' is taken as it stands
            }
            params.put(key, value);
        }
        return params;
    }
}
