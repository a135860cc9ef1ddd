/*
 * Runs the app's update and sync cards and the licence activation against a TdsServer seeded from
 * seed.sql, then checks both the local Database and the server's own tables. setUp starts the
 * server, stores definitions pointing the app at it plus one local user, and makes AsyncTask work
 * run inline. home() logs in through Kyqu, confirm() drives a card's dialog to its result message,
 * and count() reads the server directly over jTDS.
 */
package com.example.kontxmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.ConnectionClass;
import com.example.kontxmobile.database.Database;
import com.example.sqlserver.TdsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;

/** The update and sync cards, and Licensa's firm query, against the SQL Server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    TdsServer server;
    Application app;
    Database db;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed here, and every address below is built from getPort(), so only the port
        // the server reports is used.
        server = new TdsServer(0, new File("stubs/sqlserver/seed.sql"));
        server.start();
        app = RuntimeEnvironment.getApplication();
        db = new Database(app);
        // The first argument is the host:port and DEMO_1 the database name, which is how the cards
        // reach this server.
        db.DefinimetRUAJ("127.0.0.1:" + server.getPort(), "DEMO_1", "CmimiShitjes", "1", "0", "0", "0", "0");
        // This is the local user that home() types into the login screen.
        db.ShfrytezuesitRUAJ("Agron Berisha", "1234", "1", "Objekti1");
        // AsyncTask background work then runs on the calling thread, so a card's task finishes
        // inside performClick and only the results it posts wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in through the launcher screen and opens HomeActivity as the app does. */
    HomeActivity home() {
        Kyqu kyqu = Robolectric.buildActivity(Kyqu.class).setup().get();
        ((TextView) kyqu.findViewById(R.id.txt_login)).setText("Agron Berisha");
        ((TextView) kyqu.findViewById(R.id.txt_password)).setText("1234");
        kyqu.findViewById(R.id.btnKyqu).performClick();
        // getNextStartedActivity returns the intent Kyqu started on the click. Building
        // HomeActivity from it gives the activity the same extras the app would pass.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(kyqu).getNextStartedActivity()).setup().get();
    }

    String confirm(HomeActivity home, int card) {
        home.findViewById(card).performClick();
        // The card is expected to open a confirmation dialog, and its positive button starts the
        // work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the task posted back, including the dialog that reports
        // the result, whose message is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    int count(String sql) throws Exception {
        // Connects straight to the server rather than through the app, so counts show what
        // actually arrived. The query must yield a row, since only the first column of the first
        // row is read, and try-with-resources closes the connection.
        try (Connection c = DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + server.getPort() + ";databaseName=DEMO_1;user=app_user;password=")) {
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void updateFillsTheLocalDatabase() {
        assertEquals("Azhurimi eshte perfundu me sukses !", confirm(home(), R.id.card_azhurimi));
        HashMap<String, String> uji = db.ArtikujtLista("3800001000011").get(0);
        assertEquals("99.5", uji.get("Sasia"));
        assertEquals("0.5", uji.get("Cmimi"));
        assertEquals(4, db.ArtikujtLista("").size());
        assertEquals("0.450", db.CmimoreKerko("1", "3800001000011"));
        assertEquals("25.400", db.KlientatLista("Besa").get(0).get("Saldo"));
        assertEquals(3, db.DestinacionetLista().size());
        assertEquals(2, db.KontotLista().size());
        assertEquals("Demo Tregtia SH.P.K.", db.getFirmaLista().get(0).get("FEmri"));
        assertEquals(1, db.ShfrytezuesitLista("Agron Berisha").size());
    }

    @Test
    public void updateWithTheServerDownKeepsTheLocalData() {
        // An article stored before the update is the local data that must survive the failed
        // update.
        db.ArtikullRUAJ("9", "111", "Vjeter", 18, "Cope", 1, 1, 0, 0, 0, "");
        HomeActivity home = home();
        // The server is stopped after home(), so only the update card's connection fails.
        server.stop();
        assertEquals("GABIM : Kontrolloni komunikimin me Bazen Kryesore !!!", confirm(home, R.id.card_azhurimi));
        assertEquals(1, db.ArtikujtLista("").size());
    }

    @Test
    public void syncSendsUnsentDocumentsOnce() throws Exception {
        // The unsent data is two rows of document 1, one collection of 20 and one check-in, all
        // with status 0.
        db.DokumentRUAJ("1", "202", "2024/05/17 10/00/00", "Agron Berisha", "1", "Market Besa", "3800001000011", "Uje", "2", "0", "0.5", "18", "10", "", "0", "", "");
        db.DokumentRUAJ("1", "202", "2024/05/17 10/00/00", "Agron Berisha", "1", "Market Besa", "3800001000042", "Kafe", "1", "0", "2.8", "8", "", "", "0", "", "");
        db.InkasimetRUAJ("1", "Market Besa", "2024/05/17 10/05/00", "Pagese", "20", "100000-Arka", "Agron Berisha", "0");
        db.CheckInRUAJ("1", "Market Besa", "2024/05/17 10/10/00", "42.66,21.16", "Agron Berisha", "0");
        HomeActivity home = home();
        // The second pass checks that sent data is not sent again: the server counts stay at 2, 4
        // and 1, and the local unsent lists stay empty.
        for (int i = 0; i < 2; i++) {
            confirm(home, R.id.card_sync);
            assertEquals(2, count("SELECT COUNT(*) FROM PorosiatONLINE WHERE DokumentNr='1' AND Status=0"));
            assertEquals(4, count("SELECT COUNT(*) FROM Urdheresat"));
            assertEquals(1, count("SELECT COUNT(*) FROM dbo.DestinacionetLOG"));
            assertTrue(db.DokumentDetaletListaPADERGUARSync().isEmpty());
            assertTrue(db.InkasimetListaPADERGUARSync().isEmpty());
            assertTrue(db.CheckInListaPADERGUARSync().isEmpty());
        }
        // The 20 collected shows on account 200000 as a DEBI-KREDI of -20, counted once even after
        // two syncs.
        assertEquals(-20, count("SELECT SUM(DEBI-KREDI) FROM Urdheresat WHERE Konto='200000' AND NrDok='Pagese'"));
    }

    @Test
    public void syncKeepsADocumentUnsentWhenOneOfItsRowsDoesNotGoIn() throws Exception {
        // This builds 201 'x' characters by replacing the nul chars of a new char[201], and the
        // first row carries them as the article name.
        String tooLong = new String(new char[201]).replace('\0', 'x');
        db.DokumentRUAJ("3", "202", "2024/05/17 10/00/00", "Agron Berisha", "1", "Market Besa", "3800001000011", tooLong, "2", "0", "0.5", "18", "0", "", "0", "", "");
        db.DokumentRUAJ("3", "202", "2024/05/17 10/00/00", "Agron Berisha", "1", "Market Besa", "3800001000042", "Kafe", "1", "0", "2.8", "8", "", "", "0", "", "");
        confirm(home(), R.id.card_sync);
        // Neither row of document 3 may reach the server, and the local unsent list still holds
        // document 3 as its one entry.
        assertEquals(0, count("SELECT COUNT(*) FROM PorosiatONLINE WHERE DokumentNr='3' AND Status=0"));
        assertEquals(1, db.DokumentDetaletListaPADERGUARSync().size());
    }

    @Test
    public void writesCloseTheirConnection() throws Exception {
        // Points the static Constant fields at this server before ConnectionClass is created.
        Constant.SqlIP = "127.0.0.1:" + server.getPort();
        Constant.DBName = "DEMO_1";
        ConnectionClass c = new ConnectionClass();
        assertTrue(c.ExexuteSQL_GetID("INSERT INTO Qytetet (QytetEmri) VALUES ('Gjakove')") > 0);
        assertEquals(1, c.ExexuteSQL("UPDATE Qytetet SET QytetEmri='Gjakova' WHERE QytetEmri='Gjakove'"));
        // Waits up to 250 × 20 ms = 5 s for the server to see the connections close, since that
        // may be observed after the calls return.
        for (int i = 0; i < 250 && server.openClients() > 0; i++) Thread.sleep(20);
        assertEquals(0, server.openClients());
    }

    @Test
    public void licenceFirmQueryReachesTheServer() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Constant.SqlIP = "127.0.0.1:" + server.getPort();
        Constant.DBName = "DEMO_1";
        Licensa licensa = Robolectric.buildActivity(Licensa.class, new Intent(app, Licensa.class)).setup().get();
        ((TextView) licensa.findViewById(R.id.txt_MacAdres)).setText("abc123");
        ((TextView) licensa.findViewById(R.id.txt_DataLic)).setText("20301231");
        ((TextView) licensa.findViewById(R.id.txt_Pass)).setText("secret");
        licensa.findViewById(R.id.btnAktivizo).performClick();
        // The activation is expected to end with this toast and to leave no licence in the local
        // Database.
        assertEquals("Problem me rrjet.", ShadowToast.getTextOfLatestToast());
        assertEquals("", db.getLic());
    }
}
