/*
 * Drives the shop form that HomeActivity shows first: the loading of shop types, states and
 * districts, the four document sections, their uploads and size limit, the field checks, and the
 * hand-over of the shop to the owner form. What is handed on is read from the owner fragment's
 * storeInfo as JSON, and uploads are counted in app storage.
 */
package com.tellatec.allbdamain.Fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellatec.allbdamain.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ShopFormTest extends AppTest {

    private JsonObject handedOnShop() {
        // Serialized with default Gson, so any field left null, such as the path of a document not
        // picked, is absent from the tree.
        return new Gson().toJsonTree(((OwnerInfoFragment) form()).storeInfo).getAsJsonObject();
    }

    @Test
    public void startFetchesShopTypesAndStates() {
        // Each list starts with its placeholder, followed by the back end's entries in order.
        assertEquals(asList("---  Select The Shoptype  ---", "Grocery", "Medical Store", "Bakery"),
                items(spinner(R.id.shop_type)));
        assertEquals(asList("---  Select The State  ---", "Karnataka", "Kerala", "Tamil Nadu"),
                items(spinner(R.id.shop_state)));
        // The progress dialog has closed once both lists have loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickingAStateFetchesItsDistrictsAndThePlaceholderEmptiesThem() throws Exception {
        checkDistrictsOf("Karnataka", "Bangalore Urban", "Mysore", "Udupi");
    }

    @Test
    public void eachAvailabilityBoxShowsAndHidesItsSection() {
        int[][] sections = {{R.id.gst_available, R.id.gst_layout}, {R.id.licence_available, R.id.licence_layout},
                {R.id.pancard_available, R.id.pancard_layout}, {R.id.bank_available, R.id.bank_layout}};
        for (int[] section : sections) {
            CheckBox box = view(section[0]);
            // Every section starts hidden and follows its box both ways.
            assertEquals(View.GONE, view(section[1]).getVisibility());
            box.setChecked(true);
            assertEquals(View.VISIBLE, view(section[1]).getVisibility());
            box.setChecked(false);
            assertEquals(View.GONE, view(section[1]).getVisibility());
        }
    }

    @Test
    public void pickedDocumentsAreStoredNamedAndHandedOnWithTheShop() throws Exception {
        // Link and label pairs, in the same order as the names and as the path fields checked
        // below.
        int[][] documents = {{R.id.sign_uploadgst, R.id.gst_filename}, {R.id.sign_uploadlicence, R.id.licence_filename},
                {R.id.sign_uploadpancard, R.id.pancard_filename}, {R.id.sign_uploadbankdocument, R.id.bank_filename}};
        String[] names = {"GST.pdf", "licence.pdf", "pancard.pdf", "bank.pdf"};
        for (int i = 0; i < documents.length; i++) {
            // Sizes 1000 to 1003 all differ, so each stored object can be matched to its field by
            // length.
            File pdf = file(names[i], 1000 + i);
            Intent picker = pick(documents[i][0], new Intent().setData(Uri.fromFile(pdf)));
            // The picker is a chooser whose inner intent asks for PDF content.
            assertEquals("application/pdf", picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
            // Each pick adds one stored object, so the count follows the loop index.
            waitForUploads(i + 1);
            assertEquals(names[i], this.<TextView>view(documents[i][1]).getText().toString());
        }
        fillShopForm();
        click(R.id.seller_regbutton);
        JsonObject shop = handedOnShop();
        String[] fields = {"gstFilePath", "licenceFilePath", "pancardFilePath", "bankFilePath"};
        for (int i = 0; i < fields.length; i++) {
            File object = new File(Uri.parse(shop.get(fields[i]).getAsString()).getPath());
            // The path is a Uri string, and its path part leads to the stored copy.
            assertEquals(1000 + i, Files.readAllBytes(object.toPath()).length);
        }
    }

    @Test
    public void documentsOverTheLimitUnreadableOrNotStoredAreMarkedRed() throws Exception {
        // (5 << 20) + 1024 is 5,243,904 bytes, 1 KB over 5 MB, so the file is refused and nothing
        // is stored.
        pick(R.id.sign_uploadgst, new Intent().setData(Uri.fromFile(file("big.pdf", (5L << 20) + 1024))));
        TextView label = view(R.id.gst_filename);
        assertEquals("Upload file must be below 5MB", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals("Upload file must be below 5MB", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().length);

        // A file that does not exist fails as an upload and gets the same red marking.
        pick(R.id.sign_uploadgst, new Intent().setData(Uri.fromFile(new File(files.getRoot(), "gone.pdf"))));
        assertEquals("Upload failed", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());

        File folder = blockStorage();
        // 5 << 20 is exactly 5,242,880 bytes and passes the size check, so the limit admits 5 MB
        // itself, and only the blocked folder makes this pick fail.
        Intent edge = new Intent().setData(Uri.fromFile(file("edge.pdf", 5L << 20)));
        pick(R.id.sign_uploadgst, edge);
        waitForProgress();
        assertEquals("Upload failed", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());

        folder.delete();
        // Picked again once the folder is free, the same file is stored and named.
        pick(R.id.sign_uploadgst, edge);
        waitForUploads(1);
        assertEquals("edge.pdf", label.getText().toString());
    }

    @Test
    public void nextHandsAValidShopToTheOwnerForm() throws Exception {
        fillShopForm();
        click(R.id.seller_regbutton);
        JsonObject shop = handedOnShop();
        assertEquals("Grocery", shop.get("shopType").getAsString());
        assertEquals("Green Grocers", shop.get("shopName").getAsString());
        assertEquals("Kerala", shop.get("state").getAsString());
        assertEquals("Ernakulam", shop.get("district").getAsString());
        // The commission text 2.5 arrives as a number.
        assertEquals(2.5, shop.get("commision").getAsDouble(), 0);
        // No document was picked, so the JSON has no gstFilePath key.
        assertNull(shop.get("gstFilePath"));
    }

    @Test
    public void theShopFormWorksAgainWhenRecreated() throws Exception {
        recreate();
        // Re-creation fetches both lists again, and the size check still works on the rebuilt
        // fragment.
        waitFor(() -> spinner(R.id.shop_state).getCount() > 0 && spinner(R.id.shop_type).getCount() > 0);
        pick(R.id.sign_uploadgst, new Intent().setData(Uri.fromFile(file("big.pdf", 6L << 20))));
        assertEquals("Upload file must be below 5MB", ShadowToast.getTextOfLatestToast());
        fillShopForm();
        click(R.id.seller_regbutton);
        assertEquals("Green Grocers", handedOnShop().get("shopName").getAsString());
    }

    @Test
    public void errorAnswersLeaveTheListsEmptyAndNextRefuses() throws Exception {
        failBackend();
        // With answers of 500, picking a state leaves the district spinner empty.
        select(R.id.shop_state, "Kerala");
        waitForProgress();
        assertEquals(0, spinner(R.id.dist).getCount());
        recreate();
        waitForProgress();
        // After re-creation the shop type fetch fails as well, so next has no valid type and keeps
        // the shop form.
        assertEquals(0, spinner(R.id.shop_type).getCount());
        click(R.id.seller_regbutton);
        assertTrue(form() instanceof StoreInfoFragment);
    }

    @Test
    public void aBadFieldShowsItsErrorAndKeepsTheShopForm() throws Exception {
        // Each entry is a field, a bad text and the expected error: a nine-digit phone, a
        // ten-digit phone starting with 5, a five-digit pincode, a two-letter name, an account
        // number with a hyphen and an IFSC code with a space.
        Object[][] faults = {
                {R.id.shop_phone, "987654321", "Enter a valid 10 digit phone number"},
                {R.id.shop_phone, "5876543210", "Enter a valid 10 digit phone number"},
                {R.id.pincode1, "56001", "Enter a valid 6 digit pincode"},
                {R.id.store_name, "AB", "Enter a valid value"},
                {R.id.bank_account, "12-34", "Enter a valid account number"},
                {R.id.ifsc_code, "SBIN 0001", "Enter a valid IFSC code"}};
        fillShopForm();
        for (Object[] fault : faults) {
            String good = this.<TextView>view((Integer) fault[0]).getText().toString();
            type((Integer) fault[0], (String) fault[1]);
            click(R.id.seller_regbutton);
            assertTrue(form() instanceof StoreInfoFragment);
            assertEquals(fault[2], this.<TextView>view((Integer) fault[0]).getError());
            // The good value goes back, so only one field is bad at a time.
            type((Integer) fault[0], good);
        }
        // Ids are kept as strings so that each row fits one String array together with its
        // placeholder and its error.
        String[][] placeholders = {{"" + R.id.shop_type, "---  Select The Shoptype  ---", "Select the shop type"},
                {"" + R.id.shop_state, "---  Select The State  ---", "Select the state"}};
        for (String[] placeholder : placeholders) {
            Spinner spinner = spinner(Integer.parseInt(placeholder[0]));
            Object good = spinner.getSelectedItem();
            select(spinner.getId(), placeholder[1]);
            click(R.id.seller_regbutton);
            assertTrue(form() instanceof StoreInfoFragment);
            assertEquals(placeholder[2], ((TextView) spinner.getSelectedView()).getError());
            select(spinner.getId(), (String) good);
        }
        // Choosing the state placeholder dropped the districts, so this waits for Kerala's
        // districts to return before the last press moves on to the owner form.
        pickState("Kerala");
        click(R.id.seller_regbutton);
        assertTrue(form() instanceof OwnerInfoFragment);
    }
}
