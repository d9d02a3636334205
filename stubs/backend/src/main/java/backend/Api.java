// Stand-in for the app's REST backend (fr.elnobex.beaba), for local runs and tests.
package backend;

import backend.BackendStub.ApiError;
import backend.BackendStub.Handler;
import backend.BackendStub.Raw;
import backend.BackendStub.Req;
import backend.BackendStub.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.BackendStub.oauthError;
import static backend.Data.*;

/** The 59 endpoints of the app's Retrofit interfaces (plus GET /media/{name} for uploaded files). */
final class Api {
  final Data data;
  final List<Route> routes = new ArrayList<>();
  private final Random random = new Random();
  private static final Set<String> CLIENTS = Set.of("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET", "YOUR_FB_CLIENT_ID:YOUR_FB_CLIENT_SECRET");

  Api(Data data) {
    this.data = data;
    // auth
    on("POST", "/oauth/v2/token", 0, this::token);
    on("POST", "/api/v2/facebook", 0, this::facebook);
    // users
    on("POST", "users", 0, this::register);
    on("GET", "users", 2, r -> userJson(r.user));
    on("PUT", "users", 2, this::updateUser);
    on("POST", "password", 0, this::resetPassword);
    on("DELETE", "users/disable", 2, this::disableUser);
    on("POST", "users/avatar", 2, r -> { r.user.addProperty("avatar", data.mediaUrl(r.base, data.storeMedia("user", r.file("user_avatar")))); return userJson(r.user); });
    on("DELETE", "users/avatar", 2, r -> { r.user.remove("avatar"); return userJson(r.user); });
    on("PUT", "/api/v2/users/password-update", 2, this::updatePassword);
    // children
    on("POST", "children/{id}/avatar", 2, r -> { JsonObject c = data.childOf(r.user, r.pInt(0)); c.addProperty("avatar", data.mediaUrl(r.base, data.storeMedia("child", r.file("child_avatar")))); return data.childJson(c, lang(r)); });
    on("POST", "children", 2, this::addChild);
    on("GET", "children", 2, r -> page(data.childrenOf(r.user).stream().map(c -> (JsonElement) data.childJson(c, lang(r))).toList(), 1, 1000, r));
    on("PUT", "children/{id}/allergenics", 2, r -> { JsonObject c = data.childOf(r.user, r.pInt(0)); c.add("_allergens", arr(data.checkIds(r.json().get("allergenics"), data.allergens, "allergen"))); return data.childJson(c, lang(r)); });
    on("PUT", "children/{id}/diets", 2, r -> { JsonObject c = data.childOf(r.user, r.pInt(0)); c.add("_diets", arr(data.checkIds(r.json().get("diets"), data.diets, "diet"))); return data.childJson(c, lang(r)); });
    on("PUT", "children/{id}", 2, this::updateChild);
    on("DELETE", "children/{id}", 2, r -> { int id = data.childOf(r.user, r.pInt(0)).get("id").getAsInt(); data.children.remove(id); data.menus.keySet().removeIf(k -> k.startsWith(id + "|")); return new JsonObject(); });
    on("DELETE", "children/{id}/avatar", 2, r -> { JsonObject c = data.childOf(r.user, r.pInt(0)); c.remove("avatar"); return data.childJson(c, lang(r)); });
    // reference data
    on("GET", "allergenics/all", 1, r -> page(data.allergens.values().stream().map(a -> (JsonElement) named(a.get("id").getAsInt(), tr(a.get("name"), lang(r)))).toList(), r.qInt("page", 1), r.qInt("limit", 30), r));
    on("GET", "allergenics/{id}", 1, r -> { JsonObject a = data.allergens.get(r.pInt(0)); if (a == null) throw new ApiError(404, "Allergen not found"); return named(a.get("id").getAsInt(), tr(a.get("name"), lang(r))); });
    on("GET", "ingredients/all", 1, this::searchIngredients);
    on("GET", "cultures/all", 0, r -> page(listOf(data.cat.getAsJsonArray("cultures")), 1, 1000, r));
    on("GET", "/api/v2/links", 0, r -> { JsonObject l = data.cat.getAsJsonObject("links"); String lg = lang(r); return l.has(lg) ? l.get(lg) : l.get("en"); });
    on("GET", "units/all", 0, this::units);
    on("GET", "/api/v2/home", 1, this::home);
    // menus
    on("POST", "/api/v2/menu", 2, this::generateMenu);
    on("GET", "/api/v2/menu", 2, this::weeklyMenu);
    on("PUT", "/api/v2/menu/replace/{id}", 2, this::replaceInMenu);
    on("DELETE", "/api/v2/menu/recipe/delete/{id}", 2, r -> { Object[] at = mealEntry(r.user, r.pInt(0)); ((JsonArray) at[0]).remove((JsonElement) at[1]); return success(); });
    // recipes
    on("POST", "recipes", 2, r -> saveRecipe(r, null));
    on("PUT", "recipes/{id}", 2, r -> saveRecipe(r, ownRecipe(r)));
    on("POST", "recipes/{id}/publish", 2, r -> { JsonObject rc = ownRecipe(r); if (rc.get("status").getAsInt() == 1) rc.addProperty("status", 2); return overview(r, rc, null, null, null); });
    on("DELETE", "recipes/{id}/delete", 2, this::deleteRecipe);
    on("GET", "recipes/{id}/overview", 1, this::overview);
    on("GET", "recipes/{id}/steps", 1, r -> { JsonObject rc = data.visibleRecipe(r.pInt(0), r.user); JsonArray s = data.stepsJson(rc, lang(r), 1); return obj("recipeId", rc.get("id"), "count", s.size(), "steps", s); });
    on("PUT", "recipes/{id}/favorites/{flag}", 2, r -> toggle(r, data.favorites));
    on("POST", "/api/v2/recipes/reviews/report/{id}", 2, this::reportReview);
    on("GET", "/api/v2/recipes/{id}/favorites/false/smart", 2, r -> {
      JsonObject rc = data.visibleRecipe(r.pInt(0), r.user);
      if (!data.smartFavorites.getOrDefault(data.uid(r.user), Set.of()).contains(rc.get("id").getAsInt())) throw new ApiError(404, "Recipe not in Béaba & moi");
      return new Raw(200, data.recipeSummary(rc, r.user, lang(r), r.base));
    });
    on("PUT", "/api/v2/recipes/{id}/favorites/{flag}/smart", 2, r -> toggle(r, data.smartFavorites));
    on("POST", "recipes/{id}/reviews", 2, this::postReview);
    on("GET", "/api/v2/recipes/{id}/reviews", 1, r -> { data.visibleRecipe(r.pInt(0), r.user); return page(data.reviewsOf(r.pInt(0)).stream().map(v -> (JsonElement) data.reviewJson(v)).toList(), r.qInt("page", 1), r.qInt("limit", 20), r); });
    on("GET", "/api/v2/recipes/search", 1, this::searchRecipes);
    on("POST", "recipes/{id}/thumbnail", 2, r -> { JsonObject rc = ownRecipe(r); rc.addProperty("_image", data.storeMedia("recipe", r.file("thumbnail_recipe"))); return overview(r, rc, null, null, null); });
    // shopping list
    on("GET", "shoppinglists", 2, r -> items(r.user, null));
    on("DELETE", "shoppinglists", 2, r -> { data.shopping.remove(data.uid(r.user)); return items(r.user, null); });
    on("POST", "shoppinglists/recipe", 2, this::shopRecipe);
    on("POST", "/api/v2/shoppinglists/weeklymenu", 2, this::shopWeek);
    on("POST", "shoppinglists", 2, this::shopReplace);
    on("POST", "shoppinglists/item", 2, r -> { String n = str(r.json(), "name"); if (n == null || n.isBlank()) throw new ApiError(400, "name is required"); return items(r.user, addItems(r.user, List.of(n.trim()))); });
    // products
    on("POST", "products/{id}/purchase", 2, r -> { JsonObject p = product(r); p.addProperty("_ticket", data.storeMedia("purchase", r.file("purchase_proof"))); return data.productJson(p, r.base); });
    on("GET", "products", 2, r -> page(data.products.values().stream().filter(p -> p.get("_owner").getAsInt() == data.uid(r.user)).map(p -> (JsonElement) data.productJson(p, r.base)).toList(), 1, 1000, r));
    on("POST", "products", 2, this::addProduct);
    on("GET", "products/isSerialNumberRequired/{code}", 2, r -> obj("isSerialNumberRequired", bool(productType(r.params.get(0)), "serial")));
    on("GET", "products/transfer/{serial}", 2, this::transferProduct);
    on("GET", "products/{id}", 2, r -> new Raw(200, obj("count", 1, "totalCount", 1, "next_page", JsonNull.INSTANCE, "results", data.productJson(product(r), r.base))));
    on("DELETE", "products/{id}", 2, r -> { data.products.remove(product(r).get("id").getAsInt()); return new JsonObject(); });
    // files uploaded to the stub and placeholder pictures
    on("GET", "/media/{name}", 0, r -> data.mediaFile(r.params.get(0)));
  }

