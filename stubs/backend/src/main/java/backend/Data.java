// Stand-in for the app's REST backend (fr.elnobex.beaba), for local runs and tests.
package backend;

import backend.BackendStub.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** In-memory state of the stub: the catalogue loaded at start plus everything the app creates. */
final class Data {
  static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
  static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final int TOKEN_TTL = Integer.getInteger("stub.tokenTtl", 3600);

  /** Step type implied by a step category when the catalogue leaves it out (1 weighing, 2 mixing, 3 baking). */
  static final Map<Integer, Integer> STEP_TYPE = Map.of(1, 1, 2, 3, 5, 1, 7, 2, 11, 1, 14, 1);

  final JsonObject cat;
  final Map<Integer, JsonObject> units = new LinkedHashMap<>(), allergens = new LinkedHashMap<>(), diets = new LinkedHashMap<>(),
      ageRanges = new LinkedHashMap<>(), ingredients = new LinkedHashMap<>(), recipes = new LinkedHashMap<>(),
      users = new LinkedHashMap<>(), children = new LinkedHashMap<>(), products = new LinkedHashMap<>(), reviews = new LinkedHashMap<>();
  final Map<String, JsonObject> productTypes = new LinkedHashMap<>();
  final Map<String, long[]> accessTokens = new HashMap<>();   // token -> {userId, expiresAtMillis}
  final Map<String, Integer> refreshTokens = new HashMap<>(); // token -> userId
  final Map<Integer, Set<Integer>> favorites = new HashMap<>(), smartFavorites = new HashMap<>();
  final Map<String, JsonObject> menus = new HashMap<>();        // "childId|yyyy-MM-dd" -> {id, date, meals:[{type, entries:[{mrid, recipe}]}]}
  final Map<Integer, List<JsonObject>> shopping = new HashMap<>();
  final Map<String, BackendStub.Bytes> media = new HashMap<>();
  private int seq = 1000;

