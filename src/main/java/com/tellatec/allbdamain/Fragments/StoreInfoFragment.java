/*
 * Runs a seller registration form: it fills the shop type and state spinners from a Retrofit API,
 * loads districts when a state is picked, and checks the text fields and spinners with
 * AwesomeValidation before the next button builds a StoreInfo and passes it to the host through
 * the getAction callback. Up to four PDF documents can be picked; each is sized through a local
 * file path, uploaded by its Uri to Firebase Storage, and its download URL is stored in a field
 * that the next button later copies. One ProgressDialog is shared by every request and upload. The
 * validation rules are set up in onActivityCreated, so they exist only once the activity is
 * created, before the user can press next.
 */
package com.tellatec.allbdamain.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.tellatec.allbdamain.models.Districts;
import com.tellatec.allbdamain.models.ShopState;
import com.tellatec.allbdamain.models.ShopType;
import com.tellatec.allbdamain.models.StoreInfo;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StoreInfoFragment extends Fragment {

    /**
     * Callback through which the filled StoreInfo leaves this fragment; when the fragment is
     * restored from saved state, onCreateView casts the hosting activity to this type, so that
     * activity has to implement it.
     */
    public interface getAction{
        void getActions(StoreInfo info);
    }
    /**
     * Keeps the host, used as the Context for toasts, and the callback that the next button calls.
     */
    public StoreInfoFragment(HomeActivity ct, getAction action) {
        this.action=action;
        this.ct=ct;
    }
    /**
     * The system re-creates the fragment through this constructor, after a rotation for example.
     * onCreateView then takes ct and action from the activity.
     */
    public StoreInfoFragment() {
    }
    /**
     * Sets only the context, so action stays null unless onCreateView later takes it from the
     * activity on a restore.
     */
    public StoreInfoFragment(Context ct){
        this.ct=ct;
    }
    @BindView(R.id.shop_type)
    Spinner shop_type;
    @BindView(R.id.store_name)
    TextInputEditText shop_name;
    @BindView(R.id.shop_email)
    TextInputEditText shop_email;
    @BindView(R.id.shop_phone)
    TextInputEditText shop_phone;
    @BindView(R.id.shop_address)
    TextInputEditText shop_address;
    @BindView(R.id.shop_address_street)
    TextInputEditText shop_street;
    @BindView(R.id.shop_address_area)
    TextInputEditText shop_area;
    @BindView(R.id.bank_name)
    TextInputEditText bank_name;
    @BindView(R.id.bank_account)
    TextInputEditText bank_account;
    @BindView(R.id.ifsc_code)
    TextInputEditText ifsc_code;
    @BindView(R.id.holder_name)
    TextInputEditText bank_holdername;
    @BindView(R.id.shop_state)
    Spinner mstate;
    @BindView(R.id.dist)
    Spinner district;
    @BindView(R.id.pincode1)
    TextInputEditText pincode;
    /**
     * Tapping this label or one of the three below opens a PDF picker with request code 1 to 4, in
     * the order GST, licence, PAN card, bank.
     */
    @BindView(R.id.sign_uploadgst)
    TextView uploadGst;
    @BindView(R.id.sign_uploadlicence)
    TextView  uploadLicence;
    @BindView(R.id.sign_uploadpancard)
    TextView uploadpancard;
    @BindView(R.id.sign_uploadbankdocument)
    TextView uploadbank;
    /**
     * These four labels show the picked file's display name, or red error text when the file is
     * too large or its upload fails.
     */
    @BindView(R.id.gst_filename)
    TextView gstFilename;
    @BindView(R.id.pancard_filename)
    TextView pancardFilename;
    @BindView(R.id.licence_filename)
    TextView licenceFilename;
    @BindView(R.id.bank_filename)
    TextView bankFilename;
    /**
     * Each checkbox shows or hides the matching document section below it.
     */
    @BindView(R.id.gst_available)
    CheckBox gst_available;
    @BindView(R.id.licence_available)
    CheckBox licence_available;
    @BindView(R.id.pancard_available)
    CheckBox pancard_avialable;
    @BindView(R.id.bank_available)
    CheckBox bank_available;
    @BindView(R.id.gst_layout)
    LinearLayout gstLayout;
    @BindView(R.id.licence_layout)
    LinearLayout licenceLayout;
    @BindView(R.id.pancard_layout)
    LinearLayout pancardLayout;
    @BindView(R.id.bank_layout)
    LinearLayout bank_layout;
    /**
     * The GST number, area and commission fields have no validation rule and are copied as typed.
     */
    @BindView(R.id.gst_num)
    TextInputEditText mGST;
    @BindView(R.id.area_name)
    TextInputEditText mArea;
    @BindView(R.id.shop_Commision)
    TextInputEditText mCommision;
    @BindView(R.id.seller_regbutton)
    Button next;

    /**
     * Mirror the four checkboxes; each is written by the matching checked-change listener.
     */
    private boolean haveLicence,havePancard,haveGst,havabank;
    /**
     * Root of the Firebase Storage bucket; uploadDocuments builds each file's location under it.
     */
    private StorageReference mStorageRef;
    /**
     * Shared by the type, state and district requests and by uploads; each of those paths
     * dismisses it on both success and failure.
     */
    ProgressDialog progressDialog;
    /**
     * Used as the Context for the size-limit toasts.
     */
    Context ct;
    Retrofit retrofit;
    ApiDao apiDao;
    /**
     * Server list of shop types; shoptype_name holds their names in the same order, so a spinner
     * position indexes both.
     */
    private List<ShopType> shopTypes;
    /**
     * Name of the shop type at the selected spinner position, copied into StoreInfo by the next
     * button.
     */
    private String shopType;
    private List<String> shoptype_name;
    /**
     * shopstateList and shopstate_name share their order, so the state spinner's position gives
     * both the name and, through the list, the state id.
     */
    private List<ShopState> shopstateList;
    private List<String> shopstate_name;
    /**
     * Names behind the district spinner; replaced by a new list on each district response and when
     * the placeholder state is picked.
     */
    private List<String> districtname;
    /**
     * Firebase download URLs of the uploaded documents; each stays null until its upload and the
     * following URL lookup have both succeeded.
     */
    private String gstFilepath,licenceFilepath,pancardFilepath,bankFilepath;
    private byte[] gst_bytes, bank_bytes, pancard_bytes, licence_bytes;
    private AwesomeValidation mAwesomeValidation;
    /**
     * After a state response this holds the id of the last state in the list.
     */
    private long lastStateId;
    /**
     * Names copied from the state and district spinners when an item is picked, not read back from
     * the spinners at submit time.
     */
    private String selectedDistrict;

    public getAction action;
    private String selectedState;

    /**
     * Inflates and binds the form, takes context and callback from the activity on a restore,
     * creates the API client, storage root and dialog, starts the type and state requests and
     * wires every click and check listener.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.storeinfo, viewGroup, false);
        // Must run before any bound view is used below, or those fields are still null.
        ButterKnife.bind(this,v);
        // A fragment re-created from saved state came through the no-argument constructor.
        if (savedInstanceState != null) {
            ct = getActivity();
            action = (getAction) getActivity();
        }
        // Created before GET_STORETYPE, whose response appends to this list.
        shoptype_name=new ArrayList<>();
        retrofit=ApiClient.getRetrofit();
        apiDao=retrofit.create(ApiDao.class);
        mStorageRef= FirebaseStorage.getInstance().getReference();
        // Built before the two requests below, which both show it.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait!");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        // Both requests show the same dialog, and the first response to arrive dismisses it, even
        // while the other request is still pending.
        GET_STORETYPE();
        GET_SHOPSTATE();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the rules added in onActivityCreated; when any rule fails,
                // AwesomeValidation marks the fields and nothing is built or sent.
                if (mAwesomeValidation.validate()) {
                    StoreInfo mStoreregister=new StoreInfo();

                    // Spinner values come from the fields the selection listeners set, not from
                    // the spinners themselves.
                    mStoreregister.setShopType(shopType);
                    mStoreregister.setShopName(shop_name.getText().toString());
                    mStoreregister.setEmailId(shop_email.getText().toString());
                    mStoreregister.setPhoneNumber(shop_phone.getText().toString());
                    // The shop_address field supplies the city, while street and area supply
                    // street and flat number.
                    mStoreregister.setCity(shop_address.getText().toString());
                    mStoreregister.setState(selectedState);
                    mStoreregister.setDistrict(selectedDistrict);
                    mStoreregister.setStreet(shop_street.getText().toString());
                    mStoreregister.setFlatNo(shop_area.getText().toString());
                    mStoreregister.setPincode(pincode.getText().toString());
                    mStoreregister.setBankName(bank_name.getText().toString());
                    mStoreregister.setAccountNumber(bank_account.getText().toString());
                    mStoreregister.setIfscCode(ifsc_code.getText().toString());
                    mStoreregister.setAccountHolderName(bank_holdername.getText().toString());
                    mStoreregister.setGSTN(mGST.getText().toString());
                    mStoreregister.setArea(mArea.getText().toString());
                    // An empty commission becomes 0.0; any other text goes to Double.valueOf,
                    // which throws NumberFormatException on text that is not a number.
                    if (mCommision.getText().toString().equals("")){
                        mStoreregister.setCommision(Double.valueOf("0"));
                    }else {
                        mStoreregister.setCommision(Double.valueOf(mCommision.getText().toString()));
                    }
                    // These URLs are null for documents not picked, or whose upload or URL lookup
                    // has not yet finished or has failed.
                    mStoreregister.setGstFilePath(gstFilepath);
                    mStoreregister.setPancardFilePath(pancardFilepath);
                    mStoreregister.setBankFilePath(bankFilepath);
                    mStoreregister.setLicenceFilePath(licenceFilepath);
                    // Hands the assembled record to the host; the fragment keeps no copy.
                    action.getActions(mStoreregister);
                }
            }
        });

        // The request code passed to startActivityForResult selects the branch in onActivityResult
        // and the case in uploadDocuments, so the numbers 1 to 4 must stay in step across all
        // three places.
        uploadGst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryintet = new Intent();
                galleryintet.setType("application/pdf");
                galleryintet.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result comes back to this fragment's onActivityResult with request
                // code 1, the GST document.
                startActivityForResult(Intent.createChooser(galleryintet, "Select PDF"), 1);
            }
        });
        // Request code 2 marks the licence document.
        uploadLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryintet = new Intent();
                galleryintet.setType("application/pdf");
                galleryintet.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryintet, "Select PDF"), 2);
            }
        });

        // Request code 3 marks the PAN card document.
        uploadpancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryintet = new Intent();
                galleryintet.setType("application/pdf");
                galleryintet.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryintet, "Select PDF"), 3);
            }
        });

        // Request code 4 marks the bank document.
        uploadbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryintet = new Intent();
                galleryintet.setType("application/pdf");
                galleryintet.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryintet, "Select PDF"), 4);
            }
        });

        // Unchecking only hides the section; a URL already stored for that document stays and is
        // still copied on submit.
        gst_available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gstLayout.setVisibility(View.VISIBLE);
                    haveGst = isChecked;
                } else {
                    haveGst = isChecked;
                    gstLayout.setVisibility(View.GONE);

                }
            }
        });

        licence_available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    haveLicence = isChecked;
                    licenceLayout.setVisibility(View.VISIBLE);
                } else {
                    haveLicence = isChecked;
                    licenceLayout.setVisibility(View.GONE);

                }
            }
        });
        pancard_avialable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    havePancard = isChecked;
                    pancardLayout.setVisibility(View.VISIBLE);
                } else {
                    havePancard = isChecked;
                    pancardLayout.setVisibility(View.GONE);
                }
            }
        });

        bank_available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    havabank = isChecked;
                    bank_layout.setVisibility(View.VISIBLE);
                } else {
                    havabank = isChecked;
                    bank_layout.setVisibility(View.GONE);

                }
            }
        });

        return v;


    }

    /**
     * Shows the dialog, requests the shop types asynchronously and, without waiting for the
     * answer, sets the listener that keeps shopType in step with the spinner.
     */
    private void GET_STORETYPE() {
        progressDialog.show();
        apiDao.getShopTypeData().enqueue(new Callback<List<ShopType>>() {
            @Override
            public void onResponse(Call<List<ShopType>> call, Response<List<ShopType>> response) {
                // Retrofit gives a null body for a non-success HTTP answer, which the check below
                // turns into an early return.
                shopTypes = response.body();
                progressDialog.dismiss();
                // An error answer has no body, and leaves the spinner as it was.
                if (shopTypes == null) {
                    return;
                }


                Log.d("Constraints", "onResponse: "+shopTypes.size());

                // Names are appended to the list made in onCreateView rather than to a new one, so
                // the adapter below shows exactly the server's order.
                for (ShopType type : shopTypes) {
                    shoptype_name.add(type.getName());
                }

                // simple_expandable_list_item_1 rows are TextViews, which the spinner validation
                // callbacks rely on when they cast the selected view.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        getContext(), android.R.layout.simple_expandable_list_item_1, shoptype_name);
                shop_type.setAdapter(spinnerArrayAdapter);
                Log.d("Constraints", "onResponse: "+shop_type.getSelectedItem().toString());



            }


            @Override
            public void onFailure(Call<List<ShopType>> call, Throwable t) {
                Log.d("Constraints", "onFailure====>: "+t.getMessage());
                progressDialog.dismiss();

            }
        });

        // Setting an adapter makes the spinner select position 0, so shopType first holds the
        // server's first entry; validation rejects the placeholder text.
        shop_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (shoptype_name!= null) {
                    shopType = shoptype_name.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the dialog, requests the state list asynchronously and sets the listener that loads
     * districts for each picked state.
     */
    private void GET_SHOPSTATE() {
        progressDialog.show();
        apiDao.getShopState().enqueue(new Callback<List<ShopState>>() {
            @Override
            public void onResponse(Call<List<ShopState>> call, Response<List<ShopState>> response) {
                shopstateList=response.body();
                if (shopstateList == null) {
                    progressDialog.dismiss();
                    return;
                }

                Log.d("Constraints", "onResponse: "+shopstateList.size());
                progressDialog.dismiss();

                // A fresh list on each response, so names from an earlier response are not kept.
                shopstate_name=new ArrayList<>();
                for (ShopState state:shopstateList){
                    shopstate_name.add(state.getStateName());
                    lastStateId=state.getStateId();
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        getContext(), android.R.layout.simple_expandable_list_item_1, shopstate_name);
                mstate.setAdapter(spinnerArrayAdapter);
            }

            @Override
            public void onFailure(Call<List<ShopState>> call, Throwable t) {
                Log.d("Constraints", "onFailure: "+t.getMessage());
                progressDialog.dismiss();
            }
        });
        // Position 0 is treated as the placeholder and empties the district spinner; any other
        // position fetches that state's districts by id.
        mstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (shopstate_name!= null) {
                    selectedState = shopstate_name.get(position);
                    if (position==0){
                        // The empty list plus a null adapter leave the district spinner with
                        // nothing selected, which in turn stops the district listener from setting
                        // a name.
                        districtname=new ArrayList<>();
                        districtname.clear();
                        district.setAdapter(null);
                    }else {
                        // Works because shopstateList and shopstate_name share their order:
                        // picking position 2 sends shopstateList.get(2).getStateId() to the
                        // server.
                        GET_DISTRICTS(shopstateList.get(position).getStateId());
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the districts of one state, rebuilds the name list and adapter, and sets the
     * district listener again; a spinner holds a single listener, so each call replaces the last
     * one.
     */
    private void GET_DISTRICTS(long stateId) {
        Log.d("Constraints", "GET_DISTRICTS: "+stateId);
        progressDialog.show();
        apiDao.getDistricts(stateId).enqueue(new Callback<List<Districts>>() {
            @Override
            public void onResponse(Call<List<Districts>> call, Response<List<Districts>> response) {
                // A non-success answer has no body and leaves the district spinner as it was.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d("Constraints", "onResponse: "+response.body().size());
                progressDialog.dismiss();

                // The new list replaces the field that the listener reads, so positions refer to
                // the adapter just set.
                districtname=new ArrayList<>();
                for (Districts districts:response.body()){
                    districtname.add(districts.getDistrictName());

                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        getContext(), android.R.layout.simple_expandable_list_item_1, districtname);
                district.setAdapter(spinnerArrayAdapter);
            }

            @Override
            public void onFailure(Call<List<Districts>> call, Throwable t) {
                Log.d("Constraints", "onFailure: "+t.getMessage());
                progressDialog.dismiss();
            }
        });
        // The listener reads districtname at selection time rather than capturing it, so it
        // follows whichever list was set last.
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (districtname!= null) {
                    selectedDistrict = districtname.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Empties the free-text fields only; spinners, checkboxes, file labels and stored URLs keep
     * their values.
     */
    private void clearData() {
        shop_name.setText(null);
        shop_email.setText(null);
        shop_phone.setText(null);
        shop_address.setText(null);
        shop_street.setText(null);
        shop_area.setText(null);
        pincode.setText(null);
        bank_name.setText(null);
        bank_account.setText(null);
        ifsc_code.setText(null);
        bank_holdername.setText(null);
    }

    /**
     * Builds every validation rule; AwesomeValidation is given the activity and looks each field
     * up by id, so these views must be on screen in that activity by now.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAwesomeValidation=new AwesomeValidation(ValidationStyle.BASIC);
        // A spinner passes when something is selected and it is not the placeholder text; an empty
        // spinner has no selected item and fails.
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_type, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return ((Spinner) validationHolder.getView()).getSelectedItem() != null && !((Spinner) validationHolder.getView()).getSelectedItem().toString().equals("---  Select The Shoptype  ---");
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // The selected row is a TextView because the adapters use
                // simple_expandable_list_item_1, so the cast holds.
                TextView errorText = (TextView)((Spinner) validationHolder.getView()).getSelectedView();
                // A spinner left empty by a failed request has no selected view to show it on.
                if (errorText == null) {
                    return;
                }
                errorText.setError(validationHolder.getErrMsg());
                errorText.setTextColor(Color.RED);
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                // Undoes the red text and error mark set by the callback above.
                TextView errorText = (TextView)((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(null);
                errorText.setTextColor(Color.BLACK);
            }
        }, R.string.err_tech_stacks);


        // Same pattern as the shop type rule, with the state placeholder text.
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_state, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return ((Spinner) validationHolder.getView()).getSelectedItem() != null && !((Spinner) validationHolder.getView()).getSelectedItem().toString().equals("---  Select The State  ---");
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView errorText = (TextView)((Spinner) validationHolder.getView()).getSelectedView();
                // A spinner left empty by a failed request has no selected view to show it on.
                if (errorText == null) {
                    return;
                }
                errorText.setError(validationHolder.getErrMsg());
                errorText.setTextColor(Color.RED);
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errorText = (TextView)((Spinner) validationHolder.getView()).getSelectedView();
                errorText.setError(null);
                errorText.setTextColor(Color.BLACK);
            }
        }, R.string.err_tech_state);

        // Store name takes 3 to 199 letters, digits, spaces and the listed symbols; the trailing +
        // makes the count possessive, which does not change which names pass.
        mAwesomeValidation.addValidation(getActivity(), R.id.store_name, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]{3,199}+", R.string.err_name);
        // Ten digits whose first is 6 to 9: 9876543210 passes, 5876543210 fails.
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_phone, "[6789][0-9]{9}", R.string.err_phone);
        // City takes letters and whitespace only, so a digit or comma fails it.
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_address, "[a-zA-Z\\s]+", R.string.err_name);
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_address_street, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_name);
        mAwesomeValidation.addValidation(getActivity(), R.id.shop_address_area, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_name);
        // Exactly six digits, such as 560001.
        mAwesomeValidation.addValidation(getActivity(), R.id.pincode1, "[0-9]{6}", R.string.err_pincode);
        mAwesomeValidation.addValidation(getActivity(), R.id.bank_name, "[a-zA-Z0-9 \\s]+", R.string.err_bank_name);
        // Account number takes digits only; the email, GST, area and commission fields get no rule
        // here.
        mAwesomeValidation.addValidation(getActivity(), R.id.bank_account, "[0-9]+", R.string.err_bank_account);
        // IFSC takes letters and digits, with no fixed length.
        mAwesomeValidation.addValidation(getActivity(), R.id.ifsc_code, "[a-zA-Z0-9]+", R.string.err_bank_ifsc);
        mAwesomeValidation.addValidation(getActivity(), R.id.holder_name, "[a-zA-Z0-9_\\/., !@#$%^&*()\\[\\]\\-]+", R.string.err_bank_holder);
    }

    /**
     * Each request code gets the same steps for its own document: resolve a local path to measure
     * the size, upload the Uri when it is at most 5 MB, then show the display name or an error in
     * that document's label. Anything other than RESULT_OK, such as a cancelled pick, does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The content Uri returned by the picker; the upload reads from this Uri, not from
                // the local path below.
                Uri selectedfile = data.getData();

                FilePathHelper filePathHelper=new FilePathHelper();
                String newfilepath="";
                // From KitKat onward getPathnew is tried first and getFilePathFromURI is used when
                // it returns null; older versions use getPath. The path serves only to measure the
                // file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    if (filePathHelper.getPathnew(selectedfile,getActivity())!=null){
                        newfilepath=filePathHelper.getPathnew(selectedfile,getActivity());
                    }else {
                        newfilepath=filePathHelper.getFilePathFromURI(selectedfile,getActivity());

                    }

                } else {
                    newfilepath=filePathHelper.getPath(selectedfile,getActivity());
                }

                // Stays 0 only on the exception path, which returns before size is read again.
                double size=0;
                try {
                    FileInputStream fis;
                    // Opening the stream makes a missing or unreadable path throw an IOException,
                    // which lands in the catch below.
                    fis = new FileInputStream(new File(newfilepath));
                    File file = new File(newfilepath);
                    // megabytes, from whole kilobytes
                    int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                    // The second division keeps the fraction. For example, 5,242,880 bytes gives
                    // 5120 KB, then 5.0, and is uploaded, while 5,243,904 bytes gives 5.001 and is
                    // refused.
                    size=file_size/1024.0;
                    fis.close();
                    // Only a file of at most 5.0 MB starts an upload; the label step below repeats
                    // the same test to choose its text.
                    if (size<=5){
                        uploadDocuments(selectedfile,requestCode);
                    }else {
                        Toast.makeText(ct, "Upload file must be below 5MB", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("Constraints", "onActivityResult: size" + size);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // Nothing was uploaded, so the label does not show the file as taken.
                    gstFilename.setText("Upload failed");
                    gstFilename.setTextColor(Color.RED);
                    return;
                }

                String filepath = selectedfile.toString();
                File myFile = new File(filepath);
                String filename = null;
                Cursor cursor = null;
                Log.d("Constraints", "onActivityResult: "+gst_bytes);
                if (filepath.startsWith("content://")) {
                    try {
                        // A null projection returns every column, and the finally block closes the
                        // cursor even if reading the name throws.
                        cursor = getActivity().getContentResolver().query(selectedfile, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } else if (filepath.startsWith("file://")) {
                    filename = myFile.getName();
                }

                // The name is shown while the upload is still running; if it fails later, the
                // upload failure listener overwrites this label.
                if (size<=5){
                    gstFilename.setText(filename);
                    gstFilename.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                }else {
                    gstFilename.setText("Upload file must be below 5MB");
                    gstFilename.setTextColor(Color.RED);
                }

            }

            else if(requestCode == 2){
                // Licence branch: the same steps as request code 1, reporting through
                // licenceFilename.
                Uri selectedfile = data.getData();

                FilePathHelper filePathHelper=new FilePathHelper();
                String newfilepath="";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    if (filePathHelper.getPathnew(selectedfile,getActivity())!=null){
                        newfilepath=filePathHelper.getPathnew(selectedfile,getActivity());
                    }else {
                        newfilepath=filePathHelper.getFilePathFromURI(selectedfile,getActivity());

                    }

                } else {
                    newfilepath=filePathHelper.getPath(selectedfile,getActivity());
                }

                double size=0;
                try {
                    FileInputStream fis;
                    fis = new FileInputStream(new File(newfilepath));
                    File file = new File(newfilepath);
                    // Same whole-kilobyte size in megabytes as the GST branch.
                    int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                    size=file_size/1024.0;
                    fis.close();
                    if (size<=5){
                        uploadDocuments(selectedfile,requestCode);
                    }else {
                        Toast.makeText(ct, "Upload file must be below 5MB", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("Constraints", "onActivityResult: size" + size);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    licenceFilename.setText("Upload failed");
                    licenceFilename.setTextColor(Color.RED);
                    return;
                }

                // Name lookup as in the GST branch, by Uri scheme.
                String filepath = selectedfile.toString();
                File myFile = new File(filepath);
                String filename = null;
                Cursor cursor = null;
                Log.d("Constraints", "onActivityResult: "+licence_bytes);
                if (filepath.startsWith("content://")) {
                    try {
                        cursor = getActivity().getContentResolver().query(selectedfile, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } else if (filepath.startsWith("file://")) {
                    filename = myFile.getName();
                }
                if (size<=5){
                    licenceFilename.setText(filename);
                    licenceFilename.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                }else {
                    licenceFilename.setText("Upload file must be below 5MB");
                    licenceFilename.setTextColor(Color.RED);
                }

            }

            else if(requestCode == 3){
                // PAN card branch: the same steps as request code 1, reporting through
                // pancardFilename.
                Uri selectedfile = data.getData();

                FilePathHelper filePathHelper=new FilePathHelper();
                String newfilepath="";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    if (filePathHelper.getPathnew(selectedfile,getActivity())!=null){
                        newfilepath=filePathHelper.getPathnew(selectedfile,getActivity());
                    }else {
                        newfilepath=filePathHelper.getFilePathFromURI(selectedfile,getActivity());

                    }

                } else {
                    newfilepath=filePathHelper.getPath(selectedfile,getActivity());
                }

                double size=0;
                try {
                    FileInputStream fis;
                    fis = new FileInputStream(new File(newfilepath));
                    File file = new File(newfilepath);
                    // Same size rule: at most 5.0 MB uploads.
                    int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                    size=file_size/1024.0;
                    fis.close();
                    if (size<=5){
                        uploadDocuments(selectedfile,requestCode);
                    }else {
                        Toast.makeText(ct, "Upload file must be below 5MB", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("Constraints", "onActivityResult: size" + size);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    pancardFilename.setText("Upload failed");
                    pancardFilename.setTextColor(Color.RED);
                    return;
                }

                // Name lookup as in the GST branch, by Uri scheme.
                String filepath = selectedfile.toString();
                File myFile = new File(filepath);
                String filename = null;
                Cursor cursor = null;
                Log.d("Constraints", "onActivityResult: "+pancard_bytes);
                if (filepath.startsWith("content://")) {
                    try {
                        cursor = getActivity().getContentResolver().query(selectedfile, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } else if (filepath.startsWith("file://")) {
                    filename = myFile.getName();
                }
                if (size<=5){
                    pancardFilename.setText(filename);
                    pancardFilename.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                }else {
                    pancardFilename.setText("Upload file must be below 5MB");
                    pancardFilename.setTextColor(Color.RED);
                }

            }

            else if(requestCode == 4){
                // Bank document branch: the same steps as request code 1, reporting through
                // bankFilename.
                Uri selectedfile = data.getData();

                FilePathHelper filePathHelper=new FilePathHelper();
                String newfilepath="";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    if (filePathHelper.getPathnew(selectedfile,getActivity())!=null){
                        newfilepath=filePathHelper.getPathnew(selectedfile,getActivity());
                    }else {
                        newfilepath=filePathHelper.getFilePathFromURI(selectedfile,getActivity());

                    }

                } else {
                    newfilepath=filePathHelper.getPath(selectedfile,getActivity());
                }

                double size=0;
                try {
                    FileInputStream fis;
                    fis = new FileInputStream(new File(newfilepath));
                    File file = new File(newfilepath);
                    // Same size rule: at most 5.0 MB uploads.
                    int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                    size=file_size/1024.0;
                    fis.close();
                    if (size<=5){
                        uploadDocuments(selectedfile,requestCode);
                    }else {
                        Toast.makeText(ct, "Upload file must be below 5MB", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("Constraints", "onActivityResult: size" + size);

                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    bankFilename.setText("Upload failed");
                    bankFilename.setTextColor(Color.RED);
                    return;
                }

                // Name lookup as in the GST branch, by Uri scheme.
                String filepath = selectedfile.toString();
                File myFile = new File(filepath);
                String filename = null;
                Cursor cursor = null;
                Log.d("Constraints", "onActivityResult: "+bank_bytes);

                if (filepath.startsWith("content://")) {
                    try {
                        cursor = getActivity().getContentResolver().query(selectedfile, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } else if (filepath.startsWith("file://")) {
                    filename = myFile.getName();
                }
                if (size<=5){
                    bankFilename.setText(filename);
                    bankFilename.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
                }else {
                    bankFilename.setText("Upload file must be below 5MB");
                    bankFilename.setTextColor(Color.RED);
                }

            }
        }


    }

    /**
     * Uploads one picked document and records where it lives; position is the request code, 1 to
     * 4. On success a second asynchronous call fetches the download URL into the matching field,
     * so that field is set only after the dialog has already closed.
     */
    public void uploadDocuments(Uri filepath,int position) {
        progressDialog.show();
        // Each upload gets a fresh random name, so picking a document again creates a new object
        // rather than replacing the earlier one.
        StorageReference fileRef =mStorageRef.child("TellatecProdEnv/SellerDocuments/"+ UUID.randomUUID().toString());
        fileRef.putFile(filepath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        progressDialog.dismiss();

                        // Cases 1 to 4 match the request codes; any other position stores no URL.
                        switch (position){
                            case 1:
                                // If this URL lookup fails, no listener handles it and gstFilepath
                                // keeps its old value.
                                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        gstFilepath=uri.toString();

                                    }
                                });
                                break;
                            case 2:
                                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        licenceFilepath=uri.toString();
                                    }
                                });
                                break;
                            case 3:
                                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        pancardFilepath=uri.toString();
                                    }
                                });

                                break;
                            case 4:
                                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        bankFilepath=uri.toString();
                                    }
                                });
                                break;
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.d("Constraints", "onFailure: ");
                        progressDialog.dismiss();
                        // The label named the file when it was picked; it now tells of the failure.
                        TextView[] labels = {gstFilename, licenceFilename, pancardFilename, bankFilename};
                        labels[position - 1].setText("Upload failed");
                        labels[position - 1].setTextColor(Color.RED);
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                        // Percentage of bytes sent so far; for example 1,048,576 of 4,194,304
                        // bytes gives 25.0, shown as "uploading 25 %".
                        double progressPercent = (100.00 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                        progressDialog.setMessage("uploading " + (int) progressPercent + " %");

                    }
                });

    }


    /**
     * Returns its argument unchanged.
     */
    private String getpath(String filepath) {
        return filepath;
    }


}
