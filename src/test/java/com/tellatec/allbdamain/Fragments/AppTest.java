package com.tellatec.allbdamain.Fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellatec.allbdamain.Activities.HomeActivity;
import com.tellatec.allbdamain.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.ShopBackend;

import com.sun.net.httpserver.HttpServer;

/** The app as it runs: HomeActivity started against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    protected ShopBackend backend;
    private HttpServer failingBackend;
    private ActivityController<HomeActivity> controller;
    protected HomeActivity activity;

    @Before
    public void startApp() throws Exception {
        backend = new ShopBackend(ShopBackend.PORT, ShopBackend.DATA).start();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        waitFor(() -> spinner(R.id.shop_state).getCount() > 0 && spinner(R.id.shop_type).getCount() > 0);
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (failingBackend != null) {
            failingBackend.stop(0);
        }
    }

    /** Puts a back end that answers every request with a server error in the back end's place. */
    protected void failBackend() throws IOException {
        backend.stop();
        failingBackend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ShopBackend.PORT), 0);
        failingBackend.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failingBackend.start();
    }

    /** Re-creates the screen from its saved state, as after a rotation. */
    protected void recreate() {
        activity = controller.recreate().get();
    }

    /** Runs the main thread until the condition holds, as answers come from other threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    protected Fragment form() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected Spinner spinner(int id) {
        return view(id);
    }

    protected static List<String> items(AdapterView<?> list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    protected void type(int id, String text) {
        this.<TextView>view(id).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void select(int spinnerId, String item) {
        Spinner spinner = spinner(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a state and waits for its districts. */
    protected void pickState(String name) throws Exception {
        select(R.id.shop_state, name);
        waitFor(() -> spinner(R.id.dist).getCount() > 0);
    }

    /** The same on both forms: a state's districts, and none for the placeholder. */
    protected void checkDistrictsOf(String state, String... districts) throws Exception {
        pickState(state);
        assertEquals(asList(districts), items(spinner(R.id.dist)));
        select(R.id.shop_state, "---  Select The State  ---");
        assertNull(spinner(R.id.dist).getAdapter());
    }

    /** Fills the shop form with valid values. */
    protected void fillShopForm() throws Exception {
        select(R.id.shop_type, "Grocery");
        type(R.id.store_name, "Green Grocers");
        type(R.id.shop_email, "green@example.com");
        type(R.id.shop_phone, "9876543210");
        type(R.id.shop_address, "Kochi");
        type(R.id.shop_address_street, "MG Road");
        type(R.id.shop_address_area, "12/B");
        pickState("Kerala");
        type(R.id.pincode1, "682001");
        type(R.id.bank_name, "State Bank");
        type(R.id.bank_account, "1234567890");
        type(R.id.ifsc_code, "SBIN0001");
        type(R.id.holder_name, "Asha Menon");
        type(R.id.shop_Commision, "2.5");
    }

    /** Clicks a link that opens a picker, and hands its result back as the device would. */
    protected Intent pick(int linkId, Intent result) {
        click(linkId);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        return picker.intent;
    }

    protected File file(String name, long size) throws IOException {
        File file = files.newFile(name);
        try (RandomAccessFile bytes = new RandomAccessFile(file, "rw")) {
            bytes.setLength(size);
        }
        return file;
    }

    /** The objects in the stand-in storage. */
    protected File[] stored() {
        File[] stored = new File(activity.getFilesDir(), "firebase-storage/TellatecProdEnv/SellerDocuments").listFiles();
        return stored == null ? new File[0] : stored;
    }

    /** Puts a file where the storage's folder belongs, so that uploads fail; returns it. */
    protected File blockStorage() throws IOException {
        File folder = new File(activity.getFilesDir(), "firebase-storage/TellatecProdEnv/SellerDocuments");
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        return folder;
    }

    protected void waitForUploads(int count) throws Exception {
        waitFor(() -> stored().length == count && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main thread until the progress dialog is gone: the answer or upload has come. */
    protected void waitForProgress() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
