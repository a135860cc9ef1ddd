/*
 * Drives the login screen and the screens reached from it under Robolectric, with the app database
 * opened fresh before each test. launch() builds the manifest's launcher activity, and login()
 * types a name and password, clicks the login button and idles the main looper. It then returns
 * the intent that the click started, which home() turns into a running Home screen. The tests
 * check the resulting texts, enabled cards, toasts and database values, as well as the static
 * fields in Constant that the screens fill.
 */
package com.example.kontxmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;


import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.Tools.DeviceListActivity;
import com.example.kontxmobile.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    Application app;
    Database db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new Database(app);
        // The static user name is blanked so that each test sees only the name its own login
        // writes.
        Constant.EmriMbiemri = "";
    }

    /** Starts the manifest's launcher activity, as the phone's launcher does. */
    Kyqu launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails unless the manifest's launcher is the login activity. The activity is then built
        // with that intent and taken through create, start and resume.
        assertEquals(Kyqu.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(Kyqu.class, i).setup().get();
    }

    Intent login(Kyqu kyqu, String emri, String fjalekalimi) {
        ((TextView) kyqu.findViewById(R.id.txt_login)).setText(emri);
        ((TextView) kyqu.findViewById(R.id.txt_password)).setText(fjalekalimi);
        kyqu.findViewById(R.id.btnKyqu).performClick();
        // Idling runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no screen, which the failed-login test relies on.
        return shadowOf(kyqu).getNextStartedActivity();
    }

    HomeActivity home(Intent i) {
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
    }

    @Test
    public void newInstallLogsInAsDemoWithOnlyUpdateAndLogout() {
        // The database holds no user here, yet name "x" with an empty password reaches Home. The
        // expected name is Demo, and only the update and logout cards stay enabled.
        HomeActivity home = home(login(launch(), "x", ""));
        assertEquals("Demo", Constant.EmriMbiemri);
        int[] enabled = {R.id.card_azhurimi, R.id.card_logout};
        int[] disabled = {R.id.card_artikujt, R.id.card_klientat, R.id.card_porosiat, R.id.card_shitjet,
                R.id.card_raportet, R.id.card_inkasimet, R.id.card_checkin, R.id.card_destinacionet,
                R.id.card_sync, R.id.card_settings};
        for (int id : enabled) assertTrue(home.findViewById(id).isEnabled());
        for (int id : disabled) assertFalse(home.findViewById(id).isEnabled());
    }

    @Test
    public void storedUserLogsInAndHomeShowsFirmAndUser() {
        // The stored values act as name, password, object ID and object name, as the Home label
        // and the Constant.ObjektID check show. The second firm value becomes the firm title.
        db.ShfrytezuesitRUAJ("Arben", "123", "2", "Depo Prishtine");
        db.FirmaShenimetRUAJ("001", "Firma SHPK", "", "", "", "", "", "", "", "", "");
        HomeActivity home = home(login(launch(), "Arben", "123"));
        assertEquals("Firma SHPK", ((TextView) home.findViewById(R.id.txt_firmaEmri)).getText().toString());
        // The user label joins the user name and the object name with " - ".
        assertEquals("Arben - Depo Prishtine", ((TextView) home.findViewById(R.id.txt_shfrytezuesi)).getText().toString());
        assertEquals("2", Constant.ObjektID);
        assertTrue(home.findViewById(R.id.card_shitjet).isEnabled());
    }

    @Test
    public void wrongPasswordOrEmptyNameStaysOnLogin() {
        db.ShfrytezuesitRUAJ("Arben", "123", "2", "Depo");
        Kyqu kyqu = launch();
        // The same login activity is reused for both tries. The toast is reset each round so the
        // check reads only this try's message, and a null intent together with a non-finishing
        // activity shows that the screen stayed.
        for (String[] t : new String[][]{{"Arben", "999"}, {"", "123"}}) {
            ShadowToast.reset();
            assertEquals(null, login(kyqu, t[0], t[1]));
            assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(kyqu.isFinishing());
        }
    }

    @Test
    public void settingsSaveReturnsToLogin() {
        Kyqu kyqu = launch();
        // The settings button opens Definimet, and saving it must start the login screen again.
        kyqu.findViewById(R.id.btnDefinimet).performClick();
        Intent i = shadowOf(kyqu).getNextStartedActivity();
        Definimet definimet = Robolectric.buildActivity(Definimet.class, i).setup().get();
        ((TextView) definimet.findViewById(R.id.txt_server_ip)).setText("127.0.0.1:1433");
        ((TextView) definimet.findViewById(R.id.txt_dbName)).setText("DEMO_1");
        definimet.findViewById(R.id.btnDefinimet).performClick();
        assertEquals(Kyqu.class.getName(), shadowOf(definimet).getNextStartedActivity().getComponent().getClassName());
        // SqlIP is blanked before relaunching, so the asserts show that the login screen loads the
        // saved server and database name from storage.
        Constant.SqlIP = "";
        launch();
        assertEquals("127.0.0.1:1433", Constant.SqlIP);
        assertEquals("DEMO_1", Constant.DBName);
    }

    @Test
    public void licenceActivationIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Kyqu kyqu = launch();
        kyqu.findViewById(R.id.btnKontrolLic).performClick();
        Intent i = shadowOf(kyqu).getNextStartedActivity();
        assertEquals(Licensa.class.getName(), i.getComponent().getClassName());
        Activity licensa = Robolectric.buildActivity(Licensa.class, i).setup().get();
        ((TextView) licensa.findViewById(R.id.txt_MacAdres)).setText("abc123");
        ((TextView) licensa.findViewById(R.id.txt_DataLic)).setText("20301231");
        ((TextView) licensa.findViewById(R.id.txt_Pass)).setText("secret");
        // Activation shows the server-connection toast, starts no screen and leaves the stored
        // licence empty.
        licensa.findViewById(R.id.btnAktivizo).performClick();
        assertEquals("Kontrolloni lidhjen me server!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(licensa).getNextStartedActivity());
        assertEquals("", db.getLic());
    }

    @Test
    public void printerChoiceStoresTheTappedDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = new HashSet<>();
        // Two paired devices are set on the shadow adapter, and the list must show exactly these
        // two.
        paired.add(adapter.getRemoteDevice("00:11:22:33:44:55"));
        paired.add(adapter.getRemoteDevice("66:77:88:99:AA:BB"));
        shadowOf(adapter).setBondedDevices(paired);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView view = list.findViewById(R.id.paired_devices);
        assertEquals(2, view.getAdapter().getCount());
        // The item text is read before the tap. The stored printer value must end that text, so
        // the tap on position 1 saved that device's entry.
        String chosen = view.getAdapter().getItem(1).toString();
        shadowOf(view).performItemClick(1);
        assertTrue(chosen.endsWith(db.getPrinterEmriMAC()));
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The back key goes back to Home, as on every other screen.
        list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // A full back press, key down then key up, must finish the screen and start Home.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
