// Stands in for the company's MS SQL Server (tests and demo runs only, not part of the app): a small TDS 7.1 server
// on 127.0.0.1, as much of the protocol as jTDS 1.3.1 uses, that hands every statement to H2 in MSSQLServer mode.
// One in-memory H2 database per database name given at login, kept as long as this object (start() after stop()
// serves the same data), created from schema.sql (system property tds.schema, else schema.sql beside the seed file,
// else stubs/sqlserver/schema.sql) and then the seed file's sections (format: see the header of seed.sql).
// Run: java -cp h2-2.3.232.jar stubs/sqlserver/java/com/example/sqlserver/TdsServer.java PORT [seedFile]
package com.example.sqlserver;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.file.Files;
import java.sql.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Accepts TDS connections on the loopback address, one daemon thread per client. A Session reads a
 * LOGIN7 message and gets an H2 connection from open(). It then answers each SQL batch by running
 * its split statements on H2, writing COLMETADATA, ROW and DONE tokens into the Out buffer, which
 * send() cuts into packets. Unlike SQL Server, it runs no RPC request and reports every H2 failure
 * as error 50000, severity 16, so the specific error numbers SQL Server would give never reach the
 * client.
 */
public class TdsServer {
    static final String KEYS = "SELECT SCOPE_IDENTITY() AS _JTDS_GENE_R_ATED_KEYS_"; // jTDS's generated-keys suffix
    static final String H2_OPTIONS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE";
    static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34}; // SQL_Latin1_General_CP1_CI_AS
    static final int PACKET = 4096, MORE = 0x01, ERROR = 0x02, COUNT = 0x10, ATTN = 0x20;
    static final AtomicInteger INSTANCES = new AtomicInteger();

    private final int port;
    private final String id = "tds" + INSTANCES.incrementAndGet();
    private final File schema;
    private final Map<String, String> seed = new LinkedHashMap<>(); // upper-case database name, or "*" for all -> SQL
    private final Map<String, Connection> databases = new HashMap<>(); // one open connection keeps each database alive
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile ServerSocket listener;

    public TdsServer(int port, File seedFile /* may be null */) {
        this.port = port;
        File sibling = seedFile == null ? null : new File(seedFile.getAbsoluteFile().getParentFile(), "schema.sql");
        schema = new File(System.getProperty("tds.schema",
                sibling != null && sibling.isFile() ? sibling.getPath() : "stubs/sqlserver/schema.sql"));
        if (seedFile == null) return;
        String section = "*";
        try {
            for (String line : Files.readAllLines(seedFile.toPath(), UTF_8)) {
                String t = line.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith("-- database:")) section = t.substring(12).trim().toUpperCase(Locale.ROOT);
                else seed.merge(section, line + "\n", String::concat);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void start() throws IOException {
        if (!schema.isFile()) throw new FileNotFoundException("schema for the SQL Server stand-in not found: " + schema.getAbsolutePath());
        ServerSocket l = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        listener = l;
        Thread t = new Thread(() -> {
            while (!l.isClosed()) {
                try {
                    Socket s = l.accept();
                    clients.add(s);
                    if (l.isClosed()) quietly(s); // stop() ran meanwhile
                    Thread c = new Thread(new Session(s), id + "-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException closed) { /* the listener was closed by stop() */ }
            }
        }, id + "-listener");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** The client connections that are still open. */
    public int openClients() {
        return clients.size();
    }

    public synchronized void stop() {
        quietly(listener);
        for (Socket s : clients) quietly(s);
        clients.clear();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: TdsServer PORT [seedFile]   (PORT 0 picks a free port)");
            System.exit(2);
        }
        TdsServer server = new TdsServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        server.start();
        System.out.println("SQL Server stand-in (TDS 7.1 over H2) listening on 127.0.0.1:" + server.getPort());
        Set<String> names = new TreeSet<>(server.seed.keySet());
        names.remove("*");
        System.out.println("databases it will create with seed data: " + names
                + " (any other database name given at login gets the empty schema)");
        Thread.currentThread().join();
    }

    static void quietly(AutoCloseable c) {
        try {
            if (c != null) c.close();
        } catch (Exception ignored) { }
    }

    /** An H2 session on the database NAME, creating the database (schema, then seed) on first use. */
    private Connection open(String name) throws SQLException, IOException {
        String key = name.toUpperCase(Locale.ROOT), url = "jdbc:h2:mem:" + id + "_" + key + H2_OPTIONS;
        synchronized (databases) {
            if (!databases.containsKey(key)) {
                String sql = new String(Files.readAllBytes(schema.toPath()), UTF_8) + ";\n"
                        + seed.getOrDefault("*", "") + ";\n" + seed.getOrDefault(key, "");
                Connection keeper = DriverManager.getConnection(url, "sa", "");
                try (Statement st = keeper.createStatement()) {
                    for (String s : split(sql)) st.execute(s);
                } catch (SQLException e) {
                    quietly(keeper);
                    throw e;
                }
                databases.put(key, keeper);
            }
        }
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.setSchema("dbo");
        return c;
    }

    /** Splits SQL at top-level ';' (outside '...', "...", [...]), dropping comments and empty statements. */
    static List<String> split(String sql) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i <= sql.length(); i++) {
            char c = i < sql.length() ? sql.charAt(i) : ';';
            if (sql.startsWith("--", i)) {
                int e = sql.indexOf('\n', i);
                i = (e < 0 ? sql.length() : e) - 1;
                cur.append(' ');
            } else if (sql.startsWith("/*", i)) {
                int e = sql.indexOf("*/", i + 2);
                i = e < 0 ? sql.length() - 1 : e + 1;
                cur.append(' ');
            } else if (c == '\'' || c == '"' || c == '[') {
                int e = sql.indexOf(c == '[' ? ']' : c, i + 1);
                e = e < 0 ? sql.length() - 1 : e;
                cur.append(sql, i, e + 1);
                i = e;
            } else if (c == ';') {
                if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
                cur.setLength(0);
            } else cur.append(c);
        }
        return out;
    }

    /** Little-endian writer of TDS tokens. */
    static final class Out extends ByteArrayOutputStream {
        Out u8(int v) { write(v); return this; }
        Out u16(int v) { write(v); write(v >> 8); return this; }
        Out u32(long v) { u16((int) v); return u16((int) (v >> 16)); }
        Out u64(long v) { u32(v); return u32(v >> 32); }
        Out bytes(byte[] b) { write(b, 0, b.length); return this; }
        Out chars(String s) { return bytes(s.getBytes(UTF_16LE)); }
        Out bstr(String s) { return u8(s.length()).chars(s); }
        Out usstr(String s) { return u16(s.length()).chars(s); }
    }

    /** One client connection: LOGIN7, then SQL batches, each answered with tokens in type 0x04 packets. */
    private final class Session implements Runnable {
        final Socket sock;
        final Out tok = new Out();
        DataInputStream in;
        OutputStream out;
        Connection h2;
        int type, packetId, lastDone = -1;

        Session(Socket sock) { this.sock = sock; }

        public void run() {
            try {
                in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
                out = new BufferedOutputStream(sock.getOutputStream());
                byte[] m = read();
                // Anything but LOGIN7 as the first message closes the connection, whereas SQL
                // Server also accepts a PRELOGIN message before the login.
                if (m == null || type != 0x10 || !login(m)) return;
                while ((m = read()) != null) {
                    if (type == 0x01) batch(new String(m, UTF_16LE));
                    else if (type == 0x06) done(ATTN, 0, 0); // cancel
                    else { // RPC (sp_prepare and the like): refused, jTDS then sends the text as a plain batch
                        error(2812, 16, "The SQL Server stand-in runs plain SQL batches only");
                        done(ERROR, 0, 0);
                    }
                    send();
                }
            } catch (IOException | RuntimeException ended) { /* client gone or server stopped */
            } finally {
                clients.remove(sock);
                quietly(sock);
                quietly(h2);
            }
        }

        byte[] read() throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            byte[] h = new byte[8];
            do {
                try {
                    in.readFully(h);
                } catch (EOFException e) {
                    return null;
                }
                type = h[0] & 0xFF;
                byte[] p = new byte[(((h[2] & 0xFF) << 8) | (h[3] & 0xFF)) - 8];
                in.readFully(p);
                msg.write(p);
            } while ((h[1] & 1) == 0);
            return msg.toByteArray();
        }

        void send() throws IOException {
            byte[] d = tok.toByteArray();
            if (lastDone >= 0) d[lastDone] &= ~MORE; // the last DONE of a reply ends it
            tok.reset();
            lastDone = -1;
            int off = 0;
            do {
                int n = Math.min(PACKET - 8, d.length - off);
                boolean last = off + n == d.length;
                out.write(new byte[] {4, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) ++packetId, 0});
                out.write(d, off, n);
                off += n;
            } while (off < d.length);
            out.flush();
        }

        void token(int type, Out body) {
            tok.u8(type).u16(body.size()).bytes(body.toByteArray());
        }

        void done(int status, int command, long count) {
            lastDone = tok.size() + 1;
            tok.u8(0xFD).u16(status | MORE).u16(command).u32(count);
        }

        void error(int number, int severity, String message) {
            String text = message == null ? "error" : message.length() > 4000 ? message.substring(0, 4000) : message;
            token(0xAA, new Out().u32(number).u8(1).u8(severity).usstr(text).bstr("TdsServer").bstr("").u16(1));
        }

        boolean login(byte[] m) throws IOException {
            // The password in LOGIN7 is never read, so any non-empty user name with a valid
            // database name logs in, where SQL Server would authenticate the credentials.
            String user = field(m, 40), db = field(m, 68);
            String refused = user.isEmpty() ? "no user name" : !db.matches("[A-Za-z0-9_]+") ? "bad database name '" + db + "'" : null;
            if (refused == null) {
                try {
                    h2 = open(db);
                } catch (SQLException | IOException e) {
                    refused = e.getMessage();
                }
            }
            if (refused != null) {
                error(18456, 14, "Login failed for user '" + user + "': " + refused);
                done(ERROR, 0, 0);
                send();
                return false;
            }
            token(0xE3, new Out().u8(1).bstr(db).bstr("master"));
            token(0xE3, new Out().u8(7).u8(COLLATION.length).bytes(COLLATION).u8(0));
            token(0xE3, new Out().u8(4).bstr(String.valueOf(PACKET)).bstr(String.valueOf(PACKET)));
            token(0xAD, new Out().u8(1).bytes(new byte[] {0x71, 0, 0, 1}).bstr("Microsoft SQL Server").bytes(new byte[] {8, 0, 0, 1}));
            done(0, 0, 0);
            send();
            return true;
        }

        String field(byte[] m, int at) {
            int off = (m[at] & 0xFF) | (m[at + 1] & 0xFF) << 8, len = (m[at + 2] & 0xFF) | (m[at + 3] & 0xFF) << 8;
            return new String(m, off, 2 * len, UTF_16LE);
        }

        void batch(String sql) {
            String text = sql.trim();
            List<String> statements;
            if (text.toUpperCase(Locale.ROOT).startsWith("SELECT @@MAX_PRECISION")) {
                // None of the SET options in that batch are run, so the session keeps H2's own
                // settings instead of the ones jTDS asked for.
                statements = Collections.singletonList("SELECT CAST(38 AS TINYINT)"); // jTDS's setup batch (SET ... options) that H2 cannot parse
            } else if (text.endsWith(KEYS)) {
                statements = split(text.substring(0, text.length() - KEYS.length()));
                statements.add(KEYS);
            } else statements = split(text);
            try (Statement st = h2.createStatement()) {
                for (String s : statements) {
                    if (st.execute(s)) done(MORE | COUNT, 0xC1, rows(st.getResultSet()));
                    else done(MORE | COUNT, 0xC3, Math.max(0, st.getUpdateCount()));
                }
                if (statements.isEmpty()) done(0, 0, 0);
            } catch (SQLException | RuntimeException e) {
                error(50000, 16, String.valueOf(e.getMessage()));
                done(ERROR, 0, 0);
            }
        }

        /** COLMETADATA and ROW tokens for a result; returns its row count. */
        int rows(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] kind = new int[n], size = new int[n], scale = new int[n];
            tok.u8(0x81).u16(n);
            for (int i = 0; i < n; i++) {
                int t = md.getColumnType(i + 1);
                // Every column is flagged nullable, whatever H2 reports for it, unlike SQL Server,
                // which sends each column's real nullability.
                tok.u16(0).u16(1); // user type, flags: nullable
                switch (t) {
                    case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                        // TINYINT and SMALLINT columns go out as 4-byte INTN rather than in the 1-
                        // and 2-byte widths SQL Server uses for them.
                        tok.u8(kind[i] = 0x26).u8(size[i] = t == Types.BIGINT ? 8 : 4);
                        break;
                    case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                        tok.u8(kind[i] = 0x6D).u8(8);
                        break;
                    case Types.DECIMAL: case Types.NUMERIC:
                        int precision = Math.max(1, Math.min(38, md.getPrecision(i + 1)));
                        scale[i] = Math.max(0, Math.min(precision, md.getScale(i + 1)));
                        tok.u8(kind[i] = 0x6A).u8(17).u8(precision).u8(scale[i]);
                        break;
                    case Types.BOOLEAN: case Types.BIT:
                        tok.u8(kind[i] = 0x68).u8(1);
                        break;
                    case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                        // DATE and TIME columns are sent as 8-byte DATETIME rather than as their
                        // own TDS types.
                        tok.u8(kind[i] = 0x6F).u8(8);
                        break;
                    default:
                        // Every other type, binary and large types included, is described as
                        // NVARCHAR(4000) in this one fixed collation. Longer strings are cut to
                        // 4000 characters when written, where SQL Server would send the whole
                        // value.
                        tok.u8(kind[i] = 0xE7).u16(8000).bytes(COLLATION);
                }
                tok.bstr(md.getColumnLabel(i + 1));
            }
            int count = 0;
            for (; rs.next(); count++) {
                tok.u8(0xD1);
                for (int i = 0; i < n; i++) value(rs, i + 1, kind[i], size[i], scale[i]);
            }
            return count;
        }

        void value(ResultSet rs, int c, int kind, int size, int scale) throws SQLException {
            if (rs.getObject(c) == null) {
                if (kind == 0xE7) tok.u16(0xFFFF);
                else tok.u8(0);
            } else if (kind == 0x26) {
                tok.u8(size);
                if (size == 8) tok.u64(rs.getLong(c)); else tok.u32(rs.getInt(c));
            } else if (kind == 0x6D) {
                tok.u8(8).u64(Double.doubleToLongBits(rs.getDouble(c)));
            } else if (kind == 0x6A) {
                BigDecimal v = rs.getBigDecimal(c).setScale(scale, RoundingMode.HALF_UP);
                byte[] be = v.unscaledValue().abs().toByteArray(), le = new byte[16];
                for (int i = 0; i < Math.min(16, be.length); i++) le[i] = be[be.length - 1 - i];
                tok.u8(17).u8(v.signum() < 0 ? 0 : 1).bytes(le);
            } else if (kind == 0x68) {
                tok.u8(1).u8(rs.getBoolean(c) ? 1 : 0);
            } else if (kind == 0x6F) {
                LocalDateTime t = rs.getTimestamp(c).toLocalDateTime();
                long ticks = Math.round(t.toLocalTime().toNanoOfDay() * 300 / 1e9);
                tok.u8(8).u32(ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), t.toLocalDate())).u32(ticks);
            } else {
                String s = rs.getString(c);
                byte[] b = (s.length() > 4000 ? s.substring(0, 4000) : s).getBytes(UTF_16LE);
                tok.u16(b.length).bytes(b);
            }
        }
    }
}