  private void on(String method, String path, int auth, Handler h) { routes.add(BackendStub.route(method, path, auth, h)); }

  // ---- common

  void authenticate(Req r, boolean required) {
    String h = r.header("Authorization");
    if (h == null || h.isBlank()) {
      if (required) throw oauthError(401, "access_denied", "OAuth2 authentication required");
      return;
    }
    String token = h.replaceFirst("(?i)^Bearer\\s+", "").trim();
    long[] t = data.accessTokens.get(token);
    if (t == null) throw oauthError(401, "invalid_grant", "The access token provided is invalid.");
    if (t[1] < System.currentTimeMillis()) { data.accessTokens.remove(token); throw oauthError(401, "invalid_grant", "The access token provided has expired."); }
    r.user = data.users.get((int) t[0]);
    if (r.user == null || bool(r.user, "_disabled")) throw oauthError(401, "invalid_grant", "This account is disabled.");
  }

  /** Language from ?locale, then Accept-Language, then the user's locale. */
  static String lang(Req r) {
    String l = Data.lang(r.q("locale"));
    if (l == null) l = Data.lang(r.header("Accept-Language"));
    if (l == null && r.user != null) l = Data.lang(str(r.user, "locale"));
    return l == null ? "en" : l;
  }

  /** ApiResult: count, totalCount, next_page (absolute URL or null), results. */
  static JsonObject page(List<JsonElement> all, int page, int limit, Req r) {
    if (page < 1 || limit < 1) throw new ApiError(400, "page and limit must be positive");
    limit = Math.min(limit, 1000);
    int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
    JsonArray res = new JsonArray();
    all.subList(from, to).forEach(res::add);
    JsonObject o = obj("count", res.size(), "totalCount", all.size());
    if (to < all.size()) {
      Map<String, String> q = new LinkedHashMap<>(r.query);
      q.put("page", String.valueOf(page + 1));
      q.put("limit", String.valueOf(limit));
      o.addProperty("next_page", r.base + r.path + "?" + q.entrySet().stream()
          .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
          .collect(Collectors.joining("&")));
    } else o.add("next_page", JsonNull.INSTANCE);
    o.add("results", res);
    return o;
  }

  static List<JsonElement> listOf(JsonArray a) { List<JsonElement> l = new ArrayList<>(); a.forEach(l::add); return l; }

  static JsonObject success() { return obj("success", true); }

  static String required(JsonObject o, String k) {
    String v = str(o, k);
    if (v == null || v.isBlank()) throw new ApiError(400, k + " is required");
    return v.trim();
  }

  static boolean validLocale(String l) { return l != null && l.matches("[a-z]{2}([_-][A-Z]{2})?"); }

  // ---- auth and users

  private Object token(Req r) {
    String client = r.field("client_id") + ":" + r.field("client_secret");
    if (!CLIENTS.contains(client)) throw oauthError(400, "invalid_client", "The client credentials are invalid");
    String grant = r.field("grant_type");
    if ("password".equals(grant)) {
      String login = r.field("username"), password = r.field("password");
      if (login == null || password == null) throw oauthError(400, "invalid_request", "username and password are required");
      JsonObject u = data.userByLogin(login);
      if (u != null && bool(u, "_shouldReset") && !bool(u, "_disabled")) throw oauthError(400, "should_reset_password", "The password of this account must be reset");
      if (u == null || bool(u, "_disabled") || !password.equals(str(u, "_password")))
        throw oauthError(400, "invalid_grant", "Invalid username and password combination");
      return new Raw(200, data.issueToken(data.uid(u)));
    }
    if ("refresh_token".equals(grant)) {
      Integer uid = data.refreshTokens.remove(String.valueOf(r.field("refresh_token")));
      if (uid == null || !data.users.containsKey(uid) || bool(data.users.get(uid), "_disabled")) throw oauthError(400, "invalid_grant", "Invalid refresh token");
      return new Raw(200, data.issueToken(uid));
    }
    throw oauthError(400, "unsupported_grant_type", "Invalid grant_type parameter or parameter missing");
  }

