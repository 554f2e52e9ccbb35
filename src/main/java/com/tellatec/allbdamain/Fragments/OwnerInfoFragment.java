/*
 * Collects a shop owner's details, a profile photo and a PDF ID proof, attaches them as an
 * OwnerInfo to the shop passed in, and posts the whole shop to the server. onCreateView sets up
 * the Retrofit client, the Firebase Storage root and a shared progress dialog, then loads the
 * states. Picking a state loads its districts, and the two spinner listeners keep the chosen
 * names. Pictures and the PDF come back through onActivityResult to uploadDocuments, which keeps
 * their download URLs in profileFilePath and aadharFilePath. Submit needs the terms box ticked and
 * the validator that onActivityCreated builds after the view exists.
 */
package com.tellatec.allbdamain.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatec.allbdamain.Activities.HomeActivity;
import com.tellatec.allbdamain.R;
import com.tellatec.allbdamain.ServerApi.ApiClient;
import com.tellatec.allbdamain.ServerApi.ApiDao;
import com.tellatec.allbdamain.Utiles.FilePathHelper;
import com.tellatec.allbdamain.Utiles.Utility;
import com.tellatec.allbdamain.models.Districts;
import com.tellatec.allbdamain.models.OwnerInfo;
import com.tellatec.allbdamain.models.ShopState;
import com.tellatec.allbdamain.models.ShopType;
import com.tellatec.allbdamain.models.StoreInfo;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OwnerInfoFragment extends Fragment {
    @BindView(R.id.owner_name)
    TextInputEditText owner_name;
    @BindView(R.id.owner_pincode)
    TextInputEditText pincode;
    @BindView(R.id.owner_address)
    TextInputEditText owner_address;
    @BindView(R.id.house_door_number)
    TextInputEditText doorNumber;
    @BindView(R.id.owner_address_street)
    TextInputEditText owner_stree;
    @BindView(R.id.owner_area)
    TextInputEditText owner_area;
    @BindView(R.id.dist)
    Spinner district;
    @BindView(R.id.shop_state)
    Spinner mstate;
    @BindView(R.id.owner_phone)
    TextInputEditText phone;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.store_profile_pic1)
    CircleImageView profile_img;
    /**
     * Label for the picked PDF: it shows the file's display name, the size error, or "Upload
     * failed".
     */
    @BindView(R.id.id_proof_path)
    TextView idproofpath;
    /**
     * Tapping this label opens the PDF chooser with request code 3.
     */
    @BindView(R.id.upload_aadharcard)
    TextView upload_proof;

    /**
     * Snackbar anchor, used when submit is pressed without the terms box ticked.
     */
    LinearLayout mMainLayout;
    private ApiDao apiDao;

    private List<ShopType> shopTypes;

    /**
     * States as the server returned them, in spinner order, so a spinner position is also an index
     * here for looking up the state id.
     */
    private List<ShopState> shopstateList;

    /**
     * shopstate_name and districtname hold the names shown in the two spinners; the listeners read
     * them by position and skip the read while they are still null.
     */
    private List<String> shoptype_name;
    private List<String> shopstate_name;
    private List<String> districtname;
    /**
     * Names, not ids, copied into OwnerInfo on submit; each stays null until its spinner reports a
     * selection.
     */
    private String selectedState;
    private String selectedDistrict;

    /**
     * onActivityResult matches 102 for the gallery, 1 for the camera (the code cameraIntent
     * launches with) and 3 for the PDF. REQUEST_CAMERA is only passed on to uploadDocuments as a
     * position.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int SELECT_FILE = 102;
    /**
     * Written with the last choice made in the photo dialog.
     */
    private String userChoosenTask;
    Context ct;
    StoreInfo storeInfo;
    private AwesomeValidation mAwesomeValidation;
    private long lastStateId;
    /**
     * One dialog shared by every request and upload: each shows it, and its callbacks dismiss it,
     * so overlapping calls close it for each other.
     */
    private ProgressDialog progressDialog;
    private StorageReference mStorageRef;
    public Retrofit retrofit;
    private Uri uri = null;
    /**
     * aadharBytes is read only for a PDF within 5 MB; aadharFilePath and profileFilePath are the
     * storage download URLs that go into OwnerInfo, and they stay null until an upload's URL
     * arrives.
     */
    private byte[] aadharBytes;
    private String aadharFilePath;
    private byte[] profileBytes;
    private String profileFilePath;

    /**
     * Used when the system re-creates the fragment; ct and storeInfo are then filled in
     * onCreateView from the saved state.
     */
    public OwnerInfoFragment() {
    }

    /**
     * The entry the app uses: it keeps the hosting activity as the context and the shop that this
     * form completes.
     */
    public OwnerInfoFragment(HomeActivity context, StoreInfo storeInfo) {
        this.ct = context;
        this.storeInfo = storeInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ownerinfo, container, false);
        // Binding has to come first, because every listener below is set on a bound view.
        ButterKnife.bind(this, view);
        // A fragment re-created from saved state came through the no-argument constructor, so it
        // takes its context from the activity and its shop from the saved state.
        if (savedInstanceState != null) {
            ct = getActivity();
            storeInfo = (StoreInfo) savedInstanceState.getSerializable("storeInfo");
        }
        // All setup, listeners and the first network call run on a fresh start and on a
        // re-created fragment alike.
        {

            // The client and the storage reference are built anew each time the view is created;
            // GET_SHOPSTATE and uploadDocuments use them.
            retrofit = ApiClient.getRetrofit();

            apiDao = retrofit.create(ApiDao.class);

            mStorageRef = FirebaseStorage.getInstance().getReference();

            // The dialog must exist before GET_SHOPSTATE, which shows it straight away.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait!");
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(false);

            GET_SHOPSTATE();

            mMainLayout = view.findViewById(R.id.mainlayout);

            // Placeholder until a picked photo is shown by Glide.
            profile_img.setImageResource(R.drawable.ic_addusermain);

            profile_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });

            upload_proof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_upload = new Intent();
                    intent_upload.setType("application/pdf");
                    intent_upload.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent_upload, "Select PDF"), 3);
                }
            });

            // A local view captured by the submit listener; its state is read at click time.
            CheckBox mCheckBox = view.findViewById(R.id.termsandconditions);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The terms box is checked before any field: with it unticked, only the
                    // Snackbar is shown and the validator does not run.
                    if (mCheckBox.isChecked()) {
                        // The validator is built in onActivityCreated; validate marks every
                        // failing field and returns false if any of them fails.
                        if (mAwesomeValidation.validate()) {
                            // Text fields are read as typed. The two file paths are whatever
                            // uploads have finished by now, so either may be null.
                            OwnerInfo ownerInfo = new OwnerInfo();
                            ownerInfo.setName(owner_name.getText().toString());
                            ownerInfo.setCity(owner_address.getText().toString());
                            ownerInfo.setArea(owner_area.getText().toString());
                            ownerInfo.setDistrict(selectedDistrict);
                            ownerInfo.setState(selectedState);
                            ownerInfo.setPincode(pincode.getText().toString());
                            ownerInfo.setStreet(owner_stree.getText().toString());
                            ownerInfo.setPhno(phone.getText().toString());
                            ownerInfo.setHouseNumber(doorNumber.getText().toString());
                            ownerInfo.setProfileFilePath(profileFilePath);
                            ownerInfo.setAadharFilePath(aadharFilePath);

                            // storeInfo comes from the two-argument constructor, or from the
                            // saved state of a re-created fragment.
                            storeInfo.setOwner(ownerInfo);

                            // doInBackground only queues the Retrofit call and returns. The
                            // response arrives later through the callback, which Retrofit on
                            // Android runs on the main thread, so the dialog and alerts can be
                            // touched there.
                            new AsyncTask<String, Void, String>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog.show();

                                }

                                @Override
                                protected String doInBackground(String... params) {
                                    // Sends the whole shop, owner included, and expects a plain
                                    // string back.
                                    apiDao.postshopData(storeInfo).enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            progressDialog.dismiss();
                                            Log.d("Constraints", "onResponse: " + response.toString());
                                            // Three outcomes: the exact body
                                            // "Registered_Successfully" gives the success alert,
                                            // whose OK restarts the activity; any other body is
                                            // shown as it is; no body gives the failure text.
                                            if (response.body() != null) {
                                                if (response.body().equals("Registered_Successfully")) {
                                                    alertBox(getActivity(), "User Registration Sucessfull");
                                                } else {
                                                    alertBox(getActivity(), response.body());
                                                }
                                            } else {
                                                alertBox(getActivity(), "User Registration Failed !!");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            progressDialog.dismiss();
                                            Log.d("Constraints", "onFailure: " + t.getMessage());
                                            alertBox(getActivity(), "User Registration Failed !!");
                                        }
                                    });
                                    return null;

                                }
                            }.execute();

                        }
                    } else {
                        Snackbar.make(mMainLayout, "Plase Select Terms And Conditions !!", Snackbar.LENGTH_LONG).show();
                    }
                }
            });

        }

        return view;
    }

    /**
     * Fetches the state list into the state spinner and sets its listener. The listener is set
     * right after the request is queued, before any answer arrives, so it checks shopstate_name
     * for null.
     */
    private void GET_SHOPSTATE() {
        progressDialog.show();
        apiDao.getShopState().enqueue(new Callback<List<ShopState>>() {
            @Override
            public void onResponse(Call<List<ShopState>> call, Response<List<ShopState>> response) {
                shopstateList = response.body();
                progressDialog.dismiss();
                // An error answer has no body, and leaves the spinner as it was.
                if (shopstateList == null) {
                    return;
                }
                Log.d("Constraints", "onResponse: " + shopstateList.size());
                shopstate_name = new ArrayList<>();
                // lastStateId ends up as the id of the last state in the list.
                for (ShopState state : shopstateList) {
                    shopstate_name.add(state.getStateName());
                    lastStateId = state.getStateId();
                }

                // Replacing the adapter makes the spinner select position 0, which fires the
                // listener below.
                ArrayAdapter stateAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, shopstate_name);
                mstate.setAdapter(stateAdapter);
            }

            @Override
            public void onFailure(Call<List<ShopState>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("Constraints", "onFailure: " + t.getMessage());
            }
        });

        mstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (shopstate_name != null) {
                    selectedState = shopstate_name.get(position);

                    // Position 0 is treated as the placeholder entry, matching the text the
                    // validator rejects, so it clears the district spinner instead of making a
                    // request.
                    if (position == 0) {
                        districtname = new ArrayList<>();
                        districtname.clear();
                        district.setAdapter(null);
                    } else {
                        // Safe to index shopstateList by spinner position because both lists were
                        // filled in one loop in the same order; for example, picking the third
                        // name loads districts for the third state's id.
                        GET_DISTRICTS(shopstateList.get(position).getStateId());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests the districts of one state and replaces the district adapter. Each state choice
     * calls this again, so the listener below is set anew each time, replacing the one before.
     */
    private void GET_DISTRICTS(long mStateId) {
        Log.d("Constraints", "GET_DISTRICTS: " + mStateId);
        progressDialog.show();
        apiDao.getDistricts(mStateId).enqueue(new Callback<List<Districts>>() {
            @Override
            public void onResponse(Call<List<Districts>> call, Response<List<Districts>> response) {
                // An error answer has no body: the dialog closes and the previous district list
                // stays in the spinner.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("Constraints", "onResponse: " + response.body().size());
                progressDialog.dismiss();
                districtname = new ArrayList<>();
                for (Districts districts : response.body()) {
                    districtname.add(districts.getDistrictName());
                }

                ArrayAdapter districtAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, districtname);
                // A new adapter selects its first district, so selectedDistrict is set even if the
                // user never touches this spinner.
                district.setAdapter(districtAdapter);
            }

            @Override
            public void onFailure(Call<List<Districts>> call, Throwable t) {
                Log.d("Constraints", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });

        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (districtname != null) {
                    // The district's name, not an id, is sent as the owner's district.
                    selectedDistrict = districtname.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs after onCreateView, so the views that the validator looks up by id in the activity
     * already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // The state spinner fails when nothing is selected or when the placeholder text is
        // selected. The callback marks the selected text red with the error, and the reset clears
        // it back to black.
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_state, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                //return false if spinner error else true
                return ((Spinner) validationHolder.getView()).getSelectedItem() != null && !((Spinner) validationHolder.getView()).getSelectedItem().toString().equals("---  Select The State  ---");
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // A spinner left empty by a failed request has no selected view to show it on.
                if (((Spinner) validationHolder.getView()).getSelectedView() == null) {
                    return;
                }
                ((TextView) ((Spinner) validationHolder.getView()).getSelectedView()).setError(validationHolder.getErrMsg());
                ((TextView) ((Spinner) validationHolder.getView()).getSelectedView()).setTextColor(Color.RED);
            }

        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                ((TextView) ((Spinner) validationHolder.getView()).getSelectedView()).setError(null);
                ((TextView) ((Spinner) validationHolder.getView()).getSelectedView()).setTextColor(Color.BLACK);
            }
        }, R.string.err_tech_state);

        // Name, address, street and area each need one or more letters, digits, spaces or listed
        // punctuation; an empty field fails, and so does a letter outside a-z, such as é.
        mAwesomeValidation.addValidation(getActivity(), R.id.owner_name, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_name);
        // Exactly ten digits starting with 6 to 9: 9876543210 passes, while 5876543210 and the
        // nine-digit 987654321 fail. This rule and the pincode rule show the same err_name
        // message.
        mAwesomeValidation.addValidation(getActivity(), R.id.owner_phone, "[6789][0-9]{9}", R.string.err_name);
        mAwesomeValidation.addValidation(getActivity(), R.id.owner_address, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_name);
        mAwesomeValidation.addValidation(getActivity(), R.id.owner_address_street, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_name);
        mAwesomeValidation.addValidation(getActivity(), R.id.owner_area, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_name);
        // Exactly six digits, for example 560001; 56001 or 5600011 fail.
        mAwesomeValidation.addValidation(getActivity(), R.id.owner_pincode, "[0-9]{6}", R.string.err_name);


    }

    /**
     * Shows the three-choice photo dialog. The permission check runs on every tap, Cancel
     * included; when it returns false, the choice is still recorded but no picker starts.
     */
    public void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(ct);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Gallery pick with SELECT_FILE; onActivityResult uploads the returned uri as it is.
     */
    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Launched without an output uri, so the camera returns only a small thumbnail bitmap in the
     * "data" extra, which onActivityResult reads.
     */
    public void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    /**
     * Saves the camera thumbnail as a JPEG named by the current time in the external storage root,
     * adds that file to the media store for a uri, turns the uri back into a file path, reads the
     * bytes into profileBytes and shows the thumbnail.
     */
    public void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data != null) {

            uri = getImageUri(ct, destination.getAbsolutePath());
            FilePathHelper filehelpermedia = new FilePathHelper();
            String FilePath = "";
            // Path lookup depends on the platform level: from KitKat on, getPathnew is tried first
            // with getFilePathFromURI as fallback; earlier levels use getPath. The gallery and PDF
            // branches resolve paths in the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (filehelpermedia.getPathnew(uri, getActivity()) != null) {
                    FilePath = filehelpermedia.getPathnew(uri, getActivity());
                } else {
                    FilePath = filehelpermedia.getFilePathFromURI(uri, getActivity());
                }
            } else {
                FilePath = filehelpermedia.getPath(uri, getActivity());
            }


            try {
                // If the path cannot be opened, the exception is only printed and profileBytes
                // keeps its earlier value.
                profileBytes = IOUtils.toByteArray(new FileInputStream(new File(FilePath)));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("Constraints", "onCaptureImageResult: " + profileBytes);

            Glide.with(getActivity())
                    .load(thumbnail)
                    .into(profile_img);


        }
    }

    /**
     * Same steps as the camera case, but for a uri returned by the gallery, which Glide loads
     * directly.
     */
    public void onSelectFromGalleryResult(Intent data) {

        if (data != null) {
            uri = data.getData();


            FilePathHelper filehelpermedia = new FilePathHelper();
            String FilePath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (filehelpermedia.getPathnew(uri, getActivity()) != null) {
                    FilePath = filehelpermedia.getPathnew(uri, getActivity());
                } else {
                    FilePath = filehelpermedia.getFilePathFromURI(uri, getActivity());
                }
            } else {
                FilePath = filehelpermedia.getPath(uri, getActivity());
            }


            try {
                profileBytes = IOUtils.toByteArray(new FileInputStream(new File(FilePath)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Constraints", "onCaptureImageResult: " + profileBytes);

            Glide.with(getActivity())
                    .load(uri)
                    .into(profile_img);


        }
    }

    /**
     * Adds the image file at the given path to the media store under a time-based name and parses
     * the returned content path into a uri.
     */
    private Uri getImageUri(Context inContext, String inImage) {
        String path = null;
        try {
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, System.currentTimeMillis() + ".jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return Uri.parse(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled picker, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                Log.d("Constraints", "onActivityResult: " + data.getData().getLastPathSegment());
                // The gallery uri goes straight to storage; a position other than 3 makes its URL
                // the profile picture.
                uploadDocuments(data.getData(), SELECT_FILE);
            } else if (requestCode == 1) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The camera thumbnail is first added to the media store, which gives it a uri
                // that putFile can upload.
                uploadDocuments(getImageUri(ct, photo), REQUEST_CAMERA);

            } else if (requestCode == 3) {

                Uri selectedFile = data.getData(); //The uri with the location of the file
                double size = 0;
                String FilePath = "";
                FilePathHelper filehelpermedia = new FilePathHelper();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (filehelpermedia.getPathnew(selectedFile, getActivity()) != null) {
                        FilePath = filehelpermedia.getPathnew(selectedFile, getActivity());
                    } else {
                        FilePath = filehelpermedia.getFilePathFromURI(selectedFile, getActivity());
                    }
                } else {
                    FilePath = filehelpermedia.getPath(selectedFile, getActivity());
                }
                try {
                    FileInputStream fileInputStream = new FileInputStream(new File(FilePath));
                    File file = new File(FilePath);
                    // Whole kilobytes, cut down: for example, 1500 bytes gives 1 KB.
                    int fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
                    // The second division keeps the fraction. For example, 3,145,728 bytes gives
                    // 3072 KB and then 3.0, and 5,243,904 bytes gives 5.001, over the limit.
                    size = fileSize / 1024.0;
                    if (size <= 5.0) {
                        aadharBytes = IOUtils.toByteArray(fileInputStream);
                    } else {
                        Toast.makeText(ct, "Upload file must be below 5MB", Toast.LENGTH_SHORT).show();
                    }

                    Log.d("Constraints", "onActivityResult: size" + size);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("Constraints", "onActivityResult: " + aadharBytes);
                // Display name for the label: a content uri is asked for its DISPLAY_NAME column,
                // a file uri gives the last part of the uri string, and any other scheme leaves it
                // null.
                String doc = null;
                String myUri = selectedFile.toString();

                File myFile = new File(myUri);// aadhar path

                if (myUri.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(selectedFile, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            doc = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (myUri.startsWith("file://")) {
                    doc = myFile.getName();
                }

                // size keeps the megabytes from the check above. It stays 0 if reading the file
                // threw, so the label then shows the document name.
                if (size <= 5.0) {

                    idproofpath.setText(doc);
                    // Resets the label colour from the red that an earlier over-size or failed
                    // upload left on it.
                    idproofpath.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                    // Only a PDF within the limit goes to storage, with position 3. That keeps its
                    // download URL in aadharFilePath, apart from the profile image.
                    uploadDocuments(selectedFile, 3);
                } else {
                    idproofpath.setText("Upload file must be below 5MB");
                    idproofpath.setTextColor(Color.RED);
                }
            }
        }
    }

    /**
     * Adds the bitmap to the media store under the title "Title" and returns the uri of the new
     * entry; the camera branch of onActivityResult uses this.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Shows a one-button alert. The listener compares msg with the exact success text, so a server
     * message with the same wording would also clear the form.
     */
    private void alertBox(Context activity, String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle("Alert")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Only the success alert ends with cleardata, which restarts HomeActivity.
                    // After a failure the form stays as it was, to be sent again.
                    public void onClick(DialogInterface dialog, int which) {
                       if ("User Registration Sucessfull".equals(msg)) {
                           cleardata();
                       }
                    }
                })
                .show();
    }

    /**
     * Starts a new HomeActivity and finishes the current one; the fields are then cleared in the
     * same call, on views that are still bound.
     */
    private void cleardata() {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
        owner_name.setText(null);
        owner_address.setText("");
        owner_stree.setText("");
        owner_area.setText("");
        pincode.setText("");
        upload_proof.setText("");
        phone.setText("");
        doorNumber.setText("");
        profile_img.setImageResource(R.drawable.ic_person);

    }

    /**
     * onCreateView reads "storeInfo" back only when it is given a saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); // Always call the superclass
        // The shop from the store form, which onCreateView takes back when the fragment is
        // re-created.
        outState.putSerializable("storeInfo", storeInfo);
        outState.putString("data", "data");
    }

    /**
     * Uploads one file to storage under a random UUID name, so each upload makes a new object even
     * for the same file. Position 3 stores the URL as the ID proof; any other position makes it
     * the profile picture and shows it.
     */
    public void uploadDocuments(Uri file, final int position) {
        progressDialog.show();

        final StorageReference fileRef = mStorageRef.child("TellatecProdEnv/SellerDocuments/" + UUID.randomUUID().toString());
        fileRef.putFile(file)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The dialog closes when the upload ends, but the path field is set only
                        // later, when the getDownloadUrl task completes.
                        progressDialog.dismiss();
                        if (position != 3) {
                            fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(final Uri downloadUrl) {

                                    profileFilePath = downloadUrl.toString();
                                    Glide.with(ct).load(downloadUrl).into(profile_img);
                                }
                            });
                        } else {
                            fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                   aadharFilePath=uri.toString();
                                }
                            });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.d("Constraints", "onFailure: ");
                        progressDialog.dismiss();
                        // The ID proof's label named the file when it was picked.
                        if (position == 3) {
                            idproofpath.setText("Upload failed");
                            idproofpath.setTextColor(Color.RED);
                        }
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // Percent of bytes sent, cut to a whole number: 512 of 2048 bytes shows
                        // "uploading 25 %".
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("uploading " + (int) progress + " %");
                    }
                });
    }
}
