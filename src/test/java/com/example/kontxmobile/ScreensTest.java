/*
 * Walks each screen flow under Robolectric against a seeded database: three articles, two clients,
 * one client price and one account are stored before every test. AsyncTasks run inline, and the
 * fused location client is shadowed so that a test sets the last location. Static helpers start
 * the activity another one started, type into fields, lay out a RecyclerView at a fixed size so
 * that rows exist, pick a row's spinner option and confirm dialogs. Each helper idles the main
 * looper afterwards, so posted work has run before the next assertion. Tests check list counts,
 * row texts, dialog messages, toasts and database rows along the save, edit and delete paths.
 */
package com.example.kontxmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.Database;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The screen jobs, each started from the home screen and joined screen to screen as the app does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.ShadowFusedLocation.class)
public class ScreensTest {
    Application app;
    Database db;

    /** Google Play services is the host: the test hands the client its last location. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocation {
        /**
         * Null until a test sets it, in which case the task yields a null location.
         */
        static Location last;

        @Implementation
        protected Task<Location> getLastLocation() {
            // Tasks.forResult returns an already completed task, so listeners get the location at
            // once.
            return Tasks.forResult(last);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new Database(app);
        // AsyncTasks run their background part at once; idle() then delivers onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers Picasso's content provider, which sets up Picasso's context as it does at app
        // start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Constant.EmriMbiemri = "Arben";
        Constant.ObjektEmri = "Depo";
        Constant.DokLloji = "";
        // Prices are 10, 4.5 and 0.5 with VAT 18, 8 and 0. Client 7 has a stored balance of 1234.5
        // and its own price of 8.5 for the first article, and account 1001 is the one the
        // collection screen lists.
        db.ArtikullRUAJ("1", "3800000000012", "Kafe Arabica", 18, "cope", 40, 10, 0, 0, 0, "");
        db.ArtikullRUAJ("2", "3800000000029", "Kakao", 8, "kg", 5, 4.5, 0, 0, 0, "");
        db.ArtikullRUAJ("3", "3800000000036", "Uje", 0, "cope", 100, 0.5, 0, 0, 0, "");
        db.KlientRUAJ("7", "Market Dardania", "811", "600", "330", "Prishtine", "044", "0", "1234.5");
        db.KlientRUAJ("8", "Bar Ora", "812", "601", "331", "Peje", "045", "5", "10");
        db.CmimoreRUAJ("7", "3800000000012", "8.5");
        db.KontotRUAJ("1001", "Arka");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // Builds the activity through create, start and resume, then idles so that loads posted at
        // start have finished.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** Clicks the view and opens the screen that the click started. */
    static <T extends Activity> T open(Activity from, int id, Class<T> c) {
        from.findViewById(id).performClick();
        idle();
        return next(from, c);
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // A click that started nothing leaves i null, and the test fails there.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    HomeActivity home() {
        return start(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The list is measured 720 wide and up to 5000 high and laid out, so the RecyclerView
        // creates view holders. Without this, findViewHolderForAdapterPosition finds none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv;
    }

    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A hidden list or one without an adapter counts as empty, as screens hide the list when
        // nothing matches.
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    static View row(Activity a, int id, int pos) {
        // Lays the list out again on each call so rows reflect the latest data. A position that
        // does not fit in 5000 px gives no holder.
        return list(a, id).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks an entry of a row's action spinner: its listener runs once, as for the user's choice. */
    static void choose(Activity a, int listId, int pos) {
        // Always uses row 0's spinner and passes the option both as position and as id.
        Spinner s = row(a, listId, 0).findViewById(R.id.spinner_options);
        s.getOnItemSelectedListener().onItemSelected(s, null, pos, pos);
        idle();
    }

    static String dialogMessage() {
        // Reads only the most recent dialog, so it belongs right after the action that shows it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void po() {
        // Confirms the latest dialog and then idles, so its effects are done.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void articlesListLoadsSearchesFromTwoLettersAndRefreshes() {
        ArtikujtActivity a = open(home(), R.id.card_artikujt, ArtikujtActivity.class);
        // All three articles are shown, and the first row shows the price as "10.0 EUR".
        assertEquals(3, count(a, R.id.artikull_recyclerview));
        View first = row(a, R.id.artikull_recyclerview, 0);
        assertEquals("Kafe Arabica", text(first, R.id.txt_artikull_emri));
        assertEquals("10.0 EUR", text(first, R.id.txt_artikull_Cmimi));
        // "Ka" matches two names. A single letter leaves the filtered count unchanged, so search
        // starts from two letters.
        type(a, R.id.txt_artikujt_search, "Ka");
        assertEquals(2, count(a, R.id.artikull_recyclerview));
        type(a, R.id.txt_artikujt_search, "U");
        assertEquals(2, count(a, R.id.artikull_recyclerview));
        type(a, R.id.txt_artikujt_search, "xyz");
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_no_product).getVisibility());
        // Refresh reloads every article and empties the search box.
        a.findViewById(R.id.img_refresh).performClick();
        idle();
        assertEquals(3, count(a, R.id.artikull_recyclerview));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.txt_artikujt_search));
    }

    @Test
    public void clientsListSearchesAndShowsBalanceOnlyWithSaldoSetting() {
        KlientatActivity k = open(home(), R.id.card_klientat, KlientatActivity.class);
        assertEquals(2, count(k, R.id.klientat_recyclerview));
        // With default settings the balance shows 0.00 EUR even for the client whose stored
        // balance is 1234.5.
        assertEquals("0.00 EUR", text(row(k, R.id.klientat_recyclerview, 0), R.id.txt_klient_saldo));
        type(k, R.id.txt_klientat_search, "Or");
        assertEquals(1, count(k, R.id.klientat_recyclerview));
        assertEquals("Bar Ora", text(row(k, R.id.klientat_recyclerview, 0), R.id.txt_klient_emri));
        k.findViewById(R.id.img_refresh).performClick();
        idle();
        assertEquals(2, count(k, R.id.klientat_recyclerview));

        // A "1" in the fourth setting shows the stored balance, formatted with a thousands
        // separator and two decimals.
        db.DefinimetRUAJ("127.0.0.1", "DEMO_1", "CmimiShitjes", "1", "0", "0", "0", "0");
        k = open(home(), R.id.card_klientat, KlientatActivity.class);
        assertEquals("1,234.50 EUR", text(row(k, R.id.klientat_recyclerview, 0), R.id.txt_klient_saldo));
    }

    @Test
    public void settingsSaveShowAgainRefuseEmptyServerAndResetEmptiesDocuments() {
        Definimet d = start(Definimet.class, new Intent(app, Definimet.class));
        type(d, R.id.txt_server_ip, "192.168.1.10");
        type(d, R.id.txt_dbName, "KONTX_3");
        ((Spinner) d.findViewById(R.id.cmbCmimore)).setSelection(2);
        ((CheckBox) d.findViewById(R.id.chkSaldo)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.chkZbritje)).setChecked(true);
        // Saving shows the saved toast and reopens the login screen.
        d.findViewById(R.id.btnDefinimet).performClick();
        assertEquals("Shënimet janë ruajtur me sukses", ShadowToast.getTextOfLatestToast());
        next(d, Kyqu.class);

        d = start(Definimet.class, new Intent(app, Definimet.class));
        assertEquals("192.168.1.10", text(d.getWindow().getDecorView(), R.id.txt_server_ip));
        assertEquals("KONTX_3", text(d.getWindow().getDecorView(), R.id.txt_dbName));
        // Selection 2 comes back as Cmimi3, so the price list is saved by its entry.
        assertEquals("Cmimi3", ((Spinner) d.findViewById(R.id.cmbCmimore)).getSelectedItem());
        assertTrue(((CheckBox) d.findViewById(R.id.chkSaldo)).isChecked());
        assertTrue(((CheckBox) d.findViewById(R.id.chkZbritje)).isChecked());
        assertFalse(((CheckBox) d.findViewById(R.id.chkMINUS)).isChecked());

        // A blank server address is refused: no screen starts and the stored address stays.
        type(d, R.id.txt_server_ip, " ");
        d.findViewById(R.id.btnDefinimet).performClick();
        assertEquals("Kontrolloni shënimet!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        assertEquals("192.168.1.10", db.getDefinimet(0));

        db.DokumentRUAJ("500", "201", "2024/01/01 10/00/00", "Arben", "7", "Market Dardania", "3800000000012", "Kafe Arabica", "1", "0", "10", "18", "0", "0", "0", "", "");
        db.InkasimetRUAJ("7", "Market Dardania", "2024/01/01 10/00/00", "", "20", "1001-Arka", "Arben", "0");
        // Reset empties the documents and collections but keeps the saved settings.
        d.findViewById(R.id.btnReset).performClick();
        assertEquals("Resetimi eshte bere me sukses !", dialogMessage());
        assertTrue(db.DokumentDetaletLista("500").isEmpty());
        assertTrue(db.InkasimetLista("").isEmpty());
        assertEquals("192.168.1.10", db.getDefinimet(0));
    }

    @Test
    public void salesDocumentIsBuiltConfirmedEditedAndDeleted() {
        ShitjetActivity list = open(home(), R.id.card_shitjet, ShitjetActivity.class);
        assertEquals("Fature Shitje", text(list.getWindow().getDecorView(), R.id.lblTitle));
        ShitjetDetajetActivity d = open(list, R.id.btn_add, ShitjetDetajetActivity.class);
        View v = d.getWindow().getDecorView();

        // Typing "Dard" leaves one client, and tapping its row fills the document's client ID and
        // name.
        type(d, R.id.txt_klientat_search, "Dard");
        assertEquals(1, count(d, R.id.klientat_recyclerview));
        row(d, R.id.klientat_recyclerview, 0).performClick();
        assertEquals("7", text(v, R.id.txt_porosia_klientID));
        assertEquals("Market Dardania", text(v, R.id.txt_porosia_klientEmri));

        // an article by search keeps its own price: the client has none for it
        type(d, R.id.txt_artikujt_search, "Kak");
        row(d, R.id.artikujt_recyclerview, 0).performClick();
        assertEquals("Kakao", text(v, R.id.txt_porosia_artikullEmri));
        assertEquals("4.5", text(v, R.id.txt_porosia_artikullCmimi));
        // Quantities 0 and "." are refused, and so are discounts of 150 and "." (outside 0 to
        // 100). Meanwhile the line list stays hidden.
        type(d, R.id.txt_porosia_artikullSasia, "0");
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        assertEquals("Nuk eshte plotesu Sasia !", dialogMessage());
        type(d, R.id.txt_porosia_artikullSasia, ".");
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        assertEquals("Nuk eshte plotesu Sasia !", dialogMessage());
        type(d, R.id.txt_porosia_artikullSasia, "2");
        type(d, R.id.txt_porosia_artikullZbritje, "150");
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        assertEquals("Kontrolloni zbritjen, duhet të jetë  0 - 100 !", dialogMessage());
        type(d, R.id.txt_porosia_artikullZbritje, ".");
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        assertEquals("Kontrolloni zbritjen, duhet të jetë  0 - 100 !", dialogMessage());
        assertEquals(View.GONE, d.findViewById(R.id.recyclerPorosiat).getVisibility());
        type(d, R.id.txt_porosia_artikullZbritje, "10");
        // Adds the line: 2 x 4.5 less 10% = 8.10.
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        idle();
        assertEquals(1, count(d, R.id.recyclerPorosiat));
        assertEquals("8.10 EUR ", text(v, R.id.txt_porosia_vlera));

        // an article by the scanner, at the client's own price
        d.findViewById(R.id.image_scan).performClick();
        // The scan button starts the barcode scanner for a result, and the result is fed back with
        // the first article's code.
        ShadowActivity.IntentForResult scan = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        shadowOf(d).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "3800000000012"));
        idle();
        assertEquals("Kafe Arabica", text(v, R.id.txt_porosia_artikullEmri));
        // 8.5 comes from the client's price rather than the article's own 10.
        assertEquals("8.5", text(v, R.id.txt_porosia_artikullCmimi));
        type(d, R.id.txt_porosia_artikullSasia, "3");
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        idle();
        assertEquals(2, count(d, R.id.recyclerPorosiat));
        // 3 x 8.5 = 25.50, plus 8.10 gives 33.60.
        assertEquals("33.60 EUR ", text(v, R.id.txt_porosia_vlera));

        // Row 0 is the first line added. Deleting it after confirmation leaves only the scanned
        // line, worth 25.50.
        row(d, R.id.recyclerPorosiat, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("Konfirmoni fshirjen e rreshtit !", dialogMessage());
        po();
        assertEquals(1, count(d, R.id.recyclerPorosiat));
        assertEquals("Kafe Arabica", text(row(d, R.id.recyclerPorosiat, 0), R.id.txtP_ArtikullEmri));
        assertEquals("25.50 EUR ", text(v, R.id.txt_porosia_vlera));

        type(d, R.id.txtPershkrimi, "Dorezim te henen");
        // Save asks for confirmation. Once confirmed, the screen finishes and reopens the sales
        // list.
        d.findViewById(R.id.btn_save).performClick();
        po();
        assertEquals("Fature Shitje eshte regjistru me sukses.", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        list = next(d, ShitjetActivity.class);
        assertEquals(1, count(list, R.id.shitjet_recyclerview));
        View doc = row(list, R.id.shitjet_recyclerview, 0);
        assertEquals("Market Dardania", text(doc, R.id.txt_klient_emri));
        assertEquals("25.50 EUR", text(doc, R.id.txt_vlera));
        assertEquals("Dorezim te henen", text(doc, R.id.txt_Pershkrimi));
        Spinner menu = doc.findViewById(R.id.spinner_options);
        // Menu position 1 reads Shtype, the print entry PrintingTest chooses.
        assertEquals("Shtype", text(menu.getAdapter().getView(1, null, menu), R.id.textView));
        // Document search matches the client's name without regard to case: "dard" finds it and
        // "Ora" does not.
        type(list, R.id.txt_shitjet_search, "Ora");
        assertEquals(0, count(list, R.id.shitjet_recyclerview));
        type(list, R.id.txt_shitjet_search, "dard");
        assertEquals(1, count(list, R.id.shitjet_recyclerview));

        // Option 2 edits: the detail screen opens on the same document with its line and note, and
        // with the client search disabled.
        choose(list, R.id.shitjet_recyclerview, 2);
        d = next(list, ShitjetDetajetActivity.class);
        assertEquals(text(doc, R.id.txt_DokID), text(d.getWindow().getDecorView(), R.id.txt_dokID));
        assertEquals(1, count(d, R.id.recyclerPorosiat));
        assertEquals("Dorezim te henen", text(d.getWindow().getDecorView(), R.id.txtPershkrimi));
        assertFalse(d.findViewById(R.id.txt_klientat_search).isEnabled());

        // Option 3 deletes after confirmation, which empties the documents table and shows the
        // empty image.
        choose(list, R.id.shitjet_recyclerview, 3);
        assertEquals("Konfirmoni fshirjen e dokumentit !", dialogMessage());
        po();
        assertTrue(db.DokumentatLista("").isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.image_no_product).getVisibility());
    }

    /** Makes a one-line document for Market Dardania in the list that a card opens, and returns that list. */
    ShitjetActivity newDocument(Activity from, int card, String artikull, String sasia) {
        // Opens the card's list, then the add screen, and saves a one-line document for client 7
        // once the save is confirmed.
        ShitjetDetajetActivity d = open(open(from, card, ShitjetActivity.class), R.id.btn_add, ShitjetDetajetActivity.class);
        type(d, R.id.txt_klientat_search, "Dard");
        row(d, R.id.klientat_recyclerview, 0).performClick();
        type(d, R.id.txt_artikujt_search, artikull);
        row(d, R.id.artikujt_recyclerview, 0).performClick();
        type(d, R.id.txt_porosia_artikullSasia, sasia);
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        d.findViewById(R.id.btn_save).performClick();
        po();
        return next(d, ShitjetActivity.class);
    }

    static String vlera(ShitjetActivity list) {
        // Requires exactly one document in the list and returns its value text.
        assertEquals(1, count(list, R.id.shitjet_recyclerview));
        return text(row(list, R.id.shitjet_recyclerview, 0), R.id.txt_vlera);
    }

    @Test
    public void eachDocumentsListHoldsItsOwnTypeAndAnEditKeepsTheDocumentsType() {
        // Sales gives 2 x 4.5 = 9.00 and orders 4 x 0.5 = 2.00. Each list and each report list
        // shows only the document of its own type.
        assertEquals("9.00 EUR", vlera(newDocument(home(), R.id.card_shitjet, "Kak", "2")));
        assertEquals("2.00 EUR", vlera(newDocument(home(), R.id.card_porosiat, "Uje", "4")));
        assertEquals("9.00 EUR", vlera(open(home(), R.id.card_shitjet, ShitjetActivity.class)));
        assertEquals("2.00 EUR", vlera(open(open(home(), R.id.card_raportet, RaportetActivity.class), R.id.card_orders_report, ShitjetActivity.class)));

        ShitjetActivity raport = open(open(home(), R.id.card_raportet, RaportetActivity.class), R.id.card_sales_report, ShitjetActivity.class);
        assertEquals("9.00 EUR", vlera(raport));
        String dokID = text(row(raport, R.id.shitjet_recyclerview, 0), R.id.txt_DokID);
        // Editing from the sales report adds 2 x 0.5. All the document's lines must keep type 201
        // rather than the report's 701, and the value becomes 10.00.
        choose(raport, R.id.shitjet_recyclerview, 2);
        ShitjetDetajetActivity d = next(raport, ShitjetDetajetActivity.class);
        type(d, R.id.txt_artikujt_search, "Uje");
        row(d, R.id.artikujt_recyclerview, 0).performClick();
        type(d, R.id.txt_porosia_artikullSasia, "2");
        d.findViewById(R.id.btn_porosia_btnShto).performClick();
        d.findViewById(R.id.btn_save).performClick();
        po();
        for (HashMap<String, String> rresht : db.DokumentDetaletLista(dokID)) assertEquals("201", rresht.get("Lloji"));
        assertEquals("10.00 EUR", vlera(next(d, ShitjetActivity.class)));
    }

    @Test
    public void collectionIsSavedListedEditedAndDeleted() {
        InkasimActivity list = open(home(), R.id.card_inkasimet, InkasimActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.image_no_product).getVisibility());
        InkasimDetajetActivity d = open(list, R.id.btn_add, InkasimDetajetActivity.class);
        // A value without a client is refused.
        type(d, R.id.txtVlera, "25");
        d.findViewById(R.id.btn_save).performClick();
        po();
        assertEquals("Nuk eshte plotesu Klienti !", dialogMessage());

        type(d, R.id.txt_klientat_search, "Dard");
        row(d, R.id.klientat_recyclerview, 0).performClick();
        // A value of 0 or "." is refused.
        type(d, R.id.txtVlera, "0");
        d.findViewById(R.id.btn_save).performClick();
        po();
        assertEquals("Nuk eshte plotesu Vlera !", dialogMessage());
        type(d, R.id.txtVlera, ".");
        d.findViewById(R.id.btn_save).performClick();
        po();
        assertEquals("Nuk eshte plotesu Vlera !", dialogMessage());

        type(d, R.id.txtVlera, "25");
        type(d, R.id.txtPershkrimi, "Pagese");
        // The account spinner offers the seeded account as code-name.
        assertEquals("1001-Arka", ((Spinner) d.findViewById(R.id.cmbKonto)).getSelectedItem());
        d.findViewById(R.id.btn_save).performClick();
        po();
        assertEquals("Inkasimi eshte regjistru me sukses.", ShadowToast.getTextOfLatestToast());
        list = next(d, InkasimActivity.class);
        assertEquals(1, count(list, R.id.inkasimet_recyclerview));
        View r = row(list, R.id.inkasimet_recyclerview, 0);
        assertEquals("Market Dardania", text(r, R.id.txt_klient_emri));
        assertEquals("25.00 EUR", text(r, R.id.txt_vlera));
        // "Ora" hides the only collection, and refresh shows it again.
        type(list, R.id.txt_inkasimet_search, "Ora");
        assertEquals(0, count(list, R.id.inkasimet_recyclerview));
        list.findViewById(R.id.img_refresh).performClick();
        idle();
        assertEquals(1, count(list, R.id.inkasimet_recyclerview));

        // Option 2 opens the same collection. Saving 30 keeps one row, now at 30.00.
        choose(list, R.id.inkasimet_recyclerview, 2);
        d = next(list, InkasimDetajetActivity.class);
        assertEquals("25", text(d.getWindow().getDecorView(), R.id.txtVlera));
        assertEquals("Pagese", text(d.getWindow().getDecorView(), R.id.txtPershkrimi));
        type(d, R.id.txtVlera, "30");
        d.findViewById(R.id.btn_save).performClick();
        po();
        list = next(d, InkasimActivity.class);
        assertEquals(1, count(list, R.id.inkasimet_recyclerview));
        assertEquals("30.00 EUR", text(row(list, R.id.inkasimet_recyclerview, 0), R.id.txt_vlera));

        // back leaves the detail screen; with no accounts at all the save says so
        d = open(list, R.id.btn_add, InkasimDetajetActivity.class);
        d.onBackPressed();
        assertTrue(d.isFinishing());
        // With all accounts removed, saving shows the check-your-data toast and adds no
        // collection.
        db.resetTablesKontot();
        d = open(list, R.id.btn_add, InkasimDetajetActivity.class);
        type(d, R.id.txt_klientat_search, "Ora");
        row(d, R.id.klientat_recyclerview, 0).performClick();
        type(d, R.id.txtVlera, "5");
        d.findViewById(R.id.btn_save).performClick();
        po();
        assertEquals("Kontrolloni shënimet!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.InkasimetLista("").size());

        // Option 3 deletes after confirmation, with its own toast and the empty image.
        choose(list, R.id.inkasimet_recyclerview, 3);
        assertEquals("Konfirmoni fshirjen e dokumentit !", dialogMessage());
        po();
        assertEquals("Dokumenti është shlyer !", ShadowToast.getTextOfLatestToast());
        assertTrue(db.InkasimetLista("").isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.image_no_product).getVisibility());
    }

    @Test
    public void checkInStoresTheLastLocationOrSaysPermissionDenied() {
        CheckInActivity c = open(home(), R.id.card_checkin, CheckInActivity.class);
        type(c, R.id.txt_klientat_search, "Dard");
        row(c, R.id.klientat_recyclerview, 0).performClick();
        // Tapping a client asks for confirmation, and the positive button leads to a fine-location
        // request.
        assertEquals("Konfirmo Check In !", dialogMessage());
        po();
        ShadowActivity.PermissionsRequest asked = shadowOf(c).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Denial shows a toast and stores no check-in.
        c.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(db.CheckInLista("").isEmpty());

        // With the permission granted and a last location set, the same steps store one check-in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowFusedLocation.last = new Location("fused");
        ShadowFusedLocation.last.setLatitude(42.6629);
        ShadowFusedLocation.last.setLongitude(21.1655);
        type(c, R.id.txt_klientat_search, "Dard");
        row(c, R.id.klientat_recyclerview, 0).performClick();
        po();
        idle();
        assertEquals(1, count(c, R.id.inkasimet_recyclerview));
        View r = row(c, R.id.inkasimet_recyclerview, 0);
        assertEquals("Market Dardania", text(r, R.id.txt_klient_emri));
        // Coordinates show as latitude and longitude joined by a comma.
        assertEquals("42.6629,21.1655", text(r, R.id.txt_Kordinatat));
        type(c, R.id.txt_inkasimet_search, "Ora");
        assertEquals(0, count(c, R.id.inkasimet_recyclerview));
        type(c, R.id.txt_inkasimet_search, "Dard");
        assertEquals(1, count(c, R.id.inkasimet_recyclerview));
        // The check-in records the user name from Constant.EmriMbiemri, set in setUp.
        assertEquals("Arben", db.CheckInLista("").get(0).get("Shfrytezuesi"));
    }

    @Test
    public void reportsOpenTheSalesAndOrdersListsAndDestinacionetItsSearch() {
        ShitjetActivity s = open(open(home(), R.id.card_raportet, RaportetActivity.class), R.id.card_sales_report, ShitjetActivity.class);
        // The sales and orders report cards set DokLloji to 701 and 702 and put "Raportet" before
        // the title.
        assertEquals("701", Constant.DokLloji);
        assertEquals("Raportet Fature Shitje", text(s.getWindow().getDecorView(), R.id.lblTitle));
        s = open(open(home(), R.id.card_raportet, RaportetActivity.class), R.id.card_orders_report, ShitjetActivity.class);
        assertEquals("702", Constant.DokLloji);
        assertEquals("Raportet Porosiat", text(s.getWindow().getDecorView(), R.id.lblTitle));

        DestinacionetActivity dest = open(home(), R.id.card_destinacionet, DestinacionetActivity.class);
        // Typed search text goes into Constant.Search, and refresh clears it.
        type(dest, R.id.txt_destinacionet_search, "Pr");
        assertEquals("Pr", Constant.Search);
        dest.findViewById(R.id.img_refresh).performClick();
        assertEquals("", Constant.Search);
    }

    @Test
    public void everyLayoutInflatesAndEveryDrawableTheCodeSetsLoads() {
        // Wrapping with the app theme lets layouts that use theme attributes inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        int[] layouts = {R.layout.activity_artikujt, R.layout.activity_checkin, R.layout.activity_definimet,
                R.layout.activity_destinacionet, R.layout.activity_device_list, R.layout.activity_home,
                R.layout.activity_inkasim_detajet, R.layout.activity_inkasimet, R.layout.activity_klientat,
                R.layout.activity_license, R.layout.activity_login, R.layout.activity_raportet,
                R.layout.activity_shitjet, R.layout.activity_shitjet_detajet, R.layout.artikujt_item,
                R.layout.checkin_item, R.layout.device_name, R.layout.inkasim_item, R.layout.klientat_item,
                R.layout.list_item, R.layout.porosiat_item, R.layout.shitjet_item, R.layout.spinner_edit_items};
        for (int l : layouts) assertNotNull(inflater.inflate(l, null));
        int[] drawables = {R.drawable.green, R.drawable.red, R.drawable.ic_print, R.drawable.ic_edit,
                R.drawable.ic_delete, R.drawable.ic_receipt, R.drawable.image_placeholder, R.drawable.not_found,
                R.drawable.orders, R.drawable.shitjet};
        // A positive intrinsic width shows that each drawable loads as an image.
        for (int d : drawables) assertTrue(app.getDrawable(d).getIntrinsicWidth() > 0);
        assertEquals("KontX-Mobile", app.getString(R.string.app_name));
    }
}