  private Object facebook(Req r) {
    JsonObject b = r.json();
    String fb = required(b, "access_token");
    JsonObject u = data.users.values().stream().filter(x -> fb.equals(str(x, "_fb"))).findFirst().orElse(null);
    if (u == null) {
      String tag = UUID.nameUUIDFromBytes(fb.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
      String loc = str(b, "locale");
      u = data.newUser("fb." + tag + "@facebook.example", "fb_" + tag, null, validLocale(loc) ? loc : "fr_FR");
      u.addProperty("_fb", fb);
    }
    if (bool(u, "_disabled")) throw new ApiError(403, "This account is disabled");
    return data.issueToken(data.uid(u));
  }

  private Object register(Req r) {
    JsonObject b = r.json();
    String password = required(b, "password");
    if (password.length() < 8) throw new ApiError(400, "The password must have at least 8 characters");
    JsonObject u = data.newUser(null, null, password, null);
    try { return profile(b, u, true); } catch (ApiError e) { data.users.remove(data.uid(u)); throw e; }
  }

  private Object updateUser(Req r) { return profile(r.json(), r.user, false); }

  private static final String[] TEXT_FIELDS = {"firstname", "lastname", "phone", "address", "postalCode", "city", "country"};
  private static final String[] FLAG_FIELDS = {"allowNewsletter", "allowNewsletterPartner", "allowNotification", "isReferent", "shareToCommunity"};

  /** Applies the fields of a register (POST users) or update (PUT users) body to a user. */
  private JsonObject profile(JsonObject b, JsonObject u, boolean create) {
    for (String k : new String[]{"email", "username"}) if (create || b.has(k)) {
      String v = required(b, k);
      JsonObject other = data.userByLogin(v);
      if (k.equals("email") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "The e-mail address is not valid");
      if (other != null && other != u) throw new ApiError(409, "This " + (k.equals("email") ? "e-mail address" : "username") + " is already used");
      u.addProperty(k, v);
    }
    if (b.has("locale") && !b.get("locale").isJsonNull()) {
      String l = str(b, "locale");
      if (!validLocale(l)) throw new ApiError(400, "Invalid locale " + l);
      u.addProperty("locale", l.replace('-', '_'));
    }
    for (String k : TEXT_FIELDS) if (b.has(k)) { if (b.get(k).isJsonNull()) u.remove(k); else u.addProperty(k, b.get(k).getAsString().trim()); }
    for (String k : FLAG_FIELDS) if (b.has(k) && !b.get(k).isJsonNull()) u.addProperty(k, b.get(k).getAsBoolean());
    return userJson(u);
  }

  /** No mail here: the stub sets a temporary password and prints it on its console. */
  private Object resetPassword(Req r) {
    String login = required(r.json(), "username");
    JsonObject u = data.userByLogin(login);
    if (u == null || bool(u, "_disabled")) throw new ApiError(404, "No account matches " + login);
    String temp = "tmp-" + UUID.randomUUID().toString().substring(0, 8);
    u.addProperty("_password", temp);
    u.remove("_shouldReset");
    System.out.println("[backend-stub] password reset for " + str(u, "email") + ": temporary password " + temp);
    return "An e-mail has been sent to " + str(u, "email") + " to reset your password";
  }

  private Object updatePassword(Req r) {
    JsonObject b = r.json();
    if (!String.valueOf(str(b, "password")).equals(str(r.user, "_password"))) throw new ApiError(400, "The current password is not correct");
    String n = required(b, "new_password");
    if (n.length() < 8) throw new ApiError(400, "The password must have at least 8 characters");
    r.user.addProperty("_password", n);
    return success();
  }

  private Object disableUser(Req r) {
    r.user.addProperty("_disabled", true);
    data.revokeTokens(data.uid(r.user));
    return new JsonObject();
  }

  // ---- children

  private JsonObject childFields(JsonObject c, JsonObject b, boolean create) {
    if (create || b.has("name")) c.addProperty("name", required(b, "name"));
    if (create || b.has("birthdate")) {
      LocalDate d = parseDate(required(b, "birthdate"));
      if (d.isAfter(LocalDate.now())) throw new ApiError(400, "The birth date is in the future");
      c.addProperty("birthdate", d.format(DATE));
    }
    return c;
  }

  private Object addChild(Req r) {
    JsonObject b = r.json(), c = childFields(obj("id", data.nextId(), "_owner", data.uid(r.user)), b, true);
    merge(c, "_diets", arr(data.checkIds(b.get("diets"), data.diets, "diet")), "_allergens", arr(data.checkIds(b.get("allergenics"), data.allergens, "allergen")));
    data.children.put(c.get("id").getAsInt(), c);
    return data.childJson(c, lang(r));
  }

  private Object updateChild(Req r) {
    JsonObject c = data.childOf(r.user, r.pInt(0)), b = r.json();
    childFields(c, b, false);
    if (b.has("diets")) c.add("_diets", arr(data.checkIds(b.get("diets"), data.diets, "diet")));
    if (b.has("allergenics")) c.add("_allergens", arr(data.checkIds(b.get("allergenics"), data.allergens, "allergen")));
    return data.childJson(c, lang(r));
  }

  // ---- reference data

  private Object searchIngredients(Req r) {
    String lg = lang(r), q = fold(r.q("autocomplete"));
    List<JsonObject> hits = data.ingredients.values().stream()
        .filter(i -> fold(tr(i.get("name"), lg)).contains(q))
        .sorted(Comparator.comparing((JsonObject i) -> !fold(tr(i.get("name"), lg)).startsWith(q)).thenComparing(i -> fold(tr(i.get("name"), lg))))
        .toList();
    return page(hits.stream().map(i -> (JsonElement) data.ingredientJson(i, null, 0, lg)).toList(), r.qInt("page", 1), r.qInt("limit", 20), r);
  }

  private Object units(Req r) {
    String lg = lang(r);
    List<JsonElement> l = new ArrayList<>();
    for (JsonObject u : data.units.values()) {
      l.add(obj("id", u.get("id"), "name", tr(u.get("name"), lg), "sigle", tr(u.get("sigle"), lg), "default", bool(u, "default")));
    }
    return page(l, 1, 1000, r);
  }

  // ---- home

  static int seasonOf(LocalDate d) { int m = d.getMonthValue(); return m == 12 || m <= 2 ? 1 : m <= 5 ? 2 : m <= 8 ? 3 : 4; }

  private Object home(Req r) {
    String lg = lang(r);
    boolean fr = "fr".equals(lg), smart = Boolean.TRUE.equals(r.qBool("isSmart"));
    LocalDate today = LocalDate.now();
    List<JsonObject> kids = r.user == null ? List.of() : data.childrenOf(r.user);
    boolean hasProduct = r.user != null && data.products.values().stream().anyMatch(p -> p.get("_owner").getAsInt() == data.uid(r.user));
    JsonArray menus = new JsonArray();
    for (JsonObject c : kids) {
      JsonObject m = data.menus.get(c.get("id").getAsInt() + "|" + today.format(DATE));
      if (m == null || mealCount(m) == 0) continue;
      menus.add(obj("child_id", c.get("id"), "name", str(c, "name"), "menu", dailyMenuJson(m, r).get("meals")));
    }
    JsonObject h = obj("block_add_product", r.user != null && !hasProduct, "block_add_child", r.user != null && kids.isEmpty(),
        "block_add_menu", !kids.isEmpty() && menus.size() == 0, "block_menu", menus);
    List<JsonObject> pub = data.recipes.values().stream().filter(x -> x.get("status").getAsInt() == 3 && (!smart || bool(x, "smart"))).toList();
    JsonArray rows = new JsonArray();
    for (JsonObject c : kids.subList(0, Math.min(3, kids.size())))
      rows.add(homeRow((fr ? "Pour " : "For ") + str(c, "name"), "child", c.get("id").getAsInt(), pub.stream().filter(x -> data.suits(x, c, today)), r));
    int season = seasonOf(today);
    rows.add(homeRow(fr ? "Recettes de saison" : "Seasonal recipes", "season", 0, pub.stream().filter(x -> Data.ints(x.get("seasons")).contains(season)), r));
    rows.add(homeRow(fr ? "Les plus populaires" : "Most popular", "popular", 0, pub.stream().sorted(Comparator.comparingInt(x -> -data.score(x))), r));
    JsonArray nonEmpty = new JsonArray(), advices = new JsonArray(), news = new JsonArray();
    rows.forEach(x -> { if (x.getAsJsonObject().getAsJsonArray("recipes").size() > 0) nonEmpty.add(x); });
    for (JsonElement e : data.cat.getAsJsonArray("advices")) {
      JsonObject a = e.getAsJsonObject();
      advices.add(obj("title", tr(a.get("title"), lg), "image", data.mediaUrl(r.base, str(a, "image") + ".png"), "url", str(a, "url")));
    }
    for (JsonElement e : data.cat.getAsJsonArray("news"))
      news.add(obj("image", data.mediaUrl(r.base, str(e.getAsJsonObject(), "image") + ".png"), "url", str(e.getAsJsonObject(), "url")));
    return merge(h, "block_recipe_suggestions", nonEmpty, "block_nutritional_advices", obj("total", advices.size(), "advices", advices), "block_news", news);
  }

  private JsonObject homeRow(String label, String type, int childId, java.util.stream.Stream<JsonObject> recipes, Req r) {
    JsonArray a = new JsonArray();
    recipes.limit(8).forEach(x -> a.add(data.recipeSummary(x, r.user, lang(r), r.base)));
    return obj("label", label, "type", type, "child_id", childId, "recipes", a);
  }

  // ---- menus

  static int mealCount(JsonObject m) { int n = 0; for (JsonElement e : m.getAsJsonArray("meals")) n += e.getAsJsonObject().getAsJsonArray("entries").size(); return n; }

  private JsonObject dailyMenuJson(JsonObject m, Req r) {
    JsonArray meals = new JsonArray();
    for (JsonElement e : m.getAsJsonArray("meals")) {
      JsonArray rs = new JsonArray();
      for (JsonElement en : e.getAsJsonObject().getAsJsonArray("entries")) {
        JsonObject rc = data.recipes.get(en.getAsJsonObject().get("recipe").getAsInt());
        if (rc == null) continue;
        JsonObject s = data.recipeSummary(rc, r.user, lang(r), r.base);
        s.addProperty("meal_recipe_id", en.getAsJsonObject().get("mrid").getAsInt());
        rs.add(s);
      }
      meals.add(obj("type", e.getAsJsonObject().get("type"), "recipes", rs));
    }
    return obj("id", m.get("id"), "date", str(m, "date"), "meals", meals);
  }

  private Object weeklyMenu(Req r) {
    JsonObject child = data.childOf(r.user, r.qInt("childId", -1));
    LocalDate start = r.q("startDate") == null ? LocalDate.now() : parseDate(r.q("startDate"));
    JsonArray days = new JsonArray();
    for (int i = 0; i < 7; i++) {
      String d = start.plusDays(i).format(DATE);
      JsonObject m = data.menus.get(child.get("id").getAsInt() + "|" + d);
      if (m != null) days.add(dailyMenuJson(m, r));
      else days.add(obj("id", JsonNull.INSTANCE, "date", d, "meals", new JsonArray()));
    }
    return obj("days", days);
  }

  /** Courses per meal type: lunch = main + dessert, snack = dessert or drink, dinner = soup + dessert. */
  private static final int[][][] COURSES = {{}, {{2, 1}, {3}}, {{3, 4}}, {{1, 2}, {3}}};

  private Object generateMenu(Req r) {
    JsonObject b = r.json(), child = data.childOf(r.user, (int) num(b, "childId", -1));
    LocalDate date = parseDate(required(b, "date"));
    if (data.rangeFor(ageMonths(child, date)) == 0) throw new ApiError(400, "Menus are available from 4 months of age");
    Set<Integer> types = b.has("mealTypes") ? Data.ints(b.get("mealTypes")) : Set.of(1, 2, 3);
    if (types.isEmpty()) types = Set.of(1, 2, 3);
    for (int t : types) if (t < 1 || t > 3) throw new ApiError(400, "Unknown meal type " + t);
    boolean smart = bool(b, "isSmart");
    String key = child.get("id").getAsInt() + "|" + date.format(DATE);
    JsonObject m = data.menus.computeIfAbsent(key, k -> obj("id", data.nextId(), "date", date.format(DATE), "meals", new JsonArray()));
    Map<Integer, JsonArray> byType = new java.util.TreeMap<>();
    for (JsonElement e : m.getAsJsonArray("meals")) byType.put(e.getAsJsonObject().get("type").getAsInt(), e.getAsJsonObject().getAsJsonArray("entries"));
    for (int t : types) byType.put(t, new JsonArray());
    Set<Integer> used = new HashSet<>();
    byType.values().forEach(a -> a.forEach(en -> used.add(en.getAsJsonObject().get("recipe").getAsInt())));
    JsonObject yesterday = data.menus.get(child.get("id").getAsInt() + "|" + date.minusDays(1).format(DATE));
    Set<Integer> recent = new HashSet<>();
    if (yesterday != null) yesterday.getAsJsonArray("meals").forEach(me -> me.getAsJsonObject().getAsJsonArray("entries").forEach(en -> recent.add(en.getAsJsonObject().get("recipe").getAsInt())));
    List<JsonObject> pool = data.recipes.values().stream()
        .filter(x -> x.get("status").getAsInt() == 3 && (!smart || bool(x, "smart")) && data.suits(x, child, date)).toList();
    for (int t : types) for (int[] dishes : COURSES[t]) {
      JsonObject pick = null;
      for (int pass = 0; pass < 3 && pick == null; pass++) {
        final int p = pass;
        List<JsonObject> c = pool.stream().filter(x -> contains(dishes, x.get("dish").getAsInt())
            && (p >= 2 || !used.contains(x.get("id").getAsInt())) && (p >= 1 || !recent.contains(x.get("id").getAsInt()))).toList();
        if (!c.isEmpty()) pick = c.get(random.nextInt(c.size()));
      }
      if (pick == null) continue;
      used.add(pick.get("id").getAsInt());
      byType.get(t).add(obj("mrid", data.nextId(), "recipe", pick.get("id")));
    }
    JsonArray meals = new JsonArray();
    byType.forEach((t, entries) -> meals.add(obj("type", t, "entries", entries)));
    m.add("meals", meals);
    return dailyMenuJson(m, r);
  }

  static boolean contains(int[] a, int v) { for (int x : a) if (x == v) return true; return false; }

  /** {entries array, entry, child} of a meal recipe id in the user's menus. */
  private Object[] mealEntry(JsonObject user, int mrid) {
    for (Map.Entry<String, JsonObject> m : data.menus.entrySet()) {
      JsonObject child = data.children.get(Integer.parseInt(m.getKey().split("\\|")[0]));
      if (child == null || child.get("_owner").getAsInt() != data.uid(user)) continue;
      for (JsonElement me : m.getValue().getAsJsonArray("meals"))
        for (JsonElement en : me.getAsJsonObject().getAsJsonArray("entries"))
          if (en.getAsJsonObject().get("mrid").getAsInt() == mrid) return new Object[]{me.getAsJsonObject().getAsJsonArray("entries"), en, child};
    }
    throw new ApiError(404, "Menu recipe " + mrid + " not found");
  }

  private Object replaceInMenu(Req r) {
    Object[] at = mealEntry(r.user, r.pInt(0));
    JsonObject rc = data.visibleRecipe((int) num(r.json(), "newRecipeId", -1), r.user);
    Set<Integer> clash = data.allergensOf(rc);
    clash.retainAll(Data.ints(((JsonObject) at[2]).get("_allergens")));
    if (!clash.isEmpty()) throw new ApiError(400, "This recipe contains an allergen of " + str((JsonObject) at[2], "name"));
    ((JsonObject) at[1]).addProperty("recipe", rc.get("id").getAsInt());
    return success();
  }

  // ---- recipes

  private Object searchRecipes(Req r) {
    String lg = lang(r), name = fold(r.q("name"));
    int filter = r.qInt("filter", 0), uid = data.uid(r.user);
    if ((filter == 1 || filter == 3 || filter == 4) && r.user == null) throw oauthError(401, "access_denied", "OAuth2 authentication required");
    Set<Integer> types = idList(r.q("types")), seasons = idList(r.q("seasons")), ranges = idList(r.q("rangeTypes")),
        allergens = idList(r.q("allergenics")), dietIds = idList(r.q("diets")), includes = idList(r.q("includeIngs"));
    Boolean salted = r.qBool("salted"), sweet = r.qBool("sweet"), smart = r.qBool("isSmart");
    String author = r.q("author");
    int maxRange = ranges.stream().max(Integer::compare).orElse(0);
    List<JsonObject> hits = new ArrayList<>();
    for (JsonObject x : data.recipes.values()) {
      int id = x.get("id").getAsInt();
      boolean mine = owner(x) == uid && uid != 0;
      if (filter == 3 ? !mine : x.get("status").getAsInt() != 3) continue;
      if (filter == 1 && !data.favorites.getOrDefault(uid, Set.of()).contains(id)) continue;
      if (filter == 4 && !data.smartFavorites.getOrDefault(uid, Set.of()).contains(id)) continue;
      if (!name.isEmpty() && !fold(data.recipeName(x, lg)).contains(name)
          && listOf(x.getAsJsonArray("ings")).stream().noneMatch(l -> fold(tr(data.ingredient(l.getAsJsonObject().get("i").getAsInt()).get("name"), lg)).contains(name))) continue;
      if (!types.isEmpty() && !types.contains(x.get("dish").getAsInt())) continue;
      boolean s = bool(x, "salted");
      if (Boolean.TRUE.equals(salted) != Boolean.TRUE.equals(sweet) && (Boolean.TRUE.equals(salted) ? !s : s)) continue;
      if (!seasons.isEmpty() && Data.ints(x.get("seasons")).stream().noneMatch(seasons::contains)) continue;
      if (maxRange > 0 && x.get("age").getAsInt() > maxRange) continue;
      Set<Integer> a = data.allergensOf(x);
      a.retainAll(allergens);
      if (!a.isEmpty() || !data.dietsOk(x, dietIds)) continue;
      if (includes.stream().anyMatch(i -> !data.contains(x, i))) continue;
      if ("beaba".equals(author) && owner(x) != 0 || "parent".equals(author) && owner(x) == 0) continue;
      if (Boolean.TRUE.equals(smart) && !bool(x, "smart")) continue;
      hits.add(x);
    }
    String orderBy = r.q("orderBy") == null ? "pertinence" : r.q("orderBy");
    Comparator<JsonObject> cmp = switch (orderBy) {
      case "name" -> Comparator.comparing(x -> fold(data.recipeName(x, lg)));
      case "date", "createdDate", "creationDate" -> Comparator.comparing(x -> str(x, "created"));
      case "preparationTime", "time" -> Comparator.comparingInt(x -> x.get("prep").getAsInt() + x.get("bake").getAsInt());
      case "score", "popularity" -> Comparator.comparingInt(data::score);
      default -> Comparator.comparingInt((JsonObject x) -> name.isEmpty() ? 0 : fold(data.recipeName(x, lg)).startsWith(name) ? 3 : fold(data.recipeName(x, lg)).contains(name) ? 2 : 1)
          .thenComparingInt(data::score);
    };
    boolean desc = r.q("sort") == null ? !orderBy.equals("name") : r.q("sort").equalsIgnoreCase("DESC");
    hits.sort(desc ? cmp.reversed() : cmp);
    List<JsonElement> out = new ArrayList<>();
    for (JsonObject x : hits) {
      JsonObject s = data.recipeSummary(x, r.user, lg, r.base);
      if (!includes.isEmpty()) {
        JsonArray found = new JsonArray();
        for (JsonElement l : x.getAsJsonArray("ings")) if (includes.contains(l.getAsJsonObject().get("i").getAsInt()))
          found.add(data.ingredientJson(data.ingredient(l.getAsJsonObject().get("i").getAsInt()), num(l.getAsJsonObject(), "q", 0), (int) num(l.getAsJsonObject(), "u", 1), lg));
        s.add("searchIngredientResults", found);
      }
      out.add(s);
    }
    return page(out, r.qInt("page", 1), Math.min(r.qInt("limit", 30), 100), r);
  }

  private Object overview(Req r) {
    JsonObject rc = data.visibleRecipe(r.pInt(0), r.user);
    JsonObject child = null;
    if (r.q("childId") != null) {
      if (r.user == null) throw oauthError(401, "access_denied", "OAuth2 authentication required");
      child = data.childOf(r.user, r.qInt("childId", -1));
    }
    Double q = r.q("quantity") == null ? null : Double.parseDouble(r.q("quantity"));
    Integer n = r.q("numberPortion") == null ? null : r.qInt("numberPortion", 0);
    if (q != null && q <= 0 || n != null && n <= 0) throw new ApiError(400, "quantity and numberPortion must be positive");
    return overview(r, rc, child, q, n);
  }

  /** Full recipe, scaled to quantity (grams per portion) x numberPortion, defaults from the child's age. */
  private JsonObject overview(Req r, JsonObject rc, JsonObject child, Double quantity, Integer portions) {
    String lg = lang(r);
    double basePortion = rc.get("portion").getAsDouble();
    int baseCount = rc.get("portions").getAsInt();
    double q = quantity != null ? quantity : child != null ? (ageMonths(child, LocalDate.now()) < 12 ? 75 : 150) : basePortion;
    int n = portions != null ? portions : baseCount;
    double scale = q * n / (basePortion * baseCount);
    JsonObject o = data.recipeSummary(rc, r.user, lg, r.base);
    o.addProperty("portion", tidy(q));
    o.addProperty("numberPortion", n);
    data.nutrition(o, rc, scale);
    o.add("ingredients", data.ingredientLines(rc, lg, scale));
    o.add("steps", data.stepsJson(rc, lg, scale));
    put(o, "cookTip", tr(rc.get("cookTip"), lg));
    put(o, "recipeTip", tr(rc.get("recipeTip"), lg));
    JsonArray rv = new JsonArray();
    data.reviewsOf(rc.get("id").getAsInt()).stream().limit(3).forEach(v -> rv.add(data.reviewJson(v)));
    o.add("reviews", rv);
    return o;
  }

  private JsonObject ownRecipe(Req r) {
    JsonObject rc = data.recipe(r.pInt(0));
    if (owner(rc) != data.uid(r.user)) throw new ApiError(403, "Only the author can change this recipe");
    return rc;
  }

  private static final Set<Integer> CATEGORIES = Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14);

