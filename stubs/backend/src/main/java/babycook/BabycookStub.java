/*
 * Stand-in for a Smart Babycook, the cooking device that the app drives over the local network (no
 * device can be had here). A small TCP server on 127.0.0.1 that speaks the device's side of the
 * app's protocol (SmartBabycookViewModel, OrderBabycook, CRC16): it reads the app's frames (a 4-byte
 * big-endian length, a payload of 4-byte big-endian values, the CRC16 of the payload as a 4-byte
 * value), refuses a frame whose CRC16 does not match, answers the user exchange, and goes through a
 * cooking for a recipe it received: the recipe's steps as catalogue.json gives them, keep warm after
 * the cooking step when asked, then the end. Its answers are frames of the same shape whose payload
 * starts with a code of the app's BabycookCode. It keeps its state in memory.
 * Settings: the port (argument or system property babycook.port, 8363) and babycook.tick, the time
 * in ms between two events of a cooking (1000).
 */
package babycook;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BabycookStub implements Closeable {
  public static final int DEFAULT_PORT = 8363;

  // Orders of the app (first value of its payload)
  static final int ORDER_RECIPE = 1, ORDER_KEEP_WARM = 2, ORDER_ADD_USER = 3, ORDER_NOTIFICATIONS = 4, ORDER_USER_ID = 5;
  // Answers (BabycookCode)
  static final int SUCCESS = 0x10000000, UNKNOWN_COMMAND = 0x31000000, PAYLOAD_SIZE_ERROR = 0x31000001,
      PAYLOAD_PARAMETERS_ERROR = 0x31000002, NOT_ON_MAIN_SCREEN = 0x31000003,
      VERIFY_RECIPE = 0x20000002, DOWNLOADING_RECIPE = 0x20000003, INDEX_RECIPE = 0x20000006, END_OF_RECIPE = 0x20000007,
      RECIPE_ID_UNKNOWN = 0x32000003, RECIPE_STEP = 0x40000000, RECIPE_STEP_COOKING = 0x40000001,
      RECIPE_STEP_KEEP_WARM = 0x40000002, RECIPE_STEP_END = 0x40000004, USER_ID = 0x40000007;
  /** No user paired (read by the app as Int.MAX_VALUE), and the step index of "no recipe running". */
  static final int NO_USER = -1, NO_STEP = 65535;
  static final int COOK_CATEGORY = 2, MAX_PAYLOAD = 256, COOKING_EVENTS = 4;
  /** Least time between two frames to one phone: the app reads each chunk of the stream as one frame. */
  static final long FRAME_GAP_MS = 100;

  private enum Phase { MAIN_SCREEN, LOADING, COOKING }

  private final ServerSocket server;
  private final long tick;
  /** Smart recipes of the catalogue: id -> steps as {category, cooking minutes}. */
  private final Map<Integer, List<int[]>> recipes = new HashMap<>();
  private final List<Phone> phones = new CopyOnWriteArrayList<>();

  private int userId = NO_USER;
  private String userName;
  private Phase phase = Phase.MAIN_SCREEN;
  private int generation;
  private boolean keepWarm;
  private byte[] status;

  private BabycookStub(ServerSocket server, long tick) throws IOException {
    this.server = server;
    this.tick = tick;
    try (Reader in = new InputStreamReader(BabycookStub.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8)) {
      for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("recipes")) {
        JsonObject r = e.getAsJsonObject();
        if (!r.has("smart") || !r.get("smart").getAsBoolean()) continue;
        List<int[]> steps = new ArrayList<>();
        for (JsonElement s : r.getAsJsonArray("steps")) {
          JsonObject o = s.getAsJsonObject();
          steps.add(new int[]{o.get("c").getAsInt(), o.has("d") ? o.get("d").getAsInt() : 0});
        }
        recipes.put(r.get("id").getAsInt(), steps);
      }
    }
  }

  /** Starts a device stand-in on 127.0.0.1:port, [tickMillis] apart between the events of a cooking. */
  public static BabycookStub start(int port, long tickMillis) throws IOException {
    BabycookStub stub = new BabycookStub(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), tickMillis);
    Thread accept = new Thread(stub::accept, "babycook-accept");
    accept.setDaemon(true);
    accept.start();
    return stub;
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("babycook.port", DEFAULT_PORT);
    BabycookStub stub = start(port, Long.getLong("babycook.tick", 1000));
    System.out.println("Babycook stand-in listening on 127.0.0.1:" + stub.port());
    Thread.currentThread().join(); // its threads are daemons: runs until stopped
  }

  public int port() { return server.getLocalPort(); }

  /** The user paired with the device, as the app added it ("id name"), or null. */
  public synchronized String pairedUser() { return userId == NO_USER ? null : userId + " " + userName; }

  @Override
  public void close() throws IOException {
    synchronized (this) { generation++; }
    server.close();
    for (Phone p : phones) p.socket.close();
  }

  private void accept() {
    while (!server.isClosed()) {
      try {
        Phone phone = new Phone(server.accept());
        phones.add(phone);
        Thread t = new Thread(() -> serve(phone), "babycook-phone");
        t.setDaemon(true);
        t.start();
      } catch (IOException closed) {
        return;
      }
    }
  }

  /** Reads the phone's frames until it goes away. */
  private void serve(Phone phone) {
    try (Socket socket = phone.socket) {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      while (true) {
        int length = in.readInt();
        if (length < 4 || length > MAX_PAYLOAD) { // no frame can be found again in this stream
          phone.send(frame(PAYLOAD_SIZE_ERROR));
          return;
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        int crc = in.readInt();
        if (crc != crc16(payload)) phone.send(frame(PAYLOAD_PARAMETERS_ERROR));
        else order(phone, ByteBuffer.wrap(payload));
      }
    } catch (EOFException gone) {
      // the phone closed the connection
    } catch (IOException | InterruptedException e) {
      // the connection broke or the device stopped
    } finally {
      phones.remove(phone);
    }
  }

  private void order(Phone phone, ByteBuffer p) throws IOException, InterruptedException {
    int size = p.remaining();
    switch (p.getInt()) {
      case ORDER_RECIPE:
        if (size != 28 && size != 32) phone.send(frame(PAYLOAD_SIZE_ERROR));
        else phone.sendAll(recipe(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt()));
        break;
      case ORDER_KEEP_WARM:
        if (size != 8) { phone.send(frame(PAYLOAD_SIZE_ERROR)); break; }
        int enable = p.getInt();
        if (enable != 0 && enable != 1) { phone.send(frame(PAYLOAD_PARAMETERS_ERROR)); break; }
        synchronized (this) { keepWarm = enable == 1; }
        phone.send(frame(SUCCESS));
        break;
      case ORDER_ADD_USER:
        if (size < 12) { phone.send(frame(PAYLOAD_SIZE_ERROR)); break; }
        int id = p.getInt(), nameLength = p.getInt();
        if (nameLength != p.remaining()) { phone.send(frame(PAYLOAD_SIZE_ERROR)); break; }
        byte[] name = new byte[nameLength];
        p.get(name);
        synchronized (this) { userId = id; userName = new String(name, StandardCharsets.UTF_8).trim(); }
        phone.send(frame(SUCCESS));
        break;
      case ORDER_NOTIFICATIONS:
        if (size != 4) { phone.send(frame(PAYLOAD_SIZE_ERROR)); break; }
        byte[] now;
        synchronized (this) { now = status; }
        if (now != null) phone.send(now); // where the cooking is now; later events follow anyway
        break;
      case ORDER_USER_ID:
        if (size != 4) { phone.send(frame(PAYLOAD_SIZE_ERROR)); break; }
        synchronized (this) { now = frame(USER_ID, userId); }
        phone.send(now);
        break;
      default:
        phone.send(frame(UNKNOWN_COMMAND));
    }
  }

  /** A recipe order: refused while cooking or when unknown; otherwise it (again) replaces the one loaded. */
  private synchronized List<byte[]> recipe(int recipeId, int fileVersion, int dataVersion, int portions, int portionSize, int texture) {
    if (phase == Phase.COOKING) return List.of(frame(NOT_ON_MAIN_SCREEN));
    List<int[]> steps = recipes.get(recipeId);
    if (steps == null) return List.of(frame(RECIPE_ID_UNKNOWN));
    if (portions < 1 || portionSize < 1 || texture < 1) return List.of(frame(PAYLOAD_PARAMETERS_ERROR));
    int gen = ++generation;
    phase = Phase.LOADING;
    keepWarm = false;
    status = null;
    Thread t = new Thread(() -> cook(gen, new int[]{recipeId, fileVersion, dataVersion}, steps), "babycook-cooking");
    t.setDaemon(true);
    t.start();
    return List.of();
  }

  /** The device's part once a recipe is loaded: the download, the start by the parent, each step, the end. */
  private void cook(int gen, int[] recipe, List<int[]> steps) {
    try {
      for (int code : new int[]{VERIFY_RECIPE, DOWNLOADING_RECIPE, INDEX_RECIPE, END_OF_RECIPE}) {
        if (!event(gen, code)) return;
      }
      Thread.sleep(2 * tick); // the parent starts the cooking on the device
      synchronized (this) {
        if (gen != generation) return;
        phase = Phase.COOKING;
      }
      for (int i = 0; i < steps.size(); i++) {
        int[] step = steps.get(i);
        if (step[0] != COOK_CATEGORY) {
          if (!event(gen, RECIPE_STEP, recipe[0], recipe[1], recipe[2], i)) return;
          continue;
        }
        int seconds = step[1] * 60;
        for (int e = 0; e < COOKING_EVENTS; e++) {
          if (!event(gen, RECIPE_STEP_COOKING, recipe[0], recipe[1], recipe[2], i, seconds - e * seconds / COOKING_EVENTS)) return;
        }
        boolean warm;
        synchronized (this) { warm = keepWarm; }
        for (int e = 0; warm && e < 2; e++) {
          if (!event(gen, RECIPE_STEP_KEEP_WARM, recipe[0], recipe[1], recipe[2], i, e * 60)) return;
        }
      }
      if (!event(gen, RECIPE_STEP_END, recipe[0], recipe[1], recipe[2], 0)) return;
      event(gen, RECIPE_STEP, recipe[0], recipe[1], recipe[2], NO_STEP);
    } catch (InterruptedException | IOException e) {
      // the device stopped
    } finally {
      synchronized (this) {
        if (gen == generation) { phase = Phase.MAIN_SCREEN; status = null; }
      }
    }
  }

  /** After a tick, tells every phone of the event, unless another recipe replaced this cooking. */
  private boolean event(int gen, int... values) throws InterruptedException, IOException {
    Thread.sleep(tick);
    byte[] frame = frame(values);
    synchronized (this) {
      if (gen != generation) return false;
      if (values[0] >= RECIPE_STEP) status = frame;
    }
    for (Phone p : phones) {
      try {
        p.send(frame);
      } catch (IOException gone) {
        phones.remove(p);
      }
    }
    return true;
  }

  /** A frame: the payload's length, the payload (the values, 4 bytes each, big-endian), its CRC16. */
  static byte[] frame(int... values) {
    ByteBuffer payload = ByteBuffer.allocate(4 * values.length);
    for (int v : values) payload.putInt(v);
    return ByteBuffer.allocate(8 + payload.capacity()).putInt(payload.capacity()).put(payload.array())
        .putInt(crc16(payload.array())).array();
  }

  /** The app's CRC16 (data/utility/CRC16.kt): table-driven, MSB first, polynomial 0x0BBC, starting at 0. */
  static int crc16(byte[] data) {
    int crc = 0;
    for (byte b : data) {
      int v = ((((b & 0xFF) << 8) ^ crc) >> 8) << 8;
      for (int bit = 0; bit < 8; bit++) v = (v & 0x8000) != 0 ? ((v << 1) ^ 0x0BBC) & 0xFFFF : (v << 1) & 0xFFFF;
      crc = ((crc << 8) & 0xFFFF) ^ v;
    }
    return crc;
  }

  /** A connected phone; frames to it go one at a time, [FRAME_GAP_MS] apart. */
  private static final class Phone {
    final Socket socket;
    private long lastSent;

    Phone(Socket socket) throws IOException {
      this.socket = socket;
      socket.setTcpNoDelay(true);
    }

    synchronized void send(byte[] frame) throws IOException, InterruptedException {
      long wait = lastSent + FRAME_GAP_MS - System.currentTimeMillis();
      if (wait > 0) Thread.sleep(wait);
      OutputStream out = socket.getOutputStream();
      out.write(frame);
      out.flush();
      lastSent = System.currentTimeMillis();
    }

    void sendAll(List<byte[]> frames) throws IOException, InterruptedException {
      for (byte[] f : frames) send(f);
    }
  }
}
