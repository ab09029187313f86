/*
 * StoreData: the in-memory data and the endpoint rules of StoreServer, a stand-in for the shop's
 * JSON API (not the real backend). Loaded from a JSON file whose objects use the app's bean field
 * names (AuctionListInfo, CarStatusInfo, CarCheckReportInfo, OrderInfo, UpdateInfo, ...).
 * Callers synchronize on the instance; nothing here is thread-safe by itself.
 *
 * File layout: {"users":[...], "cars":[...], "userExts":[...], "carStatus":[...],
 * "reports":[...], "orders":[...], "bids":[...], "favorites":[{"userId","carId"}], "updateInfo":{...}}
 * Any membership field in the file is ignored: only markPaid makes a user a paid member.
 */
package com.galdenor.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class StoreData {

    /** A refused call; the message goes to the app as "msg". */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String msg) {
            super(msg);
        }
    }

    record Answer(JsonElement result, String msg) {
    }

    interface Endpoint {
        Answer call(Params p);
    }

    /** Request parameters with typed getters; a malformed number is refused with "参数错误". */
    static final class Params {
        private final Map<String, String> map;

        Params(Map<String, String> map) {
            this.map = map;
        }

        String str(String name) {
            String v = map.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        long lng(String name, long def) {
            String v = str(name);
            if (v == null) return def;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v);
                } catch (NumberFormatException e2) {
                    throw new ApiError("参数错误: " + name);
                }
            }
        }

        double dbl(String name, double def) {
            String v = str(name);
            if (v == null) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError("参数错误: " + name);
            }
        }
    }

    private static final class Bid {
        long id, carId, userId, time;
        int type;
        double price;
    }

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> cars = new TreeMap<>();
    private final Map<Long, JsonObject> userExts = new HashMap<>();
    private final Map<Long, JsonObject> statuses = new HashMap<>();
    private final Map<Long, JsonObject> reports = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<Bid> bids = new ArrayList<>();
    private final Map<Long, Set<Long>> favorites = new HashMap<>();
    private final Set<Long> paid = new HashSet<>();
    private final JsonObject updateInfo;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private long nextBidId = 1;
    private long lastBidTime;

    StoreData(JsonObject root) {
        for (JsonObject u : objects(root, "users")) users.put(num(u, "userId"), u);
        for (JsonObject c : objects(root, "cars")) cars.put(num(c, "auctionCarId"), c);
        for (JsonObject e : objects(root, "userExts")) userExts.put(num(e, "userId"), e);
        for (JsonObject s : objects(root, "carStatus")) statuses.put(num(s, "auctionCarId"), s);
        for (JsonObject r : objects(root, "reports")) reports.put(num(r, "auctionId"), r);
        orders.addAll(objects(root, "orders"));
        for (JsonObject f : objects(root, "favorites")) {
            favorites.computeIfAbsent(num(f, "userId"), k -> new HashSet<>()).add(num(f, "carId"));
        }
        for (JsonObject b : objects(root, "bids")) {
            Bid bid = new Bid();
            bid.id = num(b, "id");
            bid.type = (int) num(b, "auctionType");
            bid.carId = num(b, "auctionCarId");
            JsonObject bidUser = obj(b, "bidUser");
            bid.userId = bidUser != null ? num(bidUser, "userId") : num(b, "userId");
            bid.price = dbl(b, "bidPrice");
            bid.time = num(b, "bidTime");
            bids.add(bid);
            nextBidId = Math.max(nextBidId, bid.id + 1);
            lastBidTime = Math.max(lastBidTime, bid.time);
        }
        updateInfo = root.has("updateInfo") ? root.getAsJsonObject("updateInfo") : new JsonObject();

        routes.put("/wap/auction/showAuction.json", this::showAuction);
        routes.put("/wap/carBid/addCarBid.json", p -> addBid(p, 1));
        routes.put("/wap/auction/getCarStatusList.json", this::carStatus);
        routes.put("/wap/auction/getInspectionReportInfo.json", this::report);
        routes.put("/wap/carBid/myAuctionPriceList.json", this::myBids);
        routes.put("/wap/carBid/getAuctionOfferList.json", this::offerList);
        routes.put("/wap/carBid/addCarBidForOffer.json", p -> addBid(p, 2));
        routes.put("/wap/carBid/getUserVerStatus.json",
                p -> ok(new JsonPrimitive(paid.contains(p.lng("userId", -1)) ? 1 : 0)));
        routes.put("/wap/app/auctionOrder/getOrderList.json", this::orderList);
        routes.put("/wap/app/auctionOrder/auctionDetail.json", this::orderDetail);
        routes.put("/wap/app/favorite/collect.json", this::collect);
        routes.put("/wap/auction/auctionList.json", this::auctionList);
        routes.put("/wap/auction/getAuctionIndexList.json", this::indexList);
        routes.put("/wap/app/version/getAppAppVersion.json", p -> ok(updateInfo.deepCopy()));
    }

    Map<String, Endpoint> routes() {
        return routes;
    }

    void markPaid(long userId) {
        paid.add(userId);
    }

    // ---- car lists ----

    private Answer indexList(Params p) {
        int others = (int) p.lng("others", 0);
        List<JsonObject> list = listedCars().stream().filter(c -> {
            int state = (int) num(c, "auctionState");
            return others == 2 || (others == 0 ? state == 1 : state >= 2 && state <= 5);
        }).collect(Collectors.toList());
        return ok(carPage(list, p));
    }

    private Answer auctionList(Params p) {
        long carState = p.lng("carState", -1);
        long userId = p.lng("userId", 0);
        Set<String> brandIds = csv(p.str("brandIds"));
        Set<String> specs = csv(p.str("carSpecs"));
        Set<String> levels = csv(p.str("levels"));
        List<JsonObject> list = listedCars().stream()
                .filter(c -> carState < 0 || num(c, "auctionState") == carState)
                .filter(c -> userId == 0 || num(obj(c, "creator"), "userId") == userId)
                .filter(c -> brandIds == null || brandIds.contains(String.valueOf(num(path(c, "carModel", "carBrand"), "brandId"))))
                .filter(c -> specs == null || specs.contains(str(obj(c, "carModel"), "carSpec")))
                .filter(c -> levels == null || levels.contains(str(path(c, "carModel", "carSeries"), "level")))
                .collect(Collectors.toList());
        Comparator<JsonObject> byId = Comparator.comparingLong(c -> num(c, "auctionCarId"));
        switch ((int) p.lng("pageParam.sortOrderBy", 0)) {
            case 1:
                list.sort(Comparator.<JsonObject>comparingLong(c -> -num(c, "gmtCreate")).thenComparing(byId));
                break;
            case 2:
                list.sort(Comparator.<JsonObject>comparingDouble(c -> dbl(c, "nowPrice")).thenComparing(byId));
                break;
            case 3:
                list.sort(Comparator.<JsonObject>comparingLong(c -> -lastBidTime(num(c, "auctionCarId"))).thenComparing(byId));
                break;
            default:
                list.sort(byId);
        }
        return ok(carPage(list, p));
    }

    /** Cars that lists show: all but the deleted ones (isDelete -1), in id order. */
    private List<JsonObject> listedCars() {
        return cars.values().stream().filter(c -> num(c, "isDelete") != -1).collect(Collectors.toList());
    }

    private long lastBidTime(long carId) {
        return bids.stream().filter(b -> b.carId == carId).mapToLong(b -> b.time).max().orElse(Long.MIN_VALUE + 1);
    }

    /** A page of cars plus the brands and specs of all listed cars (for the car filter). */
    private JsonObject carPage(List<JsonObject> list, Params p) {
        JsonObject page = page(list, p);
        Map<Long, JsonObject> brands = new TreeMap<>();
        Map<String, JsonObject> specs = new TreeMap<>();
        for (JsonObject c : listedCars()) {
            JsonObject brand = path(c, "carModel", "carBrand");
            if (brand != null) brands.putIfAbsent(num(brand, "brandId"), brand);
            String spec = str(obj(c, "carModel"), "carSpec");
            if (spec != null) specs.putIfAbsent(spec, new JsonObject());
        }
        JsonArray specArray = new JsonArray();
        long specId = 1;
        for (String spec : specs.keySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("carSpecId", specId++);
            s.addProperty("carSpec", spec);
            s.addProperty("carSpecDesc", spec);
            s.addProperty("needMsrp", true);
            s.addProperty("status", 1);
            specArray.add(s);
        }
        page.add("carBrands", copyAll(brands.values()));
        page.add("carSpecs", specArray);
        return page;
    }

    // ---- one car ----

    private Answer showAuction(Params p) {
        JsonObject car = car(p.lng("auctionCarId", -1));
        long sellerId = num(obj(car, "creator"), "userId");
        int inSell = 0, sold = 0, total = 0;
        for (JsonObject c : listedCars()) {
            if (num(obj(c, "creator"), "userId") != sellerId) continue;
            long state = num(c, "auctionState");
            total++;
            if (state == 1 || state == 2 || state == 5) inSell++;
            if (state == 3) sold++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("inSellNum", inSell);
        data.addProperty("isSellNum", sold);
        data.addProperty("totalNum", total);
        data.add("auctionCar", car.deepCopy());
        JsonObject ext = userExts.get(sellerId);
        if (ext == null) {
            ext = new JsonObject();
            ext.addProperty("userId", sellerId);
            ext.addProperty("soldNum", 0);
            ext.addProperty("completeNum", "0");
            ext.addProperty("praiseNum", 0);
        }
        long userId = p.lng("userId", -1);
        JsonObject info = new JsonObject();
        info.add("data", data);
        info.add("userExt", ext.deepCopy());
        info.addProperty("isFavorite", favorites.getOrDefault(userId, Set.of()).contains(num(car, "auctionCarId")));
        info.addProperty("isEditPage", false);
        JsonObject result = new JsonObject();
        result.add("Info", info);
        result.addProperty("isLogged", users.containsKey(userId));
        return ok(result);
    }

    private Answer carStatus(Params p) {
        JsonObject car = car(p.lng("auctionCarId", -1));
        long id = num(car, "auctionCarId");
        JsonObject s = statuses.containsKey(id) ? statuses.get(id).deepCopy() : new JsonObject();
        s.addProperty("auctionCarId", id);
        s.add("auctionState", car.get("auctionState"));
        s.add("carState", car.get("carState"));
        if (!s.has("gmtCreate") && car.has("gmtCreate")) s.add("gmtCreate", car.get("gmtCreate"));
        return ok(s);
    }

    private Answer report(Params p) {
        JsonObject car = car(p.lng("auctionId", -1));
        JsonObject r = reports.get(num(car, "auctionCarId"));
        if (r == null) throw new ApiError("暂无验车报告");
        return ok(r.deepCopy());
    }

    private JsonObject car(long id) {
        JsonObject car = cars.get(id);
        if (car == null) throw new ApiError("车辆不存在");
        return car;
    }

    // ---- bids ----

    /** type 1: collective quote (addCarBid), type 2: auction bid (addCarBidForOffer). */
    private Answer addBid(Params p, int type) {
        long userId = p.lng("userId", -1);
        if (!users.containsKey(userId)) throw new ApiError("请先登录");
        JsonObject car = car(p.lng("auctionCarId", -1));
        if (num(car, "isDelete") == -1) throw new ApiError("车辆已下架");
        if (num(obj(car, "creator"), "userId") == userId) throw new ApiError("不能对自己的车源出价");
        double price = p.dbl("bidPrice", 0);
        if (price <= 0) throw new ApiError("请输入正确的出价金额");
        long state = num(car, "auctionState");
        long now = System.currentTimeMillis();
        if (type == 1) {
            if (state != 1) throw new ApiError("当前不在集合出价阶段，无法报价");
        } else {
            if (state != 2) throw new ApiError("当前不在拍卖阶段，无法出价");
            if (num(car, "auctionStartTime") > now) throw new ApiError("拍卖尚未开始");
            long finish = num(car, "auctionFinishedTime");
            if (finish > 0 && finish < now) throw new ApiError("拍卖已结束");
            if (price < dbl(car, "nowPrice") + dbl(car, "bidIncrement")) {
                throw new ApiError("出价不能低于当前价加最低加价幅度");
            }
        }
        Bid bid = new Bid();
        bid.id = nextBidId++;
        bid.type = type;
        bid.carId = num(car, "auctionCarId");
        bid.userId = userId;
        bid.price = price;
        bid.time = lastBidTime = Math.max(now, lastBidTime + 1);
        bids.add(bid);
        if (type == 1) {
            car.addProperty("callAuctionTimes", num(car, "callAuctionTimes") + 1);
        } else {
            car.addProperty("auctionTimes", num(car, "auctionTimes") + 1);
            car.addProperty("nowPrice", price);
        }
        car.addProperty("gmtModified", bid.time);
        return new Answer(new JsonPrimitive(String.valueOf(bid.id)), type == 1 ? "报价成功" : "出价成功");
    }

    private Answer offerList(Params p) {
        JsonObject car = car(p.lng("auctionCarId", -1));
        long carId = num(car, "auctionCarId");
        long bidType = p.lng("bidType", 0);
        List<JsonObject> rows = bids.stream()
                .filter(b -> b.carId == carId && (bidType == 0 || b.type == bidType))
                .sorted(Comparator.<Bid>comparingLong(b -> -b.time).thenComparingLong(b -> -b.id))
                .map(b -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", b.id);
                    o.addProperty("auctionType", b.type);
                    o.addProperty("auctionCarId", b.carId);
                    o.add("bidUser", bidUser(b.userId));
                    o.addProperty("bidTime", b.time);
                    o.addProperty("gmtCreate", b.time);
                    o.addProperty("gmtModified", b.time);
                    o.addProperty("bidPrice", b.price);
                    if (car.has("msrpCurrency")) o.add("bidPriceCurrency", car.get("msrpCurrency").deepCopy());
                    return o;
                }).collect(Collectors.toList());
        return ok(page(rows, p));
    }

    private JsonObject bidUser(long userId) {
        JsonObject u = users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        String nick = u == null ? null : str(u, "nickname");
        o.addProperty("nickname", nick == null || nick.isEmpty() ? "用户" + userId : nick);
        if (u != null && u.has("avatar")) o.add("avatar", u.get("avatar"));
        return o;
    }

    /** One row per car the user bid on, the car with the user's latest bid first. */
    private Answer myBids(Params p) {
        long userId = loggedIn(p);
        Map<Long, List<Bid>> byCar = new LinkedHashMap<>();
        bids.stream().filter(b -> b.userId == userId)
                .sorted(Comparator.<Bid>comparingLong(b -> -b.time).thenComparingLong(b -> -b.id))
                .forEach(b -> byCar.computeIfAbsent(b.carId, k -> new ArrayList<>()).add(b));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, List<Bid>> e : byCar.entrySet()) {
            JsonObject car = cars.get(e.getKey());
            if (car == null) continue;
            JsonObject creator = obj(car, "creator");
            JsonObject company = obj(creator, "company");
            JsonObject license = null;
            JsonElement licenses = company == null ? null : company.get("licenses");
            if (licenses != null && licenses.isJsonArray() && licenses.getAsJsonArray().size() > 0) {
                license = licenses.getAsJsonArray().get(0).getAsJsonObject();
            }
            String symbol = str(obj(car, "msrpCurrency"), "currencySymbol");
            JsonObject o = new JsonObject();
            o.addProperty("auctionCarId", e.getKey());
            o.add("title", car.get("title"));
            o.addProperty("msrp", dbl(car, "msrp"));
            o.addProperty("auctionType", e.getValue().get(0).type);
            o.addProperty("carSpec", str(obj(car, "carModel"), "carSpec"));
            o.add("customTypeName", car.get("customTypeName"));
            o.addProperty("auctionState", num(car, "auctionState"));
            o.addProperty("nowPrice", dbl(car, "nowPrice"));
            o.addProperty("myBidNum", e.getValue().size());
            o.addProperty("isDelete", num(car, "isDelete"));
            if (car.has("carWinPaper")) o.add("carWinPaper", car.get("carWinPaper").deepCopy());
            o.addProperty("msrpCurrencySymbol", symbol);
            o.addProperty("nowPriceCurrencySymbol", symbol);
            o.addProperty("userId", userId);
            o.addProperty("companyCertificateStatus", num(company, "certificateStatus"));
            o.addProperty("licenseCertificateStatus", num(license, "certificateStatus"));
            o.addProperty("userCertificateStatus", num(creator, "certificateStatus"));
            o.addProperty("carState", num(car, "carState"));
            rows.add(o);
        }
        return ok(page(rows, p));
    }

    // ---- membership, favourites, orders ----

    private long loggedIn(Params p) {
        long userId = p.lng("userId", -1);
        if (!users.containsKey(userId)) throw new ApiError("请先登录");
        return userId;
    }

    private Answer collect(Params p) {
        long userId = p.lng("creator", p.lng("userId", -1));
        if (!users.containsKey(userId)) throw new ApiError("请先登录");
        JsonObject car = car(p.lng("carId", -1));
        long carId = num(car, "auctionCarId");
        if (num(obj(car, "creator"), "userId") == userId) throw new ApiError("无法收藏自己的车源");
        Set<Long> mine = favorites.computeIfAbsent(userId, k -> new HashSet<>());
        long type = p.lng("type", 0);
        if (type == 0) {
            mine.add(carId);
            return new Answer(new JsonPrimitive("1"), "收藏成功");
        }
        if (type == 1) {
            mine.remove(carId);
            return new Answer(new JsonPrimitive("0"), "取消成功");
        }
        throw new ApiError("参数错误: type");
    }

    private Answer orderList(Params p) {
        long userId = loggedIn(p);
        List<JsonObject> mine = orders.stream().filter(o -> num(o, "buyerId") == userId)
                .sorted(Comparator.<JsonObject>comparingLong(o -> -num(o, "orderTime")))
                .collect(Collectors.toList());
        return ok(page(mine, p));
    }

    private Answer orderDetail(Params p) {
        long id = p.lng("id", -1);
        for (JsonObject o : orders) {
            if (num(o, "id") == id) return ok(o.deepCopy());
        }
        throw new ApiError("订单不存在");
    }

    // ---- helpers ----

    private static Answer ok(JsonElement result) {
        return new Answer(result, "成功");
    }

    /** PageResult: {"pagination":{dataList,totalItem,pageNo,pageSize,totalPage}}. */
    private static JsonObject page(List<JsonObject> all, Params p) {
        int size = (int) p.lng("pageParam.pageSize", p.lng("pageParam.size", 20));
        if (size <= 0) size = 20;
        int no = (int) Math.max(0, p.lng("pageParam.pageNo", 0));
        int from = (int) Math.min((long) no * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonObject pagination = new JsonObject();
        pagination.add("dataList", copyAll(all.subList(from, to)));
        pagination.addProperty("totalItem", all.size());
        pagination.addProperty("pageNo", no);
        pagination.addProperty("pageSize", size);
        pagination.addProperty("totalPage", (all.size() + size - 1) / size);
        JsonObject page = new JsonObject();
        page.add("pagination", pagination);
        return page;
    }

    private static JsonArray copyAll(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    private static Set<String> csv(String v) {
        if (v == null) return null;
        Set<String> s = new HashSet<>();
        for (String part : v.split(",")) {
            if (!part.trim().isEmpty()) s.add(part.trim());
        }
        return s.isEmpty() ? null : s;
    }

    private static List<JsonObject> objects(JsonObject root, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = root.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) list.add(item.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject path(JsonObject o, String... keys) {
        for (String k : keys) o = obj(o, k);
        return o;
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return (long) dbl(o, key);
        }
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