  /** Creates (existing == null) or replaces a user recipe from the JSON built by RecipeCreationRepository. */
  private Object saveRecipe(Req r, JsonObject existing) {
    JsonObject b = r.json();
    String name = required(b, "name");
    if (!b.has("isSalted") || b.get("isSalted").isJsonNull()) throw new ApiError(400, "isSalted is required");
    int dish = (int) num(b, "dishTypeId", 0), bake = 0, minAge = 4;
    if (dish < 1 || dish > 5) throw new ApiError(400, "dishTypeId must be between 1 and 5");
    Set<Integer> seasons = Data.ints(b.get("seasonsId"));
    if (seasons.stream().anyMatch(x -> x < 1 || x > 4)) throw new ApiError(400, "Unknown season in " + seasons);
    JsonArray ings = new JsonArray(), steps = new JsonArray();
    if (b.has("ingredients")) for (JsonElement e : b.getAsJsonArray("ingredients")) addLine(ings, e.getAsJsonObject());
    if (!b.has("steps") || !b.get("steps").isJsonArray() || b.getAsJsonArray("steps").size() == 0) throw new ApiError(400, "A recipe needs at least one step");
    for (JsonElement e : b.getAsJsonArray("steps")) {
      JsonObject s = e.getAsJsonObject();
      int cat = (int) num(s, "stepCategory", -1), type = (int) num(s, "stepType", -1), d = (int) num(s, "bakingDuration", 0), m = (int) num(s, "mixingTexture", 0);
      if (!CATEGORIES.contains(cat)) throw new ApiError(400, "Unknown stepCategory " + cat);
      if (type < 0 || type > 4) throw new ApiError(400, "Unknown stepType " + type);
      if (d < 0 || m < 0 || m > 3) throw new ApiError(400, "Invalid bakingDuration or mixingTexture");
      bake += d;
      JsonObject o = obj("c", cat == 10 ? 7 : cat, "t", type, "d", d > 0 ? d : null, "lvl", d == 0 ? 0 : d <= 10 ? 1 : d <= 20 ? 2 : 3,
          "m", m > 0 ? m : null, "basket", bool(s, "isBasketContent"), "autoMix", bool(s, "bakingAutoMix"),
          "txt", str(s, "freeStepInstruction") == null ? "" : str(s, "freeStepInstruction"));
      if (s.has("ingredient") && s.get("ingredient").isJsonObject()) {
        JsonObject i = s.getAsJsonObject("ingredient");
        int id = (int) num(i, "ingredientId", num(i, "id", -1));
        data.ingredient(id);
        if (!bool(i, "alreadyUsed") && listOf(ings).stream().noneMatch(l -> l.getAsJsonObject().get("i").getAsInt() == id)) addLine(ings, i);
        merge(o, "i", id, "q", i.get("quantity"), "u", i.has("unitId") && !i.get("unitId").isJsonNull() ? checkUnit(i.get("unitId").getAsInt()) : null);
      }
      steps.add(o);
    }
    double grams = 0;
    for (JsonElement e : ings) {
      JsonObject l = e.getAsJsonObject(), ing = data.ingredient(l.get("i").getAsInt());
      grams += data.grams(ing, num(l, "q", 0), (int) num(l, "u", 1));
      minAge = Math.max(minAge, (int) num(ing, "min", 4));
    }
    JsonObject rc = existing != null ? existing : obj("id", data.nextId(), "status", 1, "created", now(), "_owner", data.uid(r.user), "score", 0);
    data.recipes.put(rc.get("id").getAsInt(), rc);
    merge(rc, "_version", (int) num(rc, "_version", 0) + 1, "name", name, "dish", dish, "salted", b.get("isSalted").getAsBoolean(),
        "keepHot", bool(b, "shouldKeepHot"), "seasons", arr(seasons), "age", data.rangeFor(minAge), "prep", Math.max(0, (int) num(b, "preparationTime", 0)),
        "bake", bake, "smart", false, "portions", 2, "portion", grams > 0 ? Math.max(1, Math.round(grams / 2)) : 150, "ings", ings, "steps", steps);
    return overview(r, rc, null, null, null);
  }

