/*
 * Drives the owner form from start to finish: before each test the shop form is completed and next
 * is pressed, then the tests fill the owner's fields, pick a photo or an id proof, and submit to
 * the back end that AppTest starts. Uploads are checked through the objects in app storage and
 * through the paths posted with the owner. A media-store provider serves content Uris from the
 * cache folder. Stopping the back end or having it answer with errors checks that the form stays
 * and nothing restarts.
 */
package com.tellatec.allbdamain.Fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.tellatec.allbdamain.Activities.HomeActivity;
import com.tellatec.allbdamain.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class OwnerFormTest extends AppTest {

    /** The device's media store, as far as the app uses it: each Uri's last segment names a file. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert names a fresh file under the given Uri, so a later openFile on that Uri
            // maps it to a cache file of that name.
            return uri.buildUpon().appendPath("image" + System.nanoTime()).build();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 1;
        }

        /** Gives a file's name, and no path of it. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the display name column exists, so FilePathHelper.getPath finds the data column
            // at -1 and returns null, which leaves openFile as the way to the bytes.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void showOwnerForm() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        fillShopForm();
        click(R.id.seller_regbutton);
        // The owner form loads its own state list, so waiting only for the fragment would leave
        // the state spinner empty for pickState.
        waitFor(() -> form() instanceof OwnerInfoFragment && spinner(R.id.shop_state).getCount() > 0);
    }

    private void fillOwnerForm() throws Exception {
        type(R.id.owner_name, "Asha Menon");
        type(R.id.owner_phone, "9876501234");
        type(R.id.owner_address, "Kochi");
        pickState("Kerala");
        type(R.id.owner_pincode, "682001");
        type(R.id.house_door_number, "12");
        type(R.id.owner_address_street, "MG Road");
        type(R.id.owner_area, "Marine Drive");
        // The box is checked because submit refuses with a snackbar while it is clear.
        this.<CheckBox>view(R.id.termsandconditions).setChecked(true);
    }

    /** Submits and waits for the alert; returns its message. */
    private String submit() throws Exception {
        click(R.id.submit);
        // The progress dialog is also a dialog, so the wait is for the AlertDialog that carries
        // the outcome message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private JsonObject registeredShop() {
        // Each test here registers at most once, so the first body the back end received is the
        // one to inspect.
        return new Gson().fromJson(backend.registrations().get(0), JsonObject.class);
    }

    private JsonObject registeredOwner() {
        return registeredShop().getAsJsonObject("owner");
    }

    private static Path storedFile(JsonObject owner, String field) {
        // Path fields hold a Uri string, and its path part is the stored copy on disk.
        return Paths.get(Uri.parse(owner.get(field).getAsString()).getPath());
    }

    @Test
    public void pickingAStateFetchesItsDistrictsAndThePlaceholderEmptiesThem() throws Exception {
        checkDistrictsOf("Tamil Nadu", "Chennai", "Madurai", "Coimbatore");
    }

    /** Chooses from the photo's menu; returns the intent that this starts, or null. */
    private Intent choosePhoto(String choice) {
        click(R.id.store_profile_pic1);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = items(choices);
        assertEquals(asList("Take Photo", "Choose from Library", "Cancel"), items);
        choices.performItemClick(null, items.indexOf(choice), items.indexOf(choice));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test
    public void photoFromCameraOrGalleryIsStoredShownAndGoesWithTheOwner() throws Exception {
        ImageView photo = view(R.id.store_profile_pic1);
        // Without the storage permission, the library choice starts only the system permission
        // request, seen as an intent with the request-permissions action, and no gallery picker
        // follows.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, choosePhoto("Choose from Library").getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The permission is granted from here on, so the next library choice opens the picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent camera = choosePhoto("Take Photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Drawable before = photo.getDrawable();
        // The camera's answer is an 8 by 8 bitmap in the data extra with no Uri, and the form has
        // to store it as an upload and show it.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitForUploads(1);
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable() != before);

        Intent gallery = choosePhoto("Choose from Library");
        assertEquals("image/*", gallery.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // Real PNG bytes from the app's drawables, so the picked file decodes as an image.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_person.png"));
        File picture = files.newFile("face.png");
        Files.write(picture.toPath(), png);
        Drawable camerasPicture = photo.getDrawable();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The count reaches 2 because the camera picture stays stored beside the gallery one.
        waitForUploads(2);
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable() != camerasPicture);

        fillOwnerForm();
        assertEquals("User Registration Sucessfull", submit());
        // The posted profile path is the later gallery upload: its bytes equal the picked PNG, so
        // the second pick replaced the first in the owner.
        assertArrayEquals(png, Files.readAllBytes(storedFile(registeredOwner(), "profileFilePath")));
    }

    @Test
    public void idProofIsSizeCheckedNamedStoredAndGoesWithTheOwner() throws Exception {
        TextView label = view(R.id.id_proof_path);
        // Picked as a device's documents come: content Uris, with a name and no path.
        Files.write(new File(activity.getCacheDir(), "big.pdf").toPath(), new byte[6 << 20]);
        pick(R.id.upload_aadharcard, new Intent().setData(Uri.parse("content://media/external/file/big.pdf")));
        assertEquals("Upload file must be below 5MB", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals("Upload file must be below 5MB", ShadowToast.getTextOfLatestToast());
        // The refused file starts no upload, so once any progress dialog is gone nothing is
        // stored.
        waitForProgress();
        assertEquals(0, stored().length);

        // A plain file in the folder's place makes the next upload fail, and the label turns to
        // the failure text.
        File folder = blockStorage();
        Intent aadhar = new Intent().setData(Uri.parse("content://media/external/file/aadhar.pdf"));
        Files.write(new File(activity.getCacheDir(), "aadhar.pdf").toPath(), new byte[2000]);
        pick(R.id.upload_aadharcard, aadhar);
        waitForProgress();
        assertEquals("Upload failed", label.getText().toString());

        folder.delete();
        pick(R.id.upload_aadharcard, aadhar);
        // With the folder free again, the same 2000-byte pick succeeds and the label shows the
        // provider's display name.
        assertEquals("aadhar.pdf", label.getText().toString());
        waitForUploads(1);
        fillOwnerForm();
        assertEquals("User Registration Sucessfull", submit());
        // The stored object's 2000 bytes show that the content came through openFile and not from
        // a path.
        assertEquals(2000, Files.size(storedFile(registeredOwner(), "aadharFilePath")));
    }

    @Test
    public void submitPostsTheShopWithItsOwnerAndOkStartsTheAppAgain() throws Exception {
        fillOwnerForm();
        assertEquals("User Registration Sucessfull", submit());
        assertEquals("Green Grocers", registeredShop().get("shopName").getAsString());
        JsonObject owner = registeredOwner();
        assertEquals("Asha Menon", owner.get("name").getAsString());
        assertEquals("9876501234", owner.get("phno").getAsString());
        // Ernakulam is what the owner's district spinner holds after pickState picks Kerala, since
        // the test never chooses a district.
        assertEquals("Ernakulam", owner.get("district").getAsString());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK starts HomeActivity afresh and finishes this activity.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOwnerFormWorksAgainWhenRecreated() throws Exception {
        // The owner form is rebuilt from saved state and fetches its states again before the
        // checks repeat.
        recreate();
        waitFor(() -> spinner(R.id.shop_state).getCount() > 0);
        Files.write(new File(activity.getCacheDir(), "big.pdf").toPath(), new byte[6 << 20]);
        pick(R.id.upload_aadharcard, new Intent().setData(Uri.parse("content://media/external/file/big.pdf")));
        assertEquals("Upload file must be below 5MB", ShadowToast.getTextOfLatestToast());
        fillOwnerForm();
        assertEquals("User Registration Sucessfull", submit());
        assertEquals("Green Grocers", registeredShop().get("shopName").getAsString());
    }

    @Test
    public void aFailingBackEndFailsTheRegistrationAndKeepsTheForm() throws Exception {
        fillOwnerForm();
        // With nothing listening on the port, the post fails to connect, and the form reports a
        // failed registration.
        backend.stop();
        assertEquals("User Registration Failed !!", submit());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK after a failure starts nothing, and the typed values stay in the form.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Asha Menon", this.<TextView>view(R.id.owner_name).getText().toString());

        // Error answers: no registration, no districts and, once re-created, no states.
        failBackend();
        // An answer of 500 fails the registration the same way as having no connection.
        assertEquals("User Registration Failed !!", submit());
        select(R.id.shop_state, "Tamil Nadu");
        waitForProgress();
        // After re-creation the state fetch also gets a 500, so the state spinner stays empty.
        recreate();
        waitForProgress();
        assertEquals(0, spinner(R.id.shop_state).getCount());
        click(R.id.submit);
        // Submit with no state to choose keeps the owner form.
        assertTrue(form() instanceof OwnerInfoFragment);
    }

    @Test
    public void submitWithoutTermsOrWithABadFieldPostsNothing() throws Exception {
        fillOwnerForm();
        CheckBox terms = view(R.id.termsandconditions);
        terms.setChecked(false);
        click(R.id.submit);
        assertEquals("Plase Select Terms And Conditions !!",
                ((TextView) view(android.support.design.R.id.snackbar_text)).getText().toString());
        terms.setChecked(true);

        // Each pair is a field and a bad text: a ten-digit phone starting with 5, a five-digit
        // pincode and an empty name, and each gets the same error.
        Object[][] faults = {{R.id.owner_phone, "5876501234"}, {R.id.owner_pincode, "68200"}, {R.id.owner_name, ""}};
        for (Object[] fault : faults) {
            TextView field = view((Integer) fault[0]);
            String good = field.getText().toString();
            field.setText((String) fault[1]);
            click(R.id.submit);
            assertEquals("Enter a valid value", field.getError());
            field.setText(good);
        }
        // The state placeholder fails with its error on the spinner's selected view rather than on
        // a text field.
        select(R.id.shop_state, "---  Select The State  ---");
        click(R.id.submit);
        assertEquals("Select the state", ((TextView) spinner(R.id.shop_state).getSelectedView()).getError());

        pickState("Kerala");
        submit();
        // Exactly one registration, so none of the refused submits above posted anything.
        assertEquals(1, backend.registrations().size());
    }
}