  Data() {
    try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8)) {
      cat = JsonParser.parseReader(in).getAsJsonObject();
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("catalogue.json is missing from the class path", e);
    }
    index("units", units); index("allergens", allergens); index("diets", diets);
    index("ageRanges", ageRanges); index("ingredients", ingredients); index("recipes", recipes);
    for (JsonElement e : cat.getAsJsonArray("productTypes")) productTypes.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
    for (JsonElement e : cat.getAsJsonArray("users")) {
      JsonObject s = e.getAsJsonObject();
      JsonObject u = newUser(str(s, "email"), str(s, "username"), str(s, "password"), str(s, "locale"));
      for (String k : new String[]{"firstname", "lastname"}) u.addProperty(k, str(s, k));
      u.addProperty("isReferent", s.has("isReferent") && s.get("isReferent").getAsBoolean());
      if (s.has("shouldReset")) u.addProperty("_shouldReset", true);
    }
    for (JsonObject r : recipes.values()) {
      r.addProperty("status", 3);
      r.addProperty("created", "2023-09-01 10:00:00");
      if (r.has("owner")) r.addProperty("_owner", userByName(str(r, "owner")).get("id").getAsInt());
    }
    for (JsonElement e : cat.getAsJsonArray("reviews")) {
      JsonObject s = e.getAsJsonObject();
      addReview(s.get("recipe").getAsInt(), userByName(str(s, "user")).get("id").getAsInt(), str(s, "comment"), str(s, "date"));
    }
    for (JsonElement e : cat.getAsJsonArray("products")) {
      JsonObject s = e.getAsJsonObject();
      newProduct(userByName(str(s, "user")).get("id").getAsInt(), productTypes.get(str(s, "code")), str(s, "serialNumber"), parseDate(str(s, "purchaseDate")));
    }
  }

  private void index(String key, Map<Integer, JsonObject> into) {
    for (JsonElement e : cat.getAsJsonArray(key)) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
  }

  int nextId() { return ++seq; }

  // ---- small helpers

  static String str(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static double num(JsonObject o, String k, double def) {
    try { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def; } catch (RuntimeException e) { return def; }
  }

  static boolean bool(JsonObject o, String k) {
    try { return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean(); } catch (RuntimeException e) { return false; }
  }

  static Set<Integer> ints(JsonElement e) {
    Set<Integer> s = new HashSet<>();
    if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) s.add(x.getAsInt());
    return s;
  }

  /** "1;3;7" -> {1,3,7}; null or blank -> empty. */
  static Set<Integer> idList(String s) {
    Set<Integer> out = new HashSet<>();
    if (s != null) for (String p : s.split("[;,]")) if (!p.isBlank()) {
      try { out.add(Integer.parseInt(p.trim())); } catch (NumberFormatException e) { throw new ApiError(400, "Invalid id list: " + s); }
    }
    return out;
  }

  /** Two-letter language of a locale like fr_FR, fr-FR or fr. */
  static String lang(String locale) {
    if (locale == null || locale.length() < 2) return null;
    return locale.substring(0, 2).toLowerCase(Locale.ROOT);
  }

  /** Localised text: a plain string, or an object keyed by language (fallback en, then any). */
  static String tr(JsonElement e, String lang) {
    if (e == null || e.isJsonNull()) return null;
    if (e.isJsonPrimitive()) return e.getAsString();
    JsonObject o = e.getAsJsonObject();
    if (lang != null && o.has(lang)) return o.get(lang).getAsString();
    if (o.has("en")) return o.get("en").getAsString();
    return o.entrySet().isEmpty() ? null : o.entrySet().iterator().next().getValue().getAsString();
  }

  static String fold(String s) {
    return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
  }

  /** Accepts yyyy-MM-dd (optionally followed by a time), dd-MM-yyyy, dd/MM/yyyy and yyyy/MM/dd. */
  static LocalDate parseDate(String s) {
    if (s == null || s.isBlank()) return null;
    s = s.trim();
    for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd"}) {
      try { return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, DateTimeFormatter.ofPattern(p)); } catch (RuntimeException ignored) { }
    }
    throw new ApiError(400, "Invalid date: " + s);
  }

  static String now() { return LocalDateTime.now().format(DATETIME); }

  static void put(JsonObject o, String k, Object v) {
    if (v == null) return;
    if (v instanceof JsonElement e) o.add(k, e);
    else if (v instanceof Number n) o.addProperty(k, n);
    else if (v instanceof Boolean b) o.addProperty(k, b);
    else o.addProperty(k, v.toString());
  }

  /** {k1: v1, k2: v2, ...}; null values are left out (JsonNull.INSTANCE is kept). */
  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
    return o;
  }

  static JsonObject merge(JsonObject o, Object... kv) { obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue())); return o; }

  static double round(double v, double step) { return Math.round(v / step) * step; }

  static Number tidy(double v) { return v == Math.rint(v) ? (Number) (long) v : (Number) (Math.round(v * 10) / 10.0); }

  // ---- users and tokens

  JsonObject newUser(String email, String username, String password, String locale) {
    int id = nextId();
    JsonObject u = obj("id", id, "email", email, "username", username, "locale", locale == null ? "fr_FR" : locale.replace('-', '_'),
        "allowNewsletter", false, "allowNewsletterPartner", false, "allowNotification", true, "isReferent", false,
        "shareToCommunity", false, "createdDate", now(), "keycloakUserId", UUID.randomUUID().toString(),
        "salesforceUserId", "SF" + (100000 + id), "_password", password);
    users.put(id, u);
    return u;
  }

  JsonObject userByLogin(String login) {
    String l = fold(login);
    for (JsonObject u : users.values()) if (fold(str(u, "email")).equals(l) || fold(str(u, "username")).equals(l)) return u;
    return null;
  }

  JsonObject userByName(String username) {
    JsonObject u = userByLogin(username);
    if (u == null) throw new IllegalStateException("catalogue refers to unknown user " + username);
    return u;
  }

  /** Issues a fresh access/refresh pair, as the OAuthToken the app parses. */
  JsonObject issueToken(int userId) {
    String access = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    String refresh = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    accessTokens.put(access, new long[]{userId, System.currentTimeMillis() + TOKEN_TTL * 1000L});
    refreshTokens.put(refresh, userId);
    return obj("access_token", access, "refresh_token", refresh, "expires_in", TOKEN_TTL, "token_type", "bearer", "scope", com.google.gson.JsonNull.INSTANCE);
  }

  void revokeTokens(int userId) {
    accessTokens.values().removeIf(v -> v[0] == userId);
    refreshTokens.values().removeIf(v -> v == userId);
  }

  static JsonObject userJson(JsonObject u) {
    JsonObject o = new JsonObject();
    for (Map.Entry<String, JsonElement> e : u.entrySet()) if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue());
    return o;
  }

  int uid(JsonObject user) { return user == null ? 0 : user.get("id").getAsInt(); }

  // ---- children

  JsonObject childOf(JsonObject user, int childId) {
    JsonObject c = children.get(childId);
    if (c == null || c.get("_owner").getAsInt() != uid(user)) throw new ApiError(404, "Child " + childId + " not found");
    return c;
  }

  List<JsonObject> childrenOf(JsonObject user) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject c : children.values()) if (c.get("_owner").getAsInt() == uid(user)) l.add(c);
    return l;
  }

  JsonObject childJson(JsonObject c, String lang) {
    JsonObject o = obj("id", c.get("id"), "name", str(c, "name"), "birthdate", str(c, "birthdate"), "avatar", str(c, "avatar"));
    JsonArray d = new JsonArray(), a = new JsonArray();
    for (int id : ints(c.get("_diets"))) d.add(named(id, tr(diets.get(id).get("name"), lang)));
    for (int id : ints(c.get("_allergens"))) a.add(named(id, tr(allergens.get(id).get("name"), lang)));
    o.add("diets", d);
    o.add("allergenics", a);
    return o;
  }

  static JsonObject named(int id, String name) { return obj("id", id, "name", name); }

  Set<Integer> checkIds(JsonElement e, Map<Integer, JsonObject> known, String what) {
    if (e == null || e.isJsonNull()) return new HashSet<>();
    if (!e.isJsonArray()) throw new ApiError(400, what + " must be an array of ids");
    Set<Integer> s = new HashSet<>();
    for (JsonElement x : e.getAsJsonArray()) {
      int id = x.isJsonObject() ? x.getAsJsonObject().get("id").getAsInt() : x.getAsInt();
      if (!known.containsKey(id)) throw new ApiError(400, "Unknown " + what + " id " + id);
      s.add(id);
    }
    return s;
  }

  static JsonArray arr(Collection<Integer> ids) {
    JsonArray a = new JsonArray();
    ids.stream().sorted().forEach(a::add);
    return a;
  }

  static int ageMonths(JsonObject child, LocalDate at) {
    return (int) ChronoUnit.MONTHS.between(parseDate(str(child, "birthdate")), at);
  }

  /** Age range id (1..6) for an age in months; 0 under 4 months. */
  int rangeFor(int months) {
    if (months < 4) return 0;
    for (JsonObject r : ageRanges.values()) if (months < r.get("max").getAsInt()) return r.get("id").getAsInt();
    return 6;
  }

  // ---- recipes

  JsonObject recipe(int id) {
    JsonObject r = recipes.get(id);
    if (r == null) throw new ApiError(404, "Recipe " + id + " not found");
    return r;
  }

  /** A public recipe, or one of the caller's own. */
  JsonObject visibleRecipe(int id, JsonObject user) {
    JsonObject r = recipe(id);
    if (r.get("status").getAsInt() != 3 && owner(r) != uid(user)) throw new ApiError(404, "Recipe " + id + " not found");
    return r;
  }

  static int owner(JsonObject r) { return r.has("_owner") ? r.get("_owner").getAsInt() : 0; }

  JsonObject ingredient(int id) {
    JsonObject i = ingredients.get(id);
    if (i == null) throw new ApiError(400, "Unknown ingredient id " + id);
    return i;
  }

  Set<Integer> allergensOf(JsonObject r) {
    Set<Integer> s = new HashSet<>();
    for (JsonElement e : r.getAsJsonArray("ings")) s.addAll(ints(ingredient(e.getAsJsonObject().get("i").getAsInt()).get("all")));
    return s;
  }

  boolean dietsOk(JsonObject r, Collection<Integer> dietIds) {
    Set<String> banned = new HashSet<>();
    for (int d : dietIds) if (diets.containsKey(d)) for (JsonElement k : diets.get(d).getAsJsonArray("excludes")) banned.add(k.getAsString());
    for (JsonElement e : r.getAsJsonArray("ings")) if (banned.contains(str(ingredient(e.getAsJsonObject().get("i").getAsInt()), "kind"))) return false;
    return true;
  }

  boolean contains(JsonObject r, int ingredientId) {
    for (JsonElement e : r.getAsJsonArray("ings")) if (e.getAsJsonObject().get("i").getAsInt() == ingredientId) return true;
    return false;
  }

  /** A recipe a child can eat at a given date: old enough, no allergen, diet respected. */
  boolean suits(JsonObject r, JsonObject child, LocalDate at) {
    int range = rangeFor(ageMonths(child, at));
    if (range == 0 || r.get("age").getAsInt() > range) return false;
    Set<Integer> a = allergensOf(r);
    a.retainAll(ints(child.get("_allergens")));
    return a.isEmpty() && dietsOk(r, ints(child.get("_diets")));
  }

  double grams(JsonObject ing, double qty, int unitId) {
    double g = units.containsKey(unitId) ? num(units.get(unitId), "grams", 1) : 1;
    return qty * (g > 0 ? g : num(ing, "pw", 100));
  }

  String unitLabel(int unitId, String lang) { return units.containsKey(unitId) ? tr(units.get(unitId).get("sigle"), lang) : ""; }

  String mediaUrl(String base, String key) { return base + "/media/" + key; }

  String recipeName(JsonObject r, String lang) { return tr(r.get("name"), lang); }

  /** The recipe as it appears in lists (search, home, menus): no ingredients nor steps. */
  JsonObject recipeSummary(JsonObject r, JsonObject user, String lang, String base) {
    int id = r.get("id").getAsInt(), age = r.get("age").getAsInt();
    String img = mediaUrl(base, r.has("_image") ? str(r, "_image") : "recipe-" + id + ".png");
    JsonObject author = users.get(owner(r)), range = ageRanges.get(age);
    JsonArray mix = new JsonArray(); // textures the Babycook can reach at this age: 1 smooth, 2 mixed, 3 chopped
    mix.add("1");
    if (age >= 3) mix.add("2");
    if (age >= 5) mix.add("3");
    JsonObject o = obj("id", id, "name", recipeName(r, lang), "imageUrl", img, "imageUrlMobile", img, "status", r.get("status"),
        "author", author == null ? "Béaba" : str(author, "username"), "isParentReferent", author != null && bool(author, "isReferent"),
        "isSalted", bool(r, "salted"), "dishTypeId", r.get("dish"), "seasonsId", r.get("seasons").deepCopy(),
        "ageRange", range == null ? null : range.deepCopy(), "preparationTime", r.get("prep"), "bakingTime", r.get("bake"),
        "score", score(r), "favorite", user != null && favorites.getOrDefault(uid(user), Set.of()).contains(id),
        "isBeabaAndMe", user != null && smartFavorites.getOrDefault(uid(user), Set.of()).contains(id), "isSmart", bool(r, "smart"),
        "portion", r.get("portion"), "numberPortion", r.get("portions"), "availableMixingsTypes", mix,
        "dataVersion", r.has("_version") ? r.get("_version") : 1, "fileVersion", 1);
    nutrition(o, r, 1.0);
    return o;
  }

  int score(JsonObject r) {
    int id = r.get("id").getAsInt(), n = (int) num(r, "score", 0);
    for (Set<Integer> f : favorites.values()) if (f.contains(id)) n++;
    return n;
  }

  /** Adds energy/carbohydrate/protein/lipid for the whole batch, scaled. */
  void nutrition(JsonObject o, JsonObject r, double scale) {
    double[] t = new double[4];
    for (JsonElement e : r.getAsJsonArray("ings")) {
      JsonObject line = e.getAsJsonObject(), ing = ingredient(line.get("i").getAsInt());
      double g = grams(ing, num(line, "q", 0) * scale, (int) num(line, "u", 1)) / 100.0;
      t[0] += g * num(ing, "kcal", 0); t[1] += g * num(ing, "carb", 0); t[2] += g * num(ing, "prot", 0); t[3] += g * num(ing, "fat", 0);
    }
    String[] keys = {"energy", "carbohydrate", "protein", "lipid"};
    for (int i = 0; i < 4; i++) o.addProperty(keys[i], Math.round(t[i] * 10) / 10.0);
  }

  /** Quantity scaled and rounded the way a cook would read it. */
  double scaled(double q, int unitId, double scale) {
    double v = q * scale;
    if (unitId == 1 || unitId == 2) return Math.max(1, Math.round(v));
    return Math.max(0.5, round(v, 0.5));
  }

  /** Ingredient as the app's Ingredient/OnBoardingIngredient parse it; nutrition for qty, or per 100 g when qty is null. */
  JsonObject ingredientJson(JsonObject ing, Double qty, int unitId, String lang) {
    int u = qty == null ? ing.get("u").getAsInt() : unitId;
    double f = qty == null ? 1 : grams(ing, qty, unitId) / 100.0;
    JsonObject o = obj("id", ing.get("id"), "name", tr(ing.get("name"), lang), "quantity", qty == null ? null : tidy(qty),
        "unit", unitLabel(u, lang), "unitId", u, "nutritionalTip", tr(ing.get("tip"), lang), "preparation", tr(ing.get("prep"), lang));
    String[][] keys = {{"energy", "kcal"}, {"carbohydrates", "carb"}, {"proteins", "prot"}, {"lipids", "fat"}};
    for (String[] k : keys) o.addProperty(k[0], Math.round(f * num(ing, k[1], 0) * 10) / 10.0);
    return merge(o, "minAge", (int) num(ing, "min", 4), "cooking_index", (int) num(ing, "cook", 0), "mixing_index", (int) num(ing, "mix", 0));
  }

  /** Ingredient lines of a recipe, in recipe order, scaled. */
  JsonArray ingredientLines(JsonObject r, String lang, double scale) {
    JsonArray a = new JsonArray();
    for (JsonElement e : r.getAsJsonArray("ings")) {
      JsonObject line = e.getAsJsonObject();
      int u = (int) num(line, "u", 1);
      a.add(ingredientJson(ingredient(line.get("i").getAsInt()), scaled(num(line, "q", 0), u, scale), u, lang));
    }
    return a;
  }

  JsonArray stepsJson(JsonObject r, String lang, double scale) {
    JsonArray a = new JsonArray();
    int idx = 0;
    for (JsonElement e : r.getAsJsonArray("steps")) {
      JsonObject s = e.getAsJsonObject();
      idx++;
      JsonObject o = obj("id", r.get("id").getAsInt() * 100 + idx, "stepIndex", idx, "stepType", (int) num(s, "t", STEP_TYPE.getOrDefault((int) num(s, "c", 8), 0)),
          "stepCategory", (int) num(s, "c", 8), "bakingDuration", s.get("d"), "bakingLevel", (int) num(s, "lvl", 0),
          "mixingTexture", s.get("m"), "freeInstruction", tr(s.get("txt"), lang) == null ? "" : tr(s.get("txt"), lang));
      boolean basket = bool(s, "basket");
      if (s.has("i") && !basket) {
        int ingId = s.get("i").getAsInt();
        JsonObject line = null;
        for (JsonElement l : r.getAsJsonArray("ings")) if (l.getAsJsonObject().get("i").getAsInt() == ingId) line = l.getAsJsonObject();
        int u = (int) num(s, "u", line == null ? ingredient(ingId).get("u").getAsInt() : num(line, "u", 1));
        Double q = num(s, "q", -1) >= 0 ? (Double) num(s, "q", 0) : line == null ? null : (Double) num(line, "q", 0);
        if (q != null) q = scaled(q, u, scale);
        merge(o, "ingredient", ingredientJson(ingredient(ingId), q, u, lang), "ingredientQuantity", q == null ? null : tidy(q),
            "ingredientUnit", unitLabel(u, lang), "ingredientUnitId", u);
      }
      a.add(merge(o, "isBasketContent", basket, "bakingAutoMix", bool(s, "autoMix")));
    }
    return a;
  }

  JsonObject reviewJson(JsonObject rv) {
    JsonObject u = users.get(rv.get("userId").getAsInt());
    return obj("id", rv.get("id"), "user", u == null ? "?" : str(u, "username"), "avatar", u == null ? null : str(u, "avatar"),
        "comment", str(rv, "comment"), "favorite", u != null && favorites.getOrDefault(uid(u), Set.of()).contains(rv.get("recipe").getAsInt()),
        "isParentReferent", u != null && bool(u, "isReferent"),
        "creationDate", LocalDateTime.parse(str(rv, "creationDate"), DATETIME).atZone(java.time.ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")));
  }

  JsonObject addReview(int recipe, int userId, String comment, String date) {
    JsonObject rv = obj("id", nextId(), "recipe", recipe, "userId", userId, "comment", comment, "creationDate", date, "reports", new JsonArray());
    reviews.put(rv.get("id").getAsInt(), rv);
    return rv;
  }

  /** Visible reviews of a recipe, newest first (three distinct reports hide one). */
  List<JsonObject> reviewsOf(int recipeId) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject rv : reviews.values())
      if (rv.get("recipe").getAsInt() == recipeId && rv.getAsJsonArray("reports").size() < 3) l.add(rv);
    l.sort((a, b) -> str(b, "creationDate").compareTo(str(a, "creationDate")) != 0
        ? str(b, "creationDate").compareTo(str(a, "creationDate")) : b.get("id").getAsInt() - a.get("id").getAsInt());
    return l;
  }

  // ---- products

  JsonObject newProduct(int userId, JsonObject type, String serial, LocalDate purchase) {
    int id = nextId();
    JsonObject p = obj("id", id, "name", str(type, "name"), "productCode", str(type, "code"), "serialNumber", serial,
        "purchaseDate", purchase.atStartOfDay().format(DATETIME), "warrantyExpirationDate", purchase.plusYears(2).atStartOfDay().format(DATETIME),
        "_owner", userId);
    products.put(id, p);
    return p;
  }

  JsonObject productJson(JsonObject p, String base) {
    JsonObject o = userJson(p);
    o.addProperty("image", mediaUrl(base, "product-" + str(p, "productCode") + ".png"));
    if (p.has("_ticket")) o.addProperty("purchaseTicket", mediaUrl(base, str(p, "_ticket")));
    return o;
  }

  // ---- media

  String storeMedia(String prefix, BackendStub.Part part) {
    String ext = part.filename() != null && part.filename().contains(".") ? part.filename().substring(part.filename().lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
    if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".bin";
    String type = part.contentType() == null || part.contentType().endsWith("*") ? guessType(ext) : part.contentType();
    String key = prefix + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
    media.put(key, new BackendStub.Bytes(type, part.data()));
    return key;
  }

  static String guessType(String ext) {
    return switch (ext) { case ".png" -> "image/png"; case ".gif" -> "image/gif"; case ".webp" -> "image/webp"; case ".pdf" -> "application/pdf"; default -> "image/jpeg"; };
  }

  /** Stored upload, or a generated placeholder picture for catalogue images. */
  BackendStub.Bytes mediaFile(String key) throws IOException {
    BackendStub.Bytes b = media.get(key);
    if (b != null) return b;
    if (!key.endsWith(".png")) throw new ApiError(404, "No media " + key);
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    Color c = Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.45f, 0.95f);
    for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return new BackendStub.Bytes("image/png", out.toByteArray());
  }
}