  /** Adds a recipe ingredient line, summing quantities of the same ingredient. */
  private void addLine(JsonArray ings, JsonObject src) {
    int id = (int) num(src, "ingredientId", num(src, "id", -1));
    JsonObject ing = data.ingredient(id);
    double q = num(src, "quantity", 0);
    if (q < 0) throw new ApiError(400, "quantity must not be negative");
    int u = src.has("unitId") && !src.get("unitId").isJsonNull() ? checkUnit(src.get("unitId").getAsInt()) : ing.get("u").getAsInt();
    for (JsonElement e : ings) if (e.getAsJsonObject().get("i").getAsInt() == id) { e.getAsJsonObject().addProperty("q", num(e.getAsJsonObject(), "q", 0) + q); return; }
    ings.add(obj("i", id, "q", q, "u", u));
  }

  private int checkUnit(int u) { if (!data.units.containsKey(u)) throw new ApiError(400, "Unknown unitId " + u); return u; }

  private Object deleteRecipe(Req r) {
    int id = ownRecipe(r).get("id").getAsInt();
    data.recipes.remove(id);
    data.favorites.values().forEach(s -> s.remove(id));
    data.smartFavorites.values().forEach(s -> s.remove(id));
    data.reviews.values().removeIf(v -> v.get("recipe").getAsInt() == id);
    for (JsonObject m : data.menus.values()) for (JsonElement me : m.getAsJsonArray("meals")) {
      JsonArray en = me.getAsJsonObject().getAsJsonArray("entries");
      for (int i = en.size() - 1; i >= 0; i--) if (en.get(i).getAsJsonObject().get("recipe").getAsInt() == id) en.remove(i);
    }
    return new JsonObject();
  }

  private Object toggle(Req r, Map<Integer, Set<Integer>> sets) {
    JsonObject rc = data.visibleRecipe(r.pInt(0), r.user);
    String flag = r.params.get(1);
    if (!flag.equals("true") && !flag.equals("false")) throw new ApiError(400, "Expected true or false, got " + flag);
    Set<Integer> s = sets.computeIfAbsent(data.uid(r.user), k -> new HashSet<>());
    if (flag.equals("true")) s.add(rc.get("id").getAsInt()); else s.remove(rc.get("id").getAsInt());
    return data.recipeSummary(rc, r.user, lang(r), r.base);
  }

  private Object postReview(Req r) {
    JsonObject rc = data.visibleRecipe(r.pInt(0), r.user);
    String comment = required(r.json(), "comment");
    if (comment.length() > 2000) throw new ApiError(400, "The comment is too long");
    JsonObject rv = data.addReview(rc.get("id").getAsInt(), data.uid(r.user), comment, now());
    return data.reviewJson(rv);
  }

  private Object reportReview(Req r) {
    JsonObject rv = data.reviews.get(r.pInt(0));
    if (rv == null) throw new ApiError(404, "Review not found");
    if (rv.get("userId").getAsInt() == data.uid(r.user)) throw new ApiError(400, "You cannot report your own review");
    JsonArray rep = rv.getAsJsonArray("reports");
    if (!Data.ints(rep).contains(data.uid(r.user))) rep.add(data.uid(r.user));
    return obj("success", true, "reports", rep.size());
  }

  // ---- shopping list

  private List<JsonObject> list(JsonObject user) { return data.shopping.computeIfAbsent(data.uid(user), k -> new ArrayList<>()); }

  /** ItemResult: items (whole list) and inserted_items. */
  private JsonObject items(JsonObject user, List<JsonObject> inserted) {
    JsonArray a = new JsonArray(), i = new JsonArray();
    list(user).forEach(a::add);
    if (inserted != null) inserted.forEach(i::add);
    return obj("items", a, "inserted_items", inserted == null ? null : i);
  }

  private List<JsonObject> addItems(JsonObject user, List<String> names) {
    List<JsonObject> l = list(user), added = new ArrayList<>();
    for (String n : names) {
      if (l.stream().anyMatch(i -> str(i, "name").equalsIgnoreCase(n))) continue;
      JsonObject i = named(data.nextId(), n);
      l.add(i);
      added.add(i);
    }
    return added;
  }

  /** Per-portion grams for a child: 75 g under 12 months, else 150 g; recipes scale from their own portion. */
  private double childScale(JsonObject rc, JsonObject child, LocalDate at) {
    return child == null ? 1 : (ageMonths(child, at) < 12 ? 75.0 : 150.0) / rc.get("portion").getAsDouble();
  }

  /** Adds (ingredientId -> quantity per unit) lines for a recipe, scaled. */
  private void collect(Map<String, double[]> acc, JsonObject rc, double scale) {
    for (JsonElement e : rc.getAsJsonArray("ings")) {
      JsonObject l = e.getAsJsonObject();
      String key = l.get("i").getAsInt() + ":" + (int) num(l, "u", 1);
      acc.computeIfAbsent(key, k -> new double[1])[0] += num(l, "q", 0) * scale;
    }
  }

  private List<String> names(Map<String, double[]> acc, String lg) {
    List<String> out = new ArrayList<>();
    acc.forEach((k, q) -> {
      int id = Integer.parseInt(k.split(":")[0]), u = Integer.parseInt(k.split(":")[1]);
      out.add(tr(data.ingredient(id).get("name"), lg) + " : " + tidy(data.scaled(q[0], u, 1)) + " " + data.unitLabel(u, lg));
    });
    return out;
  }

  private Object shopRecipe(Req r) {
    JsonObject b = r.json(), rc = data.visibleRecipe((int) num(b, "recipeId", -1), r.user);
    int childId = (int) num(b, "childId", 0);
    JsonObject child = childId > 0 ? data.childOf(r.user, childId) : null;
    Map<String, double[]> acc = new LinkedHashMap<>();
    collect(acc, rc, childScale(rc, child, LocalDate.now()));
    return items(r.user, addItems(r.user, names(acc, lang(r))));
  }

  private Object shopWeek(Req r) {
    JsonObject b = r.json(), child = data.childOf(r.user, (int) num(b, "childId", -1));
    if (!b.has("dates") || !b.get("dates").isJsonArray()) throw new ApiError(400, "dates is required");
    Map<String, double[]> acc = new LinkedHashMap<>();
    for (JsonElement d : b.getAsJsonArray("dates")) {
      LocalDate date = parseDate(d.getAsString());
      JsonObject m = data.menus.get(child.get("id").getAsInt() + "|" + date.format(DATE));
      if (m == null) continue;
      for (JsonElement me : m.getAsJsonArray("meals")) for (JsonElement en : me.getAsJsonObject().getAsJsonArray("entries")) {
        JsonObject rc = data.recipes.get(en.getAsJsonObject().get("recipe").getAsInt());
        if (rc != null) collect(acc, rc, childScale(rc, child, date));
      }
    }
    return items(r.user, addItems(r.user, names(acc, lang(r))));
  }

  /** The app sends its whole local list; it becomes the server list (ids kept for unchanged names). */
  private Object shopReplace(Req r) {
    JsonObject b = r.json();
    List<JsonObject> old = list(r.user), fresh = new ArrayList<>();
    if (b.has("items") && b.get("items").isJsonArray()) for (JsonElement e : b.getAsJsonArray("items")) {
      String n = e.isJsonObject() ? str(e.getAsJsonObject(), "name") : e.getAsString();
      if (n == null || n.isBlank() || fresh.stream().anyMatch(i -> str(i, "name").equalsIgnoreCase(n.trim()))) continue;
      fresh.add(old.stream().filter(i -> str(i, "name").equalsIgnoreCase(n.trim())).findFirst().orElseGet(() -> named(data.nextId(), n.trim())));
    }
    data.shopping.put(data.uid(r.user), fresh);
    return items(r.user, null);
  }

  // ---- products

  private JsonObject productType(String code) {
    JsonObject t = data.productTypes.get(code == null ? "" : code.trim());
    if (t == null) throw new ApiError(404, "Unknown product code " + code);
    return t;
  }

  private JsonObject product(Req r) {
    JsonObject p = data.products.get(r.pInt(0));
    if (p == null || p.get("_owner").getAsInt() != data.uid(r.user)) throw new ApiError(404, "Product not found");
    return p;
  }

  private JsonObject bySerial(String serial) {
    return data.products.values().stream().filter(p -> serial.equalsIgnoreCase(str(p, "serialNumber"))).findFirst().orElse(null);
  }

  private Object addProduct(Req r) {
    JsonObject b = r.json(), type = productType(required(b, "productCode"));
    LocalDate purchase = parseDate(required(b, "purchaseDate"));
    if (purchase.isAfter(LocalDate.now())) throw new ApiError(400, "The purchase date is in the future");
    String serial = str(b, "serialNumber") == null || str(b, "serialNumber").isBlank() ? null : str(b, "serialNumber").trim();
    if (serial == null && bool(type, "serial")) throw new ApiError(400, "A serial number is required for this product");
    if (serial != null) {
      JsonObject other = bySerial(serial);
      if (other != null) throw new ApiError(409, other.get("_owner").getAsInt() == data.uid(r.user)
          ? "This product is already registered" : "This product is registered to another account: ask for a transfer");
    }
    return data.productJson(data.newProduct(data.uid(r.user), type, serial, purchase), r.base);
  }

  private Object transferProduct(Req r) {
    JsonObject p = bySerial(r.params.get(0).trim());
    if (p == null) throw new ApiError(404, "No product with serial number " + r.params.get(0));
    if (p.get("_owner").getAsInt() == data.uid(r.user)) throw new ApiError(409, "This product is already yours");
    p.addProperty("_owner", data.uid(r.user));
    p.remove("_ticket");
    return data.productJson(p, r.base);
  }
}
